/*
 * Application subclass whose onCreate stores the application context and a light sans-serif
 * typeface in statics. getContext therefore returns null until the system has run onCreate.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's Application: keeps the application context for code that gets none, and the light
 * typeface the RAM screens use.
 */
public class Application extends android.app.Application {

    public static Typeface RobotoLight;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Context getContext() {
        return context;
    }
}
