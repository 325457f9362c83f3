// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// A banner loads when it has a non-empty ad unit id, answering later on the main thread, and then
// shows the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean loaded = adUnitId != null && !adUnitId.isEmpty();
			if (loaded) {
				setText("Ad");
				setTextColor(Color.BLACK);
				setBackgroundColor(Color.YELLOW);
			}
			if (adListener != null) {
				if (loaded) adListener.onAdLoaded();
				else adListener.onAdFailedToLoad(1);
			}
		});
	}
}
