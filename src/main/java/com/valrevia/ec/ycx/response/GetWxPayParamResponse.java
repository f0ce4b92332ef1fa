/*
 * Adds a WxPayParamInfo payload to BasicResponse; setData and getData pass the reference through
 * with no validation.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.WxPayParamInfo;

public class GetWxPayParamResponse extends BasicResponse{

    private WxPayParamInfo data;

    public WxPayParamInfo getData() {
        return data;
    }

    public void setData(WxPayParamInfo data) {
        this.data = data;
    }
}
