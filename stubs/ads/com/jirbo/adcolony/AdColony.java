// Stand-in for the AdColony SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	static Activity activity;
	static boolean configured;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.activity = activity;
		configured = appId != null && !appId.isEmpty() && zoneIds.length > 0 && zoneIds[0] != null && !zoneIds[0].isEmpty();
	}
}
