/*
 * Declares realmGet$ and realmSet$ accessor pairs for a hand's position, text and side strings and
 * its integer energyRelease value.
 */
package io.realm;

public interface HandRealmProxyInterface {

    String realmGet$position();
    void realmSet$position(String position);
    String realmGet$text();
    void realmSet$text(String text);
    String realmGet$side();
    void realmSet$side(String side);
    int realmGet$energyRelease();
    void realmSet$energyRelease(int energyRelease);
}
