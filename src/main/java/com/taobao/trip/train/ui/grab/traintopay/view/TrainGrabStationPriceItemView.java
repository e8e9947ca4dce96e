/*
 * Holds the data binding for one seat-price item. Each constructor runs init, which inflates the
 * seat item layout with no parent and without attaching it. The binding root is therefore not a
 * child of this view, and callers add that root to their own container.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestItemSeatItemBinding;

public class TrainGrabStationPriceItemView extends LinearLayout {

    /**
     * TrainGrabStationPriceContainer reads this field directly to set the model and to add its
     * root.
     */
    public TrainGrabStationSuggestItemSeatItemBinding mTrainGrabStationSuggestItemSeatItemBinding;
    public TrainGrabStationPriceItemView(Context context) {
        super(context);
        init();
    }

    public TrainGrabStationPriceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainGrabStationPriceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrainGrabStationSuggestItemSeatItemBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R
            .layout.train_grab_station_suggest_item_seat_item, null, false);
    }
}
