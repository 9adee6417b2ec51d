// Stand-in for Realm Java's RealmQuery: conditions on reflected fields, AND-ed within groups that
// or() separates. A dotted path follows links; through a list it matches when any element does.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> type;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Class<E> type) {
        this.type = type;
        or();
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return equalTo(field, (Integer) value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, int value) {
        return add(field, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return add(field, Arrays.asList(values)::contains);
    }

    public RealmQuery<E> between(String field, int from, int to) {
        return add(field, v -> (Integer) v >= from && (Integer) v <= to);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return add(field, v -> v != null && (ignoreCase
                ? v.toString().toLowerCase().contains(value.toLowerCase()) : v.toString().contains(value)));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public long count() {
        return find(null, Sort.ASCENDING).size();
    }

    public E findFirst() {
        List<E> found = find(null, Sort.ASCENDING);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Returns an invalid placeholder; its listeners later get the match, or itself if none. */
    @SuppressWarnings("unchecked")
    public E findFirstAsync() {
        E placeholder = Realm.newInstance(type);
        placeholder.placeholder = true;
        // As in findAllSortedAsync, the lookup runs later on the caller's looper, not on a
        // background thread as in Realm.
        new Handler(Looper.myLooper()).post(() -> {
            E found = findFirst();
            for (RealmChangeListener listener : new ArrayList<>(placeholder.listeners())) {
                listener.onChange(found != null ? found : placeholder);
            }
        });
        return placeholder;
    }

    public RealmResults<E> findAll() {
        return findAllSorted(null);
    }

    public RealmResults<E> findAllSorted(String field) {
        RealmResults<E> results = new RealmResults<>(this, field, Sort.ASCENDING);
        results.refresh();
        return results;
    }

    public RealmResults<E> findAllAsync() {
        return findAllSortedAsync(null, Sort.ASCENDING);
    }

    /**
     * The query runs later on the calling thread's looper in this stub, while Realm runs async
     * queries on a background thread and delivers the results to the looper.
     */
    public RealmResults<E> findAllSortedAsync(String field, Sort sort) {
        RealmResults<E> results = new RealmResults<>(this, field, sort);
        results.post();
        return results;
    }

    /** The stored matches in insertion order, or sorted by the given field in the given order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> find(String sortField, Sort sort) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.store.getOrDefault(type.getName(), Collections.emptyList())) {
            if (groups.stream().anyMatch(group -> group.stream().allMatch(condition -> condition.test(object)))) {
                found.add(type.cast(object));
            }
        }
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(o -> (Comparable) Realm.get(o, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        }
        return found;
    }

    private RealmQuery<E> add(String path, Predicate<Object> test) {
        groups.get(groups.size() - 1).add(object -> matches(object, path.split("\\."), 0, test));
        return this;
    }

    private static boolean matches(Object value, String[] path, int depth, Predicate<Object> test) {
        if (depth == path.length) {
            return test.test(value);
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().anyMatch(element -> matches(element, path, depth, test));
        }
        return value != null && matches(Realm.get(value, path[depth]), path, depth + 1, test);
    }
}
