/*
 * Keeps one shared instance that collects registered activities on a stack, in the order
 * addActivity is called.
 */
package com.vallelor.ms.assistant;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that register here.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
