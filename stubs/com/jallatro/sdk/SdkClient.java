// A stand-in for the analytics SDK, not the real one: it only writes what it is sent to the log.
package com.jallatro.sdk;

import android.content.Context;
import android.util.Log;

public class SdkClient {
	static final String TAG = "SdkClient";
	final Context context;
	final String apiKey;
	final String appId;
	final int width;
	final int height;

	public SdkClient(Context context, String apiKey, String appId, int width, int height) {
		this.context = context;
		this.apiKey = apiKey;
		this.appId = appId;
		this.width = width;
		this.height = height;
		Log.i(TAG, "client " + appId + " " + width + "x" + height);
	}

	public static void sendEvent(String category, String action, String value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + value);
	}
}
