package com.calsalio.car3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calsalio.car3d.stub.StubGL;
import com.calsalio.car3d.view.GameView;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for tests and the start example: media the host can open, the GL
 * thread's calls on the renderer Car3DActivity set, touches in the 800x480 game space, and the
 * clock between frames.
 */
public final class GameHarness {
	public final GL10 gl = StubGL.create();
	public Car3DActivity activity;
	public GameView gameView;
	public GLSurfaceView.Renderer renderer;

	/** The host decodes no media: every file the game opens plays as ten minutes of silence. */
	public static void hostMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Follows an activity's last started intent, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Starts the game screen and runs the GL thread's set-up until the main menu is on. */
	public GameHarness start() throws Exception {
		hostMedia();
		return attach(Robolectric.buildActivity(Car3DActivity.class).setup().get());
	}

	public GameHarness attach(Car3DActivity game) throws Exception {
		activity = game;
		gameView = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		renderer = (GLSurfaceView.Renderer) field.get(gameView);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		frames(3, 100);
		return this;
	}

	/** Draws n frames, the clock advancing ms before each. */
	public void frames(int n, long ms) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
			renderer.onDrawFrame(gl);
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap (down, then up) at a point of the 800x480 game space. */
	public void tap(float x, float y) {
		float sx = x * gameView.getWidth() / 800.0F;
		float sy = y * gameView.getHeight() / 480.0F;
		long now = SystemClock.uptimeMillis();
		gameView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		gameView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		frames(1, 50);
	}

	public static void sleep(Duration duration) {
		ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
