/*
 * Binds a list of recommended alternative trains, where each row shows the train number, departure
 * and arrival times and stations, an optional arrival-day tag, an optional grab-rate tag and a
 * checkbox. As in the seat adapter, the checked flag is kept on each TrainsBean. Recycled rows
 * restore it from the bean, and getCheckedTrains collects the checked beans.
 */
package com.taobao.trip.train.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;

import java.util.ArrayList;

/**
 * 推荐候补车次UI ListAdapter
 */

public class SelectRecommendTrainListAdapter extends BaseAdapter {

    /**
     * The caller's list; check toggles are written onto these beans. It may be null, in which case
     * getCount returns 0.
     */
    private ArrayList<TrainGrabRecommendListBean.TrainsBean> trains;

    public SelectRecommendTrainListAdapter(ArrayList<TrainGrabRecommendListBean.TrainsBean> trains) {
        this.trains = trains;
    }

    @Override
    public int getCount() {
        return trains == null ? 0 : trains.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrain(position);
    }

    public TrainGrabRecommendListBean.TrainsBean getTrain(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainGrabRecommendListBean.TrainsBean curTrain = trains.get(position);
        TrainViewHolder holder;
        if (convertView == null) {
            holder = new TrainViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_grab_recommend_train_list, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.trainNo = (TextView) convertView.findViewById(R.id.tv_train_name);
            holder.depTime = (TextView) convertView.findViewById(R.id.tv_dep_time);
            holder.depStation = (TextView) convertView.findViewById(R.id.tv_dep_station);
            holder.arrTime = (TextView) convertView.findViewById(R.id.tv_arr_time);
            holder.arrStation = (TextView) convertView.findViewById(R.id.tv_arr_station);
            holder.moreDays = (TextView) convertView.findViewById(R.id.tv_more_days);
            holder.moreDaysDivider = convertView.findViewById(R.id.v_more_days_divider);
            holder.highSuccessTag = (RelativeLayout) convertView.findViewById(R.id.iv_high_suc_tag);
            holder.highSuccessTagText = (TextView) convertView.findViewById(R.id.tv_high_suc_tag);
            convertView.setTag(holder);
        } else {
            holder = (TrainViewHolder) convertView.getTag();
        }

        holder.trainNo.setText(curTrain.getTrainNo());
        holder.depTime.setText(curTrain.getDepTime());
        holder.depStation.setText(curTrain.getDepartStation());
        holder.arrTime.setText(curTrain.getArrTime());
        holder.arrStation.setText(curTrain.getArriveStation());

        // With a day tag, the tag is shown and the divider is GONE; without one, the tag is GONE
        // and the divider is INVISIBLE, so it keeps its layout space.
        if (!TextUtils.isEmpty(curTrain.getArrDayTag())) {
            holder.moreDays.setText(curTrain.getArrDayTag());
            holder.moreDays.setVisibility(View.VISIBLE);
            holder.moreDaysDivider.setVisibility(View.GONE);
        } else {
            holder.moreDays.setVisibility(View.GONE);
            holder.moreDaysDivider.setVisibility(View.INVISIBLE);
        }

        // Every branch sets visibility explicitly, so recycled rows do not keep a tag from another
        // train.
        if (!TextUtils.isEmpty(curTrain.getGrabRate())) {
            holder.highSuccessTag.setVisibility(View.VISIBLE);
            holder.highSuccessTagText.setText(curTrain.getGrabRate());
        } else {
            holder.highSuccessTag.setVisibility(View.GONE);
        }

        // The listener is cleared first so that setChecked does not write into the bean of the
        // position this recycled row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(curTrain.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SelectRecommendTrainListAdapter.this.trains.get(position).setChecked(isChecked);
            }
        });

        return convertView;
    }

    private static class TrainViewHolder {
        private TextView trainNo;
        private TextView depTime;
        private TextView depStation;
        private TextView arrTime;
        private TextView arrStation;
        private TextView moreDays;
        private View moreDaysDivider;
        private RelativeLayout highSuccessTag;
        private TextView highSuccessTagText;
        private CheckBox checkBox;
    }

    /**
     * 获取选中的车次
     *
     * @return
     */
    public ArrayList<TrainGrabRecommendListBean.TrainsBean> getCheckedTrains() {
        // Returns null when the list is null or empty, and otherwise the checked trains, possibly
        // none.
        if (CollectionUtils.isNotEmpty(trains)) {
            ArrayList<TrainGrabRecommendListBean.TrainsBean> checkedTrains = new ArrayList<>();
            for (int i = 0; i < trains.size(); i++) {
                if (trains.get(i).isChecked()) {
                    checkedTrains.add(trains.get(i));
                }
            }
            return checkedTrains;
        }
        return null;
    }

}
