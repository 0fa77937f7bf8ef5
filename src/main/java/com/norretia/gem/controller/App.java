package com.norretia.gem.controller;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class App extends Application {

    // login state that the screens write and read: username, userID, autologin, location, birthday
    public static SharedPreferences appPrefs;
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
