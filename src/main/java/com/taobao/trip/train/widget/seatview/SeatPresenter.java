/*
 * Holds the seat-selection state for one ticket and drives one ISeatView. setSeatCount decides
 * whether the card shows, whether it shows the seat options or only tips, and it resets the
 * selection counter. setTicketSufficient reruns only the tip logic. onSeatSelectionChanged records
 * the picks and updates the counter text. A tip given through setTip is only stored and appears on
 * the next refresh.
 */
package com.taobao.trip.train.widget.seatview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.train.widget.seatview.helper.SeatUIConfig;

import java.util.HashMap;

public class SeatPresenter implements ISeatContract.ISeatPresenter{
    private ISeatContract.ISeatView view;
    private int seatType;
    private int seatCount;
    private boolean seatMapAvailable;
    private String selectedSeats = null;
    private boolean seatsShown = true;
    private boolean ticketSufficient = false;
    public String seatKey;
    public HashMap<String,String> seatInfoMap;
    private int selectedCount = 0;
    private Context context;
    private String tip;


    public SeatPresenter(Context context, ISeatContract.ISeatView view, int seatType, int seatMapFlag, String seatKey, HashMap<String,String> seatInfoMap) {
        this.view = view;
        this.seatType = seatType;
        // Any flag of 5 or more counts as supported, so 4 gives false and 5 gives true.
        this.seatMapAvailable = isSeatMapSupported(seatMapFlag);
        this.seatKey = seatKey;
        this.seatInfoMap = seatInfoMap;
        this.context = context;
        // Registering here routes the view's selection callbacks to this presenter, so the view
        // must be ready before construction.
        this.view.setPresenter(this);
    }

    public SeatPresenter(Context context, ISeatContract.ISeatView view, int seatType, boolean seatMapAvailable, String seatKey, HashMap<String,String> seatInfoMap) {
        this.view = view;
        this.seatType = seatType;
        this.seatMapAvailable = seatMapAvailable;
        this.seatKey = seatKey;
        this.seatInfoMap = seatInfoMap;
        this.context = context;
        this.view.setPresenter(this);
    }

    private boolean isTicketSufficient() {
        return ticketSufficient;
    }

    private boolean isSeatMapSupported(int seatFlag) {
        return seatFlag>=5;
    }

    @Override
    public void onSeatSelectionChanged(String selectedSeats) {
        int currentSelected = 0;
        if (!TextUtils.isEmpty(selectedSeats)) {
            currentSelected = selectedSeats.split(",").length;
        }
        String seatTips = "已选<font color='#ff5000'>" + currentSelected + "</font>/" + seatCount + "个";
        if (seatCount > currentSelected) {
            if (currentSelected!=0)
                seatTips = seatTips + " (需全部选择)";
        }

        selectedCount = currentSelected;
        this.selectedSeats = selectedSeats;
        view.setChosenSeatNum(Html.fromHtml(seatTips));
    }

    public void showTipsWithoutSeats(String tip){
        if(null != view) {
            view.showTipsWithoutSeats(tip);
        }
    }
    @Override
    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
        if(SeatUIConfig.isSeatSelectable(String.valueOf(seatType), seatKey) && this.seatCount > 0) {
            onSeatSelectionChanged(null);
            if(!seatMapAvailable) {
                seatsShown = false;
                view.setViewVisibility(View.VISIBLE);
                view.hideSeats();
                if (!isTicketSufficient()) {
                    view.showWarningTip("当前余票不足，无法在线选座，建议您尽快下单！");
                } else {
                    view.hideTopTips();
                }
            } else {
                seatsShown = true;
                view.setViewVisibility(View.VISIBLE);
                if (!isTicketSufficient()) {
                    view.showNormalTip(TextUtils.isEmpty(tip) ? "所选座位余票不足时，将自动为您选择有票座位" : tip);
                } else {
                    view.hideTopTips();
                }
                // Index 0 of the seat options fills the prices and index 1 fills the residues, in
                // that parameter order.
                view.updateSeats(SeatUIConfig.getSeatOptions(String.valueOf(seatType), seatInfoMap, 0), SeatUIConfig.getSeatOptions(String.valueOf(seatType), seatInfoMap, 1), this.seatCount);
            }
        } else {
            view.setViewVisibility(View.GONE);
            seatsShown = true;
        }
    }

    @Override
    public String getSelectedSeats(int i) {
        return selectedSeats;
    }

    @Override
    public void setTicketSufficient(boolean hasSufficientTicket) {
        ticketSufficient = hasSufficientTicket;
        refreshSeatView();
    }

    @Override
    public void updatePostReceiver(boolean isPostReceiverValid, int ticketRemaining) {
        // Uses the same selectability test as setSeatCount and hides the whole card when it fails.
        if(SeatUIConfig.isSeatSelectable(String.valueOf(seatType), seatKey) && seatCount > 0) {
            if (isPostReceiverValid) {
                view.showPostReceiverRow();
                view.showPostReceiverStock(ticketRemaining);
            } else {
                view.hidePostReceiverRow();
            }
        } else {
            view.setViewVisibility(View.GONE);
        }
    }

    /**
     * Applies the same test as setSeatCount; TrainTransitSeatPresenter uses it to decide whether
     * its cards stay visible.
     */
    public boolean hasAvailableSeats() {
        return SeatUIConfig.isSeatSelectable(String.valueOf(seatType), seatKey) && seatCount > 0;
    }

    public int getSelectedCount(){
        return selectedCount;
    }

    private void refreshSeatView() {

        // The seat-map flag picks the message: without a map a warning is shown, with a map a
        // normal tip is shown, using the stored tip or the default text when that tip is empty.
        if (!seatMapAvailable) {
            if (!isTicketSufficient()) {
                view.setViewVisibility(View.VISIBLE);
                view.showWarningTip("当前余票不足，无法在线选座，建议您尽快下单！");
            } else {
                view.hideTopTips();
            }
        } else {
            if (!isTicketSufficient()) {
                view.setViewVisibility(View.VISIBLE);
                view.showNormalTip(TextUtils.isEmpty(tip) ? "所选座位余票不足时，将自动为您选择有票座位" : tip);
            } else {
                view.hideTopTips();
            }
        }
    }

    @Override
    public void setTip(String tip) {
        this.tip = tip;
    }

}
