/*
 * Resumes a paused race by setting the race state back to 1, only while the race screen is shown
 * and the scene reports mode 5.
 */
package com.calsalio.car3d.view;

import android.content.DialogInterface;

import com.calsalio.car3d.GameRenderer;

final class ContinueGameListener implements DialogInterface.OnClickListener {
	final GameView outerView;
	ContinueGameListener(GameView view)
	{
	    this.outerView = view;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(GameView.screenState==2
				&& GameView.raceScene.getMode()==5){
			GameRenderer.raceState=1;
		}
	}
}
