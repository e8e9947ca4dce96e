/*
 * Stand-in for the host app's IdcardUtils: checks a mainland resident ID card number, the 18-digit
 * one (region, birth date, check digit of GB 11643) and the older 15-digit one (region, birth date).
 */
package com.taobao.trip.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdcardUtils {

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        card = card.trim();
        return validateIdCard18(card) || validateIdCard15(card);
    }

    private static boolean validateIdCard18(String card) {
        if (card == null || !card.matches("\\d{17}[0-9xX]")) {
            return false;
        }
        if (!validRegion(card) || !validBirth(card.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    public static boolean validateIdCard15(String card) {
        return card != null && card.matches("\\d{15}") && validRegion(card)
                && validBirth("19" + card.substring(6, 12), "yyyyMMdd");
    }

    private static boolean validRegion(String card) {
        return PROVINCES.contains("," + card.substring(0, 2) + ",");
    }

    private static boolean validBirth(String text, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            Date birth = sdf.parse(text);
            return sdf.format(birth).equals(text) && birth.before(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}
