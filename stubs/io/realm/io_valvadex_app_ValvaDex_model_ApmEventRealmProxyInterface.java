// Stand-in for the proxy interface Realm's annotation processor generates for ApmEvent: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_ApmEventRealmProxyInterface {
    int realmGet$id();
    String realmGet$level();
    String realmGet$message();
    int realmGet$oid();
    String realmGet$oname();
    int realmGet$pcode();
    long realmGet$time();
    String realmGet$title();
    void realmSet$id(int id);
    void realmSet$level(String level);
    void realmSet$message(String message);
    void realmSet$oid(int oid);
    void realmSet$oname(String oname);
    void realmSet$pcode(int pcode);
    void realmSet$time(long time);
    void realmSet$title(String title);
}
