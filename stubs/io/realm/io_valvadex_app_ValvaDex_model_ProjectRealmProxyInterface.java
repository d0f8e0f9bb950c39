// Stand-in for the proxy interface Realm's annotation processor generates for Project: its realmGet$/realmSet$ pairs.
package io.realm;

import io.valvadex.app.ValvaDex.model.Company;

public interface io_valvadex_app_ValvaDex_model_ProjectRealmProxyInterface {
    String realmGet$apiToken();
    Company realmGet$company();
    String realmGet$name();
    String realmGet$platform();
    String realmGet$productType();
    int realmGet$projectCode();
    void realmSet$apiToken(String apiToken);
    void realmSet$company(Company company);
    void realmSet$name(String name);
    void realmSet$platform(String platform);
    void realmSet$productType(String productType);
    void realmSet$projectCode(int projectCode);
}
