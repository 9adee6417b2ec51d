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
                result = Integer.compare(id, exercise.id);
            } else {
                result = category.id > exercise.category.id ? 1 : -1;
            }
        }

        return result;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$publicNumber() {
        return publicNumber;
    }

    @Override
    public void realmSet$publicNumber(int publicNumber) {
        this.publicNumber = publicNumber;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public RealmList<UsageTag> realmGet$usage() {
        return usage;
    }

    @Override
    public void realmSet$usage(RealmList<UsageTag> usage) {
        this.usage = usage;
    }

    @Override
    public RealmList<Addition> realmGet$additions() {
        return additions;
    }

    @Override
    public void realmSet$additions(RealmList<Addition> additions) {
        this.additions = additions;
    }

    @Override
    public Hands realmGet$hands() {
        return hands;
    }

    @Override
    public void realmSet$hands(Hands hands) {
        this.hands = hands;
    }

    @Override
    public Category realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(Category category) {
        this.category = category;
    }

    @Override
    public boolean realmGet$isCustom() {
        return isCustom;
    }

    @Override
    public void realmSet$isCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    @Override
    public boolean realmGet$starred() {
        return starred;
    }

    @Override
    public void realmSet$starred(boolean starred) {
        this.starred = starred;
    }
}
