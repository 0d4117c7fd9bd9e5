package com.brilevel.tractorpulling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Main menu: the launcher screen, with buttons to the pull, the garage, the store and the options.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
	}

	public void pull_press(View view) {
		open(LocationSelectClassActivity.class);
	}

	public void garage_press(View view) {
		open(GarageSelectActivity.class);
	}

	public void store_press(View view) {
		open(GarageBuyActivity.class);
	}

	public void options_press(View view) {
		open(OptionsActivity.class);
	}

	/** Starts a screen without the transition animation, as every other screen does. */
	private void open(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
