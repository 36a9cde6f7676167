package com.calsalio.car3d.world;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured box standing on its base, centred on the origin: the placeholder mesh of cars,
 * projectiles, pads, item boxes, particles and the sky.
 */
public final class Model {
	private static final float[][] faces = {
			{ -1, 0, 1, 1, 0, 1, -1, 1, 1, 1, 1, 1 }, { 1, 0, -1, -1, 0, -1, 1, 1, -1, -1, 1, -1 },
			{ -1, 0, -1, -1, 0, 1, -1, 1, -1, -1, 1, 1 }, { 1, 0, 1, 1, 0, -1, 1, 1, 1, 1, 1, -1 },
			{ -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1 }, { -1, 0, -1, 1, 0, -1, -1, 0, 1, 1, 0, 1 } };
	private static final int[] strip = { 0, 1, 2, 2, 1, 3 };
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;
	final int textureId;

	/** width and length across the box, height up from its base, along -y as the race camera looks. */
	Model(float width, float height, float length, int textureId) {
		this.textureId = textureId;
		vertices = buffer(36 * 3);
		texCoords = buffer(36 * 2);
		for (float[] face : faces) {
			for (int i : strip) {
				vertices.put(face[i * 3] * width / 2).put(face[i * 3 + 1] * -height).put(face[i * 3 + 2] * length / 2);
				texCoords.put(i & 1).put(i >> 1);
			}
		}
		vertices.position(0);
		texCoords.position(0);
	}

	private static FloatBuffer buffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
	}
}
