/*
 * Parameter sync response adding one BleParamObj payload to BasicResponse, with plain get and set
 * accessors.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.BleParamObj;

public class SyncBleParamResponse extends BasicResponse{

    private BleParamObj data;

    public void setData(BleParamObj data) {
        this.data = data;
    }

    public BleParamObj getData() {
        return data;
    }
}
