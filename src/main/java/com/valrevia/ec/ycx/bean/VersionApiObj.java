/*
 * Holds the newest release as the server describes it: its code, how strongly to update, a
 * download link and release notes, all read-only.
 */
package com.valrevia.ec.ycx.bean;

/**
 * mandatory_update: 0 none, 1 ask, 2 forced. version_code is a number in text.
 */
public class VersionApiObj {
    /**
     * Parse this before any numeric test, since as text "9" sorts after "10".
     */
    private String version_code;
    private int mandatory_update;
    private String download_url;
    private String content;

    public String getVersion_code() {
        return version_code;
    }

    public int getMandatory_update() {
        return mandatory_update;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
