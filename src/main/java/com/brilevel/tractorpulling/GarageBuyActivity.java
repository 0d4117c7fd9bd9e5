/*
 * Lists every vehicle the player does not yet own, lets the player spend stored money on one, and
 * sells consumable money packs through in-app billing. onCreate reads unowned vehicles into
 * parallel lists and the player's money from the database, then starts billing setup; a successful
 * setup queries inventory, and any pack still owned is consumed. A button press launches the
 * purchase flow, whose result reaches the purchase listener, which consumes the pack. The consume
 * listener then adds the pack's value to Player_Money, writes it back and restarts the activity. A
 * vehicle purchase also updates the database and restarts the screen, so the lists and the money
 * label are reloaded.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevel.tractorpulling.util.IabHelper;
import com.brilevel.tractorpulling.util.IabResult;
import com.brilevel.tractorpulling.util.Inventory;
import com.brilevel.tractorpulling.util.Purchase;

import java.util.ArrayList;

public class GarageBuyActivity extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * Kept for the billing listeners, because inside those anonymous classes this refers to the
	 * listener rather than the activity.
	 */
	final Context context = this;
	/**
	 * Opened for each batch of reads or writes and closed again straight after, rather than held
	 * open.
	 */
	private SQLiteAdapter mySQLiteAdapter;
    String raw_sql_string;
    Cursor cursor;
    AlertDialog.Builder confirm_dialog_builder;
    /**
     * Five parallel lists filled from the same cursor rows in onCreate. Index i in each list
     * describes the same vehicle, and that index equals the list row position used by onItemClick
     * and IconicAdapter.
     */
    ArrayList<String>Vehicle_Name_Array = new ArrayList<String>();
    ArrayList<String>Vehicle_Type_Array = new ArrayList<String>();
    ArrayList<Integer>Vehicle_Base_HP_Array = new ArrayList<Integer>();
    ArrayList<Integer>Vehicle_Cost_Array = new ArrayList<Integer>();
    ArrayList<Integer>Vehicle_ID_Array = new ArrayList<Integer>();
    /**
     * The tapped vehicle, copied here by onItemClick so that the confirm dialog's Yes handler,
     * which runs later, can read it.
     */
    String Vehicle_Name;
    int Vehicle_Base_HP;
    int Vehicle_Cost;
    /**
     * Loaded once in onCreate, then changed in memory by pack consumption and vehicle purchase.
     * Each of those writes the new total back before restarting the activity.
     */
    int Player_Money;
    int Vehicle_ID;
    
    /**
     * Looked up in onCreate before billing setup starts, because the setup callback may hide them.
     */
    Button garage_buy_50k_button, garage_buy_125k_button, garage_buy_250k_button;
    
    // Debug tag, for logging
    static final String TAG = "IABTractorPull";

    // SKUs for the consumable money packs
    static final String SKU_50K = "tractor_50k";
    static final String SKU_125K = "tractor_125k";
    static final String SKU_250K = "tractor_250k";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after setup succeeds. A failed query only logs. Otherwise it checks the packs in
        // 50K, 125K, 250K order and starts consumption of the first one found, then returns at
        // once, so at most one pack is consumed per query. The consume listener credits it.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume any money pack that is still owned
            if (inventory.hasPurchase(SKU_50K)) {
                Log.d(TAG, "We have $50k. Consuming it.");
                mHelper.consumeAsync(inventory.getPurchase(SKU_50K), mConsumeFinishedListener);
                return;
            } else if (inventory.hasPurchase(SKU_125K)) {
                Log.d(TAG, "We have $125k. Consuming it.");
                mHelper.consumeAsync(inventory.getPurchase(SKU_125K), mConsumeFinishedListener);
                return;
            } else if (inventory.hasPurchase(SKU_250K)) {
                Log.d(TAG, "We have $250k. Consuming it.");
                mHelper.consumeAsync(inventory.getPurchase(SKU_250K), mConsumeFinishedListener);
                return;
            }

            Log.d(TAG, "Initial inventory query finished.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Receives the outcome of launchPurchaseFlow. A failure only logs. A successful purchase
        // of one of the three pack SKUs is consumed right away so the money is granted in the
        // consume listener; any other SKU is left alone.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU_50K)) {
                Log.d(TAG, "Purchase is 50K. Starting 50K consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if (purchase.getSku().equals(SKU_125K)) {
                Log.d(TAG, "Purchase is 125K. Starting 125K consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if (purchase.getSku().equals(SKU_250K)) {
                Log.d(TAG, "Purchase is 250K. Starting 250K consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
        
    };
    
    /**
     * Shared by the inventory path and the purchase path. Money is granted only here, after a
     * successful consume.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
    	public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                // successfully consumed, so we apply the effects of the item in our
                // game world's logic
                Log.d(TAG, "Consumption successful. Provisioning.");
                
                // Each pack adds its value to the in-memory total and stores it. Example: 30000
                // held plus a 125K pack gives 155000, which becomes the new Player_Money.
                if (purchase.getSku().equals(SKU_50K)) {
                	Player_Money = Player_Money + 50000;
                	mySQLiteAdapter.openToWrite();
    	            // The UPDATE has no WHERE clause, so every row of Player_Details receives the
    	            // new value.
    	            raw_sql_string = "UPDATE Player_Details SET Player_Money = " + "'" + Player_Money + "'";
    	            mySQLiteAdapter.execSQL(raw_sql_string);
    	            mySQLiteAdapter.close();
    	            Toast.makeText(context, "$50K Purchased", Toast.LENGTH_LONG).show();
    	        	Intent finish_intent = new Intent(context, GarageBuyActivity.class);
    	            finish_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	            // finish followed by startActivity reopens this screen without animation, so
    	            // onCreate reloads the money label and the lists from the database.
    	            finish();
    	         	startActivity(finish_intent);
                }
                
                if (purchase.getSku().equals(SKU_125K)) {
                	Player_Money = Player_Money + 125000;
                	mySQLiteAdapter.openToWrite();
    	            raw_sql_string = "UPDATE Player_Details SET Player_Money = " + "'" + Player_Money + "'";
    	            mySQLiteAdapter.execSQL(raw_sql_string);
    	            mySQLiteAdapter.close();
    	            Toast.makeText(context, "$125K Purchased", Toast.LENGTH_LONG).show();
    	            Intent finish_intent = new Intent(context, GarageBuyActivity.class);
    	            finish_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	            finish();
    	         	startActivity(finish_intent);
                }
                
                if (purchase.getSku().equals(SKU_250K)) {
                	Player_Money = Player_Money + 250000;
                	mySQLiteAdapter.openToWrite();
    	            raw_sql_string = "UPDATE Player_Details SET Player_Money = " + "'" + Player_Money + "'";
    	            mySQLiteAdapter.execSQL(raw_sql_string);
    	            mySQLiteAdapter.close();
    	            Toast.makeText(context, "$250K Purchased", Toast.LENGTH_LONG).show();
    	            Intent finish_intent = new Intent(context, GarageBuyActivity.class);
    	            finish_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	            finish();
    	         	startActivity(finish_intent);
                }
            }
            else {
                // When consumption fails, no money is added and the screen is not restarted.
                complain("Error while consuming: " + result);
                Toast.makeText(context, "Purchase Failed", Toast.LENGTH_LONG).show();
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Only writes to the error log; nothing is shown to the player.
     */
    void complain(String message) {
        Log.e(TAG, "**** TractorPull Error: " + message);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_garage_buy);
		

    	// Setup the garage buy list
        final ListView garage_buy_listview = (ListView)findViewById(R.id.garage_buy_list); 
        garage_buy_listview.setOnItemClickListener(this);
        
		// Get player details and set the garage buy screen values
        mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToRead();
        // Selects only unowned vehicles, in ID order, and that order fixes each vehicle's list
        // position.
        raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 0 ORDER BY Vehicle_ID ASC";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        
        // An empty result only shows a toast. moveToFirst on an empty cursor leaves isAfterLast
        // true, so the loop adds nothing and the list stays empty.
        if (cursor.getCount() == 0) {
        	Toast.makeText(getApplicationContext(), "Nothing Available For Purchase", Toast.LENGTH_LONG).show();
        }
        
        cursor.moveToFirst();        
        while (cursor.isAfterLast() == false) {
        	Vehicle_Name_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Name")));
        	// Underscores in the type become spaces for display only; the stored value is
        	// unchanged.
        	Vehicle_Type_Array.add(cursor.getString(cursor.getColumnIndex("Vehicle_Type")).replace('_', ' '));
        	Vehicle_Base_HP_Array.add(cursor.getInt(cursor.getColumnIndex("Vehicle_Base_HP")));
        	Vehicle_Cost_Array.add(cursor.getInt(cursor.getColumnIndex("Vehicle_Cost")));
        	Vehicle_ID_Array.add(cursor.getInt(cursor.getColumnIndex("Vehicle_ID")));
            cursor.moveToNext();
        }
        cursor.close();
        
        raw_sql_string = "SELECT * FROM Player_Details";
        cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        cursor.moveToFirst();
        // Reads the money from the first Player_Details row only.
        Player_Money = cursor.getInt(cursor.getColumnIndex("Player_Money"));
        cursor.close();
        // Closed before the screen is shown; the write paths reopen it with openToWrite.
        mySQLiteAdapter.close();
        
        final TextView garage_buy_money_label = (TextView)findViewById(R.id.garage_buy_money_label);
        garage_buy_money_label.setText("Money: $" + Player_Money);
        
        // Set the garage buy list as the Iconic Adapter
        garage_buy_listview.setAdapter(new IconicAdapter());
        
        // Tractor Buy Screen buttons
        garage_buy_50k_button = (Button)findViewById(R.id.garage_buy_50k_button);
        garage_buy_125k_button = (Button)findViewById(R.id.garage_buy_125k_button);
        garage_buy_250k_button = (Button)findViewById(R.id.garage_buy_250k_button);
        
        // IAP Code
        
        // Public key of the app's billing account
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // If setup fails, the three pack buttons are hidden so no purchase flow can be started
        // from them. If it succeeds, the inventory query consumes any pack still owned.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Setup failed, so hide the purchase buttons
                    Log.d(TAG,"Setup failed");
                    garage_buy_50k_button.setVisibility(View.GONE);
                    garage_buy_125k_button.setVisibility(View.GONE);
                    garage_buy_250k_button.setVisibility(View.GONE);
                }
                else {
                	Log.d(TAG, "Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });

	}
	
	/**
	 * The helper gets the result first and returns false for results it does not claim; those go
	 * to the default handling.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to IAB
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
	
	/**
	 * The three press methods differ only in the SKU they pass. All three use RC_REQUEST, the
	 * request code whose result onActivityResult hands to the helper, and all report to
	 * mPurchaseFinishedListener.
	 */
	public void buy_50k_press(View v) {
		Log.d(TAG, "Buy 50k button clicked.");

        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        Log.d(TAG, "Launching purchase flow for 50K.");
        mHelper.launchPurchaseFlow(this, SKU_50K, RC_REQUEST,
                mPurchaseFinishedListener);
	}
	
	public void buy_125k_press(View v) {
		Log.d(TAG, "Buy 125k button clicked.");

        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        Log.d(TAG, "Launching purchase flow for 125K.");
        mHelper.launchPurchaseFlow(this, SKU_125K, RC_REQUEST,
                mPurchaseFinishedListener);
	}
	
	public void buy_250k_press(View v) {
		Log.d(TAG, "Buy 250k button clicked.");

        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        Log.d(TAG, "Launching purchase flow for 250K.");
        mHelper.launchPurchaseFlow(this, SKU_250K, RC_REQUEST,
                mPurchaseFinishedListener);
	}
	
    /**
     * The null check matters because main_menu_button_press may already have disposed of mHelper
     * and cleared it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
	
	/**
	 * position indexes the parallel lists directly, because the adapter is built over
	 * Vehicle_Name_Array in the same order.
	 */
	@Override
	public void onItemClick(AdapterView<?> garage_buy_list, View view, int position, long id) {
        // Check that the incoming view is the garage_buy_list
		if (garage_buy_list.getId() == R.id.garage_buy_list) {
			
			Vehicle_Name = Vehicle_Name_Array.get(position);
			Vehicle_ID = Vehicle_ID_Array.get(position);
			Vehicle_Base_HP = Vehicle_Base_HP_Array.get(position);
			Vehicle_Cost = Vehicle_Cost_Array.get(position);
	        
			confirm_dialog_builder = new AlertDialog.Builder(GarageBuyActivity.this);
			confirm_dialog_builder.setTitle("Confirm Purchase");
			confirm_dialog_builder.setMessage("Are you sure you want to purchase: " + Vehicle_Name + " for $" + Vehicle_Cost);
			final Activity activity = this;
			
			confirm_dialog_builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                	
                	// Deducts the money, marks the vehicle owned and saves the total in one write
                	// session. The restart then drops the vehicle from this list, because the
                	// query selects only Owned = 0.
                	Player_Money = Player_Money - Vehicle_Cost;
                	mySQLiteAdapter.openToWrite();
    	            raw_sql_string = "UPDATE Vehicle_Details SET Owned = 1 WHERE Vehicle_ID = " + "'" + Vehicle_ID + "'";
    	            mySQLiteAdapter.execSQL(raw_sql_string);
    	            
    	            // Save the player money amount to the database
    	            raw_sql_string = "UPDATE Player_Details SET Player_Money = " + "'" + Player_Money + "'";
    	            mySQLiteAdapter.execSQL(raw_sql_string);
    	            mySQLiteAdapter.close();
                	
    	            Toast.makeText(getApplicationContext(), Vehicle_Name + " Purchased", Toast.LENGTH_SHORT).show();
    	            
    	            Intent finish_intent = new Intent(activity, GarageBuyActivity.class);
    	            finish_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
       	            finish();
       	         	startActivity(finish_intent);
                }
			});
			
			confirm_dialog_builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                     dialog.cancel();
                }
			});
			AlertDialog confirm_dialog = confirm_dialog_builder.create();
			
	        // The dialog is built on every tap but shown only when the money covers the cost.
	        // Equality counts: 25000 held buys a 25000 vehicle and leaves 0, while 20000 held gets
	        // the toast instead.
	        if (Player_Money >= Vehicle_Cost) {
	        	confirm_dialog.show();
	        } else {
	        	Toast.makeText(getApplicationContext(), "Not enough money to purchase: " + Vehicle_Name, Toast.LENGTH_SHORT).show();
	        }	
		}		
	}
	
    public void main_menu_button_press(View v) {
    	// Dispose of the mHelper (for IAP)
    	if (mHelper != null) {
            mHelper.dispose();
            // Cleared to null so that onDestroy later skips a second dispose.
            mHelper = null;
        }
        
    	// Start the main menu intent
    	Intent main_menu_intent = new Intent(this, MainActivity.class);
    	main_menu_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(main_menu_intent);
    }
	
	/**
	 * The base ArrayAdapter fills label1 with the vehicle name. getView adds the icon and a
	 * three-line detail label, taken from the other lists at the same position.
	 */
	class IconicAdapter extends ArrayAdapter<String> {

		IconicAdapter() {
			super(GarageBuyActivity.this, R.layout.garage_buy_row, R.id.garage_buy_row_label1, Vehicle_Name_Array);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row=super.getView(position, convertView, parent);
			
			ImageView icon=(ImageView)row.findViewById(R.id.garage_buy_row_icon);
			// Example: Vehicle_ID 7 looks up the drawable named icon_7 in this app's package.
			String uri = "icon_" + Integer.toString(Vehicle_ID_Array.get(position));
			int imageResource = getContext().getResources().getIdentifier(uri, "drawable", getPackageName());
			
			// getIdentifier returns 0 when no drawable has that name, and then the icon is cleared.
			if (imageResource != 0) {
				icon.setImageResource(imageResource);
			} else {
				icon.setImageDrawable(null);
			}
			
			TextView row_label2 = (TextView) row.findViewById(R.id.garage_buy_row_label2);
			// Example output: the type on the first line, then "Base HP: 400", then "Cost: $25000"
			// on separate lines.
			row_label2.setText(Vehicle_Type_Array.get(position) + "\nBase HP: " + Vehicle_Base_HP_Array.get(position).toString() + "\nCost: $" + Vehicle_Cost_Array.get(position).toString());
			
			return(row);
		}
	}
}
