/*
 * Supplies list rows from a list of string maps and loads images from app-private files. getView
 * inflates a new card layout for every position and does not reuse convertView. It sets the title
 * from the "name" key, and switches to the madina drawable when the last path segment of "image"
 * contains "madina". loadBitmap decodes a file by name, and the two Set helpers place the result
 * on a view and report whether a bitmap was produced. The fields bitmap, imageUrl, fileName,
 * channelTitle and channel_layout are overwritten on every call, so they hold only the latest
 * call's values.
 */
package Adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import live.makkah.kaba.madina.tv.stream.R;

/**
 * Adapter over a list of maps that each carry "image" and "name" keys. Each instance keeps
 * the list it was made for in channelList.
 */
public class ChannelsAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	ArrayList<HashMap<String, String>> data;
	Bitmap mIcon = null;
	public static String servicePath;
	public ListView channelList;
	LayoutInflater layoutInflater;
	Bitmap bitmap;
	String imageUrl, fileName;
	TextView channelTitle;
	RelativeLayout channel_layout;
	/**
	 * Keeps the caller's list by reference, so changes to it show after notifyDataSetChanged. The
	 * inflater is looked up once here and reused for every row.
	 */
	public ChannelsAdapter(Context context, ArrayList<HashMap<String, String>> arraylist,
			ListView channel_List, Activity activity) {
		this.context = context;
		this.activity = activity;
		data = arraylist;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.channelList = channel_List;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same row only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An exception is printed and swallowed. If it happens after inflation, the partly filled
		// row is still returned; if before, the convertView passed in (possibly null) is returned.
		try {

				HashMap<String, String> map;
				map = this.data.get(position);
				// attachToRoot is false so the parent's layout params apply while the ListView
				// adds the row itself.
				convertView = layoutInflater.inflate(R.layout.card,
						parent, false);
				channelTitle = (TextView) convertView
						.findViewById(R.id.channel_lable);
				channel_layout = (RelativeLayout)convertView.findViewById(R.id.channel_layout);

				// the channel's background is picked from the image file name
				imageUrl = map.get("image");
				// Example: "img/masjid-madina.png" gives "masjid-madina.png", then "masjid
				// madina.png", which contains "madina". A path with no '/' gives lastIndexOf -1,
				// so the whole string is kept.
				fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1,
						imageUrl.length());
				fileName = fileName.replaceAll("-", " ");
				// With no else branch, other rows keep the background from the card layout.
				if (fileName.contains("madina"))
					channel_layout.setBackgroundResource(R.drawable.madina);

				channelTitle
						.setText(map.get("name"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView favouriteImage, playPauseImage;
		TextView radioTitle;
	}

	/**
	 * setBackground needs API 16, hence the annotation. Returns true only when loadBitmap decoded
	 * a bitmap.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public Boolean SetImagetoRelativeLayout(RelativeLayout rl, String imageView) throws ExecutionException, InterruptedException {
		bitmap = null;
		bitmap = loadBitmap(context, imageView);
		if (bitmap != null) {
			rl.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			return true;
		}
		return false;

	}

	/**
	 * Same flow as SetImagetoRelativeLayout, but the bitmap goes into an ImageView.
	 */
	public Boolean SetImagetoImageView(ImageView iv, String imageView) throws ExecutionException, InterruptedException {
		bitmap = null;
		bitmap = loadBitmap(context, imageView);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return true;
		}
		return false;

	}

	// returns the visible row if the position is on screen, otherwise builds a fresh one
	public View getViewByPosition(int pos, ListView listView) {
		// Example: first visible 10 and 5 children gives last 14. Position 12 returns child 2,
		// while position 20 gets a new row not attached to the list.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition ) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Opens a file by name in the app's private storage. Returns null when the file is missing,
	 * when decoding fails, or on an IOException.
	 */
	protected Bitmap loadBitmap(Context context,String picName){
		Bitmap b = null;
		FileInputStream fis;
		try {
			fis = context.openFileInput(picName);
			b = BitmapFactory.decodeStream(fis);
			fis.close();

		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
}
