/*
 * Response for the card space query, holding one CardSpaceInfo in data on top of CommonResponse;
 * null until set.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.CardSpaceInfo;

/**
 * 获取卡片空间信息的响应参数
 */

public class GetCardSpaceInfoResponse extends CommonResponse {
    private CardSpaceInfo data;

    public CardSpaceInfo getData() {
        return data;
    }

    public void setData(CardSpaceInfo data) {
        this.data = data;
    }
}
