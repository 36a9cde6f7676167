package com.calsalio.car3d;

import android.content.Context;

import com.calsalio.car3d.view.BaseRenderer;
import com.calsalio.car3d.view.GameView;

import javax.microedition.khronos.opengles.GL10;

/**
 * GameView's renderer. It hands the GL surface to both scenes, menu first, whose texture loads
 * count Car3DActivity.loadProgress up to 100, and draws the scene of GameView.screenState:
 * 3 the menu, 2 the race; while loading (1) the screen stays clear.
 */
final class GlRenderer extends BaseRenderer {
	GlRenderer(Context context, GameView gameView) {
		com.calsalio.car3d.engine.BaseRenderer.context = context;
	}

	@Override
	public void setupGl(GL10 gl) {
		com.calsalio.car3d.engine.BaseRenderer.glContext = gl;
		gl.glClearColor(0, 0, 0, 1);
		GameView.menuScene.loadTextures(gl);
		GameView.raceScene.loadTextures(gl);
	}

	@Override
	public void resize(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void drawFrame(GL10 gl) {
		if (GameView.screenState == 3) {
			GameView.menuScene.onDrawFrame(gl);
		} else if (GameView.screenState == 2) {
			GameView.raceScene.onDrawFrame(gl);
		} else {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		}
	}
}
