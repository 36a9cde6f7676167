package com.calsalio.car3d.world;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particles around a car. A template (CarFactory.crashEffect, wreckEffect) names the particle
 * model, how many it throws and how long they last; a car's effects spawn copies of it.
 */
public final class Effect {
	private final Model model;
	private final int count;
	private final int life;
	private Model current;
	/** x, height (drawn along -y), z, speed x, speed up, speed z, age left of each particle. */
	private final ArrayList<float[]> particles = new ArrayList<float[]>();

	Effect(Model model, int count, int life) {
		this.model = model;
		this.count = count;
		this.life = life;
	}

	public void spawn(Effect template) {
		current = template.model;
		for (int i = 0; i < template.count; i++) {
			particles.add(new float[] { 0, 0.5F, 0, (float) Math.random() - 0.5F, 0.3F * (float) Math.random(),
					(float) Math.random() - 0.5F, template.life });
		}
	}

	/** One step of 50 ms: particles fly, fall and age. */
	void update() {
		for (int i = particles.size() - 1; i >= 0; i--) {
			float[] p = particles.get(i);
			p[0] += p[3] * 0.2F;
			p[1] = Math.max(0, p[1] + p[4]);
			p[2] += p[5] * 0.2F;
			p[4] -= 0.05F;
			if (--p[6] <= 0) {
				particles.remove(i);
			}
		}
	}

	void clear() {
		particles.clear();
	}

	void draw(GL10 gl) {
		for (float[] p : particles) {
			gl.glPushMatrix();
			gl.glTranslatef(p[0], -p[1], p[2]);
			current.draw(gl);
			gl.glPopMatrix();
		}
	}
}
