/*
 * A subclass of CommonYellowView that inflates train_common_yellow_view into itself and binds its
 * view fields. The constructors register this view on its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which leads to onViewChanged
 * filling the fields. The static build methods construct the view and call onFinishInflate at
 * once, for creation in code.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonYellowView_
        extends CommonYellowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called by build and then
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommonYellowView_(Context context) {
        super(context);
        registerListener();
    }

    @SuppressWarnings("WeakerAccess")
    public CommonYellowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    @SuppressWarnings("UnusedDeclaration")
    public static CommonYellowView build(Context context) {
        CommonYellowView_ instance = new CommonYellowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fields are bound before super.onFinishInflate runs, so the parent's code there already sees
     * them set.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.train_common_yellow_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void registerListener() {
        // Swaps in this instance's notifier only for the registration call, then puts the previous
        // one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("WeakerAccess")
    public static CommonYellowView build(Context context, AttributeSet attrs) {
        CommonYellowView_ instance = new CommonYellowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        yellowViewArrow = (ImageView) hasViews.internalFindViewById(R.id.yellow_view_arrow);
        yellowItemContent = (TextView) hasViews.internalFindViewById(R.id.yellow_item_content);
        // Without an explicit cast, the generic internalFindViewById takes the field's own type,
        // so these assignments are checked only at runtime, just like the cast ones above.
        yellowViewBottomGap= hasViews.internalFindViewById(R.id.yellow_view_bottom_gap);
        yellowGapBottomLine =  hasViews.internalFindViewById(R.id.yellow_gap_bottom_line);
        yellowViewContainer = (LinearLayout) hasViews.internalFindViewById(R.id.yellow_view_container);
        topDivider = hasViews.internalFindViewById(R.id.v_top_divider);
        bottomDivider = hasViews.internalFindViewById(R.id.v_bottom_divider);
    }
}
