package com.calsalio.car3d.engine;

import com.calsalio.car3d.Sprite;

import java.util.HashMap;

/**
 * Named images with a default place in the game space, loaded once and drawn by name.
 */
public final class SpriteAtlas {
	private final HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();
	private final HashMap<String, int[]> places = new HashMap<String, int[]>();

	/** Loads a drawable as the named image, w x h in size, placed at (x, y) by default. */
	public void putSprite(String name, int res, int x, int y, int w, int h) {
		putTexture(name, new Sprite(BaseRenderer.glContext, w, h,
				BaseRenderer.context.getResources().openRawResource(res)));
		places.put(name, new int[] { x, y });
	}

	public void putTexture(String name, Sprite sprite) {
		sprites.put(name, sprite);
		places.put(name, new int[2]);
	}

	public Sprite get(String name) {
		return sprites.get(name);
	}

	public void draw(String name) {
		int[] place = places.get(name);
		draw(name, place[0], place[1]);
	}

	/** Draws the named image with its top-left corner at (x, y). */
	public void draw(String name, int x, int y) {
		sprites.get(name).drawAt(BaseRenderer.glContext, x, y);
	}
}
