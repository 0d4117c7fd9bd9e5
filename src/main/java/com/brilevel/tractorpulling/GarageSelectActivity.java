/*
 * Lists the vehicles the player owns and opens the upgrade screen for the one tapped. onCreate
 * reads owned vehicles in ID order into three parallel lists whose indexes match the list rows.
 * IconicAdapter shows each row's name, type and icon. onItemClick sends the tapped row's
 * Vehicle_ID as an Intent extra to GarageUpgradeActivity.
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

public class GarageSelectActivity extends Activity implements AdapterView.OnItemClickListener {

	private SQLiteAdapter mySQLiteAdapter;
    /**
     * Parallel lists: index i in each list is the same vehicle and the same list row.
     */
    ArrayList<String>Vehicle_Name_Array = new ArrayList<String>();
    ArrayList<String>Vehicle_Type_Array = new ArrayList<String>();
    ArrayList<Integer>Vehicle_ID_Array = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_garage_select);
		
     // Setup the garage select list
        final ListView garage_select_listview = (ListView)findViewById(R.id.garage_select_list); 
        garage_select_listview.setOnItemClickListener(this);
        
        // Get the owned vehicles for the garage select list
        mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToRead();
        // Owned = 1 matches the flag that GarageBuyActivity sets on purchase. With no rows, the
        // loop adds nothing and the list shows empty.
        String raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 1 ORDER BY Vehicle_ID ASC";
        Cursor cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        cursor.moveToFirst();
        
        while (cursor.isAfterLast() == false) {
        	Vehicle_Name_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Name")));
        	// Underscores become spaces for display only.
        	Vehicle_Type_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Type")).replace('_', ' '));
        	Vehicle_ID_Array.add(cursor.getInt(cursor.getColumnIndex("Vehicle_ID")));
            cursor.moveToNext();
        }
        cursor.close();
        mySQLiteAdapter.close();
        
        garage_select_listview.setAdapter(new IconicAdapter(Vehicle_Name_Array, Vehicle_Type_Array, Vehicle_ID_Array));
	}

	/**
	 * Only the ID is passed, under the extra key "Vehicle_ID". The upgrade screen is started on
	 * top, and this activity is not finished.
	 */
	@Override
	public void onItemClick(AdapterView<?> garage_select_list, View view, int position, long id) {
        // Check that the incoming view is the garage_select_list
		if (garage_select_list.getId() == R.id.garage_select_list) {
			
			int Vehicle_ID = Vehicle_ID_Array.get(position);
    		Intent garage_select_intent = new Intent(this, GarageUpgradeActivity.class);
    		garage_select_intent.putExtra("Vehicle_ID", Vehicle_ID);
            garage_select_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(garage_select_intent);
		}
	}
	
    /**
     * Starts MainActivity without animation and without finishing this activity.
     */
    public void main_menu_button_press(View v) {
        // Displays the main menu activity
        Intent main_menu_intent = new Intent(this, MainActivity.class);
        main_menu_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(main_menu_intent);
    }
	
	
	class IconicAdapter extends ArrayAdapter<String> {
		
		/**
		 * The base adapter is built over the name list. getView reads type and ID by position from
		 * the activity's lists, which are the same list objects that onCreate passes in.
		 */
		IconicAdapter(ArrayList<String> Vehicle_Name_Array, ArrayList<String> Vehicle_Type_Array, ArrayList<Integer> Vehicle_ID_Array) {
			super(GarageSelectActivity.this, R.layout.garage_select_row, R.id.garage_select_row_label1, Vehicle_Name_Array);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row=super.getView(position, convertView, parent);
			
			ImageView icon=(ImageView)row.findViewById(R.id.garage_select_row_icon);
			// Example: Vehicle_ID 7 loads "icon_7". A missing drawable gives 0, and the icon is
			// cleared, so a reused row shows no other vehicle's image.
			String uri = "icon_" + Integer.toString(Vehicle_ID_Array.get(position));
			int imageResource = getContext().getResources().getIdentifier(uri, "drawable", getPackageName());
			
			if (imageResource != 0) {
				icon.setImageResource(imageResource);
			} else {
				icon.setImageDrawable(null);
			}
			
			TextView row_label2 = (TextView) row.findViewById(R.id.garage_select_row_label2);
			// Shows only the type here; there is no HP or cost line, unlike the buy screen.
			row_label2.setText(Vehicle_Type_Array.get(position));
			
			return(row);
		}
	}
}
