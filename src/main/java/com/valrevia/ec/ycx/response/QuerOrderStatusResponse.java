/*
 * Order status response that adds an OrderInfo payload to BasicResponse, unchanged between setData
 * and getData.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.OrderInfo;

public class QuerOrderStatusResponse extends BasicResponse {
    private OrderInfo data;

    public void setData(OrderInfo data) {
        this.data = data;
    }

    public OrderInfo getData() {
        return data;
    }
}
