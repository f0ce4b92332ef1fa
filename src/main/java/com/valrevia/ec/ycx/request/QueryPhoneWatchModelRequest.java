/*
 * Holds an auth_key and a brand string. Both are stored as given and stay null unless their
 * setters are called.
 */
package com.valrevia.ec.ycx.request;

public class QueryPhoneWatchModelRequest extends BasicRequest {
    private String auth_key;

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

}
