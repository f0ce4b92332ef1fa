/*
 * Holds the signed-in user's profile as the server returns it. token, uid, mobile and card_seid
 * have only getters, so they keep the values the object was built with. The profile fields also
 * have setters, covering the same six fields UpdatePersonInfoRequest can send.
 */
package com.valrevia.ec.ycx.bean;

/**
 * The signed-in user as the server returns it. token is sent back in the token header.
 */
public class UserInfo {
    private String token;
    private String uid;
    private String mobile;
    private String username;
    private String gender;
    private String occupation;
    private String remark;
    private String profile_picture;
    private String birthdate;
    private String card_seid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setting a field here only changes this object in memory; nothing in this class sends the
     * change anywhere.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCard_seid() {
        return card_seid;
    }
}
