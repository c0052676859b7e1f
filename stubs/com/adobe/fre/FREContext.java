package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the AIR runtime's FREContext, which only AIR provides. The host gives it an
 * activity and reads the status events it sends from statusEvents, each as {code, level}.
 */
public abstract class FREContext {
	public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();
	private Activity _activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return _activity;
	}

	/**
	 * The host's call: the activity the extension runs in.
	 */
	public void setActivity(Activity activity) {
		_activity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] { code, level });
	}

}
