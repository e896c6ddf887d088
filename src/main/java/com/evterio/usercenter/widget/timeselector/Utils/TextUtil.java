/*
 * A static helper: a string of only spaces is not empty here, since only its length counts.
 */
package com.evterio.usercenter.widget.timeselector.Utils;

/**
 * 时间选择器用到的文本工具
 */
public class TextUtil {

    /**
     * null 或空串时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
