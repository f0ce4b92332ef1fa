/*
 * Holds the login body. Callers fill pwd or verify_code to suit login_type and the other stays
 * null, while login_type reads 0 until set.
 */
package com.valrevia.ec.ycx.request;

/**
 * login_type 2 sends pwd (upper-case MD5), login_type 4 sends verify_code.
 */
public class LoginRequest extends BasicRequest {
    private int login_type;
    private String mobile;
    private String pwd;
    private String verify_code;

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
