// Stand-in for the AppLog tracking SDK: nothing is sent; it logs what it would report.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog
{
	static final String TAG = "AppLog";

	public static void setUserUniqueID(String id) { Log.d(TAG, "user id " + id); }
	public static void onEventV3(String event, JSONObject params) { Log.d(TAG, "event " + event + " " + params); }
	public static void onPause(Context context) { Log.d(TAG, "onPause"); }
	public static void onResume(Context context) { Log.d(TAG, "onResume"); }
}
