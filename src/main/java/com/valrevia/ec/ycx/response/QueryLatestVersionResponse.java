/*
 * Latest version query response carrying one VersionApiObj in data; getData returns null until
 * setData is called.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.VersionApiObj;

public class QueryLatestVersionResponse extends BasicResponse{
    private VersionApiObj data;

    public VersionApiObj getData() {
        return data;
    }

    public void setData(VersionApiObj data) {
        this.data = data;
    }
}
