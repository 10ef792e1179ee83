package com.jalsanex.wallpaper.christmasdulalwallpaper;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Stores the shipped settings in "beverly" as the app starts, before any screen reads them. Values
 * already stored are kept.
 */
public class preface extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.setDefaultValues(this, "beverly", MODE_PRIVATE, R.xml.beverly, false);
    }
}
