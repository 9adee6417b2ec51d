/*
 * Runs once per process: plants a debug log tree, initialises the settings store, Realm and remote
 * config, then imports the bundled JSON asset. The import compares the asset's version with the
 * version stored in settings. Only when the asset is newer does it upsert every exercise and
 * article in one Realm transaction and then save the new version, so later launches skip the work.
 */
package com.renbenix.energybook;

import android.app.Application;

import com.google.gson.Gson;
import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.settings.Setting;
import com.renbenix.energybook.util.RemoteConfigUtil;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import timber.log.Timber;

/**
 * Sets up logging, settings, Realm and remote config, then brings the bundled exercises and
 * articles into Realm when the bundled data is newer than the stored one.
 */
public class EnergyBookApplication extends Application {
    /**
     * Asset name, read from the APK's assets and parsed by Gson into BundledData.
     */
    private static final String BUNDLED_DATA_FILE = "data.json";

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        AppSettings.init(this);
        Realm.init(this);
        RemoteConfigUtil.init();
        // Must come after AppSettings.init and Realm.init, because the import reads a setting and
        // opens the default Realm.
        loadBundledData();
    }

    private void loadBundledData() {
        try (Reader reader = new InputStreamReader(getAssets().open(BUNDLED_DATA_FILE), "UTF-8")) {
            BundledData data = new Gson().fromJson(reader, BundledData.class);
            Setting<Integer> storedVersion = AppSettings.get().exerciseDataVersion;
            // Example: asset version 5 against stored 4 imports, while equal versions skip, so the
            // same asset is not imported twice.
            if (data.version > storedVersion.get()) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                for (Exercise exercise : data.exercises) {
                    // copyToRealmOrUpdate overwrites rows with the same primary key, so a newer
                    // asset replaces changed entries instead of duplicating them.
                    realm.copyToRealmOrUpdate(exercise);
                }
                for (Article article : data.articles) {
                    realm.copyToRealmOrUpdate(article);
                }
                realm.commitTransaction();
                realm.close();
                // Saved only after the commit, so an exception thrown inside the loop leaves the
                // old version and the import runs again on the next launch.
                storedVersion.set(data.version);
            }
        } catch (IOException e) {
            Timber.e(e, "Couldn't load the bundled data");
        }
    }

    /**
     * Gson fills these fields by name from the asset's top-level object.
     */
    private static class BundledData {
        int version;
        List<Exercise> exercises;
        List<Article> articles;
    }
}
