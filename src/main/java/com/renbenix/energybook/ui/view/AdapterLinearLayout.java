/*
 * Shows every row of a RecyclerView adapter as plain child views, with no scrolling or view
 * recycling.
 */
package com.renbenix.energybook.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every item of a RecyclerView.Adapter, for short lists inside a scrolling
 * page.
 */
public class AdapterLinearLayout extends LinearLayout {

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Clearing first lets setAdapter be called again without stacking old rows; later data
        // changes appear only after another call.
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
