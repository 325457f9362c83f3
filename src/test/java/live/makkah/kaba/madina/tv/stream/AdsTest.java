/*
 * Robolectric tests of how AdmobAds picks ad providers. Each test rewrites keys of the stubbed
 * settings file, feeds its "result" object to PopUpTask.InitializeItems, then builds AdmobAds and
 * idles the main looper so that posted work runs. Banners are judged by which child of the layout
 * reads "Ad", interstitials by the message of the newest alert dialog, and url opening by the
 * intents the activity started. Ratios are four comma-separated weights, and an empty id moves the
 * choice on to the next provider in a fixed order.
 */
package live.makkah.kaba.madina.tv.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adds.AdmobAds;
import adds.PopUpTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	Activity activity;

	@Before
	public void setUp() {
		// A plain Activity taken through its whole lifecycle serves as the context, and its shadow
		// records every intent the ads start.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The settings file of stubs/, with the given keys of "result" changed, as key, value pairs. */
	static void settings(String... keyValues) throws Exception {
		// The pairs go through Env.settingsFile, so an odd number of arguments fails with an array
		// index error before anything reaches PopUpTask.
		PopUpTask.InitializeItems(Env.settingsFile(keyValues).getJSONObject("result"));
	}

	/** A banner layout after AdmobAds had its answers. */
	RelativeLayout banner(String... keyValues) throws Exception {
		settings(keyValues);
		RelativeLayout layout = new RelativeLayout(activity);
		// Starts hidden so that shown() can check AdmobAds made it visible, and so the short-ratio
		// test can check it stayed GONE.
		layout.setVisibility(View.GONE);
		new AdmobAds(activity, layout);
		// Runs the work AdmobAds posted to the paused main looper before the layout is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		return layout;
	}

	/** The one child that shows an ad. */
	static View shown(RelativeLayout layout) {
		View shown = null;
		// Every child is read as a TextView; assertNull fails if a second child also reads "Ad",
		// so at most one ad may be showing, and null comes back if none is.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (((TextView) layout.getChildAt(i)).getText().toString().equals("Ad")) {
				assertNull(shown);
				shown = layout.getChildAt(i);
			}
		assertEquals(View.VISIBLE, layout.getVisibility());
		return shown;
	}

	static String dialog() {
		// Idles first so that a dialog posted by AdmobAds is already shown; its message names the
		// provider, as in "AdMob interstitial".
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void bannerGoesToTheProviderWithAllTheWeight() throws Exception {
		// All weight at index 0 gives the AdMob view, at indexes 1 and 2 the Facebook view, and at
		// index 3 StartApp's Banner.
		assertTrue(shown(banner("banner_ratio", "100,0,0,0")) instanceof com.google.android.gms.ads.AdView);
		assertTrue(shown(banner("banner_ratio", "0,100,100,0")) instanceof com.facebook.ads.AdView);
		assertTrue(shown(banner("banner_ratio", "0,0,0,100")) instanceof com.startapp.android.publish.banner.Banner);
	}

	@Test
	public void bannerFallsThroughSmartBannerBannerFacebookStartApp() throws Exception {
		// With the AdMob id empty, both AdMob views are still added as children 0 and 1, but
		// neither reads "Ad", so the Facebook view is the one shown.
		RelativeLayout layout = banner("admob_banner", "");
		assertTrue(layout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertTrue(layout.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
		assertTrue(shown(layout) instanceof com.facebook.ads.AdView);
		assertTrue(shown(banner("admob_banner", "", "facebook_banner", "")) instanceof com.startapp.android.publish.banner.Banner);
	}

	@Test
	public void aShortOrNonNumericRatioShowsNoBanner() throws Exception {
		// A two-part ratio or a non-numeric one adds no child and leaves the layout GONE, without
		// throwing.
		for (String ratio : new String[] { "100,0", "a,b,c,d" }) {
			RelativeLayout layout = banner("banner_ratio", ratio);
			assertEquals(0, layout.getChildCount());
			assertEquals(View.GONE, layout.getVisibility());
		}
	}

	@Test
	public void interstitialGoesToTheProviderWithAllTheWeight() throws Exception {
		String[] ratios = { "100,0,0,0", "0,100,0,0", "0,0,100,0", "0,0,0,100" };
		String[] shown = { "AdMob", "AdColony", "Facebook", "StartApp" };
		for (int i = 0; i < ratios.length; i++) {
			// ratios[i] puts all the weight on position i, and shown[i] is the provider name
			// expected in the dialog for that position.
			settings("intesterial_ratio", ratios[i]);
			new AdmobAds(activity, new RelativeLayout(activity)).RandomizeInterestitial();
			assertEquals(shown[i] + " interstitial", dialog());
		}
	}

	@Test
	public void interstitialFallsThroughAdMobAdColonyFacebookStartApp() throws Exception {
		String[] empty = { "admob_intesterial", "adcolony_appid", "facebook_intesterial" };
		String[] shown = { "AdColony", "Facebook", "StartApp" };
		// Starts as the ratio pair followed by three blank pairs; round i fills the key of blank
		// pair i, so rounds 0 to 2 empty the first one, two, then three ids, while unfilled pairs
		// write an empty key with an empty value.
		String[] keyValues = { "intesterial_ratio", "100,0,0,0", "", "", "", "", "", "" };
		for (int i = 0; i < empty.length; i++) {
			keyValues[2 + 2 * i] = empty[i];
			settings(keyValues);
			// The ratio puts all the weight on AdMob, so the fallthrough always starts from AdMob
			// here.
			new AdmobAds(activity, new RelativeLayout(activity)).AdmobAdsInterstitialAd();
			assertEquals(shown[i] + " interstitial", dialog());
		}
		settings("intesterial_ratio", "100,x,0,0");
		// A non-numeric interstitial weight throws NumberFormatException out of
		// RandomizeInterestitial, whereas a bad banner ratio only leaves the banner empty.
		assertThrows(NumberFormatException.class, () -> new AdmobAds(activity, new RelativeLayout(activity)).RandomizeInterestitial());
	}

	@Test
	public void urlOpensInTheBrowserOnceAfterTheInterstitial() throws Exception {
		PackageInfo browser = new PackageInfo();
		browser.packageName = "mobi.mgeek.TunnyBrowser";
		// Registering the package lets the url path find the browser installed, so no install
		// dialog appears.
		shadowOf(activity.getPackageManager()).installPackage(browser);
		settings();
		// This constructor takes a stream url, shows an interstitial, and opens the url in that
		// browser.
		new AdmobAds(activity, "http://127.0.0.1/live.m3u8");
		assertEquals("AdMob interstitial", dialog());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("mobi.mgeek.TunnyBrowser", view.getPackage());
		assertEquals("http://127.0.0.1/live.m3u8", view.getDataString());
		// A second started intent would mean the url was opened twice.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutTheBrowserTheInstallDialogLeadsToTheStore() throws Exception {
		settings("admob_intesterial", "");
		new AdmobAds(activity, "http://127.0.0.1/live.m3u8");
		// on StartApp's path the url comes before the interstitial
		assertEquals("StartApp interstitial", dialog());
		// The install dialog was shown before the interstitial, so it is the second newest of the
		// shown dialogs.
		AlertDialog install = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		assertEquals("Install Dolphin Browser", shadowOf(install).getTitle().toString());
		// Its positive button must start exactly one intent, which opens the store's details page
		// for the browser package.
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=mobi.mgeek.TunnyBrowser", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
