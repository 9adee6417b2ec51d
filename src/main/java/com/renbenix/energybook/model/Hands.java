/*
 * Realm model that pairs the left and right Hand, read from the JSON keys left and right.
 */
package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Hands extends RealmObject {
    @SerializedName("left")
    public Hand leftHand;

    @SerializedName("right")
    public Hand rightHand;
}
