/*
 * Drives MainPullActivity under Robolectric, starting it from the intent that
 * LocationPrepActivity's Pull button sends and then calling its renderer by hand in place of the
 * GL thread. Every test calls start() first, which fills pull and renderer. finish() then forces
 * the end-of-pull fields and runs one frame. Results are read from the next started intent, from
 * any alert dialog, and from the Player_Details and Location_Details tables through read().
 * Seeding pull.random fixes the opponents' distances, which the expected places depend on, and the
 * database persists across the pulls within one test.
 */
package com.brilevel.tractorpulling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.opengl.GLSurfaceView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A landscape tablet, so the throttle and the brakes do not overlap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp")
public class PullTest {

	MainPullActivity pull;
	GLSurfaceView.Renderer renderer;

	@Before
	public void loadInline() {
		// Runs AsyncTask work inline on the calling thread, so setup() in start() returns with
		// loading done; leavingWhileStillLoadingEndsThePull replaces this with an executor that
		// drops the task.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	/** The setup screen's Pull intent, for the starter tractor at Clinton County. */
	static Intent setup(String level) {
		Intent vehicle = new Intent().putExtra("Class_Name", "Antique_Tractor").putExtra("Level_Name", level)
				.putExtra("Location_Name", "Clinton County").putExtra("Vehicle_ID", 11);
		LocationPrepActivity prep = Robolectric.buildActivity(LocationPrepActivity.class, vehicle).setup().get();
		prep.findViewById(R.id.location_prep_pull_button).performClick();
		// The pull is started with the intent prep builds, so it sees only the extras prep passes
		// on; null here means the click started nothing.
		return shadowOf(prep).getNextStartedActivity();
	}

	/** Loads the pull, then does the GL thread's first part: the surface gets its size. */
	void start(Intent intent) throws Exception {
		pull = Robolectric.buildActivity(MainPullActivity.class, intent).setup().get();
		// Runs what loading posted to the main thread before the renderer is first called.
		shadowOf(Looper.getMainLooper()).idle();
		renderer = surface(pull, size().x, size().y);
	}

	/** Does the GL thread's first part for a 3D screen: its renderer gets the surface's size. */
	static GLSurfaceView.Renderer surface(Activity activity, int width, int height) throws Exception {
		// getDeclaredField looks only at the activity's own class, so each screen passed in must
		// declare a field named renderer itself, not inherit it.
		Field field = activity.getClass().getDeclaredField("renderer");
		field.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(activity);
		// The GL argument is null, so this works only while the renderer's callbacks never call
		// through it.
		renderer.onSurfaceChanged(null, width, height);
		return renderer;
	}

	/** Runs a model screen's GL thread for two frames, 50 ms apart. */
	static void drawFrames(Activity activity) throws Exception {
		GLSurfaceView.Renderer renderer = surface(activity, 800, 480);
		renderer.onDrawFrame(null);
		Thread.sleep(50);
		renderer.onDrawFrame(null);
	}

	/** The back key shows the pause dialog; Resume closes it. */
	static AlertDialog pauseAndResume(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Takes the most recently shown dialog, so it must be the one the back key just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Paused", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		return dialog;
	}

	Point size() {
		Point size = new Point();
		pull.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	void touch(int action, float x, float y) {
		// A single-pointer event at time 0 with no meta state; a DOWN with no matching UP leaves
		// the press held.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Draws frames in real time until the pull opens another screen. */
	Intent runToEnd() throws Exception {
		// Frames run on the real clock, so the pull takes its real length; 90 s caps the wait
		// before the test fails.
		long deadline = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < deadline) {
			renderer.onDrawFrame(null);
			// Each call removes the intent it returns, so the review intent comes back once and
			// later calls see null.
			Intent next = shadowOf(pull).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the pull did not end");
	}

	/**
	 * Reads the first row only, one int per named column in the order given; the query must return
	 * at least one row.
	 */
	static int[] read(String sql, String... columns) {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		db.openToRead();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int[] values = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = cursor.getInt(cursor.getColumnIndex(columns[i]));
		}
		cursor.close();
		db.close();
		return values;
	}

	static int[] player() {
		return read("SELECT * FROM Player_Details", "Antique_Tractor_Points", "Player_Money");
	}

	static int clintonPlace() {
		return read("SELECT * FROM Location_Details WHERE Location_Name = 'Clinton County'", "Antique_Tractor_Place")[0];
	}

	@Test
	public void aWholePullEndsInTheReview() throws Exception {
		start(setup("County"));
		// The best opponent pulls 299 ft, so a full pull wins without a pulloff.
		pull.random = new Random(5);
		Point size = size();
		// Presses 40 px above the bottom edge at mid-width and never releases.
		touch(MotionEvent.ACTION_DOWN, size.x / 2, size.y - 40);
		Intent review = runToEnd();
		assertEquals(PullReviewActivity.class.getName(), review.getComponent().getClassName());
		assertTrue(pull.isFinishing());
		int place = review.getIntExtra("place", 0);
		assertTrue(review.getIntExtra("distance", 0) > 20);
		assertEquals(pull.vehicle.getTranslation().x, review.getIntExtra("distance", 0), 1);
		// Worked: 1st gives (int)(6 × 20/6f) = 20, 3rd gives (int)(4 × 3.33) = 13, 6th gives 3.
		int payout = (int) ((7 - place) * (20 / 6f));
		assertEquals(payout, review.getIntExtra("Payout", -1));
		assertEquals(2100, review.getIntExtra("weight", 0));
		assertFalse(review.getIntegerArrayListExtra("rpm_arr").isEmpty());
		// Points start at 0 and gain 5 for 1st down to 1 for 5th; money starts at 15000 and gains
		// the payout.
		assertArrayEquals(new int[] { 5 - (place - 1), 15000 + payout }, player());
		assertEquals(place, clintonPlace());
	}

	/**
	 * Ends the loaded pull at distance with reason, as the frame after the 7 s wait does: on a GL
	 * thread of its own, with what it posts to the UI thread run afterwards.
	 */
	Intent finish(int distance, String reason) throws Exception {
		// Sets the state a finished pull has before its last frame, so the next frame ends the
		// pull.
		pull.Transformed_X = distance;
		pull.pull_end_reason = reason;
		pull.pull_running = false;
		pull.pull_end = true;
		// The frame runs off the main thread, so what it posts to the main looper waits until
		// join() has seen the frame through and idle() runs it.
		Thread gl = new Thread(() -> renderer.onDrawFrame(null));
		gl.start();
		gl.join();
		shadowOf(Looper.getMainLooper()).idle();
		// null when the frame showed a dialog instead, as the pulloff does.
		return shadowOf(pull).getNextStartedActivity();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pointsAndPayoutFollowPlaceAndLevel() throws Exception {
		// Seed 5's opponents, best first: 299, 284, 276, 243, 142 ft.
		String[] levels = { "County", "State", "Grand National" };
		// Traced against seed 5: 400 beats 299 for 1st, 0 is last, and 280 falls between 284 and
		// 276 for 3rd. Points grow only at Grand National here, and money gains 20, 6 and 1066 in
		// turn, each on top of the last.
		int[] distances = { 400, 0, 280 };
		int[] places = { 1, 6, 3 };
		int[] points = { 5, 5, 5 + 48 };
		int[] money = { 15000 + 20, 15020 + 6, 15026 + 1066 };
		for (int i = 0; i < levels.length; i++) {
			start(setup(levels[i]));
			pull.random = new Random(5);
			Intent review = finish(distances[i], "end");
			assertEquals(places[i], review.getIntExtra("place", 0));
			assertArrayEquals(new int[] { points[i], money[i] }, player());
			// Only a better place is kept: 1st stays after a 6th and a 3rd.
			assertEquals(1, clintonPlace());
		}
	}

	@Test
	public void outOfBoundsInTheFirstRoundPaysAndWritesNothing() throws Exception {
		start(setup("County"));
		pull.random = new Random(5);
		// 250 ft would have ranked 4th, yet out of bounds ranks 6th, pays 0 and leaves points,
		// money and place untouched.
		Intent review = finish(250, "oob");
		assertEquals(6, review.getIntExtra("place", 0));
		assertEquals(0, review.getIntExtra("Payout", -1));
		assertArrayEquals(new int[] { 0, 15000 }, player());
		assertEquals(0, clintonPlace());
	}

	@Test
	public void aFullPullAgainstA300FootOpponentStartsThePulloff() throws Exception {
		start(setup("County"));
		// Seed 0's best opponent pulls 308 ft.
		pull.random = new Random(0);
		// 310 against 308 ends in the pulloff dialog instead of a new screen, so finish() returns
		// null.
		assertNull(finish(310, "end"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pulloff Details", shadowOf(dialog).getTitle().toString());
		TextView weight = dialog.findViewById(R.id.pulloff_dialog_new_weight_lbs);
		assertEquals("2155 lbs", weight.getText().toString());
		assertEquals("2100 lbs", ((TextView) dialog.findViewById(R.id.pulloff_dialog_cur_weight_lbs)).getText().toString());
		assertEquals("310", ((TextView) dialog.findViewById(R.id.pulloff_dialog_distance_1st)).getText().toString());
		assertEquals("308", ((TextView) dialog.findViewById(R.id.pulloff_dialog_distance_2nd)).getText().toString());
		// Before the rerun the box weight is 1155 and the distance is back at 0.
		assertEquals(1155, pull.box_weight, 0.01);
		assertEquals(0, pull.Transformed_X);

		// Accepting restarts the pull; a 320 ft finish then wins at the new 2155 lbs weight and
		// pays as an ordinary 1st.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(pull.pull_running);
		Intent review = finish(320, "end");
		assertEquals(1, review.getIntExtra("place", 0));
		assertEquals(2155, review.getIntExtra("weight", 0));
		assertArrayEquals(new int[] { 5, 15020 }, player());
	}

	@Test
	public void leavingWhileStillLoadingEndsThePull() {
		// An executor that drops its task keeps the pull loading, so pausing and stopping must
		// finish the activity on their own.
		ShadowPausedAsyncTask.overrideExecutor(loading -> { });
		ActivityController<MainPullActivity> loading = Robolectric.buildActivity(MainPullActivity.class, setup("County")).setup();
		loading.pause().stop();
		assertTrue(loading.get().isFinishing());
	}

	@Test
	public void theBackKeyPausesThePull() throws Exception {
		start(setup("County"));
		assertEquals("Game Paused", shadowOf(pauseAndResume(pull)).getMessage().toString());
		assertNull(shadowOf(pull).getNextStartedActivity());

		pull.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MainActivity.class.getName(), shadowOf(pull).getNextStartedActivity().getComponent().getClassName());
	}
}
