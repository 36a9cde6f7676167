/*
 * Dialog button handler that toggles GameRenderer.controlMode between 0 and 1 and saves the new
 * value under "controlMode". Unless raceState is 2 or 3, it clears dialogFlag and sets raceState
 * to 1, then shows a confirmation toast.
 */
package com.calsalio.car3d;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calsalio.car3d.util.GamePrefs;

final class ControlModeClickListener implements DialogInterface.OnClickListener {
	final Context context;

	ControlModeClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A mode other than 0 or 1 is neither changed nor saved, but the race-state reset and the
		// toast still happen.
		if (GameRenderer.controlMode == 0) {
			GamePrefs.putInt("controlMode", 1);
			GameRenderer.controlMode = 1;
		} else if (GameRenderer.controlMode == 1) {
			GamePrefs.putInt("controlMode", 0);
			GameRenderer.controlMode = 0;
		}

		if ((!(GameRenderer.raceState == 2))
				&& (!(GameRenderer.raceState == 3))) {
			GameRenderer.dialogFlag = 0;
			GameRenderer.raceState = 1;
		}

		Toast.makeText(context, "操作方式切换成功.", Toast.LENGTH_SHORT).show();
	}
}
