package com.valrevia.ec.ycx.response.result;

/**
 * WeChat pay answer: the order number and the fields of the WeChat PayReq.
 */
public class WxPayParamInfo {
    private String order_num;
    private WxSignParamInfo pay_param;

    public String getOrder_num() {
        return order_num;
    }

    public WxSignParamInfo getPay_param() {
        return pay_param;
    }
}
