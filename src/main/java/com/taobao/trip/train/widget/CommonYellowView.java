/*
 * Shows a single yellow notice strip whose views are bound by AndroidAnnotations from the
 * train_common_yellow_view layout. The text setters hide the whole container when the text is
 * empty. Otherwise they set the text and either attach the click listener or hide the arrow. Other
 * methods toggle the bottom gap and line, change colors, and expose the top and bottom dividers.
 * Several methods check the injected views for null and return early, because those fields stay
 * null until injection has run.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "train_common_yellow_view")
public class CommonYellowView extends RelativeLayout {

    /**
     * Only this exact value for the position argument centres the text; any other value, including
     * null, leaves the gravity as it was.
     */
    public static final String TEXT_IN_CENTER = "text_in_center";

    public CommonYellowView(Context context) {
        super(context);
    }

    public CommonYellowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById(resName = "yellow_view_arrow")
    ImageView yellowViewArrow;
    @ViewById(resName = "yellow_item_content")
    TextView yellowItemContent;
    @ViewById(resName = "yellow_view_bottom_gap")
    View yellowViewBottomGap;
    @ViewById(resName = "yellow_gap_bottom_line")
    View yellowGapBottomLine;
    @ViewById(resName = "yellow_view_container")
    LinearLayout yellowViewContainer;

    @ViewById(resName = "v_top_divider")
    View topDivider;

    @ViewById(resName = "v_bottom_divider")
    View bottomDivider;

    /**
     * Unlike the three-argument overload, this one does not check the injected views for null, so
     * it relies on injection having run.
     */
    public void setYellowText(String position, String text, String clickText, OnSingleClickListener listener) {
        if (TEXT_IN_CENTER.equals(position)) {
            yellowItemContent.setGravity(Gravity.CENTER);
        }

        if (TextUtils.isEmpty(text)) {
            yellowViewContainer.setVisibility(GONE);
        } else {

            yellowItemContent.setText(text);

            // clickText works only as a switch here, and its content is never displayed. For
            // example, text "A" with an empty clickText and a listener still hides the arrow and
            // attaches no listener.
            if (TextUtils.isEmpty(clickText) || listener == null) {
                yellowViewArrow.setVisibility(GONE);
            } else {
                yellowViewContainer.setOnClickListener(listener);
            }

            yellowViewContainer.setVisibility(VISIBLE);

        }
    }

    public void setYellowText(String text, String clickText, OnSingleClickListener listener) {

        // Returns without effect when the views are not yet injected, so the call does not throw.
        if (yellowViewContainer == null || yellowViewArrow == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            yellowViewContainer.setVisibility(GONE);
        } else {

            yellowItemContent.setText(text);

            if (TextUtils.isEmpty(clickText) || listener == null) {
                yellowViewArrow.setVisibility(GONE);
            } else {
                yellowViewContainer.setOnClickListener(listener);
            }

            yellowViewContainer.setVisibility(VISIBLE);

        }
    }

    public void hide() {
        if (yellowViewContainer != null) {
            yellowViewContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides both the gap and its line, while hideBottomLine below hides only the line.
     */
    public void hideBottomDivider() {
        if (yellowViewBottomGap == null || yellowGapBottomLine == null) {
            return;
        }

        yellowGapBottomLine.setVisibility(GONE);
        yellowViewBottomGap.setVisibility(GONE);

    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Replaces the background and text colors and hides both dividers; the divider getters return
     * null before injection.
     */
    public void setNewStyle() {
        setBackGroundColor(Color.parseColor("#FFFAE7"));
        setYellowTextColor(Color.parseColor("#C1874D"));
        getBottomDivider().setVisibility(GONE);
        getTopDivider().setVisibility(GONE);
    }

    public void setYellowTextColor(int textColor) {
        yellowItemContent.setTextColor(textColor);
    }

    public void showBottomDivider() {
        if (yellowViewBottomGap == null || yellowGapBottomLine == null) {
            return;
        }

        yellowViewBottomGap.setVisibility(VISIBLE);
        yellowGapBottomLine.setVisibility(VISIBLE);
    }

    public void hideBottomLine() {
        if (yellowGapBottomLine == null) {
            return;
        }

        yellowGapBottomLine.setVisibility(View.GONE);
    }

    public View getTopDivider() {
        return topDivider;
    }

    public View getBottomDivider() {
        return bottomDivider;
    }
}
