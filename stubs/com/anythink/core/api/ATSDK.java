// Stand-in for the ad SDK's set-up calls; no ad network is reached, so it only logs them.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK
{
	static final String TAG = "ATSDK";

	public static void setNetworkLogDebug(boolean debug) { Log.d(TAG, "network log debug " + debug); }
	public static String getSDKVersionName() { return "stand-in"; }
	public static void integrationChecking(Context context) { Log.d(TAG, "integration checked for " + context.getPackageName()); }
	public static void init(Context context, String appId, String appKey) { Log.d(TAG, "init " + appId); }
}
