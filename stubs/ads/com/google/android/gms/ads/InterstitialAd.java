// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// It loads when it has a non-empty ad unit id, answering later on the main thread; shown, it is a
// plain dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = adUnitId != null && !adUnitId.isEmpty();
			if (adListener != null) {
				if (loaded) adListener.onAdLoaded();
				else adListener.onAdFailedToLoad(1);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("AdMob interstitial").show();
	}
}
