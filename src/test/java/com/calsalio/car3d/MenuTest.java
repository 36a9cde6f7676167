/*
 * Drives the main menu of a GameHarness by tapping screen coordinates and sending keys, then
 * checks MainMenuView's screen state, static renderer and level fields, GamePrefs values and the
 * newest AlertDialog. go() resets the static menu and race fields and then starts a harness, so
 * every scenario begins on menu screen 1 with no shop item selected, car 0 and track 0. at() and
 * key() pair one input with the screen state expected right after it, so a path fails at its first
 * wrong step. last(), title() and press() read and answer whichever dialog Robolectric created
 * most recently.
 */
package com.calsalio.car3d;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.calsalio.car3d.engine.BaseRenderer;
import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.engine.sound.SoundPool;
import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.view.GameView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Harness of the running scenario; each go() call replaces it with a freshly started one.
	 */
	GameHarness h;

	/**
	 * The statics are written before start(), so the new harness comes up with both
	 * purchase-dialog flags cleared, the back-press timestamp zeroed and car and track 0.
	 */
	void go() throws Exception {
		MainMenuView.setScreenState(1);
		MainMenuView.purchaseDialogBlocked = MainMenuView.purchaseDialogShown = false;
		MainMenuView.selectedShopItem = -1;
		MainMenuView.lastBackPressTime = 0;
		GameRenderer.carIndex = LevelData.trackIndex = 0;
		GameRenderer.justRestarted = false;
		h = new GameHarness().start();
	}

	void at(float x, float y, int screen) {
		h.tap(x, y);
		assertEquals(screen, MainMenuView.getScreenState());
	}

	void key(int code, int screen) {
		// Calls the activity's onKeyDown directly with an ACTION_DOWN event, without view dispatch
		// and without a matching key-up.
		h.activity.onKeyDown(code, new KeyEvent(ACTION_DOWN, code));
		assertEquals(screen, MainMenuView.getScreenState());
	}

	static AlertDialog last() {
		// The latest dialog created, which may already be dismissed; callers check isShowing()
		// where that matters.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(last()).getTitle().toString();
	}

	static void press(int button) {
		last().getButton(button).performClick();
		// Idling the main looper after the click lets work the handler posted, such as a follow-up
		// dialog, run before the caller's next assertion.
		ShadowLooper.idleMainLooper();
	}

	void raceOn(int mode, int track) {
		assertEquals(2, GameView.screenState);
		assertEquals(4, GameRenderer.raceState);
		assertEquals(mode, GameRenderer.raceMode);
		assertEquals(track, GameRenderer.trackIndex);
	}

	@Test
	public void navigation() throws Exception {
		go();
		// From screen 1, each step names the screen expected after it; a tap at (700, 450) leads
		// back to 1 from screens 10, 6 and 5, and the back key returns from 7, 14 and 88.
		at(600, 130, 10);
		at(700, 450, 1);
		at(600, 215, 7);
		key(KEYCODE_BACK, 1);
		at(600, 295, 6);
		at(200, 145, 14);
		key(KEYCODE_BACK, 6);
		at(700, 450, 1);
		at(280, 450, 5);
		at(700, 450, 1);
		at(420, 450, 55);
		// This tap launches the tutorial activity, so it is not checked with at(); follow() takes
		// up the started Car3DTeachActivity before the menu is used again.
		h.tap(200, 450);
		GameHarness.follow(h.activity, Car3DTeachActivity.class);
		at(700, 450, 1);
		at(80, 400, 88);
		key(KEYCODE_BACK, 1);
	}

	@Test
	public void settings() throws Exception {
		go();
		at(600, 295, 6);
		// The taps here and on screen 14 are not checked one by one; their combined effect is
		// checked after the restart below.
		for (float y : new float[] { 295, 295, 295, 230, 380 }) {
			h.tap(200, y);
		}
		at(200, 145, 14);
		for (float y : new float[] { 145, 230, 295 }) {
			h.tap(200, y);
		}
		assertNull(MusicPlayer.get());
		// Writing the opposite of the expected values into the statics means the checks after the
		// second start() pass only if that start restores the chosen settings instead of keeping
		// these in-memory values.
		GameRenderer.controlMode = 0;
		GameRenderer.cameraFlip = BaseRenderer.lowEnd = false;
		SoundPool.setSoundOn();
		MusicPlayer.enabled = GamePrefs.vibrateEnabled = true;
		new GameHarness().start();
		assertEquals(1, GameRenderer.controlMode);
		assertTrue(GameRenderer.cameraFlip && BaseRenderer.lowEnd);
		assertFalse(SoundPool.isSoundOn() || MusicPlayer.enabled || GamePrefs.vibrateEnabled);
	}

	@Test
	public void shop() throws Exception {
		go();
		int money = 3000000;
		GamePrefs.putInt("money", money);
		at(80, 400, 88);
		String[] keys = { "boost_num", "miss_num", "miss2_num", "mines_num" };
		int[] prices = { 50000, 60000, 60000, 20000 };
		for (int i = 0; i < 4; i++) {
			h.tap(100, 125 + 65 * i);
			h.tap(520, 195);
			h.tap(350, 310);
			assertEquals("购买道具", title());
			press(BUTTON_POSITIVE);
			// The compound assignment keeps the expected balance in step: 3,000,000 − 11 × 50,000
			// = 2,450,000 after the first row, and 3,000,000 − 11 × 190,000 = 910,000 after all
			// four.
			assertEquals(money -= prices[i] * 11, GamePrefs.getInt("money", 0));
			assertEquals(11, GamePrefs.getInt(keys[i], 0));
		}
		// Twelve taps at (400, 195) leave a quantity for which the confirm tap shows only the
		// message-only prompt asserted next.
		for (int i = 0; i < 12; i++) {
			h.tap(400, 195);
		}
		h.tap(350, 310);
		assertEquals("请输入购买数量.", shadowOf(last()).getMessage());
		// With 1000 coins the same row opens a different dialog whose positive button leads to a
		// second one; the final balance check shows neither charged anything.
		GamePrefs.putInt("money", 1000);
		h.tap(100, 125);
		h.tap(350, 310);
		assertEquals("金币不足", title());
		press(BUTTON_POSITIVE);
		assertEquals("购买金钱", title());
		Thread.sleep(2000);
		press(BUTTON_NEGATIVE);
		h.tap(100, 395);
		assertEquals(100, MainMenuView.selectedShopItem);
		assertTrue(last().isShowing());
		assertEquals(1000, GamePrefs.getInt("money", 0));
	}

	@Test
	public void cars() throws Exception {
		go();
		at(600, 215, 7);
		at(150, 200, 4);
		// Seven right taps from car 0 are expected to stop at 6, and five left taps from there
		// give 1.
		for (int i = 0; i < 7; i++) {
			h.tap(750, 100);
		}
		assertEquals(6, GameRenderer.carIndex);
		for (int i = 0; i < 5; i++) {
			h.tap(50, 100);
		}
		assertEquals(1, GameRenderer.carIndex);
		at(100, 450, 4);
		assertEquals("金币不足", title());
		press(BUTTON_POSITIVE);
		assertEquals("购买金钱", title());
		GamePrefs.putInt("money", 700000);
		at(100, 450, 4);
		assertEquals("购买赛车", title());
		press(BUTTON_POSITIVE);
		// Car 1 costs the difference: 700,000 − 20,000 = 680,000 coins.
		assertEquals(20000, GamePrefs.getInt("money", 0));
		assertTrue(GamePrefs.getInt("car1", -1) > 0);
		// Once car 1 is owned the same button moves on to screen 2, and (700, 450) then steps back
		// through 4 and 7 to 1.
		at(100, 450, 2);
		at(700, 450, 4);
		at(700, 450, 7);
		at(700, 450, 1);
		at(600, 130, 10);
		at(100, 450, 4);
		h.tap(100, 450);
		raceOn(0, 0);
	}

	static String best() throws Exception {
		// bestTimeText is private, so reflection is how the test reads it; get(null) is enough
		// because the field is static.
		Field f = MainMenuView.class.getDeclaredField("bestTimeText");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	@Test
	public void levels() throws Exception {
		go();
		// Two results are recorded straight through GameView.finishRace(): level 1 in game mode 0
		// at 2:05, then level 4 in game mode 2 with 1500 points.
		LevelData.mode = 0;
		LevelData.levelIndex = 1;
		LevelData.gameMode = 0;
		GameRenderer.playerPosition = 1;
		GameRenderer.minutes = 2;
		GameRenderer.seconds = 5;
		GameView.finishRace();
		LevelData.levelIndex = 4;
		LevelData.gameMode = 2;
		GameRenderer.score = 1500;
		GameView.finishRace();
		MainMenuView.setScreenState(1);
		at(600, 130, 10);
		assertEquals("未完成", best());
		h.tap(750, 350);
		// Level 1's result shows as zero-padded minutes and seconds: 2 and 5 become "02:05".
		assertEquals("02:05", best());
		h.tap(50, 350);
		// Each pair is a tap x on the level strip and the level it must select; level 4, recorded
		// in game mode 2, shows its score 1500 rather than a time.
		int[][] thumbs = { { 420, 2 }, { 650, 4 }, { 170, 2 } };
		for (int[] t : thumbs) {
			h.tap(t[0], 350);
			assertEquals(t[1], LevelData.levelIndex);
			if (t[1] == 4) {
				assertEquals("1500", best());
			}
		}
		at(100, 450, 4);
		key(KEYCODE_BACK, 10);
		// Twenty right taps are expected to end on level 21, where the start button opens a dialog
		// while the menu stays on screen 10.
		for (int i = 0; i < 20; i++) {
			h.tap(750, 350);
		}
		assertEquals(21, LevelData.levelIndex);
		at(100, 450, 10);
		assertEquals("关卡购买", title());
	}

	@Test
	public void freeMode() throws Exception {
		go();
		at(600, 215, 7);
		for (int m = 0; m < 3; m++) {
			// The three mode buttons sit 250 pixels apart at x = 150, 400 and 650 and set game
			// modes 0, 1 and 2.
			at(150 + 250 * m, 200, 4);
			assertEquals(m, LevelData.gameMode);
			key(KEYCODE_BACK, 7);
		}
		at(400, 200, 4);
		at(100, 450, 2);
		// Eight right taps end on track 7, where the start button opens a dialog instead of
		// racing; five left taps then reach track 2.
		for (int i = 0; i < 8; i++) {
			h.tap(750, 350);
		}
		assertEquals(7, LevelData.trackIndex);
		at(100, 450, 2);
		assertEquals("关卡购买", title());
		for (int i = 0; i < 5; i++) {
			h.tap(50, 350);
		}
		h.tap(100, 450);
		raceOn(1, 2);
		h.frames(2, 33);
		while (GameRenderer.countdownTick < 0) {
			h.frames(1, 33);
		}
		// With the opponent 31 segments behind the player, the race ends in state 3 within five
		// frames and 3 is stored under sdunlock1.
		GameRenderer.cars[0].moveToSegment(GameRenderer.player.segmentIndex - 31);
		h.frames(5, 33);
		assertEquals(3, GameRenderer.raceState);
		assertEquals(3, GamePrefs.getInt("sdunlock1", -1));
	}

	@Test
	public void exit() throws Exception {
		go();
		h.tap(680, 385);
		press(BUTTON_NEGATIVE);
		int shown = ShadowDialog.getShownDialogs().size();
		// Tapping again right after the answer opens no new dialog.
		h.tap(680, 385);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		key(KEYCODE_MENU, 1);
		press(BUTTON_NEGATIVE);
		key(KEYCODE_BACK, 1);
		press(BUTTON_NEGATIVE);
		assertFalse(last().isShowing() || h.activity.isFinishing());
		// Zeroing the back-press timestamp lets the next tap open the dialog again.
		MainMenuView.lastBackPressTime = 0;
		h.tap(680, 385);
		press(BUTTON_POSITIVE);
		assertTrue(h.activity.isFinishing());
		go();
		key(KEYCODE_BACK, 1);
		press(BUTTON_POSITIVE);
		assertTrue(h.activity.isFinishing());
		go();
		at(600, 295, 6);
		key(KEYCODE_HOME, 1);
		press(BUTTON_POSITIVE);
		assertTrue(h.activity.isFinishing());
		// One entry per confirmed exit, counted over the tap, back-key and home-key exits
		// together.
		assertEquals(3, ShadowLog.getLogsForTag("SdkClient").stream().filter(l -> l.msg.equals("event exit/exit/1")).count());
	}

	@Test
	public void upgrade() throws Exception {
		GameHarness.hostMedia();
		Car3DActivity game = Robolectric.buildActivity(Car3DActivity.class).setup().get();
		game.showUpgradeDialog();
		assertEquals("您好,由于您当前版本较低,请进行版本升级.", shadowOf(last()).getMessage());
		press(BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		game = Robolectric.buildActivity(Car3DActivity.class).setup().get();
		game.getSharedPreferences("car3d", 0).edit().putString("upmemo", "新版本").commit();
		game.showUpgradeDialog();
		assertEquals("新版本", shadowOf(last()).getMessage());
		// A full back-key press does not close this dialog.
		last().dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
		last().dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
		assertTrue(last().isShowing());
		press(BUTTON_POSITIVE);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(game.getString(R.string.moregameurl), page.getDataString());
		assertTrue(game.isFinishing());
	}

	void onceUntilAnswered(float x, float y) {
		// In each of two rounds a double tap must add exactly one shown dialog, and once it is
		// answered the next round must be able to open one again.
		for (int round = 0; round < 2; round++) {
			int shown = ShadowDialog.getShownDialogs().size();
			h.tap(x, y);
			h.tap(x, y);
			assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
			press(BUTTON_NEGATIVE);
		}
	}

	@Test
	public void purchaseDialogsOpenOnceUntilAnswered() throws Exception {
		go();
		GamePrefs.putInt("money", 1000000);
		at(80, 400, 88);
		h.tap(100, 125);
		onceUntilAnswered(350, 310);
		for (int i = 0; i < 45; i++) {
			h.tap(520, 195);
		}
		onceUntilAnswered(350, 310);
		// 2,500,000 equals 50 units at the 50,000 price shop() charges for the first row.
		assertTrue(shadowOf(last()).getMessage().toString().contains("2500000"));
		at(700, 450, 1);
		at(600, 215, 7);
		at(150, 200, 4);
		h.tap(750, 100);
		onceUntilAnswered(100, 450);
		assertEquals("购买赛车", title());
		// With every dialog answered negatively, the balance stays at the 1,000,000 set above.
		assertEquals(1000000, GamePrefs.getInt("money", 0));
	}
}
