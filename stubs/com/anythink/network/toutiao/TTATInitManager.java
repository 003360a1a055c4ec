// Stand-in for the ad SDK's adapter to one ad network; it only logs its setting.
package com.anythink.network.toutiao;

import android.util.Log;

public class TTATInitManager
{
	private static final TTATInitManager INSTANCE = new TTATInitManager();

	public static TTATInitManager getInstance() { return INSTANCE; }
	public void setIsOpenDirectDownload(boolean open) { Log.d("TTATInitManager", "direct download " + open); }
}
