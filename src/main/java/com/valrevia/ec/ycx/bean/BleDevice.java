/*
 * Plain holder for a scanned device's name, address and services text; each setter stores its
 * value unchanged, and every field stays null until it is set.
 */
package com.valrevia.ec.ycx.bean;

/**
 * A scanned Bluetooth device shown in the diagnose list.
 */
public class BleDevice {
    private String bleName;
    private String address;
    private String services;

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }
}
