package com.welbetra.mobilelocationinfo.taskmanger;

import android.graphics.drawable.Drawable;

/**
 * One row of the running-app list: display label, icon, package name, process id, a size passed to
 * Utills.formatSize, and a chk flag.
 */
public class RunningItem {
    private CharSequence label;
    private int size;
    private Drawable icon;
    private boolean chk;
    private String pak;
    private int Pid;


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

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
