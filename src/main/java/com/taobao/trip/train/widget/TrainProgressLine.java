/*
 * Builds one centered, vertical step of a progress line. The constructors inflate a layout holding
 * a name, a time, an image and left and right connector lines, and setData then fills all of them
 * in one call. Empty strings fall back to a default color or image, or hide the text rows.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.R;

public class TrainProgressLine extends LinearLayout {
    private TextView actionNameView;
    private TextView actionTimeView;
    private ZenvelixImageView submitImage;
    private View leftLine;
    private View rightLine;
    /**
     * Kept so setData can load the local fallback drawable.
     */
    private Context context;

    public TrainProgressLine(Context context) {
        this(context, null);
    }

    public TrainProgressLine(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TrainProgressLine(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, not dp.
        this.setPadding(0, 5, 0, 5);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view attaches the layout's views as its children, so the lookups
        // below search them.
        inflater.inflate(R.layout.train_progress_line_view, this);
        actionNameView = (TextView) findViewById(R.id.action_name);
        actionTimeView = (TextView) findViewById(R.id.action_time);
        submitImage = (ZenvelixImageView) findViewById(R.id.image_submit);
        leftLine = findViewById(R.id.action_line_left);
        rightLine = findViewById(R.id.action_line_right);
    }

    public void setData(boolean isLeftLineShow, boolean isRightLineShow, String
            actionNameColor, String actionName, String actionTime, String imageUrl, String
                                leftLineColor, String rightLineColor
    ) {
        if (isLeftLineShow) {
            leftLine.setVisibility(INVISIBLE);
        } else {
            leftLine.setVisibility(VISIBLE);
        }
        if (isRightLineShow) {
            rightLine.setVisibility(INVISIBLE);
        } else {
            rightLine.setVisibility(VISIBLE);
        }
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse.
        // An empty or null color uses the shared color resource instead.
        if (!TextUtils.isEmpty(leftLineColor)) {
            leftLine.setBackgroundColor(Color.parseColor(leftLineColor));
        } else {
            leftLine.setBackgroundColor(getResources().getColor(R.color.train_color_CCCCCC));
        }
        if (!TextUtils.isEmpty(rightLineColor)) {
            rightLine.setBackgroundColor(Color.parseColor(rightLineColor));
        } else {
            rightLine.setBackgroundColor(getResources().getColor(R.color.train_color_CCCCCC));
        }

        // With no URL the image shows a local fallback drawable instead.
        if (!TextUtils.isEmpty(imageUrl)) {
            submitImage.setImageUrl(imageUrl);
            submitImage.setVisibility(VISIBLE);
        } else {
            submitImage.setImageDrawable(context.getDrawable(R.drawable.train_refund_load_fail_icon));
        }
        // With no color given, the name keeps whatever color it had before, including one set by
        // an earlier setData call on the same view.
        if (!TextUtils.isEmpty(actionNameColor)) {
            actionNameView.setTextColor(Color.parseColor(actionNameColor));
        }
        // An empty name or time removes its row with GONE, so the row takes no space.
        if (!TextUtils.isEmpty(actionName)) {
            actionNameView.setText(actionName);
            actionNameView.setVisibility(VISIBLE);
        } else {
            actionNameView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(actionTime)) {
            actionTimeView.setText(actionTime);
            actionTimeView.setVisibility(VISIBLE);
        } else {
            actionTimeView.setVisibility(GONE);
        }
    }
}
