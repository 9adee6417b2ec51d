package com.renbenix.energybook.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtils {

    /**
     * Scales the colour's alpha by factor, e.g. 0.5 turns an opaque colour half transparent.
     */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes two colours: ratio 1 gives all of color1, 0 all of color2.
     */
    @ColorInt
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                Math.round(Color.red(color1) * ratio + Color.red(color2) * inverse),
                Math.round(Color.green(color1) * ratio + Color.green(color2) * inverse),
                Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
