/*
 * Serializable record of the first-step identity data: the name, ID number and period, plus three
 * images, each with an id and a url. It also converts to and from InfoApproveOcrBack, the shape
 * the scan screens use. The front side maps str0 and str1 to the name and ID number, the back side
 * maps str0 to the period, and the hand image carries only image fields. The front and back
 * getters return null while their required fields are empty, so null means that side is
 * incomplete. Each setter copies every field from its argument, so a null argument throws
 * NullPointerException.
 */
package com.velnemex.approve.approve2;

import android.text.TextUtils;

import java.io.Serializable;

public class InfoApproveFirst implements Serializable {

    private String userName;
    private String userIdcard;
    private String userPeriod;

    private String frontImageId;
    private String frontImageUrl;
    private String backImageId;
    private String backImageUrl;
    private String handImageId;
    private String handImageUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    public void setUserIdcard(String userIdcard) {
        this.userIdcard = userIdcard;
    }

    public String getUserPeriod() {
        return userPeriod;
    }

    public void setUserPeriod(String userPeriod) {
        this.userPeriod = userPeriod;
    }

    public String getFrontImageId() {
        return frontImageId;
    }

    public void setFrontImageId(String frontImageId) {
        this.frontImageId = frontImageId;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public String getBackImageId() {
        return backImageId;
    }

    public void setBackImageId(String backImageId) {
        this.backImageId = backImageId;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public String getHandImageId() {
        return handImageId;
    }

    public void setHandImageId(String handImageId) {
        this.handImageId = handImageId;
    }

    public String getHandImageUrl() {
        return handImageUrl;
    }

    public void setHandImageUrl(String handImageUrl) {
        this.handImageUrl = handImageUrl;
    }

    /**
     * Returns null unless the name, ID number and front image id are all non-empty; the url may
     * still be empty.
     */
    public InfoApproveOcrBack getFrontInfo() {
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(userIdcard)
                ||TextUtils.isEmpty(frontImageId)) {
            return null;
        }

        InfoApproveOcrBack info = new InfoApproveOcrBack();

        info.setImageId(frontImageId);
        info.setImageUrl(frontImageUrl);

        info.setStr0(userName);
        info.setStr1(userIdcard);

        return info;
    }

    /**
     * Overwrites all four fields, even with nulls taken from info.
     */
    public void setFrontInfo(InfoApproveOcrBack info) {
        frontImageId = info.getImageId();
        frontImageUrl = info.getImageUrl();

        userName = info.getStr0();
        userIdcard = info.getStr1();
    }

    /**
     * Returns null unless both the period and the back image id are non-empty.
     */
    public InfoApproveOcrBack getBackInfo() {
        if (TextUtils.isEmpty(userPeriod)
                || TextUtils.isEmpty(backImageId)) {
            return null;
        }

        InfoApproveOcrBack info = new InfoApproveOcrBack();

        info.setImageId(backImageId);
        info.setImageUrl(backImageUrl);

        info.setStr0(userPeriod);

        return info;
    }

    public void setBackInfo(InfoApproveOcrBack info) {
        backImageId = info.getImageId();
        backImageUrl = info.getImageUrl();

        userPeriod = info.getStr0();
    }

    /**
     * Never returns null. With no hand image id it returns an empty object, so callers must check
     * its image id; the url is copied only together with the id.
     */
    public InfoApproveOcrBack getImageInfo() {
        InfoApproveOcrBack info = new InfoApproveOcrBack();

        if (!TextUtils.isEmpty(handImageId)) {
            info.setImageId(handImageId);
            info.setImageUrl(handImageUrl);
        }

        return info;
    }

    public void setImageInfo(InfoApproveOcrBack info) {
        handImageId = info.getImageId();
        handImageUrl = info.getImageUrl();
    }
}
