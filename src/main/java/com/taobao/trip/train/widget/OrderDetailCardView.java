/*
 * Card for one train leg in the order detail: a train header, a list of passenger rows and an
 * optional seat-selection tip. setData and showSeatTips are independent, so callers invoke each.
 * setData fills the header and the list, and showSeatTips shows or hides the tip row based on the
 * order's text.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TicketCardPassenger;
import com.taobao.trip.train.model.TicketCardTrainHead;
import com.taobao.trip.train.ui.adapter.TrainOrderDetailCardPassengerAdapter;
import com.taobao.trip.train.viewcontrol.TrainTimeTableControl;

import java.util.ArrayList;

public class OrderDetailCardView extends RelativeLayout {
    private OrderDetailTrainHeader trainHeader;
    private LinearListView passengerList;
    private TextView seatTipsText;
    /**
     * Wrapper around seatTipsText; this is the view that is hidden or shown, so the tip's
     * surroundings disappear with it.
     */
    private View seatLayout;

    public OrderDetailCardView(Context context) {
	    super(context);
	    initView(context);
     }
    
    public OrderDetailCardView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        initView(context);
    }
    
    public OrderDetailCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    	super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context){
    	View view = LayoutInflater.from(context).inflate(R.layout.train_order_detail_card_view, this);
    	trainHeader = (OrderDetailTrainHeader) view.findViewById(R.id.card_head);
    	passengerList = (LinearListView) view.findViewById(R.id.card_lv);
        seatLayout = view.findViewById(R.id.train_order_detail_card_seat_layout);
        seatTipsText = (TextView) view.findViewById(R.id.train_order_detail_card_seat_tips_txt);
    }

    /**
     * A null header leaves the header showing whatever it showed before. The passenger list gets a
     * new adapter on every call, built from passengers, detail and mCallBack as passed, with no
     * null checks here.
     */
    public void setData(TicketCardTrainHead header, ArrayList<TicketCardPassenger> passengers, TripBaseFragment fragment, TrainTimeTableControl timeTableControl, HistoryTrainOrderDetail detail, RescheduleSelectorView mCallBack) {
        if (header != null){
            trainHeader.setData(header, timeTableControl);
        }
        final TrainOrderDetailCardPassengerAdapter adapter = new TrainOrderDetailCardPassengerAdapter(fragment, passengers, detail, mCallBack);
        passengerList.setAdapter(adapter);
    }

    public void showSeatTips(HistoryTrainOrderDetail detail) {
        // A missing order or text hides the row and returns before any text is set, so the
        // previous tip text stays in the hidden view.
        if (detail == null || detail.orderDetailText == null) {
            seatLayout.setVisibility(GONE);
            return;
        }
        final String onlineBookSeatTips = detail.orderDetailText.onlineBookSeatTips;
        if (TextUtils.isEmpty(onlineBookSeatTips)) {
            seatLayout.setVisibility(GONE);
        }else {
            seatLayout.setVisibility(VISIBLE);
            seatTipsText.setText(onlineBookSeatTips);
        }
    }
}
