// A stand-in for the analytics SDK's session helper, not the real one: it logs the session through
// SdkClient and keeps the activity in front in the pay agent holder.
package com.jallatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class a extends SdkClient {
	public a(Context context, String apiKey, String appId, int width, int height) {
		super(context, apiKey, appId, width, height);
	}

	// Start reports: app, screen, device, package.
	public void a() {
		sendEvent("start", "app", appId);
	}

	public void b() {
		sendEvent("start", "screen", width + "x" + height);
	}

	public void c() {
		sendEvent("start", "device", Build.MODEL);
	}

	public void d() {
		sendEvent("start", "package", context.getPackageName());
	}

	public void a(String category, String action, String value) {
		sendEvent(category, action, value);
	}

	public void a(Activity activity) {
		com.jallatro.b.b.a.b.a = activity;
		sendEvent("session", "resume", activity.getClass().getSimpleName());
	}

	public void b(Activity activity) {
		sendEvent("session", "pause", activity.getClass().getSimpleName());
	}
}
