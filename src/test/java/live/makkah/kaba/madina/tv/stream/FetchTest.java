/*
 * Robolectric tests of fetching and caching against a local HttpServer: DBCache's result table,
 * JsonClass fetches with their stored fallback, the credentials and user agent the settings give,
 * and the scraping chain of both Helping2 copies. The shared handler answers "/secret" without an
 * Authorization header with 401 and a Basic challenge. Otherwise it returns the body field when
 * that is set, or else a JSON echo of the request. Tests switch between a fixed page and the echo
 * by setting body to text or to null.
 */
package live.makkah.kaba.madina.tv.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DBHandler.DBCache;
import adds.PopUpTask;
import helper_s3.JsonClass;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
	Context context;
	HttpServer server;
	String body;

	/**
	 * Matches getCurl2's signature so that chain can drive either Helping2 copy through a method
	 * reference: url, before and after markers, a post body, and a header given as "Name=value".
	 */
	interface Curl {
		String get(String curl, String before, String after, String post, String header);
	}

	static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		// Length -1 tells HttpServer there is no body, whereas 0 would mean a chunked body of
		// unknown length.
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// "/secret" asks for basic auth; every answer is the set body, or else what the request held
		server = Env.serve(exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			// Only a missing header triggers the challenge, so any Authorization value at all gets
			// through.
			if (exchange.getRequestURI().getPath().startsWith("/secret") && auth == null) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"live\"");
				answer(exchange, 401, "");
			} else if (body != null) {
				answer(exchange, 200, body);
			} else {
				try {
					// A null query or header leaves its key out, because org.json's put drops null
					// values, and getString on that key would then throw.
					answer(exchange, 200, new JSONObject().put("method", exchange.getRequestMethod())
							.put("query", exchange.getRequestURI().getRawQuery())
							.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"))
							.put("test", exchange.getRequestHeaders().getFirst("X-Test")).put("auth", auth)
							.put("agent", exchange.getRequestHeaders().getFirst("User-Agent")).toString());
				} catch (JSONException e) {
					// HttpHandler.handle may only throw IOException, so the JSON error is wrapped.
					throw new IOException(e);
				}
			}
		});
	}

	@After
	public void tearDown() {
		// Stops without delay; Env.serve binds port 0, so each test gets a free port of its own.
		server.stop(0);
	}

	String url(String path) {
		return Env.url(server, path);
	}

	@Test
	public void resultCacheKeepsNewestFirstAndDropsTheOldestPast200() {
		// Url "a" gets two rows with times 0 and 5; getRecordsByUrl puts the time-5 row first, and
		// getRecordsByTime("a", 0) matches exactly one row.
		DBCache cache = new DBCache(context).open();
		cache.insertRecords("a", "first", 0);
		cache.insertRecords("a", "second", 5);
		long id = cache.insertRecords("b", "other", 5);
		Cursor c = cache.getRecordsByUrl("a");
		c.moveToFirst();
		assertEquals("second", c.getString(c.getColumnIndex(DBCache.KEY_RESULT)));
		assertEquals(2, c.getCount());
		assertEquals(1, cache.getRecordsByTime("a", 0).getCount());

		// updateRecords takes the row id that insertRecords returned and reports one changed row.
		assertEquals(1, cache.updateRecords("b", "changed", 5, (int) id));
		c = cache.getRecordsByUrl("b");
		c.moveToFirst();
		assertEquals("changed", c.getString(c.getColumnIndex(DBCache.KEY_RESULT)));
		cache.deleteRecords((int) id);
		assertEquals(0, cache.getRecordsByUrl("b").getCount());
		// Deleting by url removes both "a" rows, and with "b" already gone the table ends up
		// empty.
		cache.deleteRecordsByUrl("a");
		assertEquals(0, cache.getRecords().getCount());

		// 201 inserts with times 0 to 200 leave 200 rows, and the dropped one is u0, the row with
		// the oldest time.
		for (int i = 0; i <= 200; i++)
			cache.insertRecords("u" + i, "r", i);
		assertEquals(200, cache.getRecords().getCount());
		assertEquals(0, cache.getRecordsByUrl("u0").getCount());
		cache.deleteAllRecords();
		assertEquals(0, cache.getRecords().getCount());
	}

	@Test
	public void jsonFetchesGiveTheServedObject() throws Exception {
		JsonClass json = new JsonClass();
		body = "{\"name\":\"Makkah\"}";
		assertEquals("Makkah", json.Getresponse(url("/live")).getString("name"));
		// Unlike Getresponse, Getresponse2 also stores the answer under its url, which the
		// fallback later in this test relies on.
		assertEquals("Makkah", json.Getresponse2(url("/live"), context, 0).getString("name"));
		body = "";
		// With the flag set, an empty body gives an object of length 0 rather than null.
		assertEquals(0, json.Getresponse(url("/empty"), true).length());
		// Getresponse_live with the flag set reads a body that was encoded with Helping2.convert.
		body = helper_s3.Helping2.convert("{\"name\":\"Madina\"}");
		assertEquals("Madina", json.Getresponse_live(url("/live"), true).getString("name"));

		// the second ask of the same url answers from the stored result once the server is gone
		server.stop(0);
		// Once the server is down, Getresponse2 answers from the stored result, while a url that
		// was never stored gives null.
		assertEquals("Makkah", json.Getresponse2(url("/live"), context, 0).getString("name"));
		assertNull(json.Getresponse2(url("/never"), context, 0));
		// The plain and context variants give null, while the flagged variant gives an empty
		// object.
		assertNull(json.Getresponse(url("/live")));
		assertEquals(0, json.Getresponse(url("/live"), true).length());
		assertNull(json.Getresponse(url("/live"), context));
	}

	@Test
	public void adIdsAreTheCredentialsAndTheSettingsGiveTheAgent() throws Exception {
		helper_s3.Helping2.admob_id = "ca-app-pub-0000000000000000/0000000000";
		// Constructing AdMob overwrites the preset admob_id, as the next assert shows.
		new AdMob();
		assertNotEquals("ca-app-pub-0000000000000000/0000000000", helper_s3.Helping2.admob_id);
		PopUpTask.InitializeItems(Env.settingsFile().getJSONObject("result"));

		JSONObject answer = new JsonClass().Getresponse(url("/secret"), context);
		// The Basic credentials are admob_id and start_app_id joined by a colon and encoded
		// without line wraps, which the echo's "auth" field lets the test compare.
		String expected = "Basic " + Base64.encodeToString((helper_s3.Helping2.admob_id + ":" + helper_s3.Helping2.start_app_id).getBytes("UTF-8"), Base64.NO_WRAP);
		// compared, never shown
		assertTrue("credentials", expected.equals(answer.getString("auth")));
		assertEquals("LiveTV/1.0", answer.getString("agent"));
	}

	static JSONObject echo(List<String> result, int i) throws JSONException {
		return new JSONObject(result.get(i));
	}

	void chain(Curl curl, List<String> result) throws JSONException {
		body = "<html>token=<b>abc def</b>;</html>";
		// The text between the markers becomes result entry 0.
		curl.get(url("/page"), "<b>", "</b>", "", "");
		assertEquals("abc def", result.get(0));
		body = null;
		// "{0}" in the url is replaced by the previous result, form-encoded, so its space becomes
		// "+".
		curl.get(url("/echo?t={0}"), "", "", "", "");
		assertEquals("t=abc+def", echo(result, 1).getString("query"));
		// A non-empty post switches the request to POST and fills {0} in the body the same way,
		// while the X-Test header gets {0} unencoded, so its space stays.
		curl.get(url("/echo"), "", "", "a={0}&b=", "X-Test=x={0}");
		assertEquals("POST", echo(result, 2).getString("method"));
		assertEquals("a=abc+def&b=", echo(result, 2).getString("body"));
		assertEquals("x=abc def", echo(result, 2).getString("test"));
		// The user info put into the url reaches the server as a Basic Authorization header, and
		// the query survives.
		curl.get(url("/secret?x=1").replace("//", "//user:pass@"), "", "", "", "");
		assertEquals("x=1", echo(result, 3).getString("query"));
		assertEquals("Basic dXNlcjpwYXNz", echo(result, 3).getString("auth"));
		// An Authorization header given in the header argument is sent as it stands.
		curl.get(url("/secret"), "", "", "", "Authorization=Basic " + Base64.encodeToString("u2:p2".getBytes(), Base64.NO_WRAP));
		assertEquals("Basic dTI6cDI=", echo(result, 4).getString("auth"));

		// a missing marker keeps the whole page, a failed step keeps its place
		body = "<html>token=<b>abc def</b>;</html>";
		// Each call appends one entry, so indexes 5 to 7 hold these three results; an unreadable
		// url adds "".
		curl.get(url("/page"), "<i>", "</b>", "", "");
		curl.get(url("/page"), "<b>", "</i>", "", "");
		curl.get("not a url", "", "", "", "");
		assertEquals(Arrays.asList(body, body, ""), result.subList(5, 8));
	}

	@Test
	public void linkScrapingChainsResultsOnBothCopies() throws Exception {
		// Each copy keeps its own static result list, and chain reads it from index 0, so both
		// lists must start empty.
		chain(new helper_s3.Helping2(context)::getCurl2, helper_s3.Helping2.result);
		chain(new Helping2(context)::getCurl2, Helping2.result);
	}

	@Test
	public void scrapingHelpersOfBothCopies() throws Exception {
		helper_s3.Helping2 helping = new helper_s3.Helping2(context);
		String page = "{\"file\":\"http:\\/\\/127.0.0.1\\/live\\/index.m3u8\"} <a href=\"https://video.example/a.mp4\">"
				+ " <a href=\"https://video.example/page.html\">";
		// The JSON-escaped m3u8 link comes back unescaped and the mp4 link is kept, but the html
		// page link is left out.
		assertEquals(Arrays.asList("http://127.0.0.1/live/index.m3u8", "https://video.example/a.mp4"), helping.extractUrls(page));
		// Only the first match is returned, and a missing marker gives "".
		assertEquals("abc", helping.TextBetween("<b>", "</b>", "x<b>abc</b><b>d</b>"));
		assertEquals("", helping.TextBetween("<i>", "</i>", "x<b>abc</b>"));
		// The two copies are pinned to exact outputs for two slightly different inputs.
		assertEquals("httpu00253Au00252Fu00252Fau00252Fbu00253Fcu00253Ddu002526eu00253Du00252520", helping.encodeUrl("http://a/b?c=d&e=%20"));
		assertEquals("httpu00253Au00252Fu00252Fau00252Fbu00253Fcu00253Ddu002526e", new Helping2(context).encodeUrl("http://a/b?c=d&e"));

		// Only the encoded first line is decoded; the plain second line is dropped.
		body = helper_s3.Helping2.convert("first line") + "\nsecond line";
		assertEquals("first line", helping.getXMLFromEncodedUrl(url("/encoded")));
		body = Helping2.convert("first line") + "\nsecond line";
		assertEquals("first line", new Helping2(context).getXMLFromEncodedUrl(url("/encoded")));
		server.stop(0);
		// An unreachable server gives null rather than an exception.
		assertNull(helping.getXMLFromEncodedUrl(url("/encoded")));
	}
}
