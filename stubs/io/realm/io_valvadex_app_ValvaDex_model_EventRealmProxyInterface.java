// Stand-in for the proxy interface Realm's annotation processor generates for Event: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_EventRealmProxyInterface {
    int realmGet$ackCount();
    int realmGet$archiveId();
    int realmGet$eventId();
    String realmGet$level();
    String realmGet$message();
    int realmGet$oid();
    int realmGet$okind();
    int realmGet$okindName();
    int realmGet$onode();
    String realmGet$onodeName();
    int realmGet$pcode();
    String realmGet$product();
    boolean realmGet$progress();
    String realmGet$projectName();
    long realmGet$time();
    String realmGet$title();
    void realmSet$ackCount(int ackCount);
    void realmSet$archiveId(int archiveId);
    void realmSet$eventId(int eventId);
    void realmSet$level(String level);
    void realmSet$message(String message);
    void realmSet$oid(int oid);
    void realmSet$okind(int okind);
    void realmSet$okindName(int okindName);
    void realmSet$onode(int onode);
    void realmSet$onodeName(String onodeName);
    void realmSet$pcode(int pcode);
    void realmSet$product(String product);
    void realmSet$progress(boolean progress);
    void realmSet$projectName(String projectName);
    void realmSet$time(long time);
    void realmSet$title(String title);
}
