package com.renbenix.energybook.model;

import io.realm.RealmObject;
import io.realm.UsageTagRealmProxyInterface;

/**
 * Wraps a usage string so it can be stored in a RealmList.
 */
public class UsageTag extends RealmObject implements UsageTagRealmProxyInterface {
    public String content;

    public UsageTag() { }

    public UsageTag(String content) {
        this.content = content;
    }

    @Override
    public String realmGet$content() {
        return content;
    }
}
