/*
 * Holds a help entry's title and link, exposed only through getters.
 */
package com.valrevia.ec.ycx.bean;

public class HelpObj {
    private String title;
    private String href;

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }
}
