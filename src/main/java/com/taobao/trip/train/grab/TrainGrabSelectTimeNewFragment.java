/*
 * A sheet that lets the user pick the latest acceptable stop time for a grab task. The time list
 * comes from TrainGrabInfoModel, where the seat fragment stores the server's stop times on
 * confirm. Tapping the blurred background closes the sheet without a result. Picking an item
 * writes the adapter's list back to the model and returns RESULT_OK with an empty intent, so the
 * caller has to read the choice from the model.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.trip.train.R;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.ui.TripBaseFragmentWithLifecycle;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.GrabTrainSelectTimeAdapter;
import com.taobao.trip.train.widget.NestListView;

import java.util.ArrayList;

public class TrainGrabSelectTimeNewFragment extends TripBaseFragmentWithLifecycle implements GrabTrainSelectTimeAdapter.OnItemClick {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.train_grab_select_date_new, container, false);

        rootView.findViewById(R.id.grab_blur_view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });

        final View dateView = rootView.findViewById(R.id.grab_date_view);
        CommonYellowView yellowView = (CommonYellowView) rootView.findViewById(R.id.qiang_seat_yellow);
        // Tells the user that the chosen time is a deadline: if no ticket has been bought by then,
        // the grab is cancelled automatically.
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
                rootView.setAnimation(null);

            }
        });
        dateView.startAnimation(animation);
        NestListView listView = (NestListView) rootView.findViewById(R.id.list_grab_stop_time);
        // getTimeList must not return null here, because size() is called on it; the list is
        // shared with the model, so the adapter works on the model's own beans.
        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> timeBeanArrayList = TrainGrabInfoModel.getInstance().getTimeList();
        for (int i = 0; i < timeBeanArrayList.size(); i++) {
            boolean selected = timeBeanArrayList.get(i).isSelected();
            if (selected) {
                timeBeanArrayList.get(i).setSelected(true);
            } else {
                timeBeanArrayList.get(i).setSelected(false);
            }
        }

        // The adapter reports a pick through onTimeSelected, as this fragment is registered as its
        // listener.
        GrabTrainSelectTimeAdapter adapter = new GrabTrainSelectTimeAdapter(timeBeanArrayList);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onTimeSelected(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> item) {
        setResult(item);
    }

    private void setResult(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> item) {
        Intent intent = new Intent();
        TrainGrabInfoModel.getInstance().setTimeList(item);
        TrainGrabInfoModel trainGrabInfoModel = TrainGrabInfoModel.getInstance();
        trainGrabInfoModel.setTimeList(item);
        // The intent carries no extras; the chosen time is in the model's time list.
        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }

    protected void trackPageEnter() {

    }

    protected void trackPageLeave() {

    }
}
