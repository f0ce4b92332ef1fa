package com.valrevia.ec.ycx.bean;

/**
 * News or activity item. hot 1 marks a top item. Natural order is newest publish_time first.
 */
public class NewsApiObj implements Comparable<NewsApiObj> {
    private String title;
    private String publish_time;
    private String content;
    private String icon_url;
    private String url;
    private String recom_url;
    private int hot;

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }

    public String getRecom_url() {
        return recom_url;
    }

    public int getHot() {
        return hot;
    }

    /**
     * publish_time is "yyyy-MM-dd HH:mm:ss", so text order is time order. A null time sorts last.
     */
    public int compareTo(NewsApiObj another) {
        if (publish_time == null) {
            return another.publish_time == null ? 0 : 1;
        }
        if (another.publish_time == null) {
            return -1;
        }
        return another.publish_time.compareTo(publish_time);
    }
}
