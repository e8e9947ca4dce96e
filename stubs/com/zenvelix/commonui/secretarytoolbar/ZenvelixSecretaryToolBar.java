/*
 * Stand-in for the shared UI library's ZenvelixSecretaryToolBar, an order page's service bar: a
 * secretary button, a common button (its text over a second line, the view with id commontext) and
 * any more buttons; each click goes to the OnSecretaryClickListener.
 */
package com.zenvelix.commonui.secretarytoolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

import java.util.List;

public class ZenvelixSecretaryToolBar extends LinearLayout {

    public interface OnSecretaryClickListener {
        void onScreataryBtnClick(View v);

        void onMoreBtnClick(View v, int index);

        void onCommonBtnClick(View v);
    }

    private final LinearLayout commonButton;
    private final TextView commonTitle;
    private final LinearLayout moreButtons;
    private OnSecretaryClickListener listener;

    public ZenvelixSecretaryToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        TextView secretary = new TextView(context);
        secretary.setText("客服");
        secretary.setPadding(0, 0, pad, 0);
        secretary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScreataryBtnClick(v);
                }
            }
        });
        addView(secretary);

        commonButton = new LinearLayout(context);
        commonButton.setOrientation(VERTICAL);
        commonTitle = new TextView(context);
        commonTitle.setTextColor(Color.parseColor("#333333"));
        commonButton.addView(commonTitle);
        TextView commonText = new TextView(context);
        commonText.setId(R.id.commontext);
        commonText.setTextColor(Color.parseColor("#999999"));
        commonButton.addView(commonText);
        commonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommonBtnClick(v);
                }
            }
        });
        addView(commonButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        moreButtons = new LinearLayout(context);
        addView(moreButtons);
    }

    /** The common button's text, and the texts of the more buttons (none when null). */
    public void setCommonDataList(String commonText, List<String> moreTexts, List<String> moreIcons) {
        commonTitle.setText(commonText);
        commonButton.setVisibility(commonText == null ? GONE : VISIBLE);
        moreButtons.removeAllViews();
        if (moreTexts == null) {
            return;
        }
        for (int i = 0; i < moreTexts.size(); i++) {
            TextView more = new TextView(getContext());
            more.setText(moreTexts.get(i));
            final int index = i;
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreBtnClick(v, index);
                    }
                }
            });
            moreButtons.addView(more);
        }
    }

    public void setOnSecretayClickListener(OnSecretaryClickListener l) {
        listener = l;
    }
}
