/*
 * Stand-in for the shared business module's rating prompt: a dialog with a title and one button per
 * PraiseGuide. A tap closes it; a guide of jumpType 1 also opens the app's page in the app store
 * (market://details?id=<package>), when the device has a store.
 */
package com.taobao.trip.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.netrequest.QueryTMSResourcesNet;

import java.util.List;

public class EvaluateBoxDialog {

    public static Dialog alertEvaluateBoxDialog(final Activity activity, List<QueryTMSResourcesNet.PraiseGuide> guides, String title) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        content.addView(titleView);
        for (final QueryTMSResourcesNet.PraiseGuide guide : guides) {
            Button button = new Button(activity);
            button.setText(guide.guideInfo);
            if (guide.textColor != 0) {
                button.setTextColor(guide.textColor);
            }
            if (guide.backgroundColor != 0) {
                button.setBackgroundColor(guide.backgroundColor);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (guide.jumpType == 1) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // no app store on this device
                        }
                    }
                }
            });
            content.addView(button);
        }
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
