/*
 * Clicks each of the four main menu buttons, checks which screen it starts and that the
 * no-animation flag is set, then builds that screen from the same intent so that it has to open.
 */
package com.brilevel.tractorpulling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void eachButtonOpensItsScreen() {
		Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.pull_button, R.id.garage_button, R.id.store_button, R.id.options_button };
		Class<?>[] screens = { LocationSelectClassActivity.class, GarageSelectActivity.class, GarageBuyActivity.class,
				OptionsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Masking keeps only this flag, so any other flags on the intent do not affect the
			// check.
			assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The screen opens from the menu's intent, and its main-menu button comes back here.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
		}
	}
}
