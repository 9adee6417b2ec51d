/*
 * Converts density-independent pixels to pixels; for example, 8dp at density 2 gives 16 pixels.
 */
package com.renbenix.energybook.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    public static float convertDipToPixel(float dip, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
