/*
 * Keeps one shared, mutable HashMap from model class to Realm configuration; instance stays null.
 */
package app.realm;

import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import java.util.HashMap;
import java.util.Map;

public final class SchemaRegistry {

    public static final SchemaRegistry instance = null;
    public static Map<Class<? extends RealmModel>, RealmConfiguration> registry = new HashMap<>();

}
