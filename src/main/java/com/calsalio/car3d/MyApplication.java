package com.calsalio.car3d;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

	private List activities = new LinkedList();
	private static MyApplication instance;

	private MyApplication() {
	}

	/**
	 * Creates its own object on the first call. Registered activities are held weakly, so a
	 * finished one can be collected.
	 */
	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}

	public final void registerActivity(Activity activity) {
		activities.add(new WeakReference(activity));
	}
}
