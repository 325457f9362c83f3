// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// It loads when StartAppSDK was given a non-empty app id, answering later on the main thread;
// shown, it is a plain dialog.
package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd extends Ad {
	public enum AdMode {
		AUTOMATIC
	}

	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd(AdMode adMode, AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty()) listener.onReceiveAd(this);
			else listener.onFailedToReceiveAd(this);
		});
	}

	public void showAd() {
		new AlertDialog.Builder(context).setMessage("StartApp interstitial").show();
	}
}
