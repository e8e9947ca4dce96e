/*
 * Stand-in for the crypto bundle's MiscUtils (the bundle com.taobao.trip.train.crypto, which the host
 * installs through BundleInstaller and the script bridge loads by name): random keys.
 */
package com.taobao.trip.train.crypto;

import java.security.SecureRandom;

/**
 * Helpers of the link bundle: random keys for the script bridge's encryption.
 */
public class MiscUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of the given length, of letters and digits. */
    public static String generateRandomStr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
