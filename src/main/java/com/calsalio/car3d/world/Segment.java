package com.calsalio.car3d.world;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One segment of the track: where it starts, which way it runs there (yaw and pitch, in
 * degrees) and how much it turns and climbs along its length, with what stands on it.
 */
public final class Segment {
	public final ArrayList<Car> vehicles = new ArrayList<Car>();
	public float yawSpan;
	public float pitchSpan;
	final int index;
	final float x;
	final float y;
	final float z;
	final float yaw;
	final float pitch;
	Segment next;
	FloatBuffer road;
	float[] fog;

	Segment(int index, float x, float y, float z, float yaw, float pitch) {
		this.index = index;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public float yawAt(float progress) {
		return yaw + yawSpan * progress;
	}

	public float pitchAt(float progress) {
		return pitch + pitchSpan * progress;
	}

	public float[] fogColor() {
		return fog;
	}

	/** Moves the origin to a point of the segment, facing along it. */
	private void place(GL10 gl, float progress, float lane) {
		double yawRad = Math.toRadians(yawAt(progress));
		gl.glTranslatef(x + (next.x - x) * progress + (float) Math.cos(yawRad) * lane,
				y + (next.y - y) * progress, z + (next.z - z) * progress - (float) Math.sin(yawRad) * lane);
		gl.glRotatef(yawAt(progress), 0, 1, 0);
		gl.glRotatef(pitchAt(progress), 1, 0, 0);
	}

	/** The camera of a car on the segment, looking along its heading. */
	public void applyView(GL10 gl, float progress, float lane, float heading, float tilt, float wobble, float roll) {
		double yawRad = Math.toRadians(yawAt(progress));
		gl.glRotatef(-tilt - wobble * 20.0F * (float) Math.sin(progress * 40.0F), 0, 0, 1);
		gl.glRotatef(roll - pitchAt(progress), 1, 0, 0);
		gl.glRotatef(-yawAt(progress) - heading, 0, 1, 0);
		gl.glTranslatef(-(x + (next.x - x) * progress + (float) Math.cos(yawRad) * lane), -(y + (next.y - y) * progress),
				-(z + (next.z - z) * progress - (float) Math.sin(yawRad) * lane));
		Track.setCurrent(index);
	}

	/** A still camera at the start of the segment, for the end of the race. */
	public void applyFinishView(GL10 gl) {
		applyView(gl, 0, 0, 0, 0, 0, 0);
	}

	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Track.roadTexture);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, road);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, Track.roadCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** Pass true draws what lies on the road (pads, item boxes), false what drives on it. */
	public void drawObjects(GL10 gl, boolean pass) {
		for (Car car : vehicles) {
			boolean ground = car.type == CarFactory.boostPad || car.type == CarFactory.itemBox;
			if (ground == pass && (!ground || car.timer <= 0)) {
				gl.glPushMatrix();
				place(gl, car.progress, car.laneOffset);
				car.draw(gl);
				gl.glPopMatrix();
			}
		}
	}
}
