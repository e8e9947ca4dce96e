/*
 * Stand-in for the host app's ClsSecurity: input checks of the address form.
 */
package com.taobao.trip.common.util;

public class ClsSecurity {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    /** A postal code: 6 digits. */
    public static boolean checkPost(String post) {
        return post != null && post.trim().matches("\\d{6}");
    }
}
