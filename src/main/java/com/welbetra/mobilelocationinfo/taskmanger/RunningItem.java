/*
 * Plain data holder with a getter and setter for each field; Running_Adaptor reads the label, size
 * and icon of each entry in Splash.runningList to draw its row.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.graphics.drawable.Drawable;

/**
 * One row of the running-app list: display label, icon, package name, process id, a size passed to
 * Utills.formatSize, and a checked flag.
 */
public class RunningItem {
    private CharSequence label;
    private int size;
    private Drawable icon;
    /**
     * Selection state, false until setChecked is called.
     */
    private boolean checked;
    private String packageName;
    /**
     * Process id of the running app, held as an int, as Android process ids are.
     */
    private int pid;


    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
