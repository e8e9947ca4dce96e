/*
 * Stand-in for the shared UI library's ZenvelixTitleComponent: the middle of a NavgationbarView, a
 * title over an optional subtitle.
 */
package com.zenvelix.commonui.navbar.components.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZenvelixTitleComponent extends LinearLayout {

    private final TextView title;
    private final TextView subTitle;
    private boolean alwaysShow;

    public ZenvelixTitleComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title);
        subTitle = new TextView(context);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subTitle.setTextColor(Color.parseColor("#666666"));
        subTitle.setSingleLine(true);
        subTitle.setVisibility(GONE);
        addView(subTitle);
    }

    public ZenvelixTitleComponent setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public ZenvelixTitleComponent setSubTitleText(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    /** Keeps the title shown while the bar is transparent (the bar hides it otherwise). */
    public ZenvelixTitleComponent setLayoutAlwaysShow(boolean show) {
        alwaysShow = show;
        return this;
    }

    public boolean isLayoutAlwaysShow() {
        return alwaysShow;
    }
}
