/*
 * Holds whether a promotion exists, whether it is shown, its name and the current order activity.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.ui.TrainOrderActivityFragment;

public class PromotionBean {
    public boolean hasPromotion;
    public boolean showPromotion;
    public String name;
    public TrainOrderActivityFragment.OrderActivity mCurrentActivity;
}
