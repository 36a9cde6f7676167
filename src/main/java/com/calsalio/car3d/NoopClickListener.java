package com.calsalio.car3d;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The game stays; only the dialog closes.
		dialog.dismiss();
	}
}
