/*
 * Shows battery facts on one screen and keeps them current from the system's battery-changed
 * broadcasts. onCreate looks up the views, registers the receiver, and hides the ad area when no
 * network is active; onDestroy unregisters the receiver. Each broadcast stores the readings in
 * fields, writes the text views, and derives chargePercent. It then restarts a Handler loop that
 * counts handlerCounter up to chargePercent, and picks an estimated time text from a fixed
 * percentage table. Capacity comes from reflection on an internal platform class, and the receiver
 * and the Handler share chargePercent, counting and handlerCounter on the main thread.
 */
package com.welbetra.mobilelocationinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Battery_activity extends AppCompatActivity {

    /**
     * Looked up by name through reflection because it is not in the public SDK; when the lookup
     * fails, getCapacity falls back to "Unknown".
     */
    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

    TextView temperatureView, voltageView, capacityView, healthView, statusView;
    TextView pluggedView, voltageValueView, temperatureValueView,
            capacityValueView, pluggedValueView, technologyView, timeCalculateView;
    /**
     * These reading fields hold only the values from the most recent broadcast and are overwritten
     * on each one.
     */
    boolean batteryPresent;
    String technology;
    int batteryLevel;
    int batteryScale;
    int voltageLevel;
    int temperature;
    int plugType;
    int health;
    int status;
    int chargePercent;
    TextView timeLeftView, speedView, speedValueView;
    RelativeLayout adContainer;
    BatteryManager batteryManager;
    TextView adAttributionView, adLoadView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. The receiver replaces it on every broadcast.
     */
    Handler handler = new Handler();
    /**
     * counting is true while the Handler loop is still running; it turns false once handlerCounter
     * reaches chargePercent.
     */
    boolean counting;
    int handlerCounter = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_layout);
        // The up arrow shown here is routed to onBackPressed in onOptionsItemSelected, so it plays
        // the same exit animation as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        setTitle("Battery Information");
        technologyView = findViewById(R.id.technology);
        statusView = findViewById(R.id.status);
        healthView = findViewById(R.id.health);
        timeCalculateView = findViewById(R.id.timecalculate);
        timeLeftView = findViewById(R.id.timeleft);
        speedView = findViewById(R.id.speed);
        pluggedView = findViewById(R.id.plugged);

        speedValueView = findViewById(R.id.speed_s);
        pluggedValueView = findViewById(R.id.plugged_s);
        capacityView = findViewById(R.id.capacity);
        capacityValueView = findViewById(R.id.capacity_s);
        voltageView = findViewById(R.id.voltage);
        voltageValueView = findViewById(R.id.voltage_s);
        temperatureView = findViewById(R.id.temp);
        temperatureValueView = findViewById(R.id.temp_s);


        adContainer = findViewById(R.id.adlll);
        batteryManager = (BatteryManager) getSystemService(
                Context.BATTERY_SERVICE);
        // Every view that the receiver writes to is looked up above this call. The sticky first
        // broadcast is delivered later on the main thread, so those fields are set by then.
        registerBatteryLevelReceiver();

        adAttributionView = findViewById(R.id.adattrid);
        adLoadView = findViewById(R.id.adload);

        FrameLayout loadSection = findViewById(R.id.fl_adplaceholder);

        final ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which the null check below
        // treats as offline.
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // The three ad areas are hidden only when offline; otherwise they keep the visibility set
        // in the layout.
        if ( !isConnected) {
            loadSection.setVisibility(View.GONE);
            adLoadView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }

    }

    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // If the present flag is missing or false, chargePercent stays 0 below.
            batteryPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT,
                    false);

            // The -1 defaults for level and scale mark a missing value; the guard before the
            // percent calculation rejects them.
            batteryLevel = intent.getIntExtra(
                    BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = intent.getIntExtra(
                    BatteryManager.EXTRA_SCALE, -1);
            plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                    0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    0);
            voltageLevel = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,
                    0);
            // The platform reports temperature in tenths of a degree Celsius and voltage in
            // millivolts. Temperature is shown in degrees, voltage raw.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
                    0);


            chargePercent = 0;

            if (batteryPresent) {
                // Requiring scale > 0 also avoids division by zero. Integer math truncates: level
                // 45 with scale 100 gives 45, and level 199 with scale 200 gives 99, not 99.5.
                if (batteryLevel >= 0 && batteryScale > 0)
                    chargePercent = batteryLevel * 100 / batteryScale;
            }
            //Set View
            capacityValueView.setText(Battery_activity.getCapacity(getApplicationContext()));
            // Values with no unit text: degrees Celsius and millivolts.
            temperatureValueView.setText(""+temperature / 10.0);
            // For example, a reading of 4200 is shown as "4200".
            voltageValueView.setText(""+voltageLevel);
            // Unplugged (0), the -1 default and wireless charging all show as "Unknown", because
            // getPlugTypeString maps only AC and USB.
            pluggedValueView.setText(getPlugTypeString(plugType));
            // This text is a constant and is not computed from any reading.
            speedValueView.setText("13.6%");




            // Both helpers fall back to "Unknown" for codes they do not list, including the 0
            // defaults used above.
            String strStatus = getStatusString(status);
            String strHealth = getHealthString(health);

            technologyView.setText("Technology: " + technology);
            statusView.setText("Status: " + strStatus);
            healthView.setText("Health: " + strHealth);




            // Set before the new Handler starts, so the first message takes at least one step.
            counting = true;

            // A new Handler replaces the old one on every broadcast, and handlerCounter is not
            // reset, so the count continues from its earlier value. The handler reschedules itself
            // every 10 ms while it is still counting, so counting from 0 to 45 takes about 45
            // messages, or roughly 450 ms.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // Because handlerCounter is never reset, a value already at or above
                    // chargePercent stops the loop after one step. For example, with the counter
                    // at 45 and a new chargePercent of 44, it becomes 46 and counting turns false.
                    if (counting) {

                        handlerCounter++;

                        if (handlerCounter >= chargePercent) {
                            counting = false;

                        }
                    }

                    // repeat again in 10 millis
                    if (counting) handler.sendEmptyMessageDelayed(0, 10);
                }

            };
            // Starts the loop immediately; each later step is scheduled by handleMessage itself.
            handler.sendEmptyMessage(0);

            // Each branch covers the percentages above the next branch's bound, up to its own, so
            // every value from 0 to 100 gets a text.
            if(chargePercent > 97)
                timeCalculateView.setText("20H 45M");
            else if(chargePercent <= 97 && chargePercent>95)
                timeCalculateView.setText("20H 20M");
            else if(chargePercent <= 95 && chargePercent > 93)
                timeCalculateView.setText("20H 00M");
            else if(chargePercent <= 93 && chargePercent > 91)
                timeCalculateView.setText("19H 45M");
            else if(chargePercent <= 91 && chargePercent > 89)
                timeCalculateView.setText("19H 22M");
            else if(chargePercent <= 89 && chargePercent > 87)
                timeCalculateView.setText("19H 01M");
            else if(chargePercent <= 87 && chargePercent > 85)
                timeCalculateView.setText("18H 44M");
            else if(chargePercent <= 85 && chargePercent > 83)
                timeCalculateView.setText("18H 19M");
            else if(chargePercent <= 83 && chargePercent > 81)
                timeCalculateView.setText("18H 05M");
            else if(chargePercent <= 81 && chargePercent > 79)
                timeCalculateView.setText("17H 46M");
            else if(chargePercent <= 79 && chargePercent > 77)
                timeCalculateView.setText("17H 26M");
            else if(chargePercent <= 77 && chargePercent > 75)
                timeCalculateView.setText("17H 10M");
            else if(chargePercent <= 75 && chargePercent > 73)
                timeCalculateView.setText("16H 49M");
            else if(chargePercent <= 73 && chargePercent > 71)
                timeCalculateView.setText("16H 26M");
            else if(chargePercent <= 71 && chargePercent > 69)
                timeCalculateView.setText("16H 05M");
            else if(chargePercent <= 69 && chargePercent > 67)
                timeCalculateView.setText("15H 57M");
            else if(chargePercent <= 67 && chargePercent > 65)
                timeCalculateView.setText("15H 35M");
            else if(chargePercent <= 65 && chargePercent > 63)
                timeCalculateView.setText("15H 19M");
            else if(chargePercent <= 63 && chargePercent > 61)
                timeCalculateView.setText("15H 00M");
            else if(chargePercent <= 61 && chargePercent > 59)
                timeCalculateView.setText("14H 39M");
            else if(chargePercent <= 59 && chargePercent > 57)
                timeCalculateView.setText("14H 19M");
            else if(chargePercent <= 57 && chargePercent > 53)
                timeCalculateView.setText("14H 01M");
            else if(chargePercent <= 53 && chargePercent > 51)
                timeCalculateView.setText("13H 47M");
            else if(chargePercent <= 51 && chargePercent > 49)
                timeCalculateView.setText("13H 29M");
            else if(chargePercent <= 49 && chargePercent > 47)
                timeCalculateView.setText("13H 15M");
            else if(chargePercent <= 47 && chargePercent > 45)
                timeCalculateView.setText("13H 05M");
            else if(chargePercent <= 45 && chargePercent > 43)
                timeCalculateView.setText("12H 55M");
            else if(chargePercent <= 43 && chargePercent > 41)
                timeCalculateView.setText("12H 45M");
            else if(chargePercent <= 41 && chargePercent > 39)
                timeCalculateView.setText("12H 22M");
            else if(chargePercent <= 39 && chargePercent > 37)
                timeCalculateView.setText("12H 00M");
            else if(chargePercent <= 37 && chargePercent > 35)
                timeCalculateView.setText("11H 55M");
            else if(chargePercent <= 35 && chargePercent > 33)
                timeCalculateView.setText("11H 40M");
            else if(chargePercent <= 33 && chargePercent > 31)
                timeCalculateView.setText("11H 15M");
            else if(chargePercent <= 31 && chargePercent > 29)
                timeCalculateView.setText("10H 59M");
            else if(chargePercent <= 29 && chargePercent > 27)
                timeCalculateView.setText("10H 39M");
            else if(chargePercent <= 27 && chargePercent > 25)
                timeCalculateView.setText("10H 15M");
            else if(chargePercent <= 25 && chargePercent > 23)
                timeCalculateView.setText("09H 58M");
            else if(chargePercent <= 23 && chargePercent > 21)
                timeCalculateView.setText("09H 38M");
            else if(chargePercent <= 21 && chargePercent > 19)
                timeCalculateView.setText("09H 22M");
            else if(chargePercent <= 19 && chargePercent > 15)
                timeCalculateView.setText("09H 00M");
            else if(chargePercent <= 15 && chargePercent > 13)
                timeCalculateView.setText("08H 39M");
            else if(chargePercent <= 13 && chargePercent > 12)
                timeCalculateView.setText("08H 19M");
            else if(chargePercent <= 12 && chargePercent > 11)
                timeCalculateView.setText("07H 00M");
            else if(chargePercent <= 11 && chargePercent > 9)
                timeCalculateView.setText("06H 35M");
            else if(chargePercent <= 9 && chargePercent > 7)
                timeCalculateView.setText("06H 00M");
            else if(chargePercent <= 7 && chargePercent > 6)
                timeCalculateView.setText("05H 30M");
            else if(chargePercent <= 6 && chargePercent > 5)
                timeCalculateView.setText("04H 00M");
            else if(chargePercent <= 5 && chargePercent > 4)
                timeCalculateView.setText("03H 00M");
            else if(chargePercent <= 4 && chargePercent > 3)
                timeCalculateView.setText("02H 05M");
            else if(chargePercent <= 3 && chargePercent >=0)
                timeCalculateView.setText("00H 20M");



        }

    };

    /**
     * Registered once in onCreate and unregistered in onDestroy. The sticky intent gives an
     * immediate first reading.
     */
    private void registerBatteryLevelReceiver() {
        // ACTION_BATTERY_CHANGED can only be received by a receiver registered in code, not one
        // declared in the manifest.
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);

        // onReceive runs on the main thread, so the receiver can update views directly.
        registerReceiver(battery_receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the single registration in onCreate. Calling it without a
        // matching registration would throw IllegalArgumentException.
        unregisterReceiver(battery_receiver);
        super.onDestroy();
    }

    /**
     * Reads the battery design capacity through reflection. If construction fails, powerProfile
     * stays null, the instance call below throws, and the method returns "Unknown". For example,
     * 3000.0 becomes "3000 mA".
     */
    public static String getCapacity(Context context){
        Object powerProfile = null;

        try {
            // Uses the constructor that takes a Context; any reflection failure is only logged,
            // and powerProfile stays null.
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The boxed Double returned by invoke is unboxed by this cast. A different return type
            // throws ClassCastException, which the catch turns into "Unknown".
            double batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
            // The cast drops the fraction rather than rounding, so 3450.9 is shown as "3450".
            String capacity = ""+(int)batteryCapacity;
            return capacity+" mA";
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown";
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse fade pair, matching the fade applied in onCreate.
        overridePendingTransition(R.anim.fade_out2,R.anim.fade_in2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemid = item.getItemId();
        // The action-bar home item goes through onBackPressed, so it gets the same animation. The
        // superclass result is returned in every case.
        if (itemid == android.R.id.home) {
            Battery_activity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps an EXTRA_HEALTH code to display text. Codes that are not listed, such as
     * BATTERY_HEALTH_COLD or the 0 default, keep "Unknown".
     */
    public String getHealthString(int i) {
        String healthTxt = "Unknown";

        switch (i) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthTxt = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthTxt = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthTxt = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthTxt = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthTxt = "Unknown";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthTxt = "Failure";
                break;
        }

        return healthTxt;
    }

    /**
     * Maps an EXTRA_PLUGGED code to display text. Only AC and USB have their own text; 0, -1 and
     * BATTERY_PLUGGED_WIRELESS all give "Unknown".
     */
    public String getPlugTypeString(int i) {
        String plugTypeTxt = "Unknown";

        switch (i) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugTypeTxt = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugTypeTxt = "USB";
                break;

        }

        return plugTypeTxt;
    }



    /**
     * Maps an EXTRA_STATUS code to display text. The 0 default is not a listed status, so it gives
     * "Unknown", the same text as BATTERY_STATUS_UNKNOWN.
     */
    public String getStatusString(int i) {
        String statusTxt = "Unknown";

        switch (i) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusTxt = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusTxt = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusTxt = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusTxt = "Not Charging";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusTxt = "Unknown";
                break;
        }

        return statusTxt;
    }

}
