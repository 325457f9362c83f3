/*
 * Exercises Main_Page, its favourites store and Web_View under Robolectric against a local
 * settings HTTP server. Each test seeds favourites through Utilities, points UtilFunctions.AddsUrl
 * at a server via start and builds the activity. It then polls until the settings reply has landed
 * in UtilFunctions.rootObj before checking the channel list, the banner and any started activity.
 * rootObj is static, so it is cleared before every test and before each second start inside a
 * test, or the wait would pass on the previous reply.
 */
package live.makkah.kaba.madina.tv.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DBHandler.DBCache;
import Utilities.UtilFunctions;
import Utilities.Utilities;
import adds.PopUpTask;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/**
	 * Holds the server of the latest start only; tearDown stops just this one, so a test that
	 * starts twice must stop the first itself.
	 */
	HttpServer server;
	Utilities favourites;

	@Before
	public void setUp() {
		favourites = new Utilities(RuntimeEnvironment.getApplication());
		UtilFunctions.rootObj = null;
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
	}

	/**
	 * The address is set before building, so it is already in place when setup drives the activity
	 * through its lifecycle.
	 */
	Main_Page start(HttpServer settings) throws Exception {
		server = settings;
		UtilFunctions.AddsUrl = SettingsServer.url(server);
		return Robolectric.buildActivity(Main_Page.class).setup().get();
	}

	Intent startedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startShowsSavedChannelsThenBannerAndPopUp() throws Exception {
		favourites.InsertFavourite("Makkah Live", "makkah-live.png", "http://127.0.0.1/makkah.m3u8", 1);
		favourites.InsertFavourite("Madina Live", "images/madina-live.png", "http://127.0.0.1/madina.m3u8", 1);
		Main_Page page = start(Env.settings());
		ListView list = (ListView) page.findViewById(R.id.list);
		// The saved names come back with spaces removed, "Makkah Live" showing as "MakkahLive",
		// and only the second row carries a background.
		Env.idleUntil(() -> list.getChildCount() == 2);
		View makkah = list.getChildAt(0), madina = list.getChildAt(1);
		assertEquals("MakkahLive", ((TextView) makkah.findViewById(R.id.channel_lable)).getText().toString());
		assertEquals("MadinaLive", ((TextView) madina.findViewById(R.id.channel_lable)).getText().toString());
		assertNull(makkah.findViewById(R.id.channel_layout).getBackground());
		assertNotNull(madina.findViewById(R.id.channel_layout).getBackground());

		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		// The ad stubs answer through Handler posts on the main looper, so the looper is idled
		// once more for the banner text "Ad" to be set.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("LiveTV/1.0", PopUpTask.value);
		assertEquals("0", PopUpTask.Banner_Ratio[3]);
		RelativeLayout banner = (RelativeLayout) page.findViewById(R.id.banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The Google AdView stub extends TextView, which is what lets the next line cast it to
		// read its text.
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		// With these settings the page also opens Web_View, passing the player page in its "url"
		// extra.
		Intent popUp = startedActivity();
		assertEquals(Web_View.class.getName(), popUp.getComponent().getClassName());
		assertEquals("https://apps.example/player.html", popUp.getStringExtra("url"));
	}

	@Test
	public void noPopUpWhenThePackageIsInstalledOrNoStatusIsTrue() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.tv.player";
		// With this package installed, the default settings must open nothing; the second run
		// serves settings naming only another package, with status_start "false", and must open
		// nothing either.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		start(Env.settings());
		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		assertNull(startedActivity());

		// start overwrites the field, so the first server is stopped here; clearing rootObj makes
		// the next wait depend on the new reply.
		server.stop(0);
		UtilFunctions.rootObj = null;
		start(Env.settings("packages", "com.example.other", "status_start", "false"));
		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		assertNull(startedActivity());
	}

	@Test
	public void failedSettingsGiveNoBannerNorPopUp() throws Exception {
		Main_Page page = start(Env.serve(exchange -> {
			// A length of -1 sends headers with no body, so the request fails; the wait is on the
			// "Data Sync Failure" log line rather than on rootObj.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}));
		Env.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Data Sync Failure")));
		assertEquals(View.GONE, page.findViewById(R.id.banner).getVisibility());
		assertNull(startedActivity());

		server.stop(0);
		page = start(Env.serve(exchange -> {
			// A 2-byte body holding the empty JSON object "{}": rootObj gets set, yet with no keys
			// neither a banner nor a pop-up appears.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		}));
		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		assertEquals(View.GONE, page.findViewById(R.id.banner).getVisibility());
		assertNull(startedActivity());
	}

	@Test
	public void withNoSavedChannelTheListIsEmpty() throws Exception {
		ListView list = (ListView) start(Env.settings()).findViewById(R.id.list);
		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		// The adapter and the static FavouriteData both count zero rows.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, list.getChildCount());
		assertTrue(Main_Page.FavouriteData.isEmpty());
	}

	@Test
	public void favouritesAreFoundWithoutSpacesAndDeletedWithTheRightAnswer() {
		favourites.InsertFavourite("Makkah Live", "makkah.png", "http://127.0.0.1/makkah.m3u8", 1);
		favourites.InsertFavourite("Madina", "madina.png", "http://127.0.0.1/madina.m3u8", 0);
		// Lookup ignores spaces in the query, so "Mak kah Live" matches, while "Makkah", a mere
		// prefix, does not.
		assertTrue(favourites.findFavourit("MakkahLive"));
		assertTrue(favourites.findFavourit("Mak kah Live"));
		assertFalse(favourites.findFavourit("Makkah"));

		// The first delete of a name returns true; the repeat returns false because the row is
		// already gone.
		assertTrue(favourites.DeleteFavourite("Makkah Live"));
		assertFalse(favourites.DeleteFavourite("Makkah Live"));
		favourites.InsertFavourite("Kaaba", "kaaba.png", "http://127.0.0.1/kaaba.m3u8", 1);
		// Deleting by URL goes straight through DBCache, so updateFavouriteData must reload the
		// static list; of three inserts, Makkah and Kaaba are gone and Madina remains, its status
		// 0 stored as the text "0".
		new DBCache(RuntimeEnvironment.getApplication()).open().deleteFavRecordsByUrl("http://127.0.0.1/kaaba.m3u8");
		favourites.updateFavouriteData();
		assertEquals(1, Main_Page.FavouriteData.size());
		assertEquals("Madina", Main_Page.FavouriteData.get(0).get("name"));
		assertEquals("0", Main_Page.FavouriteData.get(0).get("status"));

		favourites.deleteAllFavRecords();
		favourites.updateFavouriteData();
		assertTrue(Main_Page.FavouriteData.isEmpty());
	}

	@Test
	public void favouritesPast200DropTheOldest() {
		// Inserts 201 rows, 0 to 200 inclusive; the store keeps 200, so "channel 0", the oldest,
		// is the one dropped.
		for (int i = 0; i <= 200; i++)
			favourites.InsertFavourite("channel " + i, "c.png", "http://127.0.0.1/" + i, 1);
		favourites.updateFavouriteData();
		assertEquals(200, Main_Page.FavouriteData.size());
		assertFalse(favourites.findFavourit("channel 0"));
		assertTrue(favourites.findFavourit("channel 200"));
	}

	@Test
	public void webViewShowsItsUrl() {
		// The shadow WebView records the last URL loaded, which shows Web_View loads its "url"
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web_View.class).putExtra("url", "https://apps.example/player.html");
		Web_View page = Robolectric.buildActivity(Web_View.class, intent).setup().get();
		assertEquals("https://apps.example/player.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
