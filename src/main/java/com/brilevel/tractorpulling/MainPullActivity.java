/*
 * Runs one tractor-pull event as an OpenGL activity. onCreate reads the chosen setup from the
 * intent and the player, vehicle and location rows from SQLite, and derives grip, horsepower and
 * sled resistance from them. It then starts LoadViewTask, which loads sounds, textures and models
 * into two jPCT worlds before the GL view is shown. Each MyRenderer.onDrawFrame steps the pull
 * physics by the frame's elapsed seconds and draws the scene, while the touch and key handlers
 * only change fields that the next frame reads. When a pull ends, the frame loop either resets
 * everything for a pulloff round through a dialog, or saves points, money and place and opens the
 * review activity.
 */
package com.brilevel.tractorpulling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.AAConfigChooser;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.Overlay;
import com.threed.jpct.util.SkyBox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * One instance covers a whole event, including the optional second pulloff round. Most state lives
 * in plain fields shared by onCreate, the loader thread, the GL thread and UI callbacks, so any
 * change must respect the order in which those run.
 */
public class MainPullActivity extends Activity {
	
	// Public Variables
	String Class_Name, Level_Name, Location_Name;
	/**
	 * Both come from the intent. Vehicle_ID selects the Vehicle_Details row, the raw resources
	 * "vehicle_<id>" and "wheel_<id>", and whether an exhaust smoke emitter is built. Payout is
	 * the full prize; at the end it is cut down by place before being credited.
	 */
	int Vehicle_ID, Payout;
	/**
	 * Only "1st", "2nd" and "3rd" are matched, in onCreate and in the soil rules. Any other value
	 * leaves gear_limiter at 0, so the velocity update adds nothing and the vehicle stays put.
	 */
	String gear;
	/**
	 * Compared against a soil-specific window of good pressures; every value outside that window
	 * costs grip.
	 */
	int tire_pressure;
	/**
	 * Matched as "front" or "rear" in the soil rules; which of the two costs grip depends on the
	 * soil.
	 */
	String weight_location;
	/**
	 * One of "day1", "day2", "night" or "indoor_arena". It picks the lights, the six skybox
	 * textures and, for "indoor_arena", the indoor track model.
	 */
	String skybox;
	/**
	 * One of "sandy", "dry-hard", "slight-moisture" or "wet". Any other value applies no grip
	 * penalty at all.
	 */
	String soil;
	
	// DB Variables
	String Profile_Name;
	/**
	 * Player settings and progress from the first Player_Details row. Volume is passed unchanged
	 * as both the left and right volume of every SoundPool.play call. points holds the running
	 * total for the current class. db_place is the best place stored for this class and location,
	 * where 0 means none has been recorded yet.
	 */
	int Volume, OpenGL_Option, Use_AntiAliasing, Use_Shaders, Use_Specular, Show_FPS, Player_Money, points, db_place;
	/**
	 * Columns of the owned vehicle row. Each *_Level scales its matching *_Base_HP or
	 * Tread_Base_Num through the level formula in onCreate; BF_Culling switches backface culling
	 * for the vehicle and wheel models.
	 */
	int Vehicle_Weight, Has_Turbo_Upgrade, Has_Blower_Upgrade, Vehicle_Base_HP, Engine_Base_HP, Turbo_Base_HP, Blower_Base_HP, Trans_Base_HP, Fuel_Base_HP, Tread_Base_Num, Engine_Level, Turbo_Level, Blower_Level, Trans_Level, Fuel_Level, Tread_Level, BF_Culling;
	/**
	 * Seat holds the seat camera offset as "x,y,z". Seat_Split keeps the parsed parts, so the
	 * offset can be applied again after a pulloff reset clears the translation.
	 */
	String Vehicle_Sound, Texture, Seat, Seat_Split[];
	
	// Contexts
	Context context = this;
	
	// AsyncTaks
	LoadViewTask task = null;
	
	// Engine Arrays
	ArrayList<Integer> time_arr = new ArrayList<Integer>();
	/**
	 * These lists and time_arr each receive one entry in the same frame while pull_running is set,
	 * so index i of every list describes the same moment. They are cleared for a pulloff round and
	 * sent to the review activity at the end.
	 */
	ArrayList<Integer> rpm_arr = new ArrayList<Integer>();
	ArrayList<Integer> boost_arr = new ArrayList<Integer>();
	ArrayList<Integer> acc_arr = new ArrayList<Integer>();
	ArrayList<Integer> vel_arr = new ArrayList<Integer>();
	ArrayList<Integer> dist_arr = new ArrayList<Integer>();

	// Competition Data
	ArrayList<Integer> competition_distances;
	/**
	 * Five opponent names paired by index with competition_distances. The distances are sorted in
	 * descending order and the names shuffled, so the pairing comes out random.
	 */
	ArrayList<String> competition_names;
	
	// Engine Numbers in HP
	float track_length = 300, box_speed_ratio = 0.8f, box_weight, box_move_length = 15, bar_start = 0.9f, bar_force = 25000, sled_wheel_radius = 2, u_sled_track = 0.5f, sled_weight = 15000, u_vehicle_track = 0.8f, hp_efficiency = 10, max_rpm, min_rpm;
	/**
	 * Level-scaled bonuses added on top of the rpm-scaled base horsepower in every frame's total.
	 */
	int engine_hp, trans_hp, fuel_hp;
	
	// Engine Math
	float current_rpm;
	/**
	 * Per-frame engine and force values. boost_ratio runs from 0 at half of max_rpm up to 1 at
	 * max_rpm, and only while a turbo or blower is fitted.
	 */
	float current_boost_hp, boost_hp, boost_ratio, current_total_hp, current_vehicle_force, current_sled_force, gear_limiter;
	/**
	 * Positions and speeds share the units of track_length. Each previous_* value carries its
	 * current_* value over to the next frame so that the integration can use last frame's state.
	 */
	float current_box_x, previous_box_x, delta_box_x, current_x, previous_x, delta_x, current_v, previous_v, current_a;
	/**
	 * end_pull is raised when the vehicle stops, leaves the lane, explodes or reaches the end;
	 * seven seconds later the round closes.
	 */
	boolean go, end_pull;
	/**
	 * System.nanoTime() at the moment end_pull was raised.
	 */
	long end_pull_timer;
	/**
	 * Tread level result; each point adds 0.02 to the vehicle's grip coefficient.
	 */
	int tread_num;
	
	// Misc
	boolean idle_sound_start, throttle, boost, play_idle, play_pull, brake_left, brake_right, pull_end, pull_running = true, pull_in_progress;
	/**
	 * System.nanoTime() when a start or stop sound began; compared in milliseconds against
	 * startSound_length or stopSound_length to switch to the looped sound.
	 */
	long sound_timer;
	/**
	 * One of "none", "oob", "explosion" or "end". Throttle input is only accepted while it is
	 * "none", and the end-of-round scoring and the overlay text both branch on it.
	 */
	String pull_end_reason = "none";
	/**
	 * steer_dir is +1 or -1 and sets which way the random drift turns the vehicle. rand is first
	 * drawn here for that choice and is drawn again at the start of every frame.
	 */
	float vehicle_angle, current_vehicle_angle, rear_wheel_rotation, steer_time, steer_dir = 1.0f, rand = (float) Math.random();
	/**
	 * Distances returned by the two side-line rays against the vehicle's bounding box; only hits
	 * closer than 300 count as leaving the lane.
	 */
	float left_line_ray, right_line_ray;
	/**
	 * Current camera mode; taps on the camera button step it through seat, behind, front_angle,
	 * sled, end, stands and back to seat.
	 */
	String cam_view = "seat";
	/**
	 * zoom_level is the move-out distance for the behind and front_angle cameras. Transformed_X is
	 * the vehicle's x translation truncated to an int; it is the distance that is displayed,
	 * scored and reported.
	 */
	int zoom_level = 25, Transformed_X;
	
	// 3D Variables
	private FrameBuffer fb = null;
	private Resources res;
	/**
	 * world holds the 3D scene. overlay_world holds only the HUD overlays and is drawn after the
	 * depth buffer is cleared, so the gauges and buttons always appear on top.
	 */
	private World world, overlay_world;
	/**
	 * Colour the frame buffer is cleared to before the skybox is drawn.
	 */
	private RGBColor back = new RGBColor(255,255,255);
	private Camera cam;
	private Light sun = null;
	/**
	 * HUD quads in screen pixels. Their positions must match the hit rectangles tested in
	 * onTouchEvent, which are partly larger than the images.
	 */
	Overlay rpm_gauge, rpm_gauge_needle, boost_gauge, boost_gauge_needle, speed_gauge, speed_gauge_needle, brake_pedal_left, brake_pedal_right, throttle_button, camera, cam_zoom;
	/**
	 * Per-frame displacement along the vehicle's heading, applied to the vehicle, its wheels and
	 * the sled alike.
	 */
	private SimpleVector move_vector;
	private GLSLShader shader = null;
	/**
	 * vehicle, vehicle_wheels and sled are moved separately each frame. sled_box, sled_logo,
	 * seat_cam and the smoke emitter are children and follow their parent's transforms.
	 */
	Object3D vehicle, vehicle_wheels, sled, sled_box, sled_logo, track, seat_cam;
	Random random = new Random();
	Object3D smoke_emitter = null;
	/**
	 * Twenty billboarded smoke planes attached to smoke_emitter; they are only created when
	 * use_smoke is set.
	 */
	Object3D[] smoke = new Object3D[20];
	boolean use_smoke = false;
	/**
	 * Scratch value for each smoke plane's transparency, recomputed from current_rpm every frame.
	 */
	int smoke_trans = 0;
	
	// Paint stuff
	Paint paint;
	/**
	 * The font and the three rectangles are measured once while loading; the measured widths are
	 * later used to centre the distance and status text.
	 */
	AGLFont font;
	Rectangle distance_rec;
	Rectangle oob_rec;
	Rectangle fp_rec;

	// FPS Things
	private int fps;
	/**
	 * fps counts frames in the current one-second window; fps_updated holds the last completed
	 * count and is what gets displayed.
	 */
	private int fps_updated = 0;
	
	// SkyBox
	private SkyBox sb;
	
	// Math
	float PI = (float) Math.PI;
	
	// Zipstreams
	ZipInputStream zis;
	
	// Sounds
	private SoundPool mySoundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Sound IDs returned by SoundPool.load. For Antique_Tractor the start and stop sounds are
	 * never loaded, so those IDs stay 0.
	 */
	int resID, startSound, pullSound, stopSound, idleSound, explosionSound;
	/**
	 * Stream IDs returned by SoundPool.play; these are what stop() needs, so each must be stored
	 * at the moment its sound is played.
	 */
	int startSound_stream, pullSound_stream, stopSound_stream, idleSound_stream, explosionSound_stream;
	/**
	 * Length in milliseconds of the vehicle's start and stop sounds, set in onCreate from
	 * Vehicle_Sound. An unknown sound leaves them at 0, so the switch to the looped sound happens
	 * on the next frame.
	 */
	int startSound_length, stopSound_length;
	
	// Views
	private GLSurfaceView mGLView;
	private MyRenderer renderer = null;
	/**
	 * loaded is raised when loading finishes and again when a pulloff round starts. stop
	 * suppresses drawing while the pulloff dialog or the teardown is in progress.
	 */
	private boolean loaded, stop;
	/**
	 * Set by the back key; while true, onDrawFrame neither steps physics nor draws.
	 */
	private boolean paused = false;
	/**
	 * Position of the last touch down; reset to -1 on release.
	 */
	private float xpos = -1, ypos = -1;
	/**
	 * startTime is the nanoTime of the previous frame and feeds deltaTime. initTime marks the
	 * start of the current round, and time_arr stores milliseconds since then.
	 */
	private long startTime = System.nanoTime();
	private long initTime;
	/**
	 * Seconds elapsed since the previous frame; every rate in the physics is multiplied by it,
	 * which keeps motion the same at any frame rate.
	 */
	private float deltaTime = 0; // Used to calulate delta time
	
