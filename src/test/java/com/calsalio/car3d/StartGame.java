/*
 * Plays the launch path a first-time player takes, from the splash LogActivity through the
 * Car3DTeachActivity tutorial into Car3DActivity and its main menu, and prints a [car3d] line per
 * stage instead of asserting. Real-time waits cover the timed steps: 2.6 s for the splash and 520
 * ms before each of seven skip presses. GameHarness.follow takes up each next activity, and a
 * harness attached to the game runs five 100 ms frames before the loading and menu states are
 * reported.
 */
package com.calsalio.car3d;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.calsalio.car3d.view.GameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: the game as a first-time player starts it, under Robolectric. Run with
 * mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameHarness.hostMedia();
		LogActivity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
		say("splash shown, screen " + LogActivity.screenW + "x" + LogActivity.screenH + ", version "
				+ LogActivity.versionName);
		GameHarness.sleep(Duration.ofMillis(2600));
		say("splash finished: " + splash.isFinishing());
		Car3DTeachActivity teach = GameHarness.follow(splash, Car3DTeachActivity.class);
		say("tutorial opened on its first page");
		Button skip = teach.findViewById(R.id.skipteach);
		for (int page = 1; page <= 7; page++) {
			// The tutorial takes one press per 500 ms of real time.
			Thread.sleep(520);
			// The ACTION_UP event goes straight to the skip button, at (1, 1) inside it.
			skip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
			say("skip pressed " + page + " time(s)");
		}
		Car3DActivity game = GameHarness.follow(teach, Car3DActivity.class);
		say("game screen started, coins " + com.calsalio.car3d.util.GamePrefs.getInt("money", -1)
				+ ", loading dialog shown: " + game.loadingDialog.isShowing());
		// attach() wraps the activity obtained above instead of starting a new one.
		GameHarness harness = new GameHarness().attach(game);
		say("GL surface created; textures loaded: " + Car3DActivity.loadProgress + "%");
		harness.frames(5, 100);
		say("loading dialog shown: " + game.loadingDialog.isShowing() + ", screen state " + GameView.screenState
				+ " (3 is the main menu), menu page " + MainMenuView.getScreenState());
		say("main menu drawn");
	}

	private static void say(String line) {
		System.out.println("[car3d] " + line);
	}
}
