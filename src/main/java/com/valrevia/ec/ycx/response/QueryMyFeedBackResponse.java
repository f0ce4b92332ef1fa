/*
 * Feedback list response wrapping one QueryMyFeedBack payload; the accessors add no logic beyond
 * storing the reference.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.QueryMyFeedBack;

public class QueryMyFeedBackResponse extends BasicResponse {
    private QueryMyFeedBack data;

    public QueryMyFeedBack getData() {
        return data;
    }

    public void setData(QueryMyFeedBack data) {
        this.data = data;
    }
}
