package org.renrira.ane.common;

/**
 * 应用服务器返回用户信息后的回调
 */
public interface LoginListener {

	/**
	 * Receives the app server's reply body, or null when no reply came.
	 */
	void onLoginComplete(String strData);

}
