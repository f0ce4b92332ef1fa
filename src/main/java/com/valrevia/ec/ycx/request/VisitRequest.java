package com.valrevia.ec.ycx.request;

/**
 * Device facts sent once after login. Unset fields stay null and are left out of the JSON.
 */
public class VisitRequest extends BasicRequest {
    private String mac;
    private String os;
    private String imei;
    private String device_name;
    private String app_version;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
