package com.valrevia.ec.ycx.request;

/**
 * pwd is the upper-case MD5 of the password. auto_login reads 0 when unset.
 */
public class NRegisterRequest extends BasicRequest {
    private String mobile;
    private String verify_code;
    private String pwd;
    private int auto_login;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAuto_login(int auto_login) {
        this.auto_login = auto_login;
    }
}
