/*
 * Single feedback lookup response adding one FeedBackApiObj payload to BasicResponse, with plain
 * get and set accessors.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.FeedBackApiObj;

public class QueryFeedBackByIdResponse extends BasicResponse {
    private FeedBackApiObj data;

    public FeedBackApiObj getData() {
        return data;
    }

    public void setData(FeedBackApiObj data) {
        this.data = data;
    }
}
