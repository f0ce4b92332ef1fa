/*
 * Response wrapper holding a PayParamInfo payload in data, with plain accessors and no conversion
 * or checks.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.PayParamInfo;

public class GetPayParamResponse extends BasicResponse{
    private PayParamInfo data;

    public PayParamInfo getData() {
        return data;
    }

    public void setData(PayParamInfo data) {
        this.data = data;
    }
}
