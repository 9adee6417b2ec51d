// Stand-in for Realm Java's RealmResults: a read-only snapshot of a query's matches. Results with
// listeners stay live: after each commit they re-run the query on their looper and notify when
// the matched objects (by identity and order) changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    static final List<RealmResults<?>> live = new ArrayList<>();

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private final Looper looper = Looper.myLooper();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> items = Collections.emptyList();
    private boolean loaded;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort) {
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners.isEmpty()) {
            live.add(this);
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            live.removeIf(results -> results == this);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        live.removeIf(results -> results == this);
    }

    void post() {
        new Handler(looper).post(this::refresh);
    }

    /** Re-runs the query; listeners run on the first load and whenever the matches changed. */
    void refresh() {
        List<E> found = query.find(sortField, sort);
        if (loaded && found.size() == items.size()) {
            int i = 0;
            while (i < found.size() && found.get(i) == items.get(i)) {
                i++;
            }
            if (i == found.size()) {
                return;
            }
        }
        items = found;
        loaded = true;
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
