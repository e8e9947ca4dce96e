/*
 * Renders each passenger ticket of an order card as a row showing name, type, seat, price, id,
 * seat number and status, and wires up change and refund buttons for each ticket. Rows flagged
 * invalid are greyed out with both buttons hidden; otherwise the isCanChange and isCanRefund codes
 * pick a hidden, active or greyed-out button. A click goes through OnSingleClickListener and logs
 * a tracking event when the fragment is a TrainBaseFragment. It then shows a tip, asks for
 * confirmation on multi-trip tickets, shows the reschedule selector, or opens the reschedule or
 * refund page with the order detail in a Bundle.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TicketCardPassenger;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.widget.RescheduleSelectorView;

import java.util.ArrayList;

public class TrainOrderDetailCardPassengerAdapter extends BaseAdapter {
    private ArrayList<TicketCardPassenger> passengers;
    private TripBaseFragment fragment;
    private HistoryTrainOrderDetail orderDetail;
    private RescheduleSelectorView rescheduleSelector;


    public TrainOrderDetailCardPassengerAdapter(
            TripBaseFragment fragment,
            ArrayList<TicketCardPassenger> passengers,
            HistoryTrainOrderDetail orderDetail,
            RescheduleSelectorView selector
    ) {

        this.passengers = passengers;
        this.fragment = fragment;
        this.orderDetail = orderDetail;
        this.rescheduleSelector = selector;
    }

    @Override
    public int getCount() {
        // A null passenger list gives zero rows.
        return passengers == null ? 0 : passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(fragment.getContext())
                    .inflate(R.layout.train_order_detail_single_passenger, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.ticket_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.ticket_type);
            holder.seatText = (TextView) convertView.findViewById(R.id.ticket_seat);
            holder.priceText = (TextView) convertView.findViewById(R.id.ticket_price);
            holder.idText = (TextView) convertView.findViewById(R.id.ticket_id);
            holder.windowTipText = (TextView) convertView.findViewById(R.id.ticket_window_tip);
            holder.seatNumText = (TextView) convertView.findViewById(R.id.ticket_seat_num);
            holder.statusText = (TextView) convertView.findViewById(R.id.ticket_status);
            holder.changeButton = (TextView) convertView.findViewById(R.id.ticket_change_btn);
            // Saves the layout's original text colours so bindChangeButton can restore them after
            // bindBlockedChangeButton has greyed this same recycled view.
            holder.changeButtonColors = holder.changeButton.getTextColors();
            holder.refundButton = (TextView) convertView.findViewById(R.id.ticket_refund_btn);
            holder.dashLine = convertView.findViewById(R.id.dash_line);
            holder.lastGapView = convertView.findViewById(R.id.last_gap_view);
            holder.failedReasonView = convertView.findViewById(R.id.ticket_failed_reason);
            holder.failedReasonText = (TextView) convertView.findViewById(R.id.ticket_failed_reason_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextViewUtils.setText(holder.nameText, passengers.get(position).getName());
        TextViewUtils.setText(holder.typeText, passengers.get(position).getNameTag());
        TextViewUtils.setText(holder.seatText, passengers.get(position).getSeatType());
        TextViewUtils.setText(holder.priceText, passengers.get(position).getPrice());
        TextViewUtils.setText(holder.idText, passengers.get(position).getIdInfo());
        TextViewUtils.setText(holder.windowTipText, passengers.get(position).getSeatInfo());
        TextViewUtils.setText(holder.seatNumText, passengers.get(position).getSeatNum());
        TextViewUtils.setText(holder.statusText, passengers.get(position).getStatus());

        // isValid == 1 marks the ticket as invalid. The row is greyed out with both buttons and
        // the failure reason hidden, and the change and refund switches are skipped. Any other
        // value restores the normal style and picks the buttons below.
        if (passengers.get(position).getIsValid() == 1) {
            holder.applyInvalidStyle();
        } else {
            holder.applyValidStyle();

            // The failure reason box shows only for a non-empty status reason. It must be hidden
            // otherwise, because the view may be recycled from a row that showed one.
            if (!TextUtils.isEmpty(passengers.get(position).getStatusReason())) {
                holder.failedReasonText.setText(passengers.get(position).getStatusReason());
                holder.failedReasonView.setVisibility(View.VISIBLE);
            } else {
                holder.failedReasonView.setVisibility(View.GONE);
            }

            // 0 hides the change button, 1 makes it active, and 2 shows it greyed but still
            // clickable, so a click can explain why rescheduling is blocked. Any other value
            // leaves the button as the recycled view had it.
            switch (passengers.get(position).getIsCanChange()) {
                case 0:
                    holder.changeButton.setClickable(false);
                    holder.changeButton.setVisibility(View.GONE);
                    break;
                case 1:
                    bindChangeButton(position, holder);
                    break;
                case 2:
                    bindBlockedChangeButton(position, holder);
                    break;
            }

            // 0 keeps the refund button's space by making it INVISIBLE, 1 makes it active, and 2
            // shows it with the invalid background and no clicks. Other values leave the recycled
            // view's state.
            switch (passengers.get(position).getIsCanRefund()) {
                case 0:
                    holder.refundButton.setVisibility(View.INVISIBLE);
                    holder.refundButton.setClickable(false);
                    break;
                case 1:
                    bindRefundButton(position, holder);
                    break;
                case 2:
                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setBackgroundResource(R.drawable.bg_order_detail_btn_tag_invalid);
                    holder.refundButton.setClickable(false);
                    break;
            }
        }
        // Only the last row hides its dashed separator and shows the bottom gap. With a single
        // passenger, position 0 is both first and last.
        if (position == passengers.size() - 1) {
            holder.dashLine.setVisibility(View.GONE);
            holder.lastGapView.setVisibility(View.VISIBLE);
        } else {
            holder.dashLine.setVisibility(View.VISIBLE);
            holder.lastGapView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A fresh listener that captures this row's passenger replaces any listener left on a recycled
     * view.
     */
    private void bindRefundButton(final int position, ViewHolder holder) {
        holder.refundButton.setVisibility(View.VISIBLE);
        holder.refundButton.setClickable(true);
        holder.refundButton.setBackgroundResource(R.drawable.bg_order_detail_btn_tag);
        holder.refundButton.setOnClickListener(refundClickListener(passengers.get(position)));
    }

    /**
     * Used for isCanChange 2. The button looks disabled but stays clickable, and
     * changeClickListener answers the click with a toast instead of rescheduling.
     */
    private void bindBlockedChangeButton(final int position, ViewHolder holder) {
        holder.changeButton.setVisibility(View.VISIBLE);
        holder.changeButton.setClickable(true);
        holder.changeButton.setOnClickListener(changeClickListener(passengers.get(position)));
        holder.changeButton.setBackgroundResource(R.drawable.bg_order_detail_btn_tag_invalid);
        holder.changeButton.setTextColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * Restores the saved colour list, because bindBlockedChangeButton may have greyed this view on
     * an earlier bind.
     */
    private void bindChangeButton(final int position, ViewHolder holder) {
        holder.changeButton.setVisibility(View.VISIBLE);
        holder.changeButton.setClickable(true);
        holder.changeButton.setBackgroundResource(R.drawable.bg_order_detail_btn_tag);
        holder.changeButton.setTextColor(holder.changeButtonColors);
        holder.changeButton.setOnClickListener(changeClickListener(passengers.get(position)));
    }

    /**
     * showCantRefundTip 0 goes to confirmRefund without the offline flag, 1 toasts the two tips,
     * and 2 shows an alert that can lead to the offline refund page. Any other value does nothing
     * after tracking.
     */
    private OnSingleClickListener refundClickListener(final TicketCardPassenger passenger) {

        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (fragment instanceof TrainBaseFragment) {
                    TripUserTrack.getInstance().uploadClickProps(v, "ReturnTicket", null, "181.8548046.3844898.0010");
                }

                switch (passenger.getShowCantRefundTip()) {
                    case 0:
                        confirmRefund(passenger, false);
                        break;
                    case 1:
                        showCantChangeToast(passenger.getCantRefundTip1(), passenger.getCantRefundTip2());
                        break;
                    case 2:
                        showRefundAlert(passenger.getCantRefundTip1(), passenger.getCantRefundTip2(), passenger);
                        break;

                }
            }
        };
    }

    /**
     * A passenger with isCanChange 2 only gets a toast. Otherwise showCantChangeTip 0 goes on to
     * confirmChange, 1 toasts the tips, and 2 shows them in an alert with a single dismiss button;
     * other values do nothing.
     */
    private OnSingleClickListener changeClickListener(final TicketCardPassenger passenger) {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (fragment instanceof TrainBaseFragment) {
                    TripUserTrack.getInstance().uploadClickProps(v, "Reschedule", null, "181.8548046.3844898.0020");
                }

                if (passenger.getIsCanChange() == 2) {
                    fragment.toast("请先处理您已有的改签订单", Toast.LENGTH_SHORT);
                    return;
                }
                switch (passenger.getShowCantChangeTip()) {
                    case 0:
                        confirmChange(passenger);
                        break;
                    case 1:
                        showCantChangeToast(passenger.getCantChangeTip1(), passenger.getCantChangeTip2());
                        break;
                    case 2:
                        showCantRefundAlert(passenger.getCantChangeTip1(), passenger.getCantChangeTip2());
                        break;
                }
            }

            // For multi-trip tickets, reschedule runs only after the user confirms the dialog; the
            // second button just closes it. Other tickets, or a null passenger, go straight to
            // reschedule.
            private void confirmChange(final TicketCardPassenger passenger) {
                if (passenger != null && passenger.isMultiTrip()) {
                    fragment.showAlertDialog("改签中转车票", "由于您要改签的是中转车票，请您充分考虑改签对行程的影响", "继续改签",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    reschedule(passenger);
                                }
                            }, "稍后再说", null);
                } else {
                    reschedule(passenger);
                }
            }

            // The selector opens only when more than one changeable sub-order exists and the order
            // either is not a sleeper-seat order or allows more sleeper choices. For example, two
            // changeable sub-orders on a non-sleeper order open the selector. One sub-order, or
            // two on a sleeper order without moreSleeperChoose, opens the reschedule page
            // directly.
            private void reschedule(TicketCardPassenger passenger) {
                boolean showRescheduleSelector = false;

                if (OrderDetailDataExchanger.getChangeableSubOrders(orderDetail, passenger).size() > 1) {
                    showRescheduleSelector = true;
                }

                if (showRescheduleSelector) {
                    if (!orderDetail.sleeperSeatType || orderDetail.moreSleeperChoose) {
                        rescheduleSelector.setData(orderDetail, passenger.getSubOrderId(), fragment, passenger);
                        rescheduleSelector.show();
                    } else {
                        openReschedulePage(passenger);
                    }
                } else {
                    openReschedulePage(passenger);
                }

            }
        };
    }

    /**
     * The reschedule page gets the whole order, the sub-orders matching the passenger's sub-order
     * id, the stations and a departure date from DateTool.toDateOnly. For a multi-trip passenger
     * whose segment has a train, the route comes from that segment train, which is also passed.
     * Otherwise it comes from the order's main train.
     */
    private void openReschedulePage(TicketCardPassenger passenger) {

        Bundle arg = new Bundle();
        arg.putSerializable("history_train_order_detail", this.orderDetail);
        arg.putSerializable(
                "train_reschedule_selected_passengers",
                OrderDetailDataExchanger.findSubOrdersById(this.orderDetail, passenger.getSubOrderId())
        );
        //中转车票
        if (passenger.isMultiTrip() && passenger.getSegmentSubOrder() != null && passenger.getSegmentSubOrder().getTrain() != null) {
            arg.putString("arr_location", passenger.getSegmentSubOrder().getTrain().getArriveStation());
            arg.putString("dep_location", passenger.getSegmentSubOrder().getTrain().getDepartStation());
            arg.putString("dep_date", com.taobao.trip.train.utils.DateTool.toDateOnly(passenger.getSegmentSubOrder().getTrain().getDepartTime()));
            arg.putSerializable("multi_trip_train", passenger.getSegmentSubOrder().getTrain());
        } else {
            arg.putString("arr_location", this.orderDetail.getTrain().getArriveStation());
            arg.putString("dep_location", this.orderDetail.getTrain().getDepartStation());
            arg.putString("dep_date", com.taobao.trip.train.utils.DateTool.toDateOnly(this.orderDetail.getTrain().getDepartTime()));
        }

        arg.putBoolean("from_reschedule", true);
        fragment.openPage(
                MetaInfo.Page.PAGE_TRAIN_DETAIL_RESCHEDULE_AND_CHANGE.openPageName,
                arg,
                TripBaseFragment.Anim.city_guide);
    }

    /**
     * Shows nothing when tip1 is empty. With both tips, tip1 is the title and tip2 the message;
     * with only tip1, it becomes the message with no title. Called from the change click flow.
     */
    private void showCantRefundAlert(String tip1, String tip2) {
        if (!TextUtils.isEmpty(tip1)) {
            if (!TextUtils.isEmpty(tip2)) {
                fragment.showAlertDialog(tip1, tip2, "我知道了", null, null, null);
            } else {
                fragment.showAlertDialog(null, tip1, "我知道了", null, null, null);
            }
        }
    }

    /**
     * Shows nothing when tip1 is empty. For orders that OrderUtil.isSpecialOrder accepts, the
     * alert only informs. For other orders, its first button opens the refund page with direct
     * set, which adds the offline-refund flag.
     */
    private void showRefundAlert(String tip1, String tip2, final TicketCardPassenger passenger) {
        if (!TextUtils.isEmpty(tip1)) {
            if (OrderUtil.isSpecialOrder(orderDetail)) {
                fragment.showAlertDialog(tip1, tip2, "我知道了", null, null, null);
            } else {
                fragment.showAlertDialog(tip1, tip2, "已在车站退票", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openRefundPage(passenger, true);
                    }
                }, "我知道了", null);
            }
        }
    }

    /**
     * Toasts tip1 with tip2 when both are present, and tip1 alone when tip2 is empty. Used by both
     * the change and refund flows.
     */
    private void showCantChangeToast(String tip1, String tip2) {
        if (!TextUtils.isEmpty(tip1)) {
            if (!TextUtils.isEmpty(tip2)) {
                fragment.toast(tip1, tip2, Toast.LENGTH_SHORT);
            } else {
                fragment.toast(tip1, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Opens the refund page for a result with request code 21 and preselects this passenger's
     * sub-order. The segment sub-order is added only for multi-trip orders, and direct adds the
     * offline-refund flag.
     */
    private void openRefundPage(TicketCardPassenger passenger, boolean direct) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("history_train_order_detail", orderDetail);
        bundle.putString("default_select_suborder_id", passenger.getSubOrderId());

        if (orderDetail.multiTrip) {
            bundle.putSerializable("segmentOrder", passenger.getSegmentSubOrder());
        }
        if (direct) {
            bundle.putBoolean("direct_offline_refund", true);
        }
        NavHelper.openPageForResult(
                fragment.getAttachActivity(),
                "train_return_ticket_price",
                bundle,
                21
        );
    }


    /**
     * For multi-trip orders, the refund page opens only after the user confirms the dialog;
     * otherwise it opens at once. direct is passed on unchanged.
     */
    private void confirmRefund(final TicketCardPassenger passenger, final boolean direct) {

        if (orderDetail.multiTrip) {
            fragment.showAlertDialog("退中转车票", "由于您要退的是中转车票，请您充分考虑退票对行程的影响", "继续退票"
                    , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openRefundPage(passenger, direct);
                }
            }, "稍后再说", null);
        } else {
            openRefundPage(passenger, direct);
        }
    }

    public static class ViewHolder {

        private TextView nameText, typeText, seatText, priceText, idText, windowTipText,
                seatNumText, statusText, refundButton, changeButton, failedReasonText;
        private View dashLine, lastGapView, failedReasonView;
        private ColorStateList changeButtonColors;


        /**
         * Greys every text, swaps the tag backgrounds for their invalid versions, and hides both
         * buttons and the failure reason box.
         */
        private void applyInvalidStyle() {
            int color = Color.parseColor("#CCCCCC");
            nameText.setTextColor(color);
            typeText.setTextColor(color);
            typeText.setBackgroundResource(R.drawable.bg_order_detail_seat_tag_invalid);
            seatText.setTextColor(color);
            priceText.setTextColor(color);
            idText.setTextColor(color);
            windowTipText.setTextColor(color);
            windowTipText.setBackgroundResource(R.drawable.bg_order_detail_seat_tag_invalid);
            seatNumText.setTextColor(color);
            statusText.setTextColor(color);

            changeButton.setVisibility(View.GONE);
            refundButton.setVisibility(View.GONE);
            failedReasonView.setVisibility(View.GONE);
        }

        /**
         * Undoes applyInvalidStyle's colours and backgrounds on a recycled view. The visibility of
         * the buttons and the failure reason is left to getView.
         */
        private void applyValidStyle() {
            int refundColor = Color.parseColor("#666666");
            nameText.setTextColor(Color.parseColor("#3D3D3D"));
            typeText.setTextColor(refundColor);
            typeText.setBackgroundResource(R.drawable.bg_order_detail_seat_tag);
            seatText.setTextColor(refundColor);
            priceText.setTextColor(refundColor);
            idText.setTextColor(refundColor);
            windowTipText.setTextColor(refundColor);
            windowTipText.setBackgroundResource(R.drawable.bg_order_detail_seat_tag);
            seatNumText.setTextColor(refundColor);
            statusText.setTextColor(Color.parseColor("#FF5000"));
        }

    }
}
