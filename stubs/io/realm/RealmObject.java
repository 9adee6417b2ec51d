// Stand-in for Realm Java's RealmObject: base of the models. Serializable so the store can be
// written to a file; a placeholder is what findFirstAsync hands out before the query ran.
package io.realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements Serializable {
    transient boolean placeholder;
    private transient List<RealmChangeListener> listeners;

    public boolean isValid() {
        return !placeholder;
    }

    public <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners().add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners().remove(listener);
    }

    // Created lazily: transient fields are null after deserialization.
    List<RealmChangeListener> listeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }
}
