/*
 * Fills a banner slot or shows an interstitial by trying ad networks in a fixed fallback order,
 * using ids and weights from the static PopUpTask fields, which must already be set. A failed
 * AdMob smart banner retries as a standard banner, then moves to Facebook, then StartApp. The
 * interstitial chain runs AdMob, AdColony, Facebook, then StartApp. The URL constructor instead
 * shows an AdMob or StartApp interstitial and opens the given URL once, guarded by flag.
 */
package adds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class AdmobAds {
	Context mcontext;
	RelativeLayout mBannerView;
	InterstitialAd interstitialAd;
	private StartAppAd startAppAd;
	private com.facebook.ads.AdView adViewF;
	private com.facebook.ads.InterstitialAd interstitialAdF;
	/**
	 * Set only by the URL constructor and cleared on the first successful ad, so the URL opens at
	 * most once per instance.
	 */
	boolean flag=false;
	String mUrl;
	AdColonyVideoAd ad;
	AdView adView;
	Activity act;
	public AdmobAds(Activity context,RelativeLayout BannerView) {		
		mcontext=context;
		act=context;
		mBannerView=BannerView;
		RandomizeBanner();		
	}
	public AdmobAds(Activity context,String url) {		
		mcontext=context;
		mUrl=url;
		act=context;
		flag=true;	
		interstitialAd();
	}
	/**
	 * Each call adds a new AdView to mBannerView; the container becomes visible only once an ad
	 * loads.
	 */
	private void ShowBanner(final AdSize type){		
		adView=new AdView(this.mcontext);
        adView.setAdSize(type);
        adView.setAdUnitId(PopUpTask.Admob_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        final AdListener adListener=new AdListener(){
        	@Override
        	public void onAdLoaded() {
        		 mBannerView.setVisibility(View.VISIBLE);
                 mBannerView.setGravity(Gravity.CENTER_HORIZONTAL);   
        		super.onAdLoaded();
        	}
        	@Override
        	public void onAdFailedToLoad(int arg0) {       		
        		// A SMART_BANNER failure retries with AdSize.BANNER, and a failure of that retry
        		// moves to Facebook, so AdMob is tried at most twice.
        		if(type==AdSize.BANNER){
        			ShowFacebookAds();
        		}else{
        			ShowBanner(AdSize.BANNER);
        		}        				
        		super.onAdFailedToLoad(arg0);
        	}        	
        };
        adView.setAdListener(adListener);        
        mBannerView.addView(adView);
	}
	private void ShowFacebookAds(){		
		adViewF = new com.facebook.ads.AdView(this.mcontext, PopUpTask.Facebook_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        mBannerView.addView(adViewF);       
        adViewF.setAdListener(new com.facebook.ads.AdListener(){
        	@Override
        	public void onError(Ad arg0, AdError arg1) {
        		// StartApp ends the banner chain, and its banner is added without waiting for a
        		// load result.
        		ShowStartAppAds();
        	}

        	@Override
        	public void onAdLoaded(Ad arg0) {        		
        		mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
                adViewF.setGravity(Gravity.CENTER_HORIZONTAL);     
        	}
        	@Override
        	public void onAdClicked(Ad arg0) {
        	}
        });
        adViewF.loadAd();
	}
	/**
	 * If init throws with the configured ids, it is retried with the literal ids written here. The
	 * container is shown and made at least 50 dp tall at once.
	 */
	private void ShowStartAppAds(){
		try{
		StartAppSDK.init(this.act, PopUpTask.Dev_id, PopUpTask.App_id, true);
		}catch(Exception e){
			e.printStackTrace();
			StartAppSDK.init(this.act, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		}		
        Banner startAppBanner = new Banner(this.mcontext);            
		mBannerView.setVisibility(View.VISIBLE);
		mBannerView.setMinimumHeight((int) convertDpToPixel(50, mcontext));
		mBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
		startAppBanner.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
		mBannerView.addView(startAppBanner);	    
	}
	public void  AdmobAdsInterstitialAd(){	
		try{
		interstitialAd = new InterstitialAd(this.mcontext);
		interstitialAd.setAdUnitId(PopUpTask.Admob_interstitial);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() { 			
			@Override
			public void onAdLoaded() {
				 // The ad shows as soon as it loads; callers have no separate show step.
				 if (interstitialAd.isLoaded()) {    
                  interstitialAd.show();                  
	             }
			}		
			public void onAdFailedToLoad(int errorCode) {
				loadAdColonyInterstitialAds();	
			}
			});				
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void loadAdColonyInterstitialAds(){
		try{			
 		   AdColony.configure(this.act, "version:1.0,store:google",PopUpTask.Adcolony_Appid,PopUpTask.Adcolony_Zoneid);
 		   ad = new AdColonyVideoAd ();
 		   // An AdColonyVideoAd that is not ready at once is not waited for; control passes
 		   // straight to Facebook.
 		   if(ad.isReady()){		  
 			   ad.show();			   
 		   } else{ 
 			   loadFbInterstitialAds();
 		   }
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	private void loadFbInterstitialAds(){
		try{
			interstitialAdF = new com.facebook.ads.InterstitialAd(this.mcontext, PopUpTask.Facebook_intesterial);
			interstitialAdF.setAdListener(new InterstitialAdListener() {
			  @Override
			  public void onError(Ad ad, AdError adError) {
				  loadStartAppInterstitialAds();
			  }
			  @Override
			  public void onAdLoaded(Ad ad) {
			    interstitialAdF.show();
			  }
			  @Override
			  public void onAdClicked(Ad ad) {
			  }
			  @Override
				public void onInterstitialDisplayed(Ad arg0) {
					
				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					
				}

				
			});
			interstitialAdF.loadAd();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	private void loadStartAppInterstitialAds(){
		try{
		StartAppSDK.init(this.act, PopUpTask.Dev_id, PopUpTask.App_id, true);
		}catch(Exception e){
			StartAppSDK.init(this.act, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		}	        
        startAppAd= new StartAppAd(this.mcontext);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener(){
			@Override
			public void onReceiveAd(com.startapp.android.publish.Ad arg0) {
				startAppAd.showAd();				
			}
			@Override
			public void onFailedToReceiveAd(com.startapp.android.publish.Ad arg0) {
			}
		});	          
	}
	/**
	 * Weights come from Banner_Ratio entries 0, 2 and 3, and entry 1 is not read. A missing or
	 * non-numeric entry throws and is caught, leaving the slot empty. The value from Random.next()
	 * picks which network starts the chain.
	 */
	public void RandomizeBanner() {
		try{
		RandomCollection<String> Random = new RandomCollection<>();
        Random.add(Integer.parseInt(PopUpTask.Banner_Ratio[0]), "Admob");
        Random.add(Integer.parseInt(PopUpTask.Banner_Ratio[2]), "Facebook");
        Random.add(Integer.parseInt(PopUpTask.Banner_Ratio[3]), "StartApp");
        String r = Random.next();
        if (r.equals("Admob")){
        	ShowBanner(AdSize.SMART_BANNER);
        }else if(r.equals("Facebook")){
        	ShowFacebookAds();
        }else if(r.equals("StartApp")){
        	ShowStartAppAds();
        }        
		}catch(Exception e){
        	e.printStackTrace();
        }
	}
	/**
	 * Weights come from all four Interestitial_Ratio entries in the order AdMob, AdColony,
	 * Facebook, StartApp. No try surrounds the parsing, so a missing or non-numeric entry throws
	 * to the caller.
	 */
	public void RandomizeInterestitial() {
		RandomCollection<String> Random = new RandomCollection<>();
        Random.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[0]), "Admob");
        Random.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[1]), "Adcolony");
        Random.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[2]), "Facebook");
        Random.add(Integer.parseInt(PopUpTask.Interestitial_Ratio[3]), "StartApp");
        String r = Random.next();
        if (r.equals("Admob")){
        	AdmobAdsInterstitialAd();
        }else if (r.equals("Adcolony")){
        	loadAdColonyInterstitialAds();
        }else if(r.equals("Facebook")){
        	loadFbInterstitialAds();
        }else if(r.equals("StartApp")){
        	loadStartAppInterstitialAds();
        } 
	}
	/**
	 * Shows an AdMob interstitial and then opens mUrl. If AdMob fails, a StartApp ad is loaded
	 * instead, and the URL opens just before that ad shows.
	 */
	private void interstitialAd(){
		try{
		interstitialAd=new InterstitialAd(this.mcontext);
		interstitialAd.setAdUnitId(PopUpTask.Admob_interstitial);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {			
			@Override
			public void onAdLoaded() {
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
					if(flag){
						flag=false;
						ShowDolphinBrowser(mUrl);
					}
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {				
				// Reuses a StartAppAd this instance created earlier, if there is one.
				if(startAppAd==null){
					startAppAd=new StartAppAd(mcontext);
				}
				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener(){
					@Override
					public void onFailedToReceiveAd(
							com.startapp.android.publish.Ad arg0) {
					}
					@Override
					public void onReceiveAd(com.startapp.android.publish.Ad arg0) {						
						if(flag){
							flag=false;
							ShowDolphinBrowser(mUrl);
							startAppAd.showAd();
						}				
					}
				});				
			}
		});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Opens url in the browser package checked below when it is installed. Otherwise a dialog's
	 * button opens that package's store page. Any exception shows a toast instead.
	 */
	public void ShowDolphinBrowser(String url) {
		try{
			if(appInstalledOrNot("mobi.mgeek.TunnyBrowser")){
				Intent dolphinBrIntent = new Intent(Intent.ACTION_VIEW);;
				dolphinBrIntent.setData(Uri.parse(url));
				dolphinBrIntent.setPackage("mobi.mgeek.TunnyBrowser");
				mcontext.startActivity(dolphinBrIntent);	
			}else{
				AlertDialog alertDialog = new AlertDialog.Builder(
						mcontext).create();
				alertDialog.setTitle("Install Dolphin Browser");
				alertDialog.setMessage("Your Android version does not support Flash Player. Please install plugin to run videos");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									Intent goToMarket = new Intent(
											Intent.ACTION_VIEW)
									.setData(Uri
											.parse("market://details?id=mobi.mgeek.TunnyBrowser"));
									// With no store app to handle the intent this throws, and the
									// empty catch absorbs it.
									mcontext.startActivity(goToMarket);
								} catch (Exception e) {								
								}				
							}
						});
				alertDialog.show();
			}
		}catch(Exception e){
			Toast.makeText(mcontext, "Plugin is not installed", Toast.LENGTH_SHORT).show();
		}

	}
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = mcontext.getPackageManager();
		boolean app_installed = false;
		try {
		    pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
		    app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		    app_installed = false;
		}
		return app_installed ;
		}
	/**
	 * Multiplies by densityDpi over DisplayMetrics.DENSITY_DEFAULT (160), so 50 dp at 480 dpi
	 * gives 50 * 3 = 150 px. Returns 0 if the resources cannot be read.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		float px = 0;
		try {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		px = dp
		* (metrics.densityDpi / ((float) DisplayMetrics.DENSITY_DEFAULT));
		} catch (Exception e) {
		e.printStackTrace();
		}
		return px;
		}
    /**
     * The inverse scaling: 150 px at 480 dpi gives 50 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
	    float dp = 0;
	    try {
	        Resources resources = context.getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        dp = px / (metrics.densityDpi / ((float) DisplayMetrics.DENSITY_DEFAULT));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return dp;
    }
}
