package com.calsalio.car3d.level;

import com.calsalio.car3d.R;

/**
 * The campaign's 22 levels and the free mode's 8 tracks, and what the player chose. Race modes
 * (gameMode): 0 standard, 1 chase, 2 survival. A level's target (lvlScore) is the place to reach
 * in standard, 30 segments (300 m) ahead in chase, and the metres to drive in survival.
 */
public final class LevelData {
	/** 0 campaign, 1 free mode. */
	public static int mode;
	public static int levelIndex;
	public static int trackIndex;
	public static int gameMode;
	public static int selectedCar;
	public static double speedFactor = 1.05;
	/** Campaign levels and free-mode tracks open; GamePrefs.init reads them from the prefs. */
	public static int unlockedLevels;
	public static int unlockedSoloLevels;
	public static final int levelCount = 22;
	public static final int soloLevelCount = 8;
	public static final int carCount = 7;

	public static final int[] trackIds = { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5 };
	public static final int[] levelModes = { 0, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0 };
	public static final int[] lvlScore = { 3, 3, 30, 3, 1000, 2, 30, 2, 1500, 2, 30, 2, 2000, 1, 30, 1, 2500, 1, 30, 1,
			3000, 1 };
	/** The opponents' car type of each level. */
	public static final int[] carIndexes = { 0, 0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
	public static final double[] speedFactors = { 0.9, 0.92, 0.94, 0.96, 0.98, 1.0, 1.0, 1.02, 1.02, 1.04, 1.04,
			1.06, 1.06, 1.08, 1.08, 1.1, 1.1, 1.12, 1.12, 1.14, 1.16, 1.2 };
	/** Track id to the track Track.load builds. */
	public static final int[] trackTextures = { 0, 1, 2, 3, 4, 5, 6, 7 };
	public static final int[] levelPreviewRes = { R.drawable.sd_l41, R.drawable.sd_l31, R.drawable.sd_l21,
			R.drawable.sd_l01, R.drawable.sd_l42, R.drawable.sd_l32, R.drawable.sd_l11, R.drawable.sd_l32 };
	/** Levels 0-2 open the next level for free with this place; it opens up to unlockTracks levels. */
	public static final int[] unlockRank = { 1, 1, 1 };
	public static final int[] unlockTracks = { 2, 3, 4 };
}
