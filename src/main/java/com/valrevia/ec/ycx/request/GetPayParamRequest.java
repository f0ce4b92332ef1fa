/*
 * Holds the body of a payment-parameter request. All fields are write-only; the ints and the float
 * read 0 until set, while mobile and version stay null.
 */
package com.valrevia.ec.ycx.request;

/**
 * pay_type 1 is Alipay and 4 is WeChat. amount is in yuan. coupon_id is sent only with is_coupon 1.
 */
public class GetPayParamRequest extends BasicRequest {
    private int order_type;
    private int pay_type;
    private String mobile;
    /**
     * amount is a float in yuan, so 12.50 yuan is set as 12.5f, not as 1250 fen.
     */
    private float amount;
    private int coupon_id;
    private int is_coupon;
    private String version;

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
