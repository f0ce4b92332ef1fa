/*
 * Activity query response holding one CamActivityObj in data; getData returns null when nothing
 * was set.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CamActivityObj;

public class QueryActivityResponse extends BasicResponse {
    private CamActivityObj data;

    public void setData(CamActivityObj data) {
        this.data = data;
    }

    public CamActivityObj getData() {
        return data;
    }
}
