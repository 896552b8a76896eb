/*
 * Converts between number strings and doubles, shortens large values into units of 万 (ten
 * thousand), and subtracts floats or doubles through BigDecimal; stringToDouble turns empty or
 * unparseable text into 0.
 */
package com.velnemex.tools;

import android.text.TextUtils;

import java.math.BigDecimal;

//@Description  数字计算的工具类
public class ToolsNum {

    private ToolsNum() {
    }

    public final static double stringToDouble(String pNum) {
        if (TextUtils.isEmpty(pNum)) {
            return 0d;
        }
        try {
            return Double.valueOf(pNum);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public final static String doubleToString(double pNum) {
        if (0 == pNum) {
            return "数据格式不正确";
        }
        try {
            return String.valueOf(pNum);
        } catch (NumberFormatException e) {
            return "数据格式不正确";
        }
    }

    public final static String toWan(double pNum) {
        return doubleToString(pNum);
    }

    public final static String toWan(String pNum) {

        return pNum;
    }

    public final static String formattingWan(String pNum) {
        double num = stringToDouble(pNum);
        // Only values strictly above 10000 are divided: "25000" gives 2.5 and then "2.5万", while
        // "10000" or unparseable text is returned unchanged.
        if (num > 10000) {
            return doubleToString(num / 10000) + "万";
        } else {
            return pNum;
        }
    }
    public final static String formattingWan(double num) {
        if (num > 10000) {
            return doubleToString(num / 10000) + "万";
        } else {
            return doubleToString(num);
        }
    }
    //减法(float)
    public static float subFloat(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }


    //减法(double)
    public static double subDouble(double v1, double v2) {
        // Going through the decimal strings avoids binary rounding error: subDouble(0.3, 0.1)
        // gives 0.2, whereas plain double subtraction gives 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
