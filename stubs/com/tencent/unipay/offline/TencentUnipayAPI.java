// A stand-in for the carrier billing SDK, not the real one. Nothing is ever charged: every
// request fails unless a test has called payNextRequest().
package com.tencent.unipay.offline;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class TencentUnipayAPI {
	private static final String TAG = "TencentUnipayAPI";
	private static final AtomicBoolean payNext = new AtomicBoolean(false);
	private final Activity activity;
	private int env;
	private int gameBase;
	private TencentUnipayCallBack callBack;

	public TencentUnipayAPI(Activity activity) {
		this.activity = activity;
	}

	public void init(int env) {
		this.env = env;
	}

	public void setGameBase(int gameBase) {
		this.gameBase = gameBase;
	}

	public void setCallBack(TencentUnipayCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Reports state 2 (failure) to the callback on the main looper, or 0 once after
	 * payNextRequest().
	 */
	public void smsPayEntry(String offerId, String channel, String userId, String gameName,
			String productId, String productName, int point, String price) {
		final boolean paid = payNext.getAndSet(false);
		final TencentUnipayCallBack target = callBack;
		Log.i(TAG, "pay " + productId + " " + productName + " " + price + "元 point " + point
				+ " env " + env + " base " + gameBase + " from " + activity + " -> " + paid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					target.OnResult(0, "支付成功");
				} else {
					target.OnResult(2, "支付失败");
				}
			}
		});
	}

	/**
	 * For tests only: the next payment request is paid.
	 */
	public static void payNextRequest() {
		payNext.set(true);
	}
}
