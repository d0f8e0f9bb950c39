/*
 * Stores one monitoring event as a Realm model without a primary key. It carries int fields
 * (eventId, ackCount, pcode, oid, onode, okind, okindName, archiveId), a long time, a progress
 * flag and six text fields. Each public getter and setter forwards to its realmGet$/realmSet$
 * pair. Realm's proxy subclass overrides those pairs so managed objects read and write the
 * database, while unmanaged instances built with the constructor keep values in the plain fields.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_EventRealmProxyInterface;

public class Event extends RealmObject implements io_valvadex_app_ValvaDex_model_EventRealmProxyInterface {

    private int eventId;
    /**
     * progress defaults to false and ackCount to 0 on a new object, since the constructor leaves
     * them alone.
     */
    private boolean progress;
    private int ackCount;
    /**
     * time is the only long; every other numeric field is an int.
     */
    private long time;
    private int pcode;
    private int oid;
    private int onode;
    private int okind;
    /**
     * okindName is declared int, unlike onodeName, so it holds a number rather than text and gets
     * no "" default.
     */
    private int okindName;
    private int archiveId;
    private String level;
    private String onodeName;
    private String title;
    private String product;
    private String message;
    private String projectName;

    public Event() {
        // A managed proxy is set up before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Only the six String fields get defaults; "" instead of null keeps their getters
        // null-free for unmanaged events until real values are set.
        realmSet$level("");
        realmSet$onodeName("");
        realmSet$title("");
        realmSet$projectName("");
        realmSet$product("");
        realmSet$message("");
    }

    /**
     * ackCount is read as stored; nothing in this class increments it, so any change comes through
     * setAckCount.
     */
    public int getAckCount() {
        return realmGet$ackCount();
    }

    public int getArchiveId() {
        return realmGet$archiveId();
    }

    public int getEventId() {
        return realmGet$eventId();
    }

    public String getLevel() {
        return realmGet$level();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public int getOid() {
        return realmGet$oid();
    }

    public int getOkind() {
        return realmGet$okind();
    }

    public int getOkindName() {
        return realmGet$okindName();
    }

    public int getOnode() {
        return realmGet$onode();
    }

    public String getOnodeName() {
        return realmGet$onodeName();
    }

    public int getPcode() {
        return realmGet$pcode();
    }

    public String getProduct() {
        return realmGet$product();
    }

    public boolean getProgress() {
        return realmGet$progress();
    }

    public String getProjectName() {
        return realmGet$projectName();
    }

    /**
     * Read through the proxy as a long; narrowing it to int would overflow for values above
     * 2147483647.
     */
    public long getTime() {
        return realmGet$time();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * These bodies run only for unmanaged instances; on a managed proxy the fields are never
     * filled and the overrides read the stored columns.
     */
    @Override
    public int realmGet$ackCount() {
        return this.ackCount;
    }

    @Override
    public int realmGet$archiveId() {
        return this.archiveId;
    }

    @Override
    public int realmGet$eventId() {
        return this.eventId;
    }

    @Override
    public String realmGet$level() {
        return this.level;
    }

    @Override
    public String realmGet$message() {
        return this.message;
    }

    @Override
    public int realmGet$oid() {
        return this.oid;
    }

    @Override
    public int realmGet$okind() {
        return this.okind;
    }

    @Override
    public int realmGet$okindName() {
        return this.okindName;
    }

    @Override
    public int realmGet$onode() {
        return this.onode;
    }

    @Override
    public String realmGet$onodeName() {
        return this.onodeName;
    }

    @Override
    public int realmGet$pcode() {
        return this.pcode;
    }

    @Override
    public String realmGet$product() {
        return this.product;
    }

    @Override
    public boolean realmGet$progress() {
        return this.progress;
    }

    @Override
    public String realmGet$projectName() {
        return this.projectName;
    }

    @Override
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    /**
     * For unmanaged events these only set the field; the proxy versions write the row and need an
     * open write transaction, otherwise Realm throws IllegalStateException.
     */
    @Override
    public void realmSet$ackCount(int ackCount) {
        this.ackCount = ackCount;
    }

    @Override
    public void realmSet$archiveId(int archiveId) {
        this.archiveId = archiveId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public void realmSet$okind(int okind) {
        this.okind = okind;
    }

    @Override
    public void realmSet$okindName(int okindName) {
        this.okindName = okindName;
    }

    @Override
    public void realmSet$onode(int onode) {
        this.onode = onode;
    }

    @Override
    public void realmSet$onodeName(String onodeName) {
        this.onodeName = onodeName;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
    }

    @Override
    public void realmSet$product(String product) {
        this.product = product;
    }

    @Override
    public void realmSet$progress(boolean progress) {
        this.progress = progress;
    }

    @Override
    public void realmSet$projectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    /**
     * Setters never touch fields directly; a change that bypassed realmSet$ here would leave a
     * managed event's stored value unchanged.
     */
    public void setAckCount(int ackCount) {
        realmSet$ackCount(ackCount);
    }

    public void setArchiveId(int archiveId) {
        realmSet$archiveId(archiveId);
    }

    public void setEventId(int eventId) {
        realmSet$eventId(eventId);
    }

    public void setLevel(String level) {
        realmSet$level(level);
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setOkind(int okind) {
        realmSet$okind(okind);
    }

    public void setOkindName(int okindName) {
        realmSet$okindName(okindName);
    }

    public void setOnode(int onode) {
        realmSet$onode(onode);
    }

    public void setOnodeName(String onodeName) {
        realmSet$onodeName(onodeName);
    }

    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    public void setProduct(String product) {
        realmSet$product(product);
    }

    public void setProgress(boolean progress) {
        realmSet$progress(progress);
    }

    public void setProjectName(String projectName) {
        realmSet$projectName(projectName);
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    /**
     * The last setter follows the same rule: title only reaches the database on a managed event
     * inside a write transaction.
     */
    public void setTitle(String title) {
        realmSet$title(title);
    }

}
