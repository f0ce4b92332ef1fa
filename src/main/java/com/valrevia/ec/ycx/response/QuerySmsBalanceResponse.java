/*
 * Balance query response that adds one SmsBalanceObj payload to BasicResponse, null until setData
 * is called.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.SmsBalanceObj;

public class QuerySmsBalanceResponse extends BasicResponse{
    private SmsBalanceObj data;

    public void setData(SmsBalanceObj data) {
        this.data = data;
    }

    public SmsBalanceObj getData() {
        return data;
    }
}
