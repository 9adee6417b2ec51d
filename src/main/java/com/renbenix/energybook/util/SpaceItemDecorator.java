/*
 * Adds equal padding on all four sides of every RecyclerView item, half the given spacing each, so
 * two neighbours together are separated by about the full spacing.
 */
package com.renbenix.energybook.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorator extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecorator(int space) {
        // Integer division: a spacing of 9 gives 4 per side, 8 between neighbours.
        this.space = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
