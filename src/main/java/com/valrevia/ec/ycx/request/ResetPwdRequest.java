/*
 * Holds a verification code, a mobile number and a new password. All three are plain strings
 * stored as given, and any field that is never set stays null when it is read.
 */
package com.valrevia.ec.ycx.request;

public class ResetPwdRequest extends BasicRequest {
    private String verify_code;
    private String mobile;
    private String new_pwd;

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
