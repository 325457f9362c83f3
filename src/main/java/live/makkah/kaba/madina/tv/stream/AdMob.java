/*
 * Fills the shared helper_s3.Helping2 settings once at construction from a Base64 string holding
 * four colon-separated parts.
 */
package live.makkah.kaba.madina.tv.stream;

import android.util.Base64;

import helper_s3.Helping2;

public class AdMob {

	public AdMob(){

		try {
			
			// The order matters because every convert call reads Helping2.developer_id; a failure
			// at any step is logged and leaves the fields as set up to that point.
			String proxy = gets(admob());
			
			String ad[] = proxy.split(":");
			
			// Each part is decoded with the previous part as the convert key
			Helping2.developer_id = ad[3];
			
			String devi_id = gets(Helping2.convert(ad[0]));
			
			Helping2.developer_id = ad[0];
			Helping2.admob_id = gets(Helping2.convert(ad[1]));
			
			Helping2.developer_id = ad[1];
			Helping2.start_app_id = gets(Helping2.convert(ad[2]));
			
			// The key is left as the decoded first part, which later convert calls use.
			Helping2.developer_id = devi_id;
			
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	
/**
 * Returns null when decoding fails.
 */
public String gets(String encodedString) {

String decoded = null;

try {
     byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
     decoded = new String(data, "UTF-8");
} catch(Exception e) {
     e.printStackTrace();
     
}

return decoded;
}

public String getE(String unencodedString) {

String encoded = null;

try {
     // Base64.DEFAULT wraps long output and ends it with a line break.
     encoded = Base64.encodeToString(unencodedString.getBytes("UTF-8"), Base64.DEFAULT);
} catch(Exception e) {
     
}

return encoded;
}

private String admob() {
	
	String admob1 = "Q1x9UXFVW0JZaEt8elNadzpgL0t8cEJdaXtfZ2k6YzxdcXFaX2F4LEo0OlVUOVVVMklrTTJSdFkway8=";

	return admob1;
	
	
}
}
