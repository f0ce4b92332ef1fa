/*
 * Holds one feedback entry: the sender's mobile and uid, the text, and an image list stored as
 * given rather than copied. All fields stay null until set.
 */
package com.valrevia.ec.ycx.request;

import java.util.ArrayList;

/**
 * img_list holds Base64 images, at most three.
 */
public class SubmitFeedBackRequest extends BasicRequest {
    private String mobile;
    private String uid;
    private String content;
    private ArrayList<String> img_list;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_list(ArrayList<String> img_list) {
        this.img_list = img_list;
    }
}
