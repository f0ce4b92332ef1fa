/*
 * Response for help information: the payload is an ArrayList of HelpObj, held by reference and
 * null until setData is called.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.HelpObj;

import java.util.ArrayList;

/**
 * 获取帮助信息 返回实体类
 */

public class GetHelpInfoResponse extends BasicResponse {
    private ArrayList<HelpObj> data;

    public ArrayList<HelpObj> getData() {
        return data;
    }

    public void setData(ArrayList<HelpObj> data) {
        this.data = data;
    }
}
