package com.valrevia.ec.ycx.response.result;

import com.valrevia.ec.ycx.bean.OrderInfo;
import java.util.ArrayList;

/**
 * One page of orders; rows is null when the server sends none.
 */
public class QueryOrderResult {
    private ArrayList<OrderInfo> rows;

    public ArrayList<OrderInfo> getRows() {
        return rows;
    }
}
