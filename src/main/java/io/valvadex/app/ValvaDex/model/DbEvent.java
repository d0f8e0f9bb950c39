/*
 * Stores one database event as a Realm model with no primary key. It holds ids, a severity and a
 * trigger id, a long creation time, a title, a snapshot and a boolean status. Each public getter
 * and setter forwards to its realmGet$/realmSet$ pair, so Realm's proxy can serve managed objects
 * from the database while unmanaged ones use the fields.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_DbEventRealmProxyInterface;

public class DbEvent extends RealmObject implements io_valvadex_app_ValvaDex_model_DbEventRealmProxyInterface {

    private int id;
    private int oid;
    private int pcode;
    private int triggerId;
    private int severity;
    /**
     * createTime is a long, so it can hold values beyond the int range used by the other numeric
     * fields.
     */
    private long createTime;
    private String title;
    private String snapshot;
    private boolean status;

    public DbEvent() {
        // A managed proxy is set up before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // status starts true instead of false, and title and snapshot start as "" so a fresh event
        // never yields null from them; the numeric fields stay 0.
        realmSet$status(true);
        realmSet$title("");
        realmSet$snapshot("");
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public int getId() {
        return realmGet$id();
    }

    public int getOid() {
        return realmGet$oid();
    }

    public int getPcode() {
        return realmGet$pcode();
    }

    public int getSeverity() {
        return realmGet$severity();
    }

    public String getSnapshot() {
        return realmGet$snapshot();
    }

    public boolean getStatus() {
        return realmGet$status();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getTriggerId() {
        return realmGet$triggerId();
    }

    /**
     * Only unmanaged instances reach these bodies; Realm's proxy overrides them for managed
     * objects and leaves the fields unset.
     */
    @Override
    public long realmGet$createTime() {
        return this.createTime;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$oid() {
        return this.oid;
    }

    @Override
    public int realmGet$pcode() {
        return this.pcode;
    }

    @Override
    public int realmGet$severity() {
        return this.severity;
    }

    @Override
    public String realmGet$snapshot() {
        return this.snapshot;
    }

    @Override
    public boolean realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$triggerId() {
        return this.triggerId;
    }

    /**
     * Writes land on the field only for unmanaged objects; a managed proxy writes the row, which
     * needs an open write transaction.
     */
    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
    }

    @Override
    public void realmSet$severity(int severity) {
        this.severity = severity;
    }

    @Override
    public void realmSet$snapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$triggerId(int triggerId) {
        this.triggerId = triggerId;
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    public void setSeverity(int severity) {
        realmSet$severity(severity);
    }

    public void setSnapshot(String snapshot) {
        realmSet$snapshot(snapshot);
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Like every setter here, this goes through realmSet$; writing the field directly instead
     * would miss the database on a managed object.
     */
    public void setTriggerId(int triggerId) {
        realmSet$triggerId(triggerId);
    }

}
