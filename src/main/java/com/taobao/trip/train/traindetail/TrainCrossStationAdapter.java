/*
 * Adapts a list of cross-station ticket suggestions for a ListView. Each row is inflated fresh
 * rather than reusing convertView, then filled from the item at its position. A row holds the
 * route summary through CrossStationView, an optional price, up to four seat-stock labels and a
 * divider that is hidden on the last row. If a listener is set before rows are built, tapping a
 * row uploads a click event with the item's route fields and then passes the item to the listener.
 * setItems only stores the list reference, so callers must call notifyDataSetChanged themselves.
 */
package com.taobao.trip.train.traindetail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.common.view.CrossStationView;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainCrossStationAdapter extends BaseAdapter{

    /**
     * Null until setItems is called. getCount then reports 0, so no rows are requested.
     */
    private ArrayList<TrainCrossStationData.TrainCrossStationDataItem> items;
    /**
     * Read only while a row is built. Rows built before a listener is set get no click handler.
     */
    private OnCrossStationItemClick itemClickListener;

    public void setItemClickListener(OnCrossStationItemClick listener){
        itemClickListener=listener;
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<TrainCrossStationData.TrainCrossStationDataItem> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes get throw.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Inflating with a null parent drops the layout root's own layout params. The new row is
        // not attached here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_detail_cross_station_item, null);
        CrossStationView crossStationView = (CrossStationView) view.findViewById(R.id.train_detail_cross_station_info);
        // The flag must be set before renderWithData so the route is rendered without its
        // timetable.
        crossStationView.mShowTimeTable = false;
        crossStationView.renderWithData(items.get(position).getCrossStationModel());

        TextView price = (TextView) view.findViewById(R.id.train_detail_cross_station_price);

        HashMap seatWayBillClickDataMap = new HashMap();
        seatWayBillClickDataMap.put("trainNo", items.get(position).getTrainCode());
        seatWayBillClickDataMap.put("depDate",items.get(position).getDepartDate());
        seatWayBillClickDataMap.put("startStation", items.get(position).getStartStation());
        seatWayBillClickDataMap.put("throughStation", items.get(position).getThroughStation());
        seatWayBillClickDataMap.put("endStation", items.get(position).getEndStation());
        seatWayBillClickDataMap.put("crossType",items.get(position).getCrossType());
        // A non-empty price description is shown with the "¥" sign removed, for example "¥123.5"
        // becomes "123.5". The price-tips view is shown or hidden together with the price.
        if (!TextUtils.isEmpty(items.get(position).getPriceDesc())) {
            price.setText(items.get(position).getPriceDesc().replace("¥", ""));
            price.setVisibility(View.VISIBLE);
            view.findViewById(R.id.train_detail_cross_station_pricetips).setVisibility(View.VISIBLE);
        } else {
            price.setVisibility(View.GONE);
            view.findViewById(R.id.train_detail_cross_station_pricetips).setVisibility(View.GONE);
            price.setText("");
        }

        view.setClickable(true);
        // The layout has exactly four seat labels, so seat entries past the fourth are never
        // shown.
        TextView seats[] = new TextView[]{(TextView) view.findViewById(R.id.train_cross_station_seat_0),
                (TextView) view.findViewById(R.id.train_cross_station_seat_1),
                (TextView) view.findViewById(R.id.train_cross_station_seat_2),
                (TextView) view.findViewById(R.id.train_cross_station_seat_3)};
        TrainCrossStationData.SeatInfo datas[] = items.get(position).getSeats();
        // A null or empty seat array hides the whole seat row.
        if (datas != null && datas.length > 0) {
            for (int i = 0; i < 4; i++) {
                // Labels with no matching seat are INVISIBLE rather than GONE, so they keep their
                // space and the other labels stay in their columns.
                if (i < datas.length) {
                    int count = 0;
                    // A stock that is null or not an integer leaves count at 0, so that seat shows
                    // "无票" in the light color. For example, name X with stock "5" shows "X 5张".
                    try {
                        count = Integer.parseInt(datas[i].stock);
                    } catch (Exception e) {
                    }
                    if (count > 0) {
                        seats[i].setTextColor(Color.parseColor("#666666"));
                        seats[i].setText(datas[i].name + " " + count + "张");
                    } else {
                        seats[i].setTextColor(Color.parseColor("#cccccc"));
                        seats[i].setText(datas[i].name + " " + "无票");
                    }
                    seats[i].setVisibility(View.VISIBLE);
                } else {
                    seats[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            view.findViewById(R.id.train_cross_station_seats).setVisibility(View.GONE);
        }
       //横线
        if(position != (items.size()-1)){
            view.findViewById(R.id.cross_station_item_driver).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.cross_station_item_driver).setVisibility(View.GONE);
        }
        if (itemClickListener != null) {
            // position is captured, but items is read when the click happens. If the list has been
            // replaced by then, the click uses the new list's entry at that position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap map = new HashMap();
                    map.put("crossType", items.get(position).getCrossType());
                    map.put("crosssiteNum", items.get(position).getCrossDesc());
                    map.put("CostTime", items.get(position).getTotalRunTime());
                    map.put("startStation", items.get(position).getStartStation());
                    map.put("startStationDate", items.get(position).getStartStationDate());
                    map.put("throughStation", items.get(position).getThroughStation());
                    map.put("throughStationDate", items.get(position).getThroughStationDate());
                    map.put("endStation", items.get(position).getEndStation());
                    map.put("endStationDate", items.get(position).getEndStationDate());
                    // The tracking id ends with the row position, so row 2 reports
                    // "181.12131888.crosssiteList.item2".
                    TripUserTrack.getInstance().uploadClickProps(v, "crosssite_list_item", map,
                            "181.12131888.crosssiteList.item" + position);

                    itemClickListener.onItemClick(items.get(position));
                }
            });
        }

        return view;
    }
}
