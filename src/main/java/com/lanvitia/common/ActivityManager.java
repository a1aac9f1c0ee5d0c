/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton. The stack is
 * static and exists only after the first addActivity call, so finishActivity relies on an earlier
 * add; it finishes the activity, removes it from the stack and logs the remaining count.
 */
package com.lanvitia.common;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Activity堆栈管理
 * 
 */
public class ActivityManager {

	private static Stack<Activity> activityStack;
	private static ActivityManager instance;

	private ActivityManager() {}

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
		
		Log.d("ActivityManager", "Activity Numbuer : " + activityStack.size());
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}

		activityStack.add(activity);
		
		Log.d("ActivityManager", "Activity Numbuer : " + activityStack.size());
	}
}
