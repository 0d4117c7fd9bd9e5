/*
 * Launches MainActivity from the package's launch intent under Robolectric and prints its title
 * and the text of every Button in its window, depth-first in child order. It asserts nothing, so
 * it passes whenever the menu builds.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as the launcher does (mvn -q test -Dtest=Start) and prints the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println(menu.getTitle() + " - main menu:");
		print(menu.getWindow().getDecorView());
	}

	/**
	 * Recurses only into ViewGroups; views that are neither a Button nor a ViewGroup print
	 * nothing.
	 */
	private static void print(View view) {
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
