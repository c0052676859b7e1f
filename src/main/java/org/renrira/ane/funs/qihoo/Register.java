/*
 * Native function that opens the SDK registration screen through the shared OrderManager for the
 * stored uid. It returns ret 0, -1 if the call threw, or -2 with more than one argument.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 实名注册接口
 */
public class Register implements FREFunction {
	public static final String TAG = "org.renrira.ane.funs.Register";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		int ret_code = 0;
		if (args.length > 1) {
			ret_code = -2;
		} else {
			try {
				OrderManager pm = OrderManager.getInstance(_context);
				pm.register();
			} catch (Exception e) {
				ret_code = -1;
				Log.d(TAG, "register exception:" + e.getMessage());
			}
		}

		// OrderManager only logs the registration reply, so ret 0 means the screen was started,
		// not that registration succeeded.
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
