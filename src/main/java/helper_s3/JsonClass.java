/*
 * Turns the text behind a URL into a JSONObject in one of several ways: through Cache as is, with
 * an empty page read as {}, also run through Helping2.convert, or through Cache.getXmlFromUrl2, or
 * by a direct GET that sends PopUpTask.value as user agent and the shared Helping2.admob_id and
 * start_app_id as credentials. Each method returns null when any step throws, so callers must
 * check for null.
 */
package helper_s3;

import adds.PopUpTask;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonClass
	{
		
		public JSONObject Getresponse(String url)
		{
			
		try
		{
			
			// Any failure, including a page that is not a JSON object, yields null with nothing
			// logged.
			Cache cache=new Cache();
				String page=cache.getPage(url);
				JSONObject object=new JSONObject(page);
				return object;
		}
		catch(Exception e)
		{
			return null;
		}
		}
		
		public JSONObject Getresponse(String url,Context cntx)
		{
			
		
			try
			{
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
                HttpParams params = httpClient.getParams();
                params.setParameter(CoreProtocolPNames.USER_AGENT,PopUpTask.value);
				
				  // The credentials are read from the shared Helping2 fields at call time, so they
				  // hold whatever AdMob has set by then.
				  Credentials credentials = new UsernamePasswordCredentials(Helping2.admob_id, Helping2.start_app_id);
				  httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
				
				 HttpResponse httpResponse = httpClient.execute(httpGet);
			         HttpEntity httpEntity = httpResponse.getEntity();
			         String jsonStr = EntityUtils.toString(httpEntity);
			         httpClient.getConnectionManager().shutdown();
			       JSONObject object=new JSONObject(jsonStr);
			       return object;
		
			}
			catch(Exception e)
			{
				e.printStackTrace();
			       
			}
			return null;
			}

		public JSONObject Getresponse(String url,boolean TimeOut)
		{

			try
			{

				Cache cache=new Cache();
				String page=cache.getPage(url);
				// An empty page becomes an empty object instead of a parse error.
				if(page.equals(""))
					page="{}";
				JSONObject object=new JSONObject(page);
				return object;
			}
			catch(Exception e)
			{
				e.printStackTrace();

			}
			return null;
		}

		public JSONObject Getresponse_live(String url,boolean TimeOut)
		{

			try
			{

				Cache cache=new Cache();
				String page=cache.getPage(url);
				// The page is decoded with the shared developer_id key before the empty check; an
				// empty page stays empty and becomes {}.
				page=Helping2.convert(page);
				if(page.equals(""))
					page="{}";
				JSONObject object=new JSONObject(page);
				return object;
			}
			catch(Exception e)
			{
				e.printStackTrace();

			}
			return null;
		}

		public JSONObject Getresponse2(String url,Context mcon,int proxy)
		{

		try
		{
				Cache c=new Cache();
				// The context and proxy value are only passed on to the cache call.
				String page=c.getXmlFromUrl2(url,mcon,proxy);
				 JSONObject object=new JSONObject(page);
				 return object;
		
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
		}
						
	}
// JsonClass class Ends
