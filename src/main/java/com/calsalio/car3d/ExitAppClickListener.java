/*
 * Exit button. It builds an SdkClient from LogActivity's keys and screen size and sends an exit
 * event through it, and then GamePrefs.clear ends the game.
 */
package com.calsalio.car3d;

import android.content.Context;
import android.content.DialogInterface;

import com.calsalio.car3d.util.GamePrefs;
import com.jallatro.sdk.SdkClient;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
	final Context context;

	ExitAppClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same steps as view.ExitDialogListener: SDK client, exit event, then GamePrefs cleared.
		new SdkClient(GamePrefs.activity, LogActivity.apiKey, LogActivity.appId,
				LogActivity.screenW, LogActivity.screenH);
		SdkClient.sendEvent("exit", "exit", "1");
		// Finishes GamePrefs.activity only if one was stored, and sets it to null either way.
		GamePrefs.clear();
	}
}
