/*
 * Shows a two-leg train transfer as a header: stations, chosen seat type and price for each leg,
 * plus a tip row about the transfer. onFinishInflate binds the child views from the inflated
 * layout, so setData can only be called after inflation. setData reads the first two legs of the
 * transit detail and picks each leg's seat with getSelectSeatPrice. It then shows or hides the tip
 * row from the same-station flag.
 */
package com.taobao.trip.train.ui.traintransit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.model.transit.TrainTransitPageBean;
import com.taobao.trip.train.utils.PriceUtils;

import java.util.ArrayList;

public class TrainInfoHeaderView extends LinearLayout {
    private TextView firstDepArrView;
    private TextView firstSeatTypeView;
    private TextView firstPriceView;
    private TextView secondDepArrView;
    private TextView secondSeatTypeView;
    private TextView secondPriceView;
    private View bottomLine;
    private TextView bottomTipsView;
    private RelativeLayout bottomTipsContainer;

    /**
     * Holds the bean from the most recent setData call; replaced on every call.
     */
    private TrainTransitPageBean pageData;

    public TrainInfoHeaderView(Context context) {
        super(context);
    }

    public TrainInfoHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainInfoHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expects singleLineItems to hold at least two legs, and each leg to have a seat price marked
     * selected. Entries after index 1 are not shown.
     */
    public void setData(TrainTransitPageBean data) {
        this.pageData = data;
        TrainTransitDetailData.SingleLineItem firstItem = pageData.trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem secondItem = pageData.trainTransitDetailData.singleLineItems.get(1);

        TrainTransitDetailData.TransitSeatPrice firstSelectedSeatPrice = getSelectSeatPrice(firstItem.seatPrices);
        TrainTransitDetailData.TransitSeatPrice secondSelectedSeatPrice = getSelectSeatPrice(secondItem.seatPrices);
        // Builds "<dep>站 - <arr>站", adding the station suffix to both ends of the leg.
        firstDepArrView.setText(firstItem.depStation + "站" + " - " + firstItem.arrStation + "站");
        firstSeatTypeView.setText(firstSelectedSeatPrice.seatName);
        // Fills the train_order_price string resource with the PriceUtils-formatted price; the
        // second leg below uses the same template.
        firstPriceView.setText(getResources().getString(R.string.train_order_price, PriceUtils.formatPrice(firstSelectedSeatPrice.price)));

        secondDepArrView.setText(secondItem.depStation + "站" + " - " + secondItem.arrStation + "站");
        secondSeatTypeView.setText(secondSelectedSeatPrice.seatName);
        secondPriceView.setText(getResources().getString(R.string.train_order_price, PriceUtils.formatPrice(secondSelectedSeatPrice.price)));


        // Only the value 1 hides the tip row; any other value, including 0, shows it.
        if (pageData.trainTransitDetailData.sameStation == 1) {//同站
            bottomTipsContainer.setVisibility(GONE);
        } else {
            bottomTipsContainer.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the layout this view is inflated from. Otherwise findViewById
        // gives null and setData fails when it writes the text.
        firstDepArrView = (TextView) findViewById(R.id.tv_train_1st_dep_arr);
        firstSeatTypeView = (TextView) findViewById(R.id.tv_train_1st_seattype);
        firstPriceView = (TextView) findViewById(R.id.tv_train_1st_price);
        secondDepArrView = (TextView) findViewById(R.id.tv_train_2nd_dep_arr);
        secondSeatTypeView = (TextView) findViewById(R.id.tv_train_2nd_seattype);
        secondPriceView = (TextView) findViewById(R.id.tv_train_2nd_price);
        bottomLine = findViewById(R.id.v_bottom_line);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        bottomTipsContainer = (RelativeLayout) findViewById(R.id.ll_bottom_tips);
    }

    /**
     * Returns the first entry with isSelected set, scanning in list order. Returns null for a null
     * or empty list, or when no entry is selected.
     */
    public TrainTransitDetailData.TransitSeatPrice getSelectSeatPrice(ArrayList<TrainTransitDetailData.TransitSeatPrice> seatPrices) {
        if (!CollectionUtils.isEmpty(seatPrices)) {
            for (TrainTransitDetailData.TransitSeatPrice seatPrice : seatPrices) {
                if (seatPrice.isSelected) {
                    return seatPrice;
                }
            }
        }
        return null;
    }
}
