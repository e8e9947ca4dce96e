/*
 * Null-tolerant string helpers: empty and blank checks, stripping of characters from both ends,
 * null-safe comparison, joining arrays, and grouping of 18-character ID-card strings. Each public
 * method accepts a null string without throwing, returning null, false, true or "" as its contract
 * implies.
 */
package com.taobao.trip.train.utils;

public class StringUtil {

    public static final String EMPTY = "";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Whitespace is judged by Character.isWhitespace, so " \t\n" counts as blank.
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Strips both ends. A null stripChars means whitespace, and an empty stripChars returns str
     * unchanged.
     */
    public static String strip(String str, String stripChars) {
        return stripImpl(str, stripChars, 0);
    }

    public static String stripToEmpty(String str) {
        return stripToEmptyWith(str, null);
    }

    public static String stripToEmptyWith(String str, String stripChars) {
        String piece = strip(str, stripChars);
        return piece == null ? EMPTY : piece;
    }


    /**
     * A negative mode trims only the front, a positive mode only the end, and zero both. Example:
     * "xxabx" with "x" and mode 0 moves start to 2 and end to 4, giving "ab".
     */
    private static String stripImpl(String str, String stripChars, int mode) {
        if (str == null) {
            return null;
        }
        int length = str.length();
        int start = 0;
        int end = length;

        // remove leading characters
        if (mode <= 0) {
            if (stripChars == null) {
                while ((start < length) && (Character.isWhitespace(str.charAt(start)))) {
                    start++;
                }
            } else if (stripChars.length() == 0) {
                return str;
            } else {
                while ((start < length) && (stripChars.indexOf(str.charAt(start)) != -1)) {
                    start++;
                }
            }
        }
        // remove trailing characters
        if (mode >= 0) {
            if (stripChars == null) {
                // The start < end guard stops the trailing pass at characters already removed from
                // the front, so an all-whitespace string becomes "".
                while ((start < end) && (Character.isWhitespace(str.charAt(end - 1)))) {
                    end--;
                }
            } else if (stripChars.length() == 0) {
                return str;
            } else {
                while ((start < end) && (stripChars.indexOf(str.charAt(end - 1)) != -1)) {
                    end--;
                }
            }
        }
        // Returns the same instance when nothing was stripped.
        if ((start > 0) || (end < length)) {
            return str.substring(start, end);
        }
        return str;
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equalsIgnoreCaseNullSafe(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static String joinChars(Object[] array, char separator) {
        if (array == null) {
            return null;
        }
        int arraySize = array.length;
        // The capacity is only a size hint: the first element's text length plus one, times the
        // element count, with a null first element guessed as 16. Null elements add nothing but
        // still get separators.
        int bufSize = (arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].toString().length()) + 1) * arraySize);
        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static String joinStrings(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            // A null separator joins the elements with nothing between them.
            separator = EMPTY;
        }
        int arraySize = array.length;
        int bufSize = (arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].toString().length()) + (separator != null ? separator.length() : 0)) * arraySize);
        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if ((separator != null) && (i > 0)) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }


    public static boolean containsString(String str, String searchStr) {
        // False when either argument is null, so a null never "contains" anything.
        return ((str != null) && (searchStr != null)) && (str.indexOf(searchStr) >= 0);
    }

    public static String formatIdCard(String idCard) {
        // Only strings of 18 characters after trimming are regrouped 6-8-4, e.g.
        // "ABCDEFGHIJKLMNOPQR" becomes "ABCDEF GHIJKLMN OPQR". Any other input is returned as
        // given, untrimmed.
        if (!isBlank(idCard) && idCard.trim().length() == 18) {
            idCard = idCard.trim();
            idCard = idCard.substring(0, 6) + " " + idCard.substring(6, 14) + " " + idCard.substring(14, 18);
        }

        return idCard;
    }

    @SuppressWarnings("unused")
    public static String removeBlanks(String foo) {
        // \p{Blank} matches only spaces and tabs, so line breaks remain.
        return foo == null ? "" : foo.replaceAll("\\p{Blank}", "");
    }

    private static abstract class Placeholder {
    }

    private static final Placeholder blankHolder = new Placeholder() {
    };
    private static final Placeholder nullHolder = new Placeholder() {
    };
    private static final Placeholder sentinelHolder = new Placeholder() {
    };
    private static final Placeholder emptyHolder = new Placeholder() {
    };
}