	// Database Vars
	private SQLiteAdapter mySQLiteAdapter;
	/**
	 * Reused for each query in onCreate and closed after each one.
	 */
	private Cursor cursor;
	String raw_sql_string;
	
	// For the Pulloff
	int pulloff_round, place;
	/**
	 * One dialog built in onCreate and reused for the pulloff; its text views are filled on the UI
	 * thread just before it is shown.
	 */
	AlertDialog pulloff_dialog_alert;
	AlertDialog.Builder pulloff_dialog_alertBuilder;
	/**
	 * Current and next (5% heavier) total sled weight shown in the pulloff dialog.
	 */
	TextView pulloff_dialog_cur_weight_lbs;
	TextView pulloff_dialog_new_weight_lbs;
	/**
	 * Distance column of the six-row standings shown in the pulloff dialog.
	 */
	TextView pulloff_dialog_distance_1st;
	TextView pulloff_dialog_distance_2nd;
	TextView pulloff_dialog_distance_3rd;
	TextView pulloff_dialog_distance_4th;
	TextView pulloff_dialog_distance_5th;
	TextView pulloff_dialog_distance_6th;
	/**
	 * Name column of the same six rows; the player's row goes in at the player's place.
	 */
	TextView pulloff_dialog_name_1st;
	TextView pulloff_dialog_name_2nd;
	TextView pulloff_dialog_name_3rd;
	TextView pulloff_dialog_name_4th;
	TextView pulloff_dialog_name_5th;
	TextView pulloff_dialog_name_6th;
	/**
	 * Inflated once from R.layout.pulloff_dialog; every pulloff_dialog_* view is looked up inside
	 * it.
	 */
	View dialogview;
	LayoutInflater inflater;
	
	// Pointer ID holders (-1 means no pointer)
	private int brake_left_pindex = -1, brake_right_pindex = -1, throttle_pindex = -1, pindex;
	
	// Device height and width
	private int height, width;
	
	// Progress dialog for loading screen
	private ProgressDialog progressDialog;
	
	// Master Activity instance
	private static MainPullActivity master = null;
	
