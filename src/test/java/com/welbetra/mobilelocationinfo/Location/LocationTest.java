/*
 * Robolectric tests for the location screen, reached as a user would: the location button of
 * LaunchActivity with the permission granted, then HomeActivity built from the intent it started.
 * setUp gives the Geo shadow one address, enables both providers and leaves a 5 m GPS fix as last
 * known. Each test starts from that located, online device and changes one thing: connectivity,
 * providers, permission or competing fixes. Checks read the screen's text views, dialogs, toasts,
 * started intents and the saved-locations table directly.
 */
package com.welbetra.mobilelocationinfo.Location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.Geo.class)
public class LocationTest {

    /** ShadowGeocoder keeps its answer per instance; the app makes a new Geocoder per lookup. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * The fields are static so that every Geocoder the app creates returns the same list, and
         * setUp resets both before each test.
         */
        static List<Address> found;
        static boolean onMainThread;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The or-assignment keeps a main-thread call recorded even if later calls come from
            // workers, which showsFixAndAddress relies on.
            onMainThread |= Looper.myLooper() == Looper.getMainLooper();
            return found;
        }
    }

    private ShadowLocationManager lm;

    @Before
    public void setUp() {
        Address a = new Address(Locale.US);
        a.setLatitude(48.8584);
        a.setLongitude(2.2945);
        a.setCountryName("France");
        a.setAdminArea("Ile-de-France");
        a.setAddressLine(0, "5 Avenue Anatole France");
        a.setAddressLine(1, "75007 Paris");
        Geo.found = Collections.singletonList(a);
        Geo.onMainThread = false;
        // This shadow wraps the LocationManager that the activity also gets from the same context,
        // so the providers and fixes set here are what the screen sees.
        lm = shadowOf((LocationManager) AppDriver.context().getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The latitude matches the address, so the fix shows as 48.8584. Its time of 0 makes it
        // older than any fix that choosesBetweenTwoFixes adds.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.8584, 0, 5));
    }

    private static Location fix(String provider, double lat, long time, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        // Longitude is the same for every fix, so tests tell fixes apart by latitude alone.
        l.setLongitude(2.2945);
        l.setTime(time);
        l.setAccuracy(accuracy);
        return l;
    }

    private static void network(int type, boolean connected) {
        ConnectivityManager cm = AppDriver.context().getSystemService(ConnectivityManager.class);
        // Availability is always true, so a disconnected network still exists. Detailed state and
        // the connected flag both follow connected, so the info reads consistently as up or down.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
    }

    private static ActivityController<HomeActivity> start() {
        LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The grant comes before the click, so onClick starts HomeActivity directly instead of
        // asking for the permission.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.btn_location).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity, so tests can pause and resume it.
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    private static HomeActivity open() {
        return start().get();
    }

    private static HomeActivity located() throws InterruptedException {
        HomeActivity a = open();
        // Waits up to 10 s for latitude text to appear, instead of relying on a fixed delay.
        AppDriver.runUntil(() -> text(a, R.id.Latitude).length() > 0, 10000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFixAndAddress() throws Exception {
        HomeActivity a = located();
        assertEquals("48.8584", text(a, R.id.Latitude));
        assertEquals("2.2945", text(a, R.id.Longitute));
        assertEquals("France", text(a, R.id.country));
        assertEquals("Ile-de-France", text(a, R.id.state));
        assertEquals("5 Avenue Anatole France", text(a, R.id.address));
        // Geo.onMainThread stays false only if every reverse lookup ran off the main thread.
        assertFalse("geocoder called on the main thread", Geo.onMainThread);
    }

    @Test
    public void pauseStopsUpdatesAndResumeWithoutPermissionStartsNone() {
        ActivityController<HomeActivity> c = start();
        // A registered update listener after resume shows the screen asks for updates, and pause
        // must remove it.
        assertFalse(lm.getLocationUpdateListeners().isEmpty());
        c.pause();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        // Denying while paused checks that resume looks at the permission again instead of
        // trusting the grant from launch.
        shadowOf(c.get().getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        c.resume();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deviceWithoutMobileRadioShowsNoConnectionDialog() {
        shadowOf(AppDriver.context().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharesAddressLinesAndMapLink() throws Exception {
        HomeActivity a = located();
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String s = send.getStringExtra(Intent.EXTRA_TEXT);
        // Both address lines must appear in the shared text, not only the first line shown on
        // screen.
        assertTrue(s, s.contains("5 Avenue Anatole France") && s.contains("75007 Paris"));
        // The link carries the latitude and longitude of the fix as the screen shows them.
        assertTrue(s, s.contains("http://maps.google.com/maps?q=48.8584,2.2945"));
    }

    @Test
    public void savesNamedLocationOnly() throws Exception {
        HomeActivity a = located();
        a.findViewById(R.id.save).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext)).setText("Home");
        d.findViewById(R.id.continue1).performClick();
        // The toast and the closed dialog together confirm that the named save went through.
        assertEquals("Location Added to Saved Locations List", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        a.findViewById(R.id.save).performClick();
        // This second save leaves the name empty. It must only toast and add no row, which the row
        // count of 1 below proves.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue1).performClick();
        assertEquals("Please Enter Location Name", ShadowToast.getTextOfLatestToast());
        try (DataBaseHandler_Fake db = new DataBaseHandler_Fake(a); Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT name, latitude, longitude, date, time FROM " + DataBaseHandler_Fake.TABLE_LOCATIONS, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Home", c.getString(0));
            assertEquals(48.8584, c.getDouble(1), 1e-9);
            assertEquals(2.2945, c.getDouble(2), 1e-9);
            // The date is stored as year-month-day digits, and the time on a 12-hour clock with AM
            // or PM.
            assertTrue(c.getString(3).matches("\\d{4}-\\d\\d-\\d\\d"));
            assertTrue(c.getString(4).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        }
    }

    @Test
    public void shareAppReopensLocationScreen() throws Exception {
        HomeActivity a = open();
        a.findViewById(R.id.shareapp).performClick();
        // The share-app button starts HomeActivity again rather than sending a share intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsDialogsAndRetryWaitsForNetwork() throws Exception {
        // Mobile is down and no Wi-Fi entry is connected, so the screen opens with its
        // no-connection dialog.
        network(ConnectivityManager.TYPE_MOBILE, false);
        HomeActivity a = open();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Saving offline only shows a toast, with no dialog.
        a.findViewById(R.id.save).performClick();
        assertEquals("Please Enable Network Connection!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.share).performClick();
        // Sharing offline opens a second dialog and starts nothing.
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Retrying while still offline keeps the dialog up.
        d.findViewById(R.id.retry).performClick();
        assertTrue(d.isShowing());
        // With Wi-Fi connected, retry closes the dialog. GPS was switched off just before, so the
        // screen then asks to enable GPS.
        network(ConnectivityManager.TYPE_WIFI, true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        d.findViewById(R.id.retry).performClick();
        assertFalse(d.isShowing());
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("Enable GPS", shadowOf(gps).getTitle().toString());
    }

    @Test
    public void providerOffBlocksShareAndShareApp() throws Exception {
        // Only the network provider is off. Share and share-app must each show a dialog instead of
        // starting an activity.
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity a = open();
        a.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        a.findViewById(R.id.shareapp).performClick();
        assertNotSame(share, ShadowDialog.getLatestDialog());
        // The latest dialog has a retry view, so share-app showed the retry dialog rather than
        // reusing the share one.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.retry));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void choosesBetweenTwoFixes() throws Exception {
        // An empty address list leaves the address fields blank, so only the chosen fix changes
        // the shown latitude.
        Geo.found = Collections.emptyList();
        String gps = LocationManager.GPS_PROVIDER, net = LocationManager.NETWORK_PROVIDER;
        // gps fix 5 m at time 0 (setUp); a network fix over two minutes newer wins although coarser
        lm.setLastKnownLocation(net, fix(net, 1.0, 180001, 500));
        // The network fix at 180001 ms is 60001 ms past the two-minute window from the GPS fix at
        // 0, so latitude 1.0 is shown. Each call to located() opens a fresh screen that reads the
        // current last-known fixes.
        assertEquals("1.0", text(located(), R.id.Latitude));
        // within two minutes the more accurate fix wins although older
        lm.setLastKnownLocation(net, fix(net, 2.0, 60000, 50));
        // Now the network fix is 60000 ms newer, inside two minutes, and GPS at 5 m beats its 50
        // m, so 48.8584 is shown.
        assertEquals("48.8584", text(located(), R.id.Latitude));
        // newer but less accurate from another provider loses
        lm.setLastKnownLocation(gps, fix(gps, 3.0, 90000, 80));
        // GPS at 90000 and network at 60000 are 30000 ms apart. The network fix at 50 m beats GPS
        // at 80 m, so 2.0 is shown.
        assertEquals("2.0", text(located(), R.id.Latitude));
    }
}
