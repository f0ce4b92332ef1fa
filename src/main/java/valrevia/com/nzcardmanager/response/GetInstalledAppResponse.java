/*
 * Response for the installed applet query; data is an ArrayList of AppletClassifyInfo, the same
 * element type the category response uses.
 */
package valrevia.com.nzcardmanager.response;

import java.util.ArrayList;

import valrevia.com.nzcardmanager.bean.AppletClassifyInfo;

public class GetInstalledAppResponse extends CommonResponse {
    private ArrayList<AppletClassifyInfo> data;

    public ArrayList<AppletClassifyInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppletClassifyInfo> data) {
        this.data = data;
    }
}
