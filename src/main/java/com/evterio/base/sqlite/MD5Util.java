package com.evterio.base.sqlite;

import com.evterio.base.utils.MD5;

/**
 * 字符串的 MD5（32 位小写十六进制），用作缓存键和鉴权串。Same digest as {@link MD5#Md5(String)}.
 */
public class MD5Util {

    public static String string2MD5(String inStr) {
        return MD5.Md5(inStr);
    }
}
