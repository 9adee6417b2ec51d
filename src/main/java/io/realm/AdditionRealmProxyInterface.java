/*
 * Declares realmGet$ and realmSet$ accessor pairs for an addition's text and its list of exercise
 * ids held as RealmInt entries.
 */
package io.realm;

import com.renbenix.energybook.model.RealmInt;

public interface AdditionRealmProxyInterface {

    String realmGet$text();
    void realmSet$text(String text);
    RealmList<RealmInt> realmGet$exerciseIds();
    void realmSet$exerciseIds(RealmList<RealmInt> exerciseIds);
}
