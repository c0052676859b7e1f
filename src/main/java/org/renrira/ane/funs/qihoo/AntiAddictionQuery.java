/*
 * Native function that asks the shared OrderManager to run the SDK anti-addiction query with the
 * stored uid and token. It returns an object with ret 0, or -1 if starting the query threw. Its
 * onLoginComplete handler turns a JSON reply into LoginFinishSuccess with the "data" object as
 * text, or into LoginFinishFail.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.renrira.ane.common.LoginListener;

/**
 * 防沉迷查询接口
 */
public class AntiAddictionQuery implements FREFunction, LoginListener {
	public static final String TAG = "org.renrira.ane.funs.AntiAddictionQueryAccount";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		// The query's outcome is handled later inside OrderManager; ret only reports whether
		// starting it threw, and msg is "OK" in both cases.
		int ret_code = 0;
		try {
			OrderManager pm = OrderManager.getInstance(_context);
			pm.AntiAddictionQuery();
		} catch (Exception e) {
			ret_code = -1;
			Log.d(TAG, "query exception:" + e.getMessage());
		}

		try {

			result = FREObject.newObject("Object", null);
			result.setProperty("ret", FREObject.newObject(ret_code));
			result.setProperty("msg", FREObject.newObject("OK"));
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public void onLoginComplete(String strData) {
		// Null, empty or malformed input, or input without a "data" object, all yield
		// LoginFinishFail with an empty payload.
		if (strData != null && strData.length() > 0) {
			JSONObject json_value;
			try {
				json_value = new JSONObject(strData);
				JSONObject json_data = json_value.getJSONObject("data");
				
				String strMyData=json_data.toString();
				_context.dispatchStatusEventAsync("LoginFinishSuccess", strMyData);

			} catch (JSONException e) {
				e.printStackTrace();
				_context.dispatchStatusEventAsync("LoginFinishFail", "");
			}
		} else {
			_context.dispatchStatusEventAsync("LoginFinishFail", "");
		}
	}

}
