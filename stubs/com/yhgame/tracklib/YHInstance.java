// Stand-in for the YH tracking SDK: nothing is sent; it logs what it would report.
package com.yhgame.tracklib;

import android.util.Log;

public class YHInstance
{
	static final String TAG = "YHInstance";
	private static final YHInstance INSTANCE = new YHInstance();

	public static YHInstance getInstance() { return INSTANCE; }

	public void onCreate(YHConfig config) { Log.d(TAG, "onCreate " + config.appId); }

	public void trackEvent(YHEvent event) { Log.d(TAG, "trackEvent " + event.name + " " + event.parameters); }
}
