/*
 * Entry class the AIR host instantiates: it logs its lifecycle calls and answers each
 * createContext with a new QihooCont.
 */
package org.renrira.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import org.renrira.ane.context.QihooCont;

/**
 * 扩展入口。AIR 按 extension.xml 创建它，再由它创建 QihooCont。
 */
public class QihooExtension implements FREExtension {
	public static final String TAG = "org.renrira.ane.QihooExtension";

	@Override
	public void initialize() {
		Log.d(TAG, "initialize");
	}

	@Override
	public FREContext createContext(String contextType) {
		Log.d(TAG, "createContext " + contextType);
		// contextType is only logged, so every context type gets the same kind of context.
		return new QihooCont();
	}

	@Override
	public void dispose() {
		Log.d(TAG, "dispose");
	}

}
