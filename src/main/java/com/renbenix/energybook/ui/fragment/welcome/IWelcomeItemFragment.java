/*
 * Contract for welcome pages: react to a scroll offset and report a background color.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.support.annotation.ColorInt;

public interface IWelcomeItemFragment {

    void onPageScrolled(float offset);

    @ColorInt
    int getColor();
}
