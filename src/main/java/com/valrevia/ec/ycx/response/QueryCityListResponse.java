/*
 * City list response whose payload is a List of CityApiObj, typed as the List interface so any
 * implementation can be stored.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CityApiObj;

import java.util.List;

public class QueryCityListResponse extends BasicResponse{
    private List<CityApiObj> data;

    public List<CityApiObj> getData() {
        return data;
    }

    public void setData(List<CityApiObj> data) {
        this.data = data;
    }
}
