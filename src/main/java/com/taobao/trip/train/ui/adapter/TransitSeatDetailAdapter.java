/*
 * Lists the seat classes of a transit leg with name, formatted price and remaining-ticket text,
 * and tracks one selected seat. Until setLabels supplies the per-seat label map, every row shows a
 * small loading view and getView marks its model as not loaded and disabled. After that, a label
 * with style "disabled" greys the row out, and any other label draws normal colors with the
 * selected background. getView writes isLoaded and isDisabled back into the models, so
 * isSeatLoaded and selectSeat reflect the last bind of each row.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.crossbusiness.train.model.TrainListItem.TrainsBean.LabelsBean;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.utils.SeatUtil;

import java.util.List;
import java.util.Map;

/**
 * 火车票中转选座的适配器
 *
 */
public class TransitSeatDetailAdapter extends TrainCommonBaseAdapter<TrainTransitDetailData.TransitSeatPrice> {
    /**
     * Stays null until setLabels is called; a null map is what puts getView into the loading
     * state.
     */
    private Map<String, LabelsBean> labelMap;   // 某张票某些坐席的可抢状态数据

    public TransitSeatDetailAdapter(Context app, @NonNull List<TrainTransitDetailData.TransitSeatPrice> list) {
        super(app, list);

    }

    /**
     * 设置坐席可抢状态
     * @param labelsData
     */
    public void setLabels(Map<String, LabelsBean> labelsData){
        labelMap = labelsData;
        // Passes the data and labels to SeatUtil before the redraw that rebinds every visible row.
        SeatUtil.findAvailableSeatPrice(mData, labelMap);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainCommonViewHolder holder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_transit_stock_item);
        View stockLayout = holder.getView(R.id.train_transit_stock_item_layout);
        TextView seatBtn = (TextView)holder.getView(R.id.train_transit_stock_seat);//坐席类型按钮
        TextView priceView = (TextView)holder.getView(R.id.train_transit_stock_price);
        TextView stockView = (TextView)holder.getView(R.id.train_transit_stock_num);//坐席余票显示
        BaseLoadingView loadingView = (BaseLoadingView) holder.getView(R.id.train_transit_stock_loading_view);

        TrainTransitDetailData.TransitSeatPrice model = mData.get(position);
        seatBtn.setText(model.seatName);
        String priceStr = PriceUtils.formatPrice(model.price);
        priceView.setText(mContext.getResources().getString(R.string.train_order_price, priceStr));

        if (labelMap != null) {
            String style = "";  // 可抢状态
            String text = "";   // 余票张数
            // Labels are keyed by the seat type as a decimal string, so seatType 3 looks up "3". A
            // seat with no label keeps an empty style and text and is drawn as available with a
            // blank count.
            LabelsBean labelsBean = labelMap.get(model.seatType+"");
            if (labelsBean != null) {
                style = labelsBean.getStyle();
                text = labelsBean.getText();
            }
            if ("disabled".equals(style))  {
                stockLayout.setBackgroundResource(R.drawable.bg_round_rectangle_corner_white);
                int textDisableColor =  Color.parseColor("#CCCCCC");
                seatBtn.setTextColor(textDisableColor);
                priceView.setTextColor(textDisableColor);
                stockView.setTextColor(textDisableColor);
                // Recorded on the model so that selectSeat refuses this seat.
                model.isDisabled = true;
            } else {
                applyNormalTextColors(seatBtn, priceView, stockView);
                if (model.isSelected) {
                    stockLayout.setBackgroundResource(R.drawable.train_insurance_item_bg);
                } else {
                    stockLayout.setBackgroundResource(R.drawable.bg_round_rectangle_corner_white);
                }
                model.isDisabled = false;
            }
            model.isLoaded = true;
            stockView.setVisibility(View.VISIBLE);
            stockView.setText(text);
            loadingView.setVisibility(View.GONE);
        } else {
            applyNormalTextColors(seatBtn, priceView, stockView);
            model.isLoaded = false;
            // Seats are marked disabled while loading so they cannot be selected before their
            // labels arrive.
            model.isDisabled = true;
            stockView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
            stockLayout.setBackgroundResource(R.drawable.bg_round_rectangle_corner_white);
        }
        return holder.getConvertView();
    }

    private void applyNormalTextColors(TextView seatBtn, TextView priceView, TextView stockView) {
        seatBtn.setTextColor(Color.parseColor("#3D3D3D"));
        priceView.setTextColor(Color.parseColor("#FF5000"));
        stockView.setTextColor(Color.parseColor("#666666"));
    }

    public boolean isSeatLoaded(int position){
        TrainTransitDetailData.TransitSeatPrice model = getItem(position);
        return model.isLoaded;
    }

    /**
     * 选中坐席
     * @param position
     */
    public void selectSeat(int position){
        TrainTransitDetailData.TransitSeatPrice seat = getItem(position);
        // Selecting the current seat or a disabled one does nothing and skips the redraw.
        if (seat.isSelected || seat.isDisabled) {   // 已选中或不可用，返回
            return;
        }
        int size = mData.size();
        // Clears every selection first, so after this call only the chosen seat is selected.
        for (int i=0; i<size; i++) {
            mData.get(i).isSelected = false;
        }
        seat.isSelected = true;
        notifyDataSetChanged();
    }
}
