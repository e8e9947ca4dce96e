/*
 * Lays out one horizontal seat row as window, left seats, aisle, right seats, window, with
 * subclasses turning each side's array of seat labels into seat views. Every child passes through
 * the overridden addView, which gives it the same layout params and, if it can take a choose
 * callback, registers this layout as that callback, so seat check events flow up to the row.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.widget.seatview.helper.SeatsWrapper;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatChooseCallback;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatLayoutView;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SeatBaseLinearLayout extends LinearLayout implements ISeatChooseCallback {

    public SeatBaseLinearLayout(Context context) {
        super(context);
    }

    public SeatBaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatBaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Order matters: children are appended left to right, so the aisle sits between the two seat
     * groups and a window ends each side.
     */
    void initView(String[] abcs, String[] def) {

        addWindow();

        addSeatList(getLeftSeats(abcs));

        addRoad();

        addSeatList(getRightSeats(def));

        addWindow();

    }

    void addWindow() {
        ISeatLayoutView seatLayoutView = SeatsWrapper.createWindow(getContext());
        addView(seatLayoutView.getView());
    }

    void addRoad() {
        ISeatLayoutView seatLayoutView = SeatsWrapper.createRoad(getContext());
        addView(seatLayoutView.getView());
    }

    /**
     * Each seat's view is added in list order, then the seats are appended to the private list,
     * which is created on first use so repeated calls accumulate.
     */
    void addSeatList(List<ISeatStateChangeListener> seats) {
        int seatCount = seats.size();

        for (int i = 0; i < seatCount; i++) {
            addView(seats.get(i).getView());
        }

        if (null == this.seats) {
            this.seats = new ArrayList<ISeatStateChangeListener>();
        }

        this.seats.addAll(seats);
    }

    /**
     * Params are set before super.addView because the one-argument ViewGroup.addView keeps a
     * child's existing params; the 15 margins are raw pixels, not density-scaled.
     */
    @Override
    public void addView(View seat) {

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(15, 0, 15, 0);

        seat.setLayoutParams(layoutParams);

        if (seat instanceof ISeatChooseCallback) {
            ((ISeatChooseCallback) seat).setSeatCallback(this);
        }

        super.addView(seat);
    }

    abstract List<ISeatStateChangeListener> getLeftSeats(String[] seats);

    abstract List<ISeatStateChangeListener> getRightSeats(String[] seats);

    private List<ISeatStateChangeListener> seats;
}
