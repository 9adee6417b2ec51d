package com.renbenix.energybook.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.renbenix.energybook.model.Exercise;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the launcher's dynamic shortcuts pointing at the starred exercises.
 */
public class AppShortcutsHelper {

    /**
     * Each call replaces the whole shortcut set, so the launcher shows the stars as they were at
     * the time of the call.
     */
    public static void updateAppShortcuts(Context context) {
        // The shortcut APIs exist only from Android 7.1, so on older versions nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        Realm realm = Realm.getDefaultInstance();
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (Exercise exercise : realm.where(Exercise.class).equalTo("starred", true).findAll()) {
            // Stops at the launcher's per-activity limit, and starred exercises beyond it get no
            // shortcut.
            if (shortcuts.size() == shortcutManager.getMaxShortcutCountPerActivity()) {
                break;
            }
            // The id embeds the exercise id, e.g. exercise_18, so every rebuild gives an exercise
            // the same shortcut id.
            shortcuts.add(new ShortcutInfo.Builder(context, "exercise_" + exercise.id)
                    .setShortLabel(exercise.publicNumber + ". " + exercise.title)
                    .setIntent(NavigationUtil.createExerciseDetailIntent(context, exercise.id))
                    .build());
        }
        realm.close();
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
