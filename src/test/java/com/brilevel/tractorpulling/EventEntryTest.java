/*
 * Robolectric tests that walk event entry screen by screen: class, level, place, vehicle, then the
 * prep screen that starts the pull. Each screen is built from the intent that a tap on the
 * previous one started, so the extras it hands on are exercised too. The static helpers here are
 * shared with GarageTest and OptionsTest by static import. sql writes straight into the database
 * the screens read, so a test can set points or places before it opens a screen; every other value
 * asserted is one of the seeded starting rows.
 */
package com.brilevel.tractorpulling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventEntryTest {

	/**
	 * setup() takes the activity through create, start and resume, so its lists and labels are
	 * filled before the test reads them.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Asks the adapter for a newly bound view, passing null as the recycled view, so the row is
	 * checked as the adapter builds it whether or not the list has laid it out.
	 */
	static View row(Activity activity, int list, int position) {
		ListView listView = activity.findViewById(list);
		return listView.getAdapter().getView(position, null, listView);
	}

	/**
	 * Throws ClassCastException when id names a view that is not a TextView.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The view of a screen that shows label, as a user finds a button. */
	static View button(Activity activity, String label) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when no view in the window shows the label; with
		// several matches the first found is taken.
		return found.get(0);
	}

	/** Taps a list row and returns the intent the screen started, or null. */
	static Intent tap(Activity activity, int list, int position) {
		ListView listView = activity.findViewById(list);
		// Runs the list's item click listener with a freshly built row, just as a touch would.
		listView.performItemClick(row(activity, list, position), position, position);
		// Takes the next intent from the shadow's queue, so each started intent is returned once;
		// null means the tap started nothing, as on a locked level.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Opens, runs and closes once per statement, so each change is in the file before the next
	 * screen reads it.
	 */
	static void sql(String statement) {
		SQLiteAdapter db = new SQLiteAdapter(org.robolectric.RuntimeEnvironment.getApplication());
		db.openToWrite();
		db.execSQL(statement);
		db.close();
	}

	@Test
	public void entersAnEventFromClassToSetup() {
		Activity classes = open(LocationSelectClassActivity.class, null);
		ListView classList = classes.findViewById(R.id.location_select_class_list);
		// One row for each of the five vehicle classes.
		assertEquals(5, classList.getAdapter().getCount());
		View antique = row(classes, R.id.location_select_class_list, 0);
		assertEquals("Antique Tractor", text(antique, R.id.location_select_class_row_label1));
		assertEquals("Points: 0\nWon 0 of 10 Events", text(antique, R.id.location_select_class_row_label2));

		Activity levels = open(LocationSelectLevelActivity.class, tap(classes, R.id.location_select_class_list, 0));
		assertEquals("Antique Tractor", text(levels.getWindow().getDecorView(), R.id.location_select_level_class_text));
		assertEquals("Points: 0", text(levels.getWindow().getDecorView(), R.id.location_select_level_points_text));
		assertEquals("Won 0 of 2 Events", text(row(levels, R.id.location_select_level_list, 0), R.id.location_select_level_row_label2));
		// Row 4 is the last level and shows the seeded Grand_National_Points_Needed of 150.
		assertEquals("Points Needed: 150", text(row(levels, R.id.location_select_level_list, 4), R.id.location_select_level_row_label2));

		Activity places = open(LocationSelectPlaceActivity.class, tap(levels, R.id.location_select_level_list, 0));
		View clinton = row(places, R.id.location_select_place_list, 0);
		assertEquals("Clinton County", text(clinton, R.id.location_select_place_row_label1));
		// A place column still at 0 reads as N/A.
		assertEquals("Region: 1\nState: Ohio\nBest Place: N/A", text(clinton, R.id.location_select_place_row_label2));

		Activity vehicles = open(LocationSelectVehicleActivity.class, tap(places, R.id.location_select_place_list, 0));
		View starter = row(vehicles, R.id.location_vehicle_select_list, 0);
		assertEquals("Model 60", text(starter, R.id.location_select_vehicle_row_label1));
		// 75 is the seeded Vehicle_Base_HP with no upgrades bought.
		assertEquals("Antique Tractor\nHP: 75", text(starter, R.id.location_select_vehicle_row_label2));

		Activity prep = open(LocationPrepActivity.class, tap(vehicles, R.id.location_vehicle_select_list, 0));
		View screen = prep.getWindow().getDecorView();
		assertEquals("Class: Antique Tractor\nLevel: County\nPlace: Clinton County Pull\nPayout: $20",
				text(screen, R.id.location_prep_event_details));
		assertTrue(text(screen, R.id.location_prep_tc).startsWith("The track condition is: "));
		// The label follows the seek bar, and the 7 PSI read at progress 2 is the value the pull
		// intent carries later.
		assertEquals("10 PSI", text(screen, R.id.location_prep_tire_pressure_psi));
		((SeekBar) prep.findViewById(R.id.location_prep_tire_pressure_seekbar)).setProgress(2);
		assertEquals("7 PSI", text(screen, R.id.location_prep_tire_pressure_psi));

		prep.findViewById(R.id.location_prep_hint_button).performClick();
		AlertDialog hints = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hints", shadowOf(hints).getTitle().toString());

		prep.findViewById(R.id.location_prep_gear_radio3).performClick();
		prep.findViewById(R.id.location_prep_pull_button).performClick();
		Intent pull = shadowOf(prep).getNextStartedActivity();
		assertEquals(MainPullActivity.class.getName(), pull.getComponent().getClassName());
		assertEquals(7, pull.getIntExtra("tire_pressure", 0));
		// No weight location is chosen on this screen, so "rear" is the value the prep screen
		// starts with.
		assertEquals("rear", pull.getStringExtra("weight_location"));
		assertEquals("3rd", pull.getStringExtra("gear"));
		// 11 is the seeded id of the starter vehicle picked in the vehicle list.
		assertEquals(11, pull.getIntExtra("Vehicle_ID", 0));
		assertEquals(20, pull.getIntExtra("Payout", 0));
		assertEquals("Clinton County", pull.getStringExtra("Location_Name"));
		assertEquals("Antique_Tractor", pull.getStringExtra("Class_Name"));
		assertEquals("County", pull.getStringExtra("Level_Name"));
		assertNotNull(pull.getStringExtra("skybox"));
		assertNotNull(pull.getStringExtra("soil"));

		prep.findViewById(R.id.location_prep_main_menu_button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(prep).getNextStartedActivity().getComponent().getClassName());
	}

	/** Regional needs 25 points: 24 is refused, 25 and 26 enter. */
	@Test
	public void upperLevelsOpenAtTheStoredThreshold() {
		Intent antique = new Intent().putExtra("Class_Name", "Antique_Tractor");
		int[] points = { 24, 25, 26 };
		for (int p : points) {
			sql("UPDATE Player_Details SET Antique_Tractor_Points = " + p);
			// A new level screen for each value, so the points are read again after every update;
			// position 2 is Regional.
			Intent started = tap(open(LocationSelectLevelActivity.class, antique), R.id.location_select_level_list, 2);
			if (p < 25) {
				assertNull(started);
				assertEquals("Need More Points To Compete In: Regional", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals("Regional", started.getStringExtra("Level_Name"));
				assertEquals("Antique_Tractor", started.getStringExtra("Class_Name"));
			}
		}
		// National (75) stays locked at 26 points.
		assertNull(tap(open(LocationSelectLevelActivity.class, antique), R.id.location_select_level_list, 3));
		assertEquals("Need More Points To Compete In: National", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeRowsShowTheBestPlaceAsAStar() {
		sql("UPDATE Location_Details SET Super_Stock_Tractor_Place = 1 WHERE Location_Name = 'Grand National Finals'");
		sql("UPDATE Location_Details SET Super_Stock_Tractor_Place = 3 WHERE Location_Name = 'Champions Grand National'");
		Activity places = open(LocationSelectPlaceActivity.class,
				new Intent().putExtra("Class_Name", "Super_Stock_Tractor").putExtra("Level_Name", "Grand National"));
		// The two grand national places appear in seeded order, so row 0 is the one given place 1
		// and row 1 the one given place 3.
		View first = row(places, R.id.location_select_place_list, 0);
		View third = row(places, R.id.location_select_place_list, 1);
		assertEquals("Best Place: 1", text(first, R.id.location_select_place_row_label2));
		assertEquals("Best Place: 3", text(third, R.id.location_select_place_row_label2));
		assertEquals(R.drawable.star_gold, star(first));
		assertEquals(R.drawable.star_bronze, star(third));

		sql("UPDATE Location_Details SET Super_Stock_Tractor_Place = 2 WHERE Location_Name = 'Ohio State'");
		places = open(LocationSelectPlaceActivity.class,
				new Intent().putExtra("Class_Name", "Super_Stock_Tractor").putExtra("Level_Name", "State"));
		assertEquals(R.drawable.star_silver, star(row(places, R.id.location_select_place_list, 0)));
		View indiana = row(places, R.id.location_select_place_list, 1);
		assertEquals(R.drawable.star_blank, star(indiana));
		assertEquals("Region: 1\nState: Indiana\nBest Place: N/A", text(indiana, R.id.location_select_place_row_label2));
	}

	private static int star(View row) {
		ImageView icon = row.findViewById(R.id.location_select_place_row_icon);
		// Gives the drawable resource id the icon was loaded from, so the star is checked by
		// resource rather than by pixels.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aClassWithoutAnOwnedVehicleSaysSo() {
		Activity vehicles = open(LocationSelectVehicleActivity.class, new Intent().putExtra("Class_Name", "Super_Farm_Tractor")
				.putExtra("Level_Name", "County").putExtra("Location_Name", "Clinton County"));
		assertEquals(0, ((ListView) vehicles.findViewById(R.id.location_vehicle_select_list)).getAdapter().getCount());
		assertEquals("No Tractors Owned For This Class!", ShadowToast.getTextOfLatestToast());
	}
}
