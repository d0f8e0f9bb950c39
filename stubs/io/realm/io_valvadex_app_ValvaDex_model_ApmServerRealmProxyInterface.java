// Stand-in for the proxy interface Realm's annotation processor generates for ApmServer: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_ApmServerRealmProxyInterface {
    int realmGet$activieTotal();
    double realmGet$cpu();
    long realmGet$heapMemory();
    String realmGet$ip();
    String realmGet$name();
    int realmGet$oid();
    int realmGet$res_time();
    int realmGet$rt_user();
    boolean realmGet$status();
    double realmGet$tps();
    void realmSet$activieTotal(int activieTotal);
    void realmSet$cpu(double cpu);
    void realmSet$heapMemory(long heapMemory);
    void realmSet$ip(String ip);
    void realmSet$name(String name);
    void realmSet$oid(int oid);
    void realmSet$res_time(int res_time);
    void realmSet$rt_user(int rt_user);
    void realmSet$status(boolean status);
    void realmSet$tps(double tps);
}
