/*
 * Response type that adds a single CardInfo payload to BasicResponse, stored as set and returned
 * unchanged by getData.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CardInfo;

public class CheckCardResponse extends BasicResponse {
    private CardInfo data;

    public void setData(CardInfo data) {
        this.data = data;
    }

    public CardInfo getData() {
        return data;
    }
}
