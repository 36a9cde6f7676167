/*
 * Timer task that calls GameRenderer.showToast on the timer's thread each time it fires.
 */
package com.calsalio.car3d;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	@Override
	public final void run() {
		GameRenderer.showToast();
	}
}
