/*
 * Carries three strings for one image: the image URL, a second URL for the saved copy, and the
 * image's original file name. Each has a plain setter and getter that do no checks.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 用于保存当前图片的URL,原始图片名和转变后的图片名
 */

public class ImgUrlObj {
    private String img_url;
    private String save_img_url;
    private String img_origin_name;
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getImg_url() {
        return img_url;
    }
    public void setSave_img_url(String save_img_url) {
        this.save_img_url = save_img_url;
    }
    public String getSave_img_url() {
        return save_img_url;
    }
    public void setImg_origin_name(String img_origin_name) {
        this.img_origin_name = img_origin_name;
    }
    public String getImg_origin_name() {
        return img_origin_name;
    }
}
