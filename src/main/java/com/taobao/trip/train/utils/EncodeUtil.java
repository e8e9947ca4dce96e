/*
 * Builds a Base64 string from slices of two input strings, directed by a control string read
 * record by record. Each record has three digits for a start index and three digits for an end
 * index, then an option letter. 'N' appends a slice of str and 'C' a slice of source to a buffer.
 * 'X' XORs everything collected so far with a key running up to the next 'S'. The finished buffer
 * is converted to bytes and Base64 encoded.
 */
package com.taobao.trip.train.utils;

import android.text.TextUtils;
import android.util.Base64;

public class EncodeUtil {

    public static String encode(String str, String source, String encryptStr) {
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        }
        // input collects the copied characters, and point counts them. The 'X' step XORs exactly
        // the first point characters.
        StringBuilder input = new StringBuilder();
        int point = 0;
        int pos = 0;
        int length = encryptStr.length();
        while (pos < length) {
            String posStr = encryptStr.substring(pos, pos + 3);
            String lengthStr = encryptStr.substring(pos + 3, pos + 6);
            pos = pos + 6;
            int getPos = Integer.valueOf(posStr);
            int getLength;
            if ("".equals(lengthStr)) {
                getLength = 0;
            } else {
                getLength = Integer.valueOf(lengthStr);
            }
            String getString;
            // pos now points at the option letter, the seventh character of the record.
            char option = encryptStr.charAt(pos);
            switch (option) {
                case 'N':
                    getString = str;
                    point = appendChars(input, getString, point, getPos, getLength);
                    break;
                case 'C':
                    getString = source;
                    point = appendChars(input, getString, point, getPos, getLength);
                    break;
                case 'X':
                    String getKey = readUntilMarker(pos + 1, encryptStr);
                    int key = getKey.length();
                    // The key index wraps modulo its length. With key "ab" and a three-character
                    // buffer, characters 0, 1 and 2 are XORed with 'a', 'b' and 'a'.
                    for (int temp = 0; temp < point; temp++) {
                        input.setCharAt(temp, (char) (getKey.charAt(temp % key) ^ input.charAt(temp)));
                    }
                    // Steps past the key. The pos++ below then skips the 'S' marker, so the next
                    // record starts right after it.
                    pos += 1 + key;
                    break;
                default:
                    break;
            }

            pos++;

        }

        // getBytes uses the platform default charset. Base64.DEFAULT wraps lines and ends the
        // output with a newline.
        String out = Base64.encodeToString(input.toString().getBytes(), Base64.DEFAULT);
        out = (out).replaceAll("", "");
        return out;
    }

    /**
     * Returns the text from start up to, but not including, the first 'S' after it.
     */
    private static String readUntilMarker(int start, String str) {
        String strPortion = str.substring(start, str.length());
        int posEncrypt = strPortion.indexOf('S');
        return strPortion.substring(0, posEncrypt);
    }

    /**
     * Appends the inclusive slice between from and to, both reduced modulo the string length and
     * swapped if from is larger. Example with length 10, from 12 and to 5: from becomes 2, so
     * characters 2 to 5 are appended and point grows by 4.
     */
    private static int appendChars(StringBuilder input, String getString, int point, int from, int to) {
        int length = getString.length();
        to = to % length;
        from = from % length;
        int s, e;
        if (from > to) {
            s = to % length;
            e = from;
        } else {
            s = from;
            e = to;
        }
        if (e < length) {
            int len = e - s + 1;
            String str = getString.substring(s, s + len);
            input.append(str);
            point += len;
        }
        return point;
    }
}
