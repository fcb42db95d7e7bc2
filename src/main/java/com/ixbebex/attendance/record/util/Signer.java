package com.ixbebex.attendance.record.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature of a response's data string, as the server computes it for objKey:
 * lowercase hex HMAC-SHA256 of the UTF-8 data with the shared secret.
 */
public class Signer {

    /**
     * Every signature depends on this string; it must equal the server's secret byte for byte.
     */
    private static final String SECRET = "ixbebex-attendance-record-sign-2.2.1";

    /**
     * Always 64 lowercase hex chars (32-byte digest).
     */
    public static String sign(String data) {
        try {
            // A new Mac per call keeps concurrent calls from sharing state.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("signing failed", e);
        }
    }
}
