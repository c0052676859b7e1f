/*
 * Drives the extension through AirHostExample's shared context, checking its function keys, the
 * INIT and LOGIN events, and dispose. A loopback app server answers the user-info request; it is
 * started once and shared with SdkJobsTest. Matrix.answerNext scripts the SDK's login answer, and
 * login() chains INIT, that answer and LOGIN, then returns the event LOGIN ends in.
 */
package org.renrira.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.renrira.ane.AirHostExample.call;
import static org.renrira.ane.AirHostExample.nextEvent;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import appserver.AppServer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renrira.ane.context.QihooCont;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, INIT and LOGIN, run through the extension as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooExtensionTest {
	/**
	 * Started on first use by userInfoUrl and kept for the whole run; port 0 lets the system pick
	 * a free one.
	 */
	private static HttpServer server;

	static String userInfoUrl() throws Exception {
		if (server == null) {
			server = AppServer.start(0);
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/user";
	}

	static int ret(FREObject result) {
		return result.getProperty("ret").getAsInt();
	}

	/**
	 * The SDK's answer to a login that gives this access token.
	 */
	static String loggedIn(String accessToken) {
		// loggedIn("") gives an empty token, which AppServer answers with no data.
		return "{\"error_code\":0,\"data\":{\"access_token\":\"" + accessToken + "\"}}";
	}

	/**
	 * INIT with url, then LOGIN with the SDK giving sdkAnswer (its own answer for null); returns
	 * the event that LOGIN ends in.
	 */
	static String[] login(String url, String sdkAnswer) throws Exception {
		call("INIT", true, url);
		// Draining InitSuccess first makes the next event LOGIN's.
		assertEquals("InitSuccess", nextEvent(0)[0]);
		if (sdkAnswer != null) {
			// The next request with function_code 257, the one LOGIN makes, gets sdkAnswer instead
			// of Matrix's own fresh token.
			Matrix.answerNext(257, sdkAnswer);
		}
		assertEquals(0, ret(call("LOGIN")));
		// LOGIN returns 0 at once, but its event comes only after the app server's reply, so this
		// waits up to 10 s while running the UI thread.
		return nextEvent(10000);
	}

	@Before
	public void start() throws Exception {
		// This also clears events that a previous test left queued.
		AirHostExample.context();
	}

	@Test
	public void startGivesTheKeysAndDisposeSendsTheTag() throws Exception {
		FREContext context = AirHostExample.context();
		assertEquals(new HashSet<String>(Arrays.asList("INIT", "LOGIN", "REGISTER", "SWITCHACCOUNT", "PAY_ORDER",
				"DESTORY", "EXIT", "ANTIADDICTIONQUERY")), context.getFunctions().keySet());
		call("INIT", true, userInfoUrl());
		// Consumes InitSuccess so that dispose's event is the next one.
		nextEvent(0);
		context.dispose();
		assertArrayEquals(new String[] { "dispose", QihooCont.TAG }, nextEvent(0));

		// The host's next context, on a new activity, gets the events and launches the SDK's screens.
		FREContext next = new QihooExtension().createContext("");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		next.setActivity(activity);
		next.getFunctions().get("INIT").call(next,
				new FREObject[] { FREObject.newObject(true), FREObject.newObject(userInfoUrl()) });
		next.getFunctions().get("SWITCHACCOUNT").call(next, new FREObject[0]);
		// Polled without waiting: both events are already queued when the calls return.
		assertArrayEquals(new String[] { "InitSuccess", "" }, next.statusEvents.poll());
		assertArrayEquals(new String[] { "SwitchAccountSuccess", "" }, next.statusEvents.poll());
		assertEquals(ContainerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void initSendsInitSuccessAndNeedsTwoArguments() throws Exception {
		assertEquals(0, ret(call("INIT", true, userInfoUrl())));
		assertArrayEquals(new String[] { "InitSuccess", "" }, nextEvent(0));

		assertEquals(-2, ret(call("INIT", true)));
		// nextEvent(0) still idles the looper and polls once, so a late event would be caught.
		assertNull(nextEvent(0));
	}

	@Test
	public void loginSendsTheAppServersDeviceToken() throws Exception {
		String deviceToken = AppServer.reply("t1").getJSONObject("data").getString("device_token");
		assertArrayEquals(new String[] { "LoginFinishSuccess", deviceToken }, login(userInfoUrl(), loggedIn("t1")));
	}

	@Test
	public void loginFailsOnSdkErrorNoReplyOrNoData() throws Exception {
		// Each case fails differently: an SDK error code, no reply at all (nothing listens on port
		// 1), and a reply without data.
		String[] fail = { "LoginFinishFail", "" };
		assertArrayEquals(fail, login(userInfoUrl(), "{\"error_code\":1,\"error_msg\":\"cancelled\"}"));
		assertArrayEquals(fail, login("http://127.0.0.1:1/user", null));
		assertArrayEquals(fail, login(userInfoUrl(), loggedIn("")));
	}

}
