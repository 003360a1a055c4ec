package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * Shows the splash ad for the intent's "placementId" over the player, and closes when the ad is
 * dismissed or when no ad can be had.
 */
public class SplashAdShowActivity extends Activity
{
	protected ATSplashAd mSplashAd;

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String placementId = getIntent().getStringExtra("placementId");
		Log.d("222","SplashAdShowActivity placementId="+placementId);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		mSplashAd = new ATSplashAd(this, placementId, new ATSplashAdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("222","splash onAdLoaded");
				mSplashAd.show(SplashAdShowActivity.this, container);
			}
			@Override
			public void onNoAdError(AdError adError) {
				Log.d("222","splash onNoAdError "+adError);
				finish();
			}
			@Override
			public void onAdDismiss() {
				Log.d("222","splash onAdDismiss");
				finish();
			}
		});
		mSplashAd.load();
	}
}
