// Stand-in for AMap's PoiItem: one place found by PoiSearch (type code, name, lines, position, distance in metres).
package com.amap.api.services.core;

public class PoiItem {
    private final String typeCode;
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private int distance = -1;

    public PoiItem(String typeCode, String title, String snippet, LatLonPoint point) {
        this.typeCode = typeCode;
        this.title = title;
        this.snippet = snippet;
        this.point = point;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
