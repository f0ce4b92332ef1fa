/*
 * Holds a profile edit over the same six fields UserInfo has setters for. Every field is a plain
 * string, so the format of birthdate or the picture is left to the caller.
 */
package com.valrevia.ec.ycx.request;

/**
 * One field per call; the others stay null and are left out of the JSON.
 */
public class UpdatePersonInfoRequest extends BasicRequest {
    private String username;
    private String occupation;
    private String remark;
    private String gender;
    /**
     * No date format is checked here; the text is sent as set.
     */
    private String birthdate;
    private String profile_picture;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }
}
