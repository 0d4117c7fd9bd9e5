/*
 * Builds PullReviewActivity and PullPlotActivity under Robolectric from a fixed set of end-of-pull
 * extras and checks the text, bold styling and buttons they show. results() supplies one pull with
 * five rivals and a 212 ft distance. Only the place and the end reason vary between tests, and the
 * screens are expected to seat the player by that place, not by the distance. Button clicks are
 * checked through the next started intent or isFinishing().
 */
package com.brilevel.tractorpulling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	/**
	 * Returns a fresh ArrayList of the values, the list type the intent extras here carry.
	 */
	static ArrayList<Integer> series(Integer... values) {
		return new ArrayList<Integer>(Arrays.asList(values));
	}

	/** The extras MainPullActivity sends at the end of a pull. */
	static Intent results(int place, String reason) {
		// Rival distances are listed best first and match the names by index, so Hank goes with
		// 299 and Earl with 142.
		return new Intent().putExtra("Profile_Name", "Player").putExtra("distance", 212).putExtra("weight", 2100)
				.putExtra("pull_end_reason", reason).putExtra("place", place).putExtra("Location_Name", "Clinton County")
				.putExtra("Class_Name", "Antique_Tractor").putExtra("Level_Name", "County").putExtra("Payout", 16)
				.putExtra("competition_distances", series(299, 284, 276, 243, 142))
				.putExtra("competition_names", new ArrayList<String>(Arrays.asList("Hank", "Walt", "Dale", "Roy", "Earl")))
				.putExtra("time_arr", series(0, 1000, 2000)).putExtra("rpm_arr", series(600, 1200, 1500))
				.putExtra("boost_arr", series(0, 0, 0)).putExtra("acc_arr", series(0, 2000, 1000))
				.putExtra("vel_arr", series(0, 3000, 4000)).putExtra("dist_arr", series(0, 2000, 5000));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean bold(Activity activity, int id) {
		Typeface face = ((TextView) activity.findViewById(id)).getTypeface();
		// A view with no typeface counts as not bold, and so does BOLD_ITALIC, since the style
		// must equal BOLD exactly.
		return face != null && face.getStyle() == Typeface.BOLD;
	}

	@Test
	public void theReviewShowsTheStandings() {
		Activity review = Robolectric.buildActivity(PullReviewActivity.class, results(5, "end")).setup().get();
		assertEquals("County", text(review, R.id.pull_review_level_title));
		// The amount comes from the Payout extra, 16.
		assertEquals("$16", text(review, R.id.pull_review_won_money_amount));
		assertEquals("2100 lbs", text(review, R.id.pull_review_cur_weight_lbs));
		assertEquals("212 FT", text(review, R.id.pull_review_distance_ft));
		assertEquals("Player", text(review, R.id.pull_review_name_5th));
		assertEquals("212", text(review, R.id.pull_review_distance_5th));
		assertTrue(bold(review, R.id.pull_review_name_5th));
		assertEquals("299", text(review, R.id.pull_review_distance_1st));
		assertEquals("142", text(review, R.id.pull_review_distance_6th));

		review.findViewById(R.id.pull_review_plot_button).performClick();
		Intent plot = shadowOf(review).getNextStartedActivity();
		assertEquals(PullPlotActivity.class.getName(), plot.getComponent().getClassName());
		assertEquals(series(600, 1200, 1500), plot.getIntegerArrayListExtra("rpm_arr"));

		review.findViewById(R.id.pull_review_location_list_button).performClick();
		Intent places = shadowOf(review).getNextStartedActivity();
		assertEquals(LocationSelectPlaceActivity.class.getName(), places.getComponent().getClassName());
		assertEquals("County", places.getStringExtra("Level_Name"));
		assertEquals("Antique_Tractor", places.getStringExtra("Class_Name"));
		// Building the places screen from that intent checks that it opens with these extras.
		Robolectric.buildActivity(LocationSelectPlaceActivity.class, places).setup();

		review.findViewById(R.id.main_menu_button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachRivalKeepsItsNameBesideItsDistance() {
		int[] names = { R.id.pull_review_name_1st, R.id.pull_review_name_2nd, R.id.pull_review_name_3rd,
				R.id.pull_review_name_4th, R.id.pull_review_name_5th, R.id.pull_review_name_6th };
		String[] rivals = { "Hank", "Walt", "Dale", "Roy", "Earl" };
		for (int place = 1; place <= 6; place++) {
			Activity review = Robolectric.buildActivity(PullReviewActivity.class, results(place, "end")).setup().get();
			for (int row = 1; row <= 6; row++) {
				// Rows above the player take rivals in order and rows below skip one; for place 3,
				// rows 1 to 6 read Hank, Walt, Player, Dale, Roy, Earl.
				String name = row == place ? "Player" : rivals[row < place ? row - 1 : row - 2];
				assertEquals("place " + place + ", row " + row, name, text(review, names[row - 1]));
			}
		}
	}

	@Test
	public void anOutOfBoundsSixthIsDisqualified() {
		Activity review = Robolectric.buildActivity(PullReviewActivity.class, results(6, "oob")).setup().get();
		// Out of bounds in 6th replaces the distance with a bold DQ; the same place after a normal
		// end shows 212.
		assertEquals("DQ", text(review, R.id.pull_review_distance_6th));
		assertTrue(bold(review, R.id.pull_review_distance_6th));
		assertEquals("Player", text(review, R.id.pull_review_name_6th));
		review = Robolectric.buildActivity(PullReviewActivity.class, results(6, "end")).setup().get();
		assertEquals("212", text(review, R.id.pull_review_distance_6th));
	}

	@Test
	public void thePlotDrawsFiveGraphs() {
		Activity plot = Robolectric.buildActivity(PullPlotActivity.class, results(1, "end")).setup().get();
		int[] graphs = { R.id.graph1, R.id.graph2, R.id.graph3, R.id.graph4, R.id.graph5 };
		for (int graph : graphs) {
			LinearLayout layout = plot.findViewById(graph);
			assertEquals(1, layout.getChildCount());
			View view = layout.getChildAt(0);
			assertTrue(view instanceof LineGraphView);
			// The graph needs a size before drawing; drawing into a 200 × 100 bitmap only checks
			// that each series renders without throwing.
			view.layout(0, 0, 200, 100);
			view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		}
		plot.findViewById(R.id.pull_plot_pull_review_button).performClick();
		// The review button finishes the plot screen.
		assertTrue(plot.isFinishing());
	}
}
