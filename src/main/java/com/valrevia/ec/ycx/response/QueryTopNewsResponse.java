/*
 * Top news response holding a List of NewsApiObj in data, typed as the List interface and shared
 * by reference.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.NewsApiObj;

import java.util.List;

public class QueryTopNewsResponse extends BasicResponse{
    private List<NewsApiObj> data;

    public List<NewsApiObj> getData() {
        return data;
    }

    public void setData(List<NewsApiObj> data) {
        this.data = data;
    }
}
