/*
 * Does the same steps as the Home-key quit handler, building an SdkClient, sending the exit event
 * and clearing GamePrefs, but is attached to the Menu and Back quit dialogs.
 */
package com.calsalio.car3d.view;

import android.content.DialogInterface;

import com.jallatro.sdk.SdkClient;
import com.calsalio.car3d.LogActivity;
import com.calsalio.car3d.util.GamePrefs;

final class ExitDialogListener implements DialogInterface.OnClickListener {
final GameView outerView;
ExitDialogListener(GameView view)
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
