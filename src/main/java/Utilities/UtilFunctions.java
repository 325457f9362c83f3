/*
 * Holds static helpers for an Android media app, plus an instance that fetches ad settings with
 * Volley. getAddsData requests JSON, stores its "result" object in the static result field and
 * reports the outcome to the host context through OnComplete. Pop_Up later reads that same static
 * result. The static context field is shared by all instances and only the Context constructor
 * writes it, so that constructor must run before any instance method that uses context.
 */
package Utilities;

import Volly.VolleyClass;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import live.makkah.kaba.madina.tv.stream.R;
import live.makkah.kaba.madina.tv.stream.ServiceData;
import live.makkah.kaba.madina.tv.stream.Web_View;

import org.json.JSONObject;

public class UtilFunctions{
	@SuppressWarnings("unused")
	static String LOG_CLASS = "UtilFunctions";
	private VolleyClass volley;
	private RequestQueue requestQueue;
	/**
	 * Static, so each UtilFunctions(Context) call replaces it for every instance.
	 */
	private static Context context;
	private Boolean isAppInstalled=false;
	private String JsonData=null;
	/**
	 * rootObj holds the whole parsed reply and result its "result" object; both stay null until a
	 * getAddsData reply parses.
	 */
	public static JSONObject rootObj,result;
	public static String currentActivity;
	public static Bitmap albumImage;
	// where getAddsData asks for the ad settings
	public static String AddsUrl="https://apps.example/pashto_songs/popup.php";
	/**
	 * Uses whatever context the last UtilFunctions(Context) call stored, which is null if none has
	 * run yet.
	 */
	public UtilFunctions(){
		volley=new VolleyClass(context);
	}
    public UtilFunctions(Context con){
    	context=con;
		volley=new VolleyClass(context);
    }
	/**
	 * Returns true when any running service reported by the ActivityManager has exactly this class
	 * name. Integer.MAX_VALUE asks for no cap, and the loop does not stop at the first match.
	 */
	public static boolean isServiceRunning(String serviceClassName,Context context) {
		boolean isServiceFound = false;
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < services.size(); i++) {
			if (serviceClassName.equals(services.get(i).service.getClassName())) {
				isServiceFound = true;
			}
		}
		return isServiceFound;
	}
	
	/**
	 * Appends album_id to the album-art content URI and decodes the file it opens. Null is
	 * returned when no descriptor comes back or when any Exception or Error is swallowed,
	 * including a null album_id failing to unbox.
	 */
	public static Bitmap getAlbumart(Context context, Long album_id) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");
            if (pfd!=null) {
                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null,
                options);
                pfd.close();
            }              
        } catch (Error ee) {
        } catch (Exception e) {
        }
		return bm;
	}
	public static Bitmap getDefaultAlbumArt(Context context) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
                bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon, options);
              
            } catch (Error ee) {
    
        } catch (Exception e) {
        }
        return bm;
	}
		@SuppressWarnings("deprecation")
		public static String getDuration(long time) {
		StringBuilder duration;
		long sec,min,hour;		
		
		sec=(time/1000)%60;
		min=(time/(60000))%60;
		hour=(time/(60000*60));
		
		if(sec<10)
			duration=new StringBuilder().append("0").append(sec);
		else
			duration=new StringBuilder().append("").append(sec);
		if(min<10)
			duration=new StringBuilder().append("0").append(min).append(":").append(duration);
		else
			duration=new StringBuilder().append(min).append(":").append(duration);
		
		if(hour>0)
			duration=new StringBuilder().append(hour).append(":").append(duration);
		
		return duration.toString();		
	}
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		return false;
	}
	/* Lock screen controls are available from Ice Cream Sandwich on */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}
	/**
	 * The decoded image also goes into the shared static albumImage, so a later call to either URL
	 * loader overwrites it.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		try {
			URL url1 = new URL(url);
			// On a malformed URL or an I/O error, albumImage keeps its previous value and null is
			// returned.
			InputStream input = url1.openConnection().getInputStream();
			albumImage = BitmapFactory.decodeStream(input);
			input.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return albumImage;
	}
	/**
	 * Works like getBitmapFromUrl but through an explicit HttpURLConnection. Any exception here,
	 * not only a malformed URL or an I/O error, yields null.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        albumImage = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return albumImage;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	/**
	 * Needs the static result from a successful getAddsData reply; a null result or a missing key
	 * is caught and nothing opens. The web page opens only when either status string contains
	 * "true" and the package named under "packages" is not installed.
	 */
	public void Pop_Up(){
		try{
			isAppInstalled=appInstalledOrNot(result.getString("packages"));
        if(result.getString("status_start").contains("true") || result.getString("status_end").contains("true")){
			if(!isAppInstalled){
				Open_Web_Internal(result.getString("web_url"));
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Any name the PackageManager cannot resolve counts as not installed.
	 */
	public boolean appInstalledOrNot(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	public void Open_Web_Internal(String url){
		Intent web = new Intent(context, Web_View.class);
		web.putExtra("url", url);
		// FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
		web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		web.putExtra("Activity", "main");
		context.startActivity(web);
	}
	/**
	 * Decodes the file twice. The first pass, with inJustDecodeBounds set, only fills outWidth and
	 * outHeight, which give the subsampling factor for the real decode.
	 */
	public static Bitmap decodeSampledBitmapFromUr(String res,int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(res, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(res, options);
		}
	/**
	 * Returns 1 when the image already fits. Otherwise it divides the smaller side by its
	 * requested size and rounds: a 2000 by 1000 image asked for at 500 by 500 takes the height
	 * branch, giving round(1000 / 500) = 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {		
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    if (height > reqHeight || width > reqWidth) {
	        if (width > height) {
	            inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	            inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	    }
	    return inSampleSize;
	}
    
	/**
	 * The request is asynchronous, so callers must wait for OnComplete rather than read result
	 * right after this returns.
	 */
	public void getAddsData(){
		requestQueue= volley.getRequestQueue();
		StringRequest stringRequest= new StringRequest(Request.Method.GET,AddsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                     // A reply that is not JSON or lacks a "result" object reports failure, while
                     // a null reply reports nothing.
                     if(s !=null){
					 JsonData=s;
					 try{
						 rootObj=new JSONObject(s);
						 result=rootObj.getJSONObject("result");
						 OnComplete(true);
}catch(Exception e){
						 e.printStackTrace();
						 logCatMsg("Exception in onResponse: "+e.getMessage());
						 OnComplete(false);
}
}
                    }
                },
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						logCatMsg("Data Sync Failure, Possible Cause: "+volleyError.getMessage());
						OnComplete(false);
					}
				}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return null;
			}};
		requestQueue.add(stringRequest);
	}

	// tells the context that asked for the ad settings whether they arrived
	private void OnComplete(boolean completed){
		// Only a context that is a ServiceData gets the outcome; any other context gets no
		// callback.
		if(context instanceof ServiceData)
			((ServiceData)context).OnComplete(completed);
	}

	public static void logCatMsg(String str){
		Log.i("PashtoSongs : ", str);
	}
}
