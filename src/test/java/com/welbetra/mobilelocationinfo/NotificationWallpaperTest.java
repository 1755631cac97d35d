/*
 * Drives the weekly new-apps notification and the live wallpaper through Robolectric shadows. The
 * first test seeds installed packages with chosen install times and launches the app. It then lets
 * a boot broadcast re-arm the repeating alarm, fires it, and inspects the posted notification and
 * where a tap on it leads. The second test finds the wallpaper through its service declaration and
 * hands its engine a stub surface holder whose canvases draw into an oversized bitmap, then counts
 * frames before and after the engine is destroyed. Both lean on AppDriver for the context,
 * installs and launches, and idle the main looper so queued work runs.
 */
package com.welbetra.mobilelocationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.android.internal.view.BaseSurfaceHolder;
import com.welbetra.mobilelocationinfo.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotificationWallpaperTest {

    /**
     * Milliseconds in a day (86,400,000), used to back-date install times and to check the weekly
     * interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;


    /**
     * Shadow of the app context's alarm service, looked up on each call so every assertion reads
     * the current schedule.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppDriver.context().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void weeklyAlarmFromSplashAndBootPostsTheNotification() throws Exception {
        long now = System.currentTimeMillis();
        // Only user apps installed within the last seven days should count: new1 and new2 qualify,
        // old is 30 days back and sys carries FLAG_SYSTEM, so both are expected to be left out.
        AppDriver.install("com.new1", null, now - DAY, 0);
        AppDriver.install("com.new2", null, now - 2 * DAY, 0);
        AppDriver.install("com.old", null, now - 30 * DAY, 0);
        AppDriver.install("com.sys", null, now - DAY, ApplicationInfo.FLAG_SYSTEM);
        AppDriver.startFromLauncher();
        // Launching from the launcher arms exactly one alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // A third recent app arrives after the launch-time alarm was armed, yet it is counted
        // below, so the message is not fixed at launch.
        AppDriver.install("com.new3", null, now - 3 * DAY, 0);
        AppDriver.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot receiver; still having one alarm afterwards means re-arming on boot
        // replaces the schedule instead of adding a second entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(7 * DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // The first trigger lies within the coming week and, formatted in the default time zone,
        // falls on a fixed weekday at noon to the millisecond.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 7 * DAY);
        assertEquals("Mon 12:00:00.000",
                new SimpleDateFormat("EEE HH:mm:ss.SSS", Locale.US).format(alarm.triggerAtTime));
        // Firing sends the alarm's PendingIntent; the idle lets the receiver post the
        // notification.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) AppDriver.context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("My Mobile Info", n.extras.getString(Notification.EXTRA_TITLE));
        // Three is new1, new2 and new3; old and sys are excluded.
        assertEquals("3 apps installed in last 7 days", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The action button reuses the very same PendingIntent as a tap on the notification body.
        assertSame(n.contentIntent, n.actions[0].actionIntent);
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals("My Mobile Info", nm.getNotificationChannel(n.getChannelId()).getName());
        // Opening the tap's saved intent is expected to land on MainActivity.
        AppDriver.open(shadowOf(n.contentIntent).getSavedIntent(), MainActivity.class);
    }

    @Test
    public void liveWallpaperDrawsMainScreenEachFrameUntilDestroyed() throws Exception {
        // Finds the wallpaper the way the system does, by querying services for the wallpaper
        // interface together with their meta-data, then parsing the first match into
        // WallpaperInfo.
        List<ResolveInfo> listed = AppDriver.context().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(Wallpaper_Service.class.getName(),
                new WallpaperInfo(AppDriver.context(), listed.get(0)).getServiceName());
        // Cleared first, because a static set elsewhere would otherwise carry into this test.
        Wallpaper_Service.bgBitmap = null;
        DisplayMetrics dm = AppDriver.context().getResources().getDisplayMetrics();
        // Ten pixels wider and taller than the display, so a pixel past the display edge shows
        // whether drawing stays inside the display bounds.
        Bitmap screen = Bitmap.createBitmap(dm.widthPixels + 10, dm.heightPixels + 10, Bitmap.Config.ARGB_8888);
        // Single-element array so the anonymous holder can bump a counter declared in the
        // enclosing method.
        int[] frames = new int[1];
        BaseSurfaceHolder holder = new BaseSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Every frame begins with lockCanvas, so this counts frames; each frame draws into
                // the same bitmap.
                frames[0]++;
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }

            @Override
            public void onUpdateSurface() {
            }

            @Override
            public void onRelayoutContainer() {
            }

            @Override
            public boolean onAllowLockCanvas() {
                return true;
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }
        };
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper_Service.class).onCreateEngine();
        // the system hands the engine its surface holder
        ReflectionHelpers.setField(engine, "mSurfaceHolder", holder);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Twenty milliseconds of looper time must yield more than five frames, so the engine keeps
        // re-posting its draw instead of drawing once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(frames[0] > 5);
        // The last on-screen pixel carries the drawn colour, while a pixel five past the display
        // edge does not.
        assertEquals(0xFF3366CC, screen.getPixel(dm.widthPixels - 1, dm.heightPixels - 1));
        assertNotEquals(0xFF3366CC, screen.getPixel(dm.widthPixels + 5, dm.heightPixels + 5));
        // After onDestroy the frame count must stay put through another 20 ms, so no draw is left
        // scheduled.
        engine.onDestroy();
        int drawn = frames[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(drawn, frames[0]);
    }
}
