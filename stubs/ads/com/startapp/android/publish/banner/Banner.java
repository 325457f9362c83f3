// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
// The banner shows the word "Ad" when StartAppSDK was given a non-empty app id.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

public class Banner extends TextView {
	public Banner(Context context) {
		super(context);
		if (StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty()) {
			setText("Ad");
			setTextColor(Color.BLACK);
			setBackgroundColor(Color.rgb(255, 165, 0));
		}
	}
}
