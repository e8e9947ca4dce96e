/*
 * Stand-in for the shared business module's notification-permission helper: whether the app may post
 * notifications, and a dialog that sends the user to the app's notification settings.
 */
package com.taobao.trip.commonbusiness.ui.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotifyPermissionUtils {

    public enum BizType {
        TRAIN
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static AlertDialog openNotifyDialog(final Activity activity, String title, String message, String positive,
                                               String negative, BizType bizType, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no settings page on this device
                        }
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }
}
