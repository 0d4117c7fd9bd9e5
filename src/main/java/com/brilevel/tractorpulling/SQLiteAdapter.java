/*
 * Wraps a SQLiteOpenHelper so that screens and tests can open the game's single database file, run
 * raw queries and statements on it, and close it again. Call openToRead or openToWrite first: both
 * store the helper and the database that rawQuery and execSQL later use, and close shuts that
 * helper. When the file does not exist yet, the first open runs the inner helper's onCreate, which
 * builds Player_Details, Vehicle_Details and Location_Details and fills them with the starting
 * rows. Each open builds a new helper, so the same adapter can be opened again after close.
 */
package com.brilevel.tractorpulling;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the game's database for the screens. The first open creates the three tables and seeds
 * them: one Player_Details row, the vehicles (the Antique one owned) and the pull locations.
 */
public class SQLiteAdapter {

	/**
	 * Every adapter opens this one file, so rows that the tests write through their own adapter
	 * are the rows the screens read back.
	 */
	public static final String MYDATABASE_NAME = "tractor_pulling.db";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file; onCreate runs
	 * only when the file is new.
	 */
	public static final int MYDATABASE_VERSION = 1;

	/**
	 * Set by openToRead or openToWrite and null before either one; close, rawQuery and execSQL
	 * dereference these fields, so calling them first throws a NullPointerException.
	 */
	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;

	/**
	 * Only keeps the context; no file is touched until one of the open methods runs.
	 */
	public SQLiteAdapter(Context c) {
		context = c;
	}

	/**
	 * Returns this so that construction and opening can be chained; this call can also create and
	 * seed the file.
	 */
	public SQLiteAdapter openToRead() {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}

