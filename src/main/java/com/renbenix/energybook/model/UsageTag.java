/*
 * Wraps one usage string as a Realm object so that an Exercise can hold a list of such tags.
 */
package com.renbenix.energybook.model;

import io.realm.RealmObject;

public class UsageTag extends RealmObject {
    public String content;

    public UsageTag() { }

    public UsageTag(String content) {
        this.content = content;
    }
}
