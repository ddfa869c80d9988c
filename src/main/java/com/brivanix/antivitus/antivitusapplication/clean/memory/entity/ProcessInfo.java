/*
 * A plain record that ProcessScanner builds. Package, label, icon and memory size are fixed at
 * construction. Only the checked flag can change, so the list can toggle a selection without
 * rebuilding the entry.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.entity;

import android.graphics.drawable.Drawable;

/**
 * One running app in the memory cleaner's list: its package, label, icon, the memory its
 * processes use and whether it is checked for cleaning.
 */
public class ProcessInfo {
    private String packName;
    private String appName;
    private Drawable appIcon;
    // bytes
    private long memSize;
    /**
     * False until setChecked is called; ProcessScanner sets it true for every entry it builds.
     */
    private boolean checked;

    public ProcessInfo(String packName, String appName, Drawable appIcon, long memSize) {
        this.packName = packName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.memSize = memSize;
    }

    public String getPackName() {
        return packName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getMemSize() {
        return memSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
