/*
 * Shows device RAM totals and the running-app list, then plays a timed animation that leads to
 * BoostingScreen. onCreate binds the views and fills the totals through updateRamInfo, which reads
 * total memory from /proc/meminfo and free memory from ActivityManager. The list adapter and the
 * boost button appear later, through runnables posted on one shared Handler. Tapping the button
 * posts a second chain of runnables that shows and grows boostPanel, hides the button, then opens
 * BoostingScreen and finishes. Back and the home arrow both go through onBackPressed, which
 * cancels every pending runnable and then either shows the shared interstitial ad or finishes.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.mobilelocationinfo.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class RamBooster extends AppCompatActivity implements View.OnClickListener {
    private TextView ramFree;
    private TextView ramPercentage;
    private TextView ramUsed;
    public Button boostButton;
    public Animation bottomToTopAnim;
    Context context;
    public Animation fadeInAnim;
    public ListView runningListView;
    Running_Adaptor runningAdaptor;
    public SwingBottomInAnimationAdapter animationAdapter;
    /**
     * Delay in milliseconds before the swing-in animation of the first list row starts.
     */
    public int INITIAL_DELAY_MILLIS = 300;
    /**
     * Total RAM in megabytes; only getTotalMemory writes it, and updateRamInfo uses it as the
     * divisor for the percentage.
     */
    private int total_memory;
    public RelativeLayout boostPanel;
    /**
     * Full height in pixels that ExpandAnimation grows boostPanel to; onCreate sets it to the
     * screen height.
     */
    int boostHeight;
    private TextView totalAppsTxt;
    private TextView tvRamUsedByApps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);

        this.setTitle("Ram Info");

        // actionbar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        context = this;
        ramUsed = findViewById(R.id.ram_used);
        ramPercentage = findViewById(R.id.ram_percentage);
        ramFree = findViewById(R.id.ram_free);
        boostButton = findViewById(R.id.btn_boost_now);
        boostPanel = findViewById(R.id.animationlay2);
        fadeInAnim = AnimationUtils.loadAnimation(RamBooster.this, R.anim.left_to_right);
        runningListView = findViewById(R.id.lv_apps);
        tvRamUsedByApps = findViewById(R.id.ram_used_by_apps);
        totalAppsTxt = findViewById(R.id.running_apps_count_label);
        bottomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtotopfast);

        // set fonts
        ramPercentage.setTypeface(Application.RobotoLight);
        ramFree.setTypeface(Application.RobotoLight);
        ramFree.setTypeface(Application.RobotoLight);
        tvRamUsedByApps.setTypeface(Application.RobotoLight);
        totalAppsTxt.setTypeface(Application.RobotoLight);
        boostButton.setTypeface(Application.RobotoLight);

        // onclick lisitners
        boostButton.setOnClickListener(this);

        // get screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        boostHeight = screenHeight;

        // Fills availableMegs before the first refresh; updateRamInfo queries it again itself.
        available();
        updateRamInfo();

        // The list fills after one second and the button slides in after 2.5 seconds, both on the
        // main thread through the shared handler.
        handler.postDelayed(new FillListRunnable(), 1000);
        handler.postDelayed(new ShowBoostButtonRunnable(), 2500);


    }


    /**
     * Created while the activity is built on the main thread, so every posted runnable runs there,
     * and onBackPressed can cancel them all with one call.
     */
    Handler handler = new Handler();
    private long availableMegs;
    int screenHeight;


    public void updateRamInfo() {
        try {

            // getTotalMemory must run before the percentage is computed, because it is what sets
            // total_memory.
            long totalram = getTotalMemory();
            long avail = available();
            long ram_used = totalram - avail;
            ramUsed.setText("" + ram_used);
            // The percentage is rounded down by integer division. For example, 3800 MB total with
            // 1900 MB free gives 1900 used and 1900*100/3800 = 50%. If reading /proc/meminfo
            // failed, total_memory is still 0, the division throws, and the catch below leaves the
            // remaining labels unset.
            ramPercentage.setText((ram_used * 100) / total_memory + "%");
            ramFree.setText("" + availableMegs);
            tvRamUsedByApps.setText(Utills.formatSize(Splash.ramUsedByApps) + " can be saved");

            // While Splash.runningList is null, the count label keeps its layout text.
            if (Splash.runningList != null) {
                totalAppsTxt.setText(getString(R.string.running_apps_label) + " : " + Splash.runningList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long getTotalMemory() {

        BufferedReader reader;

        try {
            reader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 8192);
            // The first line of /proc/meminfo has the form "MemTotal: <value> kB", so splitting on
            // whitespace puts the number at index 1.
            String[] mTotal = reader.readLine().split("\\s+");

            if (mTotal.length == 0)
                return 0;

            // Converts kilobytes to megabytes by integer division; for example, 3891236 kB gives
            // 3800 MB.
            total_memory = Integer.parseInt(mTotal[1]) / 1024;

            reader.close();
            return total_memory;
        } catch (IOException e) {
            // -1 signals a read failure, and total_memory keeps its previous value.
            return -1;
        }

    }

    public long available() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to megabytes; for example, 2147483648 bytes gives 2048. The result is
        // also kept in availableMegs for the free-RAM label.
        availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_boost_now) {
            // Removing the listener means the boost sequence starts only once, even if the button
            // is tapped again.
            boostButton.setOnClickListener(null);
            // In time order: the panel fades in at 500 ms and starts expanding at 600 ms over one
            // second. The button hides at 1500 ms, and BoostingScreen opens at 1700 ms, after the
            // expansion ends.
            handler.postDelayed(new ShowPanelRunnable(), 500);
            handler.postDelayed(new HideBoostButtonRunnable(), 1500);
            handler.postDelayed(new ExpandPanelRunnable(), 600);
            handler.postDelayed(new OpenBoostingScreenRunnable(), 1700);
        }

    }

    public void onBackPressed() {
        // Cancels any pending list fill, button reveal or boost step, so none of them runs and
        // BoostingScreen is not opened after leaving.
        handler.removeCallbacksAndMessages(null);
        if (Splash.interstitial != null) {
            // Starts a new load of the shared interstitial. Its listener waits for the ad to be
            // dismissed, then finishes this screen, counts the shown ad, restarts Splash's
            // countdown timer and loads the next ad with the same listener.
            Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                    Splash.adCount++;
                    Splash.mCountDownTimer.start();
                    Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig().withAdListener(this).build());
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            }).build());
        } else {
            finish();
        }
        // && binds tighter than ||, so the ad is shown in two cases: before the timer completes
        // when no ad has been shown yet, or after it completes once at least one has. Otherwise,
        // or when no ad is loaded, the screen finishes.
        if (!Splash.timeCompleted && Splash.adCount == 0 || Splash.timeCompleted && Splash.adCount > 0) {
            if (Splash.interstitial != null) {
                if (Splash.interstitial.isAdLoaded()) {
                    Splash.interstitial.show();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow is handled exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Grows boostPanel from zero to boostHeight over the animation's duration by setting its
     * layout height on each frame.
     */
    class ExpandAnimation extends Animation {
        ExpandAnimation() {
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height scales linearly with progress; with a boostHeight of 1920, an
            // interpolatedTime of 0.5 gives 960 pixels.
            int i = (int) (interpolatedTime * boostHeight);

            boostPanel.removeAllViews();
            boostPanel.getLayoutParams().height = i;
            boostPanel.requestLayout();
        }

        public void initialize(int width, int height,
                               int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Returning true tells the framework this animation changes the view's bounds, not only
         * how it is drawn.
         */
        public boolean willChangeBounds() {
            return true;
        }
    }


    class FillListRunnable implements Runnable {
        @Override
        public void run() {

            // Running_Adaptor reads Splash.runningList, and the swing-in wrapper animates the rows
            // as they appear.
            runningAdaptor = new Running_Adaptor(context);
            animationAdapter = new SwingBottomInAnimationAdapter(runningAdaptor);
            // The wrapper is attached to the list before its view animator is read, and the delay
            // is set only if that animator exists.
            animationAdapter.setAbsListView(runningListView);
            if (animationAdapter.getViewAnimator() != null)
                animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
            runningListView.setAdapter(animationAdapter);

        }
    }

    class ShowBoostButtonRunnable implements Runnable {
        @Override
        public void run() {
            boostButton.startAnimation(bottomToTopAnim);
            boostButton.setVisibility(View.VISIBLE);
        }
    }

    class ShowPanelRunnable implements Runnable {
        @Override
        public void run() {
            boostPanel.startAnimation(fadeInAnim);
            boostPanel.setVisibility(View.VISIBLE);

        }
    }

    class HideBoostButtonRunnable implements Runnable {
        @Override
        public void run() {
            // This already runs on the main thread, so runOnUiThread runs HideRunnable at once.
            runOnUiThread(new HideRunnable());

        }

        class HideRunnable implements Runnable {

            @Override
            public void run() {
                boostButton.setVisibility(View.GONE);
                boostButton.startAnimation(fadeInAnim);

            }
        }
    }

    class ExpandPanelRunnable implements Runnable {
        @Override
        public void run() {
            ExpandAnimation expandAnimation = new ExpandAnimation();
            // One second, so the panel reaches full height at 1600 ms, before the screen switch at
            // 1700 ms.
            expandAnimation.setDuration(1000);
            boostPanel.startAnimation(expandAnimation);
        }
    }

    class OpenBoostingScreenRunnable implements Runnable {
        @Override
        public void run() {
            context.startActivity(new Intent(context, BoostingScreen.class));
            // Replaces the default activity transition with a fade, then closes this screen so it
            // is no longer in the back stack.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }


}
