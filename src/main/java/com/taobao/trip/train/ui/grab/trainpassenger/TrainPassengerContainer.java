/*
 * Shows one row per passenger below a fixed first child, rebuilding the rows from a
 * TrainPassengerModel each time drawPassenger runs. Each row is a data-bound cell that gets its
 * cell model and the shared callback. The row's right icon reports a delete by the row's position.
 * setCallback should run before drawPassenger so the cells bind a non-null callback.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainFillInOrderPassenerChildCellBinding;

public class TrainPassengerContainer extends LinearLayout {

    /**
     * Bound into every cell at draw time, and read again when a delete icon is tapped.
     */
    private TrainPassengerCellCallback mPassengerCellCallback;
    private TrainPassengerModel mTrainPassengerModel;

    public TrainPassengerContainer(Context context) {
        super(context);
    }

    public TrainPassengerContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainPassengerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(TrainPassengerCellCallback callback){
        mPassengerCellCallback = callback;
    }

    public void drawPassenger(final TrainPassengerModel model) {
        //保留第一个子view，移除之前添加的乘客view
        removeViews(1, getChildCount() - 1);
        for (int i = 0; i < model.mTrainPassengerCellModelList.size(); i++) {
            TrainFillInOrderPassenerChildCellBinding passengerCellBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_fill_in_order_passener_child_cell, null, false);
            passengerCellBinding.setModel(model.mTrainPassengerCellModelList.get(i));
            passengerCellBinding.setCallback(mPassengerCellCallback);
            // The delete listener captures the position at draw time, so after the list changes
            // drawPassenger must run again for the indexes to match.
            final int index = i;
            passengerCellBinding.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPassengerCellCallback.delClick(index);
                }
            });
            ViewGroup.LayoutParams layoutParams = passengerCellBinding.getRoot().getLayoutParams();
            // The cell is inflated with a null parent, so it usually has no params yet; it then
            // gets full width and the pixel height held in the cell model's mPassengerHeight.
            if (layoutParams == null)
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, model.mTrainPassengerCellModelList.get(i).mPassengerHeight.get());
            passengerCellBinding.getRoot().setLayoutParams(layoutParams);
            addView(passengerCellBinding.getRoot());
        }
    }

}
