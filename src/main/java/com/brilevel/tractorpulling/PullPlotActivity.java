/*
 * Plots recorded pull data as five scrollable line graphs against time: RPM, boost, acceleration,
 * velocity and distance. onCreate takes six parallel integer lists from the intent extras, turns
 * each index into one point per series, and adds one LineGraphView to each of five layout
 * containers. One button goes to the main menu and the other finishes back to the previous screen.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.util.ArrayList;

public class PullPlotActivity extends Activity {

	/**
	 * Start empty, so without extras every graph is built with no points.
	 */
	ArrayList<Integer> time_arr = new ArrayList<Integer>();
	ArrayList<Integer> rpm_arr = new ArrayList<Integer>();
	ArrayList<Integer> boost_arr = new ArrayList<Integer>();
	ArrayList<Integer> acc_arr = new ArrayList<Integer>();
	ArrayList<Integer> vel_arr = new ArrayList<Integer>();
	ArrayList<Integer> dist_arr = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
	    getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_pullplot);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			time_arr = extras.getIntegerArrayList("time_arr");
			rpm_arr = extras.getIntegerArrayList("rpm_arr");
			boost_arr = extras.getIntegerArrayList("boost_arr");
			acc_arr = extras.getIntegerArrayList("acc_arr");
			vel_arr = extras.getIntegerArrayList("vel_arr");
			dist_arr = extras.getIntegerArrayList("dist_arr");
		}

		GraphViewSeries.GraphViewStyle gvs = new GraphViewSeries.GraphViewStyle();
		// One style object is shared by all five series, giving each an opaque red line.
		gvs.color = 0xFFFF0000;

		// time_arr sets the number of points, and the other lists are read at the same indices, so
		// each must be at least this long.
		int arr_size = time_arr.size();

		GraphViewData[] rpm_data = new GraphViewData[arr_size];
		GraphViewData[] boost_data = new GraphViewData[arr_size];
		GraphViewData[] acc_data = new GraphViewData[arr_size];
		GraphViewData[] vel_data = new GraphViewData[arr_size];
		GraphViewData[] dist_data = new GraphViewData[arr_size];

		float time;
		for (int i = 0; i < arr_size; i++) {
			// Times arrive in milliseconds and are plotted in seconds, for example 2500 becomes
			// 2.5. Acceleration, velocity and distance are also divided by 1000 (velocity 12345
			// plots as 12.345), while RPM and boost are plotted unscaled.
			time = time_arr.get(i) / 1000.0f;
			rpm_data[i] = new GraphViewData(time, rpm_arr.get(i));
			boost_data[i] = new GraphViewData(time, boost_arr.get(i));
			acc_data[i] = new GraphViewData(time, acc_arr.get(i) / 1000.0f);
			vel_data[i] = new GraphViewData(time, vel_arr.get(i) / 1000.0f);
			dist_data[i] = new GraphViewData(time, dist_arr.get(i) / 1000.0f);
		}

		GraphViewSeries rpm_series = new GraphViewSeries("RPM", gvs, rpm_data);
		GraphView rpmView = new LineGraphView(this, "RPM");
		rpmView.addSeries(rpm_series);
		// Scrolling lets a long pull be panned along the time axis.
		rpmView.setScrollable(true);
		LinearLayout rpmlayout = (LinearLayout) findViewById(R.id.graph1);
		rpmlayout.addView(rpmView);

		GraphViewSeries boost_series = new GraphViewSeries("BOOST", gvs,
				boost_data);
		GraphView boostView = new LineGraphView(this, "BOOST");
		boostView.addSeries(boost_series);
		boostView.setScrollable(true);
		LinearLayout boostlayout = (LinearLayout) findViewById(R.id.graph2);
		boostlayout.addView(boostView);

		GraphViewSeries acc_series = new GraphViewSeries("ACCELERATION", gvs,
				acc_data);
		GraphView accView = new LineGraphView(this, "ACCELERATION");
		accView.addSeries(acc_series);
		accView.setScrollable(true);
		LinearLayout acclayout = (LinearLayout) findViewById(R.id.graph3);
		acclayout.addView(accView);

		GraphViewSeries vel_series = new GraphViewSeries("VELOCITY", gvs,
				vel_data);
		GraphView velView = new LineGraphView(this, "VELOCITY");
		velView.addSeries(vel_series);
		velView.setScrollable(true);
		LinearLayout vellayout = (LinearLayout) findViewById(R.id.graph4);
		vellayout.addView(velView);

		GraphViewSeries dist_series = new GraphViewSeries("DISTANCE", gvs,
				dist_data);
		GraphView distView = new LineGraphView(this, "DISTANCE");
		distView.addSeries(dist_series);
		distView.setScrollable(true);
		LinearLayout distlayout = (LinearLayout) findViewById(R.id.graph5);
		distlayout.addView(distView);
	}

	public void main_menu_button_press(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	public void pull_plot_pull_review_press(View view) {
		// Returns to the activity below this one on the back stack.
		finish();
	}
}
