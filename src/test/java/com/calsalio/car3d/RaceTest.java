/*
 * Plays races frame by frame through a GameHarness at 33 ms per frame, moving cars directly with
 * moveToSegment to force finishes, overtakes and hits, then checks GameRenderer's race state,
 * positions, results and the GamePrefs rewards. race() copies a level's mode and track into the
 * static fields, starts it and returns the player's car, reusing one harness within a test. go()
 * runs frames until the countdown is over, and until() runs frames while raceState is 1 and then
 * checks the end state. The last test records GL calls through a proxy to check the drawn
 * geometry.
 */
package com.calsalio.car3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.opengl.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.view.GameView;
import com.calsalio.car3d.world.Car;
import com.calsalio.car3d.world.Track;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	/**
	 * Created by the first race() of a test and reused by its later races.
	 */
	private GameHarness h;

	private Car race(int level) throws Exception {
		if (h == null) {
			h = new GameHarness().start();
		}
		LevelData.mode = 0;
		LevelData.levelIndex = level;
		LevelData.gameMode = LevelData.levelModes[level];
		LevelData.trackIndex = GameRenderer.trackIndex = LevelData.trackIds[level];
		GameRenderer.carIndex = 0;
		GameRenderer.prevSteerAngle = GameRenderer.steerAngle = 0;
		// Mode and track come from levelModes and trackIds for the level, with car 0 and steering
		// zeroed before the level starts; two frames then run before the player is returned.
		MainMenuView.startRaceLevel(LevelData.gameMode);
		h.frames(2, 33);
		return GameRenderer.player;
	}

	private void go() {
		// countdownTick is negative during the countdown; standardRace shows it passing through −4
		// to −1.
		while (GameRenderer.countdownTick < 0) {
			h.frames(1, 33);
		}
	}

	private void until(int state) {
		// At most 2000 frames of 33 ms, 66 s in all, while raceState stays 1; the 50 frames after
		// the check let the end sequence run.
		for (int i = 0; i < 2000 && GameRenderer.raceState == 1; i++) {
			h.frames(1, 33);
		}
		assertEquals(state, GameRenderer.raceState);
		h.frames(50, 33);
	}

	/** Over the line into the last lap of a short race, then to the finish with some opponents ahead. */
	private void finish(int ahead, int state) {
		Car p = GameRenderer.player;
		// One segment past the line counts as a new lap, making lapCount 1 with the player first.
		p.moveToSegment(Track.segmentCount + 1);
		h.frames(1, 33);
		assertEquals(1, GameRenderer.lapCount);
		assertEquals(1, GameRenderer.playerPosition);
		for (int i = 0; i < ahead; i++) {
			// The first `ahead` opponents are placed 8 segments before the line and the player 17
			// before it, so they cross first.
			GameRenderer.cars[i].moveToSegment(Track.segmentCount - 8);
		}
		p.moveToSegment(Track.segmentCount - 17);
		until(state);
	}

	private boolean key(int code, boolean down) {
		KeyEvent e = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code);
		// Returns whether the activity handled the key, which controls checks for each steering
		// key.
		return down ? h.activity.onKeyDown(code, e) : h.activity.onKeyUp(code, e);
	}

	private void touch(int action, float x, float y) {
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tilt(float y) {
		// Only the y axis of the accelerometer is set; controls shows y = −2 steering to −30.
		h.gameView.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, y, 0 }).build());
	}

	private void click(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting that the dialog is showing first makes a dismissed dialog fail here rather
		// than be clicked.
		assertTrue(d.isShowing());
		d.getButton(button).performClick();
		h.idle();
	}

	private GameRenderer scene() {
		return GameView.raceScene;
	}

	@Test
	public void standardRace() throws Exception {
		GameRenderer.lastPlayMs = 0;
		Car p = race(0);
		assertEquals(7, GameRenderer.cars.length);
		// Level 0 races seven cars, with the player last in the array.
		assertSame(p, GameRenderer.cars[6]);
		int ticks = 0;
		while (GameRenderer.countdownTick < 0) {
			// Each countdown value sets one bit: −1 to −4 set bits 1 to 4, giving 0b11110 = 30.
			ticks |= 1 << -GameRenderer.countdownTick;
			assertEquals(0, p.speed, 0);
			h.frames(1, 33);
		}
		assertEquals(0b11110, ticks);
		h.frames(30, 33);
		assertTrue(p.segmentIndex > 2);
		assertEquals(7, GameRenderer.playerPosition);
		finish(3, 2);
		assertEquals(4, GameRenderer.playerPosition);
		assertEquals("over_lost", scene().resultLabel);
		assertEquals("over_star_2", GameRenderer.starNameA);
		// A fourth-place finish leaves the 50,000 coins and the single unlocked level unchanged.
		assertEquals(50000, GamePrefs.getInt("money", 0));
		assertEquals(1, LevelData.unlockedLevels);

		race(0);
		go();
		finish(0, 3);
		assertEquals("over_star_1", GameRenderer.starNameC);
		// 300 frames give the displayed score time to reach resultScore, which is also stored
		// under score0_0_0_0.
		h.frames(300, 33);
		assertEquals(GameRenderer.resultScore, GameRenderer.displayedScore);
		assertEquals(GameRenderer.resultScore, GamePrefs.getInt("score0_0_0_0", 0));
		assertEquals(5000, scene().rewardMoney);
		// The win pays 5000 (50,000 + 5000 = 55,000) and unlocks level 2.
		assertEquals(55000, GamePrefs.getInt("money", 0));
		assertEquals(2, GamePrefs.getInt("unlockedtracks", 0));
		assertEquals(2, LevelData.unlockedLevels);
		assertEquals(1, GamePrefs.getInt("sdunlock", 0));
		assertEquals("恭喜您本关卡取得了第一名的佳绩，下一关自动免费解锁", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chaseRace() throws Exception {
		Car p = race(2);
		assertEquals(2, GameRenderer.cars.length);
		go();
		Car opponent = GameRenderer.cars[0];
		// 30 segments ahead keeps the chase running and 31 ends it lost; behind, 31 segments ends
		// it won and pays the same 5000.
		opponent.moveToSegment(p.segmentIndex + 30);
		h.frames(1, 33);
		assertEquals(1, GameRenderer.raceState);
		opponent.moveToSegment(p.segmentIndex + 31);
		until(2);
		assertEquals("over_lost", scene().resultLabel);

		p = race(2);
		go();
		opponent = GameRenderer.cars[0];
		opponent.moveToSegment(p.segmentIndex - 30);
		h.frames(1, 33);
		assertEquals(1, GameRenderer.raceState);
		opponent.moveToSegment(p.segmentIndex - 31);
		until(3);
		assertEquals(55000, GamePrefs.getInt("money", 0));
	}

	@Test
	public void survivalRace() throws Exception {
		Car p = race(4);
		assertEquals(1, GameRenderer.cars.length);
		go();
		// The race clock is real time; results divide by its seconds.
		Thread.sleep(1100);
		h.frames(20, 33);
		// The score is ten times the distance from segment 1: segment 5 with progress 0.5 gives
		// 45, within 1.
		assertEquals(10 * (p.segmentIndex + p.progress - 1), GameRenderer.score, 1);
		GameRenderer.controlMode = 1;
		p.moveToSegment(26);
		key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		for (int i = 0; i < 200 && p.fuel > 7.05F; i++) {
			h.frames(1, 33);
		}
		assertEquals(7, p.fuel, 0.05);
		h.frames(15, 33);
		// With fuel 0.5 and lane offset 3.5 the race ends in state 2 with eliminated set.
		p.fuel = 0.5F;
		p.laneOffset = 3.5F;
		until(2);
		assertTrue(GameRenderer.eliminated);
		int lost = GameRenderer.score;

		race(4);
		go();
		Thread.sleep(1100);
		until(3);
		// A run left to the end wins with a score between 1000 and 1050 and pays 5000.
		assertTrue(GameRenderer.score > 1000 && GameRenderer.score < 1050);
		assertEquals(55000, GamePrefs.getInt("money", 0));
		int best = GamePrefs.getInt("best4m2", 0);

		race(4);
		go();
		Thread.sleep(1100);
		// The third run outscores the first lost run before its fuel is emptied; the best4m2 value
		// stored by the winning run stays.
		while (GameRenderer.score <= lost) {
			h.frames(1, 33);
		}
		GameRenderer.player.fuel = -5;
		until(2);
		assertEquals(best, GamePrefs.getInt("best4m2", 0));
	}

	@Test
	public void controls() throws Exception {
		Car p = race(0);
		GamePrefs.putInt("boost_num", 1);
		GamePrefs.putInt("miss_num", 1);
		GamePrefs.putInt("mines_num", 1);
		// Before the countdown ends, the boost button uses no boost.
		h.tap(445, 60);
		assertEquals(1, GamePrefs.getInt("boost_num", 0));
		go();
		tilt(-2);
		// Tilting with y = −2 gives −30 at once and turns the heading below −5 within five frames.
		assertEquals(-30, GameRenderer.prevSteerAngle, 0);
		h.frames(5, 33);
		assertTrue(p.heading < -5);
		tilt(0);
		while (GameRenderer.countdownTick < 5) {
			h.frames(1, 33);
		}
		assertEquals(1, GameRenderer.controlMode);
		assertEquals(1, GamePrefs.getInt("controlMode", 0));
		assertEquals(901, GamePrefs.getInt("qiehuan", 0));

		// In mode 1 a touch on the left half steers −30 and one on the right +30; prevSteerAngle
		// follows after a frame, and release returns to 0.
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		assertEquals(-30, GameRenderer.steerAngle, 0);
		h.frames(1, 33);
		assertEquals(-30, GameRenderer.prevSteerAngle, 0);
		touch(MotionEvent.ACTION_UP, 100, 300);
		assertEquals(0, GameRenderer.steerAngle, 0);
		touch(MotionEvent.ACTION_MOVE, 700, 300);
		assertEquals(30, GameRenderer.steerAngle, 0);
		touch(MotionEvent.ACTION_UP, 700, 300);
		// Left, A and Q steer −30 and the others +30; each key-down returns true and its key-up
		// returns the angle to 0.
		for (int k : new int[] { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_Q,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_Z }) {
			assertTrue(key(k, true));
			assertEquals(k == KeyEvent.KEYCODE_DPAD_LEFT || k == KeyEvent.KEYCODE_A || k == KeyEvent.KEYCODE_Q ? -30 : 30,
					GameRenderer.steerAngle, 0);
			key(k, false);
			assertEquals(0, GameRenderer.steerAngle, 0);
		}
		for (int k : new int[] { KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER }) {
			// Space and Enter both fire a held boost: itemState clears and speed rises from 1 to
			// stats[3] + 0.7.
			p.itemState = Car.itemBoost;
			p.speed = 1;
			key(k, true);
			assertEquals(0, p.itemState);
			assertEquals(p.stats[3] + 0.7F, p.speed, 1e-6);
		}

		h.tap(340, 60);
		// The tap at (340, 60) pauses with a dialog whose positive button switches to control mode
		// 0, stores it and resumes.
		assertEquals(5, GameRenderer.raceState);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, GameRenderer.controlMode);
		assertEquals(0, GamePrefs.getInt("controlMode", 1));
		assertEquals(1, GameRenderer.raceState);

		// The player is put 0.3 before the first boost pad in its lane, which after one frame
		// gives the same speed as the boost item.
		Car pad = Track.boostPads[0];
		p.moveToSegment(pad.segmentIndex);
		p.progress = pad.progress - 0.3F;
		p.laneOffset = pad.laneOffset;
		p.speed = 1;
		h.frames(1, 33);
		assertEquals(p.stats[3] + 0.7F, p.speed, 1e-6);

		p.speed = 1;
		h.tap(445, 60);
		assertEquals(0, GamePrefs.getInt("boost_num", 1));
		assertTrue(p.speed > p.stats[3] + 0.6F);
		// With no boost left, a second tap neither uses one nor pauses.
		h.tap(445, 60);
		assertEquals(1, GameRenderer.raceState);
		h.tap(545, 60);
		assertEquals(0, GamePrefs.getInt("miss_num", 1));
		assertSame(p.missile, p.activeProjectile);
		h.tap(740, 60);
		assertEquals(0, GamePrefs.getInt("mines_num", 1));
		assertSame(p.mine, p.activeProjectile);
		// With the flags cleared, the button of an item the test did not stock opens a dialog,
		// pausing the race with dialogFlag 1.
		MainMenuView.purchaseDialogShown = MainMenuView.purchaseDialogBlocked = false;
		h.tap(645, 60);
		assertEquals(5, GameRenderer.raceState);
		assertEquals(1, GameRenderer.dialogFlag);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pause() throws Exception {
		Car p = race(0);
		go();
		h.frames(10, 33);
		key(KeyEvent.KEYCODE_BACK, true);
		assertEquals(5, GameRenderer.raceState);
		// Race state 5 freezes the player: its position is the same after ten frames.
		float at = p.segmentIndex + p.progress;
		h.frames(10, 33);
		assertEquals(at, p.segmentIndex + p.progress, 0);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, GameRenderer.raceState);
		h.frames(5, 33);
		assertTrue(p.segmentIndex + p.progress > at);
		key(KeyEvent.KEYCODE_MENU, true);
		assertEquals(5, GameRenderer.raceState);
		click(DialogInterface.BUTTON_POSITIVE);
		// The menu key pauses too, and its positive button leaves for GameView screen 3.
		assertEquals(3, GameView.screenState);
	}

	@Test
	public void resultButtons() throws Exception {
		race(0);
		go();
		finish(3, 2);
		// After a loss, (410, 360) opens a dialog with the asserted title and leaves for screen 3.
		h.tap(410, 360);
		assertEquals("关卡购买", "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(3, GameView.screenState);

		race(0);
		go();
		finish(0, 3);
		// After a win the same button starts level 1, whose track has 90 segments, with a fresh
		// countdown at −4; (540, 360) restarts it the same way and (270, 360) leaves for screen 3.
		h.tap(410, 360);
		h.frames(2, 33);
		assertEquals(1, LevelData.levelIndex);
		assertEquals(90, Track.segmentCount);
		assertEquals(-4, GameRenderer.countdownTick);
		go();
		finish(3, 2);
		h.tap(540, 360);
		h.frames(2, 33);
		assertEquals(1, GameRenderer.raceState);
		assertEquals(-4, GameRenderer.countdownTick);
		assertEquals(90, Track.segmentCount);
		go();
		finish(3, 2);
		h.tap(270, 360);
		assertEquals(3, GameView.screenState);
	}

	@Test
	public void trackWrapsAndItemsHit() throws Exception {
		Car p = race(0);
		int n = Track.segmentCount;
		// segment() wraps any index by the track length: −1 is n − 1, n is 0 and 3 − 2n is 3.
		assertSame(Track.segment(n - 1), Track.segment(-1));
		assertSame(Track.segment(0), Track.segment(n));
		assertSame(Track.segment(3), Track.segment(3 - 2 * n));
		go();
		Car[] cars = GameRenderer.cars;
		for (int i = 2; i < 6; i++) {
			cars[i].moveToSegment(70);
		}
		// Two frames at segment n/4 + 5, lane 0, progress 0.2 give the player an item between
		// itemMissile and itemBoost.
		p.moveToSegment(n / 4 + 5);
		p.laneOffset = 0;
		p.progress = 0.2F;
		h.frames(2, 33);
		assertTrue(p.itemState >= Car.itemMissile && p.itemState <= Car.itemBoost);

		Car ahead = cars[0];
		Car behind = cars[1];
		p.moveToSegment(40);
		ahead.moveToSegment(43);
		behind.moveToSegment(37);
		ahead.laneOffset = behind.laneOffset = p.laneOffset = 0;
		p.itemState = Car.itemMissile;
		p.fireItem("", 100);
		// The missile hits the car 3 segments ahead within 40 frames and clears missileActive; the
		// car 3 behind is untouched.
		for (int i = 0; i < 40 && ahead.wobble == 0; i++) {
			h.frames(1, 33);
		}
		assertTrue(ahead.wobble > 0);
		assertFalse(p.missileActive);
		assertEquals(0, behind.wobble, 0);
		p.itemState = Car.itemMine;
		p.fireItem("", 100);
		// The mine is dropped one segment behind the player, where the car behind runs into it
		// within 60 frames.
		assertEquals(p.segmentIndex - 1, p.mine.segmentIndex);
		for (int i = 0; i < 60 && behind.wobble == 0; i++) {
			h.frames(1, 33);
		}
		assertTrue(behind.wobble > 0);

		ahead.moveToSegment(50);
		behind.moveToSegment(50);
		ahead.progress = 0.6F;
		behind.progress = 0.5F;
		ahead.laneOffset = 1;
		behind.laneOffset = 0;
		ahead.speed = behind.speed = 1;
		// Worked case: same segment, 0.1 apart in progress, lanes 0 and 1, both at speed 1. The
		// rear car drops to 0.9, the front keeps 1 and the lane gap grows from 1 to 1.8, so a
		// second call finds no collision.
		assertTrue(behind.collide(ahead));
		assertEquals(0.9F, behind.speed, 1e-6);
		assertEquals(1, ahead.speed, 0);
		assertEquals(1.8F, ahead.laneOffset - behind.laneOffset, 1e-6);
		assertFalse(behind.collide(ahead));
		// Segment 50 + n wraps to 50, so the player collides with the front car there and loses
		// one fuel.
		p.moveToSegment(50 + n);
		p.progress = 0.55F;
		p.laneOffset = ahead.laneOffset;
		float fuel = p.fuel;
		assertTrue(p.collide(ahead));
		assertEquals(fuel - 1, p.fuel, 1e-6);
	}

	/**
	 * Through GameRenderer's camera, whose up is -y, the boxes on the road stand up the screen and
	 * track 2's road bulges up at the top of its hill (segment 20), where a valley would sag.
	 */
	@Test
	public void worldStandsUpThroughTheCamera() throws Exception {
		Car p = race(2);
		go();
		Track.showSky = false; // the sky box is drawn around the eye, not on the road
		p.moveToSegment(16);
		p.progress = 0;
		float[] m = new float[16];
		ArrayDeque<float[]> stack = new ArrayDeque<>();
		FloatBuffer[] v = new FloatBuffer[1];
		List<Float> road = new ArrayList<>();
		List<Float> heights = new ArrayList<>();
		// The proxy tracks one modelview matrix from identity, push, pop, translate and rotate
		// calls, and passes every call on to the harness's GL.
		h.renderer.onDrawFrame((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (o, method, a) -> {
			String name = method.getName();
			if (name.equals("glLoadIdentity")) {
				Matrix.setIdentityM(m, 0);
			} else if (name.equals("glPushMatrix")) {
				stack.push(m.clone());
			} else if (name.equals("glPopMatrix")) {
				System.arraycopy(stack.pop(), 0, m, 0, 16);
			} else if (name.equals("glTranslatef")) {
				Matrix.translateM(m, 0, (Float) a[0], (Float) a[1], (Float) a[2]);
			} else if (name.equals("glTranslatex")) {
				// Fixed-point arguments are 16.16, so dividing by 65536 gives the float values.
				Matrix.translateM(m, 0, (Integer) a[0] / 65536F, (Integer) a[1] / 65536F, (Integer) a[2] / 65536F);
			} else if (name.equals("glRotatef")) {
				Matrix.rotateM(m, 0, (Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3]);
			} else if (name.equals("glVertexPointer")) {
				// a[0] is the component count and a[3] the buffer; draws from two-component
				// pointers are skipped.
				v[0] = (Integer) a[0] == 3 ? (FloatBuffer) a[3] : null;
			} else if (name.equals("glDrawArrays") && v[0] != null) {
				// The eye's y of the first and third vertex: a road strip's left edge, a box's base and top.
				float y0 = m[1] * v[0].get(0) + m[5] * v[0].get(1) + m[9] * v[0].get(2) + m[13];
				float y2 = m[1] * v[0].get(6) + m[5] * v[0].get(7) + m[9] * v[0].get(8) + m[13];
				if (a[0].equals(GL10.GL_TRIANGLES)) {
					heights.add(y2 - y0);
				} else {
					road.add(y0);
				}
			}
			return method.invoke(h.gl, a);
		}));
		// The strips run from the far end to the one behind the player's segment; this is segment 16's.
		int near = road.size() - 18 + p.segmentIndex;
		// Strips are drawn far to near, so near − 2 and near − 4 lie farther along the road; the
		// middle strip sitting above the mean of its two neighbours is the bulge.
		assertTrue(road.get(near - 2) > (road.get(near) + road.get(near - 4)) / 2);
		assertFalse(heights.isEmpty());
		for (float height : heights) {
			// Every box's top lies above its base in eye y.
			assertTrue(height > 0);
		}
	}
}
