package com.valrevia.ec.ycx.response;

/**
 * Envelope of every answer: retcode "000000" is success, retmsg explains a failure.
 */
public class BasicResponse {
    private String retcode;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}
