/*
 * Checks strings for Chinese characters, letters, digits and name punctuation, each check using
 * one precompiled regex. The contains and index checks test one character at a time, while the is
 * checks require the whole string to match. Null input gives false, or -1 for the index lookup.
 */
package com.taobao.trip.train.utils;

import java.util.regex.Pattern;

public class RareWordsUtils {

    private static Pattern chineseOrLetterPattern = Pattern
            .compile("[/ a-zA-z\\u4e00-\\u9fa5]*");

    private static Pattern chinesePattern, letterPattern, alphanumericPattern, seatNumberPattern, dotOrNamePattern;
    static {
        // The range is the common CJK Unified Ideographs block; {1} makes each match exactly one
        // character.
        chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]{1}");
        letterPattern = Pattern.compile("[a-zA-Z]{1}");
        alphanumericPattern = Pattern.compile("[a-zA-Z0-9]+");
        // Only digits, x and X, with at least one character, so an empty string does not count.
        seatNumberPattern = Pattern.compile("[xX0-9]+");
        // The * quantifier lets an empty string match, so isDotOrNameText("") returns true.
        dotOrNamePattern = Pattern.compile("[.· a-zA-Z\\u4e00-\\u9fa5]*");
    }

    public static boolean containsChinese(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (chinesePattern.matcher(String.valueOf(s.charAt(i))).matches()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    public static boolean containsLetter(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (letterPattern.matcher(String.valueOf(s.charAt(i))).matches()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isAlphanumeric(String s) {
        return s != null && alphanumericPattern.matcher(s).matches();
    }

    public static boolean isSeatNumber(String s) {
        return s != null && seatNumberPattern.matcher(s).matches();
    }

    /**
     * Position of the first ASCII letter, e.g. "G123" gives 0 and "12a" gives 2; -1 when there is
     * none.
     */
    public static int indexOfFirstLetter(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (letterPattern.matcher(String.valueOf(s.charAt(i))).matches()) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static boolean startsWithChinese(String s) {
        // The length check keeps charAt(0) from throwing on an empty string.
        return s != null && s.length() > 0 && chinesePattern.matcher(String.valueOf(s.charAt(0))).matches();
    }
    
    public static boolean isDotOrNameText(String text) {
        return text != null && dotOrNamePattern.matcher(text).matches();
    }
}
