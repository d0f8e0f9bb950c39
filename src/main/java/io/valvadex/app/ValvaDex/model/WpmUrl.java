/*
 * Stores one URL entry as a Realm object keyed by the integer oid, with a name, region, URL,
 * status code and worker id. Public accessors route through the realmGet$ and realmSet$ proxy
 * methods, so managed instances read and write the database. The constructor uses the same setters
 * to start the three string fields empty.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.io_valvadex_app_ValvaDex_model_WpmUrlRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class WpmUrl extends RealmObject implements io_valvadex_app_ValvaDex_model_WpmUrlRealmProxyInterface {

    private String name;
    /**
     * This is the primary key. An unset oid is 0, so two entries saved without one share the same
     * key.
     */
    @PrimaryKey
    private int oid;
    private String region;
    /**
     * A plain int with no checked range; it is 0 until set.
     */
    private int status;
    private String url;
    private int workerid;

    /**
     * A fresh instance returns empty strings, not null, for name, URL and region until a setter
     * replaces them. The int fields keep their default of 0.
     */
    public WpmUrl() {
        this.realmSet$name("");
        this.realmSet$url("");
        this.realmSet$region("");
    }

    public String getName() {
        return this.realmGet$name();
    }

    public int getOid() {
        return this.realmGet$oid();
    }

    public String getRegion() {
        return this.realmGet$region();
    }

    public int getStatus() {
        return this.realmGet$status();
    }

    public String getUrl() {
        return this.realmGet$url();
    }

    public int getWorkerid() {
        return this.realmGet$workerid();
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$oid() {
        return this.oid;
    }

    @Override
    public String realmGet$region() {
        return this.region;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public int realmGet$workerid() {
        return this.workerid;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$workerid(int workerid) {
        this.workerid = workerid;
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setOid(int oid) {
        this.realmSet$oid(oid);
    }

    public void setRegion(String region) {
        this.realmSet$region(region);
    }

    public void setStatus(int status) {
        this.realmSet$status(status);
    }

    public void setUrl(String url) {
        this.realmSet$url(url);
    }

    public void setWorkerid(int workerid) {
        this.realmSet$workerid(workerid);
    }
}
