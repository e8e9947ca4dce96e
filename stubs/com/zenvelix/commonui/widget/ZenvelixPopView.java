/*
 * Stand-in for the shared UI library's ZenvelixPopView: a panel over a dimmed page, with a title, a
 * close button, the caller's content and a button at its bottom right. The close button and the
 * bottom button take the panel away; each then calls its listener.
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZenvelixPopView extends FrameLayout {

    public static class ZenvelixPopViewBuilder {
        private String title;
        private String bottomRightText;
        private OnClickListener bottomRightListener;
        private OnClickListener closeListener;
        private View content;

        public ZenvelixPopViewBuilder setTitleText(String text) {
            title = text;
            return this;
        }

        public ZenvelixPopViewBuilder setBottomRight(String text, OnClickListener listener) {
            bottomRightText = text;
            bottomRightListener = listener;
            return this;
        }

        public ZenvelixPopViewBuilder setContentView(View view) {
            content = view;
            return this;
        }

        public ZenvelixPopViewBuilder setCloseClickListener(OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        public ZenvelixPopView create(Context context) {
            return new ZenvelixPopView(context, this);
        }
    }

    ZenvelixPopView(Context context, ZenvelixPopViewBuilder builder) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        setClickable(true);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (480 * density), Gravity.BOTTOM));

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(dismissThen(builder.closeListener));
        head.addView(close);
        panel.addView(head);

        if (builder.content != null) {
            panel.addView(builder.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (builder.bottomRightText != null) {
            TextView button = new TextView(context);
            button.setText(builder.bottomRightText);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#333333"));
            button.setBackgroundColor(Color.parseColor("#FFE033"));
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setOnClickListener(dismissThen(builder.bottomRightListener));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            panel.addView(button, lp);
        }
    }

    private OnClickListener dismissThen(final OnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ZenvelixPopView.this);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
