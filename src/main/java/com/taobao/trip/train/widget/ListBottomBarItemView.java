/*
 * A bottom-bar button made of an icon-font glyph, a title and a red-dot badge. Its children are
 * inflated and looked up in onFinishInflate, so until that has run, as after inflation from XML,
 * the view fields are null and the setters cannot be used.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;

public class ListBottomBarItemView extends LinearLayout {

    private IconFontTextView iconView;
    private TextView titleView;
    private View redNode;

    public ListBottomBarItemView(Context context) {
        super(context);
    }

    public ListBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.train_list_transit_bottom_bar_item, this);
        initViews();
    }

    private void initViews() {
        iconView = (IconFontTextView) findViewById(R.id.list_bottom_bar_icon);
        titleView = (TextView) findViewById(R.id.list_bottom_bar_txt);
        redNode = findViewById(R.id.list_bottom_bar_icon_red_node);
    }

    /*
     * 显示或隐藏图标上的红点
     */
    public void showRedNode(boolean isShow) {
        // Hiding uses INVISIBLE rather than GONE, so the badge keeps its space and the icon and
        // title do not shift.
        redNode.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public boolean isShowRedNode() {
        return redNode.getVisibility() == VISIBLE;
    }

    /*
     * 设置按钮的标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /*
     * 设置按钮的图标
     */
    public void setIcon(@StringRes int iconCode) {
        // The string resource holds the icon-font glyph, which the icon view shows as text.
        iconView.setText(iconCode);
    }
}
