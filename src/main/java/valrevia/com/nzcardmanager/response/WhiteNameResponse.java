/*
 * Response whose data field carries one WhiteNameObj on top of CommonResponse, null until setData
 * runs.
 */
package valrevia.com.nzcardmanager.response;

import valrevia.com.nzcardmanager.bean.WhiteNameObj;

public class WhiteNameResponse extends CommonResponse {
    private WhiteNameObj data;

    public void setData(WhiteNameObj data) {
        this.data = data;
    }

    public WhiteNameObj getData() {
        return data;
    }
}
