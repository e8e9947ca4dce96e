/*
 * Shows a titled block of seat options backed by SelectSeatsAdapter, with the title and list
 * injected by resource name. setData hides the title when it is empty and hides both the title and
 * the list when there are no seats, recording the outcome in hasData. getResult writes the user's
 * checks back onto the seat beans and returns them.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.model.TrainQiangSeatBean;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "train_grab_select_seats_item_view")
public class SelectSeatsView extends RelativeLayout {

    @ViewById(resName = "train_grab_select_seat_title")
    TextView tvTitle;

    @ViewById(resName = "train_grab_select_seat_gv")
    NestListView gv;

    private SelectSeatsAdapter seatsAdapter;

    private boolean hasData;

    public SelectSeatsView(Context context) {
        super(context);
    }

    public SelectSeatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<TrainQiangSeatBean.SeatBean> seats, String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The title is hidden here even if it was just set above.
        if (seats == null || seats.isEmpty()) {
            gv.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            hasData = false;
        } else {
            seatsAdapter = new SelectSeatsAdapter(seats);
            gv.setAdapter(seatsAdapter);
            gv.setVisibility(View.VISIBLE);
            hasData = true;
        }
    }

    public ArrayList<TrainQiangSeatBean.SeatBean> getResult() {
        // Null when setData has never received seats; otherwise syncSelection writes the checks
        // onto the beans that were passed in.
        return seatsAdapter == null ? null : seatsAdapter.syncSelection();
    }

    public boolean isHasData() {
        return hasData;
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }
}
