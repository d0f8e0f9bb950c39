// Stand-in for the proxy interface Realm's annotation processor generates for DbInstance: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_DbInstanceRealmProxyInterface {
    String realmGet$database();
    String realmGet$dbtype();
    String realmGet$ip();
    boolean realmGet$is_active();
    int realmGet$oid();
    String realmGet$port();
    String realmGet$server_name();
    int realmGet$status();
    String realmGet$version();
    void realmSet$database(String database);
    void realmSet$dbtype(String dbtype);
    void realmSet$ip(String ip);
    void realmSet$is_active(boolean is_active);
    void realmSet$oid(int oid);
    void realmSet$port(String port);
    void realmSet$server_name(String server_name);
    void realmSet$status(int status);
    void realmSet$version(String version);
}
