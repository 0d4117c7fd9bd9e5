/*
 * Lists the player's owned tractors for the chosen class with a computed horsepower figure. The
 * chosen tractor's ID is sent, with the class, level and location names, to LocationPrepActivity.
 * onCreate queries the owned vehicles whose type equals the class name, ordered by ID, and fills
 * parallel lists. For each row it computes horsepower from the base and upgrade-level columns,
 * then closes the database. The adapter's getView and onItemClick read the activity's lists by row
 * position, which stays aligned because all the lists are appended in the same loop.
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
import android.widget.Toast;

import java.util.ArrayList;

public class LocationSelectVehicleActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private SQLiteAdapter mySQLiteAdapter;
	/**
	 * Parallel per-row lists, appended together so that index i refers to the same vehicle in
	 * each.
	 */
	ArrayList<String> Vehicle_Name_Array = new ArrayList<String>();
	ArrayList<String> Vehicle_Type_Array = new ArrayList<String>();
	ArrayList<Integer> Vehicle_ID_Array = new ArrayList<Integer>();
	ArrayList<Integer> Vehicle_HP_Array = new ArrayList<Integer>();
	
	String Class_Name;
	String Level_Name;
    String Location_Name;

	
	//used in vehicle hp calc
	int Vehicle_Base_HP;
	int Engine_Base_HP;
	int Turbo_Base_HP;
	int Blower_Base_HP;
	int Trans_Base_HP;
	int Fuel_Base_HP;
	int Engine_Level;
	int Turbo_Level;
	int Blower_Level;
	int Fuel_Level;
	int Trans_Level;
	int Tread_Level;
	int Total_HP;
	int Tread_Base_Num;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.activity_location_select_vehicle);
        
        //get stuff from intent
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            Class_Name = extras.getString("Class_Name");
            Level_Name = extras.getString("Level_Name");
            Location_Name = extras.getString("Location_Name");
        }
		 
		//Set up listview
		ListView location_vehicle_select_listview = (ListView) findViewById(R.id.location_vehicle_select_list);
		location_vehicle_select_listview.setOnItemClickListener(this);
		 
		 //open db
		 mySQLiteAdapter = new SQLiteAdapter(LocationSelectVehicleActivity.this);
		 mySQLiteAdapter.openToRead();
		 
		 //// build arrays for listview from db ////
		 String raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 1 AND Vehicle_Type = '" + Class_Name + "' ORDER BY Vehicle_ID ASC";
		 Cursor cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		 
		//if player doesnt got a tractor for this class
		if(cursor.getCount() == 0)
		{
			Toast.makeText(this, "No Tractors Owned For This Class!", Toast.LENGTH_LONG).show();
		}

		 cursor.moveToFirst();
		 while (cursor.isAfterLast() == false) {
			 Vehicle_Name_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Name")));
			 // The type is stored with underscores and shown with spaces.
			 Vehicle_Type_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Type")).replace('_', ' '));
			 Vehicle_ID_Array.add(cursor.getInt(cursor.getColumnIndex("Vehicle_ID")));
			 
				 //calc total hp
			 	Vehicle_Base_HP = cursor.getInt(cursor.getColumnIndex("Vehicle_Base_HP"));
				Engine_Base_HP = cursor.getInt(cursor.getColumnIndex("Engine_Base_HP"));
				Turbo_Base_HP = cursor.getInt(cursor.getColumnIndex("Turbo_Base_HP"));
				Blower_Base_HP = cursor.getInt(cursor.getColumnIndex("Blower_Base_HP"));
				Trans_Base_HP = cursor.getInt(cursor.getColumnIndex("Trans_Base_HP"));
				Fuel_Base_HP = cursor.getInt(cursor.getColumnIndex("Fuel_Base_HP"));
				Engine_Level = cursor.getInt(cursor.getColumnIndex("Engine_Level"));
				Turbo_Level = cursor.getInt(cursor.getColumnIndex("Turbo_Level"));
				Blower_Level = cursor.getInt(cursor.getColumnIndex("Blower_Level"));
				Trans_Level = cursor.getInt(cursor.getColumnIndex("Trans_Level"));
				Fuel_Level = cursor.getInt(cursor.getColumnIndex("Fuel_Level"));
				// Horsepower is the vehicle base plus, for each of five parts, level/100 × 5 ×
				// that part's base. For example, a base of 300 with Engine_Level 20 and
				// Engine_Base_HP 50, and other parts zero, gives 300 + 0.2 × 5 × 50 = 350. The
				// float cast stops integer division from turning 20/100 into 0, and the sum is
				// truncated to int.
				Vehicle_HP_Array.add((int) (Vehicle_Base_HP + (((float)Engine_Level / 100) * 5 * Engine_Base_HP)
									+ (((float)Turbo_Level / 100) * 5 * Turbo_Base_HP)
									+ (((float)Blower_Level / 100) * 5 * Blower_Base_HP)
									+ (((float)Trans_Level / 100) * 5  * Trans_Base_HP)
									+ (((float)Fuel_Level / 100) * 5 * Fuel_Base_HP)));

			 cursor.moveToNext();
		 }
		 cursor.close();
		 mySQLiteAdapter.close();
	        
		// The adapter is attached after the loop so that every list is complete.
		location_vehicle_select_listview.setAdapter(new IconicAdapter(Vehicle_Name_Array, Vehicle_Type_Array, Vehicle_ID_Array));
    }

    //////////////////////
   // Custom Adapter ///
  /////////////////////
    class IconicAdapter extends ArrayAdapter<String> {
    	IconicAdapter(ArrayList<String> Vehicle_Name_Array, ArrayList<String> Vehicle_Type_Array, ArrayList<Integer> Vehicle_ID_Array) {
    		super(LocationSelectVehicleActivity.this, R.layout.location_select_vehicle_row, R.id.location_select_vehicle_row_label1, Vehicle_Name_Array);
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		View row = super.getView(position, convertView, parent);
    		
    		  ImageView icon = (ImageView) row.findViewById(R.id.location_select_vehicle_row_icon);
			  // The icon is found by resource name, so vehicle ID 7 looks up the drawable
			  // "icon_7". getIdentifier returns 0 when no drawable of that name exists.
			  int resID = getContext().getResources().getIdentifier("icon_" + Integer.toString(Vehicle_ID_Array.get(position)), "drawable", getPackageName()); 
			  icon.setImageResource(resID); 
			  
			  TextView row_label2 = (TextView) row.findViewById(R.id.location_select_vehicle_row_label2);
			  // The type and computed horsepower for the same position fill the second label.
			  row_label2.setText(Vehicle_Type_Array.get(position) + "\nHP: " + Vehicle_HP_Array.get(position));
    		
    		return row;
    	}
    }
    
 //////////////////////////////////////
 //// Define ListView Item Click Behavior 
 ///////////////////////////////////////
 public void onItemClick(AdapterView<?> parent, final View view,			// listview on click
         int position, long id) {
 	if(parent.getId() == R.id.location_vehicle_select_list)
 	{
        // get Vehicle_ID from array
 		int Vehicle_ID = Vehicle_ID_Array.get(position);
		
		// send user to event prep with vehicle chosen
		Intent myIntent = new Intent(this, LocationPrepActivity.class);
		myIntent.putExtra("Vehicle_ID", Vehicle_ID); 
		myIntent.putExtra("Level_Name", Level_Name); 
		myIntent.putExtra("Class_Name", Class_Name); 
		myIntent.putExtra("Location_Name", Location_Name); 
		// This flag only suppresses the transition animation.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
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
