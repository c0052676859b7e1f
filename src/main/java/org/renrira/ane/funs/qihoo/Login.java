/*
 * Native function that starts SDK login and passes itself as the listener, so the login result is
 * not in the returned ret. Its onLoginComplete parses the server reply, stores uid and token in
 * the shared OrderManager for pay, register and query calls, and sends LoginFinishSuccess with the
 * device token.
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
 * 登录接口。登录完成后保存用户信息，并把 device_token 发给应用。
 */
public class Login implements FREFunction, LoginListener {
	public static final String TAG = "org.renrira.ane.funs.Login";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		int ret_code = 0;
		try {
			OrderManager pm = OrderManager.getInstance(_context);
			// This object is handed on as the listener that LoginTask.doRequest receives after the
			// SDK login screen succeeds.
			pm.doLogin(this);
		} catch (Exception e) {
			ret_code = -1;
			Log.d(TAG, "login exception:" + e.getMessage());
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
		if (strData != null && strData.length() > 0) {
			JSONObject json_value;
			try {
				json_value = new JSONObject(strData);
				JSONObject json_data = json_value.getJSONObject("data");
				// The reply's "data" object must contain device_token, uid and token; if any is
				// missing, getString throws, LoginFinishFail is sent instead, and no user info is
				// stored.
				String device_token = json_data.getString("device_token");
				String uid = json_data.getString("uid");
				String token = json_data.getString("token");

				// Stored before the success event so that handlers reacting to LoginFinishSuccess
				// already find uid and token set for payOrder.
				OrderManager pm = OrderManager.getInstance(_context);
				pm.setUserInfo(uid, token);

				_context.dispatchStatusEventAsync("LoginFinishSuccess", device_token);

			} catch (JSONException e) {
				e.printStackTrace();
				_context.dispatchStatusEventAsync("LoginFinishFail", "");
			}
		} else {
			_context.dispatchStatusEventAsync("LoginFinishFail", "");
		}
	}

}
