/*
 * Pairs a mobile number with an order number. Both are strings stored without checks and stay null
 * until set.
 */
package com.valrevia.ec.ycx.request;

public class QueryOrderStatusRequest extends BasicRequest {
    private String mobile;
    private String order_num;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_num() {
        return order_num;
    }

}
