/*
 * News catalog response whose data is a List of NewsCatalogObj, typed as the interface so any List
 * implementation is accepted.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.NewsCatalogObj;

import java.util.List;

public class QueryNewsCatalogResponse extends BasicResponse{
    private List<NewsCatalogObj> data;

    public List<NewsCatalogObj> getData() {
        return data;
    }

    public void setData(List<NewsCatalogObj> data) {
        this.data = data;
    }
}
