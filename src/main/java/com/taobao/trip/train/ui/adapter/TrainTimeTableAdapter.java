/*
 * Shows a train's stop list as rows of station name, arrival time, departure time and stop
 * duration, followed by one transparent 28dp footer row. The bean's bindex string of two
 * comma-separated integers gives the two row positions drawn in orange; all other rows use dark
 * grey. The constructor and updateStations parse the same inputs. getCount, getItemViewType and
 * getItem agree that positions below stations.size() are stations and the one extra position is
 * the footer.
 */
package com.taobao.trip.train.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.TrainStationListBean.Station;
import com.taobao.trip.train.utils.PixelUtils;

import java.util.ArrayList;

/**
 * @Description:
 * 火车时刻表适配器
 */
public class TrainTimeTableAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Station> stations = new ArrayList<>();
    private int startIndex;
    private int endIndex;

    public TrainTimeTableAdapter(Context context, TrainStationListBean stationListBean){
        this.context = context;
        if(stationListBean==null || stationListBean.getStation()==null || TextUtils.isEmpty(stationListBean.getBindex())){
            stations = new ArrayList<>();
        }else{
            stations = stationListBean.getStation();
            String[] indexSplit = stationListBean.getBindex().split(",");
            // Any other number of parts leaves the indexes unchanged: 0 in the constructor, the
            // previous values in updateStations. Integer.valueOf does not trim, so "1, 3" with a
            // space throws NumberFormatException.
            if(indexSplit.length==2){
                startIndex = Integer.valueOf(indexSplit[0]);
                endIndex = Integer.valueOf(indexSplit[1]);
            }
        }
    }

    public void updateStations(TrainStationListBean stationListBean){
        if(stationListBean==null || stationListBean.getStation()==null || TextUtils.isEmpty(stationListBean.getBindex())){
            // Empties the current list object in place and resets both highlight indexes to 0.
            stations.clear();
            startIndex = 0;
            endIndex = 0;
        }else{
            stations = stationListBean.getStation();
            String[] indexSplit = stationListBean.getBindex().split(",");
            if(indexSplit.length==2){
                startIndex = Integer.valueOf(indexSplit[0]);
                endIndex = Integer.valueOf(indexSplit[1]);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a station row and type 0 is the footer at position stations.size(); ListView
        // recycles views only within a type, so a footer view is never reused for a station.
        return position>=stations.size()?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Adds one row for the footer, so 5 stations give a count of 6 with the footer at position
        // 5; no stations means no footer either.
        return stations!=null&&stations.size()>0?(stations.size()+1):0;
    }

    @Override
    public Object getItem(int position) {
        if(stations!=null && position>=stations.size()){
            // The footer position has no station of its own, so it is mapped to the last station.
            position = stations.size()-1;
        }
        return stations==null ? 0 : stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationViewHolder holder;
        final Object data = getItem(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType){
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.train_time_table_list_item, null);
                    holder = createViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 0:
                    // 列表底部的透明占位视图
                    View footView = new View(parent.getContext());
                    footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dip2px(context,28)));
                    footView.setBackgroundColor(Color.parseColor("#00000000"));
                    convertView = footView;
                    // The footer has no tag and no holder; the viewType check below skips station
                    // binding for it.
                    holder = null;
                    break;
            }

        } else {
            holder = (StationViewHolder) convertView.getTag();
        }
        if (viewType != 0) {
            Station station = (Station)data;
            // Positions are compared directly with the bindex values, so those values are 0-based
            // row indexes; for example, "1,3" highlights the second and fourth rows.
            boolean isKeyStation = position==startIndex || position==endIndex ? true : false;
            if(isKeyStation){
                applyTextColor(R.color.train_color_EE9900, holder);
            }else{
                applyTextColor(R.color.train_color_3D3D3D, holder);
            }

            holder.stationNameView.setText(station.getSnm()==null?"":station.getSnm());
            // Kept only for middle stations; the origin/terminal branch below overwrites it with
            // "----".
            holder.stopTimeView.setText(station.getStime()+"分钟");
            // A list with a single station takes the origin branch, because position 0 is tested
            // first.
            if(position == 0 || position == stations.size()-1) { //起始站或终点站
                if(position == 0) { //起始站
                    holder.arrTimeView.setText("----");
                    holder.startTimeView.setText(station.getLtime()==null?"":station.getLtime()); //开车时间
                } else { //终点站
                    holder.arrTimeView.setText(station.getAtime()==null?"":station.getAtime()); //到站时间
                    holder.startTimeView.setText("----");
                }
                holder.stopTimeView.setText("----");
            } else { //中间站
                holder.arrTimeView.setText(station.getAtime()==null?"":station.getAtime());
                holder.startTimeView.setText(station.getLtime()==null?"":station.getLtime());
            }

        }
        return convertView;
    }

    @NonNull
    private StationViewHolder createViewHolder(View convertView) {
        StationViewHolder holder = new StationViewHolder();
        holder.stationNameView = (TextView) convertView.findViewById(R.id.train_station_name);
        holder.arrTimeView = (TextView) convertView.findViewById(R.id.train_arr_time);
        holder.startTimeView = (TextView) convertView.findViewById(R.id.train_start_time);
        holder.stopTimeView = (TextView) convertView.findViewById(R.id.train_stop_time);
        return holder;
    }

    private void applyTextColor(int colorId, StationViewHolder holder) {
        holder.stationNameView.setTextColor(context.getResources().getColor(colorId));
        holder.arrTimeView.setTextColor(context.getResources().getColor(colorId));
        holder.startTimeView.setTextColor(context.getResources().getColor(colorId));
        holder.stopTimeView.setTextColor(context.getResources().getColor(colorId));
    }

    static class StationViewHolder {
        TextView stationNameView, arrTimeView, startTimeView, stopTimeView;
    }
}
