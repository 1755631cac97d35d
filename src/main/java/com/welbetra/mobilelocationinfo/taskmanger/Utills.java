/*
 * Static helpers for the task-manager screens: temperature and size formatting, dp/sp to pixel
 * conversion, and case-insensitive package-name lookups over RunningItem lists. duplicateCheck and
 * contain both write the static duplicateStatus and matchIndex fields, so each call overwrites the
 * previous result. InstallApp fills the shared installAppList that other code reads.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utills {
    private static AudioManager aManager, lastAudioManager;
    private static int matchIndex, duplicateStatus;

    public static ArrayList<RunningItem> installAppList = new ArrayList<>();

    /**
     * Converts Celsius to Fahrenheit and rounds through US number formatting to at most three
     * decimals. For example, 36.6 gives 97.88 and 25 gives 77.0.
     */
    public static Float convertIntoFahrenheit(float temperature) {
        DecimalFormat dm = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        return Float.valueOf(dm.format((temperature * 9 / 5) + 32));
    }

    /**
     * Stores the audio service in both static fields and returns it.
     */
    public static AudioManager SoundModeStatus(Context context) {
        lastAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return aManager;
    }

    /**
     * Adds one RunningItem per installed package with only its package name set; the list is not
     * cleared, so each call appends to what is already there.
     */
    public static void InstallApp(Context c) {
        final PackageManager pm = c.getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            RunningItem item = new RunningItem();

            item.setPackageName(packageInfo.packageName);
            installAppList.add(item);


        }

    }

    /**
     * Returns 1 when packageName is absent, ignoring case; an empty list also gives 1. Returns 2
     * when packageName is present. The result is kept in a shared static field, so callers must use
     * the return value right away.
     */
    public static int duplicateCheck(ArrayList<RunningItem> runningListTemp, String packageName) {
        if (runningListTemp.size() == 0) {
            duplicateStatus = 1;
        }

        for (int i = 0; i < runningListTemp.size(); i++){
            RunningItem item = runningListTemp.get(i);
            String str = item.getPackageName();
            if (str.equalsIgnoreCase(packageName)) {
                duplicateStatus = 2;
                break;
            } else {
                duplicateStatus = 1;
                matchIndex = i;
            }
        }

        return duplicateStatus;
    }

    /**
     * Uses codes opposite to duplicateCheck: 1 when a case-insensitive match exists, with
     * matchIndex set to its position, and 2 when absent or the list is empty. Example: ["a", "b"]
     * with "B" returns 1 and matchIndex 1.
     */
    public static int contain(ArrayList<RunningItem> runningListTemp, String packageName) {
        if (runningListTemp.size() == 0) {
            duplicateStatus = 2;
        }

        for (int i = 0; i < runningListTemp.size(); i++) {
            RunningItem item = runningListTemp.get(i);
            String str = item.getPackageName();
            if (str.equalsIgnoreCase(packageName)) {
                duplicateStatus = 1;

                matchIndex = i;
                break;
            } else {

                duplicateStatus = 2;


            }
        }
        return duplicateStatus;
    }

    /**
     * The extra 0.5 makes a later cast to int round to nearest; for example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * scaledDensity includes the user's font scale, and no rounding offset is added.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }


    /**
     * Input is in kilobytes and the value is truncated, not rounded. For example, 512 gives "512
     * KB", 1536 gives 1.5, so "1 MB", and 2 097 152 gives "2 GB".
     */
    public static String formatSize(float fSize) {
        String suffix = "KB";

        if (fSize >= 1024) {
            suffix = "MB";
            fSize /= 1024;
            if (fSize >= 1024) {
                suffix = "GB";
                fSize /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Integer.toString((int) fSize));
        resultBuffer.append(' ').append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Input is in megabytes and the value is truncated. For example, 800 gives "800 MB" and 3072
     * gives "3 GB".
     */
    public static String formatSize2(float fSize) {
        String suffix = "MB";

        if (fSize >= 1024) {
            suffix = "GB";
            fSize /= 1024;
        }

        StringBuilder resultBuffer = new StringBuilder(Integer.toString((int) fSize));
        resultBuffer.append(' ').append(suffix);
        return resultBuffer.toString();
    }


}
