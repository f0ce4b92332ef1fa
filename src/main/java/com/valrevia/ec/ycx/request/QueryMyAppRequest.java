package com.valrevia.ec.ycx.request;

/**
 * os is a string here, unlike the int os of QueryLatestVersionRequest.
 */
public class QueryMyAppRequest extends BasicRequest {
    private String os;

    public void setOs(String os) {
        this.os = os;
    }
}
