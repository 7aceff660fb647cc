package com.syvavel.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Screens of one flow, kept so they can be closed together.
 */
public class ActivityApplication {

	private static final ActivityApplication INSTANCE = new ActivityApplication();

	private final List<Activity> activities = new LinkedList<Activity>();

	public static ActivityApplication getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

}
