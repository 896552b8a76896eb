/*
 * Parcelable holder for the search mode, hint and pre-filled text handed to the search screen as
 * the "wannooData" extra. The hint and text getters pass stored values through ToolsText.getText,
 * while the mode is returned unchanged.
 */
package com.velnemex.user.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

/**
 * Wannoo 搜索自定义参数
 */
public class WannooSearchExtra implements Parcelable {

    private int searchMode; //搜索模式
    private String searchHint; //显示提示框
    private String searchStr; //搜索内容

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public String getSearchHint() {
        return ToolsText.getText(searchHint);
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public String getSearchStr() {
        return ToolsText.getText(searchStr);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's reads, or values land in the wrong
        // fields.
        dest.writeInt(this.searchMode);
        dest.writeString(this.searchHint);
        dest.writeString(this.searchStr);
    }

    public WannooSearchExtra() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR calls this when the
     * extra is unpacked.
     */
    protected WannooSearchExtra(Parcel in) {
        this.searchMode = in.readInt();
        this.searchHint = in.readString();
        this.searchStr = in.readString();
    }

    public static final Parcelable.Creator<WannooSearchExtra> CREATOR = new Parcelable.Creator<WannooSearchExtra>() {
        @Override
        public WannooSearchExtra createFromParcel(Parcel source) {
            return new WannooSearchExtra(source);
        }

        @Override
        public WannooSearchExtra[] newArray(int size) {
            return new WannooSearchExtra[size];
        }
    };
}
