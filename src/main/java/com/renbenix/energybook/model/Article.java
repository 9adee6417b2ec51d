/*
 * Realm model for an article's title and text, keyed by a unique integer id.
 */
package com.renbenix.energybook.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Article extends RealmObject {
    @PrimaryKey
    public int id;

    public String title;
    public String text;
}
