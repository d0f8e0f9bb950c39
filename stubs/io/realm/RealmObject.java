// Stand-in for Realm (io.realm): base class of the models. Each constructed model records its
// class in the schema, so the schema knows a class before anything of it is stored.
package io.realm;

public abstract class RealmObject implements RealmModel {
    // Set when the store deletes this object.
    boolean removed;

    protected RealmObject() {
        RealmSchema.add(getClass());
    }

    // An object not held by a store is valid; a stored one until it is deleted.
    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).removed;
    }
}
