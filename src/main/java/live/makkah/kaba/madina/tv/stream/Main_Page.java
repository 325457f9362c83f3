package live.makkah.kaba.madina.tv.stream;

import Adapters.ChannelsAdapter;
import Utilities.UtilFunctions;
import Utilities.Utilities;
import adds.AdmobAds;
import adds.PopUpTask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Launcher activity: lists the saved channels and, once the ad settings arrive, puts up the
 * banner and the pop-up.
 */
public class Main_Page extends Activity implements ServiceData {
	public static ArrayList<HashMap<String, String>> FavouriteData = new ArrayList<HashMap<String, String>>();
	ListView list;
	RelativeLayout banner;
	UtilFunctions utilFunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		list = (ListView) findViewById(R.id.list);
		banner = (RelativeLayout) findViewById(R.id.banner);
		new AdMob();
		new Utilities(this).updateFavouriteData();
		list.setAdapter(new ChannelsAdapter(this, FavouriteData, list, this));
		utilFunctions = new UtilFunctions(this);
		utilFunctions.getAddsData();
	}

	// Called by UtilFunctions.getAddsData once the settings request has ended.
	@Override
	public void OnComplete(boolean completed) {
		if (completed) {
			PopUpTask.InitializeItems(UtilFunctions.result);
			new AdmobAds(this, banner);
			utilFunctions.Pop_Up();
		}
	}
}
