/*
 * Process-wide singleton list of live activities, used to finish one activity, one class of them,
 * all of them, or all but one class. Each bulk method iterates over a copy, because
 * finishActivity(Activity) removes entries while the loop runs.
 */
package com.galravex.frame.tools.system;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the app, in the order they were created. BaseActivity adds each one in
 * onCreate and removes it in onDestroy.
 */
public class ActivityManagerUtil {

	private static ActivityManagerUtil instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private ActivityManagerUtil() {
	}

	/**
	 * Created on first call; synchronized so two threads cannot each create one.
	 */
	public static synchronized ActivityManagerUtil getInstance() {
		if (instance == null) {
			instance = new ActivityManagerUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the activity and finishes it unless it is finishing already.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// The isFinishing check avoids calling finish a second time on an activity that is
			// already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every open activity of exactly this class.
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class match, so activities of subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/**
	 * Finishes every open activity except those of the given class.
	 */
	public void remainActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class equality, so activities of a subclass of cls are finished too.
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
