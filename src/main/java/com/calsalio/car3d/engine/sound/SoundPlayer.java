package com.calsalio.car3d.engine.sound;

/**
 * A playing stream of the SoundPool whose playback rate can follow the game.
 */
public final class SoundPlayer {
	private final android.media.SoundPool pool;
	private final int streamId;

	SoundPlayer(android.media.SoundPool pool, int streamId) {
		this.pool = pool;
		this.streamId = streamId;
	}

	public void stop() {
		pool.stop(streamId);
	}

	/** 1 is normal speed; Android takes 0.5 to 2. */
	public void setRate(float rate) {
		pool.setRate(streamId, rate);
	}

	public void reset() {
		pool.setRate(streamId, 1.0F);
	}
}
