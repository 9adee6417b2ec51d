/*
 * Positions where energy is released, each tied to the string resource that displays it.
 */
package com.renbenix.energybook.model;

import android.support.annotation.StringRes;

import com.renbenix.energybook.R;

public enum Position {
    High (R.string.energy_release_postion_high),
    Low (R.string.energy_release_postion_low);

    @StringRes
    public int textResId;

    Position(int textResId) {
        this.textResId = textResId;
    }
}
