/*
 * Keeps the favourites list in step with the DBCache table. Each method opens and closes its own
 * DBCache, but all of them need the Context constructor, because the empty one leaves context
 * null. Names are stripped of spaces before lookup, insert and delete, so all three match the same
 * stored key.
 */
package Utilities;

import DBHandler.DBCache;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

import live.makkah.kaba.madina.tv.stream.Main_Page;

public class Utilities {
	
    Cursor c;
    Context context;
    
    public Utilities(){
    	//empty Constructor
    }
    public Utilities(Context con){
    	context=con;
    }
    
    /**
     * Empties the shared Main_Page.FavouriteData before refilling it with one map per row, keyed
     * by column name, so afterwards the list mirrors the table.
     */
    public void updateFavouriteData(){        
      //Retriving data from Db cache.   
        Main_Page.FavouriteData.clear();
        DBCache mDbCache = new DBCache(context);
	    mDbCache.open();
	    c= mDbCache.getFavRecords();
	    c.moveToFirst();
   	    int length=c.getCount();
   	    String name,image,m3_url,status;
   	    for(int i=0;i<length;i++){
 		     HashMap<String, String> FavouriteNameHash = new HashMap<String, String>();        
   		     name = c.getString(c.getColumnIndex("name"));
   		     image= c.getString(c.getColumnIndex("image"));
   		     m3_url = c.getString(c.getColumnIndex("m3_url"));
   		     status=c.getString(c.getColumnIndex("status"));
   		     FavouriteNameHash.put("name", name);
   		     FavouriteNameHash.put("image", image);
   		     FavouriteNameHash.put("m3_url",m3_url );
   		     FavouriteNameHash.put("status",status);
   			 Main_Page.FavouriteData.add(FavouriteNameHash);  
   			 c.moveToNext();
   	     }
	    c.close();
	    mDbCache.close();
    }
      public Boolean findFavourit(String artist_song){
      	 DBCache mDbCache = new DBCache(context);
    	 mDbCache.open(); 
      	 // True means at least one row matched the space-stripped name.
      	 c= mDbCache.getFavRecordsByName(artist_song.replaceAll(" ", ""));
      	 c.moveToFirst();
      	 int count=c.getCount();
      	 c.close();
      	 mDbCache.close();
      	 if(count>0){
      		 return true;
      	 }else{
      		 return false;
      	 } 
      } 
      
      //insert Data in to SQLite DB. 
      public Boolean InsertFavourite(String artist_song,String image,String m3_url,int status){
        DBCache mDbCache = new DBCache(context);
       	mDbCache.open(); 
       	long inserted=mDbCache.insertFavorite(artist_song.replaceAll(" ", ""),image,m3_url,status);
       	mDbCache.close();
       	if(inserted>=1){
       	   return true;
       	}else{
       	   return false;
       	}
      }
      
      //Delete particulat entry from SQLite DB.
      public Boolean DeleteFavourite(String artist_song){
      	 // The lookup must run before the delete, because afterwards the row would no longer be
      	 // found.
      	 Boolean found=findFavourit(artist_song);
      	 DBCache mDbCache = new DBCache(context);
 	     mDbCache.open();
 	     c=mDbCache.deleteFavRecordsByName(artist_song.replaceAll(" ", ""));
    	 // The cursor holds no rows, so the answer is whether the favourite was there to delete.
    	 c.close();
    	 mDbCache.close();
    	 if(found){
		  return true;
    	 }else{
		  return false;
    	 }
      }
     public void deleteAllFavRecords(){
    	 DBCache mDbCache= new DBCache(context);
    	 mDbCache.open();
    	 mDbCache.deleteFavAllRecords();
    	 mDbCache.close();
     }
}
