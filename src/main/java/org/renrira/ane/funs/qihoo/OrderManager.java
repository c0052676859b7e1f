/*
 * Single shared bridge between the native functions and the game-center SDK. Each operation puts
 * its parameters in a Bundle, wraps it in an Intent for the SDK's ContainerActivity and hands it
 * to Matrix with a callback. The callbacks turn JSON replies into status events on the current
 * context. Orientation and user-info URL from init, and uid and token from setUserInfo, persist
 * between calls and are null or false until set.
 */
package org.renrira.ane.funs.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.renrira.ane.appserver.LoginTask;
import org.renrira.ane.common.LoginListener;

/**
 * 处理支付
 * 
 */
public class OrderManager {
	private static final String TAG = "org.renrira.ane.funs.OrderManager";
	/**
	 * Created by the first getInstance call and never reset, so it outlives any single context.
	 */
	private static OrderManager instance = null;

	/**
	 * Public, and replaced by getInstance whenever a different context calls; callbacks read it
	 * when the reply arrives, so events go to the latest caller's context.
	 */
	public FREContext mContext;
	private Activity mActivity;
	private boolean mIsLandScape;
	/**
	 * mAccessToken and mQihooUid stay null until setUserInfo runs after login; pay, register and
	 * the query send whatever is stored.
	 */
	private String mAccessToken;
	private String mQihooUid;
	private String mUserInfoUrl;

	/**
	 * A reply whose "which" is 0 sends nothing; any other value, including a missing one read as
	 * -1, sends ExitSuccess. Malformed JSON is only printed.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mQuitCallback, data is " + data);
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				int which = json.optInt("which", -1);
				switch (which) {
				case 0: // 取消退出 AlertDialog.BUTTON_NEGATIVE
					break;
				default: // 确认退出
					mContext.dispatchStatusEventAsync("ExitSuccess", "");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	protected OrderManager(FREContext context) {
		mContext = context;
		// getInstance takes the activity again when another context calls.
		mActivity = mContext.getActivity();
	}

	/**
	 * Its callback only parses and logs the reply, sending no event to the context.
	 */
	public void AntiAddictionQuery() {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", mAccessToken);
		bundle.putString("qihoo_user_id", mQihooUid);
		bundle.putInt("function_code", 2052);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		IDispatcherCallback callback = new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Log.d("demo,anti-addiction query result = ", data);

				if (TextUtils.isEmpty(data)) {
					return;
				}
				try {
					JSONObject jsonRes = new JSONObject(data);
					int error_code = jsonRes.optInt("error_code");
					switch (error_code) {
					case 0:
						JSONObject content = jsonRes.getJSONObject("content");
						if (content == null) {
							return;
						}
						JSONArray ret = content.getJSONArray("ret");
						Log.d(TAG, "ret data = " + ret);
						if (ret == null || ret.length() <= 0) {
							return;
						}
						JSONObject ret0 = ret.getJSONObject(0);
						int status = ret0.optInt("status");
						Log.d(TAG, "status = " + status);
						switch (status) {
						default:
							break;
						}
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Matrix.execute(mActivity, intent, callback);
	}

	/**
	 * 销毁SDK
	 */
	public void destory() {
		Matrix.destroy(mActivity);
	}

	/**
	 * On success the callback does not finish login itself: it passes the SDK access token, the
	 * user-info URL from init and the given listener to LoginTask.doRequest.
	 */
	public void doLogin(LoginListener listener) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);// true代表横屏，false代表竖屏
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 257);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		final LoginListener mylistener = listener;

