/*
 * State query response carrying a SztInfo payload, stored by setData and returned unchanged by
 * getData.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.SztInfo;

public class QuerySztStateResponse extends BasicResponse {
    private SztInfo data;

    public SztInfo getData() {
        return data;
    }

    public void setData(SztInfo data) {
        this.data = data;
    }
}
