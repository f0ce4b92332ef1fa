package com.valrevia.ec.ycx.bean;

/**
 * Home grid entry. login_status 1 needs login. The app reuses seq for a drawable id.
 */
public class MyAppObj {
    private String name;
    private String icon_url;
    private String href;
    private int login_status;
    private int seq;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getHref() {
        return href;
    }

    public int getLogin_status() {
        return login_status;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
