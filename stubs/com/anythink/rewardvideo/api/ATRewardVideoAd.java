// Stand-in for the ad SDK's rewarded video: played through, it starts, rewards, ends and closes.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAd;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATAd
{
	private ATRewardVideoExListener listener;

	public ATRewardVideoAd(Context context, String placementId) { super(context, placementId); }

	public void setAdListener(ATRewardVideoExListener listener) { this.listener = listener; }

	@Override protected void loaded() { listener.onRewardedVideoAdLoaded(); }
	@Override protected void loadFailed(AdError error) { listener.onRewardedVideoAdFailed(error); }
	@Override protected void playFailed(AdError error) { listener.onRewardedVideoAdPlayFailed(error, new ATAdInfo()); }
	/**
	 * Here all four fire at once; the real SDK waits for playback and the user's close.
	 */
	@Override protected void play(ATAdInfo info)
	{
		listener.onRewardedVideoAdPlayStart(info);
		listener.onReward(info);
		listener.onRewardedVideoAdPlayEnd(info);
		listener.onRewardedVideoAdClosed(info);
	}
}