	public SQLiteAdapter openToWrite() {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database that the helper opened; the tests' profileName reads and closes its
	 * cursor before calling this.
	 */
	public void close() {
		sqLiteHelper.close();
	}

	/**
	 * selectionArgs fill the ? placeholders in sql in order; pass null when sql has none.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqLiteDatabase.rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		sqLiteDatabase.execSQL(sql);
	}

	public class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Runs once, when the file is first created; each statement goes through its own execSQL
		 * call.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// A single-row table that holds the money, the graphics and sound settings, the points
			// for each class and the points each upper level needs.
			db.execSQL("CREATE TABLE Player_Details (Profile_Name TEXT, Player_Money INTEGER, Volume INTEGER, "
					+ "OpenGL_Option INTEGER, Use_AntiAliasing INTEGER, Use_Shaders INTEGER, Use_Specular INTEGER, Show_FPS INTEGER, "
					+ "Antique_Tractor_Points INTEGER, Super_Farm_Tractor_Points INTEGER, Super_Stock_Tractor_Points INTEGER, "
					+ "Limited_Modified_Points INTEGER, Unlimited_Modified_Points INTEGER, "
					+ "Regional_Points_Needed INTEGER, National_Points_Needed INTEGER, Grand_National_Points_Needed INTEGER)");
			// Values follow the column order: the name 'Player', $15000, volume 100, OpenGL option
			// 1, four effect and FPS flags at 0, five class point totals at 0, then 25, 75 and 150
			// points needed for regional, national and grand national.
			db.execSQL("INSERT INTO Player_Details VALUES ('Player', 15000, 100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 75, 150)");

			db.execSQL("CREATE TABLE Vehicle_Details (Vehicle_ID INTEGER PRIMARY KEY, Vehicle_Name TEXT, Vehicle_Type TEXT, "
					+ "Vehicle_Cost INTEGER, Owned INTEGER, Vehicle_Weight INTEGER, Has_Turbo_Upgrade INTEGER, Has_Blower_Upgrade INTEGER, "
					+ "Vehicle_Base_HP INTEGER, Engine_Base_HP INTEGER, Turbo_Base_HP INTEGER, Blower_Base_HP INTEGER, "
					+ "Trans_Base_HP INTEGER, Fuel_Base_HP INTEGER, Tread_Base_Num INTEGER, Engine_Level INTEGER, Turbo_Level INTEGER, "
					+ "Blower_Level INTEGER, Trans_Level INTEGER, Fuel_Level INTEGER, Tread_Level INTEGER, Engine_Base_Cost INTEGER, "
					+ "Turbo_Base_Cost INTEGER, Blower_Base_Cost INTEGER, Trans_Base_Cost INTEGER, Fuel_Base_Cost INTEGER, "
					+ "Tread_Base_Cost INTEGER, Vehicle_Sound TEXT, BF_Culling INTEGER, Texture TEXT, Seat TEXT)");
			// The only row seeded with Owned = 1, so it is the starter vehicle. The tests rely on
			// its numbers: a first engine step costs Engine_Base_Cost $500 and adds Engine_Base_HP
			// 5 (75 to 80), a transmission step costs $300, and selling it credits Vehicle_Cost
			// 5000.
			db.execSQL("INSERT INTO Vehicle_Details VALUES (11, 'Model 60', 'Antique_Tractor', 5000, 1, 3500, 0, 0, "
					+ "75, 5, 0, 0, 3, 2, 1, 0, 0, 0, 0, 0, 0, 500, 0, 0, 300, 200, 250, 'jd60', 0, '', '-1.2,-5.5,0')");
			// Has_Turbo_Upgrade = 1 gives this vehicle a turbo row in the upgrade table; at 12000
			// it is affordable from the starting $15000.
			db.execSQL("INSERT INTO Vehicle_Details VALUES (21, 'Farm Master', 'Super_Farm_Tractor', 12000, 0, 9500, 1, 0, "
					+ "1100, 40, 60, 0, 20, 20, 1, 0, 0, 0, 0, 0, 0, 2000, 3000, 0, 1500, 1000, 1200, 'super_farm', 0, '', '-1.5,-7,0')");
			db.execSQL("INSERT INTO Vehicle_Details VALUES (31, 'Iron Stock', 'Super_Stock_Tractor', 40000, 0, 9500, 1, 0, "
					+ "2000, 80, 120, 0, 40, 40, 1, 0, 0, 0, 0, 0, 0, 5000, 7000, 0, 4000, 3000, 3500, 'super_stock_diesel', 0, '', '-1.5,-7,0')");
			// Has_Blower_Upgrade = 1 adds a blower row in place of a turbo row.
			db.execSQL("INSERT INTO Vehicle_Details VALUES (41, 'Blown V8', 'Limited_Modified', 75000, 0, 6200, 0, 1, "
					+ "3500, 120, 0, 200, 60, 60, 1, 0, 0, 0, 0, 0, 0, 9000, 0, 12000, 7000, 6000, 6500, 'v8', 1, '', '-2,-6,0')");
			db.execSQL("INSERT INTO Vehicle_Details VALUES (51, 'Turbine Thunder', 'Unlimited_Modified', 150000, 0, 8000, 0, 0, "
					+ "5000, 200, 0, 0, 100, 100, 1, 0, 0, 0, 0, 0, 0, 15000, 0, 0, 12000, 10000, 11000, 'turbine', 1, '', '-2,-6,0')");

			// Each *_Place column holds the best place reached with that class at the location,
			// with 0 shown as no place yet; Location_Type groups the rows into levels.
			db.execSQL("CREATE TABLE Location_Details (Location_Name TEXT, Location_Type TEXT, Location_State TEXT, "
					+ "Location_Region INTEGER, Antique_Tractor_Place INTEGER, Super_Farm_Tractor_Place INTEGER, "
					+ "Super_Stock_Tractor_Place INTEGER, Limited_Modified_Place INTEGER, Unlimited_Modified_Place INTEGER)");
			// Ten rows, two for each of the five types, so a class shows "Won 0 of 10" in all and
			// "Won 0 of 2" for each level.
			db.execSQL("INSERT INTO Location_Details VALUES ('Clinton County', 'county', 'Ohio', 1, 0, 0, 0, 0, 0), "
					+ "('Marion County', 'county', 'Indiana', 1, 0, 0, 0, 0, 0), "
					+ "('Ohio State', 'state', 'Ohio', 1, 0, 0, 0, 0, 0), "
					+ "('Indiana State', 'state', 'Indiana', 1, 0, 0, 0, 0, 0), "
					+ "('Midwest Regional', 'regional', 'Illinois', 2, 0, 0, 0, 0, 0), "
					+ "('Plains Regional', 'regional', 'Kansas', 3, 0, 0, 0, 0, 0), "
					+ "('Bluegrass National', 'national', 'Kentucky', 2, 0, 0, 0, 0, 0), "
					+ "('Heartland National', 'national', 'Iowa', 3, 0, 0, 0, 0, 0), "
					+ "('Grand National Finals', 'grand_national', 'Kentucky', 2, 0, 0, 0, 0, 0), "
					+ "('Champions Grand National', 'grand_national', 'Ohio', 1, 0, 0, 0, 0, 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
