/*
 * Hashes text with MD5 after UTF-8 encoding and returns the 16-byte digest as hex.
 */
package com.evterio.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string (UTF-8) as 32 lower-case hex digits.
 */
public class MD5 {

    public static String Md5(String text) {
        // Null hashes the same as the empty string.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two digits, high nibble first. The 0xF mask undoes sign
                // extension, so byte -1 yields "ff" and 0x0A yields "0a", keeping the result at 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
