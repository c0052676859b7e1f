/*
 * Registers the native functions that ActionScript can call by name. Each enum constant's name is
 * the key, mapped to a fresh function object that forwards to the shared OrderManager. The tag
 * returned here is what the base class sends with its dispose event.
 */
package org.renrira.ane.context;

import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import org.renrira.ane.funs.qihoo.AntiAddictionQuery;
import org.renrira.ane.funs.qihoo.Destory;
import org.renrira.ane.funs.qihoo.Exit;
import org.renrira.ane.funs.qihoo.Init;
import org.renrira.ane.funs.qihoo.Login;
import org.renrira.ane.funs.qihoo.PayOrder;
import org.renrira.ane.funs.qihoo.Register;
import org.renrira.ane.funs.qihoo.SwitchAccount;

/**
 * Context
 */
public class QihooCont extends ContextBase {
	public static final String TAG = "org.renrira.ane.context.QihooCont";

	/**
	 * Constant names double as the function names the ActionScript side must use, so renaming a
	 * constant renames the callable function; PAY_ORDER is called as "PAY_ORDER".
	 */
	public static enum FUNS {
		INIT, LOGIN, REGISTER, SWITCHACCOUNT, PAY_ORDER, DESTORY, EXIT,
		ANTIADDICTIONQUERY
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map and new function objects are built on every call, so no function instance is
		// shared between contexts.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put(FUNS.INIT.toString(), new Init());
		functionMap.put(FUNS.LOGIN.toString(), new Login());
		functionMap.put(FUNS.REGISTER.toString(), new Register());
		functionMap.put(FUNS.PAY_ORDER.toString(), new PayOrder());
		functionMap.put(FUNS.SWITCHACCOUNT.toString(), new SwitchAccount());
		functionMap.put(FUNS.DESTORY.toString(), new Destory());
		functionMap.put(FUNS.EXIT.toString(), new Exit());
		functionMap.put(FUNS.ANTIADDICTIONQUERY.toString(),
				new AntiAddictionQuery());

		return functionMap;
	}

	@Override
	public String getTag() {
		return TAG;
	}

}
