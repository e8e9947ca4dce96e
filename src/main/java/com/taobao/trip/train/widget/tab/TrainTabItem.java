/*
 * A view whose only work is to capture the text, icon and custom layout id declared on it in XML,
 * keeping them in final fields.
 */
package com.taobao.trip.train.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.train.R;

public class TrainTabItem extends View {
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public TrainTabItem(Context context) {
        this(context, null);
    }

    public TrainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs from the one-argument constructor, each lookup returns its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        mText = a.getText(R.styleable.TabItem_android_text);
        mIcon = a.getDrawable(R.styleable.TabItem_android_icon);
        // A value of 0 means no layout was given.
        mCustomLayout = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Recycled only after all three reads.
        a.recycle();
    }
}
