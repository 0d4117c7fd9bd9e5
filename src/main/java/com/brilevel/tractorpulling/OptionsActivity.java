/*
 * Lets the player view and change game settings stored in the first row of the Player_Details
 * table, and wipe a tractor class's points and placements. onCreate reads volume, OpenGL version,
 * anti-aliasing, shaders, specular, FPS display and profile name into the int and String fields,
 * then copies them into a seek bar, radio buttons and a text field. An EGL probe decides whether
 * OpenGL ES 2.0 can be offered; without it, only v1 and the "off" choices stay available. Save
 * reads the widgets back into the same fields and writes them with an UPDATE. Test passes them as
 * extras to OptionsTestActivity instead. The SQLite adapter is opened just before each query or
 * update and closed right after.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Implements the seek bar listener itself, so the volume label can follow the bar's progress.
 */
public class OptionsActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Kept so the anonymous dialog listener can build a Toast, because inside that listener `this`
	 * is the listener, not the activity.
	 */
	final Context context = this;
	
	String raw_sql_string;
	Cursor cursor;
	/**
	 * Settings as stored: the Use_ and Show_ flags are 0 or 1, and OpenGL_Option is 1 or 2. They
	 * are filled from the database in onCreate and overwritten from the widgets by the save and
	 * test handlers.
	 */
	int Volume, OpenGL_Option,Use_AntiAliasing, Use_Shaders, Use_Specular, Show_FPS;
	String Profile_Name, selected_class;
	
	/**
	 * Computed once in onCreate by detectOpenGLES20 and only read there.
	 */
	boolean opengl2_detected;

	Spinner options_spinner;

	RadioGroup options_opengl_radiogroup, options_aa_radiogroup, options_shaders_radiogroup, options_specular_radiogroup, options_fps_radiogroup;
	RadioButton options_opengl_1_radio, options_opengl_2_radio, options_aa_off_radio, options_aa_on_radio, options_shaders_off_radio, options_shaders_on_radio, options_specular_off_radio, options_specular_on_radio,options_fps_off_radio, options_fps_on_radio;
	AlertDialog.Builder builder;
	AlertDialog help_alert;

	TextView options_volume_indicator;
	SeekBar options_volume_seekbar;

	EditText options_profile_name_editText;
	
	InputFilter filter;
	
	private SQLiteAdapter mySQLiteAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_options);
		
		mySQLiteAdapter = new SQLiteAdapter(this);
		
		opengl2_detected = detectOpenGLES20(this);

		options_opengl_radiogroup = (RadioGroup) findViewById(R.id.options_opengl_radiogroup);
		options_aa_radiogroup = (RadioGroup) findViewById(R.id.options_aa_radiogroup);
		options_shaders_radiogroup = (RadioGroup) findViewById(R.id.options_shaders_radiogroup);
		options_specular_radiogroup = (RadioGroup) findViewById(R.id.options_specular_radiogroup);
		options_fps_radiogroup = (RadioGroup) findViewById(R.id.options_fps_radiogroup);
		
		options_opengl_1_radio = (RadioButton) findViewById(R.id.options_opengl_1_radio);
		options_opengl_2_radio = (RadioButton) findViewById(R.id.options_opengl_2_radio);
		options_aa_off_radio = (RadioButton) findViewById(R.id.options_aa_off_radio);
		options_aa_on_radio = (RadioButton) findViewById(R.id.options_aa_on_radio);
		options_shaders_off_radio = (RadioButton) findViewById(R.id.options_shaders_off_radio);
		options_shaders_on_radio = (RadioButton) findViewById(R.id.options_shaders_on_radio);
		options_specular_off_radio = (RadioButton) findViewById(R.id.options_specular_off_radio);
		options_specular_on_radio = (RadioButton) findViewById(R.id.options_specular_on_radio);
		options_fps_off_radio = (RadioButton) findViewById(R.id.options_fps_off_radio);
		options_fps_on_radio = (RadioButton) findViewById(R.id.options_fps_on_radio);

		options_volume_indicator = (TextView) findViewById(R.id.options_volume_indicator);
		options_volume_seekbar = (SeekBar) findViewById(R.id.options_volume_seekbar);	
		options_volume_seekbar.setOnSeekBarChangeListener(this);

		options_profile_name_editText = (EditText) findViewById(R.id.options_profile_name_editText);

		options_spinner = (Spinner) findViewById(R.id.options_spinner);
		
		// Only the first row of the result is read; any further rows are ignored.
		mySQLiteAdapter.openToRead();

		raw_sql_string = "SELECT * FROM Player_Details";
		cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		cursor.moveToFirst();

		Volume = cursor.getInt(cursor.getColumnIndex("Volume"));
		OpenGL_Option = cursor.getInt(cursor.getColumnIndex("OpenGL_Option"));
		Use_AntiAliasing = cursor.getInt(cursor.getColumnIndex("Use_AntiAliasing"));
		Use_Shaders = cursor.getInt(cursor.getColumnIndex("Use_Shaders"));
		Use_Specular = cursor.getInt(cursor.getColumnIndex("Use_Specular"));
		Show_FPS = cursor.getInt(cursor.getColumnIndex("Show_FPS"));
		Profile_Name = cursor.getString(cursor.getColumnIndex("Profile_Name"));
		
		cursor.close();
		mySQLiteAdapter.close();
		
		// The listener is already attached, so a value that differs from the bar's current
		// progress also updates the label, e.g. 75 shows "75%".
		options_volume_seekbar.setProgress(Volume);
		
		// Each setting checks the radio matching its stored value. A value outside the expected
		// ones leaves both radios of that group unchecked.
		if (OpenGL_Option == 1) {
			options_opengl_1_radio.setChecked(true);
		} else if (OpenGL_Option == 2){
			options_opengl_2_radio.setChecked(true);
		}
		if (Use_AntiAliasing == 0) {
			options_aa_off_radio.setChecked(true);
		} else if (Use_AntiAliasing == 1){
			options_aa_on_radio.setChecked(true);
		}
		if (Use_Shaders == 0) {
			options_shaders_off_radio.setChecked(true);
		} else if (Use_Shaders == 1){
			options_shaders_on_radio.setChecked(true);
		}
		if (Use_Specular == 0) {
			options_specular_off_radio.setChecked(true);
		} else if (Use_Specular == 1){
			options_specular_on_radio.setChecked(true);
		}
		if (Show_FPS == 0) {
			options_fps_off_radio.setChecked(true);
		} else if (Show_FPS == 1){
			options_fps_on_radio.setChecked(true);
		}
	
		// Under v1 the "on" choices for the v2-only features are disabled, but their checked state
		// is left as loaded. A stored Use_Shaders of 1 with OpenGL_Option 1 therefore shows "on"
		// checked yet greyed out.
		if(options_opengl_1_radio.isChecked()) {
			options_aa_on_radio.setEnabled(false);
			options_shaders_on_radio.setEnabled(false);
			options_specular_on_radio.setEnabled(false);
		}
		// Without ES 2.0 this overrides the stored values: v1 and all three "off" choices are
		// forced and the alternatives disabled. The overrides reach the database only if the
		// player saves.
		if (!opengl2_detected) {
			options_opengl_1_radio.setChecked(true);
			options_opengl_2_radio.setEnabled(false);
			options_aa_off_radio.setChecked(true);
			options_aa_on_radio.setEnabled(false);
			options_shaders_off_radio.setChecked(true);
			options_shaders_on_radio.setEnabled(false);
			options_specular_off_radio.setChecked(true);
			options_specular_on_radio.setEnabled(false);
		}

		options_profile_name_editText.setText(Profile_Name);
	
		
		// Keeps only letters and digits in typed or pasted text, so spaces and punctuation never
		// enter the profile name.
		filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// An editable builder is pruned in place. The loop runs from the end toward start,
				// so deleting index i never shifts the indices still to be checked. Returning the
				// same source tells the framework to use the edited text.
				if (source instanceof SpannableStringBuilder) {
					SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
					for (int i = end - 1; i >= start; i--) {
						char currentChar = source.charAt(i);
						if (!Character.isLetterOrDigit(currentChar)) {
							sourceAsSpannableBuilder.delete(i, i + 1);
						}
					}
					return source;
				} else {
					// For other sources a filtered copy is returned, which replaces the inserted
					// range, e.g. "ab c!" becomes "abc".
					StringBuilder filteredStringBuilder = new StringBuilder();
					for (int i = start; i < end; i++) {
						char currentChar = source.charAt(i);
						if (Character.isLetterOrDigit(currentChar)) {
							filteredStringBuilder.append(currentChar);
						}
					}
					return filteredStringBuilder.toString();
				}
			}
		};
		options_profile_name_editText.setFilters(new InputFilter[] { filter });

		builder = new AlertDialog.Builder(this);
		builder.setMessage("OpenGL:\n  Sets which OpenGL version to use. v2.0 is not available on some older devices. Anti-Aliasing and Shaders can only be used with v2.0.\n\nAnti-Aliasing:\n  Improves graphics quality (smoothes edges). Lowers framerate 2-3FPS.\n\nShaders:\n  Uses a more complex shader which creates a more realistic look. Lowers framerate a lot.\n\nSpecular Lighting:\n  Will enable 'reflective' lighting on objects, lowers framerate 2-3FPS.\n\nShow FPS:\n  Will shows the framerate on screen when using a 3D interface.")
		.setCancelable(false)
		.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		help_alert = builder.create();
		help_alert.setTitle("Options Help");
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the v1 lockout each time the screen resumes. It only disables controls and never
		// re-enables them; OpenGL2_Clicked does that.
		if(options_opengl_1_radio.isChecked()) {
			options_aa_on_radio.setEnabled(false);
			options_shaders_on_radio.setEnabled(false);
			options_specular_on_radio.setEnabled(false);
		}
	}




	/**
	 * Initialises the default EGL display and asks for configs with at least 4 bits per colour
	 * channel that can render ES 2.0. It reports support when at least one config matches, and
	 * terminates the display once the query is done.
	 */
	private boolean detectOpenGLES20(Context context) {
	    EGL10 egl = (EGL10)EGLContext.getEGL();
	    EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

	    // Initialise
	    int[] version = new int[2];
	    egl.eglInitialize(display, version);

	    // Ask for a config with at least 4 bits per colour channel that can render OpenGL ES 2.0
	    int EGL_OPENGL_ES2_BIT = 4;
	    int[] configAttribs = {
	            EGL10.EGL_RED_SIZE, 4, 
	            EGL10.EGL_GREEN_SIZE, 4,
	            EGL10.EGL_BLUE_SIZE, 4,
	            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
	            EGL10.EGL_NONE
	    };
	    EGLConfig[] configs = new EGLConfig[10];
	    int[] num_config = new int[1];
	    // Fills at most 10 configs; num_config[0] receives the number found, and only that count
	    // is used.
	    egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
	    egl.eglTerminate(display);
	    return num_config[0] > 0;
	}




	/**
	 * Picking v1 switches anti-aliasing, shaders and specular to off and disables their "on"
	 * choices, keeping the screen consistent with the v2-only rule.
	 */
	public void OpenGL1_Clicked(View v) {
		options_aa_off_radio.setChecked(true);
		options_aa_on_radio.setEnabled(false);
		options_shaders_off_radio.setChecked(true);
		options_shaders_on_radio.setEnabled(false);
		options_specular_off_radio.setChecked(true);
		options_specular_on_radio.setEnabled(false);
	}
	
	/**
	 * Picking v2 re-enables the "on" choices but leaves the current selections unchanged.
	 */
	public void OpenGL2_Clicked(View v) {
		options_aa_on_radio.setEnabled(true);
		options_shaders_on_radio.setEnabled(true);
		options_specular_on_radio.setEnabled(true);
	}
	
	
	
	public void main_menu_press(View view) {
		// Starts the main menu without a transition; this activity is not finished here.
		Intent main_menu_intent = new Intent(this, MainActivity.class);
		main_menu_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(main_menu_intent);
	}




	public void options_help_press(View view) {
		help_alert.show();
	}
	
	/**
	 * Reads the widgets into the fields the same way save does. If neither radio of a group is
	 * checked, that field keeps its earlier value.
	 */
	public void options_test_press(View view) {
		Volume = options_volume_seekbar.getProgress();
		
		if (options_opengl_1_radio.isChecked()) {
			OpenGL_Option = 1;
		} else if (options_opengl_2_radio.isChecked()){
			OpenGL_Option = 2;
		}
		if (options_aa_off_radio.isChecked()) {
			Use_AntiAliasing = 0;
		} else if (options_aa_on_radio.isChecked()){
			Use_AntiAliasing = 1;
		}
		if (options_shaders_off_radio.isChecked()) {
			Use_Shaders = 0;
		} else if (options_shaders_on_radio.isChecked()){
			Use_Shaders = 1;
		}
		if (options_specular_off_radio.isChecked()) {
			Use_Specular = 0;
		} else if (options_specular_on_radio.isChecked()){
			Use_Specular = 1;
		}
		if (options_fps_off_radio.isChecked()) {
			Show_FPS = 0;
		} else if (options_fps_on_radio.isChecked()){
			Show_FPS = 1;
		}
		
		// Launches only with a non-empty name. Unlike save, an empty name gives no message. The
		// name is taken from the text field, not from Profile_Name.
		if (options_profile_name_editText.getText().toString().length() != 0) {
			Intent options_test_intent = new Intent(this, OptionsTestActivity.class);
			options_test_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			options_test_intent.putExtra("Volume", Volume);
			options_test_intent.putExtra("OpenGL_Option", OpenGL_Option);
			options_test_intent.putExtra("Use_AntiAliasing", Use_AntiAliasing);
			options_test_intent.putExtra("Use_Shaders", Use_Shaders);
			options_test_intent.putExtra("Use_Specular", Use_Specular);
			options_test_intent.putExtra("Show_FPS", Show_FPS);
			options_test_intent.putExtra("Profile_Name", options_profile_name_editText.getText().toString());
			startActivity(options_test_intent);
		}
	}
	
	public void options_save_press(View view) {
		Volume = options_volume_seekbar.getProgress();
		
		if (options_opengl_1_radio.isChecked()) {
			OpenGL_Option = 1;
		} else if (options_opengl_2_radio.isChecked()){
			OpenGL_Option = 2;
		}
		if (options_aa_off_radio.isChecked()) {
			Use_AntiAliasing = 0;
		} else if (options_aa_on_radio.isChecked()){
			Use_AntiAliasing = 1;
		}
		if (options_shaders_off_radio.isChecked()) {
			Use_Shaders = 0;
		} else if (options_shaders_on_radio.isChecked()){
			Use_Shaders = 1;
		}
		if (options_specular_off_radio.isChecked()) {
			Use_Specular = 0;
		} else if (options_specular_on_radio.isChecked()){
			Use_Specular = 1;
		}
		if (options_fps_off_radio.isChecked()) {
			Show_FPS = 0;
		} else if (options_fps_on_radio.isChecked()){
			Show_FPS = 1;
		}
		
		if (options_profile_name_editText.getText().toString().length() != 0) {

			mySQLiteAdapter.openToWrite();

			// Has no WHERE clause, so every row of Player_Details receives these values. The
			// numbers are written as quoted literals, and the name is the filtered text from the
			// field.
			raw_sql_string = "UPDATE Player_Details SET Volume = '" + Volume +
					"', OpenGL_Option = '" + OpenGL_Option +
					"', Use_AntiAliasing = '" + Use_AntiAliasing + 
					"', Use_Shaders = '" + Use_Shaders + 
					"', Use_Specular = '" + Use_Specular + 
					"', Show_FPS = '" + Show_FPS + 
					"', Profile_Name ='" + options_profile_name_editText.getText().toString() + "'";

			mySQLiteAdapter.execSQL(raw_sql_string);

			mySQLiteAdapter.close();

			// After a save the player is sent back to the main menu.
			Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();
			Intent main_menu_intent = new Intent(this, MainActivity.class);
			main_menu_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(main_menu_intent);
		} else {
			Toast.makeText(this, "Please Enter A Correct Profile Name!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Shows the raw progress with a percent sign, e.g. 40 shows "40%".
		options_volume_indicator.setText(progress + "%");
	}

	/**
	 * Empty because the interface requires it; only progress changes matter here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void options_clear_press(View view) {
		// Asks for confirmation, naming the spinner's current class, before any data is cleared.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Clear Class")
		.setMessage("Are you sure you want to clear the class: " + options_spinner.getSelectedItem() + "? This will permanently clear the points and placements!")
		.setPositiveButton("Clear", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{				
				// Maps the spinner label to a column prefix, e.g. "Super Stock" becomes
				// Super_Stock_Tractor, so the updates below touch Super_Stock_Tractor_Points and
				// Super_Stock_Tractor_Place.
				if (String.valueOf(options_spinner.getSelectedItem()).equals("Antique")) {
					selected_class = "Antique_Tractor";
				} else if (String.valueOf(options_spinner.getSelectedItem()).equals("Super Farm")) {
					selected_class = "Super_Farm_Tractor";
				} else if (String.valueOf(options_spinner.getSelectedItem()).equals("Super Stock")) {
					selected_class = "Super_Stock_Tractor";
				} else if (String.valueOf(options_spinner.getSelectedItem()).equals("Limited Modified")) {
					selected_class = "Limited_Modified";
				} else if (String.valueOf(options_spinner.getSelectedItem()).equals("Unlimited Modified")) {
					selected_class = "Unlimited_Modified";
				}
				

				mySQLiteAdapter.openToWrite();

				// Resets the class's points in every Player_Details row.
				raw_sql_string = "UPDATE Player_Details SET " + selected_class + "_Points = 0";

				mySQLiteAdapter.execSQL(raw_sql_string);

				// Resets the class's placement in every Location_Details row, so both points and
				// placements are cleared together.
				raw_sql_string = "UPDATE Location_Details SET " + selected_class + "_Place = 0";

				mySQLiteAdapter.execSQL(raw_sql_string);

				mySQLiteAdapter.close();

				// Uses the saved context field, because `this` here is the click listener.
				Toast.makeText(context, "Class Details Cleared", Toast.LENGTH_LONG).show();
				dialog.cancel();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		}).show();
	}


}
