/*
 * Response for a download or removal call, adding one AppletObj payload in data to what
 * CommonResponse holds.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.AppletObj;

public class DownloadOrRemoveAppletResponse extends CommonResponse {
    private AppletObj data;

    public AppletObj getData() {
        return data;
    }

    public void setData(AppletObj data) {
        this.data = data;
    }
}
