/*
 * Parcelable bundle of everything the share screen may use: link fields, an image path, price and
 * credit strings for a goods card, a banner list, a mini program, the share mode, and two flags
 * choosing image or mini program sharing. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. That order is the only contract between the two, so a new field
 * must go in at the same position on both sides.
 */
package com.velnemex.share;

import android.os.Parcel;
import android.os.Parcelable;
import com.velnemex.goods.info.MinApp;
import com.velnemex.user.share.WannooShareMode;
import java.util.List;

/**
 * What the share screen shares: a link (title, text, thumbnail), an image file, a mini program or a goods card.
 */
public class ShareExtra implements Parcelable {

    private String shareImagePath;
    /**
     * Has a getter but no setter, so it gets a value only from a parcel; a bean made with the
     * no-argument constructor keeps it null.
     */
    private WannooShareMode shareMode;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareThumbImage;
    private String oldPrice;
    private String price;
    private String dbgd_credit;
    private List<String> bannerArray;
    /**
     * The two flags are independent; nothing here prevents both from being true, so the reader
     * decides which one wins.
     */
    private boolean shareImage;
    private boolean shareMini;
    private MinApp minapp;

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareThumbImage() {
        return shareThumbImage;
    }

    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDbgd_credit() {
        return dbgd_credit;
    }

    public void setDbgd_credit(String dbgd_credit) {
        this.dbgd_credit = dbgd_credit;
    }

    public List<String> getBannerArray() {
        return bannerArray;
    }

    public void setBannerArray(List<String> bannerArray) {
        this.bannerArray = bannerArray;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    public void setShareImage(boolean shareImage) {
        this.shareImage = shareImage;
    }

    public boolean isShareMini() {
        return shareMini;
    }

    public void setShareMini(boolean shareMini) {
        this.shareMini = shareMini;
    }

    public MinApp getMinapp() {
        return minapp;
    }

    public void setMinapp(MinApp minapp) {
        this.minapp = minapp;
    }

    /**
     * Leaves every object field null and both flags false.
     */
    public ShareExtra() {
    }

    protected ShareExtra(Parcel in) {
        shareImagePath = in.readString();
        // readValue with this class's loader restores whatever writeValue stored, including null.
        // The cast succeeds only if a WannooShareMode or null was written at this position.
        shareMode = (WannooShareMode) in.readValue(getClass().getClassLoader());
        shareTitle = in.readString();
        shareDesc = in.readString();
        shareUrl = in.readString();
        shareThumbImage = in.readString();
        oldPrice = in.readString();
        price = in.readString();
        dbgd_credit = in.readString();
        // The cast to List<String> is unchecked; element types are not verified here, so a list
        // holding other types would fail only when an element is used as a String.
        bannerArray = (List<String>) in.readValue(getClass().getClassLoader());
        // Each boolean takes one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        shareImage = in.readByte() != 0;
        shareMini = in.readByte() != 0;
        minapp = (MinApp) in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareImagePath);
        // writeValue accepts only types Parcel supports, such as Parcelable or Serializable, so
        // WannooShareMode and MinApp must be one of them or writing throws.
        dest.writeValue(shareMode);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(shareUrl);
        dest.writeString(shareThumbImage);
        dest.writeString(oldPrice);
        dest.writeString(price);
        dest.writeString(dbgd_credit);
        dest.writeValue(bannerArray);
        dest.writeByte((byte) (shareImage ? 1 : 0));
        dest.writeByte((byte) (shareMini ? 1 : 0));
        dest.writeValue(minapp);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the object, for example from
     * getParcelableExtra, so it must stay public, static and final.
     */
    public static final Creator<ShareExtra> CREATOR = new Creator<ShareExtra>() {
        @Override
        public ShareExtra createFromParcel(Parcel in) {
            return new ShareExtra(in);
        }

        @Override
        public ShareExtra[] newArray(int size) {
            return new ShareExtra[size];
        }
    };
}
