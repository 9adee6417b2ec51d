/*
 * Realm model for an exercise in a Category, with its text, hand placements, additions and usage
 * tags. Exercises sort by category id and then by exercise id.
 */
package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exercise extends RealmObject implements Comparable<Exercise> {
    @PrimaryKey
    public int id;

    public Category category;

    public String title;
    public String text;
    public Hands hands;
    public RealmList<Addition> additions;
    public RealmList<UsageTag> usage;

    @SerializedName("is_custom")
    public boolean isCustom;
    public boolean starred;
    public int publicNumber;

    @Override
    public int compareTo(Exercise exercise) {
        // With a null argument the method keeps -1, so this exercise sorts before the null.
        int result = -1;
        if (exercise != null) {
            // Both categories must be set here. Within one category the ids decide the order, so
            // ids 3 and 7 give -1.
            if (category.equals(exercise.category)) {
                result = Integer.compare(id, exercise.id);
            } else {
                // Across categories the result is never 0, so an exercise in category 2 sorts
                // before one in category 5.
                result = category.id > exercise.category.id ? 1 : -1;
            }
        }

        return result;
    }
}
