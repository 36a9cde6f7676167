/*
 * Drives the splash through tickCount. The first run reposts after 1.5 s. The second swaps the
 * logo to startlogo2 and reposts after 1 s. The third removes pending posts, opens the tutorial
 * unless teach_log holds the marker, and finishes LogActivity.
 */
package com.calsalio.car3d;

final class SplashRunnable implements Runnable {
	final LogActivity activity;

	SplashRunnable(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.tickCount++;

			if (activity.tickCount < 2) {
				activity.handler.postDelayed(
						activity.tickRunnable, 1500L);
			} else if (activity.tickCount == 2) {
				activity.logoView.setBackgroundResource(
						R.drawable.startlogo2);
				activity.handler.postDelayed(
						activity.tickRunnable, 1000L);
			} else if (activity.tickCount >= 3) {
				activity.handler.removeCallbacks(
						activity.tickRunnable);

				activity.loadTeachFlag();
				if ((activity.teachLogValue != 98768)) {
					LogActivity.openTeaching(activity);
				} else {
					activity.goToMain();
				}
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
