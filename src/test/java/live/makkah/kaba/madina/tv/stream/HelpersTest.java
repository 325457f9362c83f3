/*
 * Robolectric tests of the DBHandler tables, the static helpers in UtilFunctions, AdmobAds' dp
 * conversion, and the image setters and row lookup of ChannelsAdapter. The adapter tests run on a
 * Main_Page built over 40 favourites stored through Utilities. The downloads and favourites share
 * one database handle, which the first test opens and closes itself.
 */
package live.makkah.kaba.madina.tv.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapters.ChannelsAdapter;
import DBHandler.DBHandler;
import Utilities.UtilFunctions;
import Utilities.Utilities;
import adds.AdmobAds;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Robolectric gives each test a fresh application, so rows stored in one test do not carry
	 * over to the next.
	 */
	Context context = RuntimeEnvironment.getApplication();

	static String column(Cursor c, String name) {
		return c.getString(c.getColumnIndex(name));
	}

	@Test
	public void downloadsAndFavouritesByCategory() {
		DBHandler db = new DBHandler(context).open();
		db.insertRecords("1", "Makkah", "Qari A");
		db.insertRecords("2", "Madina", "Qari B");
		assertTrue(db.isAvailable("1"));
		assertTrue(db.isAvailable("2"));
		assertFalse(db.isAvailable("3"));
		// Deleting by the text id "1" leaves only the Madina row.
		db.deleteDownloadRecords("1");
		Cursor downloads = db.getDownloadRecords();
		assertEquals(1, downloads.getCount());
		downloads.moveToFirst();
		assertEquals("Madina", column(downloads, DBHandler.KEY_NAME));

		// Id "7" is stored once per category, as two separate rows, and each one is found through
		// its own category.
		db.insertFavouriteRecords("7", "Makkah audio", "http://127.0.0.1/a.mp3", "a.png", "1", "Qari A", "Audio");
		db.insertFavouriteRecords("7", "Makkah video", "http://127.0.0.1/v.mp4", "v.png", "0", "Qari A", "Video");
		assertTrue(db.isFavAvalaible("7", "Audio"));
		assertTrue(db.isFavAvalaible("7", "Video"));
		assertFalse(db.isFavAvalaible("8", "Audio"));
		Cursor audio = db.getFavoruritesRecordsAudio();
		audio.moveToFirst();
		assertEquals(1, audio.getCount());
		assertEquals("Makkah audio", column(audio, DBHandler.KEY_NAME_FAV));
		// The unfiltered query counts both rows, and deleting the Audio row leaves the Video row
		// in place.
		assertEquals(2, db.getFavoruritesRecords().getCount());
		db.deleteFavRecords("7", "Audio");
		assertFalse(db.isFavAvalaible("7", "Audio"));
		Cursor video = db.getFavoruritesRecordsVideo();
		video.moveToFirst();
		assertEquals(1, video.getCount());
		assertEquals("Makkah video", column(video, DBHandler.KEY_NAME_FAV));
		db.close();
	}

	@Test
	public void durationsAndSampleSizes() throws Exception {
		// 65000 ms is one minute five seconds, so "01:05"; 3725000 ms is 1 h 2 min 5 s, so the
		// hour appears unpadded as "1:02:05".
		assertEquals("01:05", UtilFunctions.getDuration(65000));
		assertEquals("1:02:05", UtilFunctions.getDuration(3725000));
		assertEquals("00:00", UtilFunctions.getDuration(0));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// A 4000 by 3000 image at a 1000 by 1000 target gives 3, not a power of two, and swapping
		// the sides gives the same, so orientation does not matter; a target as large as the image
		// gives 1.
		assertEquals(3, UtilFunctions.calculateInSampleSize(options, 1000, 1000));
		options.outWidth = 3000;
		options.outHeight = 4000;
		assertEquals(3, UtilFunctions.calculateInSampleSize(options, 1000, 1000));
		assertEquals(1, UtilFunctions.calculateInSampleSize(options, 4000, 4000));

		File image = new File(context.getFilesDir(), "big.png");
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(image));
		// A 400 by 300 PNG at a 100 by 100 target decodes about a third as wide, with a delta of 1
		// for rounding.
		Bitmap sampled = UtilFunctions.decodeSampledBitmapFromUr(image.getPath(), 100, 100);
		assertEquals(400 / 3, sampled.getWidth(), 1);
	}

	@Test
	public void bitmapsFromUrlsAndResources() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		// Answers every path with the bytes of the app icon.
		HttpServer server = Env.serve(exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		try {
			Bitmap fetched = UtilFunctions.getBitmapFromURL(Env.url(server, "/icon.png"));
			assertEquals(48, fetched.getWidth());
			// Fetching also stores the bitmap in UtilFunctions.albumImage.
			assertSame(fetched, UtilFunctions.albumImage);
			assertEquals(48, UtilFunctions.getBitmapFromUrl(Env.url(server, "/icon.png")).getHeight());
		} finally {
			server.stop(0);
		}
		// A stopped server or a malformed url gives null instead of throwing.
		assertNull(UtilFunctions.getBitmapFromURL(Env.url(server, "/icon.png")));
		assertNull(UtilFunctions.getBitmapFromURL("not a url"));
		assertNull(UtilFunctions.getBitmapFromUrl("not a url"));

		assertNotNull(UtilFunctions.getDefaultAlbumArt(context));
		// Album id 42 has no art here, so null comes back, while the default art always loads.
		assertNull(UtilFunctions.getAlbumart(context, 42L));
	}

	@Test
	public void servicesPackagesAndVersions() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(context, "live.makkah.kaba.madina.tv.stream.PlayerService");
		// The shadow ActivityManager reports one running service, and isServiceRunning matches the
		// full class name against it.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertTrue(UtilFunctions.isServiceRunning("live.makkah.kaba.madina.tv.stream.PlayerService", context));
		assertFalse(UtilFunctions.isServiceRunning("live.makkah.kaba.madina.tv.stream.OtherService", context));

		PackageInfo player = new PackageInfo();
		player.packageName = "com.example.tv.player";
		// appInstalledOrNot answers from the package manager, where only this package is
		// registered.
		shadowOf(context.getPackageManager()).installPackage(player);
		UtilFunctions functions = new UtilFunctions(context);
		assertTrue(functions.appInstalledOrNot("com.example.tv.player"));
		assertFalse(functions.appInstalledOrNot("com.example.other"));

		assertTrue(UtilFunctions.currentVersionSupportBigNotification());
		assertTrue(UtilFunctions.currentVersionSupportLockScreenControls());
	}

	@Test
	public void dpAndPixelsAtAKnownDensity() {
		// xxhdpi has density 3, so 50 dp is 150 px and 100 px is 33.3 dp.
		RuntimeEnvironment.setQualifiers("xxhdpi");
		assertEquals(150f, AdmobAds.convertDpToPixel(50, context), 0.01f);
		assertEquals(100f / 3, AdmobAds.convertPixelsToDp(100, context), 0.01f);
	}

	@Test
	public void rowImagesFromFilesAndRowsByPosition() throws Exception {
		// The adapter's setters are given this file name, and "missing.png" has no such copy.
		Files.copy(Paths.get("src/main/res/drawable/madina.png"), new File(context.getFilesDir(), "madina.png").toPath());
		Utilities favourites = new Utilities(context);
		// Forty rows leave row 39 off screen, and InsertFavourite strips spaces, so "channel 39"
		// is stored as "channel39".
		for (int i = 0; i < 40; i++)
			favourites.InsertFavourite("channel " + i, "c.png", "http://127.0.0.1/" + i, 1);
		// Points the settings request that onCreate starts at port 1 on this machine.
		UtilFunctions.AddsUrl = "http://127.0.0.1:1/popup.php";
		Main_Page page = Robolectric.buildActivity(Main_Page.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.list);
		ChannelsAdapter adapter = (ChannelsAdapter) list.getAdapter();

		ImageView image = new ImageView(page);
		RelativeLayout layout = new RelativeLayout(page);
		// For a present file the setters return true and set the drawable or the background; for a
		// missing file they return false.
		assertTrue(adapter.SetImagetoImageView(image, "madina.png"));
		assertNotNull(image.getDrawable());
		assertTrue(adapter.SetImagetoRelativeLayout(layout, "madina.png"));
		assertNotNull(layout.getBackground());
		assertFalse(adapter.SetImagetoImageView(new ImageView(page), "missing.png"));
		assertFalse(adapter.SetImagetoRelativeLayout(new RelativeLayout(page), "missing.png"));

		// Waits until the ListView has laid out at least one row.
		Env.idleUntil(() -> list.getChildCount() > 0);
		// An on-screen position gives back the very child view the list holds.
		assertSame(list.getChildAt(1), adapter.getViewByPosition(1, list));
		// An off-screen position gives a view built through the adapter that is not attached to
		// the list, with the label showing the stored name.
		android.view.View offScreen = adapter.getViewByPosition(39, list);
		assertNull(offScreen.getParent());
		assertEquals("channel39", ((TextView) offScreen.findViewById(R.id.channel_lable)).getText().toString());
	}
}
