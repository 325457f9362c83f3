/*
 * Seeds two favourites, serves stubs/server/popup.json, builds Main_Page against it and waits for
 * the settings reply. It then stops the server and prints the list rows, banner state and
 * children, and any started activity, before rendering the window to a PNG. The ad stubs answer
 * through posted runnables, so the main looper is idled after the reply and before anything is
 * read.
 */
package live.makkah.kaba.madina.tv.stream;

import static org.robolectric.Shadows.shadowOf;

import Utilities.UtilFunctions;
import Utilities.Utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import settings.SettingsServer;

/**
 * The app's start (see README): Main_Page in Robolectric, its host, asking the settings server of
 * stubs/ on this machine. It prints what the screen shows and draws it to target/main_page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// channels the user saved before
		Utilities favourites = new Utilities(RuntimeEnvironment.getApplication());
		favourites.InsertFavourite("Makkah Live", "images/makkah-live.png", "http://127.0.0.1/makkah.m3u8", 1);
		favourites.InsertFavourite("Madina Live", "images/madina-live.png", "http://127.0.0.1/madina.m3u8", 1);
		// The path is relative and the file is read on each request, so the run must start from
		// the directory holding stubs/.
		HttpServer server = SettingsServer.start("stubs/server/popup.json");
		UtilFunctions.AddsUrl = SettingsServer.url(server);

		Main_Page page = Robolectric.buildActivity(Main_Page.class).setup().get();
		Env.idleUntil(() -> UtilFunctions.rootObj != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Stopped once the reply is in; the rest only reads views that are already built.
		server.stop(0);

		System.out.println("== Main_Page");
		ListView list = (ListView) page.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row with a background is labelled as Madina, matching MainPageTest, where only the
			// second saved channel carries one.
			System.out.println("channel: " + ((TextView) row.findViewById(R.id.channel_lable)).getText()
					+ (row.findViewById(R.id.channel_layout).getBackground() != null ? " (madina background)" : ""));
		}
		RelativeLayout banner = (RelativeLayout) page.findViewById(R.id.banner);
		System.out.println("banner: " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		// Each child is cast to TextView; every ad stub banner extends TextView, and any other
		// child would throw ClassCastException.
		for (int i = 0; i < banner.getChildCount(); i++)
			System.out.println("  " + banner.getChildAt(i).getClass().getName() + " \"" + ((TextView) banner.getChildAt(i)).getText() + "\"");
		Intent opened = shadowOf(page).getNextStartedActivity();
		System.out.println("opened: " + (opened == null ? "nothing" : opened.getComponent().getShortClassName() + " url=" + opened.getStringExtra("url")));

		View root = page.getWindow().getDecorView();
		// The size comes from the decor view's laid-out width and height, and createBitmap throws
		// if either is zero; GraphicsMode NATIVE is what gives this canvas real pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// FileOutputStream does not create the target directory, so it must already exist; the
		// quality of 100 has no effect on lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/main_page.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main_page.png");
	}
}
