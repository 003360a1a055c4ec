// Stand-in for the ad SDK's splash ad: its ad is a placeholder, one solid colour with the word "Ad",
// dismissed after a few seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAd;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd extends ATAd
{
	/**
	 * Fixed at three seconds with no skip control, whereas the real SDK's splash ad can be skipped
	 * by the user before its countdown ends.
	 */
	static final long SHOWN_MILLIS = 3000;
	private final ATSplashAdListener listener;
	private ViewGroup container;

	public ATSplashAd(Context context, String placementId, ATSplashAdListener listener)
	{
		super(context, placementId);
		this.listener = listener;
	}

	public void show(Activity activity, ViewGroup container)
	{
		this.container = container;
		show(activity);
	}

	@Override protected void loaded() { listener.onAdLoaded(); }
	@Override protected void loadFailed(AdError error) { listener.onNoAdError(error); }
	@Override protected void playFailed(AdError error) { listener.onNoAdError(error); }
	@Override protected void play(ATAdInfo info)
	{
		TextView ad = new TextView(container.getContext());
		ad.setText("Ad");
		ad.setTextSize(48);
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
		container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			container.removeView(ad);
			listener.onAdDismiss();
		}, SHOWN_MILLIS);
	}
}
