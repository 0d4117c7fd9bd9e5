/*
 * Shows the result screen for a finished pull. onCreate reads the player's distance, weight,
 * place, payout, the five other entrants' results and the recorded telemetry lists from the
 * launching Intent's extras. It then fills a six-row leaderboard, putting the player's row at
 * their place and showing it bold. The button handlers reuse fields that onCreate set: the
 * telemetry lists go on to the plot screen, and the class and level names go to the location list.
 * The Back key is consumed, so the user leaves only through those buttons.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

public class PullReviewActivity extends Activity {

    int distance;
    int weight;
    /**
     * One-based finishing rank of the player. The values 1 to 5 choose the matching leaderboard
     * row, and any other value, including 0 when there are no extras, puts the player in the sixth
     * row.
     */
    int place;
    /**
     * Read only in the sixth-row branch of onCreate, where the value "oob" replaces the player's
     * distance with "DQ".
     */
    String pull_end_reason;

    String Location_Name;
    String Class_Name;
    String Profile_Name;
    String Level_Name;

    /**
     * Shown with a dollar prefix; for example a payout of 250 appears as "$250".
     */
    int Payout;

    /**
     * The empty lists set here last only when the Intent has no extras. Otherwise
     * Bundle.getIntegerArrayList replaces each one, and that call returns null for a key that is
     * absent. The lists are never read on this screen; they are only passed on by pull_plot_press.
     */
    ArrayList<Integer> time_arr = new ArrayList<Integer>();
    ArrayList<Integer> rpm_arr = new ArrayList<Integer>();
    ArrayList<Integer> boost_arr = new ArrayList<Integer>();
    ArrayList<Integer> acc_arr = new ArrayList<Integer>();
    ArrayList<Integer> vel_arr = new ArrayList<Integer>();
    ArrayList<Integer> dist_arr = new ArrayList<Integer>();

    TextView pull_review_level_title;
    TextView pull_review_won_money_amount;
    TextView pull_review_cur_weight_lbs;
    TextView pull_review_distance_ft;

    TextView pull_review_distance_1st;
    TextView pull_review_distance_2nd;
    TextView pull_review_distance_3rd;
    TextView pull_review_distance_4th;
    TextView pull_review_distance_5th;
    TextView pull_review_distance_6th;

    TextView pull_review_name_1st;
    TextView pull_review_name_2nd;
    TextView pull_review_name_3rd;
    TextView pull_review_name_4th;
    TextView pull_review_name_5th;
    TextView pull_review_name_6th;

    /**
     * The other five entrants in finishing order, without the player. Each leaderboard branch
     * reads indexes 0 to 4, so both lists need at least five entries, and the two lists must line
     * up index by index so that each name matches its distance.
     */
    ArrayList<Integer> competition_distances = new ArrayList<Integer>();
    ArrayList<String> competition_names = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, or Android throws.
        // Fullscreen and keep-screen-on change only the window, not the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_pull_review);

        Bundle extras = getIntent().getExtras();
        // When there are no extras, the int fields stay 0, the strings stay null, and the lists
        // keep their empty initial values.
        if(extras !=null)
        {
            distance = extras.getInt("distance");
            weight = extras.getInt("weight");
            place = extras.getInt("place");
            Payout = extras.getInt("Payout");
            pull_end_reason = extras.getString("pull_end_reason");

            competition_distances = extras.getIntegerArrayList("competition_distances");
            competition_names = extras.getStringArrayList("competition_names");

            Location_Name = extras.getString("Location_Name");
            Class_Name = extras.getString("Class_Name");
            Profile_Name = extras.getString("Profile_Name");
            Level_Name = extras.getString("Level_Name");

            time_arr = extras.getIntegerArrayList("time_arr");
            rpm_arr = extras.getIntegerArrayList("rpm_arr");
            boost_arr = extras.getIntegerArrayList("boost_arr");
            acc_arr = extras.getIntegerArrayList("acc_arr");
            vel_arr = extras.getIntegerArrayList("vel_arr");
            dist_arr = extras.getIntegerArrayList("dist_arr");

        }

        pull_review_level_title = (TextView) findViewById(R.id.pull_review_level_title);
        pull_review_won_money_amount = (TextView) findViewById(R.id.pull_review_won_money_amount);
        pull_review_cur_weight_lbs = (TextView) findViewById(R.id.pull_review_cur_weight_lbs);
        pull_review_distance_ft = (TextView) findViewById(R.id.pull_review_distance_ft);

        pull_review_distance_1st = (TextView) findViewById(R.id.pull_review_distance_1st);
        pull_review_distance_2nd = (TextView) findViewById(R.id.pull_review_distance_2nd);
        pull_review_distance_3rd = (TextView) findViewById(R.id.pull_review_distance_3rd);
        pull_review_distance_4th = (TextView) findViewById(R.id.pull_review_distance_4th);
        pull_review_distance_5th = (TextView) findViewById(R.id.pull_review_distance_5th);
        pull_review_distance_6th = (TextView) findViewById(R.id.pull_review_distance_6th);

        pull_review_name_1st = (TextView) findViewById(R.id.pull_review_name_1st);
        pull_review_name_2nd = (TextView) findViewById(R.id.pull_review_name_2nd);
        pull_review_name_3rd = (TextView) findViewById(R.id.pull_review_name_3rd);
        pull_review_name_4th = (TextView) findViewById(R.id.pull_review_name_4th);
        pull_review_name_5th = (TextView) findViewById(R.id.pull_review_name_5th);
        pull_review_name_6th = (TextView) findViewById(R.id.pull_review_name_6th);

        pull_review_level_title.setText(Level_Name);
        pull_review_won_money_amount.setText("$"+Integer.toString(Payout));
        pull_review_cur_weight_lbs.setText(Integer.toString(weight)+" lbs");

        // A distance of 312 is shown as "312 FT". The same raw number, without a unit, also goes
        // into the leaderboard row below.
        pull_review_distance_ft.setText(Integer.toString(distance)+" FT");

        // Every branch follows one pattern. Competitor indexes 0 to 4 fill the rows from top to
        // bottom, skipping the player's row. For example, with place 3, rows 1 and 2 get indexes 0
        // and 1, row 3 gets the player, and rows 4 to 6 get indexes 2, 3 and 4. Only the player's
        // distance and name are set bold.
        if(place==1){
            pull_review_distance_1st.setText(Integer.toString(distance));
            pull_review_distance_1st.setTypeface(null, Typeface.BOLD);
            pull_review_distance_2nd.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_3rd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_4th.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_5th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_6th.setText(Integer.toString(competition_distances.get(4)));

            pull_review_name_1st.setText(Profile_Name);
            pull_review_name_1st.setTypeface(null, Typeface.BOLD);
            pull_review_name_2nd.setText(competition_names.get(0));
            pull_review_name_3rd.setText(competition_names.get(1));
            pull_review_name_4th.setText(competition_names.get(2));
            pull_review_name_5th.setText(competition_names.get(3));
            pull_review_name_6th.setText(competition_names.get(4));
        }else if(place==2){
            pull_review_distance_1st.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_2nd.setText(Integer.toString(distance));
            pull_review_distance_2nd.setTypeface(null, Typeface.BOLD);
            pull_review_distance_3rd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_4th.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_5th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_6th.setText(Integer.toString(competition_distances.get(4)));

            pull_review_name_2nd.setText(Profile_Name);
            pull_review_name_2nd.setTypeface(null, Typeface.BOLD);
            pull_review_name_1st.setText(competition_names.get(0));
            pull_review_name_3rd.setText(competition_names.get(1));
            pull_review_name_4th.setText(competition_names.get(2));
            pull_review_name_5th.setText(competition_names.get(3));
            pull_review_name_6th.setText(competition_names.get(4));
        }else if(place==3){
            pull_review_distance_1st.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_3rd.setText(Integer.toString(distance));
            pull_review_distance_3rd.setTypeface(null, Typeface.BOLD);
            pull_review_distance_4th.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_5th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_6th.setText(Integer.toString(competition_distances.get(4)));

            pull_review_name_3rd.setText(Profile_Name);
            pull_review_name_3rd.setTypeface(null, Typeface.BOLD);
            // The names are set in a different order from the distances, but each row still gets
            // the same index as its distance row, so the names and distances stay paired.
            pull_review_name_2nd.setText(competition_names.get(1));
            pull_review_name_1st.setText(competition_names.get(0));
            pull_review_name_4th.setText(competition_names.get(2));
            pull_review_name_5th.setText(competition_names.get(3));
            pull_review_name_6th.setText(competition_names.get(4));
        }else if(place==4){
            pull_review_distance_1st.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_4th.setText(Integer.toString(distance));
            pull_review_distance_4th.setTypeface(null, Typeface.BOLD);
            pull_review_distance_5th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_6th.setText(Integer.toString(competition_distances.get(4)));

            pull_review_name_4th.setText(Profile_Name);
            pull_review_name_4th.setTypeface(null, Typeface.BOLD);
            pull_review_name_2nd.setText(competition_names.get(1));
            pull_review_name_3rd.setText(competition_names.get(2));
            pull_review_name_1st.setText(competition_names.get(0));
            pull_review_name_5th.setText(competition_names.get(3));
            pull_review_name_6th.setText(competition_names.get(4));
        }else if(place==5){
            pull_review_distance_1st.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_4th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_5th.setText(Integer.toString(distance));
            pull_review_distance_5th.setTypeface(null, Typeface.BOLD);
            pull_review_distance_6th.setText(Integer.toString(competition_distances.get(4)));

            pull_review_name_5th.setText(Profile_Name);
            pull_review_name_5th.setTypeface(null, Typeface.BOLD);
            pull_review_name_2nd.setText(competition_names.get(1));
            pull_review_name_3rd.setText(competition_names.get(2));
            pull_review_name_4th.setText(competition_names.get(3));
            pull_review_name_1st.setText(competition_names.get(0));
            pull_review_name_6th.setText(competition_names.get(4));
        }else{
            pull_review_distance_1st.setText(Integer.toString(competition_distances.get(0)));
            pull_review_distance_2nd.setText(Integer.toString(competition_distances.get(1)));
            pull_review_distance_3rd.setText(Integer.toString(competition_distances.get(2)));
            pull_review_distance_4th.setText(Integer.toString(competition_distances.get(3)));
            pull_review_distance_5th.setText(Integer.toString(competition_distances.get(4)));
            // The "oob" check runs only in this branch. If pull_end_reason has another value here,
            // or the player placed 1 to 5, the numeric distance is shown instead of "DQ".
            if(pull_end_reason.equals("oob")){
                pull_review_distance_6th.setText("DQ");
            }else{
                pull_review_distance_6th.setText(Integer.toString(distance));
            }
            // The sixth row is bold whether it shows "DQ" or a distance.
            pull_review_distance_6th.setTypeface(null, Typeface.BOLD);

            pull_review_name_6th.setText(Profile_Name);
            pull_review_name_6th.setTypeface(null, Typeface.BOLD);
            pull_review_name_2nd.setText(competition_names.get(1));
            pull_review_name_3rd.setText(competition_names.get(2));
            pull_review_name_4th.setText(competition_names.get(3));
            pull_review_name_5th.setText(competition_names.get(4));
            pull_review_name_1st.setText(competition_names.get(0));
        }

    }

    /**
     * Called from the layout's click handler. It opens MainActivity with no extras and no
     * transition animation. finish is not called, so this activity is not closed here.
     */
    public void main_menu_press(View v){
        Intent myIntent = new Intent(PullReviewActivity.this, MainActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
    }

    /**
     * Passes the six telemetry lists on to PullPlotActivity under the same keys they arrived with,
     * so the plot screen reads them by those names. If a list was null after onCreate, null is
     * what gets forwarded.
     */
    public void pull_plot_press(View v){

        Intent myIntent = new Intent(PullReviewActivity.this, PullPlotActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        myIntent.putExtra("time_arr", time_arr);
        myIntent.putExtra("rpm_arr", rpm_arr);
        myIntent.putExtra("boost_arr", boost_arr);
        myIntent.putExtra("acc_arr", acc_arr);
        myIntent.putExtra("vel_arr", vel_arr);
        myIntent.putExtra("dist_arr", dist_arr);

        startActivity(myIntent);
    }

    /**
     * Reopens the place selection for the same class and level. Only Class_Name and Level_Name are
     * sent; Location_Name and Profile_Name are not forwarded.
     */
    public void pull_location_list_press(View v){

        Intent myIntent = new Intent(PullReviewActivity.this, LocationSelectPlaceActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        myIntent.putExtra("Class_Name", Class_Name);
        myIntent.putExtra("Level_Name", Level_Name);

        startActivity(myIntent);
    }

    /**
     * Returning true for KEYCODE_BACK consumes the event, so the default Back handling that would
     * close this screen never runs. Every other key goes to the superclass as usual.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keyCode, event);

    }

}