		IDispatcherCallback callback = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "mLoginCallback, data is " + data);
				JSONObject json;
				try {
					json = new JSONObject(data);
					// optInt yields 0 when error_code is absent, so such a reply is treated as
					// success; -1 and any other code send LoginFinishFail.
					int errorCode = json.optInt("error_code");
					switch (errorCode) {
					case 0: // 登录成功
						String strData = json.optString("data");
						JSONObject jsonObject = new JSONObject(strData);
						String access_token = jsonObject.optString("access_token");
						// Example: token abc becomes "access_token=abc".
						access_token = "access_token=" + access_token;
						LoginTask.doRequest(mActivity, mUserInfoUrl, access_token, mylistener);
						break;
					case -1:
						mContext.dispatchStatusEventAsync("LoginFinishFail", "");
						break;
					default: // 登录失败
						mContext.dispatchStatusEventAsync("LoginFinishFail", "");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Matrix.invokeActivity(mActivity, intent, callback);
	}
	
	// 退出
	public void exit() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);// true代表横屏，false代表竖屏
		bundle.putInt("function_code", 2050);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(mActivity, intent, mQuitCallback);
	}

	/**
	 * The caller adds the function code. rate is fixed at "50", and price is passed on as text,
	 * e.g. "6".
	 */
	protected Intent getPayIntent(boolean isLandScape, String price, String orderId,
			String userId, String userName, String productName,
			String productId, String url, String appName) {
		Bundle bundle = new Bundle();

		// 界面相关参数，360SDK界面是否以横屏显示。
		bundle.putBoolean("screen_orientation",
				isLandScape);

		// 360账号id
		bundle.putString("qihoo_user_id", mQihooUid);
		bundle.putString("access_token", mAccessToken);
		bundle.putString("amount", price);
		bundle.putString("rate", "50");
		bundle.putString("product_name", productName);
		bundle.putString("product_id", productId);
		bundle.putString("notify_uri", url);

		// 应用名称
		bundle.putString("app_name", appName);
		bundle.putString("app_user_name", userName);
		bundle.putString("app_order_id", orderId);
		bundle.putString("app_user_id", userId);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * The instance is shared, but it follows the context of the latest call, so a context created
	 * after the first was disposed gets the events and its activity launches the SDK screens.
	 */
	public static OrderManager getInstance(FREContext context) {
		// Example: context A creates the instance; a later call with context B switches mContext
		// and mActivity to B, and a repeat call with B changes nothing.
		if (instance == null) {
			instance = new OrderManager(context);
		} else if (instance.mContext != context) {
			instance.mContext = context;
			instance.mActivity = context.getActivity();
		}
		return instance;
	}

	
	/**
	 * 初始化
	 * 
	 * @param isLandscape
	 *            是否横屏
	 * @param url
	 *            获取用户信息的地址
	 */
	public void init(boolean isLandscape, String url) {
		Log.d(TAG, "init begin");
		mIsLandScape = isLandscape;
		mUserInfoUrl = url;
		Matrix.init(mActivity);
		mContext.dispatchStatusEventAsync("InitSuccess", "");
		Log.d(TAG, "init success");
		Log.d(TAG, "init end");
	}
	
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			try {
				JSONObject json = new JSONObject(data);
				int errorCode = json.optInt("error_code");
				// Codes -2, -1, 1 and 4010201 send BillFail, and 0 sends BillSuccess, each with
				// the code as text; other codes send nothing, and a missing code reads as 0.
				switch (errorCode) {
				case -2:
				case -1:
				case 1:
					mContext.dispatchStatusEventAsync("BillFail","" + errorCode);
					break;
				case 0:
					mContext.dispatchStatusEventAsync("BillSuccess","" + errorCode);
					break;
				case 4010201:
					mContext.dispatchStatusEventAsync("BillFail", "" + errorCode);
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 生成订单并支付
	 * 
	 */
	public void payOrder( String amount, String orderCode, String userId, String userName,
			           String productName, String productId, String notifyUrl, String appName) {
		Intent intent = getPayIntent(mIsLandScape, amount, orderCode, userId, userName, productName, productId, notifyUrl, appName);
		intent.putExtra("function_code", 1025);
		Matrix.invokeActivity(mActivity, intent, mPayCallback);
	}
	
	/**
	 * Only logs the reply, so no event reaches ActionScript when registration ends.
	 */
	private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG,  "mRealNameRegisterCallback, data is " + data);
		}
	};
	
	public void register() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);// true代表横屏，false代表竖屏
		bundle.putString("qihoo_user_id", mQihooUid);
		bundle.putInt("function_code", 260);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(mActivity, intent, mRealNameRegisterCallback);
	}

	/**
	 * error_code 0, or a missing one, sends SwitchAccountSuccess; any other code sends
	 * SwitchAccountFail. The stored uid and token are left unchanged.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mAccountSwitchCallback, data is " + data);
			JSONObject json;
			try {
				json = new JSONObject(data);
				int errorCode = json.optInt("error_code");
				switch (errorCode) {
				case 0: // 切换成功
					mContext.dispatchStatusEventAsync("SwitchAccountSuccess", "");
					break;
				default: // 切换失败
					mContext.dispatchStatusEventAsync("SwitchAccountFail", "");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 切换账号接口
	 */
	public void switchAccount() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);// true横屏 false竖屏
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 258);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(mActivity, intent, mAccountSwitchCallback);
	}

	/**
	 * Values replace any earlier user, and nothing here clears them.
	 */
	public void setUserInfo(String uid, String token) {
		mQihooUid = uid;
		mAccessToken = token;
	}
}
