/*
 * Manages a SQLite database with two tables. Services caches a result string and a time per url;
 * Favourite holds a name, image, stream url and status. Every query method uses the db field, so
 * open() must be called first and close() after. Both insert methods cap their table at Max rows
 * by deleting the lowest id before inserting. Any version change drops and recreates both tables,
 * discarding their rows.
 */
package DBHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBCache {
	public static final String KEY_URL = "url";
	public static final String KEY_RESULT = "result";
	public static final String TAG = "CacheDB";
	public static final String FAV_NAME = "name";
	public static final String FAV_IMAGE = "image";
	/**
	 * The constant is named for mp3 but maps to the column "m3_url".
	 */
	public static final String FAV_MP3URL = "m3_url";
	public static final String FAV_STATUS = "status";
	public static final String KEY_TIME = "time";

	private static final String DATABASE_NAME = "WebServices";
	private static final String DATABASE_TABLE = "Services";
	private static final String DATABASE_FAVORITE_TABLE = "Favourite";
	/**
	 * Raising this runs onUpgrade, which wipes both tables.
	 */
	private static final int DATABASE_VERSION = 8;
	/**
	 * Row cap applied separately to each table by the insert methods.
	 */
	public static final int Max = 200;
	Context cont;

	/**
	 * AUTOINCREMENT keeps ids increasing, so min(id) is the oldest row; eviction depends on this.
	 */
	private static final String DATABASE_CREATE = "create table Services "
			+ "(id integer primary key autoincrement, "
			+ "url text, result text, time integer)";

	private static final String DATABASE_CREATE_FAVORITE = "create table Favourite "
			+ "(id integer primary key autoincrement, "
			+ "name text, image text, m3_url text ,status integer)";

	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE_FAVORITE);
			} catch (SQLException e) {
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version oldVersion to  newVersion , which will destroy all old data");
			// Both tables are dropped before onCreate rebuilds them, so cached and favourite rows
			// alike are lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE + "");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_FAVORITE_TABLE + "");
			onCreate(db);
		}
	}

	private DatabaseHelper dbhelper;

	public DBCache(Context context) {
		this.cont = context;

		dbhelper = new DatabaseHelper(context);
	}

	/**
	 * getWritableDatabase creates or upgrades the file as needed. Returning this allows new
	 * DBCache(ctx).open().
	 */
	public DBCache open() throws SQLException {
		db = dbhelper.getWritableDatabase();
		return this;

	}

	public void close() {
		// db is assigned only in open(), so close() needs open() to have run.
		db.close();

	}

	private SQLiteDatabase db;

	/**
	 * Trace: with 200 rows, isMax(200) is true, the oldest row goes and the insert brings the
	 * count back to 200. With 199 rows nothing is deleted. Returns the new row id, or -1 if the
	 * insert fails.
	 */
	public long insertRecords(String url, String result, Integer time) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_RESULT, result);
		initialValues.put(KEY_TIME, time);
		// drop the oldest entry once the cache is full
		if (this.isMax(Max)) {
			this.deleteRecords(this.getMinId());
		}
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public void showItems() {

		String[] columns = new String[] { KEY_URL, KEY_RESULT, KEY_TIME };
		Cursor c = db.query(DATABASE_TABLE, columns, null, null, null, null,
				null);
		Integer total = c.getCount();
		c.close();
	}

	/**
	 * Same eviction as insertRecords, applied to the Favourite table.
	 */
	public long insertFavorite(String name, String image, String mp3_url,
			int status) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FAV_NAME, name);
		initialValues.put(FAV_IMAGE, image);
		initialValues.put(FAV_MP3URL, mp3_url);
		initialValues.put(FAV_STATUS, status);
		if (this.isFavMax(Max)) {
			this.deleteFavRecords(this.getFavMinId());
		}
		return db.insert(DATABASE_FAVORITE_TABLE, null, initialValues);
	}

	/**
	 * The int id is concatenated into the where clause. Returns the number of rows changed, 0 when
	 * no row has that id.
	 */
	public long updateRecords(String url, String result, Integer time, int id) {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_URL, url);
		newValues.put(KEY_RESULT, result);
		newValues.put(KEY_TIME, time);

		return db.update(DATABASE_TABLE, newValues, "id =" + id, null);

	}

	public long updateFavRecords(String name, String image, String mp3_url,
			int status, int id) {
		ContentValues newValues = new ContentValues();
		newValues.put(FAV_NAME, name);
		newValues.put(FAV_IMAGE, image);
		newValues.put(FAV_MP3URL, mp3_url);
		newValues.put(FAV_STATUS, status);
		return db.update(DATABASE_FAVORITE_TABLE, newValues, "id =" + id, null);

	}

	/**
	 * Removes at most one row; an id with no row changes nothing.
	 */
	public void deleteRecords(int id) {
		String sql = "delete from Services where id=" + id ;
		db.execSQL(sql);
	}

	public void deleteFavRecords(int id) {
		String sql = "delete from Favourite where id=" + id;
		db.execSQL(sql);

	}

	/**
	 * Removes every row with that url, not just the newest.
	 */
	public void deleteRecordsByUrl(String url) {
		db.delete(DATABASE_TABLE, "url=?", new String[] { url });

	}

	/**
	 * A null url becomes the string "null" through String.valueOf. The returned cursor is still
	 * open and the caller must close it.
	 */
	public Cursor deleteFavRecordsByUrl(String url) {
		// the delete runs when the cursor is first moved
		Cursor c = db.rawQuery("delete from Favourite where m3_url=?", new String[] { String.valueOf(url) });
		c.moveToFirst();
		return c;
	}

	public Cursor deleteFavRecordsByName(String name) {
		// the delete runs when the cursor is first moved
		Cursor c = db.rawQuery("delete from Favourite where name=?", new String[] { String.valueOf(name) });
		c.moveToFirst();
		return c;
	}

	public void deleteFavAllRecords() {
		db.delete(DATABASE_FAVORITE_TABLE, null, null);

	}

	public void deleteAllRecords() {
		db.delete(DATABASE_TABLE, null, null);

	}

	public Cursor getRecords() {

		return db.rawQuery("select * from Services", null);
	}

	public Cursor getFavRecords() {

		return db.rawQuery("select * from Favourite", null);
	}

	/**
	 * Called from insertRecords only after isMax found at least Max rows, so the table is not
	 * empty there.
	 */
	public int getMinId() {
		int minCounter = 0;
		Cursor cMin = db.rawQuery("select min(id) from Services", null);
		cMin.moveToFirst();
		minCounter = cMin.getInt(0);
		cMin.close();
		return minCounter;
	}

	public int getFavMinId() {
		int minFavCounter = 0;
		Cursor cFavMin = db.rawQuery("select min(id) from Favourite", null);
		cFavMin.moveToFirst();
		minFavCounter = cFavMin.getInt(0);
		cFavMin.close();
		return minFavCounter;
	}

	/**
	 * True once the row count reaches the limit, e.g. 200 >= 200.
	 */
	public boolean isMax(int count) {
		Cursor isValue = db.rawQuery("select count(*) from Services", null);
		isValue.moveToFirst();
		Integer total = isValue.getInt(0);
		isValue.close();
		if (total >= count) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFavMax(int count) {

		Cursor isValue = db.rawQuery("select count(*) from Favourite", null);
		isValue.moveToFirst();
		Integer total = isValue.getInt(0);
		isValue.close();
		if (total >= count) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Newest row first due to "order by id desc"; the caller must close the cursor.
	 */
	public Cursor getRecordsByUrl(String url) {
		Cursor resultDB = db.rawQuery("select * from Services where url=? order by id desc",
				new String[] { String.valueOf(url) });
		return resultDB;
	}

	public Cursor getFavRecordsByName(String name) {
		Cursor resultDB = db.rawQuery("select * from Favourite where name=? order by id desc",
				new String[] { String.valueOf(name) });
		return resultDB;
	}

	public Cursor getFavRecordsByUrl(String url) {
		Cursor resultDB = db
				.rawQuery("select * from Favourite where m3_url=? order by id desc",
						new String[] { String.valueOf(url) });
		return resultDB;
	}

	/**
	 * Matches rows for the url whose time is positive.
	 */
	public Cursor getRecordsByTime(String url, Integer time) {
		Cursor resultDB = db.rawQuery("select * from Services where url=? and time > 0",
				new String[] { String.valueOf(url) });
		return resultDB;
	}

}
