/*
 * Stand-in for the host app's common Utils: screen units, keyboard, network type, app version,
 * money and certificate number display.
 */
package com.taobao.trip.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + (dp < 0 ? -0.5f : 0.5f));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static String GetAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "WF" on Wi-Fi, "2G", "3G" or "4G" on a mobile network, "NONE" without a connection. */
    public static String getWifiOr2gOr3G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WF";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                return "3G";
        }
    }

    public static boolean isWifi(Context context) {
        return "WF".equals(getWifiOr2gOr3G(context));
    }

    /** An amount in cents as "¥" and yuan, e.g. "1250" gives "¥12.5". */
    public static String changeStringToMoney(String cents) {
        try {
            return "¥" + new BigDecimal(cents.trim()).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "¥" + (cents == null ? "" : cents);
        }
    }

    /** Days from start to end, both read with the format; 0 when either does not parse. */
    public static int getDaysBetween(String start, String end, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
            return (int) Math.round(diff / (24 * 3600 * 1000.0));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Keeps the first 3 and the last 4 characters, the others become '*'. */
    public static String hideCertificateNoToAstrick(String certNo) {
        if (certNo == null || certNo.length() <= 7) {
            return certNo;
        }
        StringBuilder sb = new StringBuilder(certNo.substring(0, 3));
        for (int i = 3; i < certNo.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(certNo.substring(certNo.length() - 4)).toString();
    }
}
