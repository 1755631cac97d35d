/*
 * Holds what the app list shows for one installed package: label, package name, version name and
 * code, icon, APK size, first install time and a checked flag, plus the PackageInfo it was read
 * from. MainActivity fills these through the full constructor in loadApps, and its comparators
 * read size, install time and label to order the list.
 */
package com.welbetra.mobilelocationinfo.app;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {
    PackageInfo packageInfo;
    String appName = "";
    String packageName = "";
    int versionCode = 0;
    String versionName = "";
    Drawable icon;
    private boolean isChecked;
    Long size;
    Long dateInstalled;
    /**
     * Leaves the strings empty, versionCode 0, and icon, size, install time and packageInfo null.
     */
    public AppInfo() {
        super();
    }
    public AppInfo(String appName,  String packageName, String versionName, int versionCode, Drawable icon, Long size, Long dateInstalled, Boolean isChecked, PackageInfo packageInfo) {
        super();
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.icon = icon;
        this.size = size;
        this.packageInfo = packageInfo;
        this.dateInstalled=dateInstalled;
        // isChecked is unboxed into the primitive field, so passing a null Boolean throws
        // NullPointerException.
        this.isChecked = isChecked;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Long getSize() {
        return size;
    }

    public Long getDateInstalled() {
        return dateInstalled;
    }

    public Boolean isChecked(){
        return isChecked;
    }

    /**
     * The same unboxing applies here: a null argument throws NullPointerException.
     */
    public void setChecked(Boolean checked){
        isChecked = checked;
    }
}
