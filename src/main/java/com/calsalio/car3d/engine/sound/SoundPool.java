package com.calsalio.car3d.engine.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.util.Log;

import com.calsalio.car3d.engine.BaseRenderer;

import java.io.IOException;

/**
 * The game's short sounds, loaded from assets into one Android SoundPool. The sound switch of
 * the settings silences them all.
 */
public final class SoundPool {
	public static SoundPool instance;
	private static boolean soundOn = true;
	final android.media.SoundPool pool = new android.media.SoundPool(8, AudioManager.STREAM_MUSIC, 0);

	public Sound load(String assetName) {
		int soundId = 0;
		try {
			AssetFileDescriptor fd = BaseRenderer.context.getAssets().openFd(assetName);
			soundId = pool.load(fd, 1);
			fd.close();
		} catch (IOException e) {
			Log.w("SoundPool", "no sound " + assetName, e);
		}
		return new Sound(pool, soundId);
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn() {
		soundOn = true;
	}

	public static void setSoundOff() {
		soundOn = false;
	}
}
