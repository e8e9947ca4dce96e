/*
 * Stand-in for the host app's StringUtils: null-safe string helpers.
 */
package com.taobao.trip.common.util;

public class StringUtils {

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /** The text with every blank taken out ("110101 19900307 2318" gives "110101199003072318"); "" for null. */
    public static String trimToBlank(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static int getCharCount(String s) {
        return s == null ? 0 : s.length();
    }

    /** An 18-digit ID card number in groups of 6, 8 and 4 ("110101 19900307 2318"); others as they are. */
    public static String formatIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return idCard;
        }
        return idCard.substring(0, 6) + " " + idCard.substring(6, 14) + " " + idCard.substring(14);
    }
}
