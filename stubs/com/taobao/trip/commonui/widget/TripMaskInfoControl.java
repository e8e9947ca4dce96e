/*
 * Stand-in for the shared UI library's TripMaskInfoControl: an overlay over the page, a dimmed
 * background with a card of a title and a text or any content view. showMaskInfo(true) shows it
 * (and then tells the OnMaskShowOkListener), showMaskInfo(false) or a tap outside the card hides it.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TripMaskInfoControl extends FrameLayout {

    public interface OnMaskShowOkListener {
        void onShowOk();
    }

    private final TextView title;
    private final FrameLayout body;
    private OnMaskShowOkListener showOkListener;

    public TripMaskInfoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#99000000"));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskInfo(false);
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        card.setClickable(true);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = pad * 2;
        addView(card, lp);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        card.addView(title);
        body = new FrameLayout(context);
        card.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setContent(String text) {
        ScrollView scroll = new ScrollView(getContext());
        TextView content = new TextView(getContext());
        content.setText(text);
        content.setTextColor(Color.parseColor("#666666"));
        scroll.addView(content);
        setContent(scroll);
    }

    public void setContent(View view) {
        body.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        body.addView(view);
    }

    public void setInfo(String titleText, String contentText) {
        setTitle(titleText);
        setContent(contentText);
    }

    public void setOnMaskShowOkListener(OnMaskShowOkListener listener) {
        showOkListener = listener;
    }

    public void showMaskInfo(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            bringToFront();
            post(new Runnable() {
                @Override
                public void run() {
                    if (showOkListener != null && getVisibility() == VISIBLE) {
                        showOkListener.onShowOk();
                    }
                }
            });
        }
    }
}
