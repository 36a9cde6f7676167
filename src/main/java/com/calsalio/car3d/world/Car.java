package com.calsalio.car3d.world;

import com.calsalio.car3d.GameRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A thing on the track: a car, a missile or mine (CarFactory types 5 and 6), a boost pad or an
 * item box. It stands on a segment at a progress (0..1 along it) and a lane offset across the
 * road (0 is the middle, the walls are at +-3.5).
 */
public final class Car {
	public static final int itemMissile = 2;
	public static final int itemMissile2 = 3;
	public static final int itemMine = 4;
	public static final int itemBoost = 5;
	static final float wall = 3.5F;

	public int type;
	public float[] stats;
	public boolean isPlayer;
	public int segmentIndex;
	public Segment segment;
	public float progress;
	public float laneOffset;
	public float speed;
	/** Angle to the road, in degrees; past 50 the car faces the wrong way. */
	public float heading;
	public float tilt;
	public float wobble;
	public float cameraPitch;
	public float fuel = 10.0F;
	public int itemState;
	public Car missile;
	public Car mine;
	public Car activeProjectile;
	public boolean missileActive;
	public Effect effects;
	Model model;
	Model shadow;
	/** Frames left of a stop after a hit; for an item box, until it comes back; for a shot, of its flight. */
	float timer;
	Car target;
	private float travelled;

	/**
	 * Moves the car along the track by its speed and across it by its heading. A throttle of 90
	 * drives it to its top speed (stats[3]) at its acceleration (stats[4]); it turns toward the
	 * steer angle by its handling (stats[1]). Curves push a car outward unless its grip
	 * (stats[2]) holds it; the walls stop it.
	 */
	public void update(float throttle, float steer, float delta) {
		if (timer > 0) {
			timer -= delta;
			speed *= 0.9F;
		} else {
			speed += (stats[3] * throttle / 90.0F - speed) * Math.min(1.0F, stats[4] * 0.25F * delta);
		}
		heading += (steer - heading) * Math.min(1.0F, stats[1] * delta);
		tilt += (steer * 0.3F - tilt) * Math.min(1.0F, 0.2F * delta);
		wobble *= 0.9F;
		float drift = segment.yawSpan * speed * 0.02F * Math.max(0.0F, 1.0F - stats[2]);
		laneOffset += ((float) Math.sin(Math.toRadians(heading)) * speed * 0.5F + drift) * delta;
		if (Math.abs(laneOffset) > wall) {
			laneOffset = Math.signum(laneOffset) * wall;
			hit(10);
		}
		float step = speed * delta * 0.2F;
		advance(step);
		if (isPlayer && GameRenderer.raceMode == 2) {
			travelled += step;
			GameRenderer.score = (int) (10.0F * travelled);
		}
		for (Car box : segment.vehicles.toArray(new Car[0])) {
			if (box.type == CarFactory.itemBox && box.timer <= 0 && touches(box)) {
				box.timer = 300;
				if (itemState == 0) {
					itemState = itemMissile + (int) (4 * Math.random());
				}
			}
		}
		if (!isPlayer && itemState != 0) {
			fireItem("", 100);
		}
		if (missileActive) {
			updateShot(missile, delta);
		}
		if (mine.timer > 0) {
			updateShot(mine, delta);
		}
	}

	private void advance(float step) {
		progress += step;
		while (progress >= 1.0F) {
			progress -= 1.0F;
			moveToSegment(segmentIndex + 1);
		}
	}

	/** A stop of the given frames; the player loses fuel on each. */
	void hit(float frames) {
		if (timer > 0) {
			return;
		}
		timer = frames;
		speed *= 0.5F;
		wobble = 0.15F;
		effects.spawn(CarFactory.crashEffect);
		if (isPlayer) {
			fuel -= 3.0F;
			GameRenderer.booSound.play(1.0F);
		}
	}

