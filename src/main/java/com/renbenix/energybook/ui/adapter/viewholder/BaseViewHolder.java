/*
 * The base for row holders. It binds the subclass's annotated view fields from the item view and
 * keeps the highlight string, and each subclass fills its views in bindView.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * This field is package-visible so subclasses can read it; the exercise holder overwrites it
     * with a lowercase copy.
     */
    String highlight;

    public BaseViewHolder(View itemView, String highlight) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.highlight = highlight;
    }

    public abstract void bindView(T element);
}
