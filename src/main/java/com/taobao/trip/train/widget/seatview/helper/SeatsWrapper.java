/*
 * Builds the views for the seat picker. createWindow and createRoad return text labels styled the
 * same way, at 14dip, in one dark color and centered vertically, and differ only in their string
 * resource. createSeat returns a checkable item whose image is chosen by seat letter through
 * SeatUIConfig.
 */
package com.taobao.trip.train.widget.seatview.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.taobao.trip.train.R;
import com.taobao.trip.train.widget.seatview.uiview.SeatCheckboxItem;
import com.taobao.trip.train.widget.seatview.uiview.SeatTextItem;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatLayoutView;
import com.taobao.trip.train.widget.seatview.uiview.uiinf.ISeatStateChangeListener;

public class SeatsWrapper {

    public static ISeatLayoutView createWindow(Context context) {
        SeatTextItem seatWindowView = new SeatTextItem(context);
        seatWindowView.setViewRes(SeatUIConfig.WINDOW_LABEL_RES);
        seatWindowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        seatWindowView.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
        seatWindowView.setGravity(Gravity.CENTER_VERTICAL);
        return seatWindowView;
    }

    public static ISeatLayoutView createRoad(Context context) {
        SeatTextItem seatRoadView = new SeatTextItem(context);
        seatRoadView.setViewRes(SeatUIConfig.ROAD_LABEL_RES);
        seatRoadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        seatRoadView.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
        seatRoadView.setGravity(Gravity.CENTER_VERTICAL);
        return seatRoadView;
    }

    public static ISeatStateChangeListener createSeat(Context context, String seatLetter) {
        SeatCheckboxItem seatItem = new SeatCheckboxItem(context);
        // getSeatDrawable returns 0 for any letter other than A, B, C, D or F, so such a seat gets
        // 0 as its view resource.
        int drawableRes = SeatUIConfig.getSeatDrawable(seatLetter);
        // The letter is stored as the view's tag, so code holding the item can tell which seat it
        // stands for.
        seatItem.setTag(seatLetter);
        seatItem.setViewRes(drawableRes);
        return seatItem;
    }

}
