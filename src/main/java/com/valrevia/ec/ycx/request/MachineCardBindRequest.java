/*
 * Holds the five strings of one binding call: an auth key, an IMEI, the user's mobile, a card
 * number and the model text. Each is write-only and null until set.
 */
package com.valrevia.ec.ycx.request;

/**
 * model is "brand-model". szt_card_no may be empty.
 */
public class MachineCardBindRequest extends BasicRequest {
    private String auth_key;
    private String imei;
    private String mobile;
    private String szt_card_no;
    private String model;

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSzt_card_no(String szt_card_no) {
        this.szt_card_no = szt_card_no;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
