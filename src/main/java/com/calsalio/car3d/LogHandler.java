/*
 * Handler created on LogActivity's thread whose handleMessage does nothing; it only queues the
 * splash runnable.
 */
package com.calsalio.car3d;

import android.os.Handler;
import android.os.Message;

final class LogHandler extends Handler {
	final LogActivity activity;

	LogHandler(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}
}
