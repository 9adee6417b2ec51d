// Stand-in for Realm Java's Case: whether string conditions ignore case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
