/*
 * Observable values backing a price-detail view. Each field notifies its own bindings when set
 * through set(); replacing a public field object notifies nothing. The booleans start false, the
 * ints start at 0 and the strings start null.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public class PriceDetailModel {
    public ObservableBoolean mShowStudentAndChildTips = new ObservableBoolean(false);
    public ObservableField<String> mTrainType = new ObservableField<>();
    public ObservableField<String> mInsurancePricetv1 = new ObservableField<>();
    public ObservableInt mPersonCount = new ObservableInt();
    public ObservableInt insuranceCount = new ObservableInt();
    public ObservableInt insurancePrice = new ObservableInt();
    public ObservableInt ticketPrice = new ObservableInt();
    public ObservableBoolean mUpdateActivityLayout = new ObservableBoolean(false);
    public ObservableField<String> discountText = new ObservableField<>();
    public ObservableField<String> discountPriceText = new ObservableField<>();
}
