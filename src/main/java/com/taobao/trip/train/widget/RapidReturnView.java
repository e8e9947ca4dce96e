/*
 * A banner that shows or hides itself from order data. When given a non-empty URL, a click opens
 * that URL in the hosting fragment's web view page. One init method handles the meal label and the
 * other the return-order timing.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.TrainBaseFragment;

public class RapidReturnView extends LinearLayout {

    public RapidReturnView(Context context) {
        super(context);
    }

    public RapidReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RapidReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Inflates the banner's own layout into this view before the parent's inflation hook runs.
        inflate(getContext(), R.layout.train_rapid_return, this);
        super.onFinishInflate();

    }

    /**
     * mealLabel 0 hides the banner and the separator, and 1 shows only the banner. Any other value
     * shows both and returns true, so the return value tells the caller whether the separator is
     * visible.
     */
    public boolean init(int mealLabel, final String url, TrainBaseFragment fragment, View sepView) {
        if (mealLabel == 0) {
            setVisibility(GONE);
            sepView.setVisibility(GONE);

        } else if (mealLabel == 1) {
            setVisibility(VISIBLE);
            sepView.setVisibility(GONE);
            bindReturnClick(url, fragment);
        }else{
            setVisibility(VISIBLE);
            sepView.setVisibility(VISIBLE);
            bindReturnClick(url, fragment);
            return true;
        }
        return false;
    }

    public void init(boolean isReturnOrder, int payTime, int returnCutTime, final String url, TrainBaseFragment fragment) {
        if (isReturnOrder) {
            // Shown only for return orders whose payTime is at or after returnCutTime, so 30
            // against 20 shows it.
            if (payTime >= returnCutTime) {
                setVisibility(VISIBLE);
                bindReturnClick(url, fragment);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

    }

    private void bindReturnClick(final String url, final TrainBaseFragment fragment) {
        // An empty URL installs no listener, so any click listener set earlier stays in place.
        if (!TextUtils.isEmpty(url)) {
            setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    fragment.openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);

                }
            });
        }
    }


}
