package com.calsalio.car3d.util;

/**
 * The display size in pixels, which GameView's touch handlers scale to the 800x480 game space.
 */
public final class ScreenMetrics {
	public static int screenWidth;
	public static int screenHeight;
}
