/*
 * Stand-in for the shared UI library's NavgationbarView, a page's title bar: a back item at the left,
 * a title (with subtitle) or any view in the middle, a third and a right item at the right, each of
 * which shows and calls its click listener; an optional status-bar gap on top and a divider below.
 * The background is the theme colour, white, or transparent (fading in with the scroll offset).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.zenvelix.commonui.navbar.components.title.ZenvelixTitleComponent;
import com.zenvelix.commonui.widget.ZenvelixImageView;

public class NavgationbarView extends LinearLayout {

    public enum BackgroundType {
        WHITE
    }

    private static final int THEME_COLOR = Color.parseColor("#FFE033");
    private static final int NAV_HEIGHT_DP = 48;

    private final View statusBarGap;
    private final FrameLayout leftSlot;
    private final FrameLayout middleSlot;
    private final FrameLayout thirdSlot;
    private final FrameLayout rightSlot;
    private final View divider;
    private final ZenvelixTitleComponent titleComponent;
    private OnClickListener rightListener;
    private OnClickListener thirdListener;
    private int backgroundColor = THEME_COLOR;
    private boolean transparent;
    private float rangeOffset;

    public NavgationbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusBarGap = new View(context);
        statusBarGap.setVisibility(GONE);
        addView(statusBarGap, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context)));
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getNavContentHeight()));
        leftSlot = slot(content, 0);
        middleSlot = slot(content, 1);
        thirdSlot = slot(content, 0);
        rightSlot = slot(content, 0);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#1A000000"));
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleComponent = new ZenvelixTitleComponent(context);
        middleSlot.addView(titleComponent, centered());
        applyBackground();
    }

    private FrameLayout slot(LinearLayout parent, int weight) {
        FrameLayout slot = new FrameLayout(getContext());
        parent.addView(slot, new LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return slot;
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }

    private static void put(FrameLayout slot, View view) {
        slot.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view, centered());
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavContentHeight() {
        return (int) (NAV_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public void setShowNavigationView() {
        setVisibility(VISIBLE);
    }

    public void setStatusBarEnable(boolean enable) {
        statusBarGap.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setIsShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackgroundType(BackgroundType type) {
        backgroundColor = Color.WHITE;
        applyBackground();
    }

    public void disableTheme() {
        backgroundColor = Color.WHITE;
        applyBackground();
    }

    public void enableTransparent(boolean enable) {
        transparent = enable;
        applyBackground();
    }

    public void enableTransparentBlack(boolean enable) {
        enableTransparent(enable);
    }

    /** While transparent: 0 leaves the bar clear, 1 shows its background (and title) in full. */
    public void setTitleBarRangeOffset(float offset) {
        rangeOffset = Math.max(0f, Math.min(1f, offset));
        applyBackground();
    }

    private void applyBackground() {
        int alpha = transparent ? (int) (rangeOffset * 255) : 255;
        setBackgroundColor(Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor),
                Color.blue(backgroundColor)));
        titleComponent.setAlpha(!transparent || titleComponent.isLayoutAlwaysShow() ? 1f : rangeOffset);
    }

    public void showLeftBack(OnClickListener listener) {
        ZenvelixTextComponent back = new ZenvelixTextComponent(getContext());
        back.setText("返回");
        back.setOnClickListener(listener);
        setLeftComponent(back);
    }

    public void setLeftItemClickListener(OnClickListener listener) {
        if (leftSlot.getChildCount() == 0) {
            showLeftBack(listener);
        } else {
            leftSlot.getChildAt(0).setOnClickListener(listener);
        }
    }

    public void setLeftComponent(View component) {
        put(leftSlot, component);
    }

    public void setTitle(String title) {
        setTitleComponent().setTitleText(title);
    }

    public void setSubTitle(String subTitle) {
        setTitleComponent().setSubTitleText(subTitle);
    }

    /** Puts the bar's own title component back in the middle and returns it. */
    public ZenvelixTitleComponent setTitleComponent() {
        if (titleComponent.getParent() != middleSlot) {
            put(middleSlot, titleComponent);
        }
        return titleComponent;
    }

    public void setMiddleItem(View view) {
        put(middleSlot, view);
    }

    /** Shows the given title component in the middle (no animation here). */
    public void switchMiddleComponent(ZenvelixTitleComponent component, boolean animate, boolean up) {
        put(middleSlot, component);
    }

    public void setRightItem(String text) {
        ZenvelixTextComponent item = new ZenvelixTextComponent(getContext());
        item.setText(text);
        setRightItem(item);
    }

    public void setRightItem(View view) {
        setRightComponent(view);
    }

    public void setRightIconFont(String icon) {
        ZenvelixIconFontComponent item = new ZenvelixIconFontComponent(getContext());
        item.setText(icon);
        setRightComponent(item);
    }

    public void setRightImageItem(String url) {
        ZenvelixImageView image = new ZenvelixImageView(getContext());
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        image.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        image.setImageUrl(url);
        setRightComponent(image);
    }

    public void setRightComponent(View component) {
        put(rightSlot, component);
        if (component != null && rightListener != null) {
            component.setOnClickListener(rightListener);
        }
    }

    public View getRightItem() {
        return rightSlot.getChildCount() > 0 ? rightSlot.getChildAt(0) : null;
    }

    public void setRightItemClickListener(OnClickListener listener) {
        rightListener = listener;
        if (getRightItem() != null) {
            getRightItem().setOnClickListener(listener);
        }
    }

    public void setRightChildItemClickListener(OnClickListener listener) {
        setRightItemClickListener(listener);
    }

    public void setThirdComponent(View component) {
        put(thirdSlot, component);
        if (component != null && thirdListener != null) {
            component.setOnClickListener(thirdListener);
        }
    }

    public void setThirdIconFont(String icon) {
        ZenvelixIconFontComponent item = new ZenvelixIconFontComponent(getContext());
        item.setText(icon);
        setThirdComponent(item);
    }

    public void setThirdItemClickListener(OnClickListener listener) {
        thirdListener = listener;
        if (thirdSlot.getChildCount() > 0) {
            thirdSlot.getChildAt(0).setOnClickListener(listener);
        }
    }
}
