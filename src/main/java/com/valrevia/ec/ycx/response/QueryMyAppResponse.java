/*
 * Response listing MyAppObj entries in an ArrayList, passed through setData and getData with no
 * copying.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.MyAppObj;

import java.util.ArrayList;

public class QueryMyAppResponse extends BasicResponse{
    private ArrayList<MyAppObj> data;

    public ArrayList<MyAppObj> getData() {
        return data;
    }

    public void setData(ArrayList<MyAppObj> data) {
        this.data = data;
    }
}
