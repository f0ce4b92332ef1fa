/*
 * System configuration response whose data is a List of SystemConfigObj entries, stored and
 * returned by reference without copying.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.SystemConfigObj;

import java.util.List;

public class QuerySysConfigResponse extends BasicResponse {
    private List<SystemConfigObj> data;

    public List<SystemConfigObj> getData() {
        return data;
    }

    public void setData(List<SystemConfigObj> data) {
        this.data = data;
    }
}
