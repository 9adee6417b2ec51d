// Stand-in for Realm Java's RealmChangeListener: called with the loaded or changed object/results.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
