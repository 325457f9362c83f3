// Stand-in for the AdColony SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// A video is ready once AdColony was configured with a non-empty app id and zone id; shown, it is a
// plain dialog.
package com.jirbo.adcolony;

import android.app.AlertDialog;

public class AdColonyVideoAd {
	public boolean isReady() {
		return AdColony.configured;
	}

	public void show() {
		new AlertDialog.Builder(AdColony.activity).setMessage("AdColony interstitial").show();
	}
}
