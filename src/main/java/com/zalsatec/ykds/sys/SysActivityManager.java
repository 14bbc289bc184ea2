/*
 * Tracks open activities on two static stacks, a general one and a ctr one, so that groups of
 * screens can be finished together. pushActivity and pushCtrActivity create their stack on first
 * use. The pop-all methods keep taking the top entry, finishing it and removing it until the stack
 * is empty. popAllActivityExceptOne instead stops at the first top entry whose class matches. The
 * stacks are static, so every caller of the getScreenManager singleton shares them.
 */
package com.zalsatec.ykds.sys;

import android.app.Activity;

import java.util.Stack;

public class SysActivityManager {

	private static Stack<Activity> activityStack;

	private static Stack<Activity> ctrStack;

	private static SysActivityManager instance;

	private SysActivityManager() {

	}

	/**
	 * 单一实例
	 */
	public static synchronized SysActivityManager getScreenManager() {
		if (instance == null) {
			instance = new SysActivityManager();
		}
		return instance;
	}

	/**
	 * 退出指定Activity
	 */
	public void popActivity(Stack<Activity> activityStack, Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void popActivity(Activity activity) {
		if (ctrStack != null) {
			if (activity != null) {
				activity.finish();
				ctrStack.remove(activity);
			}
		}
	}

	/**
	 * 获得当前栈顶Activity
	 */
	public Activity currentActivity(Stack<Activity> activityStack) {
		Activity activity = null;
		if (!activityStack.empty())
			activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 将当前Activity推入栈中
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}

		activityStack.add(activity);
	}

	public void popAllActivityExceptOne(Class<?> cls) {
		if (activityStack == null) {
			return;
		}
		// Stops at a match counted from the top. For example, stack [A, B, C] with cls B finishes
		// C and leaves [A, B]; if nothing matches, every entry is finished.
		while (true) {
			Activity activity = currentActivity(activityStack);
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activityStack, activity);
		}
	}

	/**
	 * 退出栈中所有Activity
	 */
	public void popAllActivity() {
		if (activityStack != null) {
			while (true) {
				Activity activity = currentActivity(activityStack);
				if (activity == null) {
					break;
				}
				popActivity(activityStack, activity);
			}
		}

	}

	/**
	 * 将当前Activity推入栈中
	 */
	public void pushCtrActivity(Activity activity) {
		if (ctrStack == null) {
			ctrStack = new Stack<Activity>();
		}
		ctrStack.add(activity);
	}

	/**
	 * 退出栈中所有Activity
	 */
	public void popAllCtrActivity() {
		if (ctrStack != null) {
			while (true) {
				Activity activity = currentActivity(ctrStack);
				if (activity == null) {
					break;
				}
				popActivity(ctrStack, activity);
			}
		}

	}

}
