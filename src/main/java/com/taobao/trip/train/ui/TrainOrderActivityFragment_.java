/*
 * Adds view binding and navigation-bar click wiring to the order-activity fragment, plus a
 * fallback layout when the superclass creates no view. onCreate registers the fragment with its
 * own notifier. After onViewCreated, that notifier calls onViewChanged, which looks up the
 * navigation bar and the list, hooks the bar's left item to popBack and its right item to
 * clickConfirm, and then calls afterViews. Unlike the other fragments here, it reads no fragment
 * arguments.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainOrderActivityFragment_ extends TrainOrderActivityFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainOrderActivityFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping the notifier before init_ makes the registration land on this fragment's
        // notifier; the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Yields null outside the span between onCreateView and onDestroyView.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the default layout only when the superclass returned null; attachToRoot is
        // false because the fragment manager attaches the view.
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_create_order_activity_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the destroyed view and both bound fields; onViewChanged binds them again when a
        // new view is created.
        contentView_ = null;
        mNavigationBar = null;
        mLVAddressList = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(android.view.View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        mNavigationBar = (NavgationbarView)hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_navbar);
        mLVAddressList = (LinearListView)(hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_listview));
        // Listeners are attached only when the layout contains the bar, but afterViews still runs
        // in either case, so it may see a null mNavigationBar.
        if(mNavigationBar != null)
        {
            mNavigationBar.setLeftItemClickListener(new OnSingleClickListener() {

                public void onSingleClick(View v)
                {
                    TrainOrderActivityFragment_.this.popBack();
                }

            }
            );
            mNavigationBar.setRightItemClickListener(new OnSingleClickListener() {

                public void onSingleClick(View v)
                {
                    TrainOrderActivityFragment_.this.clickConfirm();
                }

            }
            );
        }
        // Called last so that both fields are bound and the bar's listeners are set by the time it
        // runs.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainOrderActivityFragment> {

        /**
         * Returning the subclass keeps the binding and the listener wiring in place for fragments
         * built this way.
         */
        public TrainOrderActivityFragment build() {
            TrainOrderActivityFragment_ fragment_ = new TrainOrderActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
