/*
 * Order-detail variant of CrossStationView whose only change is the layout id it hands the parent
 * class; all three constructors forward unchanged to the matching parent constructor.
 */
package com.taobao.trip.train.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.trip.train.R;
import com.taobao.trip.train.common.view.CrossStationView;

public class OrderDetailCrossStationView extends CrossStationView {

    public OrderDetailCrossStationView(Context context) {
        super(context);
    }

    public OrderDetailCrossStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderDetailCrossStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the sole point of difference from CrossStationView, so pointing it at another layout
     * changes this view's look without touching the shared class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.train_order_detail_cross_station_view;
    }

}
