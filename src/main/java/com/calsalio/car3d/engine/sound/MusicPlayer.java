package com.calsalio.car3d.engine.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calsalio.car3d.engine.BaseRenderer;

/**
 * The background music: one looping track from assets at a time. The music switch of the
 * settings is enabled.
 */
public final class MusicPlayer {
	public static boolean enabled = true;
	private static MediaPlayer player;

	public static void play(String assetName) {
		stop();
		if (!enabled) {
			return;
		}
		player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = BaseRenderer.context.getAssets().openFd(assetName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.w("MusicPlayer", "cannot play " + assetName, e);
		}
	}

	public static MediaPlayer get() {
		return player;
	}

	public static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Starts the current track again from the beginning. */
	public static void restart() {
		if (player != null) {
			player.seekTo(0);
			player.start();
		}
	}

	public static void pauseMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public static void resumeMusic() {
		if (player != null && enabled) {
			player.start();
		}
	}
}
