/*
 * Watch list response whose data is an ArrayList of WatchIMEIObj; the field is package-private, so
 * classes in this package can also reach it directly.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.WatchIMEIObj;

import java.util.ArrayList;

/**
 * 获取手表列表
 */
public class GetWatchModelResponse extends BasicResponse {
    ArrayList<WatchIMEIObj> data;

    public void setData(ArrayList<WatchIMEIObj> data) {
        this.data = data;
    }

    public ArrayList<WatchIMEIObj> getData() {
        return data;
    }
}
