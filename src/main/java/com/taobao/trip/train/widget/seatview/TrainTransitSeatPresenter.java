/*
 * Coordinates the two legs of a transit order. Each leg has its own SeatPresenter, and every list
 * passed in is read at index 0 for the first leg and index 1 for the second, so each list needs at
 * least two entries. When only the second leg can pick seats, the legs swap views so the second
 * leg fills the upper card. showRouteTips labels each card 第1程 or 第2程, or explains why a leg has
 * no seats. setSeatCount forwards the count to the ready legs and then shows or hides both cards
 * together.
 */
package com.taobao.trip.train.widget.seatview;

import android.content.Context;
import android.view.View;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.spm.TrainSpmTransitCreateOrder;
import com.taobao.trip.train.widget.seatview.helper.SeatUIConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainTransitSeatPresenter implements ISeatContract.ISeatPresenter {
    public SeatPresenter firstPresenter;
    public SeatPresenter secondPresenter;
    private ISeatContract.ISeatView firstView;
    private ISeatContract.ISeatView secondView;
    private Context context;
    private ArrayList<Integer> seatTypes;
    private ArrayList<Boolean> ticketFlags;
    private ArrayList<String> seatKeys;
    private HashMap<String,String> seatInfoMap;
    private boolean firstSeatSupported;
    private boolean secondSeatSupported;
    private boolean firstTicketAvailable;
    private boolean secondTicketAvailable;
    private boolean firstEnabled = true;
    private boolean firstSeatReady = false;
    private boolean secondSeatReady = false;
    public TrainTransitSeatPresenter(Context context, ArrayList<ISeatContract.ISeatView> views, ArrayList<Integer> types, ArrayList<Boolean> ticketFlags, ArrayList<String> keys, HashMap<String,String> infoMap) {
        firstView = views.get(0);
        secondView = views.get(1);
        this.seatInfoMap = infoMap;
        this.context = context;
        seatTypes = types;
        this.ticketFlags = ticketFlags;
        seatKeys = keys;
        seatInfoMap = infoMap;
        initPresenters();
        showRouteTips();
    }

    private void initPresenters(){
        // A leg is ready only when its seat type and key are selectable and its ticket flag is
        // true.
        firstSeatReady = isSeatSupported(seatTypes.get(0),seatKeys.get(0)) && ticketFlags.get(0);
        secondSeatReady = isSeatSupported(seatTypes.get(1),seatKeys.get(1)) && ticketFlags.get(1);
        firstSeatSupported = isSeatSupported(seatTypes.get(0),seatKeys.get(0));
        secondSeatSupported = isSeatSupported(seatTypes.get(1),seatKeys.get(1));
        firstTicketAvailable = ticketFlags.get(0);
        secondTicketAvailable = ticketFlags.get(1);
        // The normal order is kept unless the first leg is not ready and the second is. For
        // example, if the first leg is unsupported and the second is supported with tickets, the
        // views swap. The ticket flag is passed to the boolean constructor, so it also becomes
        // each presenter's seatMapAvailable.
        if((firstSeatSupported && firstTicketAvailable) || (!secondSeatSupported || !secondTicketAvailable)){
            firstPresenter = new SeatPresenter(context,firstView,seatTypes.get(0),ticketFlags.get(0),seatKeys.get(0), seatInfoMap);
            secondPresenter = new SeatPresenter(context,secondView,seatTypes.get(1),ticketFlags.get(1),seatKeys.get(1), seatInfoMap);
            // These calls set the same pairing the constructors already made.
            firstView.setPresenter(firstPresenter);
            secondView.setPresenter(secondPresenter);
        } else {
            // only the second leg can pick seats, so it takes the upper view
            firstPresenter = new SeatPresenter(context,secondView,seatTypes.get(0),ticketFlags.get(0),seatKeys.get(0), seatInfoMap);
            secondPresenter = new SeatPresenter(context,firstView,seatTypes.get(1),ticketFlags.get(1),seatKeys.get(1), seatInfoMap);
            firstView.setPresenter(secondPresenter);
            secondView.setPresenter(firstPresenter);
        }
    }

    private void showRouteTips(){
        // Uses the same test as initPresenters, so the tips follow the view assignment.
        if((firstSeatSupported && firstTicketAvailable) || (!secondSeatSupported || !secondTicketAvailable)) {
            // When both legs are selectable but neither has tickets, one warning goes on the upper
            // card and the lower card is hidden.
            if(firstSeatSupported && secondSeatSupported && !firstTicketAvailable && !secondTicketAvailable){
                firstView.showWarningTip("当前余票不足，无法在线选座，建议您尽快下单");
                secondView.setViewVisibility(View.GONE);
            }else if(!firstSeatSupported && !secondSeatSupported){
                firstView.setViewVisibility(View.GONE);
                secondView.setViewVisibility(View.GONE);
            }else {
                if (!firstSeatSupported){
                    firstView.showTipsWithoutSeats("第1程" + context.getResources().getString(R.string.train_transit_gcd_unsupport));
                } else if(!firstTicketAvailable){
                    firstView.showTipsWithoutSeats("第1程" + context.getResources().getString(R.string.train_transit_tickets_reach_limit));
                }else{
                    firstView.showTrainIndexTips("第1程");
                }
                if(!secondSeatSupported){
                    secondView.showTipsWithoutSeats("第2程" + context.getResources().getString(R.string.train_transit_gcd_unsupport));
                }else if(!secondTicketAvailable){
                    secondView.showTipsWithoutSeats("第2程" + context.getResources().getString(R.string.train_transit_tickets_reach_limit));
                }else{
                    secondView.showTrainIndexTips("第2程");
                }
            }

        } else {
            // In the swapped case firstPresenter drives the lower card, so the first leg's reason
            // appears there, while the upper card, now driven by the second leg, is labelled 第2程.
            if (!firstSeatSupported){
                firstPresenter.showTipsWithoutSeats("第1程" + context.getResources().getString(R.string.train_transit_gcd_unsupport));
            } else if(!ticketFlags.get(0)){
                firstPresenter.showTipsWithoutSeats("第1程" + context.getResources().getString(R.string.train_transit_tickets_reach_limit));
            }
            firstView.showTrainIndexTips("第2程");
        }
    }

    @Override
    public void onSeatSelectionChanged(String selectedSeats) {
        // Logs the click, then passes the same selection string to both legs.
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_ChoseSeat.getName(), null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_ChoseSeat.getSpm());
        firstPresenter.onSeatSelectionChanged(selectedSeats);
        secondPresenter.onSeatSelectionChanged(selectedSeats);
    }

    @Override
    public void setSeatCount(int seatCount) {
        // A count of 0 hides both cards. Otherwise the route tips are redrawn, only ready legs
        // receive the count, and both cards become visible if either leg has selectable seats, or
        // are hidden together if neither does.
        if(firstPresenter == null && secondPresenter == null){
            if(null != firstView){
                firstView.setViewVisibility(View.GONE);
            }

            if (null != secondView){
                secondView.setViewVisibility(View.GONE);
            }
        } else {
            if (seatCount == 0){
                firstView.setViewVisibility(View.GONE);
                secondView.setViewVisibility(View.GONE);
            } else {
                showRouteTips();
                if(firstSeatReady && null != firstPresenter){
                    firstPresenter.setSeatCount(seatCount);
                }

                if(secondSeatReady && null != secondPresenter){
                    secondPresenter.setSeatCount(seatCount);
                }

                if (firstPresenter.hasAvailableSeats() || secondPresenter.hasAvailableSeats()){
                    firstView.setViewVisibility(View.VISIBLE);
                    secondView.setViewVisibility(View.VISIBLE);
                }else{
                    firstView.setViewVisibility(View.GONE);
                    secondView.setViewVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getSelectedSeats(int i) {
        // Index 0 reads the first leg and 1 the second, and any other index gives an empty string.
        // A leg with no selection yet gives null.
        return i == 0 ? firstPresenter.getSelectedSeats(0) : i == 1 ? secondPresenter.getSelectedSeats(0) : "";
    }

    @Override
    public void setTicketSufficient(boolean hasSufficientTicket) {

    }

    @Override
    public void updatePostReceiver(boolean isPostReceiverValid, int ticketRemaining) {

    }

    @Override
    public void setTip(String tip) {
        // The tip is stored only on the first leg's presenter. When neither leg has selectable
        // seats, both cards are hidden instead.
        if ((firstPresenter != null && firstPresenter.hasAvailableSeats()) || (secondPresenter != null && secondPresenter.hasAvailableSeats())) {
            if (firstPresenter != null) {
                firstPresenter.setTip(tip);
            }
        } else {
            if (firstView != null)
                firstView.setViewVisibility(View.GONE);
            if (secondView != null)
                secondView.setViewVisibility(View.GONE);
        }
    }

    private boolean isSeatSupported(int type, String key){
        return SeatUIConfig.isSeatSelectable(String.valueOf(type),key);
    }
}
