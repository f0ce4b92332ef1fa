/*
 * Holds an auth key with the owner's mobile; both are write-only and null until set.
 */
package com.valrevia.ec.ycx.request;

public class SyncBleParamRequest extends BasicRequest {
    private String auth_key;
    private String mobile;

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
