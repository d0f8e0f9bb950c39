/*
 * Holds one event record as a Realm-persisted object keyed by the integer id. Only the realmGet$
 * and realmSet$ methods touch the fields. The public getX and setX methods call those methods
 * rather than the fields, so reads and writes take the same path whether the instance is a plain
 * Java object or a Realm-managed proxy. The constructor first prepares a proxy's object context
 * and then seeds defaults, so a new record starts with every text field empty and tagCount true.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_EventHistoryRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class EventHistory extends RealmObject implements io_valvadex_app_ValvaDex_model_EventHistoryRealmProxyInterface {
    /**
     * The fields have no initializers, so primitives start at Java's 0 or false. Code outside the
     * realmGet$ and realmSet$ methods should not read or write them directly, because on a managed
     * proxy the stored value is reached through those methods rather than through these fields.
     */
    private long eventTime;
    private String uuid;
    private long hash;
    private long updateTime;
    private long oid;
    private long onode;
    private long okind;
    private String oname;
    private String okindName;
    private String onodeName;
    private String product;
    private String title;
    private String message;
    private String level;
    private int process;
    private String metricValue;
    private String metricName;
    private String metricThreshold;
    private String status;
    private String offmessage;
    private int pcode;
    /**
     * The Realm primary key, so its value must be unique among stored EventHistory objects. The
     * constructor leaves it at 0, so a caller must set a distinct value with setId before
     * inserting; otherwise the record collides with any other stored at 0. Realm does not allow
     * the primary key of an object it already manages to be changed.
     */
    @PrimaryKey
    private int id;
    private boolean escalation;
    private int actCount;
    /**
     * tagCount is the only non-text field the constructor seeds, to true. escalation, disabled,
     * notAvailable and systemEvent keep Java's false.
     */
    private boolean tagCount;
    private boolean disabled;
    private boolean notAvailable;
    private String meta;
    private boolean systemEvent;

    public EventHistory() {
        // Must run before any realmSet$ call below. For a managed proxy it injects the object
        // context the proxy's setters need. For a plain instance the check is false and the
        // setters just assign the fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every text field is seeded with an empty string, so a fresh record's getters return ""
        // rather than null until a caller stores another value.
        realmSet$uuid("");
        realmSet$oname("");
        realmSet$okindName("");
        realmSet$onodeName("");
        realmSet$product("");
        realmSet$title("");
        realmSet$message("");
        realmSet$level("");
        realmSet$metricValue("");
        realmSet$metricName("");
        realmSet$metricThreshold("");
        realmSet$status("");
        realmSet$offmessage("");
        // Unlike the other booleans, tagCount starts true. A caller that wants false must call
        // setTagCount(false) explicitly.
        realmSet$tagCount(true);
        realmSet$meta("");
    }

    /**
     * Each realmGet$/realmSet$ pair from here on reads or writes its one field with no check or
     * conversion. In a plain instance a null passed to a text setter is stored as given. These are
     * the methods a Realm proxy subclass can override to use stored data instead of the Java
     * fields.
     */
    @Override
    public long realmGet$eventTime() {
        return eventTime;
    }

    @Override
    public void realmSet$eventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long realmGet$hash() {
        return hash;
    }

    @Override
    public void realmSet$hash(long hash) {
        this.hash = hash;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long realmGet$oid() {
        return oid;
    }

    @Override
    public void realmSet$oid(long oid) {
        this.oid = oid;
    }

    @Override
    public long realmGet$onode() {
        return onode;
    }

    @Override
    public void realmSet$onode(long onode) {
        this.onode = onode;
    }

    @Override
    public long realmGet$okind() {
        return okind;
    }

    @Override
    public void realmSet$okind(long okind) {
        this.okind = okind;
    }

    @Override
    public String realmGet$oname() {
        return oname;
    }

    @Override
    public void realmSet$oname(String oname) {
        this.oname = oname;
    }

    @Override
    public String realmGet$okindName() {
        return okindName;
    }

    @Override
    public void realmSet$okindName(String okindName) {
        this.okindName = okindName;
    }

    @Override
    public String realmGet$onodeName() {
        return onodeName;
    }

    @Override
    public void realmSet$onodeName(String onodeName) {
        this.onodeName = onodeName;
    }

    @Override
    public String realmGet$product() {
        return product;
    }

    @Override
    public void realmSet$product(String product) {
        this.product = product;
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
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public String realmGet$level() {
        return level;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
    }

    @Override
    public int realmGet$process() {
        return process;
    }

    @Override
    public void realmSet$process(int process) {
        this.process = process;
    }

    @Override
    public String realmGet$metricValue() {
        return metricValue;
    }

    @Override
    public void realmSet$metricValue(String metricValue) {
        this.metricValue = metricValue;
    }

    @Override
    public String realmGet$metricName() {
        return metricName;
    }

    @Override
    public void realmSet$metricName(String metricName) {
        this.metricName = metricName;
    }

    @Override
    public String realmGet$metricThreshold() {
        return metricThreshold;
    }

    @Override
    public void realmSet$metricThreshold(String metricThreshold) {
        this.metricThreshold = metricThreshold;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$offmessage() {
        return offmessage;
    }

    @Override
    public void realmSet$offmessage(String offmessage) {
        this.offmessage = offmessage;
    }

    @Override
    public int realmGet$pcode() {
        return pcode;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
    }

    /**
     * Reads the primary key. On a fresh object it returns 0 until setId is called.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public boolean realmGet$escalation() {
        return escalation;
    }

    @Override
    public void realmSet$escalation(boolean escalation) {
        this.escalation = escalation;
    }

    @Override
    public int realmGet$actCount() {
        return actCount;
    }

    @Override
    public void realmSet$actCount(int actCount) {
        this.actCount = actCount;
    }

    /**
     * Returns true on a freshly constructed object because of the constructor default.
     */
    @Override
    public boolean realmGet$tagCount() {
        return tagCount;
    }

    @Override
    public void realmSet$tagCount(boolean tagCount) {
        this.tagCount = tagCount;
    }

    @Override
    public boolean realmGet$disabled() {
        return disabled;
    }

    @Override
    public void realmSet$disabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public boolean realmGet$notAvailable() {
        return notAvailable;
    }

    @Override
    public void realmSet$notAvailable(boolean notAvailable) {
        this.notAvailable = notAvailable;
    }

    @Override
    public String realmGet$meta() {
        return meta;
    }

    @Override
    public void realmSet$meta(String meta) {
        this.meta = meta;
    }

    @Override
    public boolean realmGet$systemEvent() {
        return systemEvent;
    }

    @Override
    public void realmSet$systemEvent(boolean systemEvent) {
        this.systemEvent = systemEvent;
    }

    /**
     * The public setters each forward to their realmSet$ method instead of assigning the field, so
     * a value written on a managed proxy reaches Realm storage. On a managed object they must be
     * called inside a Realm write transaction, or Realm rejects the write.
     */
    public void setEventTime(long eventTime) {
        realmSet$eventTime(eventTime);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public void setHash(long hash) {
        realmSet$hash(hash);
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public void setOid(long oid) {
        realmSet$oid(oid);
    }

    public void setOnode(long onode) {
        realmSet$onode(onode);
    }

    public void setOkind(long okind) {
        realmSet$okind(okind);
    }

    public void setOname(String oname) {
        realmSet$oname(oname);
    }

    public void setOkindName(String okindName) {
        realmSet$okindName(okindName);
    }

    public void setOnodeName(String onodeName) {
        realmSet$onodeName(onodeName);
    }

    public void setProduct(String product) {
        realmSet$product(product);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public void setLevel(String level) {
        realmSet$level(level);
    }

    public void setProcess(int process) {
        realmSet$process(process);
    }

    public void setMetricValue(String metricValue) {
        realmSet$metricValue(metricValue);
    }

    public void setMetricName(String metricName) {
        realmSet$metricName(metricName);
    }

    public void setMetricThreshold(String metricThreshold) {
        realmSet$metricThreshold(metricThreshold);
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public void setOffmessage(String offmessage) {
        realmSet$offmessage(offmessage);
    }

    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    /**
     * Sets the primary key. Call it before the object is stored, with a value not used by another
     * EventHistory.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public void setEscalation(boolean escalation) {
        realmSet$escalation(escalation);
    }

    public void setActCount(int actCount) {
        realmSet$actCount(actCount);
    }

    /**
     * Clears or restores the constructor's true default for tagCount.
     */
    public void setTagCount(boolean tagCount) {
        realmSet$tagCount(tagCount);
    }

    public void setDisabled(boolean disabled) {
        realmSet$disabled(disabled);
    }

    public void setNotAvailable(boolean notAvailable) {
        realmSet$notAvailable(notAvailable);
    }

    public void setMeta(String meta) {
        realmSet$meta(meta);
    }

    public void setSystemEvent(boolean systemEvent) {
        realmSet$systemEvent(systemEvent);
    }

    /**
     * The public getters each return their realmGet$ result, so on a managed proxy they read the
     * stored value rather than the Java field.
     */
    public long getEventTime() {
        return realmGet$eventTime();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public long getHash() {
        return realmGet$hash();
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public long getOid() {
        return realmGet$oid();
    }

    public long getOnode() {
        return realmGet$onode();
    }

    public long getOkind() {
        return realmGet$okind();
    }

    public String getOname() {
        return realmGet$oname();
    }

    public String getOkindName() {
        return realmGet$okindName();
    }

    public String getOnodeName() {
        return realmGet$onodeName();
    }

    public String getProduct() {
        return realmGet$product();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public String getLevel() {
        return realmGet$level();
    }

    public int getProcess() {
        return realmGet$process();
    }

    public String getMetricValue() {
        return realmGet$metricValue();
    }

    public String getMetricName() {
        return realmGet$metricName();
    }

    public String getMetricThreshold() {
        return realmGet$metricThreshold();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public String getOffmessage() {
        return realmGet$offmessage();
    }

    public int getPcode() {
        return realmGet$pcode();
    }

    /**
     * Returns the primary key that identifies this record among stored EventHistory objects.
     */
    public int getId() {
        return realmGet$id();
    }

    /**
     * Boolean accessors in this class use the get prefix, as in getEscalation and getDisabled, not
     * is. InfraServer.isActive follows a different naming.
     */
    public boolean getEscalation() {
        return realmGet$escalation();
    }

    public int getActCount() {
        return realmGet$actCount();
    }

    /**
     * True for a new record unless setTagCount(false) has been called.
     */
    public boolean getTagCount() {
        return realmGet$tagCount();
    }

    public boolean getDisabled() {
        return realmGet$disabled();
    }

    public boolean getNotAvailable() {
        return realmGet$notAvailable();
    }

    public String getMeta() {
        return realmGet$meta();
    }

    /**
     * False for a new record, since the constructor does not seed systemEvent.
     */
    public boolean getSystemEvent() {
        return realmGet$systemEvent();
    }
}
