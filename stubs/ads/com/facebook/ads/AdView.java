// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// A banner loads when it has a non-empty placement id, answering later on the main thread, and
// then shows the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private final String placementId;
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean loaded = placementId != null && !placementId.isEmpty();
			if (loaded) {
				setText("Ad");
				setTextColor(Color.BLACK);
				setBackgroundColor(Color.CYAN);
			}
			if (adListener != null) {
				if (loaded) adListener.onAdLoaded(this);
				else adListener.onError(this, new AdError());
			}
		});
	}
}
