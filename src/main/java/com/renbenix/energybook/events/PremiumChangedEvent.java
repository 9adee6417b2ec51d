/*
 * Carries the new premium state as one flag in an event payload.
 */
package com.renbenix.energybook.events;

public class PremiumChangedEvent {
    public boolean isPremium;

    public PremiumChangedEvent(boolean isPremium) {
        this.isPremium = isPremium;

    }
}
