/*
 * Response wrapper carrying an OpenSztInfo payload, stored and returned as is through the two
 * accessors.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.OpenSztInfo;

public class OpenSztResponse extends BasicResponse{
    private OpenSztInfo data;

    public OpenSztInfo getData() {
        return data;
    }

    public void setData(OpenSztInfo data) {
        this.data = data;
    }
}
