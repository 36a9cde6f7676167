package com.calsalio.car3d.engine.sound;

/**
 * One loaded sound of the SoundPool.
 */
public final class Sound {
	private final android.media.SoundPool pool;
	private final int soundId;

	Sound(android.media.SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	/** Plays once at the volume (0..1) unless sound is switched off. */
	public void play(float volume) {
		if (SoundPool.isSoundOn()) {
			pool.play(soundId, volume, volume, 1, 0, 1.0F);
		}
	}
}
