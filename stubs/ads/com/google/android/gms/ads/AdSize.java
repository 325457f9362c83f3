// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only what AdmobAds calls.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
