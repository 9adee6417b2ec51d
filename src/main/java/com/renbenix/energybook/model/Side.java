/*
 * Sides a hand can be on, each tied to a display string resource. Hand.getSide returns Middle when
 * no other side matches.
 */
package com.renbenix.energybook.model;

import android.support.annotation.StringRes;

import com.renbenix.energybook.R;

public enum Side {
    Left (R.string.energy_release_left),
    Right (R.string.energy_release_right),
    Middle (R.string.energy_release_middle),
    Both (R.string.energy_release_both);

    @StringRes
    public int textResId;

    Side(int textResId) {
        this.textResId = textResId;
    }
}
