/*
 * Stores a company as a Realm model keyed by its String id, with a name. Its constructor writes no
 * defaults, so both getters return null until set.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_CompanyRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class Company extends RealmObject implements io_valvadex_app_ValvaDex_model_CompanyRealmProxyInterface {

    /**
     * String primary key: one row per id, and it cannot be changed once the object is managed.
     */
    @PrimaryKey
    private String id;
    private String name;

    public Company() {
        // A managed proxy is set up first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Forwards through realmSet$id so a managed proxy can apply the primary-key rule instead of
     * writing the field.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
