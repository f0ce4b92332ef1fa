/*
 * Consumption record response whose data is a generic CommonPageQueryResultObj typed to
 * ConsumeObj, so page results carry consume entries; accessors pass the reference unchanged.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CommonPageQueryResultObj;
import com.valrevia.ec.ycx.bean.ConsumeObj;

public class QueryConsumeRecordResponse extends BasicResponse {
    private CommonPageQueryResultObj<ConsumeObj> data;

    public CommonPageQueryResultObj<ConsumeObj> getData() {
        return data;
    }

    public void setData(CommonPageQueryResultObj<ConsumeObj> data) {
        this.data = data;
    }
}
