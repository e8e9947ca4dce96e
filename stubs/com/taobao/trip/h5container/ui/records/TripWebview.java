/*
 * Stand-in for the H5 container's TripWebview. Web pages aren't loaded here: the view shows the URL it
 * was asked to open as plain text.
 */
package com.taobao.trip.h5container.ui.records;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TripWebview extends TextView {

    public TripWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        setText(url);
    }
}
