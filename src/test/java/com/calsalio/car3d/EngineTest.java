/*
 * Runs the game under Robolectric through GameHarness and checks what the renderer draws and which
 * sounds and music play. The frame helper swaps in a GL proxy that records every call by name and
 * arguments, so drawnAt can find a translation in that record and expect a texture bind two calls
 * later. The Pool shadow keys each sound by the start offset of its asset file, which lets tests
 * compare played sounds against asset offsets. Tests steer the menu and race with taps in the
 * 800x480 game space and step the clock frame by frame.
 */
package com.calsalio.car3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calsalio.car3d.engine.BaseRenderer;
import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.engine.sound.SoundPool;
import com.calsalio.car3d.engine.text.TextRenderer;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.view.GameView;

import java.lang.reflect.Proxy;
import java.util.*;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineTest.Pool.class)
public class EngineTest {
	@Implements(android.media.SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		/**
		 * Both lists are static and outlive each test; load returns the new size, so sound ids are
		 * 1-based and _play looks up id - 1.
		 */
		static final List<Long> loaded = new ArrayList<>();
		static final List<Long> played = new ArrayList<>();

		@Implementation
		protected int load(AssetFileDescriptor fd, int priority) {
			loaded.add(fd.getStartOffset());
			return loaded.size();
		}

		@Override
		@Implementation
		protected int _play(int id, float l, float r, int priority, int loop, float rate, int iid) {
			played.add(loaded.get(id - 1));
			return 1;
		}
	}

	final List<String> calls = new ArrayList<>();
	GameHarness h;

	/**
	 * Resets the screen state, the loaded flag and the sound pool instance before a new harness is
	 * built.
	 */
	GameHarness start() throws Exception {
		MainMenuView.setScreenState(1);
		GameRenderer.assetsLoaded = false;
		SoundPool.instance = null;
		return h = new GameHarness().start();
	}

