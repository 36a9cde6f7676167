package com.calsalio.car3d.world;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL handle of the race scene, for world code that runs outside a draw call.
 */
public final class GlHelper {
	public static GL10 gl;
}
