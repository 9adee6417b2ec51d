/*
 * Sends nothing off the device: events and user properties go to Timber at info level, and
 * exceptions go at error level with their throwable.
 */
package com.renbenix.energybook.analytics;

import android.support.v4.util.Pair;

import timber.log.Timber;

/**
 * Writes tracking events, exceptions and user properties to the app's log.
 */
public class TrackingHelper {

    @SafeVarargs
    public static void sendEvent(String event, Pair<String, String>... params) {
        StringBuilder message = new StringBuilder(event);
        for (Pair<String, String> param : params) {
            // Example: event "open" with the pair (id, 18) logs "event open id=18".
            message.append(' ').append(param.first).append('=').append(param.second);
        }
        Timber.i("event %s", message);
    }

    public static void sendException(Throwable throwable, String description) {
        Timber.e(throwable, "exception %s", description);
    }

    public static void setUserProperty(String name, String value) {
        Timber.i("user property %s=%s", name, value);
    }
}
