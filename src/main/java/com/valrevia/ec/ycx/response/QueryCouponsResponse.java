/*
 * Coupon query response holding an ArrayList of CouponObj in data; the list is kept by reference,
 * so changes through getData affect this object.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CouponObj;

import java.util.ArrayList;

public class QueryCouponsResponse extends BasicResponse {
    private ArrayList<CouponObj> data;

    public void setData(ArrayList<CouponObj> data) {
        this.data = data;
    }

    public ArrayList<CouponObj> getData() {
        return data;
    }
}
