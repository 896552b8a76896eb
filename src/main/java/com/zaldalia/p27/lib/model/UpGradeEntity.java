/*
 * Parses an upgrade server's JSON reply in the constructor and holds the result. A success code
 * fills the firmware, signature, version and SHA-1 fields, each Base64-decoded and passed through
 * HexStr.bcd2Str. Any other code fills only the prompt and description, decoded as UTF-8 text.
 * digestSHA then hashes the stored firmware fields and checks the result against the received
 * digest.
 */
package com.zaldalia.p27.lib.model;

import com.zaldalia.p27.lib.util.BASE64Code;
import com.zaldalia.p27.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.util.Global;
import com.zaldalia.p27.lib.util.HexStr;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeEntity {
    // 成功code:10000成功
    private String code = "";
    // 固件数据
    private String encFirmwareData = "";
    // 升级包描述
    private String desc = "";
    // 升级提示
    private String prompt = "";
    // 摘要
    private String digest = "";
    // 签名
    private String signData = "";
    // 版本信息
    private String version = "";
    // 文件实际长度
    private long dataLength;
    // 文件SHA1
    private String fileSHA1 = "";

    private String TAG = "UpGradeEntity";


    /**
     * Fields come only from the given JSON. A parse failure leaves the defaults: empty strings and
     * zero length.
     */
    public UpGradeEntity(String json) {
        toJson(json);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEncFirmwareData() {
        return encFirmwareData;
    }

    public void setEncFirmwareData(String encFirmwareData) {
        this.encFirmwareData = encFirmwareData;
    }


    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }


    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }


    public String getFileSHA1() {
        return fileSHA1;
    }

    public void setFileSHA1(String fileSHA1) {
        this.fileSHA1 = fileSHA1;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * This reads JSON rather than writing it. A missing key makes getString or getLong throw; the
     * exception is caught and printed. Fields read before the failure keep their new values, and
     * later ones keep their defaults.
     */
    public void toJson(String jsonStr) {
        try {
            JSONObject mJsonObject = new JSONObject(jsonStr);
            this.code = mJsonObject.getString("code");
            if ("10000".equals(this.code)) {
                DCCharUtils.showLogW(TAG, this.code);
                this.encFirmwareData = mJsonObject
                        .getString("encFirmwareData");
                // An empty string is kept as is. A non-empty one is Base64-decoded and converted
                // by bcd2Str, the form that digestSHA turns back into bytes with str2Bcd.
                if (!Global.isEmpty(this.encFirmwareData)) {
                    byte[] byt = BASE64Code
                            .decodeBase64(this.encFirmwareData);
                    this.encFirmwareData = HexStr.bcd2Str(byt);
                }
                this.signData = mJsonObject.getString("signData");
                if (!Global.isEmpty(this.signData)) {
                    byte[] byt = BASE64Code.decodeBase64(this.signData);
                    this.signData = HexStr.bcd2Str(byt);
                }
                this.version = mJsonObject.getString("version");
                if (!Global.isEmpty(this.version)) {
                    byte[] byt = BASE64Code.decodeBase64(this.version);
                    this.version = HexStr.bcd2Str(byt);
                }
                // digest is stored without decoding and is compared as a string in digestSHA.
                this.digest = mJsonObject.getString("digest");
                this.dataLength = mJsonObject.getLong("dataLength");
                this.fileSHA1 = mJsonObject.getString("fileSHA1");
                if (!Global.isEmpty(this.fileSHA1)) {
                    byte[] byt = BASE64Code.decodeBase64(this.fileSHA1);
                    this.fileSHA1 = HexStr.bcd2Str(byt);
                }
                DCCharUtils.showLogW(TAG, this.code);
                DCCharUtils.showLogW(TAG, this.encFirmwareData);
                DCCharUtils.showLogW(TAG, this.signData);
                DCCharUtils.showLogW(TAG, this.version);
                DCCharUtils.showLogW(TAG, this.digest);
                DCCharUtils.showLogW(TAG, this.dataLength + "");
                DCCharUtils.showLogW(TAG, this.fileSHA1);
            } else {
                // For any code other than 10000, only prompt and desc are read, and the firmware
                // fields stay empty.
                this.prompt = mJsonObject.getString("prompt");
                if (!Global.isEmpty(this.prompt)) {
                    byte[] buffer = BASE64Code.decodeBase64(this.prompt);
                    this.prompt = new String(buffer, "UTF-8");
                    DCCharUtils.showLogW(TAG, "prompt" + this.prompt);
                }
                this.desc = mJsonObject.getString("desc");
                if (!Global.isEmpty(this.desc)) {
                    byte[] buffer = BASE64Code.decodeBase64(this.desc);
                    this.desc = new String(buffer, "UTF-8");
                    DCCharUtils.showLogW(TAG, "desc" + this.desc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the SHA-1 of the firmware, signature and version bytes matches
     * digest. Call it after a success reply; otherwise digest is empty and the result is false.
     */
    public boolean digestSHA() {
        if (Global.isEmpty(this.digest)) {
            return false;
        }
        boolean isOK = false;
        String str = "";
        try {
            // The three fields are hashed as one byte run in this order, so changing the order or
            // the values set through the setters changes the result.
            str += this.encFirmwareData + this.signData
                    + this.version;
            byte[] buf = HexStr.str2Bcd(str);
            MessageDigest mesDigest = MessageDigest.getInstance("SHA1");
            mesDigest.update(buf);
            byte[] byt = mesDigest.digest();
            str = HexStr.bcd2Str(byt);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing str on failure makes the comparison below fail, since digest is known to be
            // non-empty here.
            str = "";
        }
        // Case is ignored, so upper-case and lower-case spellings of the same value match.
        if (str.toUpperCase().equals(this.digest.toUpperCase())) {
            isOK = true;
        }
        return isOK;
    }

    @Override
    public String toString() {
        // Gives the default Object text, not the field values.
        return super.toString();
    }

}
