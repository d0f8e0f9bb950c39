// Stand-in for the proxy interface Realm's annotation processor generates for WpmUrl: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_WpmUrlRealmProxyInterface {
    String realmGet$name();
    int realmGet$oid();
    String realmGet$region();
    int realmGet$status();
    String realmGet$url();
    int realmGet$workerid();
    void realmSet$name(String name);
    void realmSet$oid(int oid);
    void realmSet$region(String region);
    void realmSet$status(int status);
    void realmSet$url(String url);
    void realmSet$workerid(int workerid);
}
