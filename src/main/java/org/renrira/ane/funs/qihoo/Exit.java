/*
 * Native function that opens the SDK quit dialog through the shared OrderManager. The immediate
 * ret is 0, -1 if the call threw, or -2 with two or more arguments.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 退出接口。弹出退出框，玩家确认退出后发送 ExitSuccess 事件。
 */
public class Exit implements FREFunction {
	public static final String TAG = "org.renrira.ane.funs.Exit";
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
				// ret 0 only means the dialog was started; ExitSuccess comes later from
				// OrderManager's quit callback when the player confirms, and nothing is sent on
				// cancel.
				OrderManager pm = OrderManager.getInstance(_context);
				pm.exit();
			} catch (Exception e) {
				ret_code = -1;
				Log.d(TAG, "exit exception:" + e.getMessage());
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
