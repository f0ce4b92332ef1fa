/*
 * Holds only the mobile number to look up, null until set.
 */
package com.valrevia.ec.ycx.request;

public class QuerySmsBalanceRequest extends BasicRequest {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
