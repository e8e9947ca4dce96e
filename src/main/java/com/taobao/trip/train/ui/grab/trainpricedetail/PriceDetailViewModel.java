/*
 * Holds the observable state of a price-detail panel: ticket and insurance totals and counts, a
 * route-and-date title, and a discount line. Values come in from the caller through init and
 * setCount, and from event-center observers that the constructor ties to the owner's lifecycle.
 * Results go back out as event-center booleans for the triangle's visibility and for the hide
 * request. Static helpers format prices and counts for binding expressions.
 */
package com.taobao.trip.train.ui.grab.trainpricedetail;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;

public class PriceDetailViewModel extends BaseViewModel {
    public ObservableBoolean mShowStudentAndChildTips = new ObservableBoolean(false);
    public ObservableField<String> mTrainType = new ObservableField<>();
    public ObservableField<String> mInsurancePricetv1 = new ObservableField<>();
    public ObservableInt mPersonCount = new ObservableInt();//车票份数
    public ObservableInt insuranceCount = new ObservableInt();//保险份数
    public ObservableInt insurancePrice = new ObservableInt();//保险总价
    public ObservableInt ticketPrice = new ObservableInt();//车票总价
    public ObservableBoolean mUpdateActivityLayout = new ObservableBoolean(false);//营销活动
    public ObservableBoolean mDisCountCount = new ObservableBoolean(true);//营销活动
    public ObservableField<String> discountText = new ObservableField<>();//活动文字提示
    public ObservableField<String> discountPriceText = new ObservableField<>();//活动减免多少钱，已经格式化过

    private int mTotalPrice = 0;

    public int getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        mTotalPrice = totalPrice;
    }

    public void setInsurancePrice(int insurancePrice) {
        this.insurancePrice.set(insurancePrice);
    }

    public PriceDetailViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        // Auto-unboxing into the primitive parameter of showStudentAndChildTips means a posted
        // null throws a NullPointerException.
        eventCenter.getEvent("SHOW_STUDENT_AND_CHILD_TIPS").observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showStudentAndChildTips(aBoolean);
            }
        });

        eventCenter.getEvent("SHOW_PRICE_DETAIL").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
            }
        });

        eventCenter.getEvent("INSURE_CHANGE").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The payload must have exactly three '&'-separated parts, and part 0 is ignored.
                // For example, "a&2&300" sets the count to 2 and the price to 300. An empty
                // payload or any other part count changes nothing. A non-String payload throws
                // ClassCastException, and a non-numeric part throws NumberFormatException.
                String insurInfo = (String) o;
                if (!TextUtils.isEmpty(insurInfo)) {
                    String[] infoStr = insurInfo.split("&");
                    if (infoStr.length == 3) {
                        // Both values are stored before the set_toticket_price event fires with
                        // null, so a listener that recomputes the total reads the new figures.
                        insurancePrice.set(Integer.valueOf(infoStr[2]));
                        insuranceCount.set(Integer.valueOf(infoStr[1]));
                        //刷新总价
                        getEventCenter().getEvent("set_toticket_price").setValue(null);
                    }
                }
            }
        });
    }

    public void init(String startStation, String arriveStation, String date, int ticketPrices, int insurPrices) {
        ticketPrice.set(ticketPrices);
        insurancePrice.set(insurPrices);
        // The title has the form start + " - " + arrival + " " + a date formatted by DateTool, for
        // example "A - B " followed by that date.
        mTrainType.set(startStation + " - " + arriveStation + " " + DateTool.formatMonthDayWeekday(date));
        // init does not set mPersonCount, so visibility follows the last count from setCount, or 0
        // (hidden) if setCount has not run yet.
        setTrigleVisiable();
    }

    public void setCount(int personCount, int insuranceCount, int insurancePrice) {
        this.mPersonCount.set(personCount);
        this.insuranceCount.set(insuranceCount);
        this.insurancePrice.set(insurancePrice);
        // This overwrites any title set through setInsuranceTitle, so call setInsuranceTitle after
        // setCount to keep a custom one.
        this.mInsurancePricetv1.set("出行保障");
        // new Handler() binds to the calling thread's Looper and needs one to exist. The
        // visibility update runs on a later pass of that thread's message loop, not inside this
        // call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setTrigleVisiable();
            }
        });
    }

    public void setInsuranceTitle(String title) {
        if (mInsurancePricetv1 != null) {
            mInsurancePricetv1.set(title);
        }
    }

    private void setTrigleVisiable() {
        // A count of 0 or below publishes false; 1 or more publishes true.
        if (mPersonCount.get() < 1) {
            getEventCenter().putBoolean("PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE", false);
        } else {
            getEventCenter().putBoolean("PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE", true);
        }
    }

    public void hideDetailView() {
        // This only publishes the flag; hiding the view is left to whoever observes HIDE_EVENT.
        getEventCenter().putBoolean("HIDE_EVENT", true);
    }

    public static String getTicketPrice(int ticketPrices) {
        return "￥" + TrainBookableAgent.getPriceString(ticketPrices);
    }

    public static String getTicketCount(int ticketCounts) {
        // For example, 3 gives "x3人".
        return "x" + ticketCounts + "人";
    }

    public static String getInsurceCount(int insurceCount) {
        // For example, 2 gives "x2份".
        return "x" + insurceCount + "份";
    }

    public static int getVisibleState(boolean returnTrip) {
        return returnTrip ? View.VISIBLE : View.GONE;
    }

    public void showStudentAndChildTips(boolean aBoolean) {
        mShowStudentAndChildTips.set(aBoolean);
    }

    public void updateActivityLayout(String totalPrice, TrainOrderActivityFragment.OrderActivity orderActivity) {
        // The layout shows only for a non-null activity whose id differs from ACTIVITY_NONE's.
        if (orderActivity != null && !TrainOrderActivityFragment.ACTIVITY_NONE.id.equals(orderActivity.id)) {
            mUpdateActivityLayout.set(true);
            mDisCountCount.set(false);
            discountText.set(orderActivity.name);
            // totalPrice is a string passed to Utils.formatPrice and shown after "-￥" as the
            // amount taken off.
            discountPriceText.set("-￥" + Utils.formatPrice(totalPrice));
        } else {
            // Only the layout flag is reset here; mDisCountCount stays false and the discount
            // texts keep their previous values.
            mUpdateActivityLayout.set(false);
        }
    }
}
