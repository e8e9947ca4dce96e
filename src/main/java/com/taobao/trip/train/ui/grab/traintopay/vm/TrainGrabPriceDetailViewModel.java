/*
 * Holds the bindable state of the grab order's price breakdown: ticket and insurance prices and
 * counts, a route and date title, and an optional activity discount row. It listens on the shared
 * event center for the student and child tip toggle. It also reports back through that center:
 * whether the expand triangle shows, a request to hide the detail view, and "create_order" when
 * the user pays. Static helpers format prices, counts and visibility for binding expressions.
 */
package com.taobao.trip.train.ui.grab.traintopay.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;

public class TrainGrabPriceDetailViewModel extends BaseViewModel {

    public ObservableBoolean mShowStudentAndChildTips = new ObservableBoolean(false);
    public ObservableField<String> mTrainType = new ObservableField<>();
    public ObservableField<String> mInsurancePricetv1 = new ObservableField<>();
    public ObservableInt mPersonCount = new ObservableInt();
    public ObservableInt insuranceCount = new ObservableInt();
    public ObservableInt insurancePrice = new ObservableInt();
    public ObservableInt ticketPrice = new ObservableInt();
    public ObservableBoolean mUpdateActivityLayout = new ObservableBoolean(false);
    public ObservableBoolean mDisCountCount = new ObservableBoolean(true);
    public ObservableField<String> discountText = new ObservableField<>();
    public ObservableField<String> discountPriceText = new ObservableField<>();

    public TrainGrabPriceDetailViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        // The event's Boolean payload is copied straight into the tip flag.
        eventCenter.getEvent("SHOW_STUDENT_AND_CHILD_TIPS").observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                showStudentAndChildTips(show);
            }
        });
        eventCenter.getEvent("SHOW_PRICE_DETAIL").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
            }
        });
    }

    public void setInsurancePrice(int price) {
        insurancePrice.set(price);
    }

    /**
     * The title reads "from - to " plus the formatted date; the triangle check runs against the
     * current person count, which is 0 until setCount is called.
     */
    public void init(String fromStation, String toStation, String date, int ticketPrice, int insurancePrice) {
        this.ticketPrice.set(ticketPrice);
        this.insurancePrice.set(insurancePrice);
        mTrainType.set(fromStation + " - " + toStation + " " + DateTool.formatMonthDayWeekday(date));
        setTrigleVisiable();
    }

    public void setCount(int ticketCount, int insuranceCount, int insurancePrice) {
        mPersonCount.set(ticketCount);
        this.insuranceCount.set(insuranceCount);
        this.insurancePrice.set(insurancePrice);
        // new Handler() uses the calling thread's Looper, so the triangle check runs after the
        // current message finishes rather than inline.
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
        // With no person counted the triangle is hidden, so the breakdown cannot be expanded.
        if (mPersonCount.get() < 1) {
            getEventCenter().putBoolean("PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE", false);
        } else {
            getEventCenter().putBoolean("PRICE_DETAIL_TRIANGLE_IMAGE_VISIABLE", true);
        }
    }

    public void hideDetailView() {
        getEventCenter().putBoolean("HIDE_EVENT", true);
    }

    public void showStudentAndChildTips(boolean show) {
        mShowStudentAndChildTips.set(show);
    }

    public void updateActivityLayout(String price, TrainOrderActivityFragment.OrderActivity activity) {
        // An activity counts only when it is non-null and its id differs from ACTIVITY_NONE's id;
        // it then shows the discount row, clears mDisCountCount and prefixes the price with "-￥".
        if (activity != null && !TrainOrderActivityFragment.ACTIVITY_NONE.id.equals(activity.id)) {
            mUpdateActivityLayout.set(true);
            mDisCountCount.set(false);
            discountText.set(activity.name);
            discountPriceText.set("-￥" + Utils.formatPrice(price));
        } else {
            // Only the row flag is reset here; the discount texts and mDisCountCount keep their
            // previous values.
            mUpdateActivityLayout.set(false);
        }
    }

    public static String getTicketPrice(int ticketPrice) {
        return "￥" + TrainBookableAgent.getPriceString(ticketPrice);
    }

    public static String getTicketCount(int ticketCount) {
        return "x" + ticketCount + "人";
    }

    public static String getInsurceCount(int insuranceCount) {
        return "x" + insuranceCount + "份";
    }

    /**
     * Hidden views use GONE rather than INVISIBLE, so they take no layout space.
     */
    public static int getVisibleState(boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }

    public void go2Pay() {
        // Emits true on "create_order" for whichever observer places the order.
        getEventCenter().getEvent("create_order").setValue(true);
    }
}
