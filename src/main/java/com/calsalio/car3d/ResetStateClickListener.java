/*
 * Dialog button handler that, unless raceState is 2 or 3, clears dialogFlag and sets raceState to
 * 1.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;

final class ResetStateClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ((GameRenderer.raceState != 2)
				&& (GameRenderer.raceState != 3)) {
			GameRenderer.dialogFlag = 0;
			GameRenderer.raceState = 1;
		}
	}
}
