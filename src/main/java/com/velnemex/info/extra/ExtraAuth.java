/*
 * Carries a user's identity check state between Android components as a Parcelable: a flag, a name
 * and ID number, and a status code and message for each of the certificate photo and the image
 * check. Two pairs of methods move that state to and from JSON text. setString and getString
 * handle the cert and img status block, while setName and getName handle the name and cert_no
 * pair. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velnemex.info.InfoLoginAuth;

import org.json.JSONObject;

public class ExtraAuth implements Parcelable {

    private boolean isApprove;          //是否进行过认证
    private String userName;            //用户姓名
    private String userIdentity;        //用户身份证
    private int certStatus;             //证件照认证状态
    private String certMsg;             //证件照附加说明
    private int imgStatus;              //图片认证状态
    private String imgMsg;              //图片附加说明

    public boolean isApprove() {
        return isApprove;
    }

    public void setApprove(boolean approve) {
        isApprove = approve;
    }

    /**
     * Parses with Gson into InfoLoginAuth and copies the cert fields, then the img fields. Any
     * exception, such as malformed text or a missing cert or img object, is logged and swallowed,
     * so fields set before the failure keep their new values and the rest keep the old ones.
     */
    public void setString(String intData) {
        try {
            final InfoLoginAuth intAuth = new Gson().fromJson(intData, InfoLoginAuth.class);
            //证件照认证状态
            InfoLoginAuth.InfoLoginAuthCert intCert = intAuth.getCert();
            setCertStatus(intCert.getStatus());
            setCertMsg(intCert.getMsg());
            //图片认证状态
            InfoLoginAuth.InfoLoginAuthImg intImg = intAuth.getImg();
            setImgStatus(intImg.getStatus());
            setImgMsg(intImg.getMsg());
        } catch (Exception e) {
            Log.e("认证状态", "用户认证信息出错", e);
        }
    }

    /**
     * Concatenates the four fields; for example status 1 with msg ok and status 0 with msg wait
     * gives {"cert":{"status":1,"msg":"ok"},"img":{"status":0,"msg":"wait"}}, and a null message
     * is written as "null".
     */
    public String getString() {
        return "{\"cert\":{\"status\":" + certStatus + ",\"msg\":\"" + certMsg
                + "\"},\"img\":{\"status\":" + imgStatus + ",\"msg\":\"" + imgMsg + "\"}}";
    }

    /**
     * Returns an empty string unless both name and ID number are non-empty, so a half-filled pair
     * is never written out; the keys name and cert_no match what setName(String) reads.
     */
    public String getName() {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userIdentity)) {
            return "";
        } else {
            return  "{\"name\":\"" + userName + "\",\"cert_no\":\"" + userIdentity + "\"}";
        }
    }

    /**
     * optString yields an empty string for a missing key, so text lacking cert_no still sets the
     * name; text that is not a JSON object clears both fields to empty.
     */
    public void setName(String intData) {
        try {
            JSONObject jsonObject = new JSONObject(intData);
            String name = jsonObject.optString("name");             //用户姓名
            String identity = jsonObject.optString("cert_no");      //用户身份证号
            setName(name, identity);
        } catch (Exception e) {
            setName("", "");
        }
    }

    public void setName(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertMsg() {
        return certMsg;
    }

    public void setCertMsg(String certMsg) {
        this.certMsg = certMsg;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public String getImgMsg() {
        return imgMsg;
    }

    public void setImgMsg(String imgMsg) {
        this.imgMsg = imgMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.isApprove ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeString(this.userIdentity);
        dest.writeInt(this.certStatus);
        dest.writeString(this.certMsg);
        dest.writeInt(this.imgStatus);
        dest.writeString(this.imgMsg);
    }

    public ExtraAuth() {
    }

    protected ExtraAuth(Parcel in) {
        this.isApprove = in.readByte() != 0;
        this.userName = in.readString();
        this.userIdentity = in.readString();
        this.certStatus = in.readInt();
        this.certMsg = in.readString();
        this.imgStatus = in.readInt();
        this.imgMsg = in.readString();
    }

    public static final Parcelable.Creator<ExtraAuth> CREATOR = new Parcelable.Creator<ExtraAuth>() {
        @Override
        public ExtraAuth createFromParcel(Parcel source) {
            return new ExtraAuth(source);
        }

        @Override
        public ExtraAuth[] newArray(int size) {
            return new ExtraAuth[size];
        }
    };
}
