/*
 * Decides whether the order detail screen shows a transit entry, and lets a tap on it open the
 * train_transit_list page with the departure station, arrival station and date. The constructor
 * looks up every view once, and each call to bindTransit reuses them. bindTransit runs a chain of
 * checks on the order. If any check fails, hideTransit hides both the indicator and the entry. If
 * all pass, it sets up the entry and showTransit reveals it with 6dp side margins on the image.
 */
package com.taobao.trip.train.viewcontrol;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.utils.DateTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrainOrderDetailTransitViewController extends TrainOrderDetailBaseController {
    private TextView indicateView;
    private View transitView;
    private TextView fromCityView;
    private TextView toCityView;
    private ImageView transitImage;
    private View   dividerView;
    private View topDivider;
    
    
    
    /**
     * The casts assume these layout ids resolve to a TextView or ImageView; the fields are set
     * only here.
     */
    public TrainOrderDetailTransitViewController(@NonNull TrainOrderDetailFragment fragment) {
        super(fragment);
        indicateView = (TextView) findFragmentView(R.id.train_order_detail_transit_indicate);
        transitView = findFragmentView(R.id.train_order_detail_transit_view);
        fromCityView = (TextView) findFragmentView(R.id.train_list_transit_from_city);
        toCityView = (TextView) findFragmentView(R.id.train_list_transit_to_city);
        transitImage = (ImageView) findFragmentView(R.id.train_list_transit_img);
        dividerView = findFragmentView(R.id.train_transit_item_divider_view);
        topDivider = findFragmentView(R.id.train_transit_item_top_divider);
    }

    /**
     * The entry is shown only when showMulitTrip is exactly "1", orderDetailText is non-null,
     * train and the depart time are present, the formatted date is non-empty, and both stations
     * are non-empty. For example, a showMulitTrip of "0" or "" hides it.
     */
    public void bindTransit(HistoryTrainOrderDetail orderDetail) {
        if (orderDetail == null) {
            hideTransit();
        } else if (TextUtils.isEmpty(orderDetail.getShowMulitTrip())) {
            hideTransit();
        } else if (!orderDetail.getShowMulitTrip().equals("1")) {
            hideTransit();
        } else if (orderDetail.orderDetailText == null) {
            hideTransit();
        } else {
            HistoryTrainOrderDetail.Train train = orderDetail.getTrain();
            String departTime = orderDetail.getShowMulitTripDepartTime();
            if (train == null || TextUtils.isEmpty(departTime)) {
                hideTransit();
            } else {
                // The depart time is parsed by DateTool and reformatted as yyyy-MM-dd in the
                // default locale. That string is the "date" value passed to the transit list page.
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = DateTool.parseDate(departTime);
                final String txtDate = dateFormat1.format(date);
                if (TextUtils.isEmpty(txtDate)) {
                    hideTransit();
                } else {
                    final String from = train.getDepartStation();
                    final String to = train.getArriveStation();
                    if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                        fromCityView.setText(from);
                        toCityView.setText(to);
                        // from, to and txtDate are captured by the listener, and each bind
                        // replaces the previous listener. So a tap always sends the values from
                        // the latest successful bind.
                        transitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is tracked with a fixed event name and id before the
                                // page opens.
                                TripUserTrack.getInstance().uploadClickProps(null, "ZzEnterClick", null, "181.8548046.2018011201.0001");
                                Bundle bundle = new Bundle();
                                bundle.putString("from", from);
                                bundle.putString("to", to);
                                bundle.putString("date", txtDate);
                                fragment.openPage("train_transit_list", bundle, TripBaseFragment.Anim.city_guide);
                            }
                        });
                        // Both dividers are hidden whenever the entry is shown, and hideTransit
                        // does not restore them.
                        dividerView.setVisibility(View.GONE);
                        topDivider.setVisibility(View.GONE);
                        showTransit();
                    } else {
                        hideTransit();
                    }
                }
            }
        }
    }


    private void hideTransit() {
        indicateView.setVisibility(View.GONE);
        transitView.setVisibility(View.GONE);
    }

    private void showTransit() {
        indicateView.setVisibility(View.VISIBLE);
        transitView.setVisibility(View.VISIBLE);
        // The cast assumes the image's parent is a LinearLayout. Left and right margins become
        // 6dp, and the top and bottom margins are reset to 0.
        LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) transitImage.getLayoutParams();
        margin.setMargins(dpToPx(6), 0, dpToPx(6), 0);
        transitImage.setLayoutParams(margin);
    }

    /**
     * Multiplies dp by the screen density and rounds to the nearest pixel. For example, 6dp at
     * density 2.75 gives 16.5, which Math.round makes 17px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }
}
