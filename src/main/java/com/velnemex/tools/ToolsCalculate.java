/*
 * Parses both strings as BigDecimal, so there is no binary rounding: add of "0.1" and "0.2" gives
 * exactly 0.3. A null or non-numeric string throws.
 */
package com.velnemex.tools;

import java.math.BigDecimal;

/**
 * Exact decimal sums of prices and points given as text.
 */
public class ToolsCalculate {

    public static BigDecimal add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b));
    }

    public static BigDecimal sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }

    public static BigDecimal mul(String a, String b) {
        // The scales add: "1.10" times "2" gives 2.20.
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }
}
