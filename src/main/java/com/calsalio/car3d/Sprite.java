package com.calsalio.car3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured w x h quad. The texture comes from an image stream or a slice of a bitmap and may
 * be smaller than the quad, which stretches it.
 */
public final class Sprite {
	private static final FloatBuffer texCoords = floats(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	public final int[] textureIds = new int[1];
	public final int width;
	public final int height;
	private final FloatBuffer vertices;

	public Sprite(GL10 gl, int width, int height, InputStream in) {
		this(gl, width, height, in, (byte) 0);
	}

	/** A filter of 1 samples the texture nearest, 0 smooths it. */
	public Sprite(GL10 gl, int width, int height, InputStream in, byte filter) {
		this(gl, width, height, decode(in), filter);
	}

	/** Reads the image and closes its stream. */
	private static Bitmap decode(InputStream in) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			// the image is already read
		}
		return bitmap;
	}

	/** Takes the sliceWidth x sliceHeight part of the bitmap at (x, 0). */
	public Sprite(GL10 gl, int width, int height, Bitmap bitmap, int x, int sliceWidth, int sliceHeight) {
		this(gl, width, height, Bitmap.createBitmap(bitmap, x, 0, sliceWidth, sliceHeight), (byte) 0);
	}

	private Sprite(GL10 gl, int width, int height, Bitmap bitmap, byte filter) {
		this.width = width;
		this.height = height;
		vertices = floats(new float[] { 0, 0, width, 0, 0, height, width, height });
		textureIds[0] = upload(gl, bitmap, filter);
	}

	/** A direct buffer of the values, as GL's pointer calls take them. */
	public static FloatBuffer floats(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/** Uploads the bitmap as an RGBA texture and returns its GL name. */
	public static int upload(GL10 gl, Bitmap bitmap, int filter) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4);
		for (int c : argb) {
			rgba.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >>> 24));
		}
		rgba.position(0);
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		int mode = filter == 1 ? GL10.GL_NEAREST : GL10.GL_LINEAR;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, mode);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, mode);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
		return ids[0];
	}

	/** Draws the quad with its top-left corner at the current origin. */
	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void drawAt(GL10 gl, int x, int y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0F);
		draw(gl);
		gl.glPopMatrix();
	}
}
