/*
 * Robolectric tests for the start flow: splash screen, tutorial and game screen. Each test builds
 * an activity through Robolectric, waits with GameHarness.sleep or Thread.sleep, then checks
 * preferences, static fields and which activity was started next. The tutorial and game tests call
 * GameHarness.hostMedia first, and the game test finishes loading by attaching a GameHarness.
 */
package com.calsalio.car3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.view.GameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashCachesAndRoutes() {
		LogActivity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(800, splash.getPreferences(0).getInt("screenW", 0));
		assertEquals(480, splash.getPreferences(0).getInt("screenH", 0));
		assertEquals("1.0", LogActivity.versionName);
		assertEquals(1, LogActivity.versionCode);
		assertTrue(ShadowLog.getLogsForTag("SdkClient").stream().anyMatch(l -> l.msg.equals("event login/login/0")));
		// The splash is still open at 2400 ms and finishing by 2600 ms, so its routing delay falls
		// between the two.
		GameHarness.sleep(Duration.ofMillis(2400));
		assertFalse(splash.isFinishing());
		GameHarness.sleep(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		assertEquals(Car3DTeachActivity.class.getName(), next(splash));
		assertEquals(98768, splash.getSharedPreferences("date1", 0).getInt("teach_log", 0));

		// Writes to the preferences file the splash read through getPreferences; the next launch
		// reads 1024 back and, with the first run's state kept, routes to the game instead of the
		// tutorial.
		RuntimeEnvironment.getApplication().getSharedPreferences("LogActivity", 0).edit().putInt("screenW", 1024).commit();
		LogActivity again = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(1024, LogActivity.screenW);
		GameHarness.sleep(Duration.ofMillis(2600));
		assertTrue(again.isFinishing());
		assertEquals(Car3DActivity.class.getName(), next(again));
	}

	/**
	 * A swipe along y = 200 from x = from to x = to; 300 to 200 moves left and goes to the next
	 * page, 200 to 300 goes back.
	 */
	static void fling(Car3DTeachActivity t, float from, float to) {
		long now = android.os.SystemClock.uptimeMillis();
		t.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 200, 0));
		t.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		t.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/**
	 * Checks the flipper's page and that only the matching dot of the seven uses ui_dot_01.
	 */
	static void page(Car3DTeachActivity t, int page) {
		assertEquals(page, ((ViewFlipper) t.findViewById(R.id.viewflipper)).getDisplayedChild());
		int[] dots = { R.id.teach_1, R.id.teach_2, R.id.teach_3, R.id.teach_4, R.id.teach_5, R.id.teach_6, R.id.teach_7 };
		for (int i = 0; i < 7; i++) {
			int dot = shadowOf(t.findViewById(dots[i]).getBackground()).getCreatedFromResId();
			assertEquals(i == page ? R.drawable.ui_dot_01 : R.drawable.ui_dot_02, dot);
		}
	}

	@Test
	public void tutorialPagesSkipAndMusic() throws Exception {
		GameHarness.hostMedia();
		ActivityController<Car3DTeachActivity> c = Robolectric.buildActivity(Car3DTeachActivity.class).setup();
		Car3DTeachActivity t = c.get();
		java.lang.reflect.Field f = Car3DTeachActivity.class.getDeclaredField("bgMusic");
		f.setAccessible(true);
		MediaPlayer music = (MediaPlayer) f.get(t);
		assertTrue(music.isPlaying());
		page(t, 0);
		fling(t, 300, 200);
		page(t, 1);
		fling(t, 300, 200);
		page(t, 1);
		Thread.sleep(520);
		fling(t, 300, 200);
		fling(t, 200, 300);
		page(t, 2);
		Thread.sleep(120);
		fling(t, 200, 300);
		page(t, 1);
		c.pause();
		assertFalse(music.isPlaying());
		c.resume();
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
		Thread.sleep(520);
		for (int p = 2; p <= 6; p++) {
			t.findViewById(R.id.skipteach).dispatchTouchEvent(up);
			t.findViewById(R.id.skipteach).dispatchTouchEvent(up);
			// Clearing lastSwipeTime lifts the swipe cooldown, so each pass moves exactly one
			// page, from 2 up to 6.
			t.lastSwipeTime = 0;
			page(t, p);
		}
		// A left swipe on the last page finishes the tutorial and starts the game once.
		fling(t, 300, 200);
		assertTrue(t.isFinishing());
		assertEquals(Car3DActivity.class.getName(), next(t));
		assertNull(shadowOf(t).getNextStartedActivity());
		c.destroy();
		// After destroy, the activity must be gone from MyApplication's activities list, read by
		// reflection.
		java.lang.reflect.Field held = MyApplication.class.getDeclaredField("activities");
		held.setAccessible(true);
		assertFalse(((java.util.List<?>) held.get(MyApplication.getInstance())).contains(t));
	}

	@Test
	public void gameScreenLoadsIntoMenu() throws Exception {
		GameHarness.hostMedia();
		Car3DActivity game = Robolectric.buildActivity(Car3DActivity.class).setup().get();
		assertEquals(50000, GamePrefs.getInt("money", -1));
		assertEquals(1, GamePrefs.getInt("car0", 0));
		GameHarness.sleep(Duration.ofMillis(1000));
		// One second in, loading is still under way with screenState 1; the harness then brings it
		// to 100 and state 3.
		assertTrue(game.loadingDialog.isShowing());
		assertEquals(1, GameView.screenState);
		new GameHarness().attach(game);
		assertEquals(100, Car3DActivity.loadProgress);
		assertFalse(game.loadingDialog.isShowing());
		assertEquals(3, GameView.screenState);

		// A later launch keeps the stored money instead of setting it back to 50000.
		GamePrefs.putInt("money", 7);
		Robolectric.buildActivity(Car3DActivity.class).setup();
		assertEquals(7, GamePrefs.getInt("money", -1));
	}
}
