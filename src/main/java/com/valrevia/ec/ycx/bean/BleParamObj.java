/*
 * Holds a Bluetooth device name, a Bluetooth match code and a seid string as a plain bean. Each
 * field has one setter and one getter that store or return the value unchanged, with no checks.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 创建BleParamObj类用于保存蓝牙名称及专属key信息
 */
public class BleParamObj {
    private String bluetooth_name;
    private String bluetooth_match_code;
    private String seid;

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getSeid() {
        return seid;
    }

    public void setBluetooth_name(String bluetooth_name) {
        this.bluetooth_name = bluetooth_name;
    }

    public String getBluetooth_name() {
        return bluetooth_name;
    }

    public void setBluetooth_match_code(String bluetooth_match_code) {
        this.bluetooth_match_code = bluetooth_match_code;
    }

    public String getBluetooth_match_code() {
        return bluetooth_match_code;
    }
}
