package com.alipay.share.sdk.openapi;

/** Stand-in for the Alipay share service: an image file to share. */
public class APImageObject implements APMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
