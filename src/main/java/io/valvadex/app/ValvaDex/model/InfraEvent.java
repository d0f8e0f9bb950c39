/*
 * Stores one infrastructure event as a Realm object keyed by id. It uses the same layering as
 * EventHistory: the public getX and setX methods forward to realmGet$ and realmSet$, and only
 * those touch the fields. The constructor prepares a managed proxy's context, then seeds status to
 * true and title and snapshot to empty strings.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_InfraEventRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class InfraEvent extends RealmObject implements io_valvadex_app_ValvaDex_model_InfraEventRealmProxyInterface {
    private int pcode;
    /**
     * oid is an int here, while EventHistory stores oid as a long, so copying one into the other
     * needs an explicit cast in that direction.
     */
    private int oid;
    private long createTime;
    /**
     * The primary key. It must be set to a value unique among stored InfraEvent objects before
     * insertion, because it otherwise stays 0.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String snapshot;
    private boolean status;
    private int severity;
    private int triggerId;

    public InfraEvent() {
        // Runs before the defaults below so that a managed proxy has its object context when
        // realmSet$ is called.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // status starts true. pcode, oid, createTime, severity and triggerId keep Java's 0.
        realmSet$status(true);
        realmSet$title("");
        realmSet$snapshot("");
    }

    /**
     * Plain read and write of each field. These are the interface methods a Realm proxy subclass
     * can override.
     */
    @Override
    public int realmGet$pcode() {
        return pcode;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
    }

    @Override
    public int realmGet$oid() {
        return oid;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$snapshot() {
        return snapshot;
    }

    @Override
    public void realmSet$snapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }

    @Override
    public int realmGet$severity() {
        return severity;
    }

    @Override
    public void realmSet$severity(int severity) {
        this.severity = severity;
    }

    @Override
    public int realmGet$triggerId() {
        return triggerId;
    }

    @Override
    public void realmSet$triggerId(int triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * The public setters forward to realmSet$. On a managed object they must run inside a Realm
     * write transaction.
     */
    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setSnapshot(String snapshot) {
        realmSet$snapshot(snapshot);
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public void setSeverity(int severity) {
        realmSet$severity(severity);
    }

    public void setTriggerId(int triggerId) {
        realmSet$triggerId(triggerId);
    }

    public int getPcode() {
        return realmGet$pcode();
    }

    public int getOid() {
        return realmGet$oid();
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getSnapshot() {
        return realmGet$snapshot();
    }

    /**
     * True for a new event unless setStatus(false) has been called.
     */
    public boolean getStatus() {
        return realmGet$status();
    }

    public int getSeverity() {
        return realmGet$severity();
    }

    public int getTriggerId() {
        return realmGet$triggerId();
    }
}
