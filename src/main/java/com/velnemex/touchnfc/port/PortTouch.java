/*
 * Holds the full address of each server call as a string constant: place, file upload, merchant
 * settle, open, account update and status, and shop add, list and NFC. Callers use the constants
 * directly. All of them repeat the same host, port and api/ prefix, so moving to another server
 * means editing every constant.
 */
package com.velnemex.touchnfc.port;

/**
 * Touch相关接口
 */
public class PortTouch {

    public static final String BASE_PLACE = "http://api.touchpay.example:8080/api/Base/Place";
    public static final String UPLOAD_TOUCH = "http://api.touchpay.example:8080/api/Base/UploadFile";
    public static final String MERCHANT_SET = "http://api.touchpay.example:8080/api/Merchant/Settled";
    public static final String MERCHANT_OPEN = "http://api.touchpay.example:8080/api/Merchant/Open";
    public static final String MERCHANT_ACCOUNTUPDATE = "http://api.touchpay.example:8080/api/Merchant/AccountUpdate";
    public static final String MERCHANT_STATUS = "http://api.touchpay.example:8080/api/Merchant/Status";
    public static final String SHOP_ADD = "http://api.touchpay.example:8080/api/Shop/AddShop";
    public static final String SHOP_LIST = "http://api.touchpay.example:8080/api/Shop/ShopList";
    public static final String SHOP_NFC = "http://api.touchpay.example:8080/api/Shop/ShopNfc";

    private static final String PATH_TEST = "http://api.touchpay.example:8080/api/";
}
