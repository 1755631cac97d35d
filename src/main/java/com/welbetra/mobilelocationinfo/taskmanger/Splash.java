/*
 * Runs a startup screen that, while a progress bar climbs from 0 to 100, scans running services
 * into shared static lists and tries to show an interstitial ad before opening LaunchActivity.
 * onCreate starts the background scan, schedules an alarm from the installed-app count, picks the
 * step delay from network state, and starts the progress loop after 500 ms. The launchPending flag
 * is shared between the ad-loaded callback and the progress loop, so only the first of them takes
 * over. When an ad is shown, dismissing it opens LaunchActivity. The static lists, totals, ad and
 * timer stay readable after this screen finishes.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Debug;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.mobilelocationinfo.HomeWatcher;
import com.welbetra.mobilelocationinfo.LaunchActivity;
import com.welbetra.mobilelocationinfo.memory.AppConstants;
import com.welbetra.mobilelocationinfo.Notification.MyAppsTaskManager;
import com.welbetra.mobilelocationinfo.OnBootReceiver;
import com.welbetra.mobilelocationinfo.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Splash extends AppCompatActivity {

    ActivityManager activityManager;
    public ProgressBar progressBar;
    Context context;
    public TextView progress_status;
    /**
     * True until an ad is shown or the progress loop opens LaunchActivity; each path clears it
     * first, so the other path does nothing.
     */
    boolean launchPending = true;
    public ActivityManager.RunningServiceInfo serviceInfo;
    private AlarmManager alarmManager;
    PackageManager packageManager;
    /**
     * Sum of total PSS, in kilobytes as Debug.MemoryInfo reports it, over the processes in
     * runningList; process_memory resets it to 0 and refills it.
     */
    public static float ramUsedByApps;
    /**
     * Starts at 0. The scan's onPostExecute sets it to 1 and the 1000 ms CheckStatusRunnable sets
     * it to 2, but each only writes when the other value isn't already there, so the first to run
     * decides the final value.
     */
    public int checkStatus = 0;
    /**
     * Run on its own thread by StartAngleRunnable; it counts the shared angle field up.
     */
    final Runnable progressRunnable = new AngleRunnable();
    Handler handler = new Handler();
    int angle = 0;
    ImageView splashImage;
    DisplayMetrics displayMetrics;
    /**
     * Written only by the progress thread; a posted UI update reads the value when it runs, which
     * can be ahead of the value at the moment it was posted.
     */
    int progressValue = 0;
    /**
     * Started after each interstitial is dismissed; timeCompleted is false on every tick and true
     * once 50 seconds pass.
     */
    public static CountDownTimer mCountDownTimer;
    public static boolean timeCompleted;
    /**
     * Filled by Longoperation with one item per distinct service process; runningListforAnim
     * receives the same item objects.
     */
    public static ArrayList<RunningItem> runningList;
    public static ArrayList<RunningItem> runningListforAnim;
    /**
     * Milliseconds slept per 1% step: 50 when online gives about 5 s to reach 100, and 25 offline
     * gives about 2.5 s, both after the 500 ms start delay.
     */
    int progressDelay;
    public static  InterstitialAd interstitial;
    /**
     * Counts dismissed interstitials.
     */
    public static int adCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        // Both lists are recreated before the scan starts, so its onPreExecute clears these new
        // instances.
        runningList = new ArrayList<>();
        runningListforAnim = new ArrayList<>();

        context = this;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        new Longoperation().execute();

        // Counts installed applications against AppConstants.DATE_BEFORE_7DAYS; that count and the
        // matching label string are passed to OnBootReceiver.setAlarm.
        int value=MyAppsTaskManager.getAppCount(MyAppsTaskManager.getInstalledApplications(),AppConstants.DATE_BEFORE_7DAYS);
        MyAppsTaskManager.getInstalledApp();
        String timePeriod = getApplicationContext().getString(R.string.last_7days);

        OnBootReceiver.setAlarm(getApplicationContext(),value,timePeriod);


        AllSplashAnimationHandlers();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection triggers the native-ad loaders and doubles the step delay, which gives an
        // ad more time to load before the bar reaches 100.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            loadnativeadd();
            progressDelay = 50;
        } else {
            progressDelay = 25;
        }

        // This first load has no listener; the progress loop sends a new load with a listener on
        // every step.
        interstitial = new InterstitialAd(Splash.this, getString(R.string.facebook_intersticial));
        interstitial.loadAd(interstitial.buildLoadAdConfig().build());

        // 50 000 ms total with a tick every 50 ms.
        mCountDownTimer = new CountDownTimer(50000,50) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;

            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.t21), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

        HomeWatcher mHomeWatcher = new HomeWatcher(this);

        progressBar = findViewById(R.id.progressbar);
        progress_status = findViewById(R.id.progress_status);

        // Posted on the main looper, so the worker thread starts 500 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        // Runs 100 times, raising progressValue from 1 to 100, posting a UI update
                        // and then sleeping progressDelay.
                        while (progressValue < 100) {
                            progressValue += 1;

                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progressValue);
                                    progress_status.setText(progressValue + " %");

                                    // Runs on each step, so the ad is requested up to 100 times
                                    // with a new listener each time. The first onAdLoaded that
                                    // sees launchPending true shows the ad.
                                    interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Once an ad is dismissed, this opens LaunchActivity,
                                            // counts the ad, starts the 50 s timer and requests
                                            // another ad with the same listener, all in this
                                            // order.
                                            startActivity(new Intent(Splash.this, LaunchActivity.class));
                                            finish();
                                            adCount++;
                                            mCountDownTimer.start();
                                            interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(this).build());
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {

                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Showing clears launchPending, so the loop no longer
                                            // launches at 100. Leaving this screen then depends on
                                            // onInterstitialDismissed.
                                            if (launchPending){
                                                interstitial.show();
                                                launchPending = false;
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    }).build());

                                    // Used when no ad has been shown by the time the bar reaches
                                    // 100.
                                    if (progressValue == 100){
                                        if (launchPending){
                                            launchPending = false;
                                            startActivity(new Intent(Splash.this, LaunchActivity.class));
                                            finish();
                                        }
                                    }
                                }
                            });
                            try {
                                Thread.sleep(progressDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 500);

        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Ends the whole process only while the bar is still below 100; after that, Home
                // and Recents behave normally.
                if (progressValue < 100)
                    System.exit(0);
            }

            @Override
            public void onRecentAppPressed() {
                if (progressValue < 100)
                    System.exit(0);
            }
        });
        mHomeWatcher.startWatch();

    }

    /**
     * Counts angle up from 1 and returns as soon as it reaches 360, before sleeping. It sleeps 10
     * ms for angles 1–49, 1 ms for 50–310 and 5 ms for 311–359, about 490 + 261 + 245 ≈ 1 s in
     * total. percent maps angle onto 0–100, e.g. angle 180 gives round(50.0) = 50.
     */
    class AngleRunnable implements Runnable {
        private int percent;

        @Override
        public void run() {

            while(angle < 361){

                angle++;
                percent = (int) Math.round(angle/3.6);
                if(angle == 360)
                    return; //exit the thread

                if(angle < 50){
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else if(angle > 310){
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Both runnables go on the main handler: the angle thread starts at 500 ms and the status
     * check runs at 1000 ms.
     */
    public void AllSplashAnimationHandlers(){

        handler.postDelayed(new StartAngleRunnable(),500);

        handler.postDelayed(new CheckStatusRunnable(),1000);
    }

    class StartAngleRunnable implements Runnable{

        @Override
        public void run() {
            Thread t1 = new Thread(progressRunnable);
            t1.start();

        }

    }

    class CheckStatusRunnable implements Runnable{

        @Override
        public void run() {
            // Records that the timed check ran first only when the scan has not already set 1.
            if(checkStatus != 1){
                checkStatus = 2;
            }
        }

    }



    /**
     * In the background, builds a RunningItem for each running service whose process name resolves
     * to an installed package, apart from one excluded name. Each item gets a pid, label and icon
     * and is added once per process name. Memory is then measured for the collected list.
     */
    public  class Longoperation extends AsyncTask<String, RunningItem, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            runningListforAnim.clear();
            runningList.clear();

        }


        @Override
        public void onProgressUpdate(RunningItem... values) {
            super.onProgressUpdate(values);
        }
        @Override
        public String doInBackground(String... aurl) {
            try {

                // Utills.InstallApp appends every installed package to Utills.installAppList
                // before the services are read.
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Utills.InstallApp(context);
                activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                packageManager = context.getPackageManager();



                // Integer.MAX_VALUE asks for every running service the system will report.
                List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

                if (services!=null){
                    for (int i = 0; i < services.size(); i++) {


                        serviceInfo = services.get(i);


                        RunningItem item = new RunningItem();
                        PackageInfo info = null;
                        try {
                            // The process name is looked up as a package name. A process whose
                            // name is not a package, such as "pkg:remote", throws
                            // NameNotFoundException, leaves info null and is skipped.
                            info = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (info != null && !serviceInfo.process.equalsIgnoreCase("com.welbetra.mobilelocationsim")) {


                            item.setPackageName(serviceInfo.process);

                            // A pid of 0 means the service's process is not running, so 0 is kept
                            // and no memory is counted for it.
                            if (serviceInfo.pid == 0) {
                                item.setPid(0);
                            } else {
                                item.setPid(serviceInfo.pid);
                            }


                            // Stays null if the application lookup fails, and the item keeps a
                            // null label.
                            CharSequence label = null;
                            try {
                                label = packageManager.getApplicationLabel(
                                        packageManager.getApplicationInfo(services.get(i).process, PackageManager.GET_META_DATA));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            item.setLabel(label);

                            try {
                                item.setIcon(packageManager.getApplicationIcon(
                                        packageManager.getApplicationInfo(services.get(i).process, PackageManager.GET_META_DATA)));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                            // A result of 1 means no item has this process name yet, so a process
                            // running several services is added only once.
                            if (Utills.duplicateCheck(runningList, serviceInfo.process) == 1) {
                                item.setChecked(true);
                                publishProgress(item);

                                runningList.add(item);
                                runningListforAnim.add(item);


                            }
                        }
                    }

                }



                // Runs after the list is complete, so the pid array lines up with runningList
                // indexes.
                process_memory();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);

            // 1 marks that the scan finished first; the value stays 2 if the timed check already
            // ran.
            if(checkStatus != 2){
                checkStatus = 1;
            }

        }

        /**
         * Builds a pid array in runningList order and asks ActivityManager for their memory info.
         * Each entry's total PSS is written to the item at the same index and added to
         * ramUsedByApps. Example: pids {120, 340} with PSS 20480 and 10240 give sizes 20480 and
         * 10240 and a total of 30720. Any Throwable stops the loop with the total as far as it
         * got, and the return is always 0.
         */
        public int process_memory() {


            try {
                ramUsedByApps=0;
                ActivityManager am = (ActivityManager) Splash.this.getSystemService(Context.ACTIVITY_SERVICE);
                int pids[] = new int[runningList.size()];
                for (int iLoop = 0; iLoop < runningList.size(); iLoop++) {
                    pids[iLoop] = runningList.get(iLoop).getPid();
                }

                Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids);

                for (int i = 0; i < memoryInfoArray.length; i++) {
                    ramUsedByApps += memoryInfoArray[i].getTotalPss();
                    runningList.get(i).setSize(memoryInfoArray[i].getTotalPss());
                }
            } catch (Throwable t) {
            }
            return 0;

        }


    }

    /**
     * Sets an RTC_WAKEUP repeating alarm whose first time is today at 11:00:00.000 local time,
     * repeating every 7 days. After 11:00 that first time is already past, and AlarmManager treats
     * a past time as due at once.
     */
    public void forday(PendingIntent pendingIntent) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY,11);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY * 7,pendingIntent);

    }

    private void loadnativeadd() {
        loadNativeAd0();
        loadNativeAd1();
        loadNativeAd2();
        loadNativeAd3();
        loadNativeAd4();
        loadNativeAd5();
    }

    private void loadNativeAd0() {
    }
    private void loadNativeAd1() {
    }

    private void loadNativeAd2() {
    }

    private void loadNativeAd3() {
    }

    private void loadNativeAd4() {
    }

    private void loadNativeAd5() {
    }
}
