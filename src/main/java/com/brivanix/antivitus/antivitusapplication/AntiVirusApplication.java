/*
 * The Application subclass: its onCreate starts the ad manager once per process, before any
 * activity is created. The two static flags are plain mutable switches shared app-wide.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Application;

import ads.helper.AdManager;

/**
 * The application: holds the app-wide switches and starts the ads when the process starts.
 */
public class AntiVirusApplication extends Application {
    public static boolean isDebug = false;
    // Whether the home screen shows the full-screen ad after a function tile.
    public static boolean functionAdEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first so the application is fully set up before it is handed on as a
        // context.
        AdManager.getInstance(this).start();
    }
}
