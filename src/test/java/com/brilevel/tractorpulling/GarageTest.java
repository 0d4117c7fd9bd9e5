/*
 * Robolectric tests for the garage list, the upgrade screen, selling, the turning model view, the
 * vehicle store and paid money packs. Each check looks both at what the screen shows and at the
 * rows written, read back through PullTest.read, so a label that disagrees with the database
 * fails. The upgrade table is reached by position: each part row has its name in cell 0, its cost
 * in cell 2 and its Buy button in cell 3. Money starts at the seeded $15000, and tests change it
 * with EventEntryTest.sql before opening a screen.
 */
package com.brilevel.tractorpulling;

import static com.brilevel.tractorpulling.EventEntryTest.button;
import static com.brilevel.tractorpulling.EventEntryTest.open;
import static com.brilevel.tractorpulling.EventEntryTest.row;
import static com.brilevel.tractorpulling.EventEntryTest.sql;
import static com.brilevel.tractorpulling.EventEntryTest.tap;
import static com.brilevel.tractorpulling.EventEntryTest.text;
import static com.brilevel.tractorpulling.PullTest.click;
import static com.brilevel.tractorpulling.PullTest.pauseAndResume;
import static com.brilevel.tractorpulling.PullTest.read;
import static com.brilevel.tractorpulling.PullTest.drawFrames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brilevel.tractorpulling.util.IabHelper;
import com.brilevel.tractorpulling.util.IabResult;
import com.brilevel.tractorpulling.util.Purchase;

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
public class GarageTest {

	static Intent vehicle(int id) {
		return new Intent().putExtra("Vehicle_ID", id);
	}

	/**
	 * Player_Details has one row, so the first value is the current balance.
	 */
	static int money() {
		return read("SELECT * FROM Player_Details", "Player_Money")[0];
	}

	/**
	 * Values come back in the order the columns are named.
	 */
	static int[] vehicleRow(int id, String... columns) {
		return read("SELECT * FROM Vehicle_Details WHERE Vehicle_ID = " + id, columns);
	}

	/** The cost label of a part row of the upgrade table, and its Buy button. */
	static TableRow part(Activity upgrade, int row) {
		return (TableRow) ((TableLayout) upgrade.findViewById(R.id.garage_table_layout)).getChildAt(row);
	}

	static String cost(Activity upgrade, int row) {
		return ((TextView) part(upgrade, row).getChildAt(2)).getText().toString();
	}

	static View buy(Activity upgrade, int row) {
		return part(upgrade, row).getChildAt(3);
	}

