/*
 * Asks OrderManager to switch account and returns an object whose ret is 0, or -1 if that call
 * threw. As a LoginListener, it turns login JSON into a LoginFinishSuccess event carrying the
 * "data" object, or a LoginFinishFail event. onLoginComplete uses the context saved by call, so
 * call must run first.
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
 * 切换帐号
 */
public class SwitchAccount implements FREFunction, LoginListener {
	public static final String TAG = "org.renrira.ane.funs.SwitchAccount";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		int ret = 0;
		_context = context;
		try {
			OrderManager.getInstance(_context).switchAccount();
		} catch (Exception e) {
			ret = -1;
			Log.d(TAG, "switch exception:" + e.getMessage());
		}
		FREObject finalRet = null;
		try {
			finalRet = FREObject.newObject("Object", null);
			finalRet.setProperty("ret", FREObject.newObject(ret));
			// msg stays "OK" even when ret is -1.
			finalRet.setProperty("msg", FREObject.newObject("OK"));
		}catch (Exception e){
			finalRet = null;
		}
		return finalRet;
	}

	@Override
	public void onLoginComplete(String jsonStr) {
		if(jsonStr != null && jsonStr.length()>0){
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				// Malformed JSON or a missing "data" key throws here, giving LoginFinishFail.
				String data = jobj.getJSONObject("data").toString();

				_context.dispatchStatusEventAsync("LoginFinishSuccess",data);

			} catch (JSONException e) {
				e.printStackTrace();

				_context.dispatchStatusEventAsync("LoginFinishFail","");
			}
		}else{
			_context.dispatchStatusEventAsync("LoginFinishFail","");
		}
	}

}
