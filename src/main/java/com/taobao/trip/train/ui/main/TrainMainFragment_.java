/*
 * Subclass that feeds TrainMainFragment its arguments and views and then hands control to it.
 * onCreate copies the arguments into the parent's fields before the parent's own onCreate runs.
 * onCreateView keeps the content view, either the parent's or train_main. onViewCreated fires the
 * notifier, which calls onViewChanged: that binds every view field, attaches the click and switch
 * listeners, and finally calls afterViews. onDestroyView drops those references again, so they are
 * rebound on the next onViewChanged. FragmentBuilder_ gives callers a typed way to create this
 * class with its arguments Bundle.
 */
package com.taobao.trip.train.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The class to instantiate (the route train_home names it): it injects the arguments, inflates
 * train_main, binds the views, clicks and switch changes into TrainMainFragment and then runs its
 * afterViews.
 */
public final class TrainMainFragment_ extends TrainMainFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument keys, each read with getString. A key that is absent leaves the parent's field at
     * its own initial value.
     */
    public static final String M_FROM_ARG = "from";
    public static final String M_DEPART_TIME_ARG = "departTime";
    public static final String M_DEPART_CITY_ARG = "departCity";
    public static final String M_ARRIVE_CITY_ARG = "arriveCity";
    public static final String M_DEP_LOCATION_ARG = "dep_location";
    public static final String M_ARR_LOCATION_ARG = "arr_location";
    public static final String M_DEP_DATE_ARG = "dep_date";
    public static final String M_URL_ARR_CITY_ARG = "arrCity";
    public static final String M_URL_DEP_CITY_ARG = "depCity";
    public static final String M_URL_DEP_DATE_ARG = "depDate";
    public static final String M_URL_STUDENT_ARG = "isStudent";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    /**
     * The builder collects arguments in the args Bundle from its base class, and build() sets them
     * on a new TrainMainFragment_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. With this fragment's notifier
        // installed, the registration in init_ lands on onViewChangedNotifier_. The old notifier
        // is restored afterwards, so other views and fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments must be in the fields before super.onCreate, because TrainMainFragment's
        // onCreate may read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView, contentView_ is null, so every lookup
        // yields null. This is why the listener setup below checks each view for null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view. train_main is inflated only when the parent returns
        // null, and it is not attached, because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound field stops the fragment from holding the destroyed
        // view tree while it lives on without a view.
        contentView_ = null;
        mTrainMainHeader = null;
        mTrainMainHeaderContent = null;
        mTopItemView = null;
        mSearchHistoryView = null;
        tmsNotice = null;
        mTopItemViewContent = null;
        mFloatView = null;
        mFilterSwitch = null;
        mFilterSwitchStudent = null;
        mTopItemViewImg = null;
        mTabFlight = null;
        mTabTrain = null;
        mTabBus = null;
        mSearchBtn = null;
        mTrainMainSlideBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the parent's onViewCreated, this calls onViewChanged on this fragment, since it is
        // the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById against contentView_. An id missing from
        // the layout leaves its field null.
        mTrainMainHeader = hasViews.internalFindViewById(R.id.train_main_header);
        mTrainMainHeaderContent = hasViews.internalFindViewById(R.id.train_main_top_tips_textview);
        mTopItemView = hasViews.internalFindViewById(R.id.train_main_top_item);
        mSearchHistoryView = hasViews.internalFindViewById(R.id.train_main_search_view);
        tmsNotice = hasViews.internalFindViewById(R.id.trip_home_notice_tms);
        mTopItemViewContent = hasViews.internalFindViewById(R.id.train_home_top_item_tv);
        mFloatView = hasViews.internalFindViewById(R.id.train_main_float);
        mFilterSwitch = hasViews.internalFindViewById(R.id.switch_filter);
        mFilterSwitchStudent = hasViews.internalFindViewById(R.id.switch_filter_student);
        mTopItemViewImg = hasViews.internalFindViewById(R.id.train_home_top_item_img);
        mTabFlight = hasViews.internalFindViewById(R.id.train_main_tab_flight);
        mTabTrain = hasViews.internalFindViewById(R.id.train_main_tab_train);
        mTabBus = hasViews.internalFindViewById(R.id.train_main_tab_bus);
        mSearchBtn = hasViews.internalFindViewById(R.id.bt_train_main_search);
        mTrainMainSlideBar = hasViews.internalFindViewById(R.id.train_main_slide_tab_bar);
        if (mSearchBtn != null) {
            mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSearchList();
                }
            });
        }
        // The slogan view is only clicked, never stored, so onDestroyView has nothing to clear for
        // it.
        View sloganView = hasViews.internalFindViewById(R.id.train_slogan_iv);
        if (sloganView != null) {
            sloganView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSlogan();
                }
            });
        }
        if (mFilterSwitch != null) {
            // Both switch handlers receive the new checked state together with the button that
            // changed.
            mFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    filterSwitch(isChecked, buttonView);
                }
            });
        }
        if (mFilterSwitchStudent != null) {
            mFilterSwitchStudent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    studentFilterSwitch(isChecked, buttonView);
                }
            });
        }
        // afterViews runs last, once every field is bound and every listener is attached, so it
        // can use all of them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments Bundle, every field keeps its initial value. A key that is present
        // with a null value does set its field to null.
        if (args != null) {
            if (args.containsKey(M_FROM_ARG)) {
                mFrom = args.getString(M_FROM_ARG);
            }
            if (args.containsKey(M_DEPART_TIME_ARG)) {
                mDepartTime = args.getString(M_DEPART_TIME_ARG);
            }
            if (args.containsKey(M_DEPART_CITY_ARG)) {
                mDepartCity = args.getString(M_DEPART_CITY_ARG);
            }
            if (args.containsKey(M_ARRIVE_CITY_ARG)) {
                mArriveCity = args.getString(M_ARRIVE_CITY_ARG);
            }
            if (args.containsKey(M_DEP_LOCATION_ARG)) {
                mDepLocation = args.getString(M_DEP_LOCATION_ARG);
            }
            if (args.containsKey(M_ARR_LOCATION_ARG)) {
                mArrLocation = args.getString(M_ARR_LOCATION_ARG);
            }
            if (args.containsKey(M_DEP_DATE_ARG)) {
                mDepDate = args.getString(M_DEP_DATE_ARG);
            }
            if (args.containsKey(M_URL_ARR_CITY_ARG)) {
                mUrlArrCity = args.getString(M_URL_ARR_CITY_ARG);
            }
            if (args.containsKey(M_URL_DEP_CITY_ARG)) {
                mUrlDepCity = args.getString(M_URL_DEP_CITY_ARG);
            }
            if (args.containsKey(M_URL_DEP_DATE_ARG)) {
                mUrlDepDate = args.getString(M_URL_DEP_DATE_ARG);
            }
            if (args.containsKey(M_URL_STUDENT_ARG)) {
                mUrlStudent = args.getString(M_URL_STUDENT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainMainFragment> {

        public TrainMainFragment build() {
            // The caller gets a TrainMainFragment, but the instance is this subclass, so the
            // injection and binding above take place.
            TrainMainFragment_ fragment_ = new TrainMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
