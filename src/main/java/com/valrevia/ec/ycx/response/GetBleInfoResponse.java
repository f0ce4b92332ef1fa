/*
 * Carries a CardBluetoothInfo payload on top of BasicResponse; setData stores the reference and
 * getData returns it, null until set.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.CardBluetoothInfo;

/**
 * 获取蓝牙信息
 */

public class GetBleInfoResponse extends BasicResponse {

    private CardBluetoothInfo data;

    public CardBluetoothInfo getData() {
        return data;
    }

    public void setData(CardBluetoothInfo data) {
        this.data = data;
    }
}
