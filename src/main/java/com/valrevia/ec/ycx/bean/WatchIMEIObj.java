/*
 * Pairs a model name with an IMEI; only model has a setter, so imei keeps the value the object was
 * built with.
 */
package com.valrevia.ec.ycx.bean;

public class WatchIMEIObj {
    private String model;
    private String imei;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }
}
