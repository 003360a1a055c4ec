// Stand-in for the ad SDK's loading and showing, shared by the rewarded, interstitial and splash stand-ins.
// No ad network is reached: a load answers later on the main looper, failing while the device has no network,
// and a shown ad plays through at once.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class ATAd
{
	private final Context context;
	protected final String placementId;
	private boolean ready;

	protected ATAd(Context context, String placementId)
	{
		this.context = context;
		this.placementId = placementId;
	}

	// Callable from any thread; without a placement id or a network there is no ad to load.
	public void load()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (placementId == null || placementId.isEmpty()) {
				loadFailed(new AdError("no placement id"));
			} else if (network == null || !network.isConnected()) {
				loadFailed(new AdError(placementId + ": no network"));
			} else {
				ready = true;
				loaded();
			}
		});
	}

	public boolean isAdReady() { return ready; }

	// A shown ad is used up; over an activity that is finishing its play fails.
	public void show(Activity activity)
	{
		ready = false;
		if (activity.isFinishing()) playFailed(new AdError(placementId + ": activity is finishing"));
		else play(new ATAdInfo());
	}

	protected abstract void loaded();
	protected abstract void loadFailed(AdError error);
	protected abstract void playFailed(AdError error);
	protected abstract void play(ATAdInfo info);
}
