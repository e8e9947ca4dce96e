/*
 * Mutable settings for a dialog: a title, a message given either as a string resource or as plain
 * text, positive and negative button resources with their click listeners, and whether touching
 * outside cancels it.
 */
package com.taobao.trip.train.ui.login.bean;

import android.content.DialogInterface;
import android.support.annotation.StringRes;

public class LotteryDlgBean {
    public String title = null;

    public @StringRes
    int msgRes = -1;
    public String msg = null;

    public @StringRes
    int positive = -1;
    public DialogInterface.OnClickListener positiveListener = null;

    public @StringRes
    int negative = -1;
    public DialogInterface.OnClickListener negativeListener = null;

    public boolean isCancelOnTouchOutSide = false;
}
