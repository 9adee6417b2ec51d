// Stand-in for Realm Java's RealmList: a plain list of linked objects (Gson fills it).
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
