/*
 * Shows a slide-in list of stop-time choices, described by the banner as the latest acceptable
 * time, and hands the user's choice back to the caller. The choices come in as the parcelable list
 * "timelist" in the arguments and go into a GrabTrainSelectTimeAdapter. When the adapter reports a
 * selection through onTimeSelected, the list it passes is returned under the "time" extra with
 * RESULT_OK and the fragment pops itself. Tapping the background closes it without a result.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.GrabTrainSelectTimeAdapter;
import com.taobao.trip.train.widget.NestListView;

import java.util.ArrayList;

public class TrainGrabSelectTimeNewFragment extends TripBaseFragment implements GrabTrainSelectTimeAdapter.OnItemClick {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewRoot = inflater.inflate(R.layout.train_grab_select_date_new, container, false);
        // The dimmed background outside the panel dismisses without setting a result.
        View root = viewRoot.findViewById(R.id.grab_blur_view_bg);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToBack();
            }
        });
        View dateView = viewRoot.findViewById(R.id.grab_date_view);
        CommonYellowView yellowView = (CommonYellowView) viewRoot.findViewById(R.id.qiang_seat_yellow);
        yellowView.setYellowText("选择最晚可接受的时间，到期未购票成功将自动取消", null, null);
        yellowView.hideBottomDivider();
        yellowView.setNewStyle();
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewRoot.setAnimation(null);
            }
        });
        dateView.startAnimation(animation);


        NestListView nestListView = (NestListView) viewRoot.findViewById(R.id.list_grab_stop_time);
        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> arrayList = getArguments().getParcelableArrayList("timelist");
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                arrayList.get(i).setSelected(true);
            } else {
                arrayList.get(i).setSelected(false);
            }
        }

        // This fragment is registered as the adapter's item-click callback, so a tap on a row ends
        // in onTimeSelected.
        GrabTrainSelectTimeAdapter grabTrainSelectTimeAdapter = new GrabTrainSelectTimeAdapter(arrayList);
        grabTrainSelectTimeAdapter.setItemClickListener(this);
        nestListView.setAdapter(grabTrainSelectTimeAdapter);
        return viewRoot;
    }

    @Override
    protected void trackPageEnter() {

    }

    @Override
    protected void trackPageLeave() {

    }

    @Override
    public void onTimeSelected(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> data) {
        setResult(data);
    }

    /**
     * Unlike TrainGrabSelectTimeFragment, the "time" extra here is a parcelable list rather than a
     * string; the page closes right after the result is set.
     */
    private void setResult(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> model) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("time", model);
        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }
}
