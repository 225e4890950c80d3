// Stand-in for Realm (Realm needs its native library), called by its shrunk names.
// A store of model objects kept in memory, one per configuration name. Queries give the stored objects; copies are
// given out and taken in, so a change to a copy is stored only when it is written back. A transaction that is
// cancelled puts back what was stored before.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import unnamed.azq;
import unnamed.azu;
import unnamed.baa;

public class Realm {
    private static final Map<String, Map<Class<?>, List<azq>>> STORES = new HashMap<>();
    private static final Object DEFAULT_MODULE = new Object();
    private static Context context;

    private final String name;
    private final Map<Class<?>, List<azq>> store;
    private Map<Class<?>, List<azq>> snapshot;

    private Realm(String name, Map<Class<?>, List<azq>> store) {
        this.name = name;
        this.store = store;
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The default module of model classes. */
    public static Object k() {
        return DEFAULT_MODULE;
    }

    /** Opens the store that the configuration names. */
    public static Realm a(RealmConfiguration configuration) {
        synchronized (STORES) {
            if (context == null) throw new IllegalStateException("Call Realm.init(Context) first");
            Map<Class<?>, List<azq>> store = STORES.get(configuration.name);
            if (store == null) STORES.put(configuration.name, store = new HashMap<>());
            return new Realm(configuration.name, store);
        }
    }

    /** A query over the stored objects of a class. */
    public <E extends azq> azu<E> a(Class<E> modelClass) {
        return new azu<>(this, modelClass);
    }

    /** A copy of a stored object, to use apart from the store. */
    public <E extends azq> E d(E object) {
        return copy(object, new IdentityHashMap<Object, Object>());
    }

    /** Copies of stored objects. */
    public <E extends azq> List<E> a(RealmResults<E> objects) {
        List<E> copies = new ArrayList<>(objects.size());
        for (E object : objects) copies.add(d(object));
        return copies;
    }

    /** Stores a copy of the object, in place of a stored one with the same primary key. */
    public void c(azq object) {
        b(object);
    }

    /** Stores copies of the objects, each in place of a stored one with the same primary key. */
    public void a(Collection<? extends azq> objects) {
        for (azq object : objects) b(object);
    }

    /** Stores a copy of the object as c does, and gives the stored object. */
    public <E extends azq> E b(E object) {
        synchronized (STORES) {
            if (contains(object)) return object;
            E stored = copy(object, new IdentityHashMap<Object, Object>());
            List<azq> objects = objects(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = get(key, object);
                for (int i = 0; i < objects.size(); i++) {
                    if (value != null && value.equals(get(key, objects.get(i)))) {
                        objects.set(i, stored);
                        return stored;
                    }
                }
            }
            objects.add(stored);
            return stored;
        }
    }

    public void beginTransaction() {
        synchronized (STORES) {
            if (snapshot != null) throw new IllegalStateException("The Realm is already in a write transaction");
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<azq>> entry : store.entrySet()) snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public void commitTransaction() {
        synchronized (STORES) {
            snapshot = null;
        }
    }

    public void cancelTransaction() {
        synchronized (STORES) {
            if (snapshot == null) return;
            store.clear();
            store.putAll(snapshot);
            snapshot = null;
        }
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void close() {
        cancelTransaction();
    }

    public String getPath() {
        return name;
    }

    /** The stored objects of a class, as they are now. */
    public <E extends azq> List<E> stored(Class<E> modelClass) {
        synchronized (STORES) {
            List<E> found = new ArrayList<>();
            for (azq object : objects(modelClass)) found.add(modelClass.cast(object));
            return found;
        }
    }

    static void delete(azq object) {
        synchronized (STORES) {
            for (Map<Class<?>, List<azq>> store : STORES.values()) {
                List<azq> objects = store.get(object.getClass());
                if (objects == null) continue;
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == object) {
                        objects.remove(i);
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("Only stored objects can be deleted");
    }

    private boolean contains(azq object) {
        for (azq stored : objects(object.getClass())) if (stored == object) return true;
        return false;
    }

    private List<azq> objects(Class<?> modelClass) {
        List<azq> objects = store.get(modelClass);
        if (objects == null) store.put(modelClass, objects = new ArrayList<>());
        return objects;
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(baa.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies a model with its lists and linked models; objects met twice are copied once. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null) return null;
        Object done = copies.get(object);
        if (done != null) return (E) done;
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            copies.put(object, copy);
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof azq) {
                        value = copy(value, copies);
                    } else if (value instanceof RealmList) {
                        RealmList<azq> list = new RealmList<>();
                        for (Object item : (RealmList<?>) value) list.add((azq) copy(item, copies));
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
