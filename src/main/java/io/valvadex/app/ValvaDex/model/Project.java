/*
 * Stores one project as a Realm object keyed by its integer code, with a name, platform, product
 * type, API token and a link to a Company object. Each public getter and setter goes through a
 * realmGet$ or realmSet$ accessor from the generated proxy interface. On a plain instance these
 * accessors only touch the fields, while the proxy of a managed copy overrides them to read and
 * write the database. User reaches projects through its projects list.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.RealmObject;
import io.realm.io_valvadex_app_ValvaDex_model_ProjectRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class Project extends RealmObject implements io_valvadex_app_ValvaDex_model_ProjectRealmProxyInterface {

    private String apiToken;
    private Company company;
    private String name;
    private String platform;
    private String productType;
    /**
     * This is the Realm primary key, so two stored projects cannot share a code. An unset code is
     * 0, so a second project saved without one collides with the first.
     */
    @PrimaryKey
    private int projectCode;

    /**
     * Realm needs this public no-argument constructor to create instances and their proxies.
     */
    public Project() {
    }

    public String getApiToken() {
        return this.realmGet$apiToken();
    }

    public Company getCompany() {
        return this.realmGet$company();
    }

    public String getName() {
        return this.realmGet$name();
    }

    public String getPlatform() {
        return this.realmGet$platform();
    }

    public String getProductType() {
        return this.realmGet$productType();
    }

    public int getProjectCode() {
        return this.realmGet$projectCode();
    }

    @Override
    public String realmGet$apiToken() {
        return this.apiToken;
    }

    @Override
    public Company realmGet$company() {
        return this.company;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$platform() {
        return this.platform;
    }

    @Override
    public String realmGet$productType() {
        return this.productType;
    }

    @Override
    public int realmGet$projectCode() {
        return this.projectCode;
    }

    @Override
    public void realmSet$apiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    @Override
    public void realmSet$company(Company company) {
        this.company = company;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }

    @Override
    public void realmSet$productType(String productType) {
        this.productType = productType;
    }

    @Override
    public void realmSet$projectCode(int projectCode) {
        this.projectCode = projectCode;
    }

    public void setApiToken(String apiToken) {
        this.realmSet$apiToken(apiToken);
    }

    public void setCompany(Company company) {
        this.realmSet$company(company);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setPlatform(String platform) {
        this.realmSet$platform(platform);
    }

    public void setProductType(String productType) {
        this.realmSet$productType(productType);
    }

    public void setProjectCode(int projectCode) {
        this.realmSet$projectCode(projectCode);
    }
}
