/*
 * Plain holder for a single integer cam_id, read and written through one setter and one getter.
 */
package com.valrevia.ec.ycx.bean;

public class CamActivityObj {
    private int cam_id;

    public void setCam_id(int cam_id) {
        this.cam_id = cam_id;
    }

    public int getCam_id() {
        return cam_id;
    }
}
