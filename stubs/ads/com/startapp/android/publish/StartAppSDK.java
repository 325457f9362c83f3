// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	// the app id given to init, which the ads need
	public static String appId;

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		StartAppSDK.appId = appId;
	}
}
