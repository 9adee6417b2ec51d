package io.realm;

/**
 * Realm proxy accessors for a category's id and title.
 */
public interface CategoryRealmProxyInterface {

    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$title();
    void realmSet$title(String title);
}
