/*
 * Handles the button on the Home-key quit dialog: it builds an SdkClient from the launcher
 * activity's key, id and screen size, sends the exit event through the static sendEvent, then
 * clears GamePrefs.
 */
package com.calsalio.car3d.view;

import android.content.DialogInterface;

import com.jallatro.sdk.SdkClient;
import com.calsalio.car3d.LogActivity;
import com.calsalio.car3d.util.GamePrefs;

final class ExitDialogAltListener implements DialogInterface.OnClickListener {
	final GameView outerView;
	ExitDialogAltListener(GameView view)
		{
		    this.outerView = view;
		}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new SdkClient(GamePrefs.activity, 
				LogActivity.apiKey, 
				LogActivity.appId,
				LogActivity.screenW, 
				LogActivity.screenH);
		SdkClient.sendEvent("exit","exit","1");
		GamePrefs.clear();
	}
}
