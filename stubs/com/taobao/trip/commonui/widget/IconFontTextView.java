/*
 * Stand-in for the shared UI library's IconFontTextView: a TextView that shows the icon glyphs its
 * text names (the library's icon font is not had, so the text shows in the default font).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
