/*
 * Holds the list of ConsumeObj records under data; the setter stores the given list and the getter
 * returns that same reference.
 */
package com.valrevia.ec.ycx.response.result;

import com.valrevia.ec.ycx.bean.ConsumeObj;

import java.util.ArrayList;

public class BillListResult {

    private ArrayList<ConsumeObj> data;
    public ArrayList<ConsumeObj> getData() {
        return data;
    }
    public void setData(ArrayList<ConsumeObj> data) {
        this.data = data;
    }
}
