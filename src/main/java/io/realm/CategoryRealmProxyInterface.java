package io.realm;

/**
 * Realm proxy accessors for a category's title.
 */
public interface CategoryRealmProxyInterface {

    String realmGet$title();
}
