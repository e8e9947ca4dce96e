/*
 * Shows one text row inside a clickable container, with an optional arrow and top and bottom
 * dividers. Children are bound in onFinishInflate, so the view is meant for XML inflation. The
 * content, arrow and container helpers do nothing while their views are missing, but the two
 * divider setters call their views directly. Attaching a click listener also shows the arrow, and
 * setYellow2White restyles the row in place.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.TextViewUtils;

public class YellowItemView extends LinearLayout {
    private TextView contentView;
    private ImageView arrowView;
    private View topDivider;
    private View bottomDivider;
    private View container;

    /**
     * Only the XML-inflation constructor exists, which matches the binding in onFinishInflate.
     */
    public YellowItemView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.yellow_item_content);
        arrowView = (ImageView) findViewById(R.id.yellow_item_arrow);
        topDivider = findViewById(R.id.yellow_item_top_divider);
        bottomDivider = findViewById(R.id.yellow_item_bottom_divider);
        container = findViewById(R.id.yellow_item_container);
    }

    public void setContent(@NonNull String content) {
        if (contentView != null) {
            TextViewUtils.setTextWithDefault(contentView, content, "");
        }
    }

    public void setArrowVisibility(boolean visible) {
        if (arrowView != null) {
            arrowView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTopLineVisibility(boolean visible) {
        topDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisibility(boolean visible) {
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides or shows the passed view, not this one, based on the text; the content text changes
     * only when the text is non-empty. Returns true only when the text was set. It returns false
     * when the text is empty, and also when either view is null, in which case nothing changes.
     */
    public boolean setText(String text, View view) {
        boolean result = false;
        if (view != null && contentView != null) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                contentView.setText(text);
                result = true;
            }
        }
        return result;
    }

    /**
     * Does nothing until inflation binds the container. Passing null also removes any listener set
     * earlier.
     */
    public void setClickListener(OnSingleClickListener listener) {
        if (container != null) {
            container.setOnClickListener(listener);
            if (listener == null) {//不设置点击事件，将箭头隐藏掉。
                setArrowVisibility(false);
            } else {
                setArrowVisibility(true);
            }
        }
    }

    /**
     * The text only decides whether to attach the listener; it is never shown.
     */
    public void setClickListener(String text, OnSingleClickListener listener) {
        if (container != null) {
            if (TextUtils.isEmpty(text) || listener == null) {
                //不设置点击事件，将箭头隐藏掉。
                setArrowVisibility(false);
            } else {
                container.setOnClickListener(listener);
                setArrowVisibility(true);
            }
        }
    }

    /**
     * Each change applies only to the views that were bound. No method here restores the earlier
     * style.
     */
    public void setYellow2White() {
        if (container != null) {
            container.setBackgroundColor(Color.parseColor("#FFFDF5"));
        }
        if (contentView != null) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            contentView.setTextColor(Color.parseColor("#666666"));
        }
        if (bottomDivider != null) {
            bottomDivider.setBackgroundColor(Color.parseColor("#F1F1F1"));
        }
        if (topDivider != null) {
            topDivider.setVisibility(GONE);
        }
    }
}
