/*
 * Response for the regional store query; data is a PageQueryResultObj typed with CardAppInfo, so
 * the store entries arrive through that generic wrapper rather than as a bare list.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.CardAppInfo;
import valrevia.com.nzcardmanager.bean.PageQueryResultObj;

/**
 * 获取应用商城的响应参数
 */

public class GetCardAppStoreByProvinceResponse extends CommonResponse {
    private PageQueryResultObj<CardAppInfo> data;

    public PageQueryResultObj<CardAppInfo> getData() {
        return data;
    }

    public void setData(PageQueryResultObj<CardAppInfo> data) {
        this.data = data;
    }
}
