// Stand-in for Realm (io.realm): the schema of the in-memory store, i.e. every model class seen
// so far (constructed, queried or stored), looked up by simple class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    static synchronized void add(Class<?> clazz) {
        CLASSES.put(clazz.getSimpleName(), clazz);
    }

    // Null when no model class has that name.
    public RealmObjectSchema get(String className) {
        Class<?> clazz;
        synchronized (RealmSchema.class) {
            clazz = CLASSES.get(className);
        }
        return clazz == null ? null : new RealmObjectSchema(clazz);
    }
}
