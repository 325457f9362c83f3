package helper_s3;

import DBHandler.DBCache;

import android.content.Context;
import android.database.Cursor;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a url's body. getXmlFromUrl2 keeps each answer in DBCache's Services table and answers
 * from the stored result when the url can't be reached.
 */
public class Cache {

	public String getPage(String url) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			return EntityUtils.toString(httpClient.execute(new HttpGet(url)).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getXmlFromUrl2(String url, Context context, int proxy) {
		DBCache mDbCache = new DBCache(context);
		mDbCache.open();
		String page = getPage(url);
		if (page.equals("")) {
			// nothing came: the newest stored result for the url, if any
			Cursor c = mDbCache.getRecordsByUrl(url);
			if (c.moveToFirst())
				page = c.getString(c.getColumnIndex(DBCache.KEY_RESULT));
			c.close();
		} else {
			mDbCache.deleteRecordsByUrl(url);
			mDbCache.insertRecords(url, page, (int) (System.currentTimeMillis() / 1000));
		}
		mDbCache.close();
		return page;
	}
}
