// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