	void frame() {
		calls.clear();
		// Records each GL call, then forwards it to the harness stub; the stub is put back
		// afterwards, so later harness frames go unrecorded.
		BaseRenderer.glContext = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(p, m, a) -> {
					calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
					return m.invoke(h.gl, a);
				});
		h.renderer.onDrawFrame(BaseRenderer.glContext);
		BaseRenderer.glContext = h.gl;
	}

	void drawnAt(String at, String bind) {
		// Looks for a translate to the given x and y with z 0 and expects the bind two calls after
		// it.
		assertEquals(bind, calls.get(calls.indexOf("glTranslatef[" + at + ", 0.0]") + 2));
	}

	static String bind(Sprite s) {
		return "glBindTexture[3553, " + s.textureIds[0] + "]";
	}

	static String bind(String name) {
		return bind(BaseRenderer.sprites.get(name));
	}

	/**
	 * Passes raw coordinates with no scaling and no up event, unlike GameHarness.tap.
	 */
	void down(float x, float y) {
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void menuDrawsButtonsAndSettingsLabels() throws Exception {
		start();
		// A press with no release, so the frame is drawn while the finger is still down.
		down(700, 200);
		frame();
		assertTrue(calls.contains(bind("fond")));
		drawnAt("420.0, 70.0", bind("start"));
		assertTrue(calls.contains("glDrawArrays[5, 0, 4]"));
		down(700, 130);
		frame();
		assertTrue(calls.contains(bind("start_01")));
		assertFalse(calls.contains(bind("start")));
		h.tap(700, 290);
		assertEquals(6, MainMenuView.getScreenState());
		frame();
		drawnAt("370.0, 120.0", bind(TextRenderer.cacheText(h.gl, "声音与振动的相关设置", 22, 0, 0)));
	}

	void race() {
		// The start tap and two taps at (100, 440) must reach screen state 2 and race state 4; two
		// more frames of 10 ms move the race to state 1 with countdownTick at -4.
		h.tap(700, 130);
		h.tap(100, 440);
		h.tap(100, 440);
		assertEquals(2, GameView.screenState);
		assertEquals(4, GameRenderer.raceState);
		h.frames(2, 10);
		assertEquals(1, GameRenderer.raceState);
		assertEquals(-4, BaseRenderer.countdownTick);
	}

	@Test
	public void raceHudDraws() throws Exception {
		start();
		GamePrefs.putInt("boost_num", 3);
		race();
		h.frames(75, 66);
		frame();
		java.lang.reflect.Field panel = GameRenderer.class.getDeclaredField("speedPanel");
		panel.setAccessible(true);
		drawnAt("220.0, 150.0", bind((Sprite) panel.get(null)));
		drawnAt("-376.0, -182.0", bind(TextRenderer.cacheText(h.gl, "位置", 29, 6, 0)));
		drawnAt("-376.0, -228.0", bind(TextRenderer.cacheText(h.gl, "圈数", 29, 6, 0)));
		drawnAt("0.0, -220.0", bind("ac_boost"));
		drawnAt("40.0, -175.0", bind(TextRenderer.cacheText(h.gl, "3", 22, 34, 0)));
	}

	long asset(String name) throws Exception {
		try (AssetFileDescriptor fd = h.activity.getAssets().openFd(name)) {
			return fd.getStartOffset();
		}
	}

	void countdown() throws Exception {
		// Steps until tickMillis reaches 500, waits 610 ms of real time, then steps until
		// countdownTick is at least -3 and tickMillis at least 400.
		while (BaseRenderer.tickMillis < 500) {
			h.frames(1, 66);
		}
		Thread.sleep(610);
		while (BaseRenderer.countdownTick < -3 || BaseRenderer.tickMillis < 400) {
			h.frames(1, 66);
		}
	}

	void quitRace() {
		h.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		h.idle();
	}

	@Test
	public void musicAndSounds() throws Exception {
		Arrays.fill(BaseRenderer.lastPlayTimes, 0);
		SoundPool.setSoundOn();
		MusicPlayer.enabled = true;
		start();
		MediaPlayer menu = MusicPlayer.get();
		assertTrue(menu.isPlaying());
		GamePrefs.putInt("boost_num", 3);
		race();
		MediaPlayer music = MusicPlayer.get();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());
		assertEquals(0f, shadowOf(music).getLeftVolume(), 0);
		countdown();
		assertTrue(music.isPlaying());
		// The race music's volume follows tickMillis: 400 ms gives a volume of 0.4.
		assertEquals(BaseRenderer.tickMillis / 1000f, shadowOf(music).getLeftVolume(), 0.001);
		assertTrue(Pool.played.contains(asset("car3d_3.mp3")));
		while (BaseRenderer.countdownTick < 1) {
			h.frames(1, 66);
		}
		h.tap(440, 60);
		assertTrue(Pool.played.contains(asset("car3d_jiasu.mp3")));
		quitRace();
		assertEquals(3, GameView.screenState);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(MusicPlayer.get().isPlaying());

		h.tap(700, 450);
		h.tap(700, 450);
		h.tap(700, 290);
		h.tap(200, 140);
		assertEquals(14, MainMenuView.getScreenState());
		h.tap(200, 140);
		h.tap(200, 230);
		assertNull(MusicPlayer.get());
		Pool.played.clear();
		Arrays.fill(BaseRenderer.lastPlayTimes, 0);
		h.tap(700, 450);
		h.tap(700, 450);
		race();
		countdown();
		// After the taps from 870 on, MusicPlayer.get() returns null, and this race and countdown
		// must play no sound at all.
		assertEquals(List.of(), Pool.played);
		quitRace();
		assertNull(MusicPlayer.get());
	}

	@Test
	public void countdownCountsAtMost66msAFrameAndWraps() {
		// The first call sets the clock's baseline; the five-second gap after it counts as only 66
		// ms: tickMillis goes from 900 to 966 and frameDelta becomes 1.98.
		BaseRenderer.updateCountdown();
		BaseRenderer.countdownTick = 59;
		BaseRenderer.countdownPhase = 0;
		BaseRenderer.tickMillis = 900;
		GameHarness.sleep(java.time.Duration.ofSeconds(5));
		BaseRenderer.updateCountdown();
		assertEquals(966, BaseRenderer.tickMillis);
		assertEquals(1.98f, BaseRenderer.frameDelta, 0.001);
		GameHarness.sleep(java.time.Duration.ofMillis(40));
		// 966 + 40 = 1006 passes 1000 and leaves 6; countdownTick rolls from 59 to 0 and
		// countdownPhase steps from 0 to 1.
		BaseRenderer.updateCountdown();
		assertEquals(0, BaseRenderer.countdownTick);
		assertEquals(1, BaseRenderer.countdownPhase);
		assertEquals(6, BaseRenderer.tickMillis);
	}
}
