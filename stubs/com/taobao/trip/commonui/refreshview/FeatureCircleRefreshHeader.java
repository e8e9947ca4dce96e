/*
 * Stand-in for the shared UI library's FeatureCircleRefreshHeader: the header a RefreshViewLayout
 * shows while it refreshes, a spinner and a line of text.
 */
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FeatureCircleRefreshHeader extends LinearLayout {

    public FeatureCircleRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在刷新");
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }
}
