package com.renbenix.energybook.util;

import android.view.View;

/**
 * Runs onLayoutChange after the next layout of the view it is added to, then removes itself.
 */
public abstract class OneTimeLayoutChangeListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        onLayoutChange();
    }

    public abstract void onLayoutChange();
}
