/*
 * Carries an untyped search payload, so receivers must cast searchInfo themselves.
 */
package com.renbenix.energybook.events;

public class SearchEvent {
    public Object searchInfo;

    public SearchEvent(Object searchInfo) {
        this.searchInfo = searchInfo;
    }
}
