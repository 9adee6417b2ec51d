package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.HandsRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Left and right hand placements, mapped from the left and right keys.
 */
public class Hands extends RealmObject implements HandsRealmProxyInterface {
    @SerializedName("left")
    public Hand leftHand;

    @SerializedName("right")
    public Hand rightHand;

    @Override
    public Hand realmGet$leftHand() {
        return leftHand;
    }

    @Override
    public void realmSet$leftHand(Hand leftHand) {
        this.leftHand = leftHand;
    }

    @Override
    public Hand realmGet$rightHand() {
        return rightHand;
    }

    @Override
    public void realmSet$rightHand(Hand rightHand) {
        this.rightHand = rightHand;
    }
}
