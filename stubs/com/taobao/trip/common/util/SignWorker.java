/*
 * Stand-in for the host app's SignWorker: MD5 signatures.
 */
package com.taobao.trip.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignWorker {

    /** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String md5Signature(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
