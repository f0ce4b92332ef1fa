/*
 * Holds a text entry tagged with the sender's mobile and uid, like SubmitFeedBackRequest but with
 * no images.
 */
package com.valrevia.ec.ycx.request;

public class SubmitWatchInfoRequest extends BasicRequest {
    private String mobile;
    private String uid;
    private String content;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
