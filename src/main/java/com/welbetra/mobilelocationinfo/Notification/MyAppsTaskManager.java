/*
 * Static helpers that list installed packages through the context kept by Application, keep those
 * without the system flag, and count how many were first installed after a given time.
 * OnBootReceiver chains the three to build its weekly message.
 */
package com.welbetra.mobilelocationinfo.Notification;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welbetra.mobilelocationinfo.taskmanger.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed-package queries through the application context, for the weekly notification's count.
 */
public class MyAppsTaskManager {

    public static List<PackageInfo> getInstalledApp() {
        // Passing 0 asks for no extra package details. Only fields that every PackageInfo carries
        // are read, such as firstInstallTime and applicationInfo.
        return Application.getContext().getPackageManager().getInstalledPackages(0);
    }

    /**
     * Installed packages without the system flag.
     */
    public static List<PackageInfo> getInstalledApplications() {
        List<PackageInfo> userApps = new ArrayList<>();
        for (PackageInfo packageInfo : getInstalledApp()) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(packageInfo);
            }
        }
        return userApps;
    }

    /**
     * How many of the packages were first installed after since, in milliseconds.
     */
    public static int getAppCount(List<PackageInfo> packages, long since) {
        int count = 0;
        for (PackageInfo packageInfo : packages) {
            // The comparison is strictly later, so a package installed exactly at since is not
            // counted. With since at 1000, install times 999, 1000 and 1001 give a count of 1.
            if (packageInfo.firstInstallTime > since) {
                count++;
            }
        }
        return count;
    }
}
