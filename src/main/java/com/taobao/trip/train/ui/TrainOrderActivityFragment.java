package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.adapter.TrainOrderActivityAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 订单优惠活动选择: the order's activities (the "activity" argument, the benefits the order page worked
 * out) listed with "不使用优惠" last, the "current" one checked; a tap checks one, the right item hands
 * it back as "activity". The newer form of TrainCreateOrderActivityFragment, whose layout it shares;
 * TrainOrderActivityFragment_ binds it.
 */
@EFragment(resName = "train_create_order_activity_fragment")
public class TrainOrderActivityFragment extends TripBaseFragmentWithLifecycle {
    @ViewById(resName = "train_navbar")
    NavgationbarView mNavigationBar;
    @ViewById(resName = "train_listview")
    LinearListView mLVAddressList;

    List<OrderActivity> data;
    private TrainOrderActivityAdapter mAdapter;

    /**
     * An activity of the order: the benefit calculation fills formulaResult (the discount, in fen)
     * from its condition and formula; url is its rules page.
     */
    public static class OrderActivity extends BaseBenefit {
        private static final long serialVersionUID = 2381744032476913504L;
        public String id;
        public String name;
        public String url;
        public boolean selected;
    }

    /**
     * "不使用优惠": matched by reference, as the order pages compare it.
     */
    public static final OrderActivity ACTIVITY_NONE = new OrderActivity();

    static {
        ACTIVITY_NONE.id = "-1";
        ACTIVITY_NONE.name = "不使用优惠";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @AfterViews
    void afterViews() {
        mNavigationBar.setTitle(getString(R.string.train_create_order_activity_title));
        mNavigationBar.setRightItem(getString(R.string.train_navbar_ok));
        if (StatusBarUtils.immersiveEnable()) {
            mNavigationBar.setStatusBarEnable(true);
        }
        data = (List<OrderActivity>) getArguments().getSerializable("activity");
        OrderActivity current = (OrderActivity) getArguments().getSerializable("current");
        if (data == null) {
            return;
        }
        if (!data.contains(ACTIVITY_NONE)) {
            data.add(ACTIVITY_NONE);
        }
        for (OrderActivity orderActivity : data) {
            orderActivity.selected = current != null && orderActivity.id != null && orderActivity.id.equals(current.id);
        }
        mAdapter = new TrainOrderActivityAdapter(mAct, data, this);
        mLVAddressList.setAdapter(mAdapter);
        mLVAddressList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                for (OrderActivity orderActivity : data) {
                    orderActivity.selected = orderActivity == data.get(position);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    void popBack() {
        confirm(false);
    }

    void clickConfirm() {
        confirm(true);
    }

    /**
     * true (the right item) sets RESULT_OK with the checked activity; false (back) sets no result.
     */
    void confirm(boolean done) {
        if (done && data != null) {
            Intent intent = new Intent();
            for (OrderActivity orderActivity : data) {
                if (orderActivity.selected) {
                    intent.putExtra("activity", orderActivity);
                }
            }
            setFragmentResult(Activity.RESULT_OK, intent);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                popToBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirm(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_CREATE_ORDER_ACTIVITY.trackPageName;
    }
}
