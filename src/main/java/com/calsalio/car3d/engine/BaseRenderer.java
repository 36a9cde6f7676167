package com.calsalio.car3d.engine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.os.SystemClock;

import com.calsalio.car3d.Sprite;
import com.calsalio.car3d.engine.text.TextRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The base of the two scenes, the menu and the race. They share the frame clock, the GL handle,
 * the sprite atlas and the 800x480 game space, so all of it is static.
 */
public abstract class BaseRenderer {
	/** Set by GlRenderer: the context the scenes load their images, sounds and fonts from. */
	public static Context context;
	public static GL10 glContext;
	public static final SpriteAtlas sprites = new SpriteAtlas();
	/** Lower display quality: no fog and no sky. */
	public static boolean lowEnd = false;
	/** Last play time of each gated sound or action, in ms. */
	public static final long[] lastPlayTimes = new long[11];
	public static final int viewWidth = 800;
	public static final int viewHeight = 480;
	/** Time since the last frame in frames at 30 fps, so 1 at that rate. */
	public static float frameDelta = 1.0F;
	/** Ms into the current tick of the countdown clock. */
	public static long tickMillis = 0L;
	public static int countdownTick = 0;
	public static int countdownPhase = 0;
	private static long lastFrameMs = 0L;

	public abstract void onDrawFrame(GL10 gl);

	/** Loads the scene's textures on a new GL surface. */
	public abstract void loadTextures(GL10 gl);

	/**
	 * Advances the frame clock. A tick lasts a second; after tick 59 the clock starts again at 0
	 * in the next phase. A frame counts at most 66 ms, so a long load does not skip ticks.
	 */
	public static void updateCountdown() {
		long now = SystemClock.uptimeMillis();
		long elapsed = Math.max(0L, Math.min(66L, now - lastFrameMs));
		lastFrameMs = now;
		frameDelta = elapsed * 30.0F / 1000.0F;
		tickMillis += elapsed;
		if (tickMillis >= 1000L) {
			tickMillis -= 1000L;
			countdownTick++;
			if (countdownTick >= 60) {
				countdownTick = 0;
				countdownPhase++;
			}
		}
	}

	/** 3D perspective over the game space. */
	public void applyCamera(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 60.0F, (float) viewWidth / viewHeight, 0.5F, 400.0F);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** 2D drawing in the 800x480 game space, origin top-left. */
	public void applyViewport(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0F, viewWidth, viewHeight, 0.0F, -1.0F, 1.0F);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Makes a texture of a drawable and returns its GL name. */
	public int createTexture(int res) {
		return Sprite.upload(glContext, BitmapFactory.decodeResource(context.getResources(), res), 0);
	}

	/** A number padded with zeros to the given digits; align 0 left, 1 centre, 2 right of x. */
	public static void drawValue(int value, int digits, int x, int y, int style, int align) {
		StringBuilder text = new StringBuilder().append(Math.max(value, 0));
		while (text.length() < digits) {
			text.insert(0, '0');
		}
		TextRenderer.drawDigits(glContext, text.toString(), x, y, style, align);
	}

	/**
	 * A time as m:ss.t; hundredths is the running count of tenths, so its last digit is shown.
	 * Sign 2 puts "+" before it and 3 puts "-".
	 */
	public static void drawTime(int minutes, int seconds, int hundredths, int x, int y, int style, int align, int sign) {
		String text = (sign == 2 ? "+" : sign == 3 ? "-" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds
				+ "." + hundredths % 10;
		TextRenderer.drawDigits(glContext, text, x, y, style, align);
	}
}
