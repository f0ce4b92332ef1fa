/*
 * Wraps a list of FeedBackApiObj in the field data. The setter and getter store and return the
 * same list reference without copying it.
 */
package com.valrevia.ec.ycx.bean;

import java.util.List;

/**
 * 说明: 反馈列表
 */
public class QueryMyFeedBackRows {

    private List<FeedBackApiObj> data;

    public List<FeedBackApiObj> getData() {
        return data;
    }

    public void setData(List<FeedBackApiObj> data) {
        this.data = data;
    }
}
