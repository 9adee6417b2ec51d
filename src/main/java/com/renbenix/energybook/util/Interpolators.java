/*
 * Holds one shared LinearOutSlowIn interpolator, so callers reuse it instead of creating their
 * own.
 */
package com.renbenix.energybook.util;

import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class Interpolators {
    private static final Interpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    public static Interpolator getLinearOutSlowInInterpolator() {
        return LINEAR_OUT_SLOW_IN;
    }
}
