package com.valrevia.ec.ycx.response;

/**
 * Envelope of the records.do server: code "00" is success.
 */
public class SpecialResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
