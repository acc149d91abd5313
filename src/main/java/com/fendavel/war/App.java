/*
 * Records the display density once at process start, before any activity is created, into a static
 * that other code reads.
 */
package com.fendavel.war;

import android.app.Application;

public class App extends Application {

    /** The display density; the sprite classes read it in static fields, so it is set first. */
    public static float scaleFactor;

    @Override
    public void onCreate() {
        super.onCreate();
        scaleFactor = getResources().getDisplayMetrics().density;
    }
}
