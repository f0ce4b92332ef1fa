package com.valrevia.ec.ycx.bean;

/**
 * A system notice. When href is empty the content is shown in the app.
 */
public class MessageObj {
    private String type_name;
    private String title;
    private String content;
    private String href;
    private String push_time;
    private String icon_url;

    public String getType_name() {
        return type_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHref() {
        return href;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
