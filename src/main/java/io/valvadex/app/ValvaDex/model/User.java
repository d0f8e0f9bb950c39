/*
 * Stores one account as a Realm object keyed by email, holding the password, a cookie string, an
 * account id, a UTC offset and a to-many list of Project objects. Public accessors go through the
 * realmGet$ and realmSet$ methods of the generated proxy interface. A managed instance therefore
 * reads and writes the database, while a plain one uses these fields. Nothing here checks or
 * derives any value.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.io_valvadex_app_ValvaDex_model_UserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements io_valvadex_app_ValvaDex_model_UserRealmProxyInterface {

    private String password;
    /**
     * This is the Realm primary key, so stored users differ by email. Saving another object with
     * an existing email either fails or overwrites that row, depending on which Realm insert call
     * is used.
     */
    @PrimaryKey
    private String email;
    /**
     * Links to stored Project rows rather than holding copies of them. On a managed user this list
     * is live, so adding or removing entries needs a Realm write transaction.
     */
    private RealmList<Project> projects;
    private int utc_offset;
    private String cookie;
    private int accountid;

    public User() {
    }

    public int getAccountid() {
        return this.realmGet$accountid();
    }

    public String getCookie() {
        return this.realmGet$cookie();
    }

    public String getEmail() {
        return this.realmGet$email();
    }

    public String getPassword() {
        return this.realmGet$password();
    }

    public RealmList<Project> getProjects() {
        return this.realmGet$projects();
    }

    public int getUtc_offset() {
        return this.realmGet$utc_offset();
    }

    @Override
    public int realmGet$accountid() {
        return this.accountid;
    }

    @Override
    public String realmGet$cookie() {
        return this.cookie;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public String realmGet$password() {
        return this.password;
    }

    @Override
    public RealmList realmGet$projects() {
        return this.projects;
    }

    @Override
    public int realmGet$utc_offset() {
        return this.utc_offset;
    }

    @Override
    public void realmSet$accountid(int accountid) {
        this.accountid = accountid;
    }

    @Override
    public void realmSet$cookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$projects(RealmList projects) {
        this.projects = projects;
    }

    @Override
    public void realmSet$utc_offset(int utc_offset) {
        this.utc_offset = utc_offset;
    }

    public void setAccountid(int accountid) {
        this.realmSet$accountid(accountid);
    }

    public void setCookie(String cookie) {
        this.realmSet$cookie(cookie);
    }

    public void setEmail(String email) {
        this.realmSet$email(email);
    }

    public void setPassword(String password) {
        this.realmSet$password(password);
    }

    public void setProjects(RealmList<Project> projects) {
        this.realmSet$projects(projects);
    }

    public void setUtc_offset(int utc_offset) {
        this.realmSet$utc_offset(utc_offset);
    }
}
