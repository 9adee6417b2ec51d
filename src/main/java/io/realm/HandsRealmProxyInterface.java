/*
 * Declares realmGet$ and realmSet$ accessors linking a hands record to a left and a right hand.
 */
package io.realm;

import com.renbenix.energybook.model.Hand;

public interface HandsRealmProxyInterface {

    Hand realmGet$leftHand();
    void realmSet$leftHand(Hand leftHand);
    Hand realmGet$rightHand();
    void realmSet$rightHand(Hand rightHand);
}
