// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
