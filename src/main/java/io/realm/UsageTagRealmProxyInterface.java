package io.realm;

/**
 * Realm proxy accessors for a usage tag's content.
 */
public interface UsageTagRealmProxyInterface {

    String realmGet$content();
}
