package com.velnemex.mallcenter.info;

/**
 * 退款凭证图片：本地占位图，或已上传图片的地址和 id
 */
public class Buy9580InfoRefundImage {

    private int image;
    private String imageUrl;
    private String imageId;

    /**
     * Leaves imageUrl and imageId null, which is what Buy9580RefundImageAdapter checks before
     * showing this drawable.
     */
    public Buy9580InfoRefundImage(int image) {
        this.image = image;
    }

    /**
     * Leaves image at 0, so an item built this way is drawn from its address only.
     */
    public Buy9580InfoRefundImage(String imageUrl, String imageId) {
        this.imageUrl = imageUrl;
        this.imageId = imageId;
    }

    public int getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        return imageId;
    }
}
