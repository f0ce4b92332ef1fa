/*
 * Holds one report: a title, a line, a site on that line, free text and attached images, each
 * filled by its own setter.
 */
package com.valrevia.ec.ycx.request;

import java.util.ArrayList;

/**
 * images_list holds Base64 images. Unset fields stay null.
 */
public class ReportRadioRequest extends BasicRequest {
    private String title;
    private String line;
    private String line_site;
    private String content;
    private ArrayList<String> images_list;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLine_site(String line_site) {
        this.line_site = line_site;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the list as given, not a copy, so later changes to it show in the request.
     */
    public void setImages_list(ArrayList<String> images_list) {
        this.images_list = images_list;
    }
}
