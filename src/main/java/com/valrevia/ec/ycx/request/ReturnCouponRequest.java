/*
 * Carries one integer coupon_id, which is 0 if setCoupon_id is never called.
 */
package com.valrevia.ec.ycx.request;

public class ReturnCouponRequest extends BasicRequest {
    private int coupon_id;

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }
}