	public void moveToSegment(int index) {
		if (segment != null) {
			segment.vehicles.remove(this);
		}
		segmentIndex = index;
		segment = Track.segment(index);
		segment.vehicles.add(this);
	}

	/** Distance along the track to the other, in segments, over the lap line too. */
	float distanceTo(Car other) {
		float d = other.segmentIndex + other.progress - segmentIndex - progress;
		return d - Track.segmentCount * Math.round(d / Track.segmentCount);
	}

	public boolean touches(Car other) {
		return Math.abs(distanceTo(other)) < 0.6F && Math.abs(laneOffset - other.laneOffset) < 1.2F;
	}

	/** Two cars that touch bump apart; the one behind slows down. */
	public boolean collide(Car other) {
		if (!touches(other)) {
			return false;
		}
		Car behind = distanceTo(other) > 0 ? this : other;
		behind.speed *= 0.9F;
		float push = laneOffset < other.laneOffset ? -0.4F : 0.4F;
		laneOffset += push;
		other.laneOffset -= push;
		if (isPlayer || other.isPlayer) {
			GameRenderer.player.fuel -= 1.0F;
			GameRenderer.player.effects.spawn(CarFactory.crashEffect);
		}
		return true;
	}

	/**
	 * Uses the item held in itemState: a missile flies ahead at the next car, a mine is left one
	 * segment behind, a boost lifts the speed over the top. A kind of "item" then gives back the
	 * state passed, any other kind leaves the car without an item.
	 */
	public void fireItem(String kind, int state) {
		if (itemState == itemMissile || itemState == itemMissile2) {
			launch(missile, segmentIndex, progress + 0.7F, 120);
			missile.speed = missile.stats[3];
			missileActive = true;
			target = carAhead();
			GameRenderer.missileSound.play(1.0F);
		} else if (itemState == itemMine) {
			launch(mine, segmentIndex - 1, progress, 600);
			GameRenderer.mineSound.play(1.0F);
		} else if (itemState == itemBoost) {
			speed = stats[3] + 0.7F;
			GameRenderer.boostSound.play(1.0F);
		}
		itemState = "item".equals(kind) ? state : 0;
	}

	private void launch(Car shot, int index, float at, int frames) {
		shot.itemState = itemState;
		shot.laneOffset = laneOffset;
		shot.progress = 0;
		shot.timer = frames;
		shot.moveToSegment(index);
		shot.advance(at);
		activeProjectile = shot;
	}

	private Car carAhead() {
		Car ahead = null;
		for (Car car : GameRenderer.cars) {
			float d = distanceTo(car);
			if (car != this && d > 0 && d < 15 && (ahead == null || d < distanceTo(ahead))) {
				ahead = car;
			}
		}
		return ahead;
	}

	/** A live missile flies, a mine lies; either stops the first car it touches. */
	private void updateShot(Car shot, float delta) {
		shot.timer -= delta;
		if (shot == missile) {
			if (target != null) {
				shot.laneOffset += (target.laneOffset - shot.laneOffset) * Math.min(1.0F, 0.2F * delta);
			}
			shot.advance(shot.speed * delta * 0.2F);
		}
		for (Car car : GameRenderer.cars) {
			if ((car != this || shot == mine) && shot.touches(car)) {
				car.hit(shot.itemState == itemMissile2 ? 45 : 25);
				GameRenderer.explodeSound.play(1.0F);
				shot.timer = 0;
			}
		}
		if (shot.timer <= 0) {
			shot.segment.vehicles.remove(shot);
			missileActive &= shot != missile;
		}
	}

	void draw(GL10 gl) {
		gl.glRotatef(heading, 0, 1, 0);
		gl.glRotatef(isPlayer ? -cameraPitch : 0, 1, 0, 0);
		gl.glRotatef(-tilt * 0.1F, 0, 0, 1);
		if (shadow != null) {
			shadow.draw(gl);
		}
		model.draw(gl);
		if (effects != null) {
			effects.draw(gl);
		}
	}
}
