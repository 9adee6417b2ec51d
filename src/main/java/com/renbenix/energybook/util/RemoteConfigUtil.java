/*
 * Wraps Firebase Remote Config. init applies settings and in-code defaults and parses the unlocked
 * exercise ids; fetchAndActivate later swaps in fetched values and parses again, and the getters
 * read the active values. The parsed id list is kept in a static field that NavigationUtil reads,
 * so init must run before any lock check.
 */
package com.renbenix.energybook.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class RemoteConfigUtil {
    static final String SHOW_INFO_DIALOG_AFTER = "info_dialog_show_after";
    static final String UNLOCKED_EXERCISES = "unlocked_exercises";

    static final String AD_DATA = "ad_data";

    private static List<Integer> unlockedExercises;

    public static void init() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // These defaults apply until a fetched config is activated; ad data has no default.
        HashMap<String, Object> defaultRemoteConfigValues = new HashMap<>();
        defaultRemoteConfigValues.put(SHOW_INFO_DIALOG_AFTER, 3);
        defaultRemoteConfigValues.put(UNLOCKED_EXERCISES, "18, 20, 22, 23, 24, 25");
        firebaseRemoteConfig.setDefaults(defaultRemoteConfigValues);

        loadUnlockedExercises();
    }

    public static void fetchAndActivate(Activity activity) {
        FirebaseRemoteConfig.getInstance().fetch()
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        FirebaseRemoteConfig.getInstance().activateFetched();
                        loadUnlockedExercises();
                    }
                });
    }

    public static long getShowInfoDialogAfter() {
        return FirebaseRemoteConfig.getInstance().getLong(SHOW_INFO_DIALOG_AFTER);
    }

    /**
     * Returns null when the value is empty or Gson cannot parse it. JSON keys map onto AdData
     * fields, with "image-url" feeding imageUrl.
     */
    public static AdData getAdData() {
        String adData = FirebaseRemoteConfig.getInstance().getString(AD_DATA);
        if (!TextUtils.isEmpty(adData)) {
            try {
                return new Gson().fromJson(adData, AdData.class);
            } catch (Exception e) {
                Timber.w(e);
            }
        }
        return null;
    }

    public static List<Integer> getUnlockedExercises() {
        return unlockedExercises;
    }

    /**
     * Replaces the list on each call. Entries are split on commas and trimmed, and any that fail
     * to parse are logged and skipped, so "18, 20, x" yields [18, 20].
     */
    private static void loadUnlockedExercises() {
        String unlockedExercisesString = FirebaseRemoteConfig.getInstance().getString(UNLOCKED_EXERCISES);
        String[] exercisesArray = unlockedExercisesString.split(",");
        unlockedExercises = new ArrayList<>(exercisesArray.length);
        for (int i = 0; i < exercisesArray.length; i++) {
            try {
                unlockedExercises.add(Integer.parseInt(exercisesArray[i].trim()));
            } catch (Exception e) {
                Timber.w(e, "Couldn't parse exercise id for unlocked exercises! [" + unlockedExercisesString + "]");
            }
        }
    }

    public static class AdData {
        public boolean enabled;
        /**
         * Identifies the ad.
         */
        public String identifier;
        @SerializedName("image-url")
        public String imageUrl;
        public String link;
    }
}
