// Stand-in for the proxy interface Realm's annotation processor generates for User: its realmGet$/realmSet$ pairs.
package io.realm;

public interface io_valvadex_app_ValvaDex_model_UserRealmProxyInterface {
    int realmGet$accountid();
    String realmGet$cookie();
    String realmGet$email();
    String realmGet$password();
    RealmList realmGet$projects();
    int realmGet$utc_offset();
    void realmSet$accountid(int accountid);
    void realmSet$cookie(String cookie);
    void realmSet$email(String email);
    void realmSet$password(String password);
    void realmSet$projects(RealmList projects);
    void realmSet$utc_offset(int utc_offset);
}
