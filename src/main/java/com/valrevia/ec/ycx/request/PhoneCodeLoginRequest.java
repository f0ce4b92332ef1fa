/*
 * Holds the fields sent for a phone-code login: mobile, verification code, app version, device OS,
 * device name and a timestamp. All six are strings stored without checks, so the caller formats
 * the version and timestamp. Any field left unset stays null.
 */
package com.valrevia.ec.ycx.request;

public class PhoneCodeLoginRequest extends BasicRequest {
    private String mobile;
    private String ver_code;
    private String app_version;
    private String device_os;
    private String device_name;
    /**
     * timestamp is text, so whatever unit or format the caller writes is kept unchanged.
     */
    private String timestamp;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
