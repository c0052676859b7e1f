/*
 * Native function that tears down the SDK through the shared OrderManager. It reports ret 0 on
 * success, -1 if destory threw, or -2 when more than one argument was passed.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 销毁SDK接口
 */
public class Destory implements FREFunction {
	public static final String TAG = "org.renrira.ane.funs.Destory";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		int ret_code = 0;
		// Zero or one argument is accepted; with two or more, destory is not called at all.
		if (args.length > 1) {
			ret_code = -2;
		} else {
			try {
				OrderManager pm = OrderManager.getInstance(_context);
				pm.destory();
			} catch (Exception e) {
				ret_code = -1;
				Log.d(TAG, "destory exception:" + e.getMessage());
			}
		}

		try {

			result = FREObject.newObject("Object", null);
			result.setProperty("ret", FREObject.newObject(ret_code));
			result.setProperty("msg", FREObject.newObject("OK"));
		} catch (Exception e) {
			// If the return object cannot be built, a status event named by the tag carries the
			// error and the caller receives null.
			_context.dispatchStatusEventAsync(TAG, TAG + ":" + e.getMessage());
			result = null;
		}

		return result;
	}

}
