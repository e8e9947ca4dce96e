/*
 * Wires TrainCreateOrderActivityFragment into the fragment lifecycle. onCreate registers this
 * instance with its own view notifier. onCreateView supplies the layout, and onViewCreated then
 * fires the notifier, so onViewChanged looks up views through internalFindViewById and finally
 * calls afterViews. The view fields hold views only from that binding until onDestroyView clears
 * them. builder() creates this subclass rather than the bare parent, so the binding always runs on
 * instances made through it.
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

/**
 * Binds the navigation bar and list for TrainCreateOrderActivityFragment (its arguments are read by
 * the fragment itself); the left item goes back, the right one confirms.
 */
public final class TrainCreateOrderActivityFragment_ extends TrainCreateOrderActivityFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainCreateOrderActivityFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this fragment's notifier the static current one, so the registration inside init_
        // lands on it. The previous notifier is put back after super.onCreate, so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView. The fields then stay null, and
        // onViewChanged skips attaching the listeners.
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the parent takes precedence, and the layout is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_create_order_activity_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Clears the view references after the parent's teardown, so a fragment kept on the back
        // stack holds no detached views. They are bound again on the next onViewCreated.
        super.onDestroyView();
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
        if(mNavigationBar != null)
        {
            mNavigationBar.setLeftItemClickListener(new OnSingleClickListener() {

                public void onSingleClick(View v)
                {
                    TrainCreateOrderActivityFragment_.this.popBack();
                }

            }
            );
            mNavigationBar.setRightItemClickListener(new OnSingleClickListener() {

                public void onSingleClick(View v)
                {
                    TrainCreateOrderActivityFragment_.this.clickConfirm();
                }

            }
            );
        }
        // Called last, so the hook sees both fields bound and both click listeners set. It also
        // runs when the navigation bar was not found.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainCreateOrderActivityFragment> {

        public TrainCreateOrderActivityFragment build() {
            TrainCreateOrderActivityFragment_ fragment_ = new TrainCreateOrderActivityFragment_();
            // args is the Bundle filled through the builder's argument setters before build().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
