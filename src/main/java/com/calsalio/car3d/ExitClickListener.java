/*
 * Dialog button that finishes the game activity it was built with, closing the game's screen.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final Car3DActivity activity;

	ExitClickListener(Car3DActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
