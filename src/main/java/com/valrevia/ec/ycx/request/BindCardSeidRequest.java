/*
 * Holds a mobile number and an seid as plain mutable strings. The setters store values unchecked,
 * so either field stays null until it is set.
 */
package com.valrevia.ec.ycx.request;

public class BindCardSeidRequest extends BasicRequest {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    private String seid;

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getSeid() {
        return seid;
    }
}
