/*
 * Response for the category query whose data field holds an ArrayList of AppletClassifyInfo; it
 * stays null until set.
 */
package valrevia.com.nzcardmanager.response;

import java.util.ArrayList;

import valrevia.com.nzcardmanager.bean.AppletClassifyInfo;

public class GetAppletClassifyResponse extends CommonResponse {
    private ArrayList<AppletClassifyInfo> data;

    public ArrayList<AppletClassifyInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppletClassifyInfo> data) {
        this.data = data;
    }
}
