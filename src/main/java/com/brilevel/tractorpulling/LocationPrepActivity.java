package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Sets up one pull event: rolls the sky and soil, looks up the payout for the class and level, and
 * gathers the tire pressure, weight and gear choices before starting MainPullActivity.
 */
public class LocationPrepActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	String Class_Name;
	String Location_Name;
	String Level_Name;
	String class_text;
	int Vehicle_ID;
	TextView location_prep_tc;
	//create an instance of Random class
	Random random = new Random();
	/** random roll used to pick the skybox/time and the soil condition **/
	int rand;
	/**
	 * Stays 0 unless the class and level both match an entry in the payout table in onCreate.
	 */
	int Payout;
	String skybox;
	String soil;
	String time;
	RadioGroup location_prep_weight_radiogroup;
	RadioButton weight_selected_radio;
	RadioGroup location_prep_gear_radiogroup;
	RadioButton gear_selected_radio;
	TextView location_prep_tire_pressure_psi;
	SeekBar location_prep_tire_pressure_seekbar;
	TextView location_prep_event_details;
	AlertDialog hint_alert;
	AlertDialog.Builder builder;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_location_prep);

        /**Get the info that was passed into this activity **/
		Bundle extras = getIntent().getExtras(); 
		// Without extras the three names stay null and Vehicle_ID stays 0.
		if (extras != null) {
			Class_Name = extras.getString("Class_Name");
			Location_Name = extras.getString("Location_Name");
			Level_Name = extras.getString("Level_Name");
			Vehicle_ID = extras.getInt("Vehicle_ID");
		}

		// class_text is only for display; Class_Name keeps its underscores because the payout
		// lookup and the next activity use that form.
		class_text = Class_Name.replace('_', ' ');

		/**Pick one of four skyboxes: day1, day2, night, and indoor. **/
		rand = random.nextInt(4) + 1;
		// nextInt(4) + 1 gives 1 to 4, so exactly one branch runs and each sky is equally likely.
		// Time is "day" for three of the four, including the indoor arena.
		if (rand == 1) {
			skybox = "day1";
			time = "day";
		} else if (rand == 2) {
			 skybox = "day2";
			 time = "day";
		} else if (rand == 3) {
			skybox = "night";
			time = "night";
		} else if (rand == 4) {
			skybox = "indoor_arena";
			time = "day";
		}


		/**Pick one of four soil conditions: sandy, dry-hard, slight-moisture, and wet. **/
		rand = random.nextInt(4) + 1;
		// Same 1 to 4 roll as above, so each of the four soils has a one in four chance.
		if (rand == 1) {
			 soil = "sandy";
		} else if (rand == 2) {
			 soil = "dry-hard";
		} else if (rand == 3) {
			 soil = "slight-moisture";
		} else if (rand == 4) {
			 soil = "wet";
		}


		// Names must match exactly and case-sensitively: class ids with underscores, and "Grand
		// National" with a space. For example, Super_Stock_Tractor at State gives 315.
		if (Class_Name.equals ("Antique_Tractor")){
			if (Level_Name.equals ("County")){Payout = 20;}
			else if (Level_Name.equals ("State")){Payout = 40;}
			else if (Level_Name.equals ("Regional")){Payout = 70;}
			else if (Level_Name.equals ("National")){Payout = 215;}
			else if (Level_Name.equals ("Grand National")){Payout = 1600;}
		} else if (Class_Name.equals ("Super_Farm_Tractor")) {
			if (Level_Name.equals ("County")){Payout = 50;}
			else if (Level_Name.equals ("State")){Payout = 100;}
			else if (Level_Name.equals ("Regional")){Payout = 170;}
			else if (Level_Name.equals ("National")){Payout = 500;}
			else if (Level_Name.equals ("Grand National")){Payout = 3750;}
		} else if (Class_Name.equals ("Super_Stock_Tractor")) {
			if (Level_Name.equals ("County")){Payout = 155;}
			else if (Level_Name.equals ("State")){Payout = 315;}
			else if (Level_Name.equals ("Regional")){Payout = 550;}
			else if (Level_Name.equals ("National")){Payout = 1625;}
			else if (Level_Name.equals ("Grand National")){Payout = 12000;}
		} else if (Class_Name.equals ("Limited_Modified")) {
			if (Level_Name.equals ("County")){Payout = 230;}
			else if (Level_Name.equals ("State")){Payout = 475;}
			else if (Level_Name.equals ("Regional")){Payout = 815;}
			else if (Level_Name.equals ("National")){Payout = 2450;}
			else if (Level_Name.equals ("Grand National")){Payout = 18500;}
		} else if (Class_Name.equals ("Unlimited_Modified")) {
			if (Level_Name.equals ("County")){Payout = 385;}
			else if (Level_Name.equals ("State")){Payout = 775;}
			else if (Level_Name.equals ("Regional")){Payout = 1350;}
			else if (Level_Name.equals ("National")){Payout = 4000;}
			else if (Level_Name.equals ("Grand National")){Payout = 30000;}
		}

		/**location_prep_event_details textview **/
		location_prep_event_details = (TextView) findViewById(R.id.location_prep_event_details);
		location_prep_event_details.setText(
				"Class: " + this.class_text + "\n" +
				"Level: " + this.Level_Name + "\n" +
				"Place: " + this.Location_Name + " Pull\n" +
				"Payout: " + "$" + this.Payout
				);

		/**location_prep_tc textview **/
		location_prep_tc = (TextView) findViewById(R.id.location_prep_tc);
		location_prep_tc.setText("The track condition is: " + soil + ". Event is occuring during the " +  time + ".");

		/** linking the textview for seekbar **/
		location_prep_tire_pressure_psi = (TextView) findViewById(R.id.location_prep_tire_pressure_psi);

		/** linking the seekbar for tire pressure **/
		location_prep_tire_pressure_seekbar = (SeekBar) findViewById(R.id.location_prep_tire_pressure_seekbar);

		/** set the max for the seekbar **/
		location_prep_tire_pressure_seekbar.setMax(10);

		/** set the progress for the seekbar **/
		location_prep_tire_pressure_seekbar.setProgress(5);
		// The seekbar runs 0 to 10 and is shown as progress + 5, so the range is 5 to 15 PSI and
		// the default of 5 reads 10 PSI. The text is set here because the listener is attached
		// only after setProgress. Keep the +5 the same here, in onProgressChanged and in
		// location_prep_pull_press.
		location_prep_tire_pressure_psi.setText((location_prep_tire_pressure_seekbar.getProgress() + 5) + " PSI" );

		/** allows the system to listen to the seekbar on changes **/
		location_prep_tire_pressure_seekbar.setOnSeekBarChangeListener(this);

		/** link the weight RadioGroup **/
		location_prep_weight_radiogroup = (RadioGroup) findViewById(R.id.location_prep_weight_radiogroup);

		/** link the gear RadioGroup **/
		location_prep_gear_radiogroup = (RadioGroup) findViewById(R.id.location_prep_gear_radiogroup);

		/** builder from AlertDialog for pop-up after hints button is tapped **/
		builder = new AlertDialog.Builder(this);

		builder.setMessage("Tire Pressure:\n   Harder tire for harder track, softer tire for softer track. Don't go too much to either extreme.\n\n" +
				"Weights:\n    For a slightly wet track with more bite, more weight on front. For a drier track with less bite, more weight on rear.\n\n" + 
				"Gearing:\n   For a wetter track with more traction, use lower gear to spin tires. For drier track with less grip, use a higher gear. Lower gear gives more power, but less speed. If power is not an issue, use higher gear for more speed. Don't go too high or you won't gain much momentum.")
				.setCancelable(false)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The dialog is built once in onCreate and shown again on every hint
						// press.
						dialog.cancel();
					}
				});
		/** create an alert dialog **/
		hint_alert = builder.create();

		/** set the title of the dialog **/
		hint_alert.setTitle("Hints");
    }

	/**method that goes to MainPullActivity when pull button is pressed **/
	public void location_prep_pull_press(View view) {
		/** Create an intent to launch Main Pull Activity **/
		Intent intent = new Intent(this, MainPullActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		
		/**get the value of the seekbar for the intent **/
		intent.putExtra("tire_pressure", (location_prep_tire_pressure_seekbar.getProgress() + 5));


		/**get the value of the weight radiogroup id **/
		int selectedId = location_prep_weight_radiogroup.getCheckedRadioButtonId();
		/**assign the id into a RadioButton and set it to weight_selected_radio **/
		weight_selected_radio = (RadioButton) findViewById(selectedId);
		/**pass the radio button text into the intent **/
		intent.putExtra("weight_location", weight_selected_radio.getText());


		/**get the value of the gear radiogroup id **/
		selectedId = location_prep_gear_radiogroup.getCheckedRadioButtonId();
		/**assign the id into a RadioButton and set it to gear_selected_radio **/
		gear_selected_radio = (RadioButton) findViewById(selectedId);
		/**pass the radio button text into the intent **/
		intent.putExtra("gear", gear_selected_radio.getText());		


		// These keys match the ones read from the extras in onCreate; the names are
		// case-sensitive.
		intent.putExtra("Location_Name", Location_Name);
		intent.putExtra("Class_Name", Class_Name);
		intent.putExtra("Level_Name", Level_Name);
		intent.putExtra("Vehicle_ID", Vehicle_ID);
		intent.putExtra("Payout", Payout);
		// The rolled sky and soil go along with the other extras, so the next activity gets the
		// conditions shown on this screen.
		intent.putExtra("skybox", skybox);
		intent.putExtra("soil", soil);

		/** Start the Intent **/
		startActivity(intent);
	}

	/**method that goes to MainActivity when main menu button is pressed **/
	public void location_prep_main_menu_press(View view) {
		/** Create an intent to launch Main Activity **/
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		/** Start the Intent **/
		startActivity(intent);
	}
	
	/**method that shows the dialog **/
	public void location_prep_hint_press(View view) {
		/** show the dialog **/
		hint_alert.show();
	}


	/**
	 * Only the PSI label changes here; the value is read from the seekbar again when the pull
	 * button is pressed.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		/** display the psi on the textview **/
		location_prep_tire_pressure_psi.setText((progress + 5) + " PSI" );

	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; no action is needed here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; no action is needed here.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


}
