/*
 * Native function that reads the orientation flag and user-info URL, stores them in the shared
 * OrderManager for later login and dialog calls, and initialises the SDK, which sends InitSuccess.
 * It returns ret 0, -1 on failure, or -2 with fewer than two arguments.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 360sdk的初始化接口，为360sdk的其它接口的基础。
 */
public class Init implements FREFunction {
	public static final String TAG = "org.renrira.ane.funs.Init";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		int ret_code = 0;
		if (args.length < 2) {
			Log.d(TAG, "参数不正确");
			ret_code = -2;
		} else {
			try {
				Log.d(TAG, "init get param");

				// args[0] must be an ActionScript Boolean and args[1] a String; a wrong type
				// throws and yields ret -1 without initialising.
				boolean isLandScape = args[0].getAsBool();
				String url = args[1].getAsString();

				// The first getInstance call creates the shared OrderManager; the context of the
				// latest call receives the events.
				OrderManager pm = OrderManager.getInstance(_context);
				pm.init(isLandScape, url);

			} catch (Exception e) {
				ret_code = -1;
				Log.d(TAG, "init exception:" + e.getMessage());
			}
		}

		try {

			result = FREObject.newObject("Object", null);
			result.setProperty("ret", FREObject.newObject(ret_code));
			result.setProperty("msg", FREObject.newObject("OK"));
		} catch (Exception e) {
			_context.dispatchStatusEventAsync(TAG, TAG + ":" + e.getMessage());
			result = null;
		}

		return result;
	}

}
