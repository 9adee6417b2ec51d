/*
 * Holds the app's saved flags and counters as typed Setting objects, one per preference key, all
 * created together when init runs. init first makes sure SettingsManager has a SharedPreferences
 * store, because each Setting constructor reads from it at once. get then hands out that one
 * instance, or null before init has run.
 */
package com.renbenix.energybook.settings;

import android.content.Context;

/**
 * Contains all the application settings that should be saved between sessions
 */
public class AppSettings {

    private static AppSettings instance;

    public Setting<Integer> knowledgeDataVersion;
    public Setting<Integer> exerciseDataVersion;
    public Setting<Integer> categoryDataVersion;
    public Setting<Integer> energyReleaseDataVersion;
    public Setting<Boolean> hasSeenWelcomeTour;
    public Setting<Integer> numberOfExercisesViewed;
    public Setting<Boolean> hasSeenMirrorInfoDialog;
    public Setting<Boolean> isPremium;

    /**
     * Every setting passes saveDefault true, so on a first run each missing key is written to
     * storage with its default (0 or false) instead of being kept only in memory.
     */
    public AppSettings() {
        knowledgeDataVersion = new Setting<>(Integer.class, "knowledge_data_version", 0, true);
        categoryDataVersion = new Setting<>(Integer.class, "category_data_version", 0, true);
        exerciseDataVersion = new Setting<>(Integer.class, "exercise_data_version", 0, true);
        energyReleaseDataVersion = new Setting<>(Integer.class, "energy_release_data_version", 0, true);
        hasSeenWelcomeTour = new Setting<>(Boolean.class, "has_seen_welcome_tour", false, true);
        numberOfExercisesViewed = new Setting<>(Integer.class, "number_of_exercises_viewed", 0, true);
        hasSeenMirrorInfoDialog = new Setting<>(Boolean.class, "has_seen_mirror_info_dialog", false, true);
        isPremium = new Setting<>(Boolean.class, "is_premium", false, true);
    }

    /**
     * Initializes the AppSettings. Call this as early as possible!
     *
     * @param context - The context to use
     */
    public static void init(Context context) {
        if (SettingsManager.getInstance() == null) { // If the user hasn't explicitly called init() yet, do so with default preference name
            SettingsManager.init(context);
        }

        // A repeat call builds a fresh instance that rereads every key from storage.
        instance = new AppSettings();
    }

    /**
     * Returns the AppSettings instance
     *
     * @return AppSettings
     */
    public static AppSettings get() {
        return instance;
    }
}
