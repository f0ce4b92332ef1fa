/*
 * Wraps the UserInfo the server returns, token included; data is null when none comes back.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.UserInfo;

public class RegOrLogResponse extends BasicResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
