/*
 * Notice list response whose payload is a single NoticeApiObj rather than a collection; accessors
 * pass it through unchanged.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.NoticeApiObj;

public class QuerySysNoticeListResponse extends BasicResponse{
    private NoticeApiObj data;

    public NoticeApiObj getData() {
        return data;
    }

    public void setData(NoticeApiObj data) {
        this.data = data;
    }
}
