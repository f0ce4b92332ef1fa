/*
 * Read-only holder for a feedback entry: its text and time, the reply text, operator and time, and
 * two URL lists. There are no setters, and each getter returns the stored list itself, so callers
 * share it.
 */
package com.valrevia.ec.ycx.bean;

import java.util.List;

/**
 * A feedback entry and its reply. The image lists hold URLs.
 */
public class FeedBackApiObj {
    private String create_time;
    private String content;
    /**
     * May be null when there are no pictures; GridImgAdapter shows a null list as zero cells.
     */
    private List<String> img_url_list;
    private String reply_content;
    private String operator;
    private String reply_time;
    private List<String> reply_img_url_list;

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImg_url_list() {
        return img_url_list;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getOperator() {
        return operator;
    }

    public String getReply_time() {
        return reply_time;
    }

    public List<String> getReply_img_url_list() {
        return reply_img_url_list;
    }
}
