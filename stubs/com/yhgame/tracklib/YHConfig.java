// Stand-in for the YH tracking SDK's settings.
package com.yhgame.tracklib;

import android.content.Context;

public class YHConfig
{
	final String appId;

	public YHConfig(Context context, String appId) { this.appId = appId; }
}
