package com.renbenix.energybook.model;

import io.realm.RealmObject;
import io.realm.RecentSearchRealmProxyInterface;

import java.util.Date;

/**
 * A past search text and the time it was made.
 */
public class RecentSearch extends RealmObject implements RecentSearchRealmProxyInterface {
    public String text;
    public Date timestamp;

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public Date realmGet$timestamp() {
        return timestamp;
    }
}
