/*
 * Defines the view and presenter pair behind a seat-selection card. The presenter pushes state
 * into the view through ISeatView, and the view reports the user's picks back through
 * onSeatSelectionChanged. ISeatView gets its presenter through the inherited setPresenter.
 */
package com.taobao.trip.train.widget.seatview;

import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatBaseView;

public interface ISeatContract {
    public interface ISeatView extends ISeatBaseView<ISeatPresenter>{
        public void setViewVisibility(int visibility);
        public void showNormalTip(String tip);
        public void showWarningTip(String tip);
        public void hideTopTips();
        public void setChosenSeatNum(CharSequence text);
        public void updateSeats(String[] prices, String[] residues, int selectedSeatNum);
        public void hideSeats();
        public void showPostReceiverRow();
        public void hidePostReceiverRow();
        public void showPostReceiverStock(int residue);
        public void showTipsWithoutSeats(String tip);
        public void showTrainIndexTips(String tip);
    }
    public interface ISeatPresenter {
        public void onSeatSelectionChanged(String seats);
        public void setSeatCount(int seatCount);
        /**
         * Implementations read the argument differently: SeatPresenter ignores it, while
         * TrainTransitSeatPresenter treats it as a leg index, 0 or 1.
         */
        public String getSelectedSeats(int eachTicketCount);
        public void setTicketSufficient(boolean sufficient);
        public void updatePostReceiver(boolean isPostReceiverValid, int ticketRemaining);
        public void setTip(String tip);
    }
}
