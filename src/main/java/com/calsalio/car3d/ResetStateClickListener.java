package com.calsalio.car3d;

import android.content.DialogInterface;

final class ResetStateClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		// Resets the ticks and sets state 1 unless the game is in state 2 or 3.
		if ((GameRenderer.gameState != 2)
				&& (GameRenderer.gameState != 3)) {
			GameRenderer.gameTicks = 0;
			GameRenderer.gameState = 1;
		}
	}
}
