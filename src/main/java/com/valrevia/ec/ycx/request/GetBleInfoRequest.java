/*
 * Holds a mobile number and a verify code for one request; both are write-only and stay null until
 * set.
 */
package com.valrevia.ec.ycx.request;

public class GetBleInfoRequest extends BasicRequest {
    private String mobile;
    private String verify_code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
