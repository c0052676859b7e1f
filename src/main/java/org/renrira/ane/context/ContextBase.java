/*
 * Abstract base for the extension contexts: each subclass supplies a log tag, and on disposal the
 * context logs and sends a "dispose" status event carrying that tag.
 */
package org.renrira.ane.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.Map;

/**
 * Context 基类
 */
public abstract class ContextBase extends FREContext {

    public abstract String getTag();

    @Override
    public void dispose() {
        Log.d(getTag(), "dispose");
        dispatchStatusEventAsync("dispose", this.getTag());
    }

    @Override
    public Map<String, FREFunction> getFunctions() {

        return null;
    }

}
