/*
 * Robolectric tests of the options screen: settings loaded into the radio buttons, saving them,
 * OpenGL 1 locking the effect options, the profile name filter and empty-name check, clearing one
 * class's progress, and the test render that either discards or saves the chosen options. Stored
 * settings are read back from Player_Details as an int array in SETTINGS order, and the name is
 * read on its own because it is text. The expected values start from the seeded row: volume 100,
 * OpenGL 1, everything else 0, name "Player".
 */
package com.brilevel.tractorpulling;

import static com.brilevel.tractorpulling.EventEntryTest.button;
import static com.brilevel.tractorpulling.EventEntryTest.open;
import static com.brilevel.tractorpulling.EventEntryTest.text;
import static com.brilevel.tractorpulling.GarageTest.screen;
import static com.brilevel.tractorpulling.PullTest.click;
import static com.brilevel.tractorpulling.PullTest.pauseAndResume;
import static com.brilevel.tractorpulling.PullTest.read;
import static com.brilevel.tractorpulling.PullTest.drawFrames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * The order of the asserted arrays: {100, 2, 0, 1, 0, 1} means volume 100, OpenGL 2,
	 * anti-aliasing off, shaders on, specular off, FPS on.
	 */
	static final String[] SETTINGS = { "Volume", "OpenGL_Option", "Use_AntiAliasing", "Use_Shaders", "Use_Specular", "Show_FPS" };

	static int[] settings() {
		return read("SELECT * FROM Player_Details", SETTINGS);
	}

	static String profileName() {
		SQLiteAdapter db = new SQLiteAdapter(org.robolectric.RuntimeEnvironment.getApplication());
		db.openToRead();
		android.database.Cursor cursor = db.rawQuery("SELECT Profile_Name FROM Player_Details", null);
		// Player_Details has one row; the cursor is closed before the adapter.
		cursor.moveToFirst();
		String name = cursor.getString(0);
		cursor.close();
		db.close();
		return name;
	}

	static RadioButton radio(Activity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void optionsShowAndSaveTheSettings() {
		Activity options = open(OptionsActivity.class, null);
		assertEquals("100%", text(options.getWindow().getDecorView(), R.id.options_volume_indicator));
		assertTrue(radio(options, R.id.options_opengl_1_radio).isChecked());
		// The EGL check finds OpenGL ES 2.0, so version 2 can be chosen.
		assertTrue(radio(options, R.id.options_opengl_2_radio).isEnabled());
		assertTrue(radio(options, R.id.options_fps_off_radio).isChecked());
		EditText name = options.findViewById(R.id.options_profile_name_editText);
		assertEquals("Player", name.getText().toString());

		radio(options, R.id.options_opengl_2_radio).performClick();
		radio(options, R.id.options_shaders_on_radio).performClick();
		radio(options, R.id.options_fps_on_radio).performClick();
		name.setText("Hank2");
		options.findViewById(R.id.options_save_button).performClick();
		assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), screen(options));
		// Only the choices clicked changed; volume stays at 100 and anti-aliasing and specular
		// stay at 0.
		assertArrayEquals(new int[] { 100, 2, 0, 1, 0, 1 }, settings());
		assertEquals("Hank2", profileName());

		options.findViewById(R.id.options_help_button).performClick();
		assertEquals("Options Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void openGl1LocksTheEffectsAndOpenGl2UnlocksThem() {
		Activity options = open(OptionsActivity.class, null);
		int[] on = { R.id.options_aa_on_radio, R.id.options_shaders_on_radio, R.id.options_specular_on_radio };
		for (int id : on) {
			assertFalse(radio(options, id).isEnabled());
		}
		radio(options, R.id.options_opengl_2_radio).performClick();
		for (int id : on) {
			assertTrue(radio(options, id).isEnabled());
			radio(options, id).performClick();
		}
		radio(options, R.id.options_opengl_1_radio).performClick();
		for (int id : on) {
			assertFalse(radio(options, id).isEnabled());
			assertFalse(radio(options, id).isChecked());
		}
	}

	@Test
	public void anEmptyNameSavesNothingAndTheNameKeepsLettersAndDigits() {
		Activity options = open(OptionsActivity.class, null);
		EditText name = options.findViewById(R.id.options_profile_name_editText);
		name.setText("");
		// Appending through the Editable puts the text through the field's filter: "a b'c!9" loses
		// its space, apostrophe and exclamation mark and keeps "abc9".
		name.getText().append("a b'c!9");
		assertEquals("abc9", name.getText().toString());

		name.setText("");
		radio(options, R.id.options_fps_on_radio).performClick();
		options.findViewById(R.id.options_save_button).performClick();
		assertEquals("Please Enter A Correct Profile Name!", ShadowToast.getTextOfLatestToast());
		// An empty name stops the save: nothing starts, and the stored settings and name stay at
		// their seeded values even though FPS was switched on.
		assertNull(shadowOf(options).getNextStartedActivity());
		options.findViewById(R.id.options_test_button).performClick();
		assertNull(shadowOf(options).getNextStartedActivity());
		assertArrayEquals(new int[] { 100, 1, 0, 0, 0, 0 }, settings());
		assertEquals("Player", profileName());
	}

	@Test
	public void clearingAClassLeavesTheOthers() {
		EventEntryTest.sql("UPDATE Player_Details SET Antique_Tractor_Points = 30, Super_Farm_Tractor_Points = 12");
		EventEntryTest.sql("UPDATE Location_Details SET Antique_Tractor_Place = 2, Super_Farm_Tractor_Place = 1");
		Activity options = open(OptionsActivity.class, null);
		((Spinner) options.findViewById(R.id.options_spinner)).setSelection(1);
		button(options, "Clear Class").performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels, so both classes keep their points.
		assertArrayEquals(new int[] { 30, 12 }, read("SELECT * FROM Player_Details", "Antique_Tractor_Points", "Super_Farm_Tractor_Points"));

		button(options, "Clear Class").performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new int[] { 30, 0 }, read("SELECT * FROM Player_Details", "Antique_Tractor_Points", "Super_Farm_Tractor_Points"));
		// Only the chosen class is reset: its 12 points and its place of 1 go to 0, while the
		// Antique class keeps 30 points and place 2.
		assertArrayEquals(new int[] { 2, 0 }, read("SELECT * FROM Location_Details", "Antique_Tractor_Place", "Super_Farm_Tractor_Place"));
	}

	@Test
	public void theTestRenderShowsTheChosenOptions() throws Exception {
		Activity options = open(OptionsActivity.class, null);
		radio(options, R.id.options_opengl_2_radio).performClick();
		radio(options, R.id.options_aa_on_radio).performClick();
		radio(options, R.id.options_specular_on_radio).performClick();
		options.findViewById(R.id.options_test_button).performClick();
		Intent chosen = shadowOf(options).getNextStartedActivity();
		assertEquals(OptionsTestActivity.class.getName(), chosen.getComponent().getClassName());
		assertEquals(2, chosen.getIntExtra("OpenGL_Option", 0));
		// The chosen options travel as extras, so the test render shows them without anything
		// being saved yet.
		assertEquals(1, chosen.getIntExtra("Use_AntiAliasing", 0));

		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		ActivityController<OptionsTestActivity> controller = Robolectric.buildActivity(OptionsTestActivity.class,
				chosen.putExtra("Profile_Name", "O'Neil")).setup();
		OptionsTestActivity test = controller.get();
		drawFrames(test);
		assertNotEquals(1f, test.vehicle.getXAxis().x, 1e-6f);

		pauseAndResume(test);

		test.findViewById(R.id.options_test_back_button).performClick();
		assertEquals(OptionsActivity.class.getName(), screen(test));
		// Back returns to the options screen and saves nothing, so the seeded settings remain.
		assertArrayEquals(new int[] { 100, 1, 0, 0, 0, 0 }, settings());

		test.findViewById(R.id.options_test_save_button).performClick();
		assertEquals(MainActivity.class.getName(), screen(test));
		// Save writes the options carried by the intent, {100, 2, 1, 0, 1, 0}, and the name extra,
		// then goes to the main menu.
		assertArrayEquals(new int[] { 100, 2, 1, 0, 1, 0 }, settings());
		assertEquals("O'Neil", profileName());
		// Leaving releases the model, so the next test render loads its own.
		controller.pause().stop();
		assertTrue(test.isFinishing());

		// A test screen left without releasing its model hands it on; the next does not open paused.
		OptionsTestActivity first = Robolectric.buildActivity(OptionsTestActivity.class, chosen).setup().pause().stop().get();
		ActivityController<OptionsTestActivity> again = Robolectric.buildActivity(OptionsTestActivity.class, chosen).setup();
		assertSame(first.vehicle, again.get().vehicle);
		float x = again.get().vehicle.getXAxis().x;
		drawFrames(again.get());
		assertNotEquals(x, again.get().vehicle.getXAxis().x, 1e-6f);
		// Main Menu in the Paused dialog of a screen that comes back releases the model too.
		again.pause().stop().restart().resume();
		// The negative button of the Paused dialog is Main Menu, which finishes the screen.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		again.pause().stop();
		assertTrue(again.get().isFinishing());
	}
}
