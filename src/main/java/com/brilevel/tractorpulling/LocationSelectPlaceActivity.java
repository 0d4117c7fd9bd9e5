/*
 * Lists every location at one level for a class, with the class's best placing at each, and passes
 * the chosen location on to vehicle selection. onCreate turns the level name from the intent into
 * a Location_Type value and reads the matching Location_Details rows into four parallel lists. It
 * then closes the database and attaches the adapter. The adapter and onItemClick index all four
 * lists by the same row position, so the lists must keep the same length and order. Clicking a row
 * forwards that location's name together with the class and level names.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationSelectPlaceActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private SQLiteAdapter mySQLiteAdapter;
	/**
	 * Parallel lists that are filled in the same loop. Index i in each list describes the same
	 * database row.
	 */
	ArrayList<String> Place_Name_Array = new ArrayList<String>();
	ArrayList<String> Location_State_Array = new ArrayList<String>();
	ArrayList<Integer> Location_Region_Array = new ArrayList<Integer>();
	ArrayList<Integer> Location_Placement_Array = new ArrayList<Integer>();
    String raw_sql_string;
    Cursor cursor;
    String class_details;
	String Class_Name;
	String Level_Name;
	/**
	 * The lowercase value stored in Location_Details.Location_Type. It is derived from Level_Name,
	 * not read from the intent.
	 */
	String Location_Type;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.activity_location_select_place);
        
        //get stuff from intent
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            Class_Name = extras.getString("Class_Name");
            Level_Name = extras.getString("Level_Name");
        }
        
        //get location type from level name
        if(Level_Name.equals("County"))
        {
        	Location_Type = "county";
        }
        else if(Level_Name.equals("State"))
        {
        	Location_Type = "state";
        }
        else if(Level_Name.equals("Regional"))
        {
        	Location_Type = "regional";
        }
        else if(Level_Name.equals("National"))
        {
        	Location_Type = "national";
        }
        else if(Level_Name.equals("Grand National"))
        {
        	Location_Type = "grand_national";
        }
        
		//Set up listview
		 ListView location_select_place_listview = (ListView) findViewById(R.id.location_select_place_list);
		 location_select_place_listview.setOnItemClickListener(this);
		 TextView level_text = (TextView) findViewById(R.id.location_select_place_level_text);
		 level_text.setText(Level_Name);
		 
		 //open db
		 mySQLiteAdapter = new SQLiteAdapter(LocationSelectPlaceActivity.this);
		 mySQLiteAdapter.openToRead();
		 
		 //// build arrays for listview from db ////
		 
		 //get data for the location type
		 raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Type = '" + Location_Type + "'";
		 cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 // With no matching rows, the cursor is already after the last row, so the loop is skipped
		 // and the list stays empty.
		 cursor.moveToFirst();
		 while (cursor.isAfterLast() == false) {
			 //fill arrays for columns nessisary to list
			 Place_Name_Array.add(cursor.getString(cursor.getColumnIndex("Location_Name")));
			 Location_State_Array.add(cursor.getString(cursor.getColumnIndex("Location_State")));
			 Location_Region_Array.add(cursor.getInt(cursor.getColumnIndex("Location_Region")));
			 // The placement column is chosen by class, so class "X" reads "X_Place". A value of 0
			 // means the class has not placed there.
			 Location_Placement_Array.add(cursor.getInt(cursor.getColumnIndex(Class_Name + "_Place")));

			 cursor.moveToNext();
		 }
		 cursor.close();
		 mySQLiteAdapter.close();
	        
		location_select_place_listview.setAdapter(new IconicAdapter());
    }

    //////////////////////
   // Custom Adapter ///
  /////////////////////
    class IconicAdapter extends ArrayAdapter<String> {
    	IconicAdapter() {
    		super(LocationSelectPlaceActivity.this, R.layout.location_select_place_row, R.id.location_select_place_row_label1, Place_Name_Array);
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		View row = super.getView(position, convertView, parent);
			  ImageView icon = (ImageView) row.findViewById(R.id.location_select_place_row_icon);
			  // Places 1, 2 and 3 get gold, silver and bronze stars. Any other value, including 0,
			  // gets the blank star.
			  if(Location_Placement_Array.get(position) == 1)
			  {
			  	icon.setImageResource(R.drawable.star_gold);
			  }
			  else if(Location_Placement_Array.get(position) == 2)
			  {
			  	icon.setImageResource(R.drawable.star_silver);
			  }
			  else if(Location_Placement_Array.get(position) == 3)
			  {
			  	icon.setImageResource(R.drawable.star_bronze);
			  }
			  else
			  {
			  	icon.setImageResource(R.drawable.star_blank);
			  }
			  
			  TextView row_label2 = (TextView) row.findViewById(R.id.location_select_place_row_label2);
			  // A stored 0 shows "N/A" instead of a number. Grand National rows leave out the
			  // region and state lines in both cases.
			  if(Location_Placement_Array.get(position) != 0)
				  {
					  if(Level_Name.equals("Grand National"))
					  {
						  row_label2.setText("Best Place: " + Location_Placement_Array.get(position));
					  }
					  else
					  {
						  row_label2.setText("Region: " + Location_Region_Array.get(position) + "\nState: " + Location_State_Array.get(position) + "\nBest Place: " + Location_Placement_Array.get(position));
					  }
				  }
				  else
				  {
					  if(Level_Name.equals("Grand National"))
					  {
						  row_label2.setText("Best Place: N/A");
					  }
					  else
					  {
						  row_label2.setText("Region: " + Location_Region_Array.get(position) + "\nState: " + Location_State_Array.get(position) + "\nBest Place: N/A");
					  }
				  }
			
    		return row;
    	}
    }
    
	/////////////////////////////
   //// Define ListView Item Click Behavior ////
  ///////////////////////////////////////
    public void onItemClick(AdapterView<?> parent, final View view,			// listview on click
            int position, long id) {
    	// Place_Name_Array.get(position) matches the clicked row because the adapter was built
    	// over that same list.
    	if(parent.getId() == R.id.location_select_place_list)
    	{
        	Intent myIntent = new Intent(this, LocationSelectVehicleActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	myIntent.putExtra("Location_Name", Place_Name_Array.get(position));
	    	myIntent.putExtra("Class_Name", Class_Name);
	    	myIntent.putExtra("Level_Name", Level_Name);
	    	startActivity(myIntent);
    	}
    }
 
 	// main menu button //
	public void main_menu_button_press(View view){
		// Returns to MainActivity without animation, on top of the current stack.
		Intent myIntent = new Intent(this, MainActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(myIntent);			
	}

}
