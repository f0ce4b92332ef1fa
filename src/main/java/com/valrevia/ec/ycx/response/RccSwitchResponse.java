package com.valrevia.ec.ycx.response;

/**
 * data is a bare hex command APDU, not an object.
 */
public class RccSwitchResponse extends BasicResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
