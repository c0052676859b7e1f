package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 game SDK, a sign-in and billing service that cannot be had here. It logs
 * each request (function_code and extras) and answers it at once with JSON built from it: login
 * and switch succeed with a fresh access token, pay answers unpaid, quit confirms, real-name and
 * anti-addiction answer for the qihoo_user_id sent. While it is off (before init, after destroy) a
 * request opens nothing and answers an error.
 */
public class Matrix {
	public static final String TAG = "Matrix";
	private static boolean sInited = false;
	private static final Map<Integer, String> sNextAnswers = new HashMap<Integer, String>();

	public static void init(Activity activity) {
		Log.d(TAG, "init");
		sInited = true;
	}

	public static void destroy(Activity activity) {
		Log.d(TAG, "destroy");
		sInited = false;
	}

	/**
	 * Opens the SDK screen, then answers as execute does.
	 */
	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		if (sInited) {
			activity.startActivity(intent);
		}
		execute(activity, intent, callback);
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		Bundle request = intent.getExtras();
		Log.d(TAG, "request " + request);
		callback.onFinished(answer(request));
	}

	/**
	 * For a test only: the next request with this function_code gets json as its answer.
	 */
	public static void answerNext(int functionCode, String json) {
		sNextAnswers.put(functionCode, json);
	}

	private static String answer(Bundle request) {
		int functionCode = request.getInt("function_code");
		String uid = request.getString("qihoo_user_id");
		JSONObject answer = new JSONObject();
		try {
			if (sNextAnswers.containsKey(functionCode)) {
				return sNextAnswers.remove(functionCode);
			} else if (!sInited) {
				answer.put("error_code", -1).put("error_msg", "sdk not initialized");
			} else if (functionCode == 257 || functionCode == 258) {
				String token = UUID.randomUUID().toString().replace("-", "");
				answer.put("error_code", 0).put("data", new JSONObject().put("access_token", token));
			} else if (functionCode == 1025) {
				answer.put("error_code", -1).put("error_msg", "unpaid");
			} else if (functionCode == 2050) {
				answer.put("which", 1).put("label", "quit");
			} else if ((functionCode == 260 || functionCode == 2052) && TextUtils.isEmpty(uid)) {
				answer.put("error_code", 4010201).put("error_msg", "no qihoo_user_id");
			} else if (functionCode == 260) {
				answer.put("error_code", 0).put("content", new JSONObject().put("qid", uid));
			} else if (functionCode == 2052) {
				JSONObject user = new JSONObject().put("qid", uid).put("status", 0);
				answer.put("error_code", 0).put("content", new JSONObject().put("ret", new JSONArray().put(user)));
			} else {
				answer.put("error_code", 1).put("error_msg", "unknown function_code " + functionCode);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Log.d(TAG, "answer " + answer);
		return answer.toString();
	}

}
