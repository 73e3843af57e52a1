/*
 * Holds one process-wide instance with a stack of activities that callers push and remove, plus a
 * helper that logs how many there are.
 */
package android.tools.common;

import android.app.Activity;
import android.tools.log.LogPriint;

import java.util.Stack;

/**
 * One stack of the open activities.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Takes the activity off the stack. */
	public void finishActivity(Activity activity) {
		// An activity added twice is still listed once after one call, because remove drops only
		// the first match.
		activityStack.remove(activity);
	}

	public void getSize(String tag) {
		// Logs the count as text at error level under the caller's tag.
		LogPriint.e(tag, String.valueOf(activityStack.size()));
	}
}
