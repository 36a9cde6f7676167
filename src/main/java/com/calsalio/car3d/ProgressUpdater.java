package com.calsalio.car3d;

import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.view.GameView;

/**
 * Waits on the UI thread for both scenes to load, then takes the loading dialog away and opens
 * the main menu with its music.
 */
final class ProgressUpdater implements Runnable {
	final Car3DActivity activity;

	ProgressUpdater(Car3DActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (Car3DActivity.loadProgress < 100) {
			activity.uiHandler.postDelayed(this, 100L);
			return;
		}
		activity.loadingDialog.dismiss();
		if (GameView.screenState == 1) {
			GameView.screenState = 3;
			MusicPlayer.play("car3d_music.mp3");
		}
	}
}
