/*
 * Adapts ISeatView calls onto a SeatCardView, mostly by forwarding one to one. Each constructor
 * installs a listener that passes the card's selection string to the stored presenter, so
 * setPresenter must run before the card reports its first change.
 */
package com.taobao.trip.train.widget.seatview;

import android.view.View;

import com.taobao.trip.train.widget.seatview.uiview.SeatCardView;

public class SeatView implements ISeatContract.ISeatView {

    private SeatCardView seatCard;
    private ISeatContract.ISeatPresenter presenter;

    public SeatView(SeatCardView seatCard, int headerMode) {
        this.seatCard = seatCard;
        this.seatCard.setHeaderMode(headerMode);
        this.seatCard.setOnSeatChanged(new SeatCardView.OnSeatChangedListener() {
            @Override
            public void onSelectionChanged(String selectedSeats) {
                presenter.onSeatSelectionChanged(selectedSeats);
            }
        });
    }

    /**
     * Uses header mode 0; the other constructor takes the mode from the caller.
     */
    public SeatView(SeatCardView seatCard) {
        this.seatCard = seatCard;
        this.seatCard.setHeaderMode(0);
        this.seatCard.setOnSeatChanged(new SeatCardView.OnSeatChangedListener() {
            @Override
            public void onSelectionChanged(String selectedSeats) {
                presenter.onSeatSelectionChanged(selectedSeats);
            }
        });
    }

    @Override
    public void setViewVisibility(int visibility) {
        seatCard.setVisibility(visibility);
    }

    @Override
    public void showNormalTip(String tip) {
        // Both tip methods make the card visible first, so a tip also shows on a card that was
        // hidden. hideTopTips leaves the visibility as it is.
        seatCard.setVisibility(View.VISIBLE);
        seatCard.showNormalTopTips(tip);
    }

    @Override
    public void showWarningTip(String tip) {
        seatCard.setVisibility(View.VISIBLE);
        seatCard.showWarningTopTips(tip);
    }

    @Override
    public void hideTopTips() {
        seatCard.hideToptips();
    }

    @Override
    public void setChosenSeatNum(CharSequence text) {
        seatCard.setChoosedSeatNum(text);
    }

    @Override
    public void updateSeats(String[] prices, String[] residues, int selectedSeatNum) {
        seatCard.update(prices, residues, selectedSeatNum);
    }

    @Override
    public void setPresenter(ISeatContract.ISeatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideSeats() {
        seatCard.hideSeats();
    }

    @Override
    public void showPostReceiverRow() {
        seatCard.showPostReceiverRow();
    }

    @Override
    public void hidePostReceiverRow() {
        seatCard.hidePostReceiverRow();
    }

    @Override
    public void showPostReceiverStock(int residue) {
        seatCard.postReceiverStock(residue);
    }

    @Override
    public void showTipsWithoutSeats(String tip) {
        seatCard.showTipsWithoutSeats(tip);
    }

    @Override
    public void showTrainIndexTips(String tip){
        seatCard.showTrainIndexTips(tip);
    }
}
