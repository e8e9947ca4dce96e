/*
 * Binds seat options for the selection grid, keeping the user's choices in a position map instead
 * of on the beans. The constructor seeds the map from each seat's isSelect flag. Checkbox toggles
 * only change the map. syncSelection later copies the map back onto every bean, so toggles reach
 * the beans only when it is called.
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

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSeatsAdapter extends BaseAdapter {

    private ArrayList<TrainQiangSeatBean.SeatBean> seats;
    /**
     * A key that is present means the position is checked; the stored value is always true.
     */
    private HashMap<Integer, Boolean> selectedPositions;

    public SelectSeatsAdapter(ArrayList<TrainQiangSeatBean.SeatBean> seats) {
        this.seats = seats;
        selectedPositions = new HashMap<>();
        // Calls size on seats, so the constructor needs a non-null list even though getCount
        // allows null.
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).isSelect()) {
                selectedPositions.put(i, true);
            }
        }
    }

    @Override
    public int getCount() {
        return seats == null ? 0 : seats.size();
    }

    @Override
    public Object getItem(int position) {
        return getSeat(position);
    }

    public TrainQiangSeatBean.SeatBean getSeat(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainQiangSeatBean.SeatBean curSeat = seats.get(position);
        SelectSeatViewHolder holder;
        if (convertView == null) {
            holder = new SelectSeatViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_grab_select_seats_gridview_item, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.seatName = (TextView) convertView.findViewById(R.id.tv_seat_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_seat_price);
            holder.highSuccessTag = (RelativeLayout) convertView.findViewById(R.id.iv_high_suc_tag);
            holder.highSuccessTagText = (TextView) convertView.findViewById(R.id.tv_high_suc_tag);
            convertView.setTag(holder);
        } else {
            holder = (SelectSeatViewHolder) convertView.getTag();
        }

        holder.seatName.setText(curSeat.getName());
        // Shows the price formatted by Utils.formatPrice, prefixed with the currency sign.
        holder.price.setText("￥" + Utils.formatPrice(curSeat.getPrice()));

        if (!TextUtils.isEmpty(curSeat.getGrabRate())) {
            holder.highSuccessTag.setVisibility(View.VISIBLE);
            holder.highSuccessTagText.setText(curSeat.getGrabRate());
        } else {
            holder.highSuccessTag.setVisibility(View.GONE);
        }

        // The listener is cleared before setChecked so that restoring a recycled row does not add
        // or remove another position's key.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked exactly when the map has this position.
        holder.checkBox.setChecked(selectedPositions.get(position) != null);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPositions.put(position, true);
                } else {
                    // Removing the key, rather than storing false, keeps presence as the only
                    // meaning of checked.
                    selectedPositions.remove(position);
                }
            }
        });

        return convertView;
    }

    private static class SelectSeatViewHolder {
        private TextView seatName;
        private TextView price;
        private RelativeLayout highSuccessTag;
        private TextView highSuccessTagText;
        private CheckBox checkBox;
    }

    /**
     * Sets both setSelect and viewSelected on every seat from the map, for example with three
     * seats and the map holding only key 1, seat 1 becomes true and seats 0 and 2 become false; it
     * returns the same list instance.
     */
    public ArrayList<TrainQiangSeatBean.SeatBean> syncSelection() {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            for (int i = 0; i < seats.size(); i++) {
                if (selectedPositions.containsKey(i)) {
                    seats.get(i).setSelect(true);
                    seats.get(i).viewSelected = true;
                } else {
                    seats.get(i).setSelect(false);
                    seats.get(i).viewSelected = false;
                }
            }
        } else {
            // With an empty map every seat is cleared.
            for (int i = 0; i < seats.size(); i++) {
                seats.get(i).setSelect(false);
                seats.get(i).viewSelected = false;
            }
        }
        return seats;
    }
}
