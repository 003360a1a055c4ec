// Stand-in for the AppTrack tracking SDK: nothing is sent; it logs what it would report.
package com.yhgame.track;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppTrack
{
	public static void trackEvent(Context context, String event, Map<String, String> parameters) { Log.d("AppTrack", "trackEvent " + event + " " + parameters); }
}
