package com.valrevia.ec.ycx.bean;

import java.util.List;

/**
 * One page of feedback rows; rows is null when the server sends none.
 */
public class QueryMyFeedBack {
    private List<FeedBackApiObj> rows;

    public List<FeedBackApiObj> getRows() {
        return rows;
    }
}