	/**
	 * Throws NullPointerException when the activity started nothing.
	 */
	static String screen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theGarageListsOwnedVehicles() {
		Activity garage = open(GarageSelectActivity.class, null);
		assertEquals(1, ((ListView) garage.findViewById(R.id.garage_select_list)).getAdapter().getCount());
		View starter = row(garage, R.id.garage_select_list, 0);
		assertEquals("Model 60", text(starter, R.id.garage_select_row_label1));
		assertEquals("Antique Tractor", text(starter, R.id.garage_select_row_label2));
		Intent upgrade = tap(garage, R.id.garage_select_list, 0);
		assertEquals(GarageUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals(11, upgrade.getIntExtra("Vehicle_ID", 0));
	}

	@Test
	public void buyingAnUpgradeRaisesItsLevelAndPrice() {
		Activity upgrade = open(GarageUpgradeActivity.class, vehicle(11));
		View screen = upgrade.getWindow().getDecorView();
		assertEquals("Model 60", text(screen, R.id.garage_vehicle_name));
		assertEquals("Base HP: 75    Total HP: 75", text(screen, R.id.garage_hp_text));
		assertEquals("Money: $15000", text(screen, R.id.player_money_text));
		// Engine, Transmission, Fuel and Tread: the starter has no turbo or blower.
		assertEquals(4, ((TableLayout) upgrade.findViewById(R.id.garage_table_layout)).getChildCount());
		// The first engine step costs the seeded Engine_Base_Cost of 500.
		assertEquals("$500", cost(upgrade, 0));

		buy(upgrade, 0).performClick();
		assertEquals("$1000", cost(upgrade, 0));
		// One engine step adds 5 HP (75 to 80), and the stored Engine_Level goes up by 20 per
		// step.
		assertEquals("Base HP: 75    Total HP: 80", text(screen, R.id.garage_hp_text));
		assertEquals("Money: $14500", text(screen, R.id.player_money_text));
		assertArrayEquals(new int[] { 20 }, vehicleRow(11, "Engine_Level"));
		assertEquals(14500, money());

		// A new screen shows the bought level, so the price and HP come from the stored row.
		Activity reopened = open(GarageUpgradeActivity.class, vehicle(11));
		assertEquals("$1000", cost(reopened, 0));
		assertEquals("Base HP: 75    Total HP: 80", text(reopened.getWindow().getDecorView(), R.id.garage_hp_text));

		upgrade.findViewById(R.id.view_model_button).performClick();
		Intent model = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(ViewModelActivity.class.getName(), model.getComponent().getClassName());
		assertEquals(11, model.getIntExtra("Vehicle_ID", 0));
		upgrade.findViewById(R.id.garage_button).performClick();
		assertEquals(GarageSelectActivity.class.getName(), screen(upgrade));

		// Money spent elsewhere while the screen waits on the back stack stays spent.
		ActivityController<GarageUpgradeActivity> back = Robolectric.buildActivity(GarageUpgradeActivity.class, vehicle(11)).setup().pause().stop();
		sql("UPDATE Player_Details SET Player_Money = 2000");
		back.restart().resume();
		buy(back.get(), 0).performClick();
		assertEquals(1000, money());
	}

	@Test
	public void upgradesStopAtMaxedAndNeedTheMoney() {
		// Engine steps cost 500, 1000, 1500, 2000, 2500: 7500 in all.
		sql("UPDATE Player_Details SET Player_Money = 7700");
		Activity upgrade = open(GarageUpgradeActivity.class, vehicle(11));
		for (int i = 0; i < 5; i++) {
			buy(upgrade, 0).performClick();
		}
		// After five steps the cost cell reads MAXED and Buy is disabled; the HP is 75 + 5 × 5 =
		// 100, and a reopened screen agrees.
		assertEquals("MAXED", cost(upgrade, 0));
		assertFalse(buy(upgrade, 0).isEnabled());
		assertEquals("Base HP: 75    Total HP: 100", text(upgrade.getWindow().getDecorView(), R.id.garage_hp_text));
		assertEquals("MAXED", cost(open(GarageUpgradeActivity.class, vehicle(11)), 0));

		buy(upgrade, 1).performClick();
		assertEquals("Not Enough Money For Transmission Upgrade", ShadowToast.getTextOfLatestToast());
		assertEquals(200, money());
		// The refused purchase leaves both the balance and Trans_Level as they were; Engine_Level
		// 100 is 5 steps of 20.
		assertArrayEquals(new int[] { 100, 0 }, vehicleRow(11, "Engine_Level", "Trans_Level"));

		// Turbo and blower rows come only with vehicles that have them.
		sql("UPDATE Vehicle_Details SET Owned = 1");
		assertEquals("Turbocharger", ((TextView) part(open(GarageUpgradeActivity.class, vehicle(21)), 1).getChildAt(0)).getText());
		assertEquals("Blower", ((TextView) part(open(GarageUpgradeActivity.class, vehicle(41)), 1).getChildAt(0)).getText());
		// Turbine Thunder has neither a turbo nor a blower, so it keeps four rows.
		assertEquals(4, ((TableLayout) open(GarageUpgradeActivity.class, vehicle(51)).findViewById(R.id.garage_table_layout)).getChildCount());
	}

	@Test
	public void sellingAsksFirstThenCreditsTheCost() {
		Activity upgrade = open(GarageUpgradeActivity.class, vehicle(11));
		button(upgrade, "Sell").performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sell Vehicle", shadowOf(ask).getTitle().toString());
		// The negative button keeps the vehicle: no money changes and no screen starts.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(15000, money());
		assertNull(shadowOf(upgrade).getNextStartedActivity());

		button(upgrade, "Sell").performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Selling credits the seeded Vehicle_Cost of 5000 (15000 to 20000) and clears Owned, so
		// the garage list is empty afterwards.
		assertEquals(20000, money());
		assertArrayEquals(new int[] { 0 }, vehicleRow(11, "Owned"));
		assertEquals(GarageSelectActivity.class.getName(), screen(upgrade));
		assertTrue(upgrade.isFinishing());
		assertEquals(0, ((ListView) open(GarageSelectActivity.class, null).findViewById(R.id.garage_select_list)).getAdapter().getCount());
	}

	@Test
	public void theModelViewTurnsTheModel() throws Exception {
		// Runs AsyncTask work on the calling thread, so the model is loaded by the time setup
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		ActivityController<ViewModelActivity> controller = Robolectric.buildActivity(ViewModelActivity.class, vehicle(11)).setup();
		ViewModelActivity model = controller.get();
		drawFrames(model);
		// An unrotated model has its x axis at (1, 0, 0), so a changed x shows that the drawn
		// frames turned it.
		assertNotEquals(1f, model.vehicle.getXAxis().x, 1e-6f);

		pauseAndResume(model);
		model.findViewById(R.id.main_menu_button).performClick();
		assertEquals(MainActivity.class.getName(), screen(model));
		// Leaving releases the model, so the next view loads its own.
		controller.pause().stop();
		assertTrue(model.isFinishing());
	}

	@Test
	public void aModelViewOpenedAgainIsNotPausedAndShowsItsOwnVehicle() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// The first view is left without releasing its model, so it stays the master.
		ViewModelActivity first = Robolectric.buildActivity(ViewModelActivity.class, vehicle(11)).setup().pause().stop().get();
		ViewModelActivity again = Robolectric.buildActivity(ViewModelActivity.class, vehicle(11)).setup().get();
		assertSame(first.vehicle, again.vehicle);
		float x = again.vehicle.getXAxis().x;
		drawFrames(again);
		// The shared model keeps turning in the second view, so that view did not open paused.
		assertNotEquals(x, again.vehicle.getXAxis().x, 1e-6f);

		sql("UPDATE Vehicle_Details SET Owned = 1");
		ActivityController<ViewModelActivity> other = Robolectric.buildActivity(ViewModelActivity.class, vehicle(21)).setup();
		// Id 21 is another vehicle, so it gets a different model object.
		assertNotSame(first.vehicle, other.get().vehicle);
		drawFrames(other.get());
		// Coming back shows Paused, and its Main Menu releases the model as the screen's own does.
		other.pause().stop().restart().resume();
		AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Paused", shadowOf(paused).getTitle().toString());
		// The negative button of the Paused dialog is Main Menu.
		click(paused, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MainActivity.class.getName(), screen(other.get()));
		other.pause().stop();
		assertTrue(other.get().isFinishing());
	}

