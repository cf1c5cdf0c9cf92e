/*
 * Static state shared by every activity: the current activity, screen size and density filled in
 * by BaseActivity, the ad publisher id, a session map, and a stack of started activity classes.
 */
package com.telvador.mobile.lung.activity;

import android.app.Activity;

import java.util.Hashtable;
import java.util.Stack;

public class ActivityContext {
	public static Activity currentActivity = null;
	public static float xdpi;
	public static float ydpi;
    public static int screenWidth;
	public static int screenHeight;
	public static String publisherId = "YOUR_ADMOB_PUBLISHER_ID";
	public static Hashtable<String, Object> sessionContext = new Hashtable<String, Object>();
	public static Stack<Class> activityClasses = new Stack<Class>();
	public static String getPublisherId() {
		return publisherId;
	}
}
