/*
 * Covers the launch flow and the screens around it. It checks Splash's scan of running services
 * and the weekly alarm it arms, the home screen's tool buttons and location-permission path, and
 * the exit screen, whose answer decides whether home closes. It also covers the home-key watcher,
 * the duplicate check used on process lists and the home widget. Splash and MainActivity keep
 * static state, which the @Before method clears. The exit and answer helpers replay the
 * start-for-result round trip by hand: home's back press starts the exit screen, and its result is
 * handed back with receiveResult.
 */
package com.welbetra.mobilelocationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.Location.HomeActivity;
import com.welbetra.mobilelocationinfo.app.MainActivity;
import com.welbetra.mobilelocationinfo.density.Screen_density_activity;
import com.welbetra.mobilelocationinfo.exitads.exit_adds.ExitAddsActivity;
import com.welbetra.mobilelocationinfo.memory.AppConstants;
import com.welbetra.mobilelocationinfo.memory.Memory_act;
import com.welbetra.mobilelocationinfo.taskmanger.RamBooster;
import com.welbetra.mobilelocationinfo.taskmanger.RunningItem;
import com.welbetra.mobilelocationinfo.taskmanger.Splash;
import com.welbetra.mobilelocationinfo.taskmanger.Utills;
import com.welbetra.mobilelocationinfo.wifi.Wifi_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeExitTest {

    /**
     * Statics can survive from one test to the next in the same Robolectric sandbox, so the
     * interstitial, ad counter, timer flag and selected-package set are reset before each test.
     */
    @Before
    public void resetStatics() {
        Splash.interstitial = null;
        Splash.adCount = 0;
        Splash.timeCompleted = false;
        MainActivity.allPackagesSelected.clear();
    }

    /**
     * ProcessSizes, a shadow in AppDriver, supplies the per-process memory figures that the
     * expected sizes below rest on.
     */
    @Test
    @Config(shadows = AppDriver.ProcessSizes.class)
    public void splashScansServicesSetsWeeklyAlarmAndOpensHome() throws Exception {
        Context c = AppDriver.context();
        long now = System.currentTimeMillis();
        Drawable iconA = new ColorDrawable();
        // App A is new, App B is 30 days old and Sys is a system app; only A should count toward
        // the alarm's seven-day message.
        AppDriver.install("com.example.a", "App A", now, 0);
        AppDriver.install("com.example.b", "App B", now - 30L * 86400000L, 0);
        AppDriver.install("com.example.sys", "Sys", now, ApplicationInfo.FLAG_SYSTEM);
        shadowOf(c.getPackageManager()).setApplicationIcon("com.example.a", iconA);
        // Running services list A twice under the same pid, a package that isn't installed, and B.
        // The scan should yield one row each for A and B, dropping the repeat and the unknown
        // package.
        shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(
                AppDriver.service("com.example.a", 101), AppDriver.service("com.example.a", 101),
                AppDriver.service("not.installed", 102), AppDriver.service("com.example.b", 103)));

        Intent launcher = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // Waits up to 20 seconds of looper time for Splash to start its next activity; by then its
        // progress label must read 100 %.
        AppDriver.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);

        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progress_status)).getText().toString());
        assertTrue(splash.isFinishing());
        AppDriver.next(splash, LaunchActivity.class);
        List<RunningItem> list = Splash.runningList;
        assertEquals(2, list.size());
        assertEquals("App A", list.get(0).getLabel().toString());
        assertSame(iconA, list.get(0).getIcon());
        assertEquals(1010, list.get(0).getSize());
        assertEquals("App B", list.get(1).getLabel().toString());
        assertEquals(1030, list.get(1).getSize());
        // Total RAM is the sum of the listed sizes: 1010 + 1030 = 2040.
        assertEquals(2040f, Splash.ramUsedByApps, 0f);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AppConstants.REPEATING_NOTIFICATION_DURATION_IN_MILLIS, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // One app, because A counts, B is 30 days old and Sys is a system app. Here the text
        // travels in the alarm intent's notificationMessage extra.
        assertEquals("1 apps installed in last 7 days", fired.getStringExtra("notificationMessage"));
    }

    @Test
    public void duplicateCheckFindsAProcessWhateverItsCaseAndPlace() {
        // duplicateCheck returns 1 when the package is absent, including on an empty list, and 2
        // when it is present, matching case-insensitively at any position.
        ArrayList<RunningItem> list = new ArrayList<>();
        assertEquals(1, Utills.duplicateCheck(list, "com.a"));
        list.add(item("com.a"));
        list.add(item("com.b"));
        assertEquals(2, Utills.duplicateCheck(list, "COM.A"));
        assertEquals(2, Utills.duplicateCheck(list, "com.b"));
        assertEquals(1, Utills.duplicateCheck(list, "com.c"));
    }

    @Test
    public void homeWatcherPassesHomeAndRecentsToItsListener() {
        List<String> got = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(AppDriver.context());
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                got.add("home");
            }

            @Override
            public void onRecentAppPressed() {
                got.add("recents");
            }
        });
        // Only homekey and recentapps reach the listener, and assist is ignored; idling after each
        // broadcast delivers them one at a time and in order.
        watcher.startWatch();
        for (String reason : new String[]{"homekey", "recentapps", "assist"}) {
            AppDriver.context().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("home", "recents"), got);
    }

    @Test
    public void homeButtonsOpenTheirToolsAndBackOpensTheExitScreen() throws Exception {
        LaunchActivity home = AppDriver.startFromLauncher();
        // Parallel arrays: the button at index i should start the tool at index i.
        // getNextStartedActivity consumes each start, so every iteration sees only its own.
        int[] buttons = {R.id.btn_apps, R.id.btn_battery, R.id.btn_density, R.id.btn_memory, R.id.btn_ram, R.id.btn_internet};
        Class<?>[] tools = {MainActivity.class, Battery_activity.class, Screen_density_activity.class, Memory_act.class, RamBooster.class, Wifi_activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(tools[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Location first needs a runtime permission; Robolectric records the request as a started
        // activity carrying the request-permissions action.
        home.findViewById(R.id.btn_location).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // Granting the permission and then feeding the result back by hand lets the home screen go
        // on to HomeActivity.
        shadowOf(home).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back on home starts the exit screen for a result.
        home.onBackPressed();
        assertEquals(ExitAddsActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void exitScreenShowsNineAppsAndYesClosesTheHomeScreenButNoDoesNot() throws Exception {
        LaunchActivity home = AppDriver.startFromLauncher();
        ExitAddsActivity exit = exit(home);
        GridView grid = exit.findViewById(R.id.gridView);
        // Nine apps are offered, and tapping the first opens its store page through a market VIEW
        // intent.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.photoblender", store.getDataString());

        // No answers RESULT_CANCELED, and home stays open.
        exit.findViewById(R.id.btnno).performClick();
        answer(home, exit);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertFalse(home.isFinishing());

        exit = exit(home);
        // Back on the exit screen finishes it with RESULT_OK; that result is not passed to home
        // here.
        exit.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = exit(home);
        // Yes also answers RESULT_OK and, once delivered, home finishes too.
        exit.findViewById(R.id.btnyes).performClick();
        answer(home, exit);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(home.isFinishing());
    }

    /** The exit-ads download has ended, but wrote no exitAds.txt. */
    @Implements(FrontActivity.class)
    public static class ExitAdsDownloaded {
        /**
         * Reports the download as done, so the exit screen stops waiting even though there is no
         * file to read.
         */
        @Implementation
        protected static boolean isExitThreadCompleted() {
            return true;
        }
    }

    /**
     * FrontActivity must be instrumented so the ExitAdsDownloaded shadow can replace its static
     * isExitThreadCompleted.
     */
    @Test
    @Config(instrumentedPackages = "com.welbetra.mobilelocationinfo.FrontActivity", shadows = ExitAdsDownloaded.class)
    public void exitScreenKeepsItsListWhenTheDownloadEndsWithNoFile() throws Exception {
        ExitAddsActivity exit = exit(AppDriver.startFromLauncher());
        // The exit screen's executor, read from its scheduler field, shuts down once the download
        // is seen as ended; after that the nine built-in apps must still be listed.
        AppDriver.runUntil(() -> ReflectionHelpers.<ExecutorService>getField(exit, "scheduler").isShutdown(), 5000);
        assertEquals(9, ((GridView) exit.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void widgetImageOpensSplash() {
        AppWidgetManager manager = AppWidgetManager.getInstance(AppDriver.context());
        // Inflates the widget layout for the WatchWidget provider; clicking its image starts
        // Splash from the application context.
        int id = shadowOf(manager).createWidget(WatchWidget.class, R.layout.widget);
        shadowOf(manager).getViewFor(id).findViewById(R.id.image).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Splash.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void toolsFinishOnBackAndUpAndTheAppListReturnsHome() throws Exception {
        LaunchActivity home = AppDriver.startFromLauncher();
        home.findViewById(R.id.btn_battery).performClick();
        Battery_activity battery = AppDriver.next(home, Battery_activity.class);
        battery.onBackPressed();
        assertTrue(battery.isFinishing());

        home.findViewById(R.id.btn_memory).performClick();
        Memory_act memory = AppDriver.next(home, Memory_act.class);
        // Up arrives as the android.R.id.home menu item.
        shadowOf(memory).clickMenuItem(android.R.id.home);
        assertTrue(memory.isFinishing());

        home.findViewById(R.id.btn_apps).performClick();
        MainActivity apps = AppDriver.next(home, MainActivity.class);
        apps.onBackPressed();
        assertTrue(apps.isFinishing());
        // Leaving the app list starts the home screen again, not just a return to it.
        AppDriver.next(apps, LaunchActivity.class);
    }

    /**
     * Each call presses back once and opens whatever home started for a result, so it yields a
     * fresh exit screen every time.
     */
    private static ExitAddsActivity exit(LaunchActivity home) {
        home.onBackPressed();
        return AppDriver.open(shadowOf(home).getNextStartedActivityForResult().intent, ExitAddsActivity.class);
    }

    /**
     * Requires the exit screen to have finished, then hands its result code and data to home as
     * the result of that request.
     */
    private static void answer(LaunchActivity home, Activity exit) {
        assertTrue(exit.isFinishing());
        shadowOf(home).receiveResult(exit.getIntent(), shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    /**
     * A list entry with only a package name, which is all duplicateCheck compares.
     */
    private static RunningItem item(String packageName) {
        RunningItem item = new RunningItem();
        item.setPackageName(packageName);
        return item;
    }
}
