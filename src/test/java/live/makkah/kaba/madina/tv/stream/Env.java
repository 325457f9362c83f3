package live.makkah.kaba.madina.tv.stream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import settings.SettingsServer;

/** What the tests share: a server on this machine and a wait on the main looper. */
class Env {
	/** Runs the paused main looper until the condition holds; fails after ten seconds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Stubs' settings file with the given keys of "result" changed, as key, value pairs. */
	static JSONObject settingsFile(String... keyValues) throws Exception {
		JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/popup.json")), "UTF-8"));
		for (int i = 0; i < keyValues.length; i += 2)
			root.getJSONObject("result").put(keyValues[i], keyValues[i + 1]);
		return root;
	}

	/** Serves stubs' settings file with the given keys of "result" changed. */
	static HttpServer settings(String... keyValues) throws Exception {
		JSONObject root = settingsFile(keyValues);
		File file = File.createTempFile("popup", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), root.toString().getBytes("UTF-8"));
		return SettingsServer.start(file.getPath());
	}

	/** A server on 127.0.0.1 that answers every path with the handler. */
	static HttpServer serve(HttpHandler handler) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
