/*
 * Stores a per-server snapshot as a Realm model keyed by oid. It holds three int fields, cpu and
 * tps as doubles, heapMemory as a long, a name, an ip and a boolean status. Every public accessor
 * forwards to its realmGet$/realmSet$ counterpart. Realm's proxy overrides these, so managed
 * objects read and write the database while unmanaged ones use the fields.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_ApmServerRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class ApmServer extends RealmObject implements io_valvadex_app_ValvaDex_model_ApmServerRealmProxyInterface {

    /**
     * Primary key: only one row per oid can exist, so copyToRealm with an oid that is already
     * stored throws, while copyToRealmOrUpdate overwrites the existing row.
     */
    @PrimaryKey
    private int oid;
    /**
     * activieTotal and the other ints default to 0 on a new object; the spelling is part of the
     * stored field name, so renaming it changes the Realm schema.
     */
    private int activieTotal;
    private int rt_user;
    private int res_time;
    private double cpu;
    private double tps;
    private long heapMemory;
    private String name;
    private boolean status;
    private String ip;

    public ApmServer() {
        // A managed proxy is set up before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        // status starts true rather than the false a boolean field would otherwise hold; name and
        // ip start as "" so their getters never return null for an unmanaged object.
        realmSet$status(true);
        realmSet$ip("");
    }

    public int getActivieTotal() {
        return realmGet$activieTotal();
    }

    public double getCpu() {
        return realmGet$cpu();
    }

    public long getHeapMemory() {
        return realmGet$heapMemory();
    }

    public String getIp() {
        return realmGet$ip();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getOid() {
        return realmGet$oid();
    }

    public int getRes_time() {
        return realmGet$res_time();
    }

    public int getRt_user() {
        return realmGet$rt_user();
    }

    /**
     * Reads the flag through the proxy; on a fresh object this is true because of the constructor
     * default.
     */
    public boolean getStatus() {
        return realmGet$status();
    }

    public double getTps() {
        return realmGet$tps();
    }

    /**
     * These bodies only serve unmanaged instances; a managed proxy overrides them and never fills
     * the fields.
     */
    @Override
    public int realmGet$activieTotal() {
        return this.activieTotal;
    }

    @Override
    public double realmGet$cpu() {
        return this.cpu;
    }

    @Override
    public long realmGet$heapMemory() {
        return this.heapMemory;
    }

    @Override
    public String realmGet$ip() {
        return this.ip;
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
    public int realmGet$res_time() {
        return this.res_time;
    }

    @Override
    public int realmGet$rt_user() {
        return this.rt_user;
    }

    @Override
    public boolean realmGet$status() {
        return this.status;
    }

    @Override
    public double realmGet$tps() {
        return this.tps;
    }

    @Override
    public void realmSet$activieTotal(int activieTotal) {
        this.activieTotal = activieTotal;
    }

    @Override
    public void realmSet$cpu(double cpu) {
        this.cpu = cpu;
    }

    @Override
    public void realmSet$heapMemory(long heapMemory) {
        this.heapMemory = heapMemory;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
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
    public void realmSet$res_time(int res_time) {
        this.res_time = res_time;
    }

    @Override
    public void realmSet$rt_user(int rt_user) {
        this.rt_user = rt_user;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }

    @Override
    public void realmSet$tps(double tps) {
        this.tps = tps;
    }

    public void setActivieTotal(int activieTotal) {
        realmSet$activieTotal(activieTotal);
    }

    public void setCpu(double cpu) {
        realmSet$cpu(cpu);
    }

    public void setHeapMemory(long heapMemory) {
        realmSet$heapMemory(heapMemory);
    }

    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Setting oid on an object already managed by Realm is rejected, since a primary key cannot
     * change after the row exists.
     */
    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setRes_time(int res_time) {
        realmSet$res_time(res_time);
    }

    public void setRt_user(int rt_user) {
        realmSet$rt_user(rt_user);
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public void setTps(double tps) {
        realmSet$tps(tps);
    }

}
