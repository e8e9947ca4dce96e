/*
 * Keeps a set of marked keys in a private SharedPreferences file. Callers reach it through one
 * lazily created shared instance, record that a key was seen, and test for that key later.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class OrderStatusPreferences {

    private static OrderStatusPreferences instance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private OrderStatusPreferences(Context context) {
        preferences = context.getSharedPreferences("train_order_status_sp_key", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static OrderStatusPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new OrderStatusPreferences(context);
        }

        return instance;
    }

    public void markKey(String key) {
        editor.putBoolean(key, true).commit();
    }

    /**
     * A null or empty key counts as recorded, and so does any stored key whatever its value.
     */
    public boolean hasRecorded(String key) {
        if (TextUtils.isEmpty(key) || preferences.contains(key)) {
            return true;
        }

        return false;
    }
}
