package com.valrevia.ec.ycx.bean;

/**
 * A recharge order. status "1" paid, "4" refunded. load_status "00" loaded, "30" loading, "11" failed,
 * "99" abnormal. pay_type 1 Alipay, 2 UnionPay, 3 mini program, 4 WeChat. amount is in yuan.
 */
public class OrderInfo {
    private String order_num;
    private String amount;
    private String trantime;
    private String status;
    private String load_status;
    private int pay_type;

    public String getOrder_num() {
        return order_num;
    }

    public String getAmount() {
        return amount;
    }

    public String getTrantime() {
        return trantime;
    }

    public String getStatus() {
        return status;
    }

    public String getLoad_status() {
        return load_status;
    }

    public int getPay_type() {
        return pay_type;
    }
}
