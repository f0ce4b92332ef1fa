/*
 * Response for app list queries; data holds an ArrayList of CardAppInfo and the getter returns
 * that same list instance, not a copy.
 */
package valrevia.com.nzcardmanager.response;

import java.util.ArrayList;

import valrevia.com.nzcardmanager.bean.CardAppInfo;

/**
 * 获取应用列表的响应参数
 */

public class GetCardAppsResponse extends CommonResponse {
    private ArrayList<CardAppInfo> data;

    public ArrayList<CardAppInfo> getData() {
        return data;
    }

    public void setData(ArrayList<CardAppInfo> data) {
        this.data = data;
    }
}
