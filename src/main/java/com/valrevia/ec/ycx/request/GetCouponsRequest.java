/*
 * Holds a mobile number, an integer cam_id and a share code. cam_id stays 0 until it is set, while
 * the two strings default to null, and no setter validates its input.
 */
package com.valrevia.ec.ycx.request;

public class GetCouponsRequest extends BasicRequest {
    private String mobile;
    private int cam_id;
    private String share_code;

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

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public String getShare_code() {
        return share_code;
    }
}
