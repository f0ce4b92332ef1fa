package com.valrevia.ec.ycx.bean;

import java.util.List;

/**
 * One page of news rows; rows is null when the server sends none.
 */
public class PageQueryResultObject {
    private List<NewsApiObj> rows;

    public List<NewsApiObj> getRows() {
        return rows;
    }
}
