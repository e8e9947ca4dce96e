/*
 * Inflates train_list_title into the view once, either through build for code-created views or
 * through onFinishInflate. An OnViewChangedNotifier then calls onViewChanged, which fills the
 * parent's mTitleText and mSubTitleText.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.train.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainListTitleView_ extends TrainListTitleView implements HasViews, OnViewChangedListener {

    /**
     * The layout is added only once, even if onFinishInflate runs again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public TrainListTitleView_(Context context) {
        super(context);
        initViewChangedNotifier();
    }

    /**
     * A view created in code is never inflated from XML, so the system would not call
     * onFinishInflate; build calls it directly.
     */
    public static TrainListTitleView build(Context context) {
        TrainListTitleView_ view = new TrainListTitleView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The views are inflated and bound before super.onFinishInflate runs, so the parent's code
        // there already sees the title fields set.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.train_list_title, this);
            viewChangedNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initViewChangedNotifier() {
        // The current notifier is global. Swapping in this view's own notifier makes the
        // registration target it, and restoring the previous one leaves other views unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups go through internalFindViewById, which here is a plain findViewById on this
        // view.
        mTitleText = (TextView) hasViews.internalFindViewById(R.id.train_text_title);
        mSubTitleText = (TextView) hasViews.internalFindViewById(R.id.train_text_sub_title);
    }
}
