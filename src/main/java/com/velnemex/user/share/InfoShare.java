/*
 * Fixed at construction: an image resource id, a display name and a share mode, with getters only.
 */
package com.velnemex.user.share;

/**
 * Data that AdapterShare, InviteActivity works with.
 */
public class InfoShare {

    private int imageIds;
    private String shareName;
    private WannooShareMode shareMode;

    public int getImageIds() {
        return imageIds;
    }

    public String getShareName() {
        return shareName;
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }

    public InfoShare(int imageIds, String shareName, WannooShareMode shareMode) {
        this.imageIds = imageIds;
        this.shareName = shareName;
        this.shareMode = shareMode;
    }
}
