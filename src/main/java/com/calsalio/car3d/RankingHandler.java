/*
 * On message 0, builds a long toast from GameRenderer.appContext, stores it in GameRenderer.toast,
 * shows it and schedules the timer. Other message codes are ignored.
 */
package com.calsalio.car3d;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RankingHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		// Only message 0 is handled.
		switch (msg.what) {
		case 0:
			GameRenderer.toast = Toast.makeText(
					GameRenderer.appContext,
					"恭喜您本关卡取得了第一名的佳绩，下一关自动免费解锁", Toast.LENGTH_LONG);
			GameRenderer.showToast();
			GameRenderer.scheduleTimer();
			break;
		default:
			break;
		}
	}
}
