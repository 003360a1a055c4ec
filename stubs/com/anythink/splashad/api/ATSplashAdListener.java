// Stand-in for the ad SDK's splash callbacks.
package com.anythink.splashad.api;

import com.anythink.core.api.AdError;

public interface ATSplashAdListener
{
	void onAdLoaded();
	void onNoAdError(AdError adError);
	void onAdDismiss();
}
