/*
 * Checks each tool screen reached from home: battery, screen density, memory and internet. Device
 * state is staged first through Robolectric shadows: a sticky battery broadcast, display
 * qualifiers, StatFs figures, and Wi-Fi and connectivity info. The screen is then opened through
 * its home button with openTool or built directly. idle advances the main looper so delayed
 * updates run before on-screen text or styling is compared. Some tests call the screens' lookup
 * and formatting methods directly.
 */
package com.welbetra.mobilelocationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.density.Screen_density_activity;
import com.welbetra.mobilelocationinfo.memory.AppUtil;
import com.welbetra.mobilelocationinfo.memory.Memory_act;
import com.welbetra.mobilelocationinfo.wifi.Wifi_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Starts from the launcher, taps the given home button and returns the activity it started as
     * type T.
     */
    private static <T extends Activity> T openTool(int button, Class<T> type) throws Exception {
        LaunchActivity home = AppDriver.startFromLauncher();
        home.findViewById(button).performClick();
        return AppDriver.next(home, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the given time, running every post that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void batteryShowsTheStickyBroadcast() throws Exception {
        // Sticky, so the battery screen's receiver gets it as soon as it registers, even though it
        // is sent before the screen opens.
        AppDriver.context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
        Battery_activity battery = openTool(R.id.btn_battery, Battery_activity.class);
        idle(100);
        assertEquals("Technology: Li-ion", text(battery, R.id.technology));
        assertEquals("Status: Charging", text(battery, R.id.status));
        assertEquals("Health: Good", text(battery, R.id.health));
        assertEquals("USB", text(battery, R.id.plugged_s));
        assertEquals("4100", text(battery, R.id.voltage_s));
        // EXTRA_TEMPERATURE is in tenths of a degree: 310 / 10 = 31.0.
        assertEquals("31.0", text(battery, R.id.temp_s));
        // Capacity comes from the device, so only its digits-plus-unit shape is checked.
        assertTrue(text(battery, R.id.capacity_s), text(battery, R.id.capacity_s).matches("\\d+ mA"));
        assertEquals("12H 55M", text(battery, R.id.timecalculate));
    }

    @Test
    public void batteryTimeLeftForEveryPercentage() {
        Battery_activity battery = Robolectric.buildActivity(Battery_activity.class).setup().get();
        // Expected time left for each level; 99 and 98 map to the same text.
        int[] levels = {99, 98, 50, 2};
        String[] times = {"20H 45M", "20H 45M", "13H 29M", "00H 20M"};
        for (int i = 0; i < levels.length; i++) {
            AppDriver.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_PRESENT, true)
                    .putExtra(BatteryManager.EXTRA_LEVEL, levels[i]).putExtra(BatteryManager.EXTRA_SCALE, 100));
            // Just over a second lets the delayed update run; afterwards no message 0 may still be
            // queued, so the handler does not keep rescheduling itself.
            idle(1100);
            assertEquals(times[i], text(battery, R.id.timecalculate));
            assertFalse(battery.handler.hasMessages(0));
        }
    }

    @Test
    public void batteryNames() {
        // Only built, not set up, because these lookups need no lifecycle. Values outside each
        // table, such as COLD, WIRELESS, 0 or -1, come back as Unknown.
        Battery_activity battery = Robolectric.buildActivity(Battery_activity.class).get();
        assertEquals("Over Heat", battery.getHealthString(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("Failure", battery.getHealthString(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        assertEquals("Unknown", battery.getHealthString(BatteryManager.BATTERY_HEALTH_COLD));
        assertEquals("Not Charging", battery.getStatusString(BatteryManager.BATTERY_STATUS_NOT_CHARGING));
        assertEquals("Full", battery.getStatusString(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("Unknown", battery.getStatusString(0));
        assertEquals("AC", battery.getPlugTypeString(BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Unknown", battery.getPlugTypeString(BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertEquals("Unknown", battery.getPlugTypeString(-1));
    }

    /**
     * The five density buttons, from lowest to highest bucket.
     */
    private static final int[] BUCKETS = {R.id.low, R.id.medium, R.id.high, R.id.extra_h, R.id.extra_h_h};

    /**
     * The marker view hhh must sit at heightPixels / divisor truncated to an int (say 1920 / 1.8 =
     * 1066.7, giving 1066). Only the chosen bucket may have the highlighted background, white text
     * and bold face; the rest keep the plain background, cream text and serif.
     */
    private static void assertHighlighted(Activity screen, int chosen, double divisor) {
        DisplayMetrics metrics = new DisplayMetrics();
        screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertEquals((int) (metrics.heightPixels / divisor), screen.findViewById(R.id.hhh).getY(), 0);
        for (int id : BUCKETS) {
            Button button = screen.findViewById(id);
            boolean on = id == chosen;
            assertEquals(on ? R.drawable.btn_backgrnd_new : R.drawable.btn_backgrnd,
                    shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(screen.getColor(on ? R.color.white : R.color.cream), button.getCurrentTextColor());
            assertEquals(on ? Typeface.DEFAULT_BOLD : Typeface.SERIF, button.getTypeface());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityHighlightsTheDeviceBucket() throws Exception {
        Screen_density_activity screen = openTool(R.id.btn_density, Screen_density_activity.class);
        idle(1100);
        // xhdpi selects the extra_h bucket with divisor 1.8.
        assertHighlighted(screen, R.id.extra_h, 1.8);
    }

    @Test
    public void densityBranches() {
        // Each qualifier together with the bucket and divisor it should select; xxhdpi and xxxhdpi
        // share extra_h_h and 1.4.
        String[] qualifiers = {"ldpi", "mdpi", "hdpi", "xxhdpi", "xxxhdpi"};
        int[] chosen = {R.id.low, R.id.medium, R.id.high, R.id.extra_h_h, R.id.extra_h_h};
        double[] divisors = {15, 4.3, 2.6, 1.4, 1.4};
        for (int i = 0; i < qualifiers.length; i++) {
            // Changes the configuration for the next activity built, so each pass sees a different
            // density.
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            Screen_density_activity screen = Robolectric.buildActivity(Screen_density_activity.class).setup().get();
            idle(1100);
            assertHighlighted(screen, chosen[i], divisors[i]);
        }
    }

    @Test
    public void memoryShowsPhoneAndSdCard() throws Exception {
        // registerStats takes total, free and available block counts. With the shadow's 4096-byte
        // blocks, the phone holds 4,096,000 bytes (3.91 MB), of which 503,808 (492.00 KB) are
        // free, leaving 3.43 MB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 123, 123);
        // The card has 4,000,000 blocks of 4096 bytes, which is 15.26 GB. Its 1,000,000 free
        // blocks are 3.81 GB, so 11.44 GB, or 75 %, is used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4_000_000, 1_000_000, 1_000_000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted and not emulated, so external storage counts as a separate card and the
        // llphoneMedia row is shown.
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        Memory_act memory = openTool(R.id.btn_memory, Memory_act.class);
        assertEquals("3.43 MB", text(memory, R.id.textViewPhoneMemoryUsedInvalue));
        // The used and available percentages, 87 and 13, add up to 100.
        assertEquals("87%", text(memory, R.id.textViewPhoneMemoryUsedInPercentage));
        assertEquals("492.00 KB", text(memory, R.id.textViewPhoneMemoryAvailableInvalue));
        assertEquals("13%", text(memory, R.id.textViewPhoneMemoryAvailableInPercentage));
        assertEquals("total 3.91 MB", text(memory, R.id.textViewPhoneMemoryTotal));
        assertEquals(View.VISIBLE, memory.findViewById(R.id.llphoneMedia).getVisibility());
        assertEquals("11.44 GB", text(memory, R.id.textViewSDCardUsedInValue));
        assertEquals("75%", text(memory, R.id.textViewSDCardUsedInPercentage));
        assertEquals("3.81 GB", text(memory, R.id.textViewSDCardAvailableInValue));
        assertEquals("25%", text(memory, R.id.textViewSDCardAvailableInPercentage));
        assertEquals("total 15.26 GB", text(memory, R.id.textViewSDCardTotal));
    }

    @Test
    public void memoryWithoutSeparateExternalStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Emulated external storage is part of the phone, so the row is hidden and the title reads
        // Phone Memory; 500 of 1000 blocks free gives 50 % each way.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Memory_act memory = Robolectric.buildActivity(Memory_act.class).setup().get();
        assertEquals(View.GONE, memory.findViewById(R.id.llphoneMedia).getVisibility());
        assertEquals("Phone Memory", text(memory, R.id.textViewPhoneMemoryTitle));
        assertEquals("50%", text(memory, R.id.textViewPhoneMemoryUsedInPercentage));
        assertEquals("50%", text(memory, R.id.textViewPhoneMemoryAvailableInPercentage));
    }

    @Test
    public void secondCardWithAShorterListingIsASecondCard() throws Exception {
        File primary = Environment.getExternalStorageDirectory();
        // Primary storage lists three folders and the candidate card one, sharing the first name;
        // areTwoExternalMemoryCardsAvailable must still report a second card.
        for (String name : new String[]{"Android", "DCIM", "Music"}) new File(primary, name).mkdirs();
        File card = RuntimeEnvironment.getTempDirectory().create("extSdCard").toFile();
        new File(card, primary.list()[0]).mkdirs();
        assertTrue(AppUtil.areTwoExternalMemoryCardsAvailable(card.getPath()));
    }

    @Test
    public void formatFileSize() {
        // 1024 stays in bytes, so units step up only above 1024. For example, 1536 / 1024 = 1.50
        // KB, 5 << 28 bytes is 1.25 × 2^30 = 1.25 GB, and 3 << 40 is 3.00 TB.
        assertEquals("1024.00 Bytes", Memory_act.formatFileSize(1024));
        assertEquals("1.50 KB", Memory_act.formatFileSize(1536));
        assertEquals("2.00 MB", Memory_act.formatFileSize(2L << 20));
        assertEquals("1.25 GB", Memory_act.formatFileSize(5L << 28));
        assertEquals("3.00 TB", Memory_act.formatFileSize(3L << 40));
    }

    /**
     * Registers a NetworkInfo of the given type whose detailed state and connected flag both
     * follow the argument; it is always marked available.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
    }

    @Test
    public void internetShowsAndSwitchesWifi() throws Exception {
        WifiManager wifiManager = (WifiManager) AppDriver.context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifiManager).setConnectionInfo(info);
        // Wi-Fi is on and connected with a known SSID, and mobile data is off.
        wifiManager.setWifiEnabled(true);
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, false);
        Wifi_activity screen = openTool(R.id.btn_internet, Wifi_activity.class);
        assertEquals("Connected To Wifi Network", text(screen, R.id.state));
        // WifiInfo may wrap the SSID in quotes, so the label is compared with getSSID() itself,
        // and the name is only checked to be contained in it.
        assertEquals(info.getSSID(), text(screen, R.id.state_text));
        assertTrue(info.getSSID().contains("HomeNet"));
        assertEquals("Disable Wifi", text(screen, R.id.wifitext));
        assertEquals("Not connected to Mobile Data", text(screen, R.id.statedata));

        Switch wifiSwitch = screen.findViewById(R.id.switch1);
        // Tapping the Wi-Fi switch turns the radio off and relabels the screen.
        wifiSwitch.performClick();
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals("Enable Wifi", text(screen, R.id.wifitext));
        assertEquals("Not connected to Wifi Network", text(screen, R.id.state));

        Switch data = screen.findViewById(R.id.switch2);
        // The data switch does not toggle mobile data itself: it shows a dialog with the message
        // string and stays unchecked.
        data.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(screen.getString(R.string.message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(data.isChecked());

        // The screen has started Wifi_service; Robolectric only records that start, so the service
        // is built and run by hand.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(Wifi_service.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Wifi_service.class, started).create().startCommand(0, 1);
        network(ConnectivityManager.TYPE_MOBILE, true);
        // With mobile data now connected, a connectivity broadcast refreshes the screen, which
        // must show the Wi-Fi switch checked, the radio enabled again and mobile data connected.
        AppDriver.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertTrue(wifiSwitch.isChecked());
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals("Connected To Wifi Network", text(screen, R.id.state));
        assertEquals(info.getSSID(), text(screen, R.id.state_text));
        assertEquals("Disable Wifi", text(screen, R.id.wifitext));
        assertEquals("Connected To Mobile Data", text(screen, R.id.statedata));
    }
}
