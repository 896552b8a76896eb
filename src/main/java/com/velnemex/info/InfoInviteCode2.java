/*
 * Describes how one image is placed inside a container using fractions of the container's size:
 * width, height, left margin and top margin. All of these are set through the constructor and can
 * be changed through the setters.
 */
package com.velnemex.info;

public class InfoInviteCode2 {
    private int imageId;//图片资源ID
    private float widthPercent;//宽度百分比
    private float heightPercent;//高度百分比
    private float leftMarginPercent;//左边外边距百分比
    private float topMarginPercent;//顶部外边距百分比
    /**
     * Left at its default of false, because the constructor does not set it.
     */
    private boolean isCkeck;

    /**
     * Stores the image id and the four percentages exactly as given, with no range checks. A
     * caller passing 0.5 gets 0.5 back, and one passing 50 gets 50.
     */
    public InfoInviteCode2(int imageId, float widthPercent, float heightPercent, float leftMarginPercent, float topMarginPercent) {
        this.imageId = imageId;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.leftMarginPercent = leftMarginPercent;
        this.topMarginPercent = topMarginPercent;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public float getLeftMarginPercent() {
        return leftMarginPercent;
    }

    public void setLeftMarginPercent(float leftMarginPercent) {
        this.leftMarginPercent = leftMarginPercent;
    }

    public float getTopMarginPercent() {
        return topMarginPercent;
    }

    public void setTopMarginPercent(float topMarginPercent) {
        this.topMarginPercent = topMarginPercent;
    }
}
