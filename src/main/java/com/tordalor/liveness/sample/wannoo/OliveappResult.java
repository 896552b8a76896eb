/*
 * Maps an integer result code from the liveness and identity checks to a Chinese message for
 * display, with the numeric code always appended. The code is a single switch, so it keeps no
 * state and has no call order. Known codes get a fixed description, and unknown codes get a
 * generic "other unregistered error" text. Negative codes and a few positive ones are mixed in the
 * same table.
 */
package com.tordalor.liveness.sample.wannoo;

/**
 * oliveapp 结果信息提示
 */

public class OliveappResult {

    /**
     * Builds the message in msg and appends the code once at the end, so every branch only needs
     * to set the text.
     */
    public static String getLivenessErrorMessage(int resultCode) {
        // Every case assigns msg before the return, so this initial empty value is never what gets
        // returned.
        String msg = "";
        switch (resultCode) {
            case 0:
                msg = "正常";
                break;
            case -6011:
                msg = "登记照片类型错误 ";
                break;
            case -6012:
                msg = "传入参数错误";
                break;
            case -6100:
                msg = "签名不合法";
                break;
            case -10000:
                msg = "未知类型的其他错误";
                break;
            case -10001:
                msg = "暂不支持的功能";
                break;
            case -10300:
                msg = "无法解析的请求中的JSON";
                break;
            case -10302:
                msg = "输入中缺少某个域";
                break;
            case -10307:
                msg = "请求中某个字段类型与接口文档要求不符";
                break;
            case -482:
                msg = "内部错误";
                break;
            case -6130:
                msg = "查询image package 格式错误，无法被解析";
                break;
            case -6131:
                msg = "查询image package中的人不是同一个人";
                break;
            case -6206:
                msg = "上传照片非彩色身份证翻拍照";
                break;
            // Two codes share one message here; the same is done for -6103 and -6005 below.
            case -6101:
            case -6006:
                msg = "签名中的access key 无效";
                break;
            case -6102:
                msg = "签名中的http body 不匹配";
                break;
            case -6103:
            case -6005:
                msg = "给定的客户ID(access id) 不存在";
                break;
            case -4600:
                msg = "照片上未检测到人脸";
                break;
            case -619:
                msg = "图片请求内容过大";
                break;
            case -5022:
                msg = "内部错误(服务)";
                break;
            case -105:
                msg = "无法解析的图片内容";
                break;
            case -6203:
                msg = "上传照片非手持身份证照";
                break;
            // Positive codes such as 404 and 6300 are handled in the same switch as the negative
            // ones, so the sign alone does not mark success or failure.
            case 404:
                msg = "服务无法访问";
                break;
            case 4701:
                msg = "特征版本不匹配";
                break;
            case 6209:
                msg = "年龄不合法";
                break;
            case 6300:
                msg = "身份证和姓名不匹配";
                break;
            case 6301:
                msg = "数据源无此身份信息，身份证号";
                break;
            case 6302:
                msg = "数据源的其他错误";
                break;
            case 6401:
                msg = "人像库比对命中";
                break;
            case -6121:
                msg = "查询照片上未检测到人脸";
                break;
            case -6123:
                msg = "查询照片无法解析";
                break;
            case -6143:
                msg = "给定客户的人像库不存在";
                break;
            case -6120:
                msg = "登记照片上未检测到人脸";
                break;
            case -6122:
                msg = "登记照片无法解析";
                break;
            case -6205:
                msg = "上传照片非身份证翻拍照";
                break;
            case -6134:
                msg = "大礼包检测到光照条件不满足预期";
                break;
            case -6142:
                msg = "人像库不存在";
                break;
            case -6304:
                msg = "身份有效，但数据源中无网纹照，或者大小为空";
                break;
            case -6113:
                msg = "大礼包解包错误";
                break;
            // The default text ends with a colon so that the appended suffix reads as the code,
            // for example 12345 gives the generic text followed by "（code=12345）".
            default:
                msg = "其他未登记错误，错误代码：";
                break;

        }
        // The suffix uses full-width parentheses and is added for every code, including 0, so -619
        // yields the oversized-image message plus "（code=-619）".
        return msg + "（code=" + resultCode + "）";
    }

}
