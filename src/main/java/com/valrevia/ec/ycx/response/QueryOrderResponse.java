/*
 * Order query response carrying a QueryOrderResult payload in data, returned exactly as setData
 * stored it.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.QueryOrderResult;

public class QueryOrderResponse extends BasicResponse{
    private QueryOrderResult data;

    public QueryOrderResult getData() {
        return data;
    }

    public void setData(QueryOrderResult data) {
        this.data = data;
    }
}
