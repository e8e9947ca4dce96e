/*
 * Subclass that inflates the seat block layout and binds its title and list views. The build
 * factories construct an instance and call onFinishInflate, so views created in code get their
 * children. The initialized_ flag keeps inflation to a single pass. init_ registers this view as a
 * listener on its own notifier, then restores the previously installed one. onViewChanged then
 * fills tvTitle and gv.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.train.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSeatsView_ extends SelectSeatsView implements
        HasViews, OnViewChangedListener {

    private boolean initialized_ = false;
    private final OnViewChangedNotifier viewChangedNotifier_ =
            new OnViewChangedNotifier();

    public SelectSeatsView_(Context context) {
        super(context);
        init_();
    }

    public SelectSeatsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calling onFinishInflate here matters because a view constructed in code is not inflated by
     * the framework, and tvTitle and gv would stay null otherwise.
     */
    public static SelectSeatsView build(Context context) {
        SelectSeatsView_ instance = new SelectSeatsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectSeatsView build(Context context, AttributeSet attrs) {
        SelectSeatsView_ instance =
                new SelectSeatsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // onFinishInflate can run both from XML inflation and from build, so the flag limits
        // inflating the layout and binding the views to the first call.
        if (!initialized_) {
            initialized_ = true;
            inflate(getContext(), R.layout.train_grab_select_seats_item_view, this);
            viewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only while this view registers as a listener, and the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the injected fields from the layout that onFinishInflate inflated.
        tvTitle =
                (TextView) hasViews.internalFindViewById(R.id.train_grab_select_seat_title);
        gv = (NestListView) hasViews.internalFindViewById(R.id.train_grab_select_seat_gv);
    }
}
