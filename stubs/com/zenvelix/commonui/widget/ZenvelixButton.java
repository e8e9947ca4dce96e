/*
 * Stand-in for the shared UI library's ZenvelixButton: a text button whose colours and height come
 * from a style and a height (96, 72 or 64 design pixels, at half that in dp).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ZenvelixButton extends TextView {

    public enum EZenvelixBtnStyle {
        EZenvelixBtnSolidStrong("#FFE033", "#333333"),
        EZenvelixBtnSolidImportant("#FF5500", "#FFFFFF"),
        EZenvelixBtnBottomRed("#FF5000", "#FFFFFF"),
        EZenvelixBtnBottomYellow("#FFC900", "#333333");

        final int background;
        final int text;

        EZenvelixBtnStyle(String background, String text) {
            this.background = Color.parseColor(background);
            this.text = Color.parseColor(text);
        }
    }

    public enum EZenvelixBtnHeight {
        EZenvelixBtnHeight96(96), EZenvelixBtnHeight72(72), EZenvelixBtnHeight64(64);

        final int designPx;

        EZenvelixBtnHeight(int designPx) {
            this.designPx = designPx;
        }
    }

    public ZenvelixButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setZenvelixStyle(EZenvelixBtnStyle.EZenvelixBtnSolidStrong, EZenvelixBtnHeight.EZenvelixBtnHeight96);
    }

    public void setZenvelixStyle(EZenvelixBtnStyle style, EZenvelixBtnHeight height) {
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (height.designPx / 2f * density);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(style.background);
        bg.setCornerRadius(px / 2f);
        setBackground(bg);
        setTextColor(style.text);
        setMinHeight(px);
    }
}
