/*
 * Test helpers under Robolectric that drive the app the way the system would. runUntil advances
 * the simulated clock of the main looper in small steps while real time passes for background
 * threads. startFromLauncher uses it to wait for the launcher activity to start the home screen.
 * next and open build a started activity after checking its class. install and packageInfo feed
 * packages to the shadow package manager, and service and ProcessSizes supply running services and
 * per-pid memory that the shadow ActivityManager lacks.
 */
package com.welbetra.mobilelocationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as Android would: the launcher start, the clock, and the activities it opens. */
public final class AppDriver {

    private AppDriver() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock and the app's worker threads run until done holds. */
    public static void runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        // The deadline uses wall-clock time rather than the looper's simulated clock, because
        // worker threads progress in real time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round moves the simulated clock 20 ms and then sleeps 5 ms of real time. Posted
            // and delayed callbacks fire, and worker threads get time to post their results. A
            // 10000 ms timeout allows at most 2000 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Starts the launcher activity (Splash) and returns the home screen it opens. */
    public static LaunchActivity startFromLauncher() throws Exception {
        // The launcher intent comes from the merged manifest, so the test follows whichever
        // activity is declared as launcher instead of naming it.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(launcher);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because captured locals
        // must be effectively final.
        runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return open(next[0], LaunchActivity.class);
    }

    /** Builds and shows the activity that from asked to start next, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return open(intent, type);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Comparing class names catches a start of the wrong screen before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Installs a package as the package manager lists it. */
    public static void install(String name, String label, long firstInstallTime, int flags) {
        // The shadow package manager then lists this package among installed packages, with the
        // firstInstallTime and flags given.
        shadowOf(context().getPackageManager()).installPackage(packageInfo(name, label, firstInstallTime, flags));
    }

    public static PackageInfo packageInfo(String name, String label, long firstInstallTime, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        // Passing ApplicationInfo.FLAG_SYSTEM here makes
        // MyAppsTaskManager.getInstalledApplications leave the package out.
        info.applicationInfo.flags = flags;
        return info;
    }

    /** A running service hosted in the process. */
    public static ActivityManager.RunningServiceInfo service(String process, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = process;
        info.pid = pid;
        // The component is named after the process, so services that share a process also share
        // its name and pid.
        info.service = new ComponentName(process, process + ".Sync");
        return info;
    }

    /** The host's ActivityManager answers no process sizes; this gives each pid a PSS of pid * 10 KB. */
    @Implements(ActivityManager.class)
    public static class ProcessSizes extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // otherPss is in kilobytes, so pid 7 gives 70, and the remaining PSS fields stay
                // at zero.
                infos[i].otherPss = pids[i] * 10;
            }
            return infos;
        }
    }
}
