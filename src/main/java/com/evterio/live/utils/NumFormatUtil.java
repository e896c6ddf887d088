/*
 * Formats counts for display, switching to units of 万 from 10000 upward.
 */
package com.evterio.live.utils;

import java.math.BigDecimal;

/**
 * 数量显示：一万以下原样显示，一万及以上以"万"为单位保留一位小数（12345 → 1.2万，20000 → 2万）。
 */
public class NumFormatUtil {

    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // ROUND_DOWN cuts to one decimal, so 19999 gives 1.9, not 2.0. stripTrailingZeros then
        // turns 2.0 into "2".
        BigDecimal wan = new BigDecimal(num).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }
}
