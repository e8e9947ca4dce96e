/*
 * Feeds ticket cards into a list, one OrderDetailCardView per card. Each card gets its own train
 * header and passenger list, plus the fragment, timetable control, order detail and reschedule
 * selector passed to the constructor. It then shows seat tips taken from that same order detail.
 * Cards are built in code rather than inflated, and are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TicketCardModel;
import com.taobao.trip.train.viewcontrol.TrainTimeTableControl;
import com.taobao.trip.train.widget.OrderDetailCardView;
import com.taobao.trip.train.widget.RescheduleSelectorView;

import java.util.ArrayList;

public class TrainOrderDetailCardListAdapter extends BaseAdapter {
    private TripBaseFragment      fragment;
    private ArrayList<TicketCardModel> cards;
    private TrainTimeTableControl timeTableControl;
    private HistoryTrainOrderDetail orderDetail;
    private RescheduleSelectorView rescheduleSelector;

    public TrainOrderDetailCardListAdapter(TripBaseFragment fragment,
                                           ArrayList<TicketCardModel> cards,
                                           TrainTimeTableControl ttc,
                                           HistoryTrainOrderDetail orderDetail,
                                           RescheduleSelectorView selectorView
    ) {
        this.fragment = fragment;
        this.cards = cards;
        this.timeTableControl = ttc;
        this.orderDetail = orderDetail;
        this.rescheduleSelector = selectorView;
    }

    @Override
    public int getCount() {
        // A null card list yields zero rows. getItem and getView still index the list directly, so
        // they are only reached when the list is non-null.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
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
            OrderDetailCardView cardView = new OrderDetailCardView(fragment.getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the list width and
            // its height follows its content.
            cardView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            holder.cardView = cardView;
            cardView.setTag(holder);
            convertView = cardView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Data is rebound on every call, whether the view is new or recycled, so a reused card
        // never keeps an earlier card's content. Every card shares the same fragment, timetable
        // control, order detail and selector instances.
        holder.cardView.setData(
                cards.get(position).getTrainHead(),
                cards.get(position).getPassengers(),
                fragment,
                timeTableControl,
                orderDetail,
                rescheduleSelector
        );

        // Seat tips are computed from the whole order detail, not from this card's model, so every
        // card is given the same input here.
        holder.cardView.showSeatTips(orderDetail);
        return convertView;
    }


    public static class ViewHolder {
        OrderDetailCardView cardView;
    }


}
