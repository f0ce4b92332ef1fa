package com.valrevia.ec.ycx.request;

/**
 * Card info is looked up for the mobile. It stays null until set.
 */
public class NewQuerySztInfoRequest extends BasicRequest {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
