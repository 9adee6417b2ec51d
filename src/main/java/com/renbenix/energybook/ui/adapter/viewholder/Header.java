/*
 * Holds the title text for a section header row.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

public class Header {
    public final String title;

    public Header(String title) {
        this.title = title;
    }
}
