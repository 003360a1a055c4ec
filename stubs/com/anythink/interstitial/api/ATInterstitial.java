// Stand-in for the ad SDK's interstitial: played through, it shows, starts and ends its video and closes.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAd;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATAd
{
	private ATInterstitialListener listener;

	public ATInterstitial(Context context, String placementId) { super(context, placementId); }

	public void setAdListener(ATInterstitialListener listener) { this.listener = listener; }

	@Override protected void loaded() { listener.onInterstitialAdLoaded(); }
	@Override protected void loadFailed(AdError error) { listener.onInterstitialAdLoadFail(error); }
	@Override protected void playFailed(AdError error) { listener.onInterstitialAdVideoError(error); }
	/**
	 * All four fire at once here; in the real SDK, close waits for the user.
	 */
	@Override protected void play(ATAdInfo info)
	{
		listener.onInterstitialAdShow(info);
		listener.onInterstitialAdVideoStart(info);
		listener.onInterstitialAdVideoEnd(info);
		listener.onInterstitialAdClose(info);
	}
}
