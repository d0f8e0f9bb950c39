// Stand-in for Realm (io.realm): a small in-memory object store; Realm's native core cannot load on a JVM.
// One store per configuration, i.e. per app files folder, so each fresh app data folder starts empty.
// Stored objects are copies, and queries return the stored objects themselves.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static File folder;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> STORES = new HashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private boolean inTransaction;
    // Counts changes, so that results know when to read the store again.
    int version;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
    }

    static synchronized File folder() {
        if (folder == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return folder;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Unlike Realm, whose init also sets a default configuration, init here only records the
        // files folder, so this throws until setDefaultConfiguration has been called.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // One instance per path is shared by every thread and never checks which thread calls it,
        // whereas Realm hands out thread-confined instances and throws when one is used from
        // another thread.
        Realm realm = STORES.get(defaultConfiguration.path);
        if (realm == null) {
            realm = new Realm();
            STORES.put(defaultConfiguration.path, realm);
        }
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        RealmSchema.add(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        version++;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: not in a write transaction");
        }
        inTransaction = false;
        version++;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    // Changes made before a failure stay: the store keeps no undo copy.
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            inTransaction = false;
            version++;
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    // Stores a copy, following model fields and list elements. A primary key already stored is refused.
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkWrite();
        return store(object, false, new IdentityHashMap<>());
    }

    // As copyToRealm, but an object whose primary key is stored updates the stored object in place.
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkWrite();
        return store(object, true, new IdentityHashMap<>());
    }

    // A copy that is not in the store, with copies of its linked objects.
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Any object is copied, even one that was never stored or has been deleted; Realm throws
        // for objects that are unmanaged or no longer valid.
        return (E) copy(object, false, false, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        for (RealmModel row : table(clazz)) {
            markRemoved(row);
        }
        table(clazz).clear();
    }

    public void deleteAll() {
        checkWrite();
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel row : rows) {
                markRemoved(row);
            }
            rows.clear();
        }
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }

    // The store stays: like Realm's shared instances, it outlives a close().
    @Override
    public void close() {
    }

    List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    void remove(RealmModel row) {
        checkWrite();
        table(row.getClass()).remove(row);
        markRemoved(row);
    }

    private void checkWrite() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        version++;
    }

    private static void markRemoved(RealmModel row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).removed = true;
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E store(E object, boolean update, Map<Object, Object> copies) {
        Object done = copies.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<?> clazz = object.getClass();
        RealmSchema.add(clazz);
        List<RealmModel> rows = table(clazz);
        Field key = keyField(clazz);
        RealmModel target = null;
        for (RealmModel row : rows) {
            if (row == object) {
                return object;
            }
            if (key != null && target == null && RealmQuery.same(read(row, key), read(object, key))) {
                target = row;
            }
        }
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(object, key));
        }
        boolean added = target == null;
        if (added) {
            target = (RealmModel) newInstance(clazz);
        }
        copies.put(object, target);
        for (Field field : fields(clazz)) {
            write(target, field, copy(read(object, field), true, update, copies));
        }
        if (added) {
            rows.add(target);
        }
        return (E) target;
    }

    // Copies a field value: a model into the store (or out of it), a list element by element.
    private Object copy(Object value, boolean toStore, boolean update, Map<Object, Object> copies) {
        if (value instanceof RealmModel && toStore) {
            return store((RealmModel) value, update, copies);
        }
        if (value instanceof RealmModel) {
            Object done = copies.get(value);
            if (done == null) {
                done = newInstance(value.getClass());
                copies.put(value, done);
                for (Field field : fields(value.getClass())) {
                    write(done, field, copy(read(value, field), false, false, copies));
                }
            }
            return done;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element, toStore, update, copies));
            }
            return list;
        }
        return value;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field keyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field does not exist: " + name);
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
