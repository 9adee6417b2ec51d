/*
 * Declares realmGet$ and realmSet$ accessors for an article's id, title and text.
 */
package io.realm;

public interface ArticleRealmProxyInterface {

    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$text();
    void realmSet$text(String text);
}
