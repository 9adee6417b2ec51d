/*
 * Realm model for one hand's placement: an energy release value, text, and raw side and position
 * strings from JSON. The getters map those strings to the Side and Position enums, ignoring case.
 */
package com.renbenix.energybook.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Hand extends RealmObject {
    @SerializedName("energy_release")
    public int energyRelease;

    public String side;
    public String position;
    public String text;

    public Side getSide() {
        if ("left".equalsIgnoreCase(side)) {
            return Side.Left;
        } else if ("right".equalsIgnoreCase(side)) {
            return Side.Right;
        } else if ("both".equalsIgnoreCase(side)) {
            return Side.Both;
        } else {
            // Any other value, including null, falls back to Middle rather than failing.
            return Side.Middle;
        }
    }

    public Position getPosition() {
        if ("high".equalsIgnoreCase(position)) {
            return Position.High;
        } else if ("low".equalsIgnoreCase(position)) {
            return Position.Low;
        }

        // Unlike getSide, an unknown or null position gives null, so callers must check for it.
        return null;
    }
}
