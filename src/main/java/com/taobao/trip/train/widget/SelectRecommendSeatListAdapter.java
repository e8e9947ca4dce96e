/*
 * Binds a list of recommended seat options, where each row shows a seat name, a price, an optional
 * grab-rate tag and a checkbox. The checked state lives in each SeatUIBean rather than in the row
 * views. Recycled rows therefore restore from the bean, and getCheckedSeats can read the beans
 * directly. SeatUIBean is Parcelable and writes and reads its fields in the same order: detail,
 * name, checked flag, type.
 */
package com.taobao.trip.train.widget;

import android.os.Parcel;
import android.os.Parcelable;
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
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;

public class SelectRecommendSeatListAdapter extends BaseAdapter {

    /**
     * The caller's list; the adapter changes the checked flags on these same beans. It may be
     * null, in which case getCount returns 0.
     */
    private ArrayList<SeatUIBean> seats;

    public SelectRecommendSeatListAdapter(ArrayList<SeatUIBean> seats) {
        this.seats = seats;
    }

    @Override
    public int getCount() {
        return seats == null ? 0 : seats.size();
    }

    @Override
    public Object getItem(int position) {
        return getSeat(position);
    }

    /**
     * No bounds check; the position must be below getCount.
     */
    public SeatUIBean getSeat(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SeatUIBean curSeat = seats.get(position);
        SeatViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its child views are
        // cached in a holder stored as the view's tag.
        if (convertView == null) {
            holder = new SeatViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_grab_recommend_seats_listview_item, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.seatName = (TextView) convertView.findViewById(R.id.tv_seat_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_seat_price);
            holder.highSuccessTag = (RelativeLayout) convertView.findViewById(R.id.iv_high_suc_tag);
            holder.highSuccessTagText = (TextView) convertView.findViewById(R.id.tv_high_suc_tag);
            convertView.setTag(holder);
        } else {
            holder = (SeatViewHolder) convertView.getTag();
        }

        holder.seatName.setText(curSeat.getSeatName());
        // Requires a non-null detail; the price is formatted by Utils.formatPrice and prefixed
        // with the currency sign.
        holder.price.setText("￥" + Utils.formatPrice(curSeat.getDetail().getPrice()));

        // The tag is hidden explicitly in the else branch because a recycled row may still show a
        // tag from another seat.
        if (!TextUtils.isEmpty(curSeat.getDetail().getGrabRate())) {
            holder.highSuccessTag.setVisibility(View.VISIBLE);
            holder.highSuccessTagText.setText(curSeat.getDetail().getGrabRate());
        } else {
            holder.highSuccessTag.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked, otherwise restoring the state would fire
        // the listener of the position this recycled row last showed and overwrite that bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(curSeat.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the position captured at bind time; binding the row again replaces this
                // listener.
                SelectRecommendSeatListAdapter.this.seats.get(position).setChecked(isChecked);
            }
        });

        return convertView;
    }

    private static class SeatViewHolder {
        private TextView seatName;
        private TextView price;
        private RelativeLayout highSuccessTag;
        private TextView highSuccessTagText;
        private CheckBox checkBox;
    }

    /**
     * 获取选中的座席，列表为空时返回null
     *
     * @return
     */
    public ArrayList<SeatUIBean> getCheckedSeats() {
        // Returns null for a null or empty list, and otherwise a list that may itself be empty, so
        // callers must handle both.
        if (CollectionUtils.isNotEmpty(seats)) {
            ArrayList<SeatUIBean> checkedSeats = new ArrayList<>();
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).isChecked()) {
                    checkedSeats.add(seats.get(i));
                }
            }
            return checkedSeats;
        }
        return null;
    }

    /**
     * A seat row model that pairs the server seat detail with the UI check flag and a seat type
     * string.
     */
    public static class SeatUIBean implements Parcelable {
        private boolean checked;
        private String seatName;
        private TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail detail;
        private String seatType;

        public TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail getDetail() {
            return detail;
        }

        public void setDetail(TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail detail) {
            this.detail = detail;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getSeatName() {
            return seatName;
        }

        public void setSeatName(String seatName) {
            this.seatName = seatName;
        }

        public String getSeatType() {
            return seatType;
        }

        /**
         * 是否是高铁类型
         *
         * @return
         */
        public boolean isHighSpeed() {
            // True only when seatType is exactly "Gaotie"; null or empty gives false.
            return !TextUtils.isEmpty(seatType) ? "Gaotie".equals(seatType) : false;
        }

        /**
         * 是否是普通类型
         *
         * @return
         */
        public boolean isNormal() {
            // True only when seatType is exactly "Putong"; null or empty gives false.
            return !TextUtils.isEmpty(seatType) ? "Putong".equals(seatType) : false;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor below.
            dest.writeParcelable(this.detail, flags);
            dest.writeString(this.seatName);
            // The boolean is stored as byte 1 or 0 and read back as any non-zero value.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
            dest.writeString(this.seatType);
        }

        public SeatUIBean() {
        }

        protected SeatUIBean(Parcel in) {
            // The detail class's loader is passed so that the nested Parcelable can be found when
            // it is read.
            this.detail = in.readParcelable(TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail.class.getClassLoader());
            this.seatName = in.readString();
            this.checked = in.readByte() != 0;
            this.seatType = in.readString();
        }

        /**
         * Parcelable requires a static CREATOR so that instances can be rebuilt from a Parcel.
         */
        public static final Parcelable.Creator<SeatUIBean> CREATOR = new Parcelable.Creator<SeatUIBean>() {
            @Override
            public SeatUIBean createFromParcel(Parcel source) {
                return new SeatUIBean(source);
            }

            @Override
            public SeatUIBean[] newArray(int size) {
                return new SeatUIBean[size];
            }
        };
    }
}
