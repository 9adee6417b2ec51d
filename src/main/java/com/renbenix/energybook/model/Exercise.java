package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ExerciseRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Exercise ordered by category id first, then by its own id.
 */
public class Exercise extends RealmObject implements Comparable<Exercise>, ExerciseRealmProxyInterface {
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
        int result = -1;
        if (exercise != null) {
            // Throws if this exercise has no category; the other's null category gives unequal and
            // then throws on its id.
            if (category.equals(exercise.category)) {
                result = id > exercise.id ? 1 : -1;
            } else {
                result = category.id > exercise.category.id ? 1 : -1;
            }
        }

        return result;
    }

    public int realmGet$id() { return id; }
    public void realmSet$id(int id) { this.id = id; }
    public int realmGet$publicNumber() { return publicNumber; }
    public void realmSet$publicNumber(int publicNumber) { this.publicNumber = publicNumber; }
    public String realmGet$title() { return title; }
    public void realmSet$title(String title) { this.title = title; }
    public String realmGet$text() { return text; }
    public void realmSet$text(String text) { this.text = text; }
    public RealmList<UsageTag> realmGet$usage() { return usage; }
    public void realmSet$usage(RealmList<UsageTag> usage) { this.usage = usage; }
    public RealmList<Addition> realmGet$additions() { return additions; }
    public void realmSet$additions(RealmList<Addition> additions) { this.additions = additions; }
    public Hands realmGet$hands() { return hands; }
    public void realmSet$hands(Hands hands) { this.hands = hands; }
    public Category realmGet$category() { return category; }
    public void realmSet$category(Category category) { this.category = category; }
    public boolean realmGet$isCustom() { return isCustom; }
    public void realmSet$isCustom(boolean isCustom) { this.isCustom = isCustom; }
    public boolean realmGet$starred() { return starred; }
    public void realmSet$starred(boolean starred) { this.starred = starred; }
}
