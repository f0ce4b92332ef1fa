/*
 * Phone model response holding an ArrayList of WatchPhoneObj in data; the list is stored and
 * returned by reference, never copied here.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.WatchPhoneObj;

import java.util.ArrayList;

/**
 * 获取手机型号
 */
public class GetWatchPhoneModelResponse extends BasicResponse {
    private ArrayList<WatchPhoneObj> data;

    public ArrayList<WatchPhoneObj> getData() {
        return data;
    }

    public void setData(ArrayList<WatchPhoneObj> data) {
        this.data = data;
    }
}
