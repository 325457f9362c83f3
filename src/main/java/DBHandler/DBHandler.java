/*
 * Manages a SQLite database with two tables. NaatAppRecords holds records keyed by a text _id with
 * a name and qariname. NaatFavRecords holds favourites keyed by the pair of _id_fav and cat_fav,
 * which deletes and existence checks both match. open() must run before other methods, since they
 * all use the db field it sets. A version change drops and recreates both tables.
 */
package DBHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler {
	/**
	 * "_id" is a text column separate from the integer autoincrement id primary key.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_URL_FAV = "url_fav";
	public static final String KEY_QARINAME = "qariname";
	public static final String KEY_ID_FAV = "_id_fav";
	public static final String KEY_NAME_FAV = "name_fav";
	public static final String KEY_IMAGE_FAV = "image_fav";
	public static final String KEY_ISMP_FAV = "ismp_fav";
	public static final String KEY_QARINAME_FAV = "qariname_fav";
	public static final String KEY_CAT_FAV = "cat_fav";

	public static final String TAG = "DBHandler";

	private static final String DATABASE_NAME = "NaatApp";
	private static final String DATABASE_TABLE = "NaatAppRecords";
	private static final String DATABASE_TABLE_FAV = "NaatFavRecords";
	/**
	 * Changing this triggers onUpgrade, which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 6;
	Context cont;

	private static final String DATABASE_CREATE = "create table NaatAppRecords "
			+ "(id integer primary key autoincrement, "
			+ "_id text, name text, qariname text)";

	/**
	 * Every favourite column is text, so ismp_fav and cat_fav keep whatever strings callers pass.
	 */
	private static final String DATABASE_CREATE_FAV = "create table NaatFavRecords "
			+ "(id integer primary key autoincrement, "
			+ "_id_fav text, name_fav text, url_fav text, image_fav text, ismp_fav text, qariname_fav text, cat_fav text)";

	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE_FAV);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version oldVersion to  newVersion , which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE + "");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAV + "");
			onCreate(db);
		}
	}

	private DatabaseHelper dbhelper;

	public DBHandler(Context context) {
		this.cont = context;

		dbhelper = new DatabaseHelper(context);
	}

	/**
	 * Returns this so open() can follow the constructor in one expression.
	 */
	public DBHandler open() throws SQLException {
		db = dbhelper.getWritableDatabase();
		return this;

	}

	public void close() {
		db.close();

	}

	private SQLiteDatabase db;

	/**
	 * Nothing checks for duplicates, so inserting the same id and category twice makes two rows.
	 * isFavAvalaible still reports them as present, and deleteFavRecords removes both.
	 */
	public long insertFavouriteRecords(String id, String name, String url_fav,
			String image_fav, String ismp_fav, String qariname_fav,
			String cat_fav) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID_FAV, id);
		initialValues.put(KEY_NAME_FAV, name);
		initialValues.put(KEY_URL_FAV, url_fav);
		initialValues.put(KEY_IMAGE_FAV, image_fav);
		initialValues.put(KEY_ISMP_FAV, ismp_fav);
		initialValues.put(KEY_QARINAME_FAV, qariname_fav);
		initialValues.put(KEY_CAT_FAV, cat_fav);

		return db.insert(DATABASE_TABLE_FAV, null, initialValues);
	}

	/**
	 * Like the favourite insert, this does not check whether the _id already exists.
	 */
	public long insertRecords(String id, String name, String qariname) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_QARINAME, qariname);

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Both values go through String.valueOf, so a null becomes the string "null". Only rows
	 * matching both id and category are removed.
	 */
	public void deleteFavRecords(String id, String cat) {
		String sql = "delete from NaatFavRecords where _id_fav=? and cat_fav=?";
		db.execSQL(sql, new Object[] { String.valueOf(id), String.valueOf(cat) });
	}

	/**
	 * Deletes every row with that _id.
	 */
	public void deleteDownloadRecords(String Id) {

		String sql = "delete from NaatAppRecords where _id=?";
		db.execSQL(sql, new Object[] { String.valueOf(Id) });
	}

	public Cursor getFavoruritesRecords() {

		return db.rawQuery("select * from NaatFavRecords", null);
	}
	public Cursor getFavoruritesRecordsAudio() {

		// SQLite's default text comparison is case-sensitive, so only cat_fav exactly "Audio"
		// matches.
		return db.rawQuery("select * from NaatFavRecords where cat_fav='Audio'", null);
	}
	public Cursor getFavoruritesRecordsVideo() {

		return db.rawQuery("select * from NaatFavRecords where cat_fav='Video'", null);
	}
	public Cursor getDownloadRecords() {

		return db.rawQuery("select * from NaatAppRecords", null);
	}

	/**
	 * Any count above zero means present. This cursor is closed here, unlike the getters, which
	 * return open cursors the caller must close.
	 */
	public boolean isFavAvalaible(String Id, String cat) {
		boolean isavailable = false;
		Cursor isNaatAvailable = db
				.rawQuery("select * from NaatFavRecords where _id_fav=? and cat_fav=?",
						new String[] { String.valueOf(Id), String.valueOf(cat) });
		if (isNaatAvailable.getCount() > 0) {
			isavailable = true;
		} else {
			isavailable = false;
		}
		isNaatAvailable.close();
		return isavailable;
	}
	/**
	 * Same check on NaatAppRecords, matching only _id.
	 */
	public boolean isAvailable(String Id) {
		boolean isavailable = false;
		Cursor isNaatAvailable = db
				.rawQuery("select * from NaatAppRecords where _id=?", new String[] { String.valueOf(Id) });
		if (isNaatAvailable.getCount() > 0) {
			isavailable = true;
		} else {
			isavailable = false;
		}
		isNaatAvailable.close();
		return isavailable;
	}

}
