// Stand-in for Realm Java's Realm: one process-wide in-memory store (class name -> objects in
// insertion order), written whole to default.realm with Java serialization on each commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    static HashMap<String, List<RealmObject>> store = new HashMap<>();
    private static File file;
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private boolean closed;
    private boolean inTransaction;

    /** Loads the store from the context's files dir (empty when absent) and drops all listeners. */
    @SuppressWarnings("unchecked")
    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        store = new HashMap<>();
        RealmResults.live.clear();
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            }
        }) {
            store = (HashMap<String, List<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call gives a new Realm here, while Realm hands back the same thread's cached instance
     * with a reference count.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the transaction. Writes go straight to the objects here, so they are not undone. */
    public void cancelTransaction() {
        inTransaction = false;
    }

    public void commitTransaction() {
        inTransaction = false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new ArrayList<>(RealmResults.live).forEach(RealmResults::post);
    }

    /**
     * No transaction is required by this stub, while Realm throws IllegalStateException when
     * createObject is called outside a write transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> type) {
        return manage(newInstance(type));
    }

    /**
     * When no primary key matches, the argument itself is stored and returned, and a class without
     * a primary key is simply added; Realm instead stores and returns a managed copy, throws for a
     * class without a primary key and requires a write transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return manage(object);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Adds the object and, recursively, its linked objects to the store. An object whose primary
     * key matches a stored one is copied onto that one instead; the stored instance is returned.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E manage(E object) {
        List<RealmObject> stored = store.computeIfAbsent(object.getClass().getName(), k -> new ArrayList<>());
        if (stored.stream().anyMatch(s -> s == object)) {
            return object;
        }
        List<Field> fields = fields(object.getClass());
        Field key = fields.stream().filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst().orElse(null);
        E target = key == null ? object : (E) stored.stream()
                .filter(s -> Objects.equals(get(s, key), get(object, key))).findFirst().orElse(object);
        if (target == object) {
            stored.add(object);
        }
        try {
            for (Field f : fields) {
                Object value = f.get(object);
                if (value instanceof RealmObject) {
                    value = manage((RealmObject) value);
                } else if (value instanceof RealmList) {
                    ((RealmList<RealmObject>) value).replaceAll(Realm::manage);
                }
                f.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }

    static <E> E newInstance(Class<E> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The instance fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        });
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object object, String name) {
        return get(object, fields(object.getClass()).stream().filter(f -> f.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(object.getClass().getName() + " has no field " + name)));
    }
}
