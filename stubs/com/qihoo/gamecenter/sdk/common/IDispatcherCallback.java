package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK's callback, which the SDK's vendor ships: it receives the SDK's
 * answer to a request as JSON text.
 */
public interface IDispatcherCallback {

	void onFinished(String data);

}
