/*
 * Carries nine string values, from account credentials to device, app and push-token details,
 * through plain final getters and setters with no validation, defaults or derived state. Every
 * field stays null until its setter runs, and no field depends on another, so callers may fill
 * them in any order.
 */
package io.valvadex.app.ValvaDex.model;

public class Login {

    private String email;
    private String password;
    private String fcmToken;
    private String deviceType;
    private String deviceModel;
    private String osVersion;
    private String deviceInfo;
    private String appVersion;
    private String mobileDeviceToken;

    /**
     * All accessors are final, so a subclass cannot change how a field is read or written. Each
     * getter returns exactly the last value passed to its setter, null included.
     */
    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getDeviceInfo() {
        return this.deviceInfo;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceType() {
        return this.deviceType;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFcmToken() {
        return this.fcmToken;
    }

    public final String getMobileDeviceToken() {
        return this.mobileDeviceToken;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public final void setMobileDeviceToken(String mobileDeviceToken) {
        this.mobileDeviceToken = mobileDeviceToken;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
