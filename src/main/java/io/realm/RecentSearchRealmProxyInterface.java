package io.realm;

import java.util.Date;

/**
 * Realm proxy accessors for a recent search's text and timestamp.
 */
public interface RecentSearchRealmProxyInterface {

    String realmGet$text();
    Date realmGet$timestamp();
}
