package com.calsalio.car3d.world;

import com.calsalio.car3d.R;
import com.calsalio.car3d.Sprite;
import com.calsalio.car3d.engine.BaseRenderer;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The race track: a closed loop of segments built from a layout. Each layout is half the loop,
 * runs of {segments, turn per segment, climb per segment} in degrees; the second half repeats
 * the first, so the loop closes.
 */
public final class Track {
	public static final int viewDepth = 20;
	static final float segmentLength = 10.0F;
	static final float roadHalfWidth = 4.0F;
	private static final int[][][] layouts = {
			{ { 20, 0, 0 }, { 20, 9, 0 } },
			{ { 15, 0, 0 }, { 10, 9, 0 }, { 10, 0, 0 }, { 10, 9, 0 } },
			{ { 10, 0, 1 }, { 20, 0, -1 }, { 10, 0, 1 }, { 20, 9, 0 } },
			{ { 10, 0, 0 }, { 10, 18, 0 }, { 10, 0, 0 } },
			{ { 25, 0, 0 }, { 30, 6, 0 } },
			{ { 10, 0, 0 }, { 10, -9, 0 }, { 10, 9, 0 }, { 20, 9, 0 } },
			{ { 8, 0, 2 }, { 16, 0, -2 }, { 8, 0, 2 }, { 10, 0, 0 }, { 20, 9, 0 } },
			{ { 20, 0, 0 }, { 15, 12, 0 } } };
	private static final float[][] fogColors = { { 0.6F, 0.7F, 0.9F, 1 }, { 0.8F, 0.7F, 0.5F, 1 },
			{ 0.5F, 0.6F, 0.5F, 1 }, { 0.3F, 0.3F, 0.4F, 1 } };
	static final FloatBuffer roadCoords = Sprite.floats(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	static int roadTexture;
	private static int skyTexture;
	private static int padTexture;
	private static int boxTexture;
	public static int segmentCount;
	public static boolean showSky;
	public static Model skyModel;
	/** 2 on the tracks of sharp turns, where the car keeps its line more loosely. */
	public static int handlingLevel;
	public static Car[] boostPads;
	private static Segment[] segments;
	private static final ArrayList<Car> itemBoxes = new ArrayList<Car>();
	private static int current = -1;

	public static void loadTextures(GL10 gl) {
		roadTexture = texture(gl, R.drawable.track_road);
		skyTexture = texture(gl, R.drawable.track_sky);
		padTexture = texture(gl, R.drawable.it_jiasu_ico);
		boxTexture = texture(gl, R.drawable.track_box);
	}

	private static int texture(GL10 gl, int res) {
		return CarFactory.texture(gl, BaseRenderer.context, res);
	}

	/** Builds track 0..7: its segments, three boost pads and two rows of item boxes. */
	public static void load(int trackIndex, GL10 gl) {
		int[][] half = layouts[trackIndex];
		int halfCount = 0;
		for (int[] run : half) {
			halfCount += run[0];
		}
		segmentCount = 2 * halfCount;
		segments = new Segment[segmentCount];
		float x = 0, y = 0, z = 0, yaw = 0, pitch = 0;
		int i = 0;
		for (int round = 0; round < 2; round++) {
			for (int[] run : half) {
				for (int n = 0; n < run[0]; n++, i++) {
					Segment segment = new Segment(i, x, y, z, yaw, pitch);
					segment.yawSpan = run[1];
					segment.pitchSpan = run[2];
					segment.fog = fogColors[trackIndex % fogColors.length];
					segments[i] = segment;
					double midYaw = Math.toRadians(yaw + run[1] / 2.0F);
					double midPitch = Math.toRadians(pitch + run[2] / 2.0F);
					x += segmentLength * Math.sin(midYaw) * Math.cos(midPitch);
					y -= segmentLength * Math.sin(midPitch);
					z += segmentLength * Math.cos(midYaw) * Math.cos(midPitch);
					yaw += run[1];
					pitch += run[2];
				}
			}
		}
		for (Segment segment : segments) {
			Segment next = segments[(segment.index + 1) % segmentCount];
			segment.next = next;
			segment.road = Sprite.floats(new float[] { edge(segment, -1, 0), segment.y, edge(segment, -1, 2),
					edge(segment, 1, 0), segment.y, edge(segment, 1, 2), edge(next, -1, 0), next.y, edge(next, -1, 2),
					edge(next, 1, 0), next.y, edge(next, 1, 2) });
		}
		handlingLevel = trackIndex == 3 || trackIndex == 7 ? 2 : 1;
		showSky = !BaseRenderer.lowEnd;
		skyModel = new Model(300, 150, 300, skyTexture);
		boostPads = new Car[3];
		for (int p = 0; p < 3; p++) {
			boostPads[p] = thing(CarFactory.boostPad, new Model(2.0F, 0.05F, 4.0F, padTexture), segmentCount * (p + 1) / 4,
					(p - 1) * 1.5F);
		}
		itemBoxes.clear();
		for (int row = 0; row < 2; row++) {
			for (int lane = -1; lane <= 1; lane++) {
				itemBoxes.add(thing(CarFactory.itemBox, new Model(1.0F, 1.0F, 1.0F, boxTexture),
						segmentCount * (2 * row + 1) / 4 + 5, lane * 2.0F));
			}
		}
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_START, 60.0F);
		gl.glFogf(GL10.GL_FOG_END, segmentLength * viewDepth);
		current = -1;
	}

	/** The x (axis 0) or z (axis 2) of the road's left (-1) or right (1) edge at a segment start. */
	private static float edge(Segment segment, int side, int axis) {
		double yawRad = Math.toRadians(segment.yaw);
		return axis == 0 ? segment.x + side * roadHalfWidth * (float) Math.cos(yawRad)
				: segment.z - side * roadHalfWidth * (float) Math.sin(yawRad);
	}

	private static Car thing(int type, Model model, int index, float lane) {
		Car thing = new Car();
		thing.type = type;
		thing.model = model;
		thing.progress = 0.5F;
		thing.laneOffset = lane;
		thing.moveToSegment(index);
		return thing;
	}

	/** Any index, wrapping around the loop, below 0 too. */
	public static Segment segment(int i) {
		return segments[Math.floorMod(i, segmentCount)];
	}

	public static void setCurrent(int i) {
		current = Math.floorMod(i, segmentCount);
	}

	/** Once a frame: taken item boxes count down to coming back; the fog takes the colour of the camera's segment. */
	public static void update() {
		for (Car box : itemBoxes) {
			box.timer -= BaseRenderer.frameDelta;
		}
		if (current >= 0) {
			GlHelper.gl.glFogfv(GL10.GL_FOG_COLOR, segments[current].fogColor(), 0);
		}
	}
}
