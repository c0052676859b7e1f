/*
 * Fetches user info from the app server with an HTTP GET and reports the body to a LoginListener.
 * doRequest moves the blocking call onto a new thread and posts the result back through the
 * activity's UI thread. get turns every failure into null, so the listener gets exactly one call
 * either way.
 */
package org.renrira.ane.appserver;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.renrira.ane.common.LoginListener;

/**
 * 向应用服务器请求用户信息
 */
public class LoginTask {
	private static final String TAG = "org.renrira.ane.appserver.LoginTask";

	/**
	 * GETs url?params off the UI thread and hands the reply's body to the listener on the UI
	 * thread, or null when no reply came (no server, an error status).
	 */
	public static void doRequest(final Activity activity, final String url, final String params,
			final LoginListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// params is appended after '?' as given, so it must already be URL-encoded.
				final String body = get(url + "?" + params);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onLoginComplete(body);
					}
				});
			}
		}).start();
	}

	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int status = conn.getResponseCode();
			Log.d(TAG, "status " + status + " from " + url);
			// Only 200 counts; any other status, even another 2xx, reads as no reply.
			if (status != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.d(TAG, "request exception:" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
