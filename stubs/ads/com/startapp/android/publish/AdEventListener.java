// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
