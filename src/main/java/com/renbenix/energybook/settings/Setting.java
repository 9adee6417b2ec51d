/*
 * Wraps one SharedPreferences key as a typed value with a copy in memory. The constructor loads
 * the stored value, writes the default, or just holds the default. get always answers from memory,
 * set updates memory and storage together, and load refreshes memory from storage. Boolean,
 * String, Integer, Long and Float use the native put and get methods; any other class is stored as
 * a JSON string through Gson. SettingsManager.init must have run first, because every storage
 * access goes through its instance.
 */
package com.renbenix.energybook.settings;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * Represents a single setting stored using the Android SharedPreferences API
 * @param <T> The type of the underlying value. Must be one of Boolean, String, Integer, Long, Float or Class
 *            In the first 5 cases, the setting will be stored in its respective format with native methods,
 *            in the last case it will be stored as a json encoded string and deserialized into its class on retrieval.
 */
public class Setting<T> {

    private final String key;
    private T value;
    private final T defaultValue;

    /**
     * Compared with equals in set and load to pick the storage branch, and used as the target type
     * when JSON is read back.
     */
    private final Class<T> clazz;

    /**
     * Creates a new Setting with above behavior
     *
     * @param key    - The identifier of the setting
     * @param defaultValue - The default value of the setting
     * @param saveDefault  - true -> if the setting doesn't exist yet, a non-null default value is stored
     *                     false -> if the setting doesn't exist yet, the default value is only kept in memory
     */
    public Setting(@NonNull Class<T> clazz, @NonNull String key, T defaultValue, boolean saveDefault) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.clazz = clazz;

        // Example: on a first launch the key is absent, the default is 0 and saveDefault is true,
        // so set(0) writes 0. On the next launch exists() is true and load reads that 0. A null
        // default is never written and stays in memory only.
        if (exists()) {
            load();
        } else if (saveDefault && defaultValue != null) {
            set(defaultValue);
        } else {
            value = defaultValue;
        }
    }

    /**
     * Creates a new Setting that does not store its default value. See above for more details.
     *
     * @param key    - The identifier of the setting
     * @param defaultValue - The default value of the setting
     */
    public Setting(@NonNull Class<T> clazz, @NonNull String key, T defaultValue) {
        this(clazz, key, defaultValue, false);
    }

    /**
     * Sets the value or removes the field corresponding to this setting
     *
     * @param value - The value to assign to the setting.
     *                If {@code null}, the stored value is removed.
     */
    public void set(T value) {
        SharedPreferences.Editor editor = SettingsManager.getInstance().edit();
        this.value = value;

        // Removing the key makes exists() false, so a later Setting for this key falls back to its
        // constructor's default handling.
        if (value == null) {
            editor.remove(key);
        } else {
            if (clazz.equals(Boolean.class))
                editor.putBoolean(key, (Boolean) value);
            else if (clazz.equals(String.class))
                editor.putString(key, (String) value);
            else if (clazz.equals(Integer.class))
                editor.putInt(key, (Integer) value);
            else if (clazz.equals(Long.class))
                editor.putLong(key, (Long) value);
            else if (clazz.equals(Float.class))
                editor.putFloat(key, (Float) value);
            else { //is no primitive -> store value as json string
                // Any class other than the native five is stored as a JSON string under the same
                // key, so load must use the same clazz to read it back.
                editor.putString(key, createGson().toJson(value));
            }
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following load already sees the new value.
        editor.apply();
    }

    /**
     * Resets the value/removes the setting, i.e. sets it to its default
     */
    public void reset() {
        // With a null default this removes the key. Otherwise the default is written back
        // explicitly, so exists() stays true.
        value = defaultValue;
        set(value);
    }

    /**
     * Loads the value for this setting that is currently in the SharedPreferences
     */
    public void load() {
        SharedPreferences prefs = SettingsManager.getInstance().getSharedPreferences();
        if (clazz.equals(Boolean.class))
            value = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        else if (clazz.equals(String.class))
            value = (T) String.valueOf(prefs.getString(key, (String) defaultValue));
        else if (clazz.equals(Integer.class))
            value = (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        else if (clazz.equals(Long.class))
            value = (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        else if (clazz.equals(Float.class))
            value = (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
        else { // is no primitive -> retrieve value as json string and deserialize
            // For JSON types an absent key yields the default directly. A present key is parsed
            // into a new object of clazz, which replaces the previous value in memory.
            String json = prefs.getString(key, null);
            if (json != null) {
                value = createGson().fromJson(json, clazz);
            } else {
                value = defaultValue;
            }

        }
    }

    /**
     * Gets the current value
     *
     * @return the value, the default if not set
     */
    public T get() {
        return value;
    }

    /**
     * Returns whether this setting exists in the SharedPreferences
     *
     * @return whether this setting exists
     */
    public boolean exists() {
        return SettingsManager.getInstance().getSharedPreferences().contains(key);
    }

    /**
     * Builds a new Gson on each call that skips final, transient and static fields, both when
     * writing and when reading, so such fields never round-trip.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .create();
    }
}
