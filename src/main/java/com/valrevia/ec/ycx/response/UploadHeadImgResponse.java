/*
 * Avatar upload response whose data is one ImgUrlObj, returned by getData exactly as setData
 * stored it.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.ImgUrlObj;

public class UploadHeadImgResponse extends BasicResponse {
    private ImgUrlObj data;

    public void setData(ImgUrlObj data) {
        this.data = data;
    }

    public ImgUrlObj getData() {
        return data;
    }
}
