/*
 * Shows the five competition levels for one tractor class and lets the player enter a level only
 * when their points allow it. onCreate takes the class name from the intent and reads that class's
 * points and the level thresholds from Player_Details. It also counts the locations and the
 * first-place finishes at each level from Location_Details, then closes the database. The counters
 * are fields that the adapter's getView reads, so every query has to finish before the adapter is
 * attached. onItemClick checks the stored points against the chosen level's threshold and passes
 * the level and class names on to LocationSelectPlaceActivity.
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
import android.widget.Toast;

import java.util.ArrayList;

public class LocationSelectLevelActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private SQLiteAdapter mySQLiteAdapter;
	/**
	 * Row labels for the list. The order sets the list positions, and getView and onItemClick
	 * compare these exact strings to pick their branch.
	 */
	ArrayList<String> Level_Name_Array = new ArrayList<String>();
    String raw_sql_string;
    Cursor cursor;
    /**
     * Scratch text rebuilt for each row in getView. A label that matched no branch would show the
     * previous row's text.
     */
    String class_details;
    /**
     * The class's current points. They are read once in onCreate and used both for the header and
     * for the entry checks in onItemClick.
     */
    int points;
    int Regional_Points_Needed;
    int National_Points_Needed;
    int Grand_National_Points_Needed;
	int county_win_count;
	int state_win_count;
	int regional_win_count;
	int national_win_count;
	int county_location_count;
	int state_location_count;
	int regional_location_count;
	int national_location_count;
	String Class_Name;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.activity_location_select_level);
        
        //get stuff from intent
        Bundle extras = getIntent().getExtras();
        // Class_Name labels the screen and also builds the class-specific column names in the
        // queries below, so it is read before any query runs.
        if(extras !=null)
        {
            Class_Name = extras.getString("Class_Name");
            TextView class_text = (TextView) findViewById(R.id.location_select_level_class_text);
    		// Underscores become spaces for display only, so "A_B" shows as "A B". The raw value
    		// is still used for the column names.
    		class_text.setText(Class_Name.replace('_', ' '));
        }
        
		//Set up listview
		 ListView location_select_level_listview = (ListView) findViewById(R.id.location_select_level_list);
		 location_select_level_listview.setOnItemClickListener(this);
		 // Position 0 is County and position 4 is Grand National. onItemClick turns a clicked
		 // position back into a name through this list.
		 Level_Name_Array.add("County");
		 Level_Name_Array.add("State");
		 Level_Name_Array.add("Regional");
		 Level_Name_Array.add("National");
		 Level_Name_Array.add("Grand National");
		 
		 //open db
		 mySQLiteAdapter = new SQLiteAdapter(LocationSelectLevelActivity.this);
		 // One read-only connection serves every query below and is closed only after the last
		 // count has been taken.
		 mySQLiteAdapter.openToRead();
		 
		 //// get points for the class along with points needed for other levels ////
		
		 //get needed points values
		 raw_sql_string = "SELECT * FROM Player_Details";
		 // Only the first row of Player_Details is read. The points column is picked by class, so
		 // class "X" reads column "X_Points".
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 cursor.moveToFirst();
		 points = cursor.getInt(cursor.getColumnIndex(Class_Name + "_Points"));
		 Regional_Points_Needed = cursor.getInt(cursor.getColumnIndex("Regional_Points_Needed"));
		 National_Points_Needed = cursor.getInt(cursor.getColumnIndex("National_Points_Needed"));
		 Grand_National_Points_Needed = cursor.getInt(cursor.getColumnIndex("Grand_National_Points_Needed"));
		 cursor.close();
		 
		 TextView points_text = (TextView) findViewById(R.id.location_select_level_points_text);
		 points_text.setText("Points: " + points);
		 
		 //// get wins vs if of events for each level in this class ////
		 //get number of total locations in each category to compare to wins
		 raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Type = 'county'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 county_location_count = cursor.getCount();
		 cursor.close();

		 raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Type = 'state'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 state_location_count = cursor.getCount();
		 cursor.close();

		 raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Type = 'regional'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 regional_location_count  = cursor.getCount();
		 cursor.close();
		 
		 raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Type = 'national'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 national_location_count = cursor.getCount();
		 cursor.close();
		 
		 //get how many event of each category the player has won
		 raw_sql_string = "SELECT * FROM Location_Details WHERE " + Class_Name + "_Place = 1 AND Location_Type = 'county'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 county_win_count = cursor.getCount();
		 cursor.close();

		 raw_sql_string = "SELECT * FROM Location_Details WHERE " + Class_Name + "_Place = 1 AND Location_Type = 'state'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 state_win_count = cursor.getCount();
		 cursor.close();
		 
		 raw_sql_string = "SELECT * FROM Location_Details WHERE " + Class_Name + "_Place = 1 AND Location_Type = 'regional'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 regional_win_count = cursor.getCount();
		 cursor.close();
		 
		 raw_sql_string = "SELECT * FROM Location_Details WHERE " + Class_Name + "_Place = 1 AND Location_Type = 'national'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 national_win_count = cursor.getCount();
		 cursor.close();
		 
		 mySQLiteAdapter.close();
	        
		// The adapter is attached last so getView sees the filled counters.
		location_select_level_listview.setAdapter(new IconicAdapter());
    }

    //////////////////////
   // Custom Adapter ///
  /////////////////////
    class IconicAdapter extends ArrayAdapter<String> {
    	IconicAdapter() {
    		super(LocationSelectLevelActivity.this, R.layout.location_select_level_row, R.id.location_select_level_row_label1, Level_Name_Array);
    	}

    	/**
    	 * The second label is built from the counters. For example, 2 county wins of 5 county
    	 * locations gives "Won 2 of 5 Events". Regional and National rows add a "Points Needed"
    	 * line above the win line.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View row = super.getView(position, convertView, parent);
    		
    		//set class details text based on level
    		if(Level_Name_Array.get(position).equals("County"))
    		{
    			class_details = "Won " + county_win_count + " of " + county_location_count + " Events";
    		}
    		else if(Level_Name_Array.get(position).equals("State"))
    		{
    			class_details = "Won " + state_win_count + " of " + state_location_count + " Events";
    		}
    		else if(Level_Name_Array.get(position).equals("Regional"))
    		{
    			class_details = "Points Needed: " + Regional_Points_Needed + "\nWon " + regional_win_count + " of " + regional_location_count + " Events";
    		}
    		else if(Level_Name_Array.get(position).equals("National"))
    		{
    			class_details = "Points Needed: " + National_Points_Needed + "\nWon " + national_win_count + " of " + national_location_count + " Events";
    		}
    		else if(Level_Name_Array.get(position).equals("Grand National"))
    		{
    			class_details = "Points Needed: " + Grand_National_Points_Needed;
    		}
    		
    		// The row view may be recycled through convertView, so the second label is set on
    		// every call.
    		TextView row_label2 = (TextView) row.findViewById(R.id.location_select_level_row_label2);
			row_label2.setText(class_details);
    		
    		return row;
    	}
    }
    
	/////////////////////////////
   //// Define ListView Item Click Behavior ////
  ///////////////////////////////////////
 public void onItemClick(AdapterView<?> parent, final View view,			// listview on click
         int position, long id) {
 	// The click handler is ignored for any list other than this screen's list.
 	if(parent.getId() == R.id.location_select_level_list)
 	{
		//See if this player has enough points to compete over this level
 		String Level_Name = Level_Name_Array.get(position);
		// County and State are always open. Other levels need points of at least the threshold:
		// with 40 points and a Regional threshold of 50 a toast appears, while exactly 50 passes
		// because the test is >=.
		if((Level_Name.equals("Regional") && points >= Regional_Points_Needed)
				||(Level_Name.equals("National") && points >= National_Points_Needed)
				||(Level_Name.equals("Grand National") && points >= Grand_National_Points_Needed)
				|| Level_Name.equals("County") || Level_Name.equals("State"))
		{
			// The next screen receives the display level name, not the database location type. It
			// maps the name itself.
			Intent myIntent = new Intent(this, LocationSelectPlaceActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	myIntent.putExtra("Level_Name", Level_Name);
	    	myIntent.putExtra("Class_Name", Class_Name);
			startActivity(myIntent);
		}
		else
		{
			Toast.makeText(this, "Need More Points To Compete In: " + Level_Name, Toast.LENGTH_SHORT).show();
		}
 	}
 }
 
 	// main menu button //
	public void main_menu_button_press(View view){
		// The only flag added suppresses the transition animation. MainActivity is started on top
		// of the current stack.
		Intent myIntent = new Intent(this, MainActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(myIntent);			
	}
}
