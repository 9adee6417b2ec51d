/*
 * Realm model that stores a search text together with the time of the search.
 */
package com.renbenix.energybook.model;

import io.realm.RealmObject;

import java.util.Date;

public class RecentSearch extends RealmObject {
    public String text;
    public Date timestamp;
}
