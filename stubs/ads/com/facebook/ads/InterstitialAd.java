// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// It loads when it has a non-empty placement id, answering later on the main thread; shown, it is
// a plain dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener == null) return;
			if (placementId != null && !placementId.isEmpty()) adListener.onAdLoaded(this);
			else adListener.onError(this, new AdError());
		});
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Facebook interstitial").show();
	}
}
