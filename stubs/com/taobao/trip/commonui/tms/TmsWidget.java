/*
 * Stand-in for the shared UI library's TmsWidget: a frame that draws content from a content-management
 * (TMS) entry; drawContent(data) clears what it showed and a subclass draws the entry and answers
 * whether it shows anything. The host, which hands the entries in and calls the OnTMSListener, isn't
 * here.
 */
package com.taobao.trip.commonui.tms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class TmsWidget extends FrameLayout {

    public interface OnTMSListener {
    }

    protected Context mContext;

    public TmsWidget(Context context) {
        this(context, null);
    }

    public TmsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TmsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setOnTMSListener(OnTMSListener l) {
    }

    /** Shows the entry; a subclass draws it and answers whether anything is shown. */
    public boolean drawContent(JSONObject data) {
        removeAllViews();
        return false;
    }

    public void destroy() {
        removeAllViews();
    }
}
