/*
 * Response whose data field holds one CardBluetoothInfo on top of CommonResponse; null until set.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.CardBluetoothInfo;

public class GetBleInfoResponse extends CommonResponse {
    private CardBluetoothInfo data;

    public CardBluetoothInfo getData() {
        return data;
    }

    public void setData(CardBluetoothInfo data) {
        this.data = data;
    }
}
