/*
 * Holds one coupon record. It stores the coupon id, the owning mobile number, the cam_id it
 * belongs to, a title, the spend and discount amounts, a start and expiry time, a remark, and a
 * status given both as an integer code and a text description. Every field has its own setter and
 * getter, which store or return the value as is.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 创建优惠券的实体类
 */
public class CouponObj {
    private int coupon_id;
    private String mobile;
    private int cam_id;
    private String title;
    /**
     * The amounts are kept as strings, so comparing consumption_amount with subtract_amount as
     * numbers means parsing them first. Compared as text, "100" sorts before "20".
     */
    private String consumption_amount;

    private String subtract_amount;
    private String start_use_time;
    private String expire_time;
    private String remark;
    /**
     * Integer status code that defaults to 0 until set; it is stored apart from status_desc.
     */
    private int status;

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCam_id(int cam_id) {
        this.cam_id = cam_id;
    }

    public int getCam_id() {
        return cam_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setConsumption_amount(String consumption_amount) {
        this.consumption_amount = consumption_amount;
    }

    public String getConsumption_amount() {
        return consumption_amount;
    }

    public void setSubtract_amount(String subtract_amount) {
        this.subtract_amount = subtract_amount;
    }

    public String getSubtract_amount() {
        return subtract_amount;
    }

    public void setStart_use_time(String start_use_time) {
        this.start_use_time = start_use_time;
    }

    public String getStart_use_time() {
        return start_use_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    //状态
    private String status_desc;

    /**
     * Sets only the text form of the status. setStatus leaves this field untouched, so both must
     * be set for them to agree.
     */
    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus_desc() {
        return status_desc;
    }
}
