/*
 * Stand-in for the marketing layout module's coupon card view: the coupon's title and recommendation,
 * and a close mark that reports the coupon's award id to the click listener.
 */
package com.taobao.trip.businesslayout.specialmarketing;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartMarketingSuperView extends LinearLayout {

    private final TextView text;
    private final TextView close;
    private String awardId;
    private ISmartMarketingClickListener clickListener;

    public SmartMarketingSuperView(Context context) {
        super(context);
        text = new TextView(context);
        close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClosed(awardId);
                }
            }
        });
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
    }

    void show(String awardId, String title, String recommendation) {
        this.awardId = awardId;
        text.setText(recommendation == null ? title : title + "\n" + recommendation);
    }

    public SmartMarketingSuperView setTopMargin(int topMargin, int colorRes) {
        setPadding(getPaddingLeft(), topMargin, getPaddingRight(), getPaddingBottom());
        setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    public SmartMarketingSuperView setSmpAB(String spmAB) {
        return this;
    }

    public void setClickListener(ISmartMarketingClickListener listener) {
        this.clickListener = listener;
    }
}
