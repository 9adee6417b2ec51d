/*
 * Carries a single article id as the payload of an event.
 */
package com.renbenix.energybook.events;

public class ArticleSelectedEvent {
    public int id;

    public ArticleSelectedEvent(int id) {
        this.id = id;
    }
}
