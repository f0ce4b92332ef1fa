/*
 * Response for the applet detail query, holding one CardAppDetailInfo in data on top of
 * CommonResponse.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.CardAppDetailInfo;

public class GetCardAppDetailInfoResponse extends CommonResponse {
    private CardAppDetailInfo data;

    public CardAppDetailInfo getData() {
        return data;
    }

    public void setData(CardAppDetailInfo data) {
        this.data = data;
    }
}
