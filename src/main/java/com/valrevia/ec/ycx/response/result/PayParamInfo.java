/*
 * Pairs an order_num with a pay_param string. Both stay null until set, and neither is checked or
 * parsed.
 */
package com.valrevia.ec.ycx.response.result;

public class PayParamInfo {

    private String order_num;

    private String pay_param;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPay_param() {
        return pay_param;
    }

    public void setPay_param(String pay_param) {
        this.pay_param = pay_param;
    }
}
