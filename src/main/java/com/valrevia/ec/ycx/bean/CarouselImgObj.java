package com.valrevia.ec.ycx.bean;

/**
 * Home banner. Items with os 1 are skipped; href opens only when it starts with "http".
 */
public class CarouselImgObj {
    private String url;
    private String href;
    private int os;

    public String getUrl() {
        return url;
    }

    public String getHref() {
        return href;
    }

    public int getOs() {
        return os;
    }
}
