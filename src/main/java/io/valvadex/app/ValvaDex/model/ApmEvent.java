/*
 * Holds one stored event record as a Realm model with no primary key, so rows with the same id can
 * be stored side by side. Public getters and setters go through the realmGet$/realmSet$ pairs
 * rather than the fields. Realm's proxy subclass can replace those pairs to read or write the
 * database for managed objects, while unmanaged instances just use the fields.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_valvadex_app_ValvaDex_model_ApmEventRealmProxyInterface;

public class ApmEvent extends RealmObject implements io_valvadex_app_ValvaDex_model_ApmEventRealmProxyInterface {

    private int id;
    private int oid;
    private int pcode;
    private String oname;
    private String level;
    private String title;
    private String message;
    private long time;

    public ApmEvent() {
        // A managed proxy is set up before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The four strings start as "" so an unmanaged event never returns null from its text
        // getters; the ints and time stay 0 until set.
        realmSet$oname("");
        realmSet$level("");
        realmSet$title("");
        realmSet$message("");
    }

    /**
     * Calling realmGet$id() rather than reading id matters, because on a managed proxy the field
     * itself is never filled and direct access would return 0.
     */
    public int getId() {
        return realmGet$id();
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

    public String getOname() {
        return realmGet$oname();
    }

    public int getPcode() {
        return realmGet$pcode();
    }

    public long getTime() {
        return realmGet$time();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * On unmanaged instances these return the Java fields; Realm's proxy overrides each one to
     * read the stored row instead.
     */
    @Override
    public int realmGet$id() {
        return this.id;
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
    public String realmGet$oname() {
        return this.oname;
    }

    @Override
    public int realmGet$pcode() {
        return this.pcode;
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
     * Writes follow the same split: a managed proxy writes to the database, which Realm only
     * allows inside a write transaction.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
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
    public void realmSet$oname(String oname) {
        this.oname = oname;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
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
     * Setters also forward through realmSet$, so they obey the same transaction rule on managed
     * objects.
     */
    public void setId(int id) {
        realmSet$id(id);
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

    public void setOname(String oname) {
        realmSet$oname(oname);
    }

    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

}
