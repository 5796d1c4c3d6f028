package com.zallalix.xyk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /**
     * The number with two decimals, rounded half up: 12.345 is "12.35", 3 is "3.00".
     */
    public static String getTwoPoint(double number) {
        return keepPrecision(number, 2);
    }

    /**
     * The number with the given count of decimals, rounded half up.
     */
    public static String keepPrecision(double number, int scale) {
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
