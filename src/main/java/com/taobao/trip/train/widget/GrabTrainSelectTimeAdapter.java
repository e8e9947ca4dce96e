/*
 * Adapts a list of stop-time beans to a single-choice list: each row shows a bean's time text and
 * its check icon only while that bean is selected. A row tap marks its bean selected and every
 * other bean unselected in the shared list, then hands the whole list to the listener.
 */
package com.taobao.trip.train.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;

import java.util.ArrayList;

public class GrabTrainSelectTimeAdapter extends BaseAdapter{
    private ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> stopTimes;
    private OnItemClick itemClickListener;

    @Override
    public Object getItem(int position) {
        return getStopTime(position);
    }

    public interface OnItemClick {
        void onTimeSelected(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> stopTimes);
    }

    public void setItemClickListener(OnItemClick onItemClick) {
        this.itemClickListener = onItemClick;
    }

    public GrabTrainSelectTimeAdapter(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> stopTimes) {
        this.stopTimes = stopTimes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return stopTimes == null ? 0 : stopTimes.size();
    }

    public TrainQiangGetSeatBean.GrabStopTimeBean getStopTime(int position) {
        return stopTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        final TrainQiangGetSeatBean.GrabStopTimeBean stopTime = stopTimes.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_grab_select_time_item, parent, false);
            vh.timeText = (TextView) convertView.findViewById(R.id.tv_time_content);
            vh.checkIcon = (IconFontTextView) convertView.findViewById(R.id.ic_checkbox);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The tap handler is attached only if a listener is already set when the row binds, and a
        // recycled row gets a new one capturing its current bean.
        if (itemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < stopTimes.size(); i++) {
                        // Beans are matched by reference, so two equal but distinct beans never
                        // both end up selected.
                        if (stopTimes.get(i) == stopTime) {
                            stopTimes.get(i).setSelected(true);
                        } else {
                            stopTimes.get(i).setSelected(false);
                        }
                    }
                    // The adapter does not refresh its rows here, so the new check icons appear
                    // once whoever handles onTimeSelected redraws the list.
                    itemClickListener.onTimeSelected(stopTimes);
                }
            });
        }

        vh.timeText.setText(stopTime.getTimeStr());
        vh.checkIcon.setVisibility(stopTime.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        private TextView timeText;
        private IconFontTextView checkIcon;

    }
}
