/*
 * Holds one message category with its type, unread count, icon, name and latest message with its
 * time. Because it is Parcelable, it can be handed to another screen whole. The raw strings are
 * what get parcelled; the two latest-message getters format them again on every call.
 */
package com.velnemex.message_jf.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velnemex.utils.ToolsDate;

import java.util.Date;

/**
 * 消息分类（积分商城）：类型、未读数、最近一条；作为 "wannooData" 传给消息列表
 */
public class InfoMessage implements Parcelable {

    private String msg_type;
    private int num;
    private String mt_img;
    private String mt_name;
    private String last_content;
    private String last_time;

    /**
     * Reads in the exact order writeToParcel writes: msg_type, num, mt_img, mt_name, last_content,
     * last_time.
     */
    protected InfoMessage(Parcel in) {
        msg_type = in.readString();
        num = in.readInt();
        mt_img = in.readString();
        mt_name = in.readString();
        last_content = in.readString();
        last_time = in.readString();
    }

    public String getType() {
        return msg_type;
    }

    public int getNum() {
        return num;
    }

    public String getMt_img() {
        return mt_img;
    }

    public String getMt_name() {
        return mt_name;
    }

    public String getLast_content() {
        // TextUtils.isEmpty covers both null and "", so either case shows "没有消息".
        return TextUtils.isEmpty(last_content) ? "没有消息" : last_content;
    }

    public String getLast_time() {
        try {
            // last_time is in seconds. Appending "000" turns it into milliseconds for Date, so
            // "1500" becomes 1500000 ms.
            return ToolsDate.getTimestampString2(new Date(Long.valueOf(last_time + "000")));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg_type);
        dest.writeInt(num);
        dest.writeString(mt_img);
        dest.writeString(mt_name);
        dest.writeString(last_content);
        dest.writeString(last_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoMessage> CREATOR = new Creator<InfoMessage>() {
        @Override
        public InfoMessage createFromParcel(Parcel in) {
            return new InfoMessage(in);
        }

        @Override
        public InfoMessage[] newArray(int size) {
            return new InfoMessage[size];
        }
    };
}
