/*
 * Shows a list of order discount activities passed in under the "activity" argument and lets the
 * user pick one. Tapping a row marks that row selected, clears the flag on every other entry, then
 * redraws the adapter. The right navbar item returns the selected entry as a RESULT_OK fragment
 * result; the left item and the back key leave without one. Leaving is always posted to a Handler
 * rather than done inline.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.adapter.TrainCreateOrderActivityAdapter;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.RightItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_create_order_activity_fragment")
public class TrainCreateOrderActivityFragment extends TripBaseFragmentWithLifecycle{
    @ViewById(resName = "train_navbar")
    NavgationbarView mNavigationBar;
    @ViewById(resName = "train_listview")
    LinearListView mLVAddressList;

    /**
     * Shared by the click listener and confirm(); each entry's selected flag is the only record of
     * which activity is chosen.
     */
    List<OrderActivity> data;
    private TrainCreateOrderActivityAdapter mAdapter;

    public static class OrderActivity implements Serializable{
        private static final long serialVersionUID = -3999431388855787682L;
        public String id;
        public String name;
        public String ac_ne;
        public String ac_rule;
        public String manjian_rule;
        public String manjian_url;
        public String price;
        public boolean selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterViews
    void afterViews(){
        initTitleBar();

        // The caller must store a serializable List of OrderActivity under "activity"; the cast is
        // unchecked.
        data = (List<OrderActivity>) getArguments().getSerializable("activity");

        mAdapter = new TrainCreateOrderActivityAdapter(mAct, data);
        mLVAddressList.setAdapter(mAdapter);
        mLVAddressList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {

                for(OrderActivity orderActivity : data){
                    // Identity comparison clears every other entry: tapping position 2 of a
                    // three-item list leaves the flags false, false, true.
                    orderActivity.selected = orderActivity==data.get(position);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    void initTitleBar(){
        mNavigationBar.setTitle(getString(R.string.train_create_order_activity_title));
        mNavigationBar.setRightItem(getString(R.string.train_navbar_ok));

        if (StatusBarUtils.immersiveEnable()) {
            mNavigationBar.setStatusBarEnable(true);
        }
    }

    @LeftItemClick(resName = "train_navbar", tagName = "")
    void popBack(){
        confirm(false);
    }

    @RightItemClick(resName = "train_navbar", tagName = "")
    void clickConfirm() {
        confirm(true);
    }

    /**
     * Shared "no discount" entry with id "-1"; confirm() recognises it by reference identity, not
     * by id.
     */
    static OrderActivity ACTIVITY_NONE = new OrderActivity();
    static{
        ACTIVITY_NONE.id = "-1";
        ACTIVITY_NONE.name = "不使用优惠";
    }
    /**
     * True only from the right navbar item, where the choice is accepted; the left item and the
     * back key pass false and skip the result.
     */
    void confirm(boolean cancel){
        if(cancel){
            // With no adapter or an empty list, no result is set and the fragment just leaves.
            if(mAdapter==null||data==null||data.size()<=0){
            }else{
                Intent bundle = new Intent();
                // If several entries are flagged, the last one overwrites the extra; with none
                // flagged the Intent has no "activity" extra but still returns RESULT_OK.
                for(OrderActivity orderActivity : data){
                    if(orderActivity.selected){
                        bundle.putExtra("activity", orderActivity);
                        if(orderActivity==ACTIVITY_NONE){
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "NoRed");
                        }
                    }
                }

                setFragmentResult(Activity.RESULT_OK,bundle);
            }
        }

        // Posting defers the pop until the current click or key callback has returned on this
        // thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                popToBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; consuming it routes back through confirm(false) so the
        // deferred pop is used.
        if (keyCode == 4) {
            confirm(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_CREATE_ORDER_ACTIVITY.trackPageName;
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.9262888.0.0";
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
