package com.calsalio.car3d.engine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.calsalio.car3d.Sprite;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text as textures rendered with Canvas. Each text is rendered once per size and style and
 * kept. The style index picks the colour; digits get their size from the style too.
 */
public final class TextRenderer {
	public static boolean fontsLoaded = false;
	private static final int[] colours = { 0xFFFFFFFF, 0xFFFFD200, 0xFF50E0FF, 0xFFE0E0E0, 0xFFFFFFFF,
			0xFFFF5A3C, 0xFF7CFF5A, 0xFFFFA030 };
	private static final HashMap<String, Sprite> cache = new HashMap<String, Sprite>();
	private static Typeface digitFont;
	private static Typeface textFont;

	/** The first font draws digits, the second other text. */
	public static void loadFonts(FontSource digits, FontSource text) {
		digitFont = digits.load();
		textFont = text.load();
		fontsLoaded = true;
	}

	public static void draw(GL10 gl, String text, int x, int y, int size, int style) {
		drawText(gl, text, x, y, size, style, 0);
	}

	/** Align 0 puts the text's left edge at x, 1 its centre, 2 its right edge. */
	public static void drawText(GL10 gl, String text, int x, int y, int size, int style, int align) {
		Sprite sprite = cacheText(gl, text, size, style, align);
		sprite.drawAt(gl, x - sprite.width * align / 2, y);
	}

	public static void drawNumber(GL10 gl, int number, int x, int y, int style) {
		drawDigits(gl, String.valueOf(number), x, y, style, 0);
	}

	/** Draws digits and time signs one glyph at a time, so changing numbers need no new textures. */
	public static void drawDigits(GL10 gl, String text, int x, int y, int style, int align) {
		Sprite[] glyphs = new Sprite[text.length()];
		int width = 0;
		for (int i = 0; i < glyphs.length; i++) {
			char c = text.charAt(i);
			glyphs[i] = c >= '0' && c <= '9' ? cacheDigit(gl, c - '0', style)
					: cacheText(gl, String.valueOf(c), digitSize(style), style, 0);
			width += glyphs[i].width;
		}
		x -= width * align / 2;
		for (Sprite glyph : glyphs) {
			glyph.drawAt(gl, x, y);
			x += glyph.width;
		}
	}

	private static int digitSize(int style) {
		return 16 + 4 * style;
	}

	public static Sprite cacheDigit(GL10 gl, int digit, int style) {
		return render(gl, String.valueOf(digit), digitSize(style), style, digitFont);
	}

	public static Sprite cacheText(GL10 gl, String text, int size, int style, int align) {
		return render(gl, text, size, style, textFont);
	}

	private static Sprite render(GL10 gl, String text, int size, int style, Typeface font) {
		String key = text + "\u0000" + size + "\u0000" + style + "\u0000" + (font == digitFont);
		Sprite sprite = cache.get(key);
		if (sprite == null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(font);
			paint.setTextSize(size);
			paint.setColor(colours[Math.abs(style) % colours.length]);
			int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
			int height = size + size / 4;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawText(text, 0, size, paint);
			sprite = new Sprite(gl, width, height, bitmap, 0, width, height);
			cache.put(key, sprite);
		}
		return sprite;
	}
}
