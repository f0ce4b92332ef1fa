package com.valrevia.ec.ycx.request;

import com.velrorix.util.MD5Util;

/**
 * type 1 is register, 2 is code login, 3 is password reset. calculateSign fills timestamp and sign.
 */
public class SendVerifyCodeRequest extends BasicRequest {
    private String mobile;
    private int type;
    private String timestamp;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * sign is the upper-case MD5 of mobile + type + timestamp (milliseconds).
     */
    public void calculateSign() {
        timestamp = String.valueOf(System.currentTimeMillis());
        sign = MD5Util.MD5(mobile + type + timestamp, "utf-8").toUpperCase();
    }
}
