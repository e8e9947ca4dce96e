/*
 * Rebuilds a vertical list of station suggestion rows from a TrainGrabStationSuggestData and
 * reports each row's check change by its index. A null argument hides the container. A non-null
 * one shows it, clears the old rows and adds one data-bound TrainGrabStationSuggestItemView per
 * suggestion, each with its own item model and margins. Row listeners call the shared callback
 * when toggled, so the callback must be set before the user checks a row.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.callback.TrainGrabSuggestCheckCallback;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestItemModel;
import com.taobao.trip.train.utils.PixelUtils;

public class TrainGrabSuggestStationsContainer extends LinearLayout {

    /**
     * This is read inside each row's listener at toggle time, so it may be set before or after
     * drawSuggests, as long as it is set before a row is toggled.
     */
    private TrainGrabSuggestCheckCallback mTrainGrabSuggestCheckCallback;
    public TrainGrabSuggestStationsContainer(Context context) {
        super(context);
    }

    public TrainGrabSuggestStationsContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainGrabSuggestStationsContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTrainGrabSuggestCheckCallback(TrainGrabSuggestCheckCallback callback){
        mTrainGrabSuggestCheckCallback = callback;
    }

    public void drawSuggests(TrainGrabStationSuggestData success) {
        if(success != null){
            setVisibility(VISIBLE);
            // This removes the rows from the previous call, and their listeners with them, so
            // redrawing with the same data does not duplicate rows.
            removeAllViews();
            // A null or empty suggestion list leaves the container visible but with no rows.
            if(success.grabStationSuggests != null && success.grabStationSuggests.size()>0){
                for(int i = 0; i < success.grabStationSuggests.size(); i++){
                    TrainGrabStationSuggestItemView item = new TrainGrabStationSuggestItemView(getContext());
                    // Each row gets its own model wrapping suggestion i, so rows never share
                    // state.
                    TrainGrabStationSuggestItemModel itemModel = new TrainGrabStationSuggestItemModel();
                    itemModel.mTrainGrabStationSuggestItem.set(
                            success.grabStationSuggests.get(i)
                    );
                    item.mTrainGrabStationSuggestItemBinding.setItemModel(itemModel);
                    // Storing the binding as the root's tag lets code that only holds the row view
                    // reach its binding through getTag.
                    item.mTrainGrabStationSuggestItemBinding.getRoot().setTag(item.mTrainGrabStationSuggestItemBinding);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // The 12 and 24 values go through PixelUtils.dip2px before being used as pixel
                    // margins, giving a top gap between rows and a left indent.
                    lp.topMargin = PixelUtils.dip2px(getContext(), 12f);
                    lp.leftMargin = PixelUtils.dip2px(getContext(), 24f);
                    item.mTrainGrabStationSuggestItemBinding.getRoot().setLayoutParams(lp);

                    addView(item.mTrainGrabStationSuggestItemBinding.getRoot());

                    // The captured index is the row's position in grabStationSuggests. Turning the
                    // third row on calls onCheck(true, 2), which points back to
                    // grabStationSuggests.get(2).
                    final int position = i;
                    item.mTrainGrabStationSuggestItemBinding.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            mTrainGrabSuggestCheckCallback.onCheck(b, position);
                        }
                    });
                }
            }
        } else {
            setVisibility(GONE);
        }

    }
}
