/*
 * Runs the RAM booster from the launcher against a faked ActivityManager and checks its memory
 * figures, scanned app list, boost and summary screen, then checks Utills.formatSize and
 * getTotalMemory. KillRecorder is installed as the ActivityManager shadow through @Config. It logs
 * every package passed to killBackgroundProcesses in a static list that setUp empties, so the
 * boost test can assert exactly which packages were killed and in what order. Expected memory
 * figures come from the host's /proc/meminfo, so the tests need a host that provides that file.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.AppDriver;
import com.welbetra.mobilelocationinfo.LaunchActivity;
import com.welbetra.mobilelocationinfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamBoosterTest.KillRecorder.class)
public class RamBoosterTest {

    /** Robolectric keeps only the last package killed: this records them all. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends AppDriver.ProcessSizes {
        /**
         * The list is static because Robolectric creates the shadow instances itself, and
         * synchronized so adds from any thread are kept.
         */
        static final List<String> killed = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Hands the call on after recording it, so the parent shadow's handling still runs.
            super.killBackgroundProcesses(packageName);
        }

    }

    private static final String[] PACKAGES = {"com.example.alpha", "com.example.beta", "com.example.gamma"};
    private static final String[] LABELS = {"Alpha", "Beta", "Gamma"};

    @Before
    public void setUp() {
        KillRecorder.killed.clear();
    }


    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static long memTotalMegs() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                // Strips everything but digits and turns the kB value into MB, for example
                // 16384000 kB into 16000.
                return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
            }
        }
        // A file with no MemTotal line fails the test rather than guessing a total.
        throw new AssertionError("no MemTotal");
    }

    @Test
    public void boostKillsTheScannedApps() throws Exception {
        Context context = AppDriver.context();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            AppDriver.install(PACKAGES[i], LABELS[i], 0, 0);
            services.add(AppDriver.service(PACKAGES[i], 100 + i));
        }
        // Adds a second service for beta and one for a package never installed. The expected count
        // of 3 and the kill list show that neither adds an app.
        services.add(AppDriver.service(PACKAGES[1], 101));
        services.add(AppDriver.service("com.example.notinstalled", 200));
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(services);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 shifted left by 20 is 512 MB in bytes, which the free-RAM label shows as 512.
        memory.availMem = 512L << 20;
        shadowOf(am).setMemoryInfo(memory);

        LaunchActivity home = AppDriver.startFromLauncher();
        home.findViewById(R.id.btn_ram).performClick();
        RamBooster booster = AppDriver.next(home, RamBooster.class);
        long used = memTotalMegs() - 512;
        View screen = booster.getWindow().getDecorView();
        assertEquals("" + used, text(screen, R.id.ram_used));
        // The percentage uses integer division: for a 16000 MB total with 15488 used,
        // 15488*100/16000 gives 96%.
        assertEquals(used * 100 / memTotalMegs() + "%", text(screen, R.id.ram_percentage));
        assertEquals("512", text(screen, R.id.ram_free));
        // The rows below total 1000+1010+1020 = 3030 KB, which truncates to 2 MB the same way
        // formatSize turns 1536 into 1 MB.
        assertEquals("2 MB can be saved", text(screen, R.id.ram_used_by_apps));
        assertEquals("Running Apps : 3", text(screen, R.id.running_apps_count_label));

        // Advances the paused main looper's clock, so delayed work that fills the list has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView list = booster.findViewById(R.id.lv_apps);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < PACKAGES.length; i++) {
            // Builds each row from the adapter directly rather than from laid-out children.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(LABELS[i], text(row, R.id.textView5));
            assertEquals((1000 + 10 * i) + " KB", text(row, R.id.sizeTxt));
        }

        booster.findViewById(R.id.btn_boost_now).performClick();
        // Waits up to 5000 for the booster to finish. By then the boost panel must be stretched to
        // the measured screen height.
        AppDriver.runUntil(booster::isFinishing, 5000);
        assertTrue(booster.screenHeight > 0);
        assertEquals(booster.screenHeight, booster.boostPanel.getLayoutParams().height);
        BoostingScreen boosting = AppDriver.next(booster, BoostingScreen.class);
        AppDriver.runUntil(() -> boosting.findViewById(R.id.RamSaveTxt).getVisibility() == View.VISIBLE
                && boosting.findViewById(R.id.BottomLay).getVisibility() == View.VISIBLE, 20000);
        // Each installed package is killed once and in order, despite beta's duplicate service and
        // the uninstalled package.
        assertEquals(Arrays.asList(PACKAGES), KillRecorder.killed);
        assertEquals("Boosting Completed", boosting.boostingTxt.getText().toString());
        assertEquals("apps killed : 3", boosting.killedAppsTxt.getText().toString());
        assertEquals("Saved 2 MB", boosting.RamSaveTxt.getText().toString());
        boosting.findViewById(R.id.doneBtn).performClick();
        assertTrue(boosting.isFinishing());
    }

    @Test
    public void formatSizeAndTotalMemory() throws Exception {
        // The input is in KB and the result is truncated: 1023 stays in KB, 1536 gives 1 MB,
        // 1048575 gives 1023 MB and 2097152 gives 2 GB.
        assertEquals("1023 KB", Utills.formatSize(1023));
        assertEquals("1 MB", Utills.formatSize(1536));
        assertEquals("1023 MB", Utills.formatSize(1024 * 1024 - 1));
        assertEquals("2 GB", Utills.formatSize(2097152));
        // The activity is only built, not created, so getTotalMemory needs no lifecycle step.
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).get();
        assertEquals(memTotalMegs(), booster.getTotalMemory());
    }
}
