// A stand-in for the SMS billing SDK, not the real one. No message is sent and nothing is ever
// charged: every request fails unless a test has called payNextRequest().
package com.tencent.webnet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebNetInterface {
	private static final String TAG = "WebNetInterface";
	private static final AtomicBoolean payNext = new AtomicBoolean(false);
	private static Activity activity;
	private static WebNetEvent event;

	public static void Init(Activity act, WebNetEvent ev) {
		activity = act;
		event = ev;
		Log.i(TAG, "init " + act);
	}

	public static void SetCurActivity(Activity act) {
		activity = act;
	}

	public static void Destroy() {
		activity = null;
		event = null;
	}

	/**
	 * Price text of a billing point: 1 activates all levels, 2 buys the coins.
	 */
	public static PreSMSReturn PreSMSBillingPoint(int point) {
		PreSMSReturn ret = new PreSMSReturn();
		if (point == 1) {
			ret.m_bSuccess = true;
			ret.m_contents = "需花费4元";
		} else if (point == 2) {
			ret.m_bSuccess = true;
			ret.m_contents = "需花费2元";
		} else {
			ret.m_bSuccess = false;
			ret.m_contents = "计费点无效";
		}
		return ret;
	}

	/**
	 * Reports 1002 (failure) to the registered event on the main looper, or 1000 once after
	 * payNextRequest().
	 */
	public static void SMSBillingPoint(int point, final String payId) {
		final int result = payNext.getAndSet(false) ? 1000 : 1002;
		final WebNetEvent target = event;
		Log.i(TAG, "billing point " + point + " " + payId + " from " + activity + " -> " + result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.SendSMSCB(result, payId);
			}
		});
	}

	/**
	 * For tests only: the next billing request is paid.
	 */
	public static void payNextRequest() {
		payNext.set(true);
	}
}
