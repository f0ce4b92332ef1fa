package com.valrevia.ec.ycx.bean;

/**
 * System config entry. MyApplication.getRouteTable reads the value of key "route_table".
 */
public class SystemConfigObj {
    private String config_key;
    private String config_value;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }
}