	/**
	 * Screen setup, intent extras, database reads and the derived physics constants must all be in
	 * place before LoadViewTask starts, because the loader and the renderer read them.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set; here the content view
		// is only set after loading has finished.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display awake for the length of the pull, since play can go on without
		// touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Point size = new Point();
		WindowManager w = getWindowManager();
		 
		// Point-based getSize needs API 13; older devices use the deprecated Display getters.
		// width and height position the HUD overlays and the touch zones.
		if (Build.VERSION.SDK_INT >= 13){
		      w.getDefaultDisplay().getSize(size);
		      width = size.x;
		      height = size.y;
		} else {
		      Display d = w.getDefaultDisplay(); 
		      width = d.getWidth();
		      height = d.getHeight(); 
		}
		
		// Passing null means no saved instance state is restored; every event starts fresh from
		// the intent and the database.
		super.onCreate(null);
        
        // Get the intent information and save it in Strings
        Bundle extras = getIntent().getExtras();
        // Without extras, these fields keep their defaults.
        if (extras != null) {
        	Location_Name = extras.getString("Location_Name");
        	Class_Name = extras.getString("Class_Name");
        	Level_Name = extras.getString("Level_Name");
        	Vehicle_ID = extras.getInt("Vehicle_ID");
        	Payout = extras.getInt("Payout");
        	gear = extras.getString("gear");
        	tire_pressure = extras.getInt("tire_pressure");
        	weight_location = extras.getString("weight_location");
        	skybox = extras.getString("skybox");
        	soil = extras.getString("soil");
        }
		
		// Setup Database
		mySQLiteAdapter = new SQLiteAdapter(context);
		// Opened read-only here and closed once all three queries are done; the final scoring
		// opens it again for writing.
		mySQLiteAdapter.openToRead();
		
		// Pull data from SQLite database
		raw_sql_string = "SELECT * FROM Player_Details";
		// Only the first Player_Details row is read.
		cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null); 
		cursor.moveToFirst();
		Profile_Name = cursor.getString(cursor.getColumnIndex("Profile_Name"));
		Volume = cursor.getInt(cursor.getColumnIndex("Volume"));
		OpenGL_Option = cursor.getInt(cursor.getColumnIndex("OpenGL_Option"));
		Use_AntiAliasing = cursor.getInt(cursor.getColumnIndex("Use_AntiAliasing"));
		Use_Shaders = cursor.getInt(cursor.getColumnIndex("Use_Shaders"));
		Use_Specular = cursor.getInt(cursor.getColumnIndex("Use_Specular"));
		Show_FPS = cursor.getInt(cursor.getColumnIndex("Show_FPS"));
		// The column name is built from the class, for example "Antique_Tractor_Points".
		points = cursor.getInt(cursor.getColumnIndex(Class_Name + "_Points"));
		Player_Money = cursor.getInt(cursor.getColumnIndex("Player_Money"));
		// Closing each cursor before reusing the field keeps only one cursor open at a time.
		cursor.close();
		
		// Pull Vehicle data from SQLite
    	raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 1 AND Vehicle_ID = '" + Vehicle_ID + "'";
    	// Vehicle_ID comes from the intent as an int, and the query also requires the vehicle to
    	// be owned.
    	cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null); 
    	cursor.moveToFirst();
		Vehicle_Weight = cursor.getInt(cursor.getColumnIndex("Vehicle_Weight"));
		Has_Turbo_Upgrade = cursor.getInt(cursor.getColumnIndex("Has_Turbo_Upgrade"));
		Has_Blower_Upgrade = cursor.getInt(cursor.getColumnIndex("Has_Blower_Upgrade"));
		Vehicle_Base_HP = cursor.getInt(cursor.getColumnIndex("Vehicle_Base_HP"));
		Engine_Base_HP = cursor.getInt(cursor.getColumnIndex("Engine_Base_HP"));
		Turbo_Base_HP = cursor.getInt(cursor.getColumnIndex("Turbo_Base_HP"));
		Blower_Base_HP = cursor.getInt(cursor.getColumnIndex("Blower_Base_HP"));
		Trans_Base_HP = cursor.getInt(cursor.getColumnIndex("Trans_Base_HP"));
		Fuel_Base_HP = cursor.getInt(cursor.getColumnIndex("Fuel_Base_HP"));
		Tread_Base_Num = cursor.getInt(cursor.getColumnIndex("Tread_Base_Num"));
		Engine_Level = cursor.getInt(cursor.getColumnIndex("Engine_Level"));
		Turbo_Level = cursor.getInt(cursor.getColumnIndex("Turbo_Level"));
		Blower_Level = cursor.getInt(cursor.getColumnIndex("Blower_Level"));
		Trans_Level = cursor.getInt(cursor.getColumnIndex("Trans_Level"));
		Fuel_Level = cursor.getInt(cursor.getColumnIndex("Fuel_Level"));
		Tread_Level = cursor.getInt(cursor.getColumnIndex("Tread_Level"));
		Vehicle_Sound = cursor.getString(cursor.getColumnIndex("Vehicle_Sound"));
		BF_Culling = cursor.getInt(cursor.getColumnIndex("BF_Culling"));
		Texture = cursor.getString(cursor.getColumnIndex("Texture"));
		Seat = cursor.getString(cursor.getColumnIndex("Seat"));
    	cursor.close();
		
    	// Get the last place the player finished
    	raw_sql_string = "SELECT * FROM Location_Details WHERE Location_Name = '" + escapeSql(Location_Name) + "'";
    	// Location_Name is escaped with escapeSql, so a name containing a quote still forms a
    	// valid literal.
    	cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null); 
    	cursor.moveToFirst();
    	// The best place for this class at this location, for example the column
    	// "Super_Farm_Tractor_Place".
    	db_place = cursor.getInt(cursor.getColumnIndex(Class_Name + "_Place"));
    	cursor.close();
		
		// Close DB
		mySQLiteAdapter.close();
		
		// Setup HP Values
		engine_hp = (int) ((float) Engine_Base_HP * Engine_Level / 100 * 5);
		trans_hp = (int) ((float) Trans_Base_HP * Trans_Level / 100 * 5);
		fuel_hp = (int) ((float) Fuel_Base_HP * Fuel_Level / 100 * 5);
		tread_num = (int) ((float) Tread_Base_Num * Tread_Level / 100 * 5);
		
		// With 5 tread points the grip becomes 0.8 + 5 * 0.02 = 0.9; the soil, class and gear
		// adjustments below build on this value.
		u_vehicle_track = u_vehicle_track + (tread_num * 0.02f);
		
		// Turbo or Blower Upgrades?
		if (Has_Turbo_Upgrade == 1) {
			// The turbo is checked first, so a vehicle with both upgrades gets only the turbo's
			// boost.
			boost_hp = (float) Turbo_Base_HP * Turbo_Level / 100 * 5;
			boost = true;
		} else if (Has_Blower_Upgrade == 1) {
			boost_hp = (float) Blower_Base_HP * Blower_Level / 100 * 5;
			boost = true;
		}
		
		// Decide whether the track will give good grip for the setup used
		if (soil.equals("sandy")) {
			
			// Front set-up is -.05
			if (weight_location.equals("front")) {
				// Each choice that does not suit the soil subtracts 0.05 from grip, up to 0.15 in
				// total. For example, on sandy soil the front setup, pressure 5 and 2nd gear
				// together take 0.8 down to 0.65.
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is 6-7 tire pressure, else -.05
			if (tire_pressure <= 5 || tire_pressure >= 8) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is third gear, else -.05
			if (!gear.equals("3rd")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
		} else if (soil.equals("dry-hard")) {
			
			// Front set-up is -.05
			if (weight_location.equals("front")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is 10-12 tire pressure, else -.05
			if (tire_pressure <= 9 || tire_pressure >= 13) {
				// The comparisons are inclusive at the edges, so on dry-hard soil 9 and 13 are
				// penalised while 10 to 12 are not.
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is second or third gear, else -.05
			if (gear.equals("1st")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
		} else if (soil.equals("slight-moisture")) {
			
			// Rear set-up is -.05
			if (weight_location.equals("rear")) {
				// On the moister soils it is the rear setup that costs grip, the reverse of the
				// sandy and dry-hard rules.
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is 8-10 tire pressure, else -.05
			if (tire_pressure <= 7 || tire_pressure >= 11) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is first or second gear, else -.05
			if (gear.equals("3rd")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
		} else if (soil.equals("wet")) {
			
			// Rear set-up is -.05
			if (weight_location.equals("rear")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is 7-8 tire pressure, else -.05
			if (tire_pressure <= 6 || tire_pressure >= 9) {
				// On wet soil only 7 and 8 avoid the penalty.
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
			// Best is first or second gear, else -.05
			if (gear.equals("3rd")) {
				u_vehicle_track = u_vehicle_track - 0.05f;
			}
			
		}
		
		// Set Max RPM for Class
		if (Class_Name.equals("Antique_Tractor")) {
			// The class sets the rpm range; the rpm starts at the idle value so that the idle ramp
			// has nothing to do on the first frame.
			max_rpm = 1500;
			min_rpm = 600;
			current_rpm = 600;
		} else {
			max_rpm = 6000;
			min_rpm = 1100;
			current_rpm = 1100;
		}
		
		// Modify HP by gear
		if (gear.equals("1st")) {
			// Gear trades power for speed: 1st adds 5% base horsepower but scales velocity changes
			// by 0.75, 3rd removes 5% and scales them by 1.30. Base 600 hp in 1st becomes 630.
			Vehicle_Base_HP = (int) (Vehicle_Base_HP * 1.05f);
			gear_limiter = 0.75f;
		} else if (gear.equals("2nd")) {
			// 2nd keeps the base horsepower and does not scale velocity changes.
			gear_limiter = 1.00f;
		} else if (gear.equals("3rd")) {
			Vehicle_Base_HP = (int) (Vehicle_Base_HP * 0.95f);
			gear_limiter = 1.30f;
		}
		
		// Modify HP by Class
		if (Class_Name.equals("Antique_Tractor")) {
			// Antique tractors get more horsepower efficiency, 0.25 extra grip, a much lighter
			// sled and bar, and a shorter box travel of 12 instead of 15.
			hp_efficiency = 18f;
			u_vehicle_track = u_vehicle_track + 0.25f;
			sled_weight = 1000;
			bar_force = 1000;
			box_move_length = 12;
			if (Level_Name.equals("County")) {
				// Box weight rises with the level. An unmatched level leaves box_weight at 0,
				// leaving only the sled's own weight as resistance.
				box_weight = 1100;
			} else if (Level_Name.equals("State")) {
				box_weight = 1650;
			} else if (Level_Name.equals("Regional")) {
				box_weight = 2100;
			} else if (Level_Name.equals("National")) {
				box_weight = 3000;
			} else if (Level_Name.equals("Grand National")) {
				box_weight = 3650;
			}
		} else if (Class_Name.equals("Super_Farm_Tractor")) {
			hp_efficiency = 17f;
			// Super farm tractors only lower the end bar force. The classes below keep the field
			// defaults of 25000 bar force and 15000 sled weight and change only efficiency and box
			// weight.
			bar_force = 15000;
			if (Level_Name.equals("County")) {
				box_weight = 3000;
			} else if (Level_Name.equals("State")) {
				box_weight = 7800;
			} else if (Level_Name.equals("Regional")) {
				box_weight = 12200;
			} else if (Level_Name.equals("National")) {
				box_weight = 15800;
			} else if (Level_Name.equals("Grand National")) {
				box_weight = 20000;
			}
		} else if (Class_Name.equals("Super_Stock_Tractor")) {
			// Lower hp_efficiency values go with the higher-powered classes, which keeps the force
			// per horsepower smaller.
			hp_efficiency = 10f;
			if (Level_Name.equals("County")) {
				box_weight = 24000;
			} else if (Level_Name.equals("State")) {
				box_weight = 29250;
			} else if (Level_Name.equals("Regional")) {
				box_weight = 35000;
			} else if (Level_Name.equals("National")) {
				box_weight = 40000;
			} else if (Level_Name.equals("Grand National")) {
				box_weight = 46000;
			}
		} else if (Class_Name.equals("Limited_Modified")) {
			hp_efficiency = 5.4f;
			if (Level_Name.equals("County")) {
				box_weight = 52500;
			} else if (Level_Name.equals("State")) {
				box_weight = 57000;
			} else if (Level_Name.equals("Regional")) {
				box_weight = 61500;
			} else if (Level_Name.equals("National")) {
				box_weight = 66000;
			} else if (Level_Name.equals("Grand National")) {
				box_weight = 70000;
			}
		} else if (Class_Name.equals("Unlimited_Modified")) {
			hp_efficiency = 6f;
			if (Level_Name.equals("County")) {
				box_weight = 74000;
			} else if (Level_Name.equals("State")) {
				box_weight = 78000;
			} else if (Level_Name.equals("Regional")) {
				box_weight = 84500;
			} else if (Level_Name.equals("National")) {
				box_weight = 90000;
			} else if (Level_Name.equals("Grand National")) {
				box_weight = 95000;
			}
		}
		
		// Change End Times to match Sounds
		if (Vehicle_Sound.equals("turbine")) {
			// Milliseconds used to time the switch from the start sound to the pull loop and from
			// the stop sound back to idle; they should match the raw files.
			startSound_length = 2995;
			stopSound_length = 3800;
		} else if (Vehicle_Sound.equals("v8")) {
			startSound_length = 4495;
			stopSound_length = 500;
		} else if (Vehicle_Sound.equals("v8_big")) {
			startSound_length = 5495;
			stopSound_length = 1800;
		} else if (Vehicle_Sound.equals("v8_2")) {
			startSound_length = 5100;
			stopSound_length = 900;
		} else if (Vehicle_Sound.equals("allison")) {
			startSound_length = 6400;
			stopSound_length = 3700;
		} else if (Vehicle_Sound.equals("super_stock_diesel")) {
			startSound_length = 3995;
			stopSound_length = 1500;
		} else if (Vehicle_Sound.equals("super_stock_alc")) {
			startSound_length = 9845;
			stopSound_length = 1500;
		} else if (Vehicle_Sound.equals("super_farm")) {
			startSound_length = 5450;
			stopSound_length = 1120;
		} else if (Vehicle_Sound.equals("r3350")) {
			startSound_length = 2700;
			stopSound_length = 3200;
		}
		
		// Check to see if we should use OpenGL 2.0
		// If not, just use OpenGL 1.0
		mGLView = new GLSurfaceView(getApplication());
		// Option 2 asks for an OpenGL ES 2.0 context, and only that path can take the antialiasing
		// config chooser; onSurfaceChanged must then build its FrameBuffer without a GL10.
		if (OpenGL_Option == 2) {
			mGLView.setEGLContextClientVersion(2);
			// If we are using OpenGL 2.0, then check if we should use antialiasing
			if (Use_AntiAliasing == 1) {
				mGLView.setEGLConfigChooser(new AAConfigChooser(mGLView));
			}
		} else {
			// For ES 1.x, asks EGL for any config with a 16-bit depth buffer and takes the first
			// match it returns.
			mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
				@Override
				public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
					int[] attrs = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		            EGLConfig[] result = new EGLConfig[1];
		            int[] numConfig = new int[1];
		            egl.eglChooseConfig(display, attrs, result, 1, numConfig);
		            return result[0];
				}
	        });
		}
        // The renderer gets no frames until the view is attached by setContentView in
        // onPostExecute, so drawing never starts before the models exist.
        renderer = new MyRenderer();
        mGLView.setRenderer(renderer);
        
        // The Loading screen is the right place to handle
        // data and loading of objects
        task = new LoadViewTask();
		// Runs the loading off the UI thread; the world, the models and the overlays are null
		// until doInBackground has finished.
		task.execute();
		
		// Randomly set the steering direction for the vehicle
        if (rand >= .5f) {
        	// Picks the initial drift direction from the rand drawn at field initialisation, half
        	// the time each way.
        	steer_dir = 1.0f;
        } else {
        	steer_dir = -1.0f;
        }
		
		// The dialog view is inflated and its fields are looked up once, so the GL thread only has
		// to post text updates and show().
		inflater = LayoutInflater.from(context);
		dialogview = inflater.inflate(R.layout.pulloff_dialog, null);
		pulloff_dialog_alertBuilder = new AlertDialog.Builder(context);
		pulloff_dialog_cur_weight_lbs = (TextView) dialogview.findViewById(R.id.pulloff_dialog_cur_weight_lbs);
		pulloff_dialog_new_weight_lbs = (TextView) dialogview.findViewById(R.id.pulloff_dialog_new_weight_lbs);
		pulloff_dialog_distance_1st = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_1st);
		pulloff_dialog_distance_2nd = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_2nd);
		pulloff_dialog_distance_3rd = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_3rd);
		pulloff_dialog_distance_4th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_4th);
		pulloff_dialog_distance_5th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_5th);
		pulloff_dialog_distance_6th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_distance_6th);
		pulloff_dialog_name_1st = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_1st);
		pulloff_dialog_name_2nd = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_2nd);
		pulloff_dialog_name_3rd = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_3rd);
		pulloff_dialog_name_4th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_4th);
		pulloff_dialog_name_5th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_5th);
		pulloff_dialog_name_6th = (TextView) dialogview.findViewById(R.id.pulloff_dialog_name_6th);
		
		// For the Pulloff
		competition_names = new ArrayList<String>();
		// Five opponents, each with a distance of 0 until the first pull ends and fills in the
		// real values.
		competition_names.add("Hank");
		competition_names.add("Walt");
		competition_names.add("Dale");
		competition_names.add("Roy");
		competition_names.add("Earl");
		competition_distances = new ArrayList<Integer>();
		competition_distances.add(0);
		competition_distances.add(0);
		competition_distances.add(0);
		competition_distances.add(0);
		competition_distances.add(0);
		
		// Starting the pulloff undoes what the end of round 0 set: it clears stop and paused, lets
		// frames step the physics again and restarts the idle loop. The reset of positions and
		// arrays has already been done on the GL thread.
		pulloff_dialog_alertBuilder.setPositiveButton("Start Pulloff",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int id)
			{
				loaded = true;
				MainPullActivity.this.paused = false;
				pull_in_progress = false;
				pull_running = true;
				stop = false;
				// The throttle overlay was hidden when round 0's pull began; it has to be shown
				// again so the player can see where to press.
				throttle_button.setVisibility(true);
				// Stops any sound still playing from round 0 before the new idle loop starts with
				// loop count -1.
				mySoundPool.stop(idleSound_stream);
				mySoundPool.stop(pullSound_stream);
				mySoundPool.stop(stopSound_stream);
				idleSound_stream = mySoundPool.play(idleSound, Volume*1, Volume*1, 1, -1, 1);
				
				// Restart the timer for the new round
				initTime = System.nanoTime();
				dialog.dismiss();
			}
		});
		// Not cancelable, so the round can only continue through the button.
		pulloff_dialog_alertBuilder.setCancelable(false);
		pulloff_dialog_alertBuilder.setTitle("Pulloff Details");
		pulloff_dialog_alertBuilder.setView(dialogview);
		pulloff_dialog_alert = pulloff_dialog_alertBuilder.create();

	}
	
	/**
	 * Pauses rendering and every active sound stream together. After onStop has nulled mGLView,
	 * neither happens.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mGLView != null) {
			mGLView.onPause();
			mySoundPool.autoPause();
		}
	}

	/**
	 * Resumes rendering and the sound streams paused by autoPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mGLView != null) {
			mGLView.onResume();
			mySoundPool.autoResume();
		}
	}
	
	/**
	 * Anything that can be null at this point is checked first: the models only exist once the
	 * task has finished, and fb only exists after a surface change.
	 */
	@Override
	protected void onStop() {
		// This tears everything down and finishes the activity.
		super.onStop();
		
		// We stop everything here!
		stop = true;
		
		// Release Sounds
		mySoundPool.release();
		
		// Clear texture memory
		TextureManager.getInstance().flush();
		
		// Free some memory by clearing the unused models from memory. Leaving while the loading
		// dialog still shows finds some of them not yet made, and the frame buffer comes only
		// with the surface.
		if (task.getStatus() == AsyncTask.Status.FINISHED) {
			vehicle.clearObject();
			vehicle_wheels.clearObject();
			sled.clearObject();
			sled_box.clearObject();
			sled_logo.clearObject();
			track.clearObject();
			seat_cam.clearObject();
			sb.dispose();
			
			// Remove all objects in the world and the overlay_world and free up some memory
			world.removeAll();
			overlay_world.removeAll();
		}
		
		// Free data in the Frame Buffer
		if (fb != null) {
			// fb is created only in onSurfaceChanged, so leaving before the surface appears leaves
			// it null.
			fb.freeMemory();
			fb.dispose();
		}
		
		// Release references
		mGLView = null;
		renderer = null;
		world = null;
		overlay_world = null;
		vehicle = null;
		vehicle_wheels = null;
		sled = null;
		sled_box = null;
		sled_logo = null;
		track = null;
		seat_cam = null;
		time_arr = null;
		rpm_arr = null;
		boost_arr = null;
		acc_arr = null;
		vel_arr = null;
		dist_arr = null;
		mySQLiteAdapter = null;
		raw_sql_string = null;
		cam = null;
		res = null;
		sun = null;
		sb = null;
		shader = null;
		cam_zoom = null;
		master = null;
		zis = null;
		paint = null;
		font = null;
		progressDialog = null;
		
		// Free AsyncTask
		task.cancel(true);
		// Cancelling interrupts a load that is still running.
		task = null;
		
		// Reset the OpenGL settings
		OpenGL_Option = 0;
		Use_Shaders = 0;
		
		// We also compact the Heap here!
		MemoryHelper.compact();
		// The activity is finished when it stops, so coming back to it always means a new one
		// starting from onCreate.
		finish();
		System.gc();
		fb = null;
	}
	
