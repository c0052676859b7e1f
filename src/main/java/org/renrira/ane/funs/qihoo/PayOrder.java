/*
 * Native function that reads eight ActionScript arguments, converts the numeric ones to text and
 * hands them to the shared OrderManager to open the SDK pay screen. The returned object holds only
 * ret: 0 when the screen was started, -1 if reading an argument or the call threw, and -2 with
 * fewer than eight arguments. The payment outcome comes later as BillSuccess or BillFail.
 */
package org.renrira.ane.funs.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PayOrder implements FREFunction {
	public static final String TAG = "org.ane.funs.qihoo.PayOrder";
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		int ret_code = 0;
		Log.d(TAG, "pay");
		if (args.length < 8) {
			Log.d(TAG, "pay 参数错误");
			ret_code = -2;
		} else {
			try {
				Log.d(TAG, "pay begin");

				// Argument order: amount, order code, user id, user name, product name, product
				// id, notify URL, app name. Indexes 0, 2 and 5 must be whole numbers, e.g. amount
				// 6 is sent as "6".
				int amount = args[0].getAsInt();
				Log.d(TAG, "pay amount=" + amount);

				String strAmount = String.valueOf(amount);

				String orderCode = args[1].getAsString();
				Log.d(TAG, "pay order=" + orderCode);

				int userId = args[2].getAsInt();
				Log.d(TAG, "pay uid=" + userId);
				String strUserId = String.valueOf(userId);

				String userName = args[3].getAsString();
				Log.d(TAG, "pay name=" + userName);

				String productNmae = args[4].getAsString();
				Log.d(TAG, "pay productNmae=" + productNmae);

				int productId = args[5].getAsInt();
				Log.d(TAG, "pay productId=" + productId);
				String strProductId = String.valueOf(productId);

				String url = args[6].getAsString();
				Log.d(TAG, "pay url=" + url);

				String appName = args[7].getAsString();
				Log.d(TAG, "pay appName=" + appName);

				OrderManager pm = OrderManager.getInstance(_context);
				pm.payOrder(strAmount, orderCode, strUserId, userName,
						productNmae, strProductId, url,  appName);
			} catch (Exception e) {
				Log.d(TAG, "pay exception e=" + e.getMessage() 
						+ "#el=" + e.getLocalizedMessage() 
						+ "#es=" + e.toString()
						+ "#eh=" + e.hashCode() 
						+ "#ec=" + e.getCause());
				ret_code = -1;
			}
		}

		try {

			// Unlike the other functions, no msg property is set.
			result = FREObject.newObject("Object", null);
			result.setProperty("ret", FREObject.newObject(ret_code));
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

}
