/*
 * Creates a single instance on the first call to getInstance, over a private preferences file
 * named after the package. Later calls return that instance whatever context they pass.
 */
package com.video.likenewdownloader.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared instance over the app's SharedPreferences.
 */
public class PreferencesManager {
    private static PreferencesManager sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that first calls made at the same time from two threads still create only
     * one instance.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
