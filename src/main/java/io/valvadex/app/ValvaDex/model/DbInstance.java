/*
 * Stores a database instance as a Realm model keyed by oid, with connection details as strings, an
 * int status and a boolean is_active flag. Its public methods forward to realmGet$/realmSet$ pairs
 * that Realm's proxy overrides for managed objects. The flag is read with is_active() and written
 * with set_active, not the get/set pattern the other fields follow.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_DbInstanceRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class DbInstance extends RealmObject implements io_valvadex_app_ValvaDex_model_DbInstanceRealmProxyInterface {

    /**
     * Primary key: one row per oid, and the value is fixed once the object is managed.
     */
    @PrimaryKey
    private int oid;
    /**
     * status is an int, separate from the boolean is_active; this class derives neither from the
     * other.
     */
    private int status;
    private boolean is_active;
    private String server_name;
    private String ip;
    /**
     * port is kept as a String, so callers that need a number must parse it and handle a
     * non-numeric value.
     */
    private String port;
    private String dbtype;
    private String database;
    private String version;

    public DbInstance() {
        // A managed proxy is set up before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // All six strings start as "" so an unmanaged instance never returns null from their
        // getters; oid, status and is_active stay 0 and false.
        realmSet$server_name("");
        realmSet$ip("");
        realmSet$port("");
        realmSet$dbtype("");
        realmSet$database("");
        realmSet$version("");
    }


    public String getDatabase() {
        return realmGet$database();
    }

    public String getDbtype() {
        return realmGet$dbtype();
    }

    public String getIp() {
        return realmGet$ip();
    }

    public int getOid() {
        return realmGet$oid();
    }

    public String getPort() {
        return realmGet$port();
    }

    public String getServer_name() {
        return realmGet$server_name();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public String getVersion() {
        return realmGet$version();
    }

    /**
     * Reads is_active through the proxy; there is no getIs_active, so this is the only public read
     * accessor for the flag.
     */
    public boolean is_active() {
        return realmGet$is_active();
    }

    @Override
    public String realmGet$database() {
        return this.database;
    }

    @Override
    public String realmGet$dbtype() {
        return this.dbtype;
    }

    @Override
    public String realmGet$ip() {
        return this.ip;
    }

    /**
     * Serves only unmanaged instances; a managed proxy overrides it to read the stored column.
     */
    @Override
    public boolean realmGet$is_active() {
        return this.is_active;
    }

    @Override
    public int realmGet$oid() {
        return this.oid;
    }

    @Override
    public String realmGet$port() {
        return this.port;
    }

    @Override
    public String realmGet$server_name() {
        return this.server_name;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$database(String database) {
        this.database = database;
    }

    @Override
    public void realmSet$dbtype(String dbtype) {
        this.dbtype = dbtype;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public void realmSet$is_active(boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public void realmSet$port(String port) {
        this.port = port;
    }

    @Override
    public void realmSet$server_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    public void setDatabase(String database) {
        realmSet$database(database);
    }

    public void setDbtype(String dbtype) {
        realmSet$dbtype(dbtype);
    }

    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setPort(String port) {
        realmSet$port(port);
    }

    public void setServer_name(String server_name) {
        realmSet$server_name(server_name);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    /**
     * Writes is_active; on a managed object this needs an open write transaction, like every other
     * setter.
     */
    public void set_active(boolean is_active) {
        realmSet$is_active(is_active);
    }

}
