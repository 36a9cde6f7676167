package com.calsalio.car3d.world;

import android.content.Context;

import com.calsalio.car3d.CarConstants;
import com.calsalio.car3d.GameRenderer;
import com.calsalio.car3d.R;
import com.calsalio.car3d.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Makes the cars by type: 0-4 the cars, 5 missile, 6 mine, 7-8 the cars 5 and 6. Each type is
 * a box mesh painted with its CarConstants.carImages body over a flat shadow.
 */
public final class CarFactory {
	public static final float[][] stats = CarConstants.carSpecs;
	static final int boostPad = 9;
	static final int itemBox = 10;
	public static Effect crashEffect;
	public static Effect wreckEffect;
	private static Model[] models;
	private static Model[] shadows;

	public static void init(GL10 gl, Context context) {
		models = new Model[stats.length];
		shadows = new Model[stats.length];
		for (int type = 0; type < stats.length; type++) {
			int[] images = CarConstants.carImages[type];
			boolean car = type < 5 || type > 6;
			models[type] = car ? new Model(1.6F, 0.9F, 3.2F, texture(gl, context, images[1]))
					: new Model(0.5F, 0.5F, 1.2F, texture(gl, context, images[1]));
			shadows[type] = new Model(car ? 1.9F : 0.7F, 0.02F, car ? 3.6F : 1.4F, texture(gl, context, images[0]));
		}
		crashEffect = new Effect(new Model(0.3F, 0.3F, 0.3F, texture(gl, context, R.drawable.eau2)), 6, 10);
		wreckEffect = new Effect(new Model(0.5F, 0.5F, 0.5F, texture(gl, context, CarConstants.carImages[6][2])), 10, 20);
	}

	static int texture(GL10 gl, Context context, int res) {
		return new Sprite(gl, 1, 1, context.getResources().openRawResource(res)).textureIds[0];
	}

	public static Car create(int type) {
		Car car = new Car();
		car.type = type;
		car.stats = stats[type].clone();
		car.model = models[type];
		car.shadow = shadows[type];
		car.effects = new Effect(null, 0, 0);
		return car;
	}

	/** Back to a standing start where the car is, without items or shots, for a rebuilt track. */
	public static void reset(Car car) {
		car.speed = 0;
		car.progress = 0;
		car.heading = 0;
		car.tilt = 0;
		car.wobble = 0;
		car.timer = 0;
		car.itemState = 0;
		car.missileActive = false;
		car.effects.clear();
	}

	/** Moves the particles of every car of the race one step on. */
	public static void updateEffects() {
		for (Car car : GameRenderer.cars) {
			car.effects.update();
		}
	}
}
