// Stand-in for the ad SDK's loading and showing, shared by the rewarded, interstitial and splash stand-ins.
// No ad network is reached: a load answers later on the main looper, and a shown ad plays through at once.
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class ATAd
{
	protected final String placementId;
	private boolean ready;

	protected ATAd(String placementId) { this.placementId = placementId; }

	// Callable from any thread; without a placement id there is no ad to load.
	public void load()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (placementId == null || placementId.isEmpty()) {
				loadFailed(new AdError("no placement id"));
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
