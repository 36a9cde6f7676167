/*
 * Update button: it opens the moregameurl string resource with a viewing app, then finishes the
 * game activity.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	final Car3DActivity activity;

	UpdateClickListener(Car3DActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the update page and leaves the game.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getString(R.string.moregameurl)));
		activity.startActivity(intent);
		// If no app can open the link, startActivity throws and finish is never reached.
		activity.finish();
	}
}
