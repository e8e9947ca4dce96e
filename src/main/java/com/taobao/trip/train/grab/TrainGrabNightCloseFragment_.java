/*
 * Subclass of TrainGrabNightCloseFragment that binds its argument and views. During onCreate it
 * copies nightOrderCloseMsg from the arguments and registers for view callbacks. onCreateView
 * supplies the layout. onViewCreated fires the notifier, whose onViewChanged looks up every view
 * by id and then runs afterView. onDestroyView clears those references, and FragmentBuilder_
 * creates instances with arguments attached.
 */
package com.taobao.trip.train.grab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainGrabNightCloseFragment_
    extends TrainGrabNightCloseFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_NIGHT_ORDER_CLOSE_MSG_ARG = "nightOrderCloseMsg";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings("all")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current. This
        // swap makes it attach to this fragment's own notifier, and the previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument field is already set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root view, so they return null before onCreateView or
        // after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass is kept; the layout is inflated only when that returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_grab_night_close_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference into the destroyed hierarchy; a later onViewCreated binds fresh
        // views.
        contentView_ = null;
        bgImageView = null;
        topImageView = null;
        bottomImageView = null;
        tvTips1 = null;
        tvTips2 = null;
        tvTips3 = null;
        btnDone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, so afterView runs once each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        bgImageView = ((ZenvelixImageView) hasViews.internalFindViewById(R.id.train_grab_night_close_back_img));
        topImageView = ((ZenvelixImageView) hasViews.internalFindViewById(R.id.train_grab_night_close_top_img));
        bottomImageView = ((ZenvelixImageView) hasViews.internalFindViewById(R.id.train_grab_night_close_bottom_img));
        tvTips1 = ((TextView) hasViews.internalFindViewById(R.id.train_grab_night_close_tips1));
        tvTips2 = ((TextView) hasViews.internalFindViewById(R.id.train_grab_night_close_tips2));
        tvTips3 = ((TextView) hasViews.internalFindViewById(R.id.train_grab_night_close_tips3));
        btnDone = ((TextView) hasViews.internalFindViewById(R.id.train_grab_night_close_btn_done));
        // Runs last because afterView uses the fields assigned just above.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // With the key absent the field keeps its value, for example null, and afterView then
            // leaves the tips as they are.
            if (args_.containsKey("nightOrderCloseMsg")) {
                mNightOrderCloseMsg = args_.getString("nightOrderCloseMsg");
            }
        }
    }

    /**
     * Arguments collected in the inherited args bundle are attached to a new
     * TrainGrabNightCloseFragment_, so the binding above applies to every built instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, TrainGrabNightCloseFragment>
    {


        @Override
        public TrainGrabNightCloseFragment build() {
            TrainGrabNightCloseFragment_ fragment_ = new TrainGrabNightCloseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
