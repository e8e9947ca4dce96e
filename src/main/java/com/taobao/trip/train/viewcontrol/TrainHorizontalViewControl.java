/*
 * Horizontal row of two text views, left and right, inflated from train_horizontal_view into this
 * LinearLayout. Each setter sets a TextView's padding, text, colour and size; the overloads differ
 * in which of these they set.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class TrainHorizontalViewControl extends LinearLayout {

    private TextView leftText;
    private TextView rightText;

    public TrainHorizontalViewControl(Context context) {
        this(context, null);
    }

    public TrainHorizontalViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children exist before any setter can be called.
     */
    public TrainHorizontalViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding values are in pixels: 9 px on top, none elsewhere.
        setPadding(0,9,0,0);
        // Inflating with this as root attaches the children directly, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.train_horizontal_view, this);
        leftText = (TextView) findViewById(R.id.train_left_content);
        rightText = (TextView) findViewById(R.id.train_right_content);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftContent(int pad, int textSize, int textColor, String str) {
        // Only the top padding is set, and the others are cleared; setTextSize with a plain number
        // uses scaled pixels.
        leftText.setPadding(0, pad, 0, 0);
        leftText.setText(str);
        leftText.setTextColor(textColor);
        leftText.setTextSize(textSize);
    }

    /**
     * 设置右侧文字
     */
    public void setRightContent(int pad, int textSize, int textColor, String str) {
        rightText.setPadding(0, pad, 0, 0);
        rightText.setText(str);
        rightText.setTextColor(textColor);
        rightText.setTextSize(textSize);
    }

    public void setRightContent(int leftPad, int rightPad, int textSize, int textColor, String str) {
        // leftPad becomes the top padding and rightPad the bottom padding.
        rightText.setPadding(0, leftPad, 0, rightPad);
        rightText.setText(str);
        rightText.setTextColor(textColor);
        rightText.setTextSize(textSize);
    }

    /**
     * 设置右侧文字
     */
    public void setRightContent(int pad, int textSize, SpannableString spannableString) {
        // No text colour is set here, so the view keeps its current colour apart from what the
        // spans change.
        rightText.setPadding(0, pad, 0, 0);
        rightText.setText(spannableString);
        rightText.setTextSize(textSize);
    }

    /**
     * 设置右侧文字
     */
    public void setRightContent(int pad, int textSize, SpannableStringBuilder spannableString) {
        rightText.setPadding(0, pad, 0, 0);
        rightText.setText(spannableString);
        rightText.setTextSize(textSize);
    }

    /**
     * 设置右侧文字
     */
    public void setRightContent(int pad, SpannableString spannableString) {
        // Text size and colour both stay as they were.
        rightText.setPadding(0, pad, 0, 0);
        rightText.setText(spannableString);
    }

    /**
     * 设置左侧文字和带图标文字
     */
    public void setLeftCompoundDrawable(int leftPad, int pad, int textSize, int textColor, String str, Drawable rightDrawable) {
        // leftPad is the top padding and pad the bottom padding; the drawable sits to the right of
        // the text with a 12 px gap.
        leftText.setPadding(0, leftPad, 0, pad);
        leftText.setText(str);
        leftText.setTextColor(textColor);
        leftText.setTextSize(textSize);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        leftText.setCompoundDrawablePadding(12);
    }

    /***
     * 设置左侧文字监听事件
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        // The listener is on the left text only, not the whole row.
        leftText.setOnClickListener(listener);
    }


}
