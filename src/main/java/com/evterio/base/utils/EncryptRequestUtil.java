package com.evterio.base.utils;

import com.evterio.base.onair.OnAirConsts;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests that go out without a login (e.g. asking for an SMS code). The signature is the
 * HMAC-SHA256 (hex) keyed with the app secret over
 * {@code k1=v1&k2=v2&...&timestamp=<ts>&nonce=<nonce>} (parameters sorted by name). The time
 * stamp and nonce used for the last signature made on the calling thread are what getTimestamp()
 * and getNonce() return on that thread, so
 * the XY-Timestamp and XY-Nonce headers match the XY-Signature.
 */
public class EncryptRequestUtil {

    private static long timestamp;
    private static String nonce = "";
    private static final ThreadLocal<Long> lastTimestamp = new ThreadLocal<>();
    private static final ThreadLocal<String> lastNonce = new ThreadLocal<>();

    public static synchronized String getEncryptParamStr(Map<String, String> params, long time) {
        timestamp = time;
        nonce = UUID.randomUUID().toString().replace("-", "");
        lastTimestamp.set(time);
        lastNonce.set(nonce);
        StringBuilder content = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                content.append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        content.append("timestamp=").append(timestamp).append("&nonce=").append(nonce);
        return hmacSha256(content.toString(), OnAirConsts.APP_SECRECT);
    }

    public static synchronized long getTimestamp() {
        Long t = lastTimestamp.get();
        return t == null ? timestamp : t;
    }

    public static synchronized String getNonce() {
        String n = lastNonce.get();
        return n == null ? nonce : n;
    }

    private static String hmacSha256(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] bytes = mac.doFinal(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
