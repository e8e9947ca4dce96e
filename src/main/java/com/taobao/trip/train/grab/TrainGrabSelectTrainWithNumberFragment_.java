package com.taobao.trip.train.grab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.TrainNoResultView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds TrainGrabSelectTrainWithNumberFragment's views, its finish click and train row clicks, and its
 * list data argument.
 */
public final class TrainGrabSelectTrainWithNumberFragment_ extends TrainGrabSelectTrainWithNumberFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public TrainGrabSelectTrainWithNumberFragment_()
    {
        onViewChangedNotifier_ = new OnViewChangedNotifier();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        return contentView_ != null ? (T)contentView_.findViewById(id) : null;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_grab_select_train_list, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        mListView = null;
        mNetErrorView = null;
        refreshButton = null;
        noResultButton = null;
        mNoResultText = null;
        mNoResultView = null;
        mYellowView = null;
        mBtnFinish = null;
        mSortContainerView = null;
        mAlphaView = null;
        mCancel = null;
        mOK = null;
        mTrainGC = null;
        mTrainDC = null;
        mTrainKTZ = null;
        mTrainLY = null;
        mTime_6_12 = null;
        mTime_12_18 = null;
        mTime_18_24 = null;
        mTime_24_6 = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        mListView = (ListView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_lv_search_results);
        mNetErrorView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_net_error);
        refreshButton = (Button) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_btn_refresh);
        noResultButton = (Button) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_no_result_button);
        mNoResultText = (TextView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.trip_no_result_text);
        mNoResultView = (TrainNoResultView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_list_no_result);
        mYellowView = (CommonYellowView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_common_yellow_view);
        mBtnFinish = (ZenvelixButton) hasViews.internalFindViewById(com.taobao.trip.train.R.id.qiang_btn_train_finish);
        mSortContainerView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_view);
        mAlphaView = hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_alpha_view);
        mCancel = (TextView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_cancel);
        mOK = (TextView) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_ok);
        mTrainGC = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_gc);
        mTrainDC = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_dc);
        mTrainKTZ = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_ktz);
        mTrainLY = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_ly);
        mTime_6_12 = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_6_12);
        mTime_12_18 = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_12_18);
        mTime_18_24 = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_18_24);
        mTime_24_6 = (CheckBox) hasViews.internalFindViewById(com.taobao.trip.train.R.id.train_grab_select_train_filter_24_6);
        if (mBtnFinish != null) {
            mBtnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainGrabSelectTrainWithNumberFragment_.this.clickFinishedButton();
                }
            });
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrainGrabSelectTrainWithNumberFragment_.this.seletTrains(position);
                }
            });
        }
        initUI();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null && args_.containsKey(TOTAL_DATA))
            totalData = (TrainListItem) args_.getSerializable(TOTAL_DATA);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabSelectTrainWithNumberFragment> {

        public TrainGrabSelectTrainWithNumberFragment build() {
            TrainGrabSelectTrainWithNumberFragment_ fragment_ = new TrainGrabSelectTrainWithNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
