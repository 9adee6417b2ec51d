/*
 * Keeps one SharedPreferences file for the whole process, shared by every Setting. The first init
 * call picks the file name and later calls are ignored, so whichever init runs first wins. Until
 * then getInstance returns null, and a Setting would fail on its first storage access.
 */
package com.renbenix.energybook.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages and stores settings from anywhere in your application.
 * You'll usually want to have this initialize with a single preferences instance.
 */
public class SettingsManager {
    private static SettingsManager instance;
    /**
     * Fixed at construction; every Setting reads and writes through this one object.
     */
    private final SharedPreferences prefs;

    private SettingsManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Initializes the SettingsManager with a specified preference name
     *
     * @param context         - The context to use to retrieve SharedPreferences
     * @param preferencesName - The preferences name to use
     */
    public static void init(Context context, String preferencesName) {
        if (instance == null) {
            // MODE_PRIVATE limits the file to this app.
            instance = new SettingsManager(context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE));
        }
    }

    /**
     * Initializes the SettingsManager with the preferences named "main_preferences"
     *
     * @param context         - The context to use to retrieve SharedPreferences
     */
    public static void init(Context context) {
        init(context, "main_preferences");
    }


    /**
     * Returns the SettingsManager instance
     *
     * @return SettingsManager or null
     */
    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * Try not to use this if you can. SettingsManager should be the one and only API you should interact with.
     *
     * @return SharedPreferences
     */
    SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * Each call returns a new Editor. Setting.set puts its change on it and ends with apply.
     */
    SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
