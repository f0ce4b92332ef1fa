package com.valrevia.ec.ycx.bean;

import java.util.List;

/**
 * One page of rows of any type; rows is null when the server sends none.
 */
public class CommonPageQueryResultObj<T> {
    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
