/*
 * Shows one refund passenger row: a trip line with date, route and train number, the passenger's
 * name, and a ticket-type label. initPassengerInfo reads the sub-orders and train of a segment
 * when one is given, and otherwise those of the whole order, and matches the sub-order by id. A
 * changed trip on the matched sub-order is shown instead of the original train. The passengerType
 * field is filled during the name lookup, either by the loop or by findSubOrderIndex, and is read
 * afterwards to choose the label.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.utils.DateTool;

import java.util.ArrayList;

public class TrainRefundPassengerViewControl extends LinearLayout {
    
    private TextView trainDateNumberView;
    
    private TextView passengerView;
    
    private TextView passengerTypeLabel;
    
    /**
     * Holds the type from the matched sub-order. It is only assigned on a match, so a later call
     * that finds none keeps the previous value. The initial empty value hides the label.
     */
    private String passengerType = "";
    
    public TrainRefundPassengerViewControl(Context context) {
        this(context, null);
    }

    public TrainRefundPassengerViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainRefundPassengerViewControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Inflates the row layout into this view, so the three TextView lookups must follow the
     * inflate call.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.train_refund_passenger_view, this);

        trainDateNumberView = (TextView) this.findViewById(R.id.train_refund_train_date_number);
        passengerView = (TextView) this.findViewById(R.id.train_refund_passenger);
        passengerTypeLabel = (TextView) this.findViewById(R.id.train_refund_track_passenger_label);
    }
    
    /**车次、乘车人初始化*/
    public void initPassengerInfo(HistoryTrainOrderDetail trainDetail, String subOrderId,
            HistoryTrainOrderDetail.SegmentSubOrder segmentOrder) {
        // A null order leaves every view untouched.
        if (trainDetail != null) {
            //改签（初始化出发车次和到达车次）
            ArrayList<SubOrder> detailSubOrders;
            // Set when a matched sub-order has a changed arrival station, so the original-train
            // line below is skipped.
            boolean isChangeArriveTime = false;
            if (segmentOrder != null) {
                detailSubOrders = segmentOrder.subOrders;
            } else {
                detailSubOrders = trainDetail.getSubOrders();
            }
            if (detailSubOrders != null ) {
                for (SubOrder subOrder : detailSubOrders) {
                    // Matching here is case-sensitive, unlike findSubOrderIndex, and the first
                    // sub-order with this id and a non-empty changed arrival station wins. The
                    // date comes from changeArriveTime, and stations A and B with train G1 give
                    // "<date> A站-B站 G1".
                    if (subOrder.subOrderId.equals(subOrderId) && !TextUtils.isEmpty(subOrder.changeArriveStation)) {
                        trainDateNumberView.setText(DateTool.formatMonthDayWeekday(subOrder.changeArriveTime) + " "
                                + subOrder.changeDepartStation + "站-" + subOrder.changeArriveStation
                                + "站 " + subOrder.changeTrainNo);
                        isChangeArriveTime = true;
                        break;
                    }

                }
            } 
            // Uses the same source as the sub-order list: the segment's train when a segment is
            // given, else the order's train.
            HistoryTrainOrderDetail.Train train = (segmentOrder != null) ? segmentOrder.train : trainDetail.getTrain();
            //若不是改签，则显示原车次
            if (train != null && isChangeArriveTime == false) {
                trainDateNumberView.setText(DateTool.formatMonthDayWeekday(train.getDepartTime()) + " "
                        + train.getDepartStation() + "站-" + train.getArriveStation() + "站 "
                        + train.getTrainNo());
            }
            // With a segment, the name comes from the first id match that has a non-empty name,
            // and that sub-order's type is stored. A null list is replaced by an empty one, so
            // nothing changes.
            if (segmentOrder != null) {
                for(SubOrder subOrder : segmentOrder.getSubOrders() != null ? segmentOrder.getSubOrders() : new ArrayList<SubOrder>()){
                    if (subOrder.subOrderId.equals(subOrderId) && !TextUtils.isEmpty(subOrder.getPassengerName())) {
                        passengerView.setText(subOrder.getPassengerName());
                        passengerType = subOrder.getPassengerType();
                        break;
                    }
                }
            } else {
                // Without a segment, findSubOrderIndex locates the sub-order and also stores its
                // passenger type. A null name leaves the passenger view as it was.
                int index = findSubOrderIndex(trainDetail, subOrderId);
                if (index != -1 && trainDetail.getSubOrders().size() > 0) {
                    String passengerName = trainDetail.getSubOrders().get(index).getPassengerName();
                    if (passengerName != null) {
                        passengerView.setText(passengerName);
                    }
                }
            }
            // The type is compared as a parsed integer: 1 shows the children-ticket string, 2
            // shows the student-ticket string, and any other number hides the label.
            if (TextUtils.isEmpty(passengerType)) {
                passengerTypeLabel.setVisibility(View.GONE);
            } else {
                if (1 == Integer.parseInt(passengerType)) {
                    passengerTypeLabel.setVisibility(View.VISIBLE);
                    passengerTypeLabel.setText(getResources().getString(R.string.train_children_ticket));
                } else if (2 == Integer.parseInt(passengerType)) {
                    passengerTypeLabel.setVisibility(View.VISIBLE);
                    passengerTypeLabel.setText(getResources().getString(R.string.train_student_ticket));
                } else {
                    passengerTypeLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**根据ID查找当前订单在详情解析SubOrder集合中的Index*/
    private int findSubOrderIndex(HistoryTrainOrderDetail trainDetail,String subOrderId){
        // Returns the first index whose non-null sub-order has a non-null id equal to subOrderId
        // ignoring case, so "ab12" matches "AB12". On a match it also copies that sub-order's
        // passenger type into the field. It returns -1 when nothing matches or the list is empty.
        if (trainDetail != null && trainDetail.getSubOrders().size() > 0) {
            int listSize = trainDetail.getSubOrders().size();
            for (int i = 0; i < listSize; i++) {
                if (trainDetail.getSubOrders().get(i) != null
                        && (trainDetail.getSubOrders().get(i).getSubOrderId() != null)) {
                    if (trainDetail.getSubOrders().get(i).getSubOrderId().equalsIgnoreCase(subOrderId)) {
                        passengerType = trainDetail.getSubOrders().get(i).getPassengerType();
                        return i;
                    }
                }
            }
        }

        return -1;
    }
}
