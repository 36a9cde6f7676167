package com.calsalio.car3d.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.calsalio.car3d.GameRenderer;
import com.calsalio.car3d.engine.BaseRenderer;
import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.engine.sound.SoundPool;
import com.calsalio.car3d.level.LevelData;

/**
 * The game's saved values (coins, unlocks, items, records and settings) in one SharedPreferences
 * file, and the activity they were opened from.
 */
public final class GamePrefs {
	public static Activity activity;
	public static boolean vibrateEnabled = true;
	private static SharedPreferences prefs;

	public static void init(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		prefs = context.getSharedPreferences("car3d", Context.MODE_PRIVATE);
		init();
	}

	/**
	 * Reads back what the settings screens, the unlocks and the payments saved into the statics
	 * that use them. Levels 0 and tracks 0..2 are open from the start.
	 */
	public static void init() {
		GameRenderer.controlMode = getInt("controlMode", 0);
		GameRenderer.cameraFlip = prefs.getBoolean("cockpitView", false);
		BaseRenderer.lowEnd = prefs.getBoolean("lowEnd", false);
		vibrateEnabled = prefs.getBoolean("vibrate", true);
		if (prefs.getBoolean("soundOn", true)) {
			SoundPool.setSoundOn();
		} else {
			SoundPool.setSoundOff();
		}
		MusicPlayer.enabled = prefs.getBoolean("musicOn", true);
		LevelData.unlockedLevels = getInt("unlockedtracks", 1);
		LevelData.unlockedSoloLevels = getInt("unlockedsolotracks", 3);
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void vibrate() {
		if (vibrateEnabled && activity != null) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
		}
	}

	/**
	 * The exit dialogs' last step: the game's activity finishes and is let go.
	 */
	public static void clear() {
		if (activity != null) {
			activity.finish();
		}
		activity = null;
	}
}
