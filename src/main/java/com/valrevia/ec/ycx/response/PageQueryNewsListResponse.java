/*
 * News list page response whose data is one PageQueryResultObject, held by reference with plain
 * accessors and no paging logic here.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.PageQueryResultObject;

public class PageQueryNewsListResponse extends BasicResponse {
    private PageQueryResultObject data;

    public PageQueryResultObject getData() {
        return data;
    }

    public void setData(PageQueryResultObject data) {
        this.data = data;
    }
}
