/*
 * Holds a card applet's name, hex aid, version, description and download url. Only name and aid
 * can be set from code; the other three are read-only. Being Serializable, it can be carried in an
 * Intent or Bundle.
 */
package com.valrevia.ec.ycx.bean;

import java.io.Serializable;

/**
 * A preset card applet. aid is hex; version "2.0" can be downloaded in place.
 */
public class AppletObj implements Serializable {
    private String name;
    private String aid;
    private String version;
    private String description;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
