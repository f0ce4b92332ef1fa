/*
 * Holds one located point: a type, a name, free-text content and a latitude/longitude pair, each
 * with a getter and setter and no check on any value.
 */
package com.valrevia.ec.ycx.bean;

public class StationObj {
    private String type;
    private String name;
    private String content;
    /**
     * Coordinates are plain doubles with no range check, so a point never given them reads 0.0,
     * 0.0.
     */
    private double latitude;
    private double longitude;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
