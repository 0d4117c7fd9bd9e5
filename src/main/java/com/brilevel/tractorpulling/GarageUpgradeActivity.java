/*
 * Shows the upgrade screen for one owned vehicle, chosen by the Vehicle_ID extra. onCreate loads
 * the player's money and that vehicle's database row, then builds a table row for each part with a
 * level bar, the next upgrade's price and a Buy button. onClick tells the buttons apart by tag. It
 * charges the money, raises the level by 20, writes both back and refreshes the labels. The level,
 * cost and money fields are shared by these methods and must stay in step with the database;
 * onResume re-reads the money, and selling credits the vehicle's cost and clears its owned flag.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Registered as the click listener for each Buy button built in onCreate, so every purchase press
 * ends up in onClick below.
 */
public class GarageUpgradeActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Vehicle_ID comes from the launching intent and stays 0 when no extras arrive. Player_Money
	 * is the in-memory balance that each purchase checks and lowers before writing it back.
	 */
	int Vehicle_ID, Player_Money;
    /**
     * The part rows are built in code rather than in the layout, so these fields are onClick's
     * only handles on them. The turbo and blower ones stay null unless the matching Has_ flag is
     * 1.
     */
    TableRow table_row_engine, table_row_turbo, table_row_blower, table_row_trans, table_row_fuel, table_row_tread;
    /**
     * garage_hp_text and player_money_text are layout views found in onCreate; the part and cost
     * labels are created per row.
     */
    TextView tv_part_engine, tv_part_turbo, tv_part_blower, tv_part_trans, tv_part_fuel, tv_part_tread, 
    	tv_cost_engine, tv_cost_turbo, tv_cost_blower, tv_cost_trans, tv_cost_fuel, tv_cost_tread, garage_vehicle_name, 
    	garage_hp_text, player_money_text;
    ProgressBar pb_engine, pb_turbo, pb_blower, pb_trans, pb_fuel, pb_tread;
    ImageView garage_vehicle_image;
    Button b_buy_engine, b_buy_turbo, b_buy_blower, b_buy_trans, b_buy_fuel, b_buy_tread;
    /**
     * Levels move in steps of 20, and a part counts as maxed only when its level equals exactly
     * 100. Each *_Upgrade_Cost holds the price of the next step; it is computed in onCreate and
     * recomputed from the raised level after each purchase.
     */
    int Engine_Level, Turbo_Level, Blower_Level, Trans_Level, Fuel_Level, Tread_Level, 
    	Engine_Upgrade_Cost, Turbo_Upgrade_Cost, Blower_Upgrade_Cost, Trans_Upgrade_Cost, Fuel_Upgrade_Cost, Tread_Upgrade_Cost, 
    	Engine_Base_Cost, Turbo_Base_Cost, Blower_Base_Cost, Trans_Base_Cost, Fuel_Base_Cost, Tread_Base_Cost, 
    	Vehicle_Base_HP, Engine_Base_HP, Turbo_Base_HP, Blower_Base_HP, Trans_Base_HP, Fuel_Base_HP, Tread_Base_Num,
    	Vehicle_Cost, Has_Turbo_Upgrade, Has_Blower_Upgrade, Total_HP;
    /**
     * Vehicle_Name is shown in the header and in the sale prompt.
     */
    String Vehicle_Name, Vehicle_Type;
    /**
     * The adapter is opened in read or write mode around each batch of statements and closed again
     * right after, rather than held open.
     */
    private SQLiteAdapter mySQLiteAdapter;
    /**
     * Shared buffer for the SQL text built in each method; it is only meaningful right after it is
     * assigned.
     */
    String raw_sql_string;
    
    /**
     * Order matters here: the window feature is requested before setContentView, and every
     * database field is loaded before any cost, HP value or row is built from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called, so these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_garage_upgrade);
        
        // Without extras Vehicle_ID keeps its default 0, and the vehicle query below then looks up
        // ID 0.
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
          Vehicle_ID = extras.getInt("Vehicle_ID");
        }
        
        mySQLiteAdapter = new SQLiteAdapter(this);
        // Read mode is enough for the two SELECTs; the adapter is closed once both cursors are
        // consumed.
        mySQLiteAdapter.openToRead();
        raw_sql_string = "SELECT * FROM Player_Details";
        // Only the first Player_Details row is read. The getInt after moveToFirst assumes at least
        // one row exists.
        Cursor player_cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        player_cursor.moveToFirst();
        Player_Money = player_cursor.getInt(player_cursor.getColumnIndex("Player_Money"));
        player_cursor.close();
        // The vehicle must be both owned and match the ID, and every field below comes from this
        // single row, so the reads assume the query matched.
        raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 1 AND Vehicle_ID = '"+Vehicle_ID+"'";
        Cursor vehicle_cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
        vehicle_cursor.moveToFirst();
        Vehicle_Name = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("Vehicle_Name"));
        Vehicle_Type = vehicle_cursor.getString(vehicle_cursor.getColumnIndex("Vehicle_Type"));
        // Vehicle_Cost is the amount the sale dialog credits back to the player.
        Vehicle_Cost = vehicle_cursor.getInt(vehicle_cursor.getColumnIndex("Vehicle_Cost"));
        // The Has_ flags are compared with 1 to decide whether the turbo and blower rows are
        // built.
        Has_Turbo_Upgrade = vehicle_cursor.getInt(vehicle_cursor.getColumnIndex("Has_Turbo_Upgrade"));
        Has_Blower_Upgrade = vehicle_cursor.getInt(vehicle_cursor.getColumnIndex("Has_Blower_Upgrade"));
        Vehicle_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Vehicle_Base_HP"));	
        // Each part's base HP is scaled by that part's level in the Total_HP formula below.
        Engine_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Engine_Base_HP"));
        Turbo_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Turbo_Base_HP"));
        Blower_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Blower_Base_HP"));
        Trans_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Trans_Base_HP"));
        Fuel_Base_HP = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Fuel_Base_HP"));
        Tread_Base_Num = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Tread_Base_Num"));
        // Stored levels become each bar's progress and drive both price and HP.
        Engine_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Engine_Level"));
        Turbo_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Turbo_Level"));
        Blower_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Blower_Level"));
        Trans_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Trans_Level"));
        Fuel_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Fuel_Level"));
        Tread_Level = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Tread_Level"));
        // Base costs are the price of the first step, and every later step adds a multiple of
        // them.
        Engine_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Engine_Base_Cost"));	
        Turbo_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Turbo_Base_Cost"));
        Blower_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Blower_Base_Cost"));
        Trans_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Trans_Base_Cost"));
        Fuel_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Fuel_Base_Cost"));
        Tread_Base_Cost = vehicle_cursor.getInt(vehicle_cursor
				.getColumnIndex("Tread_Base_Cost"));
        // All needed values now sit in fields, so the database is closed before any view work
        // starts.
        vehicle_cursor.close();
        mySQLiteAdapter.close();
        
        // Looks up a drawable named icon_ followed by the ID, such as icon_7 for vehicle 7.
        // getIdentifier returns 0 when no such drawable exists, and the layout's default image is
        // then kept.
        int Icon_Identifier = getResources().getIdentifier("icon_"+Integer.toString(Vehicle_ID), "drawable", getPackageName());
        garage_vehicle_image = (ImageView)findViewById(R.id.garage_vehicle_image);
        if (Icon_Identifier != 0){
              garage_vehicle_image.setImageResource(Icon_Identifier);
         }
        garage_vehicle_name = (TextView)findViewById(R.id.garage_vehicle_name);
        garage_vehicle_name.setText(Vehicle_Name);
        // Each part adds level/100*5 times its base HP, so a level of 100 adds five times that
        // base. Example: Vehicle_Base_HP 100, Engine_Level 20, Engine_Base_HP 50 and all other
        // levels 0 give 100 + 0.2*5*50 = 150. The float casts keep level/100 from dropping to 0
        // under integer division, and the int cast truncates any fraction. Tread level has no term
        // here.
        Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
        garage_hp_text = (TextView)findViewById(R.id.garage_hp_text);
        garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
        player_money_text = (TextView)findViewById(R.id.player_money_text);
        player_money_text.setText("Money: $"+Player_Money);
        // Part rows are appended to this table in a fixed order: engine, optional turbo, optional
        // blower, transmission, fuel, tread.
        TableLayout garage_table_layout = (TableLayout)findViewById(R.id.garage_table_layout);
        // The next-step price is base cost times (1 + level/100*5). Example: a base of 1000 at
        // level 40 gives 0.4*5*1000 + 1000 = 3000; at level 0 it is the base cost itself.
        Engine_Upgrade_Cost = (int)((((float)Engine_Level/100)*5)*Engine_Base_Cost+Engine_Base_Cost);
    	table_row_engine = new TableRow(this);
        tv_part_engine = new TextView(this);
        // The horizontal style gives a determinate bar whose default maximum is 100, the same
        // range as the level, so the level can be set as progress directly.
        pb_engine = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        tv_cost_engine = new TextView(this);
        b_buy_engine = new Button(this, null, android.R.attr.buttonStyleSmall);
        table_row_engine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        table_row_engine.setGravity(Gravity.CENTER);
        tv_part_engine.setText("Engine");
        tv_part_engine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_part_engine.setGravity(Gravity.CENTER);
        tv_part_engine.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        pb_engine.setTag("pb_engine");
        pb_engine.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_cost_engine.setText("$"+Engine_Upgrade_Cost);
        tv_cost_engine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_cost_engine.setGravity(Gravity.CENTER);
        tv_cost_engine.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        // onClick compares against this exact tag; if it changes here but not in the matching
        // branch there, the button does nothing.
        b_buy_engine.setTag("b_engine_buy");
        b_buy_engine.setText("Buy");
        b_buy_engine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        b_buy_engine.setGravity(Gravity.CENTER);
        b_buy_engine.setOnClickListener(this);
        // A part already at 100 starts with its button disabled and MAXED in place of a price, so
        // no further purchase is possible from this screen.
        if (Engine_Level==100){
        	b_buy_engine.setEnabled(false);
        	tv_cost_engine.setText("MAXED");
        }
        // The order of the added cells sets the column order shared by all rows: name, bar, price,
        // button.
        table_row_engine.addView(tv_part_engine);
        table_row_engine.addView(pb_engine);
        table_row_engine.addView(tv_cost_engine);
        table_row_engine.addView(b_buy_engine);
        garage_table_layout.addView(table_row_engine, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        pb_engine.setProgress(Engine_Level);
        
        // Turbo and blower rows exist only when the vehicle row flags them with 1. Otherwise their
        // views and cost are never set, and no button of theirs can reach onClick.
        if (Has_Turbo_Upgrade == 1){
        	Turbo_Upgrade_Cost = (int)((((float)Turbo_Level/100)*5)*Turbo_Base_Cost+Turbo_Base_Cost);
        	table_row_turbo = new TableRow(this);
            tv_part_turbo = new TextView(this);
            pb_turbo = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            tv_cost_turbo = new TextView(this);
            b_buy_turbo = new Button(this, null, android.R.attr.buttonStyleSmall);
            table_row_turbo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            table_row_turbo.setGravity(Gravity.CENTER);
            tv_part_turbo.setText("Turbocharger");
            tv_part_turbo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            tv_part_turbo.setGravity(Gravity.CENTER);
            tv_part_turbo.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            pb_turbo.setTag("pb_turbo");
            pb_turbo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv_cost_turbo.setText("$"+Turbo_Upgrade_Cost);
            tv_cost_turbo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            tv_cost_turbo.setGravity(Gravity.CENTER);
            tv_cost_turbo.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            b_buy_turbo.setTag("b_turbo_buy");
            b_buy_turbo.setText("Buy");
            b_buy_turbo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            b_buy_turbo.setGravity(Gravity.CENTER);
            b_buy_turbo.setOnClickListener(this);
            if (Turbo_Level==100){
            	b_buy_turbo.setEnabled(false);
            	tv_cost_turbo.setText("MAXED");
            }
            table_row_turbo.addView(tv_part_turbo);
            table_row_turbo.addView(pb_turbo);
            table_row_turbo.addView(tv_cost_turbo);
            table_row_turbo.addView(b_buy_turbo);
            garage_table_layout.addView(table_row_turbo, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            pb_turbo.setProgress(Turbo_Level);
        }
        
        // Built the same way as the turbo row, gated by Has_Blower_Upgrade.
        if (Has_Blower_Upgrade == 1){
        	Blower_Upgrade_Cost = (int)((((float)Blower_Level/100)*5)*Blower_Base_Cost+Blower_Base_Cost);
        	table_row_blower = new TableRow(this);
            tv_part_blower = new TextView(this);
            pb_blower = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            tv_cost_blower = new TextView(this);
            b_buy_blower = new Button(this, null, android.R.attr.buttonStyleSmall);
            table_row_blower.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            table_row_blower.setGravity(Gravity.CENTER);
            tv_part_blower.setText("Blower");
            tv_part_blower.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            tv_part_blower.setGravity(Gravity.CENTER);
            tv_part_blower.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            pb_blower.setTag("pb_blower");
            pb_blower.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv_cost_blower.setText("$"+Blower_Upgrade_Cost);
            tv_cost_blower.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            tv_cost_blower.setGravity(Gravity.CENTER);
            tv_cost_blower.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            b_buy_blower.setTag("b_blower_buy");
            b_buy_blower.setText("Buy");
            b_buy_blower.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            b_buy_blower.setGravity(Gravity.CENTER);
            b_buy_blower.setOnClickListener(this);
            if (Blower_Level==100){
            	b_buy_blower.setEnabled(false);
            	tv_cost_blower.setText("MAXED");
            }
            table_row_blower.addView(tv_part_blower);
            table_row_blower.addView(pb_blower);
            table_row_blower.addView(tv_cost_blower);
            table_row_blower.addView(b_buy_blower);
            garage_table_layout.addView(table_row_blower, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            pb_blower.setProgress(Blower_Level);
        }

        // Transmission, fuel and tread rows are always built, with the same cost formula and row
        // layout as the engine.
        Trans_Upgrade_Cost = (int)((((float)Trans_Level/100)*5)*Trans_Base_Cost+Trans_Base_Cost);
    	table_row_trans = new TableRow(this);
        tv_part_trans = new TextView(this);
        pb_trans = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        tv_cost_trans = new TextView(this);
        b_buy_trans = new Button(this, null, android.R.attr.buttonStyleSmall);
        table_row_trans.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        table_row_trans.setGravity(Gravity.CENTER);
        tv_part_trans.setText("Transmission");
        tv_part_trans.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_part_trans.setGravity(Gravity.CENTER);
        tv_part_trans.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        pb_trans.setTag("pb_trans");
        pb_trans.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_cost_trans.setText("$"+Trans_Upgrade_Cost);
        tv_cost_trans.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_cost_trans.setGravity(Gravity.CENTER);
        tv_cost_trans.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        b_buy_trans.setTag("b_trans_buy");
        b_buy_trans.setText("Buy");
        b_buy_trans.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        b_buy_trans.setGravity(Gravity.CENTER);
        b_buy_trans.setOnClickListener(this);
        if (Trans_Level==100){
        	b_buy_trans.setEnabled(false);
        	tv_cost_trans.setText("MAXED");
        }
        table_row_trans.addView(tv_part_trans);
        table_row_trans.addView(pb_trans);
        table_row_trans.addView(tv_cost_trans);
        table_row_trans.addView(b_buy_trans);
        garage_table_layout.addView(table_row_trans, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        pb_trans.setProgress(Trans_Level);
        
        Fuel_Upgrade_Cost = (int)((((float)Fuel_Level/100)*5)*Fuel_Base_Cost+Fuel_Base_Cost);
    	table_row_fuel = new TableRow(this);
        tv_part_fuel = new TextView(this);
        pb_fuel = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        tv_cost_fuel = new TextView(this);
        b_buy_fuel = new Button(this, null, android.R.attr.buttonStyleSmall);
        table_row_fuel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        table_row_fuel.setGravity(Gravity.CENTER);
        tv_part_fuel.setText("Fuel");
        tv_part_fuel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_part_fuel.setGravity(Gravity.CENTER);
        tv_part_fuel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        pb_fuel.setTag("pb_fuel");
        pb_fuel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_cost_fuel.setText("$"+Fuel_Upgrade_Cost);
        tv_cost_fuel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_cost_fuel.setGravity(Gravity.CENTER);
        tv_cost_fuel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        b_buy_fuel.setTag("b_fuel_buy");
        b_buy_fuel.setText("Buy");
        b_buy_fuel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        b_buy_fuel.setGravity(Gravity.CENTER);
        b_buy_fuel.setOnClickListener(this);
        if (Fuel_Level==100){
        	b_buy_fuel.setEnabled(false);
        	tv_cost_fuel.setText("MAXED");
        }
        table_row_fuel.addView(tv_part_fuel);
        table_row_fuel.addView(pb_fuel);
        table_row_fuel.addView(tv_cost_fuel);
        table_row_fuel.addView(b_buy_fuel);
        garage_table_layout.addView(table_row_fuel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        pb_fuel.setProgress(Fuel_Level);
        
        // Tread level sets only this price and its bar; it does not change Total_HP.
        Tread_Upgrade_Cost = (int)((((float)Tread_Level/100)*5)*Tread_Base_Cost+Tread_Base_Cost);
        table_row_tread = new TableRow(this);
        tv_part_tread = new TextView(this);
        pb_tread = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        tv_cost_tread = new TextView(this);
        b_buy_tread = new Button(this, null, android.R.attr.buttonStyleSmall);
        table_row_tread.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        table_row_tread.setGravity(Gravity.CENTER);
        tv_part_tread.setText("Tread");
        tv_part_tread.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_part_tread.setGravity(Gravity.CENTER);
        tv_part_tread.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        pb_tread.setTag("pb_tread");
        pb_tread.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_cost_tread.setText("$"+Tread_Upgrade_Cost);
        tv_cost_tread.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tv_cost_tread.setGravity(Gravity.CENTER);
        tv_cost_tread.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        b_buy_tread.setTag("b_tread_buy");
        b_buy_tread.setText("Buy");
        b_buy_tread.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        b_buy_tread.setGravity(Gravity.CENTER);
        b_buy_tread.setOnClickListener(this);
        if (Tread_Level==100){
        	b_buy_tread.setEnabled(false);
        	tv_cost_tread.setText("MAXED");
        }
        table_row_tread.addView(tv_part_tread);
        table_row_tread.addView(pb_tread);
        table_row_tread.addView(tv_cost_tread);
        table_row_tread.addView(b_buy_tread);
        garage_table_layout.addView(table_row_tread, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        pb_tread.setProgress(Tread_Level);
    }
    
    /**
     * Money may have changed on another screen while this one stayed on the back stack, so the
     * balance that purchases and the sale start from is read again whenever it comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display the balance is read a
        // second time; the adapter is closed as soon as the value is taken.
        mySQLiteAdapter.openToRead();
        Cursor player_cursor = mySQLiteAdapter.rawQuery("SELECT * FROM Player_Details", null);
        player_cursor.moveToFirst();
        Player_Money = player_cursor.getInt(player_cursor.getColumnIndex("Player_Money"));
        player_cursor.close();
        mySQLiteAdapter.close();
        // Only the money label is refreshed here; part prices and levels keep the values set in
        // onCreate and onClick.
        player_money_text.setText("Money: $"+Player_Money);
    }
    
    /**
     * Each branch keeps the same order: check the balance against the stored price, subtract it,
     * raise the level by 20, compute the next price from the raised level, save level and money,
     * then refresh HP, money, bar and price. If the check fails, nothing changes and a short toast
     * is shown.
     */
    public void onClick(View v) {
	    // The tag string was attached in onCreate; a view without a tag yields null and matches no
	    // branch.
	    String tag = (String) v.getTag();
	    if (tag == "b_engine_buy"){
	    	// Equal money is enough: with 500 in hand and a price of 500, the purchase goes
	    	// through and leaves 0.
	    	if (Player_Money >= Engine_Upgrade_Cost){
	    		Player_Money = Player_Money - Engine_Upgrade_Cost;
	    		Engine_Level = Engine_Level + 20;
	    		// Computed after the level rises, so the label shows the price of the following
	    		// step. For example, with base 1000 a move from 20 to 40 raises the price from
	    		// 2000 to 3000.
	    		Engine_Upgrade_Cost = (int)((((float)Engine_Level/100)*5)*Engine_Base_Cost+Engine_Base_Cost);
	    		mySQLiteAdapter.openToWrite();
	    		// Only this vehicle's owned row gets the new level; the level is written before
	    		// the money.
	    		raw_sql_string = "UPDATE Vehicle_Details SET Engine_Level = '"+Engine_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		// This UPDATE has no WHERE clause, so every Player_Details row is given the new
	    		// balance.
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    // Same formula as in onCreate, so the header reflects the raised level.
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
        		pb_engine.setProgress(Engine_Level);
        		tv_cost_engine.setText("$"+Engine_Upgrade_Cost);
        		// Reaching exactly 100 disables the button and replaces the new price with MAXED.
        		if (Engine_Level==100){
        			b_buy_engine.setEnabled(false);
        			tv_cost_engine.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Engine Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (tag == "b_turbo_buy"){
	    	if (Player_Money >= Turbo_Upgrade_Cost){
	    		Player_Money = Player_Money - Turbo_Upgrade_Cost;
	    		// A turbo press can only arrive when its row was built, so the turbo views used
	    		// below exist here.
	    		Turbo_Level = Turbo_Level + 20;
	    		Turbo_Upgrade_Cost = (int)((((float)Turbo_Level/100)*5)*Turbo_Base_Cost+Turbo_Base_Cost);
	    		mySQLiteAdapter.openToWrite();	
	    		raw_sql_string = "UPDATE Vehicle_Details SET Turbo_Level = '"+Turbo_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
	    	    pb_turbo.setProgress(Turbo_Level);
        		tv_cost_turbo.setText("$"+Turbo_Upgrade_Cost);
        		if (Turbo_Level==100){
        			b_buy_turbo.setEnabled(false);
        			tv_cost_turbo.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Turbo Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (tag == "b_blower_buy"){
	    	if (Player_Money >= Blower_Upgrade_Cost){
	    		Player_Money = Player_Money - Blower_Upgrade_Cost;
	    		// As with turbo, blower views exist only because the row was built from the flag.
	    		Blower_Level = Blower_Level + 20;
	    		Blower_Upgrade_Cost = (int)((((float)Blower_Level/100)*5)*Blower_Base_Cost+Blower_Base_Cost);	
	    		mySQLiteAdapter.openToWrite();
	    		raw_sql_string = "UPDATE Vehicle_Details SET Blower_Level = '"+Blower_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
	    	    pb_blower.setProgress(Blower_Level);
        		tv_cost_blower.setText("$"+Blower_Upgrade_Cost);
        		if (Blower_Level==100){
        			b_buy_blower.setEnabled(false);
        			tv_cost_blower.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Blower Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (tag == "b_trans_buy"){
	    	if (Player_Money >= Trans_Upgrade_Cost){
	    		Player_Money = Player_Money - Trans_Upgrade_Cost;
	    		// Transmission level feeds Total_HP through Trans_Base_HP.
	    		Trans_Level = Trans_Level + 20;
	    		Trans_Upgrade_Cost = (int)((((float)Trans_Level/100)*5)*Trans_Base_Cost+Trans_Base_Cost);
	    		mySQLiteAdapter.openToWrite();
	    		raw_sql_string = "UPDATE Vehicle_Details SET Trans_Level = '"+Trans_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
	    	    pb_trans.setProgress(Trans_Level);
        		tv_cost_trans.setText("$"+Trans_Upgrade_Cost);
        		if (Trans_Level==100){
        			b_buy_trans.setEnabled(false);
        			tv_cost_trans.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Transmission Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (tag == "b_fuel_buy"){
	    	if (Player_Money >= Fuel_Upgrade_Cost){
	    		Player_Money = Player_Money - Fuel_Upgrade_Cost;
	    		// Fuel level feeds Total_HP through Fuel_Base_HP.
	    		Fuel_Level = Fuel_Level + 20;
	    		Fuel_Upgrade_Cost = (int)((((float)Fuel_Level/100)*5)*Fuel_Base_Cost+Fuel_Base_Cost);
	    		mySQLiteAdapter.openToWrite();
	    		raw_sql_string = "UPDATE Vehicle_Details SET Fuel_Level = '"+Fuel_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
	    	    pb_fuel.setProgress(Fuel_Level);
        		tv_cost_fuel.setText("$"+Fuel_Upgrade_Cost);
        		if (Fuel_Level==100){
        			b_buy_fuel.setEnabled(false);
        			tv_cost_fuel.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Fuel System Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	    else if (tag == "b_tread_buy"){
	    	if (Player_Money >= Tread_Upgrade_Cost){
	    		Player_Money = Player_Money - Tread_Upgrade_Cost;
	    		// A tread purchase changes money, level and price, but Total_HP stays the same
	    		// because the formula has no tread term.
	    		Tread_Level = Tread_Level + 20;
	    		Tread_Upgrade_Cost = (int)((((float)Tread_Level/100)*5)*Tread_Base_Cost+Tread_Base_Cost);
	    		mySQLiteAdapter.openToWrite();
	    		raw_sql_string = "UPDATE Vehicle_Details SET Tread_Level = '"+Tread_Level+"' WHERE Owned = '1' AND Vehicle_ID = '"+Vehicle_ID+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
	    		mySQLiteAdapter.close();
	    	    Total_HP = (int) (Vehicle_Base_HP + (((((float)Engine_Level/100)*5)*Engine_Base_HP) + ((((float)Turbo_Level/100)*5)*Turbo_Base_HP) 
				+ ((((float)Blower_Level/100)*5)*Blower_Base_HP) + ((((float)Trans_Level/100)*5)*Trans_Base_HP) 
				+ ((((float)Fuel_Level/100)*5)*Fuel_Base_HP)));
	    	    garage_hp_text.setText("Base HP: "+Vehicle_Base_HP+"    Total HP: "+Total_HP);
	    	    player_money_text.setText("Money: $"+Player_Money);
	    	    pb_tread.setProgress(Tread_Level);
        		tv_cost_tread.setText("$"+Tread_Upgrade_Cost);
        		if (Tread_Level==100){
        			b_buy_tread.setEnabled(false);
        			tv_cost_tread.setText("MAXED");
        		}
	    	}
	    	else{
	    		Toast.makeText(this, "Not Enough Money For Tread Upgrade", Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
    
    /**
     * The View parameter gives this handler the signature a layout's onClick attribute needs; the
     * view itself is not used. The handler starts the screen without a transition and does not
     * finish this activity.
     */
    public void main_menu_button_press(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
    
    /**
     * The model screen is started with the same Vehicle_ID extra that this screen received.
     */
    public void view_model_button_press(View view) {
		Intent intent = new Intent(this, ViewModelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("Vehicle_ID", Vehicle_ID);
		startActivity(intent);
	}
    
    /**
     * This screen is not finished here, so returning to it goes through onResume and refreshes the
     * balance.
     */
    public void garage_button_press(View view) {
		Intent intent = new Intent(this, GarageSelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
    
    /**
     * Asks for confirmation first; the sale only happens in the positive button's listener.
     */
    public void sell_vehicle_press(View view) {
    	// Inside the anonymous listeners, this refers to the listener, so the activity is captured
    	// here for the Toast and Intent.
    	final Context activity = this;
    	new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Sell Vehicle")
        .setMessage("Are you sure you want to sell "+Vehicle_Name+" for $"+Integer.toString(Vehicle_Cost)+"?")
        .setPositiveButton("Sell", new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int id)
	        {
        		// The in-memory balance is raised before the write so the UPDATE stores the sum.
        		// For example, 2000 in hand plus a Vehicle_Cost of 5000 stores 7000.
        		Player_Money = Player_Money + Vehicle_Cost;
 	    		mySQLiteAdapter.openToWrite();
	    		raw_sql_string = "UPDATE Player_Details SET Player_Money = '"+Player_Money+"'";
	    		mySQLiteAdapter.execSQL(raw_sql_string);
        		// Clears the owned flag by Vehicle_ID alone; the upgrade levels in the row are
        		// left as they were.
        		raw_sql_string = "UPDATE Vehicle_Details SET Owned = '0' WHERE Vehicle_ID = '"+Vehicle_ID+"'";
        		mySQLiteAdapter.execSQL(raw_sql_string);
        		mySQLiteAdapter.close();
        		Toast.makeText(activity, "Vehicle Sold", Toast.LENGTH_LONG).show();	
        		dialog.cancel();	
        		Intent intent = new Intent(activity, GarageSelectActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        		startActivity(intent);
        		// finish() takes this screen off the back stack, so Back cannot return to the
        		// upgrade page of a vehicle that is no longer owned.
        		finish();
	        }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int id)
            {
        		// Cancel only closes the dialog; nothing is written.
        		dialog.cancel();
            }
        })
        .show();
	}
}
