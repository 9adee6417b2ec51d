/*
 * Shows a section header by setting its title text. It passes a null highlight because header
 * titles are set without any highlighting.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renbenix.energybook.R;

public class HeaderViewHolder extends BaseViewHolder<Header> {

    @BindView(R.id.list_item_header_title)
    TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    public void bindView(Header header) {
        title.setText(header.title);
    }
}
