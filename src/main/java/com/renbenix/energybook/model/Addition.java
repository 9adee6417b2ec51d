/*
 * Realm model for an addition note that holds text and a list of referenced exercise ids, each
 * wrapped in RealmInt. getExercises turns those ids into Exercise objects with a query on the
 * default Realm.
 */
package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class Addition extends RealmObject {
    @SerializedName("exercises")
    public RealmList<RealmInt> exerciseIds;
    public String text;

    public List<Exercise> getExercises() {
        if (exerciseIds != null && !exerciseIds.isEmpty()) {
            // The wrapped ids are unboxed into an array because Realm's in() query takes an array
            // of values.
            Integer[] ids = new Integer[exerciseIds.size()];
            for (int i = 0; i < exerciseIds.size(); i++) {
                ids[i] = exerciseIds.get(i).content;
            }

            // Looks up the referenced exercises by id, sorted by id
            return Realm.getDefaultInstance().where(Exercise.class).in("id", ids).findAllSorted("id");
        }

        // Returns null rather than an empty list when there are no ids, so callers must check for
        // null.
        return null;
    }
}
