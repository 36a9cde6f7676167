/*
 * Dialog button handler that, when a main-menu scene exists, switches the shared screen state to
 * the main menu and stops its music.
 */
package com.calsalio.car3d.view;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final GameView outerView;
	ConfirmExitListener(GameView view)
	{
	    this.outerView = view;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(GameView.menuScene != null){
			GameView.screenState=3;//主菜单
			GameView.menuScene.stopAllMusic();
			
		}
	}
}
