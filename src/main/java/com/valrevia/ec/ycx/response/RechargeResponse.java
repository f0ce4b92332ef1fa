/*
 * Wraps one round's RechargeInfo; RechargeTask fails the load when data is null.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.RechargeInfo;

public class RechargeResponse extends BasicResponse {
    private RechargeInfo data;

    public RechargeInfo getData() {
        return data;
    }

    public void setData(RechargeInfo data) {
        this.data = data;
    }
}