	/**
	 * Copies every field declared by src's class onto this instance, private ones included,
	 * through reflection. src must be of this same class, otherwise set() throws; every failure is
	 * rethrown as a RuntimeException.
	 */
	private void copy(Object src) {
		try {
			Logger.log("Copying data from master Activity!");
			Field[] fs = src.getClass().getDeclaredFields();
			for (Field f : fs) {
				f.setAccessible(true);
				f.set(this, f.get(src));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// For example, a'b becomes a''b; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * the renderer depends on every field doInBackground assigns.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		
        /**
         * Shown indeterminate and not cancelable, so it stays until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
        	// Show the ProgressDialog on this thread
    		progressDialog = ProgressDialog.show(MainPullActivity.this, "Loading...",
    				"Loading game, please wait...", false, false);
        }

		/**
		 * Fills the worlds, overlays and sounds and then plays the idle loop. initTime is reset
		 * whether or not the load block runs.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			// Do stuff we only do once here
			synchronized (this) {
			// The load block runs only while master is null and loaded is false.
			if (master == null && !loaded) {
			
				// Sound file names are built from Vehicle_Sound plus a suffix and looked up by
				// name among the raw resources.
				res = context.getResources();
				
				// Setup Sound Pool
				explosionSound = mySoundPool.load(MainPullActivity.this, R.raw.explosion, 1);
				
				// For the sounds
				resID = res.getIdentifier(Vehicle_Sound + "_idle", "raw", context.getPackageName());
				idleSound = mySoundPool.load(MainPullActivity.this, resID, 1);
				// Antique tractors have no start or stop sound, so only their idle and pull sounds
				// are loaded.
				if (!Class_Name.equals("Antique_Tractor")) {
					resID = res.getIdentifier(Vehicle_Sound + "_start", "raw", context.getPackageName());
					startSound = mySoundPool.load(MainPullActivity.this, resID, 1);
				}
				resID = res.getIdentifier(Vehicle_Sound + "_pull", "raw", context.getPackageName());
				pullSound = mySoundPool.load(MainPullActivity.this, resID, 1);
				if (!Class_Name.equals("Antique_Tractor")) {
					resID = res.getIdentifier(Vehicle_Sound + "_stop", "raw", context.getPackageName());
					stopSound = mySoundPool.load(MainPullActivity.this, resID, 1);
				}
		
				// Depth is clipped between 1 and 2000, which takes in the skybox of size 1000
				// built below.
				world = new World();
				world.setClippingPlanes(1, 2000);
				// A separate world only for the overlays, drawn after the depth buffer has been
				// cleared.
				overlay_world = new World();
				
				// Setup Camera and Lighting
				cam = world.getCamera();
				// Both day skies use the same ambient light; the sun is brightest with shaders and
				// dimmest with specular lighting.
				if (skybox.equals("day1") || skybox.equals("day2")) {
					world.setAmbientLight(100, 100, 100);
					sun = new Light(world);
					if (Use_Shaders == 1) {
						sun.setIntensity(225, 225, 225);
					} else {
						if (Use_Specular == 1) {
							sun.setIntensity(175, 175, 175);
						} else {
							sun.setIntensity(200, 200, 200);
						}
					}
					sun.setPosition(SimpleVector.create(50, -200, -80));
				} else if (skybox.equals("night")) {
					world.setAmbientLight(50, 50, 50);
					sun = new Light(world);
					sun.setIntensity(150, 150, 150);
					sun.setPosition(SimpleVector.create(0, -300, -30));
				} else if (skybox.equals("indoor_arena")) {
					world.setAmbientLight(150, 150, 150);
					sun = new Light(world);
					sun.setIntensity(150, 150, 150);
					sun.setPosition(SimpleVector.create(0, -300, -30));
				}
				
				// Create Skybox textures
				if (skybox.equals("day1") || skybox.equals("indoor_arena")) {
					// The skybox faces are registered under fixed names that the SkyBox
					// constructor looks up. sb_top is shared by day1, day2 and the indoor arena,
					// and sb_down by all four.
					TextureManager.getInstance().addTexture("sb_front", new Texture(res.openRawResource(
								R.raw.sb_front)));
					TextureManager.getInstance().addTexture("sb_back", new Texture(res.openRawResource(
								R.raw.sb_back)));
					TextureManager.getInstance().addTexture("sb_left", new Texture(res.openRawResource(
							R.raw.sb_left)));
					TextureManager.getInstance().addTexture("sb_right", new Texture(res.openRawResource(
							R.raw.sb_right)));
					TextureManager.getInstance().addTexture("sb_top", new Texture(res.openRawResource(
								R.raw.sb_top)));
				} else if (skybox.equals("day2")) {
					TextureManager.getInstance().addTexture("sb_front", new Texture(res.openRawResource(
								R.raw.sb_front3)));
					TextureManager.getInstance().addTexture("sb_back", new Texture(res.openRawResource(
								R.raw.sb_back3)));
					TextureManager.getInstance().addTexture("sb_left", new Texture(res.openRawResource(
							R.raw.sb_left3)));
					TextureManager.getInstance().addTexture("sb_right", new Texture(res.openRawResource(
							R.raw.sb_right3)));
					TextureManager.getInstance().addTexture("sb_top", new Texture(res.openRawResource(
								R.raw.sb_top)));
				} else if (skybox.equals("night")) {
					TextureManager.getInstance().addTexture("sb_front", new Texture(res.openRawResource(
								R.raw.sb_front2)));
					TextureManager.getInstance().addTexture("sb_back", new Texture(res.openRawResource(
								R.raw.sb_back2)));
					TextureManager.getInstance().addTexture("sb_left", new Texture(res.openRawResource(
							R.raw.sb_left2)));
					TextureManager.getInstance().addTexture("sb_right", new Texture(res.openRawResource(
							R.raw.sb_right2)));
					TextureManager.getInstance().addTexture("sb_top", new Texture(res.openRawResource(
								R.raw.sb_top2)));
				}
				TextureManager.getInstance().addTexture("sb_down", new Texture(res.openRawResource(
						R.raw.sb_down)));
				
				// Setup Skybox
				Logger.log("Skybox: " + skybox);
				// Built after all six face textures exist, because it refers to them by name.
				sb = new SkyBox("sb_left", "sb_front", "sb_right", "sb_back", "sb_top", "sb_down", 1000);
				
				TextureManager.getInstance().addTexture("rpm_gauge", new Texture(res.openRawResource(
						R.raw.rpm_gauge_128), true));
				// Overlay coordinates are x1, y1, x2, y2 in pixels; the rpm dial takes the
				// top-left 128x128 square.
				rpm_gauge = new Overlay(overlay_world, 0, 0, 128, 128, "rpm_gauge");
				rpm_gauge.setDepth(10.0f);
				rpm_gauge.setTransparency(255);
				
				TextureManager.getInstance().addTexture("rpm_gauge_needle", new Texture(res.openRawResource(
						R.raw.rpm_gauge_needle_128), true));
				// The needle covers the same rectangle as its dial with a nearer depth, so it
				// draws over the dial and turns in place.
				rpm_gauge_needle = new Overlay(overlay_world, 0, 0, 128, 128, "rpm_gauge_needle");
				rpm_gauge_needle.setDepth(5.0f);
				rpm_gauge_needle.setTransparency(255);
				
				TextureManager.getInstance().addTexture("boost_gauge", new Texture(res.openRawResource(
						R.raw.boost_gauge_64), true));
				// The boost dial sits just to the right of the rpm dial, and the speed dial below
				// it, each 64x64.
				boost_gauge = new Overlay(overlay_world, 128, 0, 192, 64, "boost_gauge");
				boost_gauge.setDepth(10.0f);
				boost_gauge.setTransparency(255);
				
				TextureManager.getInstance().addTexture("boost_gauge_needle", new Texture(res.openRawResource(
						R.raw.boost_gauge_needle_64), true));
				boost_gauge_needle = new Overlay(overlay_world, 128, 0, 192, 64, "boost_gauge_needle");
				boost_gauge_needle.setDepth(5.0f);
				boost_gauge_needle.setTransparency(255);
				
				TextureManager.getInstance().addTexture("speed_gauge", new Texture(res.openRawResource(
						R.raw.speed_gauge_64), true));
				speed_gauge = new Overlay(overlay_world, 0, 128, 64, 192, "speed_gauge");
				speed_gauge.setDepth(10.0f);
				speed_gauge.setTransparency(255);
				
				TextureManager.getInstance().addTexture("speed_gauge_needle", new Texture(res.openRawResource(
						R.raw.speed_gauge_needle_64), true));
				speed_gauge_needle = new Overlay(overlay_world, 0, 128, 64, 192, "speed_gauge_needle");
				speed_gauge_needle.setDepth(5.0f);
				speed_gauge_needle.setTransparency(255);
				
				TextureManager.getInstance().addTexture("brake_pedal_left", new Texture(res.openRawResource(
						R.raw.brake_left), true));
				// The brake pedals are 128x64 images in the bottom corners; their touch zones
				// reach 160 wide and 96 high.
				brake_pedal_left = new Overlay(overlay_world, 0, height - 64, 128, height, "brake_pedal_left");
				brake_pedal_left.setDepth(10.0f);
				brake_pedal_left.setTransparency(255);
				
				TextureManager.getInstance().addTexture("brake_pedal_right", new Texture(res.openRawResource(
						R.raw.brake_right), true));
				brake_pedal_right = new Overlay(overlay_world, width - 128, height - 64, width, height, "brake_pedal_right");
				brake_pedal_right.setDepth(10.0f);
				brake_pedal_right.setTransparency(255);

				TextureManager.getInstance().addTexture("throttle_button", new Texture(res.openRawResource(
						R.raw.throttle_button), true));
				// A 256x32 button at the bottom centre; its touch zone spans the 128 pixels above
				// the bottom edge.
				throttle_button = new Overlay(overlay_world, (width / 2) - 128, height - 64, (width / 2) + 128, height - 32, "throttle_button");
				throttle_button.setDepth(10.0f);
				throttle_button.setTransparency(255);
				
				TextureManager.getInstance().addTexture("camera_button", new Texture(res.openRawResource(
						R.raw.camera), true));
				// Camera button near the top right; taps with x at least width - 96 and y up to 70
				// cycle the view.
				camera = new Overlay(overlay_world, width - 96, 32, width - 32, 64, "camera_button");
				camera.setDepth(10.0f);
				camera.setTransparency(255);
				
				TextureManager.getInstance().addTexture("cam_zoom", new Texture(res.openRawResource(
						R.raw.cam_zoom), true));
				// Zoom control: a tap on its left half zooms in by 5, on its right half out by 5.
				cam_zoom = new Overlay(overlay_world, width - 96, 96, width - 32, 128, "cam_zoom");
				cam_zoom.setDepth(10.0f);
				cam_zoom.setTransparency(255);
				
				// Load in Tread Texture
				TextureManager.getInstance().addTexture("tread", new Texture(res.openRawResource(
						R.raw.tread)));
				
				// Load in the user selected Texture
				if (Texture.length() > 2) {
					// Only names longer than two characters are loaded as a texture, looked up by
					// name among the raw resources.
					resID = res.getIdentifier(Texture, "raw", context.getPackageName());
					TextureManager.getInstance().addTexture(Texture, new Texture(res.openRawResource(
								resID)));
				}
				
				// Load in the player's vehicle
				resID = res.getIdentifier("vehicle_" + Integer.toString(Vehicle_ID), "raw", context.getPackageName());
				zis = new ZipInputStream(res.openRawResource(resID));
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				vehicle = Loader.loadSerializedObject(zis);
				
				// Check if we are supposed to use shaders
				if (Use_Shaders == 1) {
					// The shader pair is attached to the vehicle model only.
					shader = new GLSLShader(Loader.loadTextFile(res.openRawResource(R.raw.vertexshader_offset)),
							Loader.loadTextFile(res.openRawResource(R.raw.fragmentshader_offset)));
					vehicle.setShader(shader);
					shader.setStaticUniform("invRadius", 0.0005f);
				}
				
				// Check if we are supposed to use specular lighting
				if (Use_Specular == 1) {
					// Specular highlights follow the player setting; the day skies lower the sun's
					// intensity when this is on.
					vehicle.setSpecularLighting(true);
				} else {
					vehicle.setSpecularLighting(false);
				}
				
				// Check if vehicle should be backface culled
				if (BF_Culling == 0) {
					// A BF_Culling of 0 renders both faces of each polygon; this vehicle setting
					// applies to the body and the wheels alike.
					vehicle.setCulling(false);
				} else {
					vehicle.setCulling(true);
				}
				
				// Add completed vehicle to world
				world.addObject(vehicle);
				
				// Same with wheels
				resID = res.getIdentifier("wheel_" + Integer.toString(Vehicle_ID), "raw", context.getPackageName());
				// Wheels are a separate object so that they can spin about their own axis while
				// the body tilts.
				zis = new ZipInputStream(res.openRawResource(resID));
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				vehicle_wheels = Loader.loadSerializedObject(zis);
				
				// Check if vehicle should be backface culled
				if (BF_Culling == 0) {
					vehicle_wheels.setCulling(false);
				} else {
					vehicle_wheels.setCulling(true);
				}
				
				// Add wheels to world
				world.addObject(vehicle_wheels);
				
				// Set some stuff for the sled based on Class
				if (Class_Name.equals("Antique_Tractor")) {
					// Both classes use the same logo texture; only the sled, box and logo models
					// differ for antique tractors.
					TextureManager.getInstance().addTexture("sled_logo", new Texture(res.openRawResource(
							R.raw.sled_logo_image), true));
					zis = new ZipInputStream(res.openRawResource(R.raw.sled_small));
				} else {
					TextureManager.getInstance().addTexture("sled_logo", new Texture(res.openRawResource(
							R.raw.sled_logo_image), true));
					zis = new ZipInputStream(res.openRawResource(R.raw.sled));
				}
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				sled = Loader.loadSerializedObject(zis);
				
				// Add SLED to world
				world.addObject(sled);
				// Culling is off so that the sled renders from every camera angle.
				sled.setCulling(false);
				
				// Load in the SLED BOX model
				if (Class_Name.equals("Antique_Tractor")) {
					zis = new ZipInputStream(res.openRawResource(R.raw.sled_small_box));
				} else {
					zis = new ZipInputStream(res.openRawResource(R.raw.sled_box));
				}
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				sled_box = Loader.loadSerializedObject(zis);
				
				// Add sled box to world
				world.addObject(sled_box);
				// As children of the sled, the box and logo follow its translation and rotation;
				// the box is also moved along its own x axis each frame as it travels.
				sled_box.addParent(sled);
				sled_box.setCulling(false);
				
				// Load in the SLED LOGO model
				if (Class_Name.equals("Antique_Tractor")) {
					zis = new ZipInputStream(res.openRawResource(R.raw.sled_small_logo));
				} else {
					zis = new ZipInputStream(res.openRawResource(R.raw.sled_logo));
				}
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				sled_logo = Loader.loadSerializedObject(zis);
				
				// Add sled logo to world
				sled_logo.setTransparency(255);
				world.addObject(sled_logo);
				sled_logo.addParent(sled);
				sled_logo.setCulling(false);
				
				// Texture names used by the track model, so they must be registered before it is
				// loaded.
				TextureManager.getInstance().addTexture("fence", new Texture(res.openRawResource(
						R.raw.fence)));
				TextureManager.getInstance().addTexture("dirt", new Texture(res.openRawResource(
						R.raw.dirt)));
				TextureManager.getInstance().addTexture("grass", new Texture(res.openRawResource(
						R.raw.grass)));
				TextureManager.getInstance().addTexture("sign100", new Texture(res.openRawResource(
						R.raw.sign100)));
				TextureManager.getInstance().addTexture("sign200", new Texture(res.openRawResource(
						R.raw.sign200)));
				TextureManager.getInstance().addTexture("sign300", new Texture(res.openRawResource(
						R.raw.sign300)));
				
				// Load in the track model
				if (skybox.equals("indoor_arena")) {
					// The indoor arena has its own track model; every other sky shares the outdoor
					// one.
					zis = new ZipInputStream(res.openRawResource(R.raw.track_indoors));
				} else {
					zis = new ZipInputStream(res.openRawResource(R.raw.track1));
				}
				try {
					zis.getNextEntry();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				track = Loader.loadSerializedObject(zis);
				track.setCulling(false);
				
				// Add track to world
				world.addObject(track);
				
				// If smoke is to be used for this vehicle, then set it up!
				if (Vehicle_ID == 21) {
					// Only certain vehicles emit smoke; each gets a dummy emitter at a fixed
					// offset from the vehicle's origin.
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(6.35f, -6.28f, -0.71f);
				} else if (Vehicle_ID == 22) {
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(6.75f, -5.91f, -0.596f);
				} else if (Vehicle_ID == 23) {
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(6.35f, -6.28f, -0.71f);
				} else if (Vehicle_ID == 24) {
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(6.35f, -6.28f, -0.71f);
				} else if (Vehicle_ID == 32) {
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(7.1f, -4.84f, 0.66f);
				} else if (Vehicle_ID == 34) {
					use_smoke = true;
					smoke_emitter = Object3D.createDummyObj();
					smoke_emitter.translate(7.3f, -4.58f, -0.535f);
				}
				
				if (use_smoke) {
					// With the emitter a child of the vehicle, the smoke follows the vehicle's
					// movement and tilt.
					smoke_emitter.addParent(vehicle);
					world.addObject(smoke_emitter);

					TextureManager.getInstance().addTexture("smoke", new Texture(res.openRawResource(
							R.raw.smoke), true));
					
					// Plane i is pushed farther back and up by i squared and grows with it: plane
					// 0 sits at the emitter with scale 0.03, while plane 10 moves (-1.5, -2.5,
					// 0.1) and is scaled 3.03.
					for (int i=0;i<smoke.length;i++) {
						smoke[i] = Primitives.getPlane(1, 1.0f);
						smoke[i].setTexture("smoke");
						smoke[i].setCulling(false);
						smoke[i].setBillboarding(true);
						smoke[i].setTransparency(255);
						smoke[i].addParent(smoke_emitter);
						smoke[i].translate(i*i*-0.015f, i*i*-0.025f, i*0.01f);
						smoke[i].scale((i*i+1)*0.03f);
					}
					world.addObjects(smoke);
				}
				
				// Build and compile and compress everything
				world.buildAllObjects();
				// Objects are built and compiled before strip() so that all the data needed for
				// rendering is made first; strip then frees memory the compiled objects no longer
				// need.
				world.compileAllObjects();
				vehicle.strip();
				vehicle_wheels.strip();
				sled.strip();
				sled_box.strip();
				sled_logo.strip();
				track.strip();
				TextureManager.getInstance().compress();
				MemoryHelper.compact();
				
				// Use the wheel pivot as rotation pivot for the other objects
				SimpleVector wheel_pivot = vehicle_wheels.getRotationPivot();
				// Everything rotates around the wheel pivot, so the wheelie tilt and the steering
				// turn the body, the wheels and the sled about the same point.
				vehicle.setRotationPivot(wheel_pivot);
				sled.setRotationPivot(wheel_pivot);
				sled_box.setRotationPivot(wheel_pivot);
				sled_logo.setRotationPivot(wheel_pivot);
				
				// Setup Seats
				seat_cam = Object3D.createDummyObj();
				// Seat must hold three comma-separated numbers, for example "1.5,-3,0.2"; fewer
				// parts or text that is not a number throws here.
				Seat_Split = Seat.split(",");
				seat_cam.translate(Float.parseFloat(Seat_Split[0]), Float.parseFloat(Seat_Split[1]), Float.parseFloat(Seat_Split[2]));
				// Adding the parent after the translation keeps the seat offset relative to the
				// vehicle.
				seat_cam.addParent(vehicle);
				
				// Bold, antialiased text at 32 pixels is rasterised into an AGLFont so it can be
				// blitted over the frame buffer.
				paint = new Paint();
				paint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
				paint.setTextSize(32);
				paint.setAntiAlias(true);
				font = new AGLFont(paint);
				distance_rec = new Rectangle();
				oob_rec = new Rectangle();
				fp_rec = new Rectangle();
				// The widths measured here centre the text drawn each frame; "300 FT" stands for
				// any distance value.
				font.getStringBounds("300 FT", distance_rec);
				font.getStringBounds("OUT OF BOUNDS", oob_rec);
				font.getStringBounds("FULL PULL", fp_rec);
				
				// Only writes a log line.
				if (master == null) {
					Logger.log("Saving master Activity!");
				}
				
				// Everything is Loaded!
				loaded = true;
				
				// Play the loop!
				idleSound_stream = mySoundPool.play(idleSound, Volume*1, Volume*1, 1, -1, 1);
			}
			
			// No matter if it is already loaded, or if we are
			// just loading it in, we have to restart the timer!
			initTime = System.nanoTime();
			}
			return null;
		}
		
        /**
         * Attaching the GL view here starts surface creation and frame callbacks only after every
         * field used by onDrawFrame has been assigned.
         */
        @Override
        protected void onPostExecute(Void result) {
        	// Remove the dialog!
        	progressDialog.dismiss();
        	
        	// Now let the Current Activity be the View!
			setContentView(mGLView);
        }
	}
	
	/**
	 * Each control remembers the pointer ID that pressed it, so with several fingers down a
	 * release only clears the control that finger was holding.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		boolean handled = true;
		
		// Extracts the pointer index packed into the action; a second finger going down on a
		// 0x0105 action gives index 1.
		pindex = (me.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        if (((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) || 
        	((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)) {
        	xpos = me.getX(pindex);
        	ypos = me.getY(pindex);
        	// Left brake zone in the bottom-left corner; the right brake zone is its mirror on the
        	// right edge.
        	if (xpos <= 160 && ypos >= height-96) {
        		brake_left = true;
        		brake_left_pindex = me.getPointerId(pindex);
        	} else if (xpos >= width-160 && ypos >= height-96) {
        		brake_right = true;
        		brake_right_pindex = me.getPointerId(pindex);
        	}
        	// The throttle is accepted only before the pull begins and only while no end reason is
        	// set, which blocks restarting after a finish.
        	if (!pull_in_progress && pull_end_reason.equals("none") &&
        		 (xpos >= (width / 2) - 128 && xpos <= (width / 2) + 128) &&
        		 (ypos >= height - 128 && ypos <= height)) {
                    throttle = true;
                    throttle_pindex = me.getPointerId(pindex);
                    Logger.log("THROTTLE!");
        	}
        	// Each tap moves to the next view and resets the zoom distance.
        	if (xpos >= width - 96 && ypos <= 70) {
        		if (cam_view.equals("seat")) {
        			cam_view = "behind";
        			zoom_level = 25;
        		} else if (cam_view.equals("behind")) {
        			cam_view = "front_angle";
        			zoom_level = 20;
        		} else if (cam_view.equals("front_angle")) {
        			cam_view = "sled";
        			zoom_level = 20;
        		} else if (cam_view.equals("sled")) {
        			cam_view = "end";
        			zoom_level = 20;
        		} else if (cam_view.equals("end")) {
        			cam_view = "stands";
        			zoom_level = 20;
        		} else if (cam_view.equals("stands")) {
        			cam_view = "seat";
        			zoom_level = 20;
        		}
        	} else if (xpos >= width - 96 && xpos <= width - 64 && ypos >= 96 && ypos <= 128) {
        		// Smaller zoom_level values bring the behind and front_angle cameras closer.
        		zoom_level = zoom_level - 5;
        	} else if (xpos >= width - 64 && xpos <= width - 32 && ypos >= 96 && ypos <= 128) {
         		zoom_level = zoom_level + 5;
         	}
        } else if (((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) ||
        		((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)) {
        	 // Only the first control whose stored pointer ID matches is released, then its ID is
        	 // reset to -1.
        	 xpos = -1;
             ypos = -1;
             if (me.getPointerId(pindex) == brake_left_pindex) {
            	 brake_left = false;
            	 brake_left_pindex = -1;
             } else if (me.getPointerId(pindex) == brake_right_pindex) {
            	 brake_right = false;
            	 brake_right_pindex = -1;
             } else if (me.getPointerId(pindex) == throttle_pindex) {
            	 throttle = false;
            	 throttle_pindex = -1;
             }
        } else {
        	// Events other than down and up, such as moves, wait 15 ms before going to the default
        	// handler, which slows the rate at which they are handled.
        	try {
				Thread.sleep(15);
			} catch (Exception e) {
				// No need for this...
			}
        	handled = super.onTouchEvent(me);
        }

        return handled;
         
	}

	/**
	 * Always reports true.
	 */
	protected boolean isFullscreenOpaque() {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the frame loop and every sound stream; the dialog's buttons either resume
		// both or open the main menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			paused = true;
			mySoundPool.autoPause();
			new AlertDialog.Builder(this).setTitle("Paused")
				.setMessage("Game Paused").setCancelable(false)
				.setPositiveButton("Resume",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							MainPullActivity.this.paused = false;
							mySoundPool.autoResume();
							dialog.cancel();
						}
					})
				.setNegativeButton("Main Menu",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Starts the main menu; paused stays set, so this activity's
								// frames stay frozen.
								Intent intent = new Intent(context, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Remove animation on trans.
								startActivity(intent);
							}
						}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * All physics and drawing run on the GL thread inside onDrawFrame, reading fields written by
	 * the UI thread and the loader.
	 */
	class MyRenderer implements GLSurfaceView.Renderer {
		
		/**
		 * Start of the current one-second FPS window, in milliseconds.
		 */
		private long time = System.currentTimeMillis();
		
		public MyRenderer() {
		}

		/**
		 * Rebuilds the frame buffer at the new surface size, freeing the old one first. The ES 2.0
		 * path must use the constructor without GL10.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (fb != null) {
				fb.dispose();
			}
			if (OpenGL_Option == 2) {
				fb = new FrameBuffer(w, h);
			} else {
				fb = new FrameBuffer(gl, w, h);
			}
		}

		/**
		 * Nothing to do here; the frame buffer is created in onSurfaceChanged.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
		
		public void onDrawFrame(GL10 gl) {
			// Converts the nanoseconds since the last frame to seconds, for example 16,666,667 ns
			// gives 0.0167 s. The first frame measures from the moment the activity was created.
			deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			// While paused, nothing is stepped, drawn or counted for FPS.
			if (!paused) {
				
				/*
				 * Physics Related!
				 */
				// Update things
				rand = (float) Math.random();
				// pull_running covers the pull itself plus seven seconds after it ends. After
				// that, one frame passes through the pull_end branch to score the round or set up
				// a pulloff.
				if (pull_running) {
					Transformed_X = (int) vehicle.getTranslation().x;
					// time_arr holds milliseconds since initTime. The other samples are scaled by
					// 1000 before truncation so that three decimals survive as ints; boost is
					// stored as 0 to 90.
					time_arr.add((int) ((startTime - initTime) / 1000000f));
					rpm_arr.add((int) current_rpm);
					boost_arr.add((int) (boost_ratio * 90));
					acc_arr.add((int) (current_a * 0.681818f * 1000));
					vel_arr.add((int) (current_v * 0.681818f * 1000));
					dist_arr.add(Transformed_X * 1000);
					if (use_smoke) {
						for (int i=0;i<smoke.length;i++) {
							// Transparency rises with rpm and fades along the trail: at 2199 rpm
							// plane 0 gets 2 and plane 5 gets 1.5, truncated to 1. Below roughly
							// 999 rpm the value goes negative and is clamped to 0.
							smoke_trans = (int) (((current_rpm - 999) / 600f) - 0.1f * i);
							if (smoke_trans < 0) {
								smoke_trans = 0;
							}
							smoke[i].setTransparency(smoke_trans);
						}
					}
					
					// Needles turn in proportion to their values: rpm over a half turn at 6000 (so
					// antique tractors, topping out at 1500, reach a quarter), and boost 0.75 of a
					// half turn at a ratio of 1.
					boost_gauge_needle.setRotation(boost_ratio * -1.5f * PI / 2);
					rpm_gauge_needle.setRotation((-1f * (current_rpm / 6000f) * PI));
					speed_gauge_needle.setRotation((-1f * ((current_v * 0.681818f)/30f) * PI));
					if (pull_in_progress) {
						// Rays along +x, 10.5 to each side of the centreline, stand for the lane
						// edges; one that hits the vehicle's box within 300 means the vehicle is
						// over that line.
						left_line_ray = vehicle.rayIntersectsAABB(SimpleVector.create(0, -2f, 10.5f), SimpleVector.create(1, 0, 0));
						right_line_ray = vehicle.rayIntersectsAABB(SimpleVector.create(0, -2f, -10.5f), SimpleVector.create(1, 0, 0));
						// Checks start past x 20. Going out of bounds stops the start and pull
						// sounds, plays the stop sound, schedules the idle loop and starts the
						// seven-second end timer.
						if (Transformed_X > 20 && left_line_ray > 0 && left_line_ray < 300) {
							Logger.log("OOB");
							pull_in_progress = false;
							pull_end_reason = "oob";
							mySoundPool.stop(startSound_stream);
							mySoundPool.stop(pullSound_stream);
							stopSound_stream = mySoundPool.play(stopSound, Volume*1, Volume*1, 1, 0, 1);
							play_idle = true;
							sound_timer = System.nanoTime();
							end_pull = true;
							end_pull_timer = System.nanoTime();
						} else if (Transformed_X > 20 && right_line_ray > 0 && right_line_ray < 300) {
							Logger.log("OOB");
							pull_in_progress = false;
							pull_end_reason = "oob";
							mySoundPool.stop(startSound_stream);
							mySoundPool.stop(pullSound_stream);
							stopSound_stream = mySoundPool.play(stopSound, Volume*1, Volume*1, 1, 0, 1);
							play_idle = true;
							sound_timer = System.nanoTime();
							end_pull = true;
							end_pull_timer = System.nanoTime();
						}
						// The rand window is 0.0001 wide, so past x 100 about one frame in ten
						// thousand ends the pull with an explosion, which silences every stream.
						if (Transformed_X > 100 && (rand < 0.031f && rand > 0.0309f)) {
							pull_in_progress = false;
							pull_end_reason = "explosion";
							mySoundPool.stop(idleSound_stream);
							mySoundPool.stop(startSound_stream);
							mySoundPool.stop(pullSound_stream);
							mySoundPool.stop(stopSound_stream);
							explosionSound_stream = mySoundPool.play(explosionSound, Volume*1, Volume*1, 1, 0, 1);
							end_pull = true;
							end_pull_timer = System.nanoTime();
						}
						// A full pull is x at least 315, or at least 300 while still faster than
						// 15. Raising bar_force makes the sled resist much harder, so the vehicle
						// slows down.
						if (Transformed_X >= 315 || (Transformed_X >= 300 && current_v > 15f)) {
							if (Class_Name.equals("Antique_Tractor")) {
								bar_force = bar_force + 2000f;
							} else {
								bar_force = bar_force + 10000f;
							}
							pull_in_progress = false;
							pull_end_reason = "end";
							mySoundPool.stop(idleSound_stream);
							mySoundPool.stop(startSound_stream);
							mySoundPool.stop(pullSound_stream);
							mySoundPool.stop(stopSound_stream);
							stopSound_stream = mySoundPool.play(stopSound, Volume*1, Volume*1, 1, 0, 1);
							play_idle = true;
							sound_timer = System.nanoTime();
							end_pull = true;
							end_pull_timer = System.nanoTime();
						}
					}
					// On a quarter of the frames the vehicle drifts sideways in proportion to
					// speed; the sled turns half as much.
					if (rand < 0.25f) {
						vehicle.rotateY(PI/-15000f * current_v * steer_dir);
						vehicle_wheels.rotateY(PI/-15000f * current_v * steer_dir);
						sled.rotateY(PI/-30000f * current_v * steer_dir);
					}
					// steer_dir follows the sign of the heading's z component, so the drift keeps
					// going to whichever side the heading already points.
					if (vehicle.getXAxis().z > 0) {
						steer_dir = 1.0f;
					} else if (vehicle.getXAxis().z < 0) {
						steer_dir = -1.0f;
					}
					// The brakes turn the vehicle in opposite directions at a rate of pi/24000 per
					// unit of speed, against pi/15000 for the drift.
					if (brake_left) {
						vehicle.rotateY(PI/-24000f * current_v);
						vehicle_wheels.rotateY(PI/-24000f * current_v);
						sled.rotateY(PI/-48000f * current_v);
					}
					if (brake_right) {
						vehicle.rotateY(PI/24000f * current_v);
						vehicle_wheels.rotateY(PI/24000f * current_v);
						sled.rotateY(PI/48000f * current_v);
					}
					// With no throttle and no pull, rpm returns toward idle at max_rpm/3 per
					// second and may pass it slightly before the next frame corrects it.
					if (!throttle && !pull_in_progress) {
						if (current_rpm > min_rpm) {
							current_rpm = current_rpm - ((max_rpm / 3f)*deltaTime);
						} else if (current_rpm < min_rpm) {
							current_rpm = current_rpm + ((max_rpm / 3f)*deltaTime); 
						}
					} else {
						// Throttle or pull raises rpm at max_rpm/3 per second up to max_rpm; from
						// 1100 of 6000, 75% is reached after about 1.7 s.
						if (current_rpm < max_rpm) {
							current_rpm = current_rpm + ((max_rpm / 3f)*deltaTime);
						} else {
							current_rpm = max_rpm;
						}
						// A pull starts only from a standstill, at 75% or more of max rpm, and
						// once the vehicle's force exceeds the sled's. The start sound then plays,
						// and startSound_length later the pull loop takes over.
						if (current_vehicle_force > current_sled_force && current_v == 0 && (current_rpm / max_rpm) >= .75) {
							pull_in_progress = true;
							throttle_button.setVisibility(false);
							mySoundPool.stop(idleSound_stream);
							if (!Class_Name.equals("Antique_Tractor")) {
								startSound_stream = mySoundPool.play(startSound, Volume*1, Volume*1, 1, 0, 1);
							}
							play_pull = true;
							sound_timer = System.nanoTime();
						}
					}
					// Boost grows linearly above half of max rpm: at 4500 of 6000 the ratio is
					// (4500 - 3000) / 3000 = 0.5, giving half of boost_hp.
					if (boost && (current_rpm / max_rpm) > 0.5f) {
						boost_ratio = (current_rpm - (max_rpm / 2)) / (max_rpm / 2);
						current_boost_hp = boost_ratio * boost_hp;
					} else {
						current_boost_hp = 0;
					}
					
					// The base horsepower scales with rpm while the level bonuses are always added
					// in full; base 600 at 3000 of 6000 rpm contributes 300.
					current_total_hp = ((current_rpm / max_rpm) * Vehicle_Base_HP) + current_boost_hp + engine_hp + trans_hp + fuel_hp;
					// Force is horsepower times grip times efficiency; 1000 hp with grip 0.8 and
					// efficiency 10 gives 8000.
					current_vehicle_force = current_total_hp * u_vehicle_track * hp_efficiency;		
					
					// Truck's pulling box
					if (previous_x < (box_speed_ratio * track_length)) {
						// The box reaches full travel at 80% of the track: with the defaults that
						// is 300 * 0.8 = 240, so at x 120 the box is at 120 * 15 / 240 = 7.5.
						current_box_x = current_x * box_move_length / (track_length * box_speed_ratio);
					} else {
						current_box_x = box_move_length;
					}
					
					// Resistance
					if (previous_x < (bar_start * track_length)) {
						// Resistance grows with box travel. With the defaults at the start, 15000
						// * 15 / (15 / 0.5 - 2) = 225000 / 28, about 8036; a 24000 box at full
						// travel brings it to about 20893.
						current_sled_force = ((sled_weight * box_move_length) + (box_weight * current_box_x)) / ((box_move_length / u_sled_track) - sled_wheel_radius);
					} else {
						// Past bar_start of the track, x 270 by default, the bar force is added on
						// top.
						current_sled_force = ((sled_weight * box_move_length) + (box_weight * current_box_x)) / ((box_move_length / u_sled_track) - sled_wheel_radius) + bar_force;
					}
				
					// Acceleration
					if (pull_in_progress) {
						// During a pull, acceleration is the net force over the combined vehicle,
						// sled and box weight, scaled by 32.2.
						current_a = ((current_vehicle_force - current_sled_force)/(Vehicle_Weight + sled_weight + box_weight)) * 32.2f;
					} else if (current_v > 0) {
						// Outside a pull, a vehicle still moving slows down at a fixed 20.
						current_a = -20;
					} else {
						current_a = 0;
					}
				
					// Velocity
					if (!brake_left && !brake_right) {
						// The gear scales every velocity change; holding either brake halves it
						// further.
						current_v = previous_v + (current_a * deltaTime * gear_limiter);
					} else {
						current_v = previous_v + (current_a * deltaTime * gear_limiter * 0.5f);
					}
					// Velocity is clamped at 0, so a negative net force stops the vehicle and
					// never reverses it; a stop during a pull then ends the pull below.
					if (current_v < 0) {
						current_v = 0;
					}
				
					// Displacement (velocity * time)
					delta_x = current_v * deltaTime;
					// Distance integrates the clamped velocity over the frame time.
					current_x = previous_x + delta_x;
					// The box's own step this frame, used to move it along the sled.
					delta_box_x = current_box_x - previous_box_x;
					
					// Move along the vehicle's heading (its x axis)
					move_vector = vehicle.getXAxis();
					move_vector.x = move_vector.x * delta_x * 1.04f; // Compensated
					// Zeroing y keeps the vehicle on the ground even when it is tilted.
					move_vector.y = 0;
					move_vector.z = move_vector.z * delta_x;
					
					// Translate Stuff
					vehicle.translate(move_vector);
					// All three top-level objects move by the same vector so that the sled stays
					// hitched.
					vehicle_wheels.translate(move_vector);
					sled.translate(move_vector);
					// The box moves only along x, by the heading's x share of its step.
					sled_box.translate((vehicle.getXAxis().x * delta_box_x), 0, 0);
					
					// The front lifts while rpm is above 75%, speed is above 10 and the tilt is
					// under pi/24. At 0.218 rad per second the limit of about 0.131 rad is reached
					// in roughly 0.6 s; a held brake lowers it instead.
					if (current_rpm > (0.75 * max_rpm) && current_v > 10 && current_vehicle_angle < (PI/24)) {
						if ((brake_left || brake_right) && current_vehicle_angle > 0) {
							vehicle_angle = ((PI/-900) * deltaTime) * 25;
						} else {
							vehicle_angle = ((PI/360) * deltaTime) * 25;
						}
					} else if (current_rpm > (0.75 * max_rpm) && current_v < 10 && current_vehicle_angle > 0) {
						// At low speed and high rpm the tilt falls back, and faster with a brake
						// held.
						if ((brake_left || brake_right) && current_vehicle_angle > 0) {
							vehicle_angle = ((PI/-270) * deltaTime) * 25;
						} else {
							vehicle_angle = ((PI/-360) *deltaTime) * 25;
						}
					} else if (!pull_end_reason.equals("none") && current_vehicle_angle > 0) {
						// Once the pull has ended for any reason, the tilt settles back to level.
						vehicle_angle = ((PI/-360) *deltaTime) * 25;
					} else if ((brake_left || brake_right) && current_v > 0 && current_vehicle_angle > 0) {
						vehicle_angle = ((PI/-720) *deltaTime) * 25;
					} else {
						vehicle_angle = 0;
					}
					// The total tilt is kept so that the limits above can be checked; only this
					// frame's step is applied as a rotation.
					current_vehicle_angle = current_vehicle_angle + vehicle_angle;
					vehicle.rotateAxis(vehicle_wheels.getZAxis(), vehicle_angle);
					if (!Class_Name.equals("Antique_Tractor")) {
						// Wheel spin follows speed: one turn per 15 units travelled for antique
						// tractors, four times faster for the other classes.
						rear_wheel_rotation = (((4 * current_v) * deltaTime / 15) * 360 * PI / -180);
					} else {
						rear_wheel_rotation = ((current_v * deltaTime / 15) * 360 * PI / -180);
					}
					vehicle_wheels.rotateAxis(vehicle_wheels.getZAxis(), rear_wheel_rotation);
					
					// Prepare for the next go!
					previous_v = current_v;
					// The carry-over has to come after every use of the previous values in this
					// frame.
					previous_x = current_x;
					previous_box_x = current_box_x;
					
					// Check for end of pull
					if (pull_in_progress && current_v == 0) {
						// Stalling during a pull ends it; the reason only becomes "end" if no
						// earlier reason was set.
						pull_in_progress = false;
						end_pull = true;
						mySoundPool.stop(idleSound_stream);
						mySoundPool.stop(pullSound_stream);
						stopSound_stream = mySoundPool.play(stopSound, Volume*1, Volume*1, 1, 0, 1);
						play_idle = true;
						sound_timer = System.nanoTime();
						end_pull_timer = System.nanoTime();
						if (pull_end_reason.equals("none")) {
							pull_end_reason = "end";
						}
					}
					
					// Update Camera
					if (cam_view.equals("behind")) {
						// Each camera is rebuilt from scratch every frame. The behind view starts
						// at the vehicle's centre, backs off by zoom_level, rises by 10 and looks
						// back at the vehicle.
						cam.setPosition(vehicle.getTransformedCenter());
						cam.setOrientation(SimpleVector.create(1, 0, 0), SimpleVector.create(0, -1, 0));
						cam.moveCamera(Camera.CAMERA_MOVEOUT, zoom_level);
						cam.moveCamera(Camera.CAMERA_MOVEUP, 10);
						cam.lookAt(vehicle.getTransformedCenter());
					} else if (cam_view.equals("seat")) {
						// The seat view follows seat_cam, then turns a quarter turn about its y
						// axis and tilts slightly about z.
						cam.setPositionToCenter(seat_cam);
						cam.align(seat_cam);
						cam.rotateCameraAxis(cam.getYAxis(), PI/-2);
						cam.rotateCameraAxis(cam.getZAxis(), -0.2f);
					} else if (cam_view.equals("front_angle")) {
						cam.setPosition(vehicle.getTransformedCenter());
						// front_angle starts facing along z and is swung by 0.5 before backing
						// off, so the vehicle is seen from an angle.
						cam.setOrientation(SimpleVector.create(0, 0, 1), SimpleVector.create(0, -1, 0));
						cam.rotateCameraY(-0.5f);
						cam.moveCamera(Camera.CAMERA_MOVEOUT, zoom_level);
						cam.moveCamera(Camera.CAMERA_MOVEUP, 10);
						cam.lookAt(vehicle.getTransformedCenter());
					} else if (cam_view.equals("sled")) {
						// The sled camera sits behind and above the sled, a little closer for the
						// smaller antique sled.
						if (Class_Name.equals("Antique_Tractor")) {
							cam.setPositionToCenter(sled);
							cam.align(sled);
							cam.rotateY(PI/-2);
							cam.moveCamera(Camera.CAMERA_MOVEUP, 2.6f);
							cam.moveCamera(Camera.CAMERA_MOVEOUT, 5.5f);
						} else {
							cam.setPositionToCenter(sled);
							cam.align(sled);
							cam.rotateY(PI/-2);
							cam.moveCamera(Camera.CAMERA_MOVEUP, 3.3f);
							cam.moveCamera(Camera.CAMERA_MOVEOUT, 7f);
						}
					} else if (cam_view.equals("end")) {
						// A fixed camera at x 315 looking back along -x, past the finish line.
						cam.setPosition(315, -4, 0);
						cam.setOrientation(SimpleVector.create(-1, 0, 0), SimpleVector.create(0, -1, 0));
					} else if (cam_view.equals("stands")) {
						// A fixed point to the side of the track's middle that keeps tracking the
						// vehicle.
						cam.setPosition(150, -20, -30);
						cam.lookAt(vehicle.getTransformedCenter());
					}
				
					// Play new sounds if we need to
					if (play_idle && ((System.nanoTime() - sound_timer) / 1000000f) >= stopSound_length) {
						// Once the stop sound has had stopSound_length ms, the idle loop restarts.
						mySoundPool.stop(startSound_stream);
						mySoundPool.stop(pullSound_stream);
						idleSound_stream = mySoundPool.play(idleSound, Volume*1, Volume*1, 1, -1, 1);
						play_idle = false;
					}
					// Once the start sound has had startSound_length ms, the pull loop starts, but
					// only if the pull is still going.
					if (play_pull && pull_in_progress && ((System.nanoTime() - sound_timer) / 1000000f) >= startSound_length) {
						mySoundPool.stop(idleSound_stream);
						mySoundPool.stop(startSound_stream);
						pullSound_stream = mySoundPool.play(pullSound, Volume*1, Volume*1, 1, -1, 1);
						play_pull = false;
					}
				
					// Check if the pull is over
					if (end_pull && (System.nanoTime() - end_pull_timer) / 1000000f >= 7000f) {
						// Seven seconds after end_pull the physics phase ends, and the next frame
						// goes through the pull_end branch once.
						mySoundPool.stop(idleSound_stream);
						pull_running = false;
						pull_end = true;
						
					}
				} else if (pull_end == true) {
					// Clearing pull_end makes this branch run once; stop then halts drawing until
					// the pulloff dialog or a new activity takes over.
					pull_end = false;
					stop = true; // Stop the game!
					if (pulloff_round == 0) {
						// Randomly set some points and shuffle them.
						competition_distances.set(0, 125 + (random.nextInt(101)));
						// Round 0 opponents get distances from 125-225, 175-260, 250-285, 270-299
						// and 295-320; the factor on the last one is 1 while the round is 0.
						competition_distances.set(1, 175 + (random.nextInt(86)));
						competition_distances.set(2, 250 + (random.nextInt(36)));
						competition_distances.set(3, 270 + (random.nextInt(30)));
						competition_distances.set(4, (int) ((295 + (random.nextInt(26))) * (1f - (.025f * pulloff_round)))); // In case of later rounds, make competition harder
						// Sorting from longest to shortest makes index 0 the leader, so the first
						// index the player reaches gives the place.
						Collections.sort(competition_distances, Collections.reverseOrder());
						Collections.shuffle(competition_names);
						// Create possibility for First Place
						if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(0)) {
							// Ties go to the player, since the test is >=.
							place = 1;
						} else if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(1)) {
							place = 2;
						} else if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(2)) {
							place = 3;
						} else if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(3)) {
							place = 4;
						} else if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(4)) {
							place = 5;
						} else {
							// Out of bounds, or a distance below every opponent, gives 6th place.
							place = 6;
						}
					} else if (pulloff_round == 1) {
						// Make 2nd Place
						competition_distances.set(0, (int) ((295 + (random.nextInt(26))) * 0.975f));
						// Create possibility for First Place
						if (!pull_end_reason.equals("oob") && Transformed_X >= competition_distances.get(0)) {
							// In round 1 only the leader pulls again, at 0.975 of 295-320, that is
							// 287 to 312 after truncation; the player is then 1st or 2nd.
							place = 1;
						} else {
							place = 2;
						}
					}
					// A pulloff only follows round 0, and only when the player made a full pull
					// with no out of bounds or explosion and the leading opponent also reached
					// 300.
					if (pulloff_round == 0 && (!pull_end_reason.equals("oob") && !pull_end_reason.equals("explosion") && Transformed_X >= 300) && competition_distances.get(0) >= 300) {
						mySoundPool.stop(idleSound_stream);
						pulloff_round = 1;
						// The dialog views are changed on the UI thread, because this method runs
						// on the GL thread. The distance and box weight are copied here, before the
						// reset below clears the distance and raises the weight.
						MainPullActivity.this.runOnUiThread(new Runnable() {
							final int Transformed_X = MainPullActivity.this.Transformed_X;
							final float box_weight = MainPullActivity.this.box_weight;
							public void run() {
								// The current total, and the total after the box is made 5%
								// heavier for the next round.
								pulloff_dialog_cur_weight_lbs.setText(Integer.toString((int) (box_weight + sled_weight)) + " lbs");
								pulloff_dialog_new_weight_lbs.setText(Integer.toString((int) (box_weight*1.05f + sled_weight)) + " lbs");
								// The player's row is put in at place; the opponents fill the
								// other rows in sorted order, each name staying with its distance.
								if (place == 1) {
									pulloff_dialog_distance_1st.setText(Integer.toString(Transformed_X));
									pulloff_dialog_distance_2nd.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_3rd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_4th.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_5th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_6th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_name_1st.setText(Profile_Name);
									pulloff_dialog_name_2nd.setText(competition_names.get(0));
									pulloff_dialog_name_3rd.setText(competition_names.get(1));
									pulloff_dialog_name_4th.setText(competition_names.get(2));
									pulloff_dialog_name_5th.setText(competition_names.get(3));
									pulloff_dialog_name_6th.setText(competition_names.get(4));
								} else if (place == 2) {
									pulloff_dialog_distance_1st.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_2nd.setText(Integer.toString(Transformed_X));
									pulloff_dialog_distance_3rd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_4th.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_5th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_6th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_name_2nd.setText(Profile_Name);
									pulloff_dialog_name_1st.setText(competition_names.get(0));
									pulloff_dialog_name_3rd.setText(competition_names.get(1));
									pulloff_dialog_name_4th.setText(competition_names.get(2));
									pulloff_dialog_name_5th.setText(competition_names.get(3));
									pulloff_dialog_name_6th.setText(competition_names.get(4));
								} else if (place == 3) {
									pulloff_dialog_distance_1st.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_3rd.setText(Integer.toString(Transformed_X));
									pulloff_dialog_distance_4th.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_5th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_6th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_name_3rd.setText(Profile_Name);
									pulloff_dialog_name_2nd.setText(competition_names.get(1));
									pulloff_dialog_name_1st.setText(competition_names.get(0));
									pulloff_dialog_name_4th.setText(competition_names.get(2));
									pulloff_dialog_name_5th.setText(competition_names.get(3));
									pulloff_dialog_name_6th.setText(competition_names.get(4));
								} else if (place == 4) {
									pulloff_dialog_distance_1st.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_4th.setText(Integer.toString(Transformed_X));
									pulloff_dialog_distance_5th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_6th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_name_4th.setText(Profile_Name);
									pulloff_dialog_name_2nd.setText(competition_names.get(1));
									pulloff_dialog_name_3rd.setText(competition_names.get(2));
									pulloff_dialog_name_1st.setText(competition_names.get(0));
									pulloff_dialog_name_5th.setText(competition_names.get(3));
									pulloff_dialog_name_6th.setText(competition_names.get(4));
								} else if (place == 5) {
									pulloff_dialog_distance_1st.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_4th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_5th.setText(Integer.toString(Transformed_X));
									pulloff_dialog_distance_6th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_name_5th.setText(Profile_Name);
									pulloff_dialog_name_2nd.setText(competition_names.get(1));
									pulloff_dialog_name_3rd.setText(competition_names.get(2));
									pulloff_dialog_name_4th.setText(competition_names.get(3));
									pulloff_dialog_name_1st.setText(competition_names.get(0));
									pulloff_dialog_name_6th.setText(competition_names.get(4));
								} else {
									pulloff_dialog_distance_1st.setText(Integer.toString(competition_distances.get(0)));
									pulloff_dialog_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
									pulloff_dialog_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
									pulloff_dialog_distance_4th.setText(Integer.toString(competition_distances.get(3)));
									pulloff_dialog_distance_5th.setText(Integer.toString(competition_distances.get(4)));
									pulloff_dialog_distance_6th.setText(Integer.toString(Transformed_X));
									pulloff_dialog_name_6th.setText(Profile_Name);
									pulloff_dialog_name_2nd.setText(competition_names.get(1));
									pulloff_dialog_name_3rd.setText(competition_names.get(2));
									pulloff_dialog_name_4th.setText(competition_names.get(3));
									pulloff_dialog_name_5th.setText(competition_names.get(4));
									pulloff_dialog_name_1st.setText(competition_names.get(0));
								}
								// show() has to run on the UI thread, which is why it is inside
								// this Runnable.
								pulloff_dialog_alert.show();
							}
						});
						// Clearing the transforms returns every object to its loaded position and
						// heading for the new round.
						vehicle.clearTranslation();
						vehicle.clearRotation();
						vehicle_wheels.clearTranslation();
						vehicle_wheels.clearRotation();
						sled.clearTranslation();
						sled.clearRotation();
						sled_box.clearTranslation();
						sled_box.clearRotation();
						sled_logo.clearTranslation();
						sled_logo.clearRotation();
						seat_cam.clearTranslation();
						seat_cam.clearRotation();
						// clearTranslation also removed the seat offset, so it is applied again
						// from Seat_Split.
						seat_cam.translate(Float.parseFloat(Seat_Split[0]), Float.parseFloat(Seat_Split[1]), Float.parseFloat(Seat_Split[2]));
						// The throttle is released so that round 1 waits for a new press, and the
						// sample lists restart empty.
						throttle = false;
						move_vector = null;
						fps = 0;
						fps_updated = 0;
						time_arr.clear();
						rpm_arr.clear();
						boost_arr.clear();
						acc_arr.clear();
						vel_arr.clear();
						dist_arr.clear();
						current_box_x = 0;
						previous_box_x = 0;
						delta_box_x = 0;
						current_x = 0;
						previous_x = 0;
						Transformed_X = 0;
						delta_x = 0;
						current_v = 0;
						previous_v = 0;
						current_a = 0;
						end_pull = false;
						end_pull_timer = 0;
						idle_sound_start = false;
						play_idle = false;
						play_pull = false;
						sound_timer = 0;
						pull_end_reason = "none";
						vehicle_angle = 0;
						current_vehicle_angle = 0;
						rear_wheel_rotation = 0;
						steer_time = 0;
						left_line_ray = 0;
						right_line_ray = 0;
						// The box gets 5% heavier for round 1, so 24000 becomes 25200.
						box_weight = box_weight*1.05f;
						// Round 1's time samples start from this point.
						initTime = System.nanoTime();
					} else {
						int relative_place;
						// Going out of bounds in round 0 zeroes the payout and the points, and
						// nothing is written to the database.
						if (pull_end_reason.equals("oob") && pulloff_round == 0) {
							Payout = 0;
							points = 0;
						} else {
							if (Level_Name.equals("County")) {
								// Points drop by equal steps per place, down to 0 at 6th: County
								// gives 5 to 0, State 10 to 0, Regional 20 to 0, National 40 to 0,
								// Grand National 80 to 0.
								relative_place = place - 1;
								points += Math.abs(5 - relative_place);
							} else if (Level_Name.equals("State")) {
								relative_place = place - 1;
								points += Math.abs(10 - (relative_place * 2));
							} else if (Level_Name.equals("Regional")) {
								relative_place = place - 1;
								points += Math.abs(20 - (relative_place * 4));
							} else if (Level_Name.equals("National")) {
								relative_place = place - 1;
								points += Math.abs(40 - (relative_place * 8));
							} else if (Level_Name.equals("Grand National")) {
								relative_place = place - 1;
								points += Math.abs(80 - (relative_place * 16));
							}
							mySQLiteAdapter.openToWrite();
							// Stores the new running total for the class.
							raw_sql_string = "UPDATE Player_Details SET " + Class_Name + "_Points = '" + points + "'";
							mySQLiteAdapter.execSQL(raw_sql_string);
							// The prize is split into sixths: place 1 keeps it all, place 6 one
							// sixth; 600 at place 3 gives (7 - 3) * 100 = 400.
							Payout = (int) ((7 - place) * ((float) Payout/6));
							Player_Money += Payout;
							raw_sql_string = "UPDATE Player_Details SET Player_Money = '" + Player_Money + "'";
							mySQLiteAdapter.execSQL(raw_sql_string);
							// A lower place number is better, and a db_place of 0 means there is
							// none yet, so any place is stored then.
							if (place < db_place || db_place == 0) { // If lower, then is better here
								raw_sql_string = "UPDATE Location_Details SET " + Class_Name + "_Place = '" + place + "' WHERE Location_Name = '" + escapeSql(Location_Name) + "'";
								mySQLiteAdapter.execSQL(raw_sql_string);
							}
							mySQLiteAdapter.close();
						}
						
						// Release Sounds
						mySoundPool.release();
						
						// The review screen gets the final distance, weight, reason, place,
						// payout, standings and every per-frame sample list.
						Intent intent = new Intent(context, PullReviewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Remove animation on trans.
						intent.putExtra("Profile_Name", Profile_Name);
						intent.putExtra("distance", Transformed_X);
						intent.putExtra("weight", (int) (box_weight + sled_weight));
						intent.putExtra("pull_end_reason", pull_end_reason);
						intent.putExtra("place", place);
						intent.putExtra("Location_Name", Location_Name);
						intent.putExtra("Class_Name", Class_Name);
						intent.putExtra("Level_Name", Level_Name);
						intent.putExtra("Payout", Payout);
						intent.putExtra("competition_distances", competition_distances);
						intent.putExtra("competition_names", competition_names);
						intent.putExtra("time_arr", time_arr);
						intent.putExtra("rpm_arr", rpm_arr);
						intent.putExtra("boost_arr", boost_arr);
						intent.putExtra("acc_arr", acc_arr);
						intent.putExtra("vel_arr", vel_arr);
						intent.putExtra("dist_arr", dist_arr);
						
						// Release Sounds
						mySoundPool.release();
						
						// This is done!
						master = null;
						// loaded is cleared before this activity is replaced by the review screen.
						loaded = false;
						
						startActivity(intent);
						finish();
					}
				}
			
				// Drawing order matters: clear, skybox, scene, then a depth clear so that the
				// overlays and text land on top.
				if (!stop) {
					fb.clear(back);
					sb.render(world, fb);
					world.renderScene(fb);
					world.draw(fb);
					fb.clearZBufferOnly();
					overlay_world.renderScene(fb);
					overlay_world.draw(fb);
					if (Show_FPS == 1) {
						font.blitString(fb, Integer.toString(fps_updated) + " FPS", 0, 224, 255, RGBColor.RED);
					}
					// The distance is centred using the measured width of "300 FT" and placed one
					// text height from the top.
					font.blitString(fb, Integer.toString(Transformed_X) + " FT", (width / 2) - (distance_rec.width / 2), distance_rec.height, 255, RGBColor.RED);
					if (pull_end_reason.equals("oob")) {
						font.blitString(fb, "OUT OF BOUNDS", (width / 2) - (oob_rec.width / 2), height / 2, 255, RGBColor.WHITE);
					} else if (pull_end_reason.equals("explosion")) {
						// The explosion message is centred using the out-of-bounds width.
						font.blitString(fb, "EXPLOSION", (width / 2) - (oob_rec.width / 2), height / 2, 255, RGBColor.WHITE);
					} else if (pull_end_reason.equals("end") && Transformed_X >= 300) {
						// FULL PULL only shows for an ordinary finish at 300 or beyond.
						font.blitString(fb, "FULL PULL", (width / 2) - (fp_rec.width / 2), height / 2, 255, RGBColor.WHITE);
					}
					fb.display();
				}
				
				// Once a second the frame count is published to fps_updated and restarted.
				if (System.currentTimeMillis() - time >= 1000) {
		    		fps_updated = fps;
					fps = 0;
		    		time = System.currentTimeMillis();
		    	}
		    	fps++;
			}
		}
	}
}
