/*
 * Runs the same chain of text-driven HTTP steps as the helper_s3 Helping2 class, but with its own
 * static result list and settings. Each getCurl2 call fills {i} placeholders from earlier outputs,
 * sends a GET or POST with optional credentials and headers, and appends the sliced body to
 * result. Unlike that class, getCurl2 sets the query string aside while it takes credentials out
 * of the URL, and encodeUrl leaves % untouched. convert is the same XOR cipher keyed by this
 * class's own developer_id.
 */
package live.makkah.kaba.madina.tv.stream;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Helping2 {
	Context context;
	OutputStreamWriter wr;
	public  static String developer_id="000000000";
	public  static String start_app_id="000000000";
	public  static  String admob_id="ca-app-pub-0000000000000000/0000000000";
	String servicePath;

	public Helping2(Context context) {
		this.context = context;
		result=new ArrayList<String>();
	}

	/**
	 * Shared by all instances and emptied by the constructor; index i is the output of the i-th
	 * getCurl2 call and feeds {i} in later calls.
	 */
	public static ArrayList<String> result;
	/**
	 * Always returns null; the output, or an empty string on any failure, is appended to result.
	 */
	public String getCurl2(String curl,String return_before, String return_after, String post_data, String header_data) {
		try {
			//replacing {0},{1} with values
			for (int i = 0; i < result.size(); i++) {
				// A curl that is only the placeholder takes the earlier output verbatim; inside a
				// longer URL the value is URL-encoded as UTF-8.
				if(curl.equals("{" + i + "}")){
					curl = curl.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
				}else {
					curl = curl.replaceAll(Pattern.quote("{" + i + "}"), URLEncoder.encode(result.get(i), "UTF-8"));
				}
				return_before = return_before.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
				return_after = return_after.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
				if(post_data.equals("{" + i + "}")) {
					post_data = post_data.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
				}else {
					post_data = post_data.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
				}
				header_data = header_data.replaceAll(Pattern.quote("{" + i + "}"), result.get(i));
			}
			HttpRequestBase httpRequest;
			DefaultHttpClient client = new DefaultHttpClient();
			// the query string is set aside while the credentials are taken out of the url
			String [] curl_trimed= curl.split("\\?");
			if( curl_trimed.length >= 2)
				curl = curl_trimed[0];
			// The text before the first @ gives user and password split on :, and the text after
			// it becomes the URL with the scheme kept.
			if (curl.contains("@")) {
				String ar_url[] = curl.split("@");
				if (curl.contains("http://") ){
					curl = "http://" + ar_url[1];
					ar_url[0] = ar_url[0].replace("http://","");
				} else if (curl.contains("https://")) {
					curl = "https://" + ar_url[1];
					ar_url[0] = ar_url[0].replace("https://","");
				} else {
					curl = ar_url[1];
				}

				String arr[] = ar_url[0].split(":");
				String password = arr[1];
				String user = arr[0];
				Credentials credentials = new UsernamePasswordCredentials(user, password);
				client.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);

			}
			if( curl_trimed.length >= 2)
				curl = curl + "?" + curl_trimed[1];

			//string contain post request
			if (!post_data.equals("")) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String temp[] = post_data.split("&");
				for (int i = 0; i < temp.length; i++) {
					// Split at the first = only, so values may contain =; a pair with no = throws
					// and the step records an empty string.
					String inner[] = temp[i].split("=", 2);
					nameValuePairs.add(new BasicNameValuePair(inner[0], inner[1]));
				}

				httpRequest =new HttpPost(curl);
				((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} else {
				httpRequest = new HttpGet(curl);
			}
			//string contain header request

			if (!header_data.equals("")) {
				// An Authorization header's second space-separated token is Base64-decoded into
				// user:password credentials instead of being sent; other pairs become request
				// headers.
				String headDataTemp[] = header_data.split("\\|");
				for (int i = 0; i < headDataTemp.length; i++) {
					String headDataTemp1[] = headDataTemp[i].split("=", 2);
					//Authorization
					if (headDataTemp1[0].contains("Authorization")) {
						String encoding = headDataTemp1[1].split(" ")[1];
						byte[] data = Base64.decode(encoding, Base64.DEFAULT);
						String decoding[] = new String(data, "UTF-8").split(":");
						client.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(decoding[0], decoding[1]));

					} else {
						httpRequest.setHeader(headDataTemp1[0], headDataTemp1[1]);
					}
				}

			}
			HttpResponse response = client.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			String body = EntityUtils.toString(entity);
			// Keeps the text after the first return_before up to the next return_after; if either
			// marker is missing the whole body is stored, e.g. body a[x]b with [ and ] stores x.
			int before = 0, after = 0;
			after = body.length();
			if (!return_before.equals(""))
				before = body.indexOf(return_before) < 0 ? -1 : body.indexOf(return_before) + return_before.length();
			if (!return_after.equals("") && before >= 0)
				after = body.indexOf(return_after, before);

			if (before >= 0 && after >=0)
				result.add(body.substring(before, after));
			else
				result.add(body);

			System.out.println("Result= " + result);
		} catch (Exception e) {
			// a failed step still takes its place, so later {i} keep their index
			result.add("");
			System.out.println("Result= " + result);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The mask from each key char (char & 31) flips only the low 5 bits, so applying convert twice
	 * with the same key returns the input; a key under 8 chars leaves the input unchanged.
	 */
	public static String convert(String input){
		if(developer_id.equals(""))
			return input;

		if (input == null) {
			return "";
		}
		char[] output = input.toCharArray();
		// The shared key itself loses its spaces, which lasts for later calls.
		developer_id = developer_id.replace(String.valueOf(' '), "");
		if (developer_id.length() < 8 ) {
			return input;
		}

		int length = developer_id.length() < 32 ? developer_id.length() : 32;
		ArrayList<Integer> char_mask = new ArrayList<Integer>();
		for (int i = 0 ; i < length; i++) {
			char_mask.add(developer_id.charAt(i) & 31);
		}
		int key_pos = 0;
		String temp = "";
		for (int i = 0 ; i < input.length(); i++) {
			int hex = input.charAt(i);
			if ((hex & 224) >=1) {
				hex ^= char_mask.get(key_pos);
			}
			output[i] = (char)hex;
			temp += String.valueOf(output[i]);
			key_pos++;

			if (key_pos == length) key_pos = 0;
		}
		return temp;
	}
	/**
	 * Returns the decoded first line of the body, or null if the request throws or there is no
	 * content stream.
	 */
	public String getXMLFromEncodedUrl(String URL) {
		String result = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(URL);
			HttpResponse response = httpClient.execute(httpGet);
			InputStream source = response.getEntity().getContent();
			if (source != null) {
				BufferedReader rd = new BufferedReader(
						new InputStreamReader(source));
				result = convert(rd.readLine());
				rd.close();
			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception ex) {
		}
		return result;
	}


	/**
	 * Only : / ? = and & are replaced; % is left as it is.
	 */
	public String encodeUrl(String url) {

		url = url.replace(":", "u00253A"); // :
		url = url.replace("/", "u00252F"); //  /
		url = url.replace("?", "u00253F"); // ?
		url = url.replace("=", "u00253D"); // =
		url = url.replace("&", "u002526"); // &

		return url;
	}

}
