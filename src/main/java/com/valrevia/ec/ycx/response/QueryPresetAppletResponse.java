/*
 * Preset applet query response holding an ArrayList of AppletObj; the list reference is shared,
 * not copied, by both accessors.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.AppletObj;

import java.util.ArrayList;

public class QueryPresetAppletResponse extends BasicResponse {
    private ArrayList<AppletObj> data;

    public void setData(ArrayList<AppletObj> data) {
        this.data = data;
    }

    public ArrayList<AppletObj> getData() {
        return data;
    }
}
