/*
 * A subclass of CommonCellView that performs the inflation and view binding its annotations
 * declare. Each constructor registers this view as a listener on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and notifies that notifier, which calls onViewChanged
 * to fill the injected fields before the parent's onFinishInflate runs. The build factories create
 * an instance and call onFinishInflate directly, so the view can be made in code rather than from
 * XML.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonCellView_
        extends CommonCellView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated only once, since build calls onFinishInflate directly and XML
     * inflation can call it too.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommonCellView_(Context context) {
        super(context);
        registerListener();
    }

    public CommonCellView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public static CommonCellView build(Context context) {
        CommonCellView_ instance = new CommonCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.train_common_cell_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void registerListener() {
        // replaceNotifier makes this instance's notifier the current one so the registration lands
        // on it. The previous notifier is then restored, so other views being set up are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CommonCellView build(Context context, AttributeSet attrs) {
        CommonCellView_ instance = new CommonCellView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids match the @ViewById resource names declared on the parent's fields.
        cellLabel = (TextView) hasViews.internalFindViewById(R.id.text_train_cell_label);
        cellData = (TextView) hasViews.internalFindViewById(R.id.text_train_cell_data);
        cellDataAdditionalTips = (TextView) hasViews.internalFindViewById(R.id.text_train_cell_additional_tips);
        cellTag = (TextView) hasViews.internalFindViewById(R.id.text_train_cell_tag);
        cellLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_train_main_cell);
    }
}
