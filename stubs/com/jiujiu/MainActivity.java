// Stand-in for the publisher SDK's start call; it only logs that it was started.
package com.jiujiu;

import android.app.Activity;
import android.util.Log;

public class MainActivity
{
	public static void Start(Activity activity) { Log.d("MainActivity", "publisher SDK started for " + activity.getLocalClassName()); }
}
