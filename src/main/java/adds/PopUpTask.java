/*
 * Static ad unit ids and network weights that AdmobAds reads; InitializeItems copies them from a
 * JSON object and must run before any ad is requested.
 */
package adds;

import org.json.JSONObject;

public class PopUpTask {	
	public static String Admob_banner ;
	public static String Facebook_banner ;
	public static String Dev_id;
	public static String App_id ;	
	public static String Admob_interstitial;
	public static String Facebook_intesterial;
	public static String Adcolony_Appid;
	public static String Adcolony_Zoneid;
    /**
     * Four null entries until InitializeItems runs, and those fail to parse as weights.
     */
    public static String [] Banner_Ratio=new String[4];
	public static String [] Interestitial_Ratio=new String[4];
	public static String value;
	public static Object Agent;
	/**
	 * A missing key throws and is caught, so fields before it keep the new values and the rest
	 * keep their old ones. Ratios are split on commas, so "3,1,2,4" yields four weights.
	 */
	public static void InitializeItems(JSONObject result){
		try{
		Admob_banner =result.getString("admob_banner");
		Facebook_banner =result.getString("facebook_banner");
		Dev_id =result.getString("startapp_developer");
		App_id =result.getString("startapp_appid");		
		Admob_interstitial=result.getString("admob_intesterial");
		Adcolony_Appid=result.getString("adcolony_appid");
		Adcolony_Zoneid=result.getString("adcolony_zoneid");		
		Facebook_intesterial=result.getString("facebook_intesterial");
		Banner_Ratio=result.getString("banner_ratio").split(",");
		Interestitial_Ratio=result.getString("intesterial_ratio").split(",");
		value=result.getString("agent");
		}catch(Exception e){
			e.printStackTrace();
		}
	}  
}
