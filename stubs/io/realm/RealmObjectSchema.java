// Stand-in for Realm (io.realm): the schema of one model class.
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {
    private final Class<?> clazz;

    RealmObjectSchema(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getClassName() {
        return clazz.getSimpleName();
    }

    // The name of the @PrimaryKey field, or null when the class has none.
    public String getPrimaryKey() {
        Field key = Realm.keyField(clazz);
        return key == null ? null : key.getName();
    }

    public boolean hasPrimaryKey() {
        return Realm.keyField(clazz) != null;
    }
}
