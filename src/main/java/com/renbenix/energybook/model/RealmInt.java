/*
 * Wraps one int so that a RealmList can hold integers as objects.
 */
package com.renbenix.energybook.model;

import io.realm.RealmObject;

public class RealmInt extends RealmObject {
    public int content;

    public RealmInt() { }

    public RealmInt(int content) {
        this.content = content;
    }
}
