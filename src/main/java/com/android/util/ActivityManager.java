/*
 * Keeps one static list of activities in push order, so the last element is treated as the top,
 * and lets callers finish one activity or all of them, for example to exit the app. The list is
 * created lazily by pushActivity, so a push must come before currentActivity or popAllActivity
 * read it.
 */
package com.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现程序退出，管理Actitivity的类
 *
 */
public class ActivityManager {
	private static List<Activity> activities;
	private static ActivityManager instance;

	/**
	 * 
	 * 描述：私有化构造方法
	 */
	private ActivityManager() {
	}

	public static List<Activity> getActivityList() {
		return activities;
	}

	/**
	 * 描述：获取ActivityManager单例对象
	 */
	public static ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public static void setActivityList(List<Activity> activities) {
		ActivityManager.activities = activities;
	}

	// 获取栈顶Activity
	public Activity currentActivity() {
		Activity activity = null;
		if (!activities.isEmpty())
			activity = activities.get(activities.size() - 1);
		return activity;
	}

	/** 
	 * 描述：结束指定的Activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
			activity = null;
		}
	}

	/** 
	 * 描述：结束所有Activity
	 */
	public void popAllActivity() {
		// Walks from the end because popActivity removes the element it finishes, and a forward
		// index would skip the item that shifts into the freed slot.
		for (int i = activities.size() - 1; i >= 0; i--) {
			popActivity(activities.get(i));
		}
	}

	// 添加指定的Activity到Activity列表中
	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		activities.add(activity);
	}

}
