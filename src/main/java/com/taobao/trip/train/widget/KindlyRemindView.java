/*
 * Shows the order's reminder lines as one styled block, or hides the block when there is nothing
 * to show. setData joins orderDetailText.kindlyReminder with newlines, turns the {{ and }} markers
 * into orange font tags and the newlines into <br>, and renders the result through Html.fromHtml.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import java.util.ArrayList;

/**
 * @ desc 温馨提示
 */

public class KindlyRemindView extends RelativeLayout {

    /**
     * Root of the inflated layout; setData toggles the visibility of this view, not of the
     * KindlyRemindView itself.
     */
    private View container;
    private TextView textView;

    public KindlyRemindView(Context context) {
        super(context);
        initView(context);
    }

    public KindlyRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KindlyRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.train_kindly_remind_view, this);
        container = view.findViewById(R.id.kindly_remind_view);
        textView = (TextView) view.findViewById(R.id.kindly_remind_tv);
    }

    /**
     * detail itself must be non-null, since only orderDetailText and its list are checked.
     */
    public void setData(HistoryTrainOrderDetail detail) {

        if (detail.orderDetailText != null) {
            ArrayList<String> kindlyReminder = detail.orderDetailText.kindlyReminder;
            if (kindlyReminder != null && kindlyReminder.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < kindlyReminder.size(); i++) {
                    sb.append(kindlyReminder.get(i));
                    if (i != kindlyReminder.size() - 1) {
                        sb.append("\n");
                    }
                }

                // For the entries "Arrive {{30 min}} early" and "Bring ID", the string becomes
                // Arrive <font color='#ff5000'>30 min</font> early<br>Bring ID.
                String str = sb.toString();
                // This branch is reached only when every entry is empty, as with a single ""
                // entry; two empty entries still leave one newline and keep the block visible.
                if (!TextUtils.isEmpty(sb.toString())) {
                    str = str.replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n","<br>");
                    textView.setText(Html.fromHtml(str));
                    container.setVisibility(VISIBLE);
                } else {
                    container.setVisibility(GONE);
                }


            } else {
                container.setVisibility(GONE);
            }
        } else {
            container.setVisibility(GONE);
        }
    }
}
