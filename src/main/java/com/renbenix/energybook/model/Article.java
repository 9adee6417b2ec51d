package com.renbenix.energybook.model;

import io.realm.ArticleRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Article keyed by its primary key id.
 */
public class Article extends RealmObject implements ArticleRealmProxyInterface {
    @PrimaryKey
    public int id;

    public String title;
    public String text;

    public int realmGet$id() { return id; }
    public void realmSet$id(int id) { this.id = id; }
    public String realmGet$title() { return title; }
    public void realmSet$title(String title) { this.title = title; }
    public String realmGet$text() { return text; }
    public void realmSet$text(String text) { this.text = text; }
}
