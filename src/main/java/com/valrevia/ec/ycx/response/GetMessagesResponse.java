/*
 * Adds one GetMessagesResult payload to BasicResponse; getData returns whatever setData last
 * stored, or null if never set.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.GetMessagesResult;

public class GetMessagesResponse extends BasicResponse {
    private GetMessagesResult data;

    public GetMessagesResult getData() {
        return data;
    }

    public void setData(GetMessagesResult data) {
        this.data = data;
    }
}
