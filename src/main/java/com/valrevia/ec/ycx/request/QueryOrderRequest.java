/*
 * Holds filter values for an order query: two transaction-time bounds and a mobile number, all
 * strings.
 */
package com.valrevia.ec.ycx.request;

public class QueryOrderRequest extends BasicRequest {
    /**
     * Neither time bound is parsed or compared, so an inverted or empty range is passed on as
     * given.
     */
    private String trantime_egt;
    private String trantime_elt;
    private String mobile_eq;



    public String getTrantime_egt() {
        return trantime_egt;
    }

    public void setTrantime_egt(String trantime_egt) {
        this.trantime_egt = trantime_egt;
    }

    public String getTrantime_elt() {
        return trantime_elt;
    }

    public void setTrantime_elt(String trantime_elt) {
        this.trantime_elt = trantime_elt;
    }

    public String getMobile_eq() {
        return mobile_eq;
    }

    public void setMobile_eq(String mobile_eq) {
        this.mobile_eq = mobile_eq;
    }


}
