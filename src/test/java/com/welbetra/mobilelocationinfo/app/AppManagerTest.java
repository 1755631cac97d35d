/*
 * Drives the installed-apps screen from the launcher under Robolectric and checks its list, sort
 * dialog, search, row selection and uninstall, using five fake packages whose APK files have set
 * lengths. setUp resets MainActivity's static selection set and counter, installs the packages and
 * starts the launcher, and each test opens the apps screen from there. The helpers idle the main
 * looper before reading the RecyclerView, so rows reflect posted updates. A row reads as its name
 * plus an asterisk when its checkbox is ticked.
 */
package com.welbetra.mobilelocationinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.welbetra.mobilelocationinfo.AppDriver;
import com.welbetra.mobilelocationinfo.LaunchActivity;
import com.welbetra.mobilelocationinfo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LaunchActivity home;

    @Before
    public void setUp() throws Exception {
        // Both fields are static, so they outlive an activity and would carry marks and a count
        // from an earlier test into this one.
        MainActivity.allPackagesSelected.clear();
        MainActivity.appCounter = 0;
        // Times order the default newest-first list: apple 300, Zoom 200, Maps 100. The tests
        // expect only these three rows, never System (FLAG_SYSTEM) or com.android.tool, though
        // both are newer.
        install("com.zoom", "Zoom", 2048, 200, 0);
        install("org.apple", "apple", 512, 300, 0);
        install("com.maps", "Maps", 3072, 100, 0);
        install("com.system", "System", 9000, 400, ApplicationInfo.FLAG_SYSTEM);
        install("com.android.tool", "Tool", 9000, 500, 0);
        home = AppDriver.startFromLauncher();
    }

    private void install(String name, String label, int size, long time, int flags) throws Exception {
        // The size argument becomes the APK file's length, which the size column is expected to
        // show, so 512 reads as 512.00 Bytes and 3072 as 3.00 KB.
        File apk = tmp.newFile(name + ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(size);
        }
        PackageInfo p = AppDriver.packageInfo(name, label, time, flags);
        // Links the package to the file whose length was just set.
        p.applicationInfo.sourceDir = apk.getPath();
        shadowOf(AppDriver.context().getPackageManager()).installPackage(p);
    }

    private MainActivity openApps() {
        home.findViewById(R.id.btn_apps).performClick();
        // Expects the launcher button to have started MainActivity.
        return AppDriver.next(home, MainActivity.class);
    }

    private static RecyclerView list(MainActivity apps) {
        // Runs pending main-looper work first, so the adapter's posted changes are laid out before
        // any child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return apps.findViewById(R.id.my_recycler_view);
    }

    private static List<String> rows(MainActivity apps) {
        RecyclerView rv = list(apps);
        List<String> out = new ArrayList<>();
        // Reads laid-out children only, so these assertions hold while every row fits on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A ticked row gets a trailing asterisk, so a selected Maps reads Maps*.
            out.add(((TextView) row.findViewById(R.id.app_name)).getText()
                    + (((CheckBox) row.findViewById(R.id.app_check)).isChecked() ? "*" : ""));
        }
        return out;
    }

    private static void tap(MainActivity apps, int index) {
        list(apps).getChildAt(index).performClick();
    }

    private static void sortBy(MainActivity apps, int id) {
        apps.findViewById(R.id.sort).performClick();
        // The sort button opens a dialog, and clicking a radio button in it applies that order.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radiogroup)).findViewById(id).performClick();
    }

    /**
     * Tests call this before setText, so the search field is both clicked and the reported focus
     * when the text arrives.
     */
    private static void type(MainActivity apps, EditText search) {
        search.performClick();
        // Robolectric's activity reports only the focus a test hands it
        shadowOf(apps).setCurrentFocus(search);
    }

    private static String counter(MainActivity apps) {
        return ((TextView) apps.findViewById(R.id.selected)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsUserAppsNewestFirstWithSizes() {
        MainActivity apps = openApps();
        // Rows are newest first. The 512-byte size keeps two decimals, and 3072 divides by 1024 to
        // 3.00 KB.
        assertEquals(Arrays.asList("apple", "Zoom", "Maps"), rows(apps));
        assertEquals("512.00 Bytes", text(list(apps).getChildAt(0), R.id.app_size));
        assertEquals("3.00 KB", text(list(apps).getChildAt(2), R.id.app_size));
    }

    @Test
    public void sortPreselectsSavedChoiceResortsAndIsKept() {
        MainActivity apps = openApps();
        apps.findViewById(R.id.sort).performClick();
        RadioGroup group = ShadowAlertDialog.getLatestDialog().findViewById(R.id.radiogroup);
        // Date is checked on first opening, matching the newest-first list.
        assertEquals(R.id.date, group.getCheckedRadioButtonId());
        group.findViewById(R.id.size).performClick();
        // Size sorts biggest first: 3072, then 2048, then 512.
        assertEquals(Arrays.asList("Maps", "Zoom", "apple"), rows(apps));
        assertEquals("Sorted by App Size ", ShadowToast.getTextOfLatestToast());
        sortBy(apps, R.id.sorting);
        // Name order is case-sensitive here: uppercase M and Z sort before lowercase a.
        assertEquals(Arrays.asList("Maps", "Zoom", "apple"), rows(apps));
        assertEquals("Sorted by Name (A-Z) ", ShadowToast.getTextOfLatestToast());
        sortBy(apps, R.id.sorting2);
        assertEquals(Arrays.asList("apple", "Zoom", "Maps"), rows(apps));
        assertEquals("Sorted by Name (Z-A) ", ShadowToast.getTextOfLatestToast());
        // A fresh MainActivity keeps the Z-A order and preselects it in the dialog, so the choice
        // is stored beyond one activity.
        MainActivity again = openApps();
        assertEquals(Arrays.asList("apple", "Zoom", "Maps"), rows(again));
        again.findViewById(R.id.sort).performClick();
        group = ShadowAlertDialog.getLatestDialog().findViewById(R.id.radiogroup);
        assertEquals(R.id.sorting2, group.getCheckedRadioButtonId());
    }

    @Test
    public void searchFiltersCaseInsensitivelyAndClearRestores() {
        MainActivity apps = openApps();
        EditText search = apps.findViewById(R.id.inputSearch);
        type(apps, search);
        search.setText("ap");
        // "ap" matches apple and the inner "ap" of Maps, so the filter is a substring match, not a
        // prefix match.
        assertEquals(Arrays.asList("apple", "Maps"), rows(apps));
        search.setText("");
        assertEquals(Arrays.asList("apple", "Zoom", "Maps"), rows(apps));
        // Upper-case "ZO" still finds Zoom.
        search.setText("ZO");
        assertEquals(Arrays.asList("Zoom"), rows(apps));
        // The clear icon empties the filter and restores all three rows.
        apps.findViewById(R.id.imageView1).performClick();
        assertEquals(Arrays.asList("apple", "Zoom", "Maps"), rows(apps));
    }

    @Test
    public void selectMarksSurviveSortAndSearchAndUninstallDeletesEach() {
        MainActivity apps = openApps();
        tap(apps, 0);
        // Selecting a row switches the bar: uninstall shows and back hides.
        assertEquals("1 Selected", counter(apps));
        assertEquals(View.VISIBLE, apps.findViewById(R.id.uninstall).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.back).getVisibility());
        tap(apps, 2);
        assertEquals("2 apps Selected", counter(apps));
        // Tapping apple again unmarks it, and the next tap marks it once more.
        tap(apps, 0);
        assertEquals("1 Selected", counter(apps));
        tap(apps, 0);
        sortBy(apps, R.id.sorting);
        // Marks follow the package, not the row position, through re-sorting and filtering.
        assertEquals(Arrays.asList("Maps*", "Zoom", "apple*"), rows(apps));
        EditText search = apps.findViewById(R.id.inputSearch);
        type(apps, search);
        search.setText("ma");
        assertEquals(Arrays.asList("Maps*"), rows(apps));
        apps.findViewById(R.id.uninstall).performClick();
        List<String> deleted = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(apps).getNextStartedActivity()) != null) {
            assertEquals(Intent.ACTION_DELETE, started.getAction());
            deleted.add(started.getDataString());
        }
        // Although the filter shows only Maps, every marked package gets its own ACTION_DELETE
        // intent, drained one by one from the started-activity queue.
        assertEquals(Arrays.asList("package:org.apple", "package:com.maps"), deleted);
        // back from the system dialogs the list reloads with nothing marked
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(apps);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(apps);
        apps.findViewById(R.id.uninstall).performClick();
        // With nothing marked, uninstall only shows this toast and starts no activity.
        assertEquals("Select app to uninstall", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apps).getNextStartedActivity());
    }

    @Test
    public void counterTextForNoneOneAndManyAndSelectionModeEnds() {
        MainActivity apps = openApps();
        // Zero marks shows this label rather than a number.
        assertEquals("Selected Apps", counter(apps));
        for (int i = 0; i < 3; i++) {
            tap(apps, i);
        }
        assertEquals("3 apps Selected", counter(apps));
        tap(apps, 0);
        tap(apps, 2);
        assertEquals("1 Selected", counter(apps));
        tap(apps, 1);
        // Unmarking the last app leaves selection mode, which brings back sort and back and hides
        // uninstall.
        assertEquals("Selected Apps", counter(apps));
        assertEquals(View.VISIBLE, apps.findViewById(R.id.sort).getVisibility());
        assertEquals(View.VISIBLE, apps.findViewById(R.id.back).getVisibility());
        assertEquals(View.GONE, apps.findViewById(R.id.uninstall).getVisibility());
    }
}
