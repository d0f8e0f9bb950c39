// Stand-in for the proxy interface Realm's annotation processor generates for DbEvent: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_DbEventRealmProxyInterface {
    long realmGet$createTime();
    int realmGet$id();
    int realmGet$oid();
    int realmGet$pcode();
    int realmGet$severity();
    String realmGet$snapshot();
    boolean realmGet$status();
    String realmGet$title();
    int realmGet$triggerId();
    void realmSet$createTime(long createTime);
    void realmSet$id(int id);
    void realmSet$oid(int oid);
    void realmSet$pcode(int pcode);
    void realmSet$severity(int severity);
    void realmSet$snapshot(String snapshot);
    void realmSet$status(boolean status);
    void realmSet$title(String title);
    void realmSet$triggerId(int triggerId);
}
