/*
 * A LinearLayout with nothing added but the three standard view constructors, so it lays out
 * children exactly as LinearLayout does and can be inflated from XML through the attribute-set
 * constructor.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TrainGrabInsuranceContainer extends LinearLayout {
    public TrainGrabInsuranceContainer(Context context) {
        super(context);
    }

    public TrainGrabInsuranceContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainGrabInsuranceContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
