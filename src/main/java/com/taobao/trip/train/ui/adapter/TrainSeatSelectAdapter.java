/*
 * Lists the seat choices of one train as rows that show the seat type name and price. The row
 * whose seat type name equals currentSeat gets a check image. Row views are recycled through a tag
 * holder, and the last row swaps its middle divider for an end divider.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.List;

/**
 * 座位选择
 */
public class TrainSeatSelectAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PriceInfo> priceInfos;
    private String currentSeat;

    /**
     * The list is held by reference, not copied; currentSeat is compared against SeatType display
     * names, not seat type codes.
     */
    public TrainSeatSelectAdapter(Context context, List<PriceInfo> priceInfos, String currentSeat) {
        this.priceInfos = priceInfos;
        mInflater = LayoutInflater.from(context);
        this.currentSeat = currentSeat;
    }

    public void setOnSelectListener(onSelectListener listener) {

    }

    @Override
    public int getCount() {
        // Row count comes straight from priceInfos, so the list given to the constructor must not
        // be null.
        return priceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PriceInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeatSelectViewHolder holder;
        if (convertView == null) {
            holder = new SeatSelectViewHolder();
            convertView = mInflater.inflate(R.layout.train_seat_select_listview_item, parent, false);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_train_seat_select_listview_item);
            holder.seatTypeText = (TextView) convertView.findViewById(R.id.text_train_seat_select_listview_item_seat_type);
            holder.seatPriceText = (TextView) convertView.findViewById(R.id.text_train_seat_select_listview_item_seat_price);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.image_train_seat_select_listview_item);
            holder.middleDivider = convertView.findViewById(R.id.seat_select_middle_divider);
            holder.endDivider = convertView.findViewById(R.id.seat_select_end_divider);
            convertView.setTag(holder);
        } else {
            holder = (SeatSelectViewHolder) convertView.getTag();
        }

        // Both texts are rewritten on every bind because row views are reused.
        holder.seatTypeText.setText(SeatType.getSeatTypeString(priceInfos.get(position).seatType));
        holder.seatPriceText.setText(TrainBookableAgent.getPriceString(priceInfos.get(position).price));

        /***
         * 标记当前选中的坐席 currentSeat
         */
        if (SeatType.getSeatTypeString(priceInfos.get(position).seatType).equals(currentSeat)) {
            // The check image shows when the row's display name matches currentSeat, so rows
            // sharing one seat type name would all be marked.
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        // Only the final row gets the end divider; with 3 seats that is position 2, and the other
        // rows keep the middle divider.
        if(position == priceInfos.size() -1){

            holder.middleDivider.setVisibility(View.GONE);
            holder.endDivider.setVisibility(View.VISIBLE);
        }else{
            holder.middleDivider.setVisibility(View.VISIBLE);
            holder.endDivider.setVisibility(View.GONE);
        }


        return convertView;
    }

    class SeatSelectViewHolder {
        RelativeLayout itemLayout;
        TextView seatTypeText;
        TextView seatPriceText;
        ImageView selectedImage;
        View middleDivider;//一般分割线
        View endDivider;//末尾分割线
    }

    public interface onSelectListener {
        public void onSelect(int position);
    }
}
