/*
 * Card information query response carrying a NewSztCardInfo payload; getData yields null until
 * setData has stored one.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.NewSztCardInfo;

/**
 * 查深圳通信息
 */

public class NewQuerySztCardInfoResponse extends BasicResponse{
    private NewSztCardInfo data;

    public void setData(NewSztCardInfo data) {
        this.data = data;
    }

    public NewSztCardInfo getData() {
        return data;
    }
}
