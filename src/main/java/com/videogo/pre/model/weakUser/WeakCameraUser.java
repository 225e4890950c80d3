/*
 * Holds a registration date, a user id and a sign name, all as strings stored as given. regDate
 * stays text and is not parsed into a date here.
 */
package com.videogo.pre.model.weakUser;

public class WeakCameraUser {

    private String regDate;
    private String userId;
    private String signName;

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
