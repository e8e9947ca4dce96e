/*
 * Stand-in for the host's UIHelper: a page's toasts, progress dialog and alert dialogs, as plain
 * Android Toast, ProgressDialog and AlertDialog. The first button of an alert is its positive one.
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class UIHelper {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public UIHelper(Activity activity) {
        mActivity = activity;
    }

    private boolean canShow() {
        return mActivity != null && !mActivity.isFinishing();
    }

    public void toast(String msg, int time) {
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, time).show();
        }
    }

    /** A toast on this activity. */
    public static void toast(Activity activity, String msg, int time) {
        new UIHelper(activity).toast(msg, time);
    }

    /** A toast with a title line (id: the kind of toast, 0 success, else failure). */
    public void toast(int id, String title, String msg, int time) {
        toast(TextUtils.isEmpty(msg) ? title : TextUtils.isEmpty(title) ? msg : title + "\n" + msg, time);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true, null, true);
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                   boolean showProgressBar) {
        if (!canShow()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public AlertDialog alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                             String negative, DialogInterface.OnClickListener negativeListener) {
        return show(title, msg, positive, positiveListener, null, null, negative, negativeListener, true);
    }

    public AlertDialog alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                             String negative, DialogInterface.OnClickListener negativeListener, Boolean isSubLine) {
        return alert(title, msg, positive, positiveListener, negative, negativeListener);
    }

    public AlertDialog alert(String title, String msg, String intro, String positive,
                             DialogInterface.OnClickListener positiveListener, String negative,
                             DialogInterface.OnClickListener negativeListener, Boolean isSubLine) {
        String text = TextUtils.isEmpty(intro) ? msg : TextUtils.isEmpty(msg) ? intro : msg + "\n" + intro;
        return alert(title, text, positive, positiveListener, negative, negativeListener);
    }

    /** The one dialog builder: title, message, up to three buttons (each shown when it has a text). */
    AlertDialog show(String title, CharSequence msg, String positive, DialogInterface.OnClickListener positiveListener,
                     String middle, DialogInterface.OnClickListener middleListener, String negative,
                     DialogInterface.OnClickListener negativeListener, Boolean cancelable) {
        if (!canShow()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(middle)) {
            builder.setNeutralButton(middle, middleListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.setCancelable(cancelable == null || cancelable);
        return builder.show();
    }

    public AlertDialog alertCustomDialog(String title, String msg, String positiveBtn, View.OnClickListener positiveBtnListener,
                                         String negativeBtn, View.OnClickListener negativeBtnListener) {
        return show(title, msg, positiveBtn, click(positiveBtnListener), null, null, negativeBtn,
                click(negativeBtnListener), true);
    }

    public AlertDialog alertCustomDialog(String title, String msg, String positiveBtn, View.OnClickListener positiveBtnListener,
                                         String negativeBtn, View.OnClickListener negativeBtnListener, Boolean isBottomPadding) {
        return alertCustomDialog(title, msg, positiveBtn, positiveBtnListener, negativeBtn, negativeBtnListener);
    }

    public AlertDialog alertCustomDialog(String title, String msg, SpannableString msgColor, String positiveBtn,
                                         String negativeBtn, View.OnClickListener positiveBtnListener, String neutralBtn,
                                         View.OnClickListener neutralBtnListener, Boolean isBottomPadding) {
        return show(title, msgColor != null ? msgColor : msg, positiveBtn, click(positiveBtnListener), neutralBtn,
                click(neutralBtnListener), negativeBtn, null, true);
    }

    /** A dialog button's click as a view click on that button. */
    static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null);
            }
        };
    }
}
