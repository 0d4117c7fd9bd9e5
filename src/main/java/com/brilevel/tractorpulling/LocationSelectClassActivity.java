/*
 * Shows the five pulling classes in a list, each row giving the player's points in that class and
 * how many locations that class has won out of all locations; tapping a row opens level selection
 * for that class. onCreate fills two parallel name arrays, reads the points and counts from the
 * database into fields, closes the database, and only then attaches the adapter. getView builds
 * each row's second line from those cached fields, so scrolling never touches the database.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationSelectClassActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Row count of Location_Details, used as the "of N Events" total in every row.
	 */
	int location_count;
	/**
	 * Each win count is the number of Location_Details rows whose place column for that class
	 * equals 1.
	 */
	int antique_tractor_win_count;
	int super_farm_tractor_win_count;
	int super_stock_tractor_win_count;
	int modified_win_count;
	int unlimited_modified_win_count;
	/**
	 * Display labels shown in the list; index i here must match index i of Class_Name_ID_Array,
	 * because a list position is used to index both.
	 */
	ArrayList<String> Class_Name_Array = new ArrayList<String>();
	ArrayList<String> Class_Name_ID_Array = new ArrayList<String>();
	int Antique_Tractor_Points;
	int Super_Farm_Tractor_Points;
	int Super_Stock_Tractor_Points;
	int Limited_Modified_Points;
	int Unlimited_Modified_Points;
	/**
	 * Scratch text rebuilt by getView for whichever row is being drawn.
	 */
	String class_details;
	private SQLiteAdapter mySQLiteAdapter;
	String raw_sql_string;
	Cursor cursor;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_location_select_class);

    	/** linking the listview and setting the listener **/
        ListView location_select_class_listview = (ListView) findViewById(R.id.location_select_class_list);
        location_select_class_listview.setOnItemClickListener(this);
        

        /** add display names and ids to the arrays **/
        Class_Name_Array.add("Antique Tractor");
        Class_Name_ID_Array.add("Antique_Tractor");
        Class_Name_Array.add("Super Farm Tractor");
        Class_Name_ID_Array.add("Super_Farm_Tractor");
        Class_Name_Array.add("Super Stock Tractor");
        Class_Name_ID_Array.add("Super_Stock_Tractor");
        Class_Name_Array.add("Limited Modified");
        Class_Name_ID_Array.add("Limited_Modified");
        Class_Name_Array.add("Unlimited Modified");
        Class_Name_ID_Array.add("Unlimited_Modified");

        /** start sql connection **/
        mySQLiteAdapter = new SQLiteAdapter(this);
        // The adapter stays open only while onCreate runs its queries and is closed before the
        // list is populated.
        mySQLiteAdapter.openToRead();
        
        /**statement to check points **/
        raw_sql_string = "SELECT * FROM Player_Details";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        // Only the first row of Player_Details is read, so that table must hold at least one row
        // with all five points columns.
        cursor.moveToFirst();
        Antique_Tractor_Points = cursor.getInt(cursor.getColumnIndex("Antique_Tractor_Points"));
        Super_Farm_Tractor_Points = cursor.getInt(cursor.getColumnIndex("Super_Farm_Tractor_Points"));
        Super_Stock_Tractor_Points = cursor.getInt(cursor.getColumnIndex("Super_Stock_Tractor_Points"));
        Limited_Modified_Points = cursor.getInt(cursor.getColumnIndex("Limited_Modified_Points"));
        Unlimited_Modified_Points = cursor.getInt(cursor.getColumnIndex("Unlimited_Modified_Points"));
        cursor.close();
        
        /**statement to check 'class' wins and count how many locations there are **/
        raw_sql_string = "SELECT * FROM Location_Details";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        // getCount on an unfiltered query gives the number of locations.
        location_count = cursor.getCount();
        cursor.close();
        
        // A location counts as a win when the class finished in place 1 there; if 3 of 8 rows
        // match, that row shows "Won 3 of 8 Events".
        raw_sql_string = "SELECT * FROM Location_Details WHERE Antique_Tractor_Place = 1";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        antique_tractor_win_count = cursor.getCount();
        cursor.close();
        
        raw_sql_string = "SELECT * FROM Location_Details WHERE Super_Farm_Tractor_Place = 1";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        super_farm_tractor_win_count = cursor.getCount();
        cursor.close();

        raw_sql_string = "SELECT * FROM Location_Details WHERE Super_Stock_Tractor_Place = 1";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        super_stock_tractor_win_count = cursor.getCount();
        cursor.close();

        raw_sql_string = "SELECT * FROM Location_Details WHERE Limited_Modified_Place = 1";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        modified_win_count = cursor.getCount();
        cursor.close();
        
        raw_sql_string = "SELECT * FROM Location_Details WHERE Unlimited_Modified_Place = 1";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        unlimited_modified_win_count = cursor.getCount();
        cursor.close();

        // All values are now held in fields, so the connection is no longer needed.
        mySQLiteAdapter.close();
        

        
        // Set last because getView reads the points and counts filled in above.
        location_select_class_listview.setAdapter(new IconicAdapter());



    }
    
	/**
	 * Binds Class_Name_Array to the first label of each row through ArrayAdapter and fills the
	 * second label itself.
	 */
	class IconicAdapter extends ArrayAdapter<String> {
  		IconicAdapter() {
	   		super(LocationSelectClassActivity.this,
	    		R.layout.location_select_class_row, 
	    		R.id.location_select_class_row_label1,
	    		Class_Name_Array);
  		}
  
		@Override
  		public View getView(int position, View convertView,
  							ViewGroup parent) {
    		// The base ArrayAdapter inflates or reuses the row and sets label1 from
    		// Class_Name_Array.
    		View row=super.getView(position, convertView, parent);
    		
    		// The id at the same position selects which points and win count go into the details
    		// text.
    		if (Class_Name_ID_Array.get(position) == "Antique_Tractor"){
	            class_details = "Points: " + Antique_Tractor_Points + "\n" + "Won " + antique_tractor_win_count + " of " + location_count + " Events";
    		} else if (Class_Name_ID_Array.get(position) == "Super_Farm_Tractor"){
    			class_details = "Points: " + Super_Farm_Tractor_Points + "\n" + "Won " + super_farm_tractor_win_count + " of " + location_count + " Events";

    		} else if (Class_Name_ID_Array.get(position) == "Super_Stock_Tractor"){
    			class_details = "Points: " + Super_Stock_Tractor_Points + "\n" + "Won " + super_stock_tractor_win_count + " of " + location_count + " Events";

    		} else if (Class_Name_ID_Array.get(position) == "Limited_Modified"){
    			class_details = "Points: " + Limited_Modified_Points + "\n" + "Won " + modified_win_count + " of " + location_count + " Events";

    		} else if (Class_Name_ID_Array.get(position) == "Unlimited_Modified"){
    			class_details = "Points: " + Unlimited_Modified_Points + "\n" + "Won " + unlimited_modified_win_count + " of " + location_count + " Events";

    		}
    		
    		// label2 is set on every call because a reused row would otherwise keep another
    		// class's details.
    		TextView row_label2 = (TextView) row.findViewById(R.id.location_select_class_row_label2);
    		row_label2.setText(class_details);
    		
    		return(row);
  		}
	}
	
	/**method that goes to Select Level Activity when a class is selected **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		/**find which list selected and do diff action if it's the list selected **/
		if  (parent.getId() == R.id.location_select_class_list) {

			/**get the class name **/
			String Class_Name = Class_Name_ID_Array.get(position);
			
			/** Create an intent to launch Select Level Activity **/
			Intent intent = new Intent(this, LocationSelectLevelActivity.class);
			/**bundle the intent **/
			intent.putExtra("Class_Name", Class_Name);
			// The Class_Name extra carries the underscore id from Class_Name_ID_Array, not the
			// display label, and the next screen opens without a transition animation.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			/** Start the Intent **/
			startActivity(intent);

		}
	}
	
	/**method that goes to MainActivity when main menu button is pressed **/
	public void main_menu_button_press(View view) {
		/** Create an intent to launch Main Activity **/
		Intent intent = new Intent(this, MainActivity.class);
		// MainActivity opens without animation; this method does not call finish on this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 

		/** Start the Intent **/
		startActivity(intent);
	}


}
