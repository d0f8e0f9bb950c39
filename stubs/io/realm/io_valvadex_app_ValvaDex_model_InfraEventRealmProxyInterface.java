// Stand-in for the proxy interface Realm's annotation processor generates for InfraEvent: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_InfraEventRealmProxyInterface {
    int realmGet$pcode();
    void realmSet$pcode(int pcode);
    int realmGet$oid();
    void realmSet$oid(int oid);
    long realmGet$createTime();
    void realmSet$createTime(long createTime);
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$snapshot();
    void realmSet$snapshot(String snapshot);
    boolean realmGet$status();
    void realmSet$status(boolean status);
    int realmGet$severity();
    void realmSet$severity(int severity);
    int realmGet$triggerId();
    void realmSet$triggerId(int triggerId);
}