	@Test
	public void theStoreSellsWhatThePlayerCanAfford() {
		Activity store = open(GarageBuyActivity.class, null);
		assertEquals("Money: $15000", text(store.getWindow().getDecorView(), R.id.garage_buy_money_label));
		// The four seeded vehicles that are not owned are listed, in seeded order.
		assertEquals(4, ((ListView) store.findViewById(R.id.garage_buy_list)).getAdapter().getCount());
		View farm = row(store, R.id.garage_buy_list, 0);
		assertEquals("Farm Master", text(farm, R.id.garage_buy_row_label1));
		assertEquals("Super Farm Tractor\nBase HP: 1100\nCost: $12000", text(farm, R.id.garage_buy_row_label2));

		// Iron Stock costs 40000, more than $15000, so tapping it starts nothing and a toast
		// explains.
		assertNull(tap(store, R.id.garage_buy_list, 1));
		assertEquals("Not enough money to purchase: Iron Stock", ShadowToast.getTextOfLatestToast());

		tap(store, R.id.garage_buy_list, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Purchase", shadowOf(confirm).getTitle().toString());
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// 15000 - 12000 = 3000; the store then finishes and starts itself again, and the new store
		// lists three vehicles.
		assertEquals(3000, money());
		assertArrayEquals(new int[] { 1 }, vehicleRow(21, "Owned"));
		assertTrue(store.isFinishing());
		Activity reloaded = open(GarageBuyActivity.class, shadowOf(store).getNextStartedActivity());
		assertEquals(3, ((ListView) reloaded.findViewById(R.id.garage_buy_list)).getAdapter().getCount());

		sql("UPDATE Vehicle_Details SET Owned = 1");
		open(GarageBuyActivity.class, null);
		// With every vehicle owned the list is empty and the store says so.
		assertEquals("Nothing Available For Purchase", ShadowToast.getTextOfLatestToast());
	}

	/** Billing that takes the money: only ever set by a test. */
	static class PaidHelper extends IabHelper {
		PaidHelper(Context context) {
			super(context, "");
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Paid."), new Purchase(sku));
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Consumed."));
		}
	}

	@Test
	public void moneyPacksAreCreditedOnlyWhenPaid() {
		// With the store's own helper a pack button adds no money and leaves the store open.
		GarageBuyActivity store = open(GarageBuyActivity.class, null);
		store.findViewById(R.id.garage_buy_50k_button).performClick();
		assertEquals(15000, money());
		assertFalse(store.isFinishing());

		int[] buttons = { R.id.garage_buy_50k_button, R.id.garage_buy_125k_button, R.id.garage_buy_250k_button };
		// Balances add up from 15000: +50000 = 65000, +125000 = 190000, +250000 = 440000.
		int[] balances = { 65000, 190000, 440000 };
		for (int i = 0; i < buttons.length; i++) {
			store = open(GarageBuyActivity.class, null);
			// Replaced after setup, so the button uses the paid helper.
			store.mHelper = new PaidHelper(store);
			store.findViewById(buttons[i]).performClick();
			assertEquals(balances[i], money());
			assertTrue(store.isFinishing());
		}
	}
}
