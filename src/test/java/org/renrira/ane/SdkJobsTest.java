/*
 * Checks the SDK-backed functions after a fresh INIT and LOGIN with token t1 before each test.
 * request() reads Matrix's logged requests back, so a test can assert which extras a call sent.
 * Matrix.answerNext scripts the SDK's answer to steer a call into its failure or success path.
 */
package org.renrira.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.renrira.ane.AirHostExample.call;
import static org.renrira.ane.AirHostExample.nextEvent;
import static org.renrira.ane.QihooExtensionTest.loggedIn;
import static org.renrira.ane.QihooExtensionTest.login;
import static org.renrira.ane.QihooExtensionTest.ret;
import static org.renrira.ane.QihooExtensionTest.userInfoUrl;

import appserver.AppServer;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * PAY_ORDER, SWITCHACCOUNT, REGISTER, ANTIADDICTIONQUERY, EXIT and DESTORY after INIT and LOGIN,
 * with the SDK stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * The qihoo user id that the app server gives for t1, which calls after login must send.
	 */
	private String uid;

	/**
	 * The last request the SDK received with this function_code, as it logged it; null if none.
	 */
	private static String request(int functionCode) {
		// Later log lines overwrite earlier ones, so the last matching request wins.
		String found = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Matrix.TAG)) {
			if (item.msg.startsWith("request") && item.msg.contains("function_code=" + functionCode)) {
				found = item.msg;
			}
		}
		return found;
	}

	private static void assertHas(String request, String... extras) {
		for (String extra : extras) {
			assertTrue(request + " lacks " + extra, request.contains(extra));
		}
	}

	private static int pay(Object amount) throws Exception {
		// Arguments follow PAY_ORDER's order; amount is passed through as given, so a non-int can
		// be tried.
		return ret(call("PAY_ORDER", amount, "order1", 42, "player", "gems", 7, "http://localhost/notify", "game"));
	}

	@Before
	public void initAndLogin() throws Exception {
		AirHostExample.context();
		assertEquals("LoginFinishSuccess", login(userInfoUrl(), loggedIn("t1"))[0]);
		// AppServer.reply is deterministic, so this matches the uid the extension got for t1.
		uid = AppServer.reply("t1").getJSONObject("data").getString("uid");
	}

	@Test
	public void payOrderSendsTheOrderAndTheUserAndFailsUnpaid() throws Exception {
		assertEquals(0, pay(600));
		assertHas(request(1025), "amount=600", "app_order_id=order1", "app_user_id=42", "app_user_name=player",
				"product_name=gems", "product_id=7", "notify_uri=http://localhost/notify", "app_name=game",
				"qihoo_user_id=" + uid, "access_token=t1");
		// Matrix's own answer to 1025 is error_code -1, which is reported as BillFail with the
		// code as level.
		assertArrayEquals(new String[] { "BillFail", "-1" }, nextEvent(0));
	}

	@Test
	public void payOrderSendsBillSuccessWhenPaidAndNothingForUnlistedCodes() throws Exception {
		Matrix.answerNext(1025, "{\"error_code\":0}");
		pay(600);
		assertArrayEquals(new String[] { "BillSuccess", "0" }, nextEvent(0));

		Matrix.answerNext(1025, "{\"error_code\":2}");
		pay(600);
		// error_code 2 gives neither BillSuccess nor BillFail.
		assertNull(nextEvent(0));
	}

	@Test
	public void payOrderRejectsTooFewOrNonIntArguments() throws Exception {
		assertEquals(-2, ret(call("PAY_ORDER", 600, "order1")));
		// A string amount makes PAY_ORDER return -1 before any request reaches the SDK.
		assertEquals(-1, pay("600"));
		assertNull(request(1025));
		assertNull(nextEvent(0));
	}

	@Test
	public void switchAccountFollowsTheSdk() throws Exception {
		assertEquals(0, ret(call("SWITCHACCOUNT")));
		assertArrayEquals(new String[] { "SwitchAccountSuccess", "" }, nextEvent(0));

		// Only the next 258 request fails, because the override is used up.
		Matrix.answerNext(258, "{\"error_code\":1}");
		call("SWITCHACCOUNT");
		assertArrayEquals(new String[] { "SwitchAccountFail", "" }, nextEvent(0));
	}

	@Test
	public void registerSendsTheLoggedInUid() throws Exception {
		// REGISTER takes no arguments; two give -2 and send nothing.
		assertEquals(-2, ret(call("REGISTER", 1, 2)));
		assertNull(request(260));

		assertEquals(0, ret(call("REGISTER")));
		assertHas(request(260), "qihoo_user_id=" + uid);
	}

	@Test
	public void antiAddictionQuerySendsUidAndToken() throws Exception {
		assertEquals(0, ret(call("ANTIADDICTIONQUERY")));
		assertHas(request(2052), "qihoo_user_id=" + uid, "access_token=t1");
	}

	@Test
	public void exitSendsExitSuccessUnlessCancelled() throws Exception {
		assertEquals(0, ret(call("EXIT")));
		assertHas(request(2050), "function_code=2050");
		assertArrayEquals(new String[] { "ExitSuccess", "" }, nextEvent(0));

		// which 0 reads as cancel, so EXIT sends no event.
		Matrix.answerNext(2050, "{\"which\":0,\"label\":\"cancel\"}");
		call("EXIT");
		assertNull(nextEvent(0));

		assertEquals(-2, ret(call("EXIT", 1, 2)));
	}

	@Test
	public void destoryShutsTheSdkUntilTheNextInit() throws Exception {
		assertEquals(-2, ret(call("DESTORY", 1, 2)));
		// After DESTORY, Matrix answers unscripted requests with error_code -1, so the switch
		// fails.
		assertEquals(0, ret(call("DESTORY")));
		call("SWITCHACCOUNT");
		assertArrayEquals(new String[] { "SwitchAccountFail", "" }, nextEvent(0));

		// INIT turns the SDK back on; its event is queued ahead of the switch's.
		call("INIT", true, userInfoUrl());
		call("SWITCHACCOUNT");
		assertEquals("InitSuccess", nextEvent(0)[0]);
		assertArrayEquals(new String[] { "SwitchAccountSuccess", "" }, nextEvent(0));
	}

}
