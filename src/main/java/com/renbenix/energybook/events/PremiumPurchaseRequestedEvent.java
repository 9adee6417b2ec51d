/*
 * Event payload that holds the Exercise whose click prompted a premium purchase request.
 */
package com.renbenix.energybook.events;

import com.renbenix.energybook.model.Exercise;

public class PremiumPurchaseRequestedEvent {
    public Exercise clickedExercise;

    public PremiumPurchaseRequestedEvent(Exercise clickedExercise) {
        this.clickedExercise = clickedExercise;
    }
}
