/*
 * Static data-binding adapters that connect custom XML attributes to views. Click attributes
 * install listeners that forward to TrainPassengerCallback or TrainPassengerCellCallback. Data
 * attributes hand a model to a custom view's own drawPassenger or setData method. Binding calls
 * each adapter when it sets the attribute, so a rebind replaces the view's previous click
 * listener.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.grab.traininsurance.TrainGrabInsuranceView;

public class TrainBindingAdapter {
    @BindingAdapter(value = {"add_child_passenger"})
    public static void addChildPassenger(final LinearLayout view, final TrainPassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.addChildPassenger(v);
            }
        });
    }

    @BindingAdapter(value = {"add_adult_passenger"})
    public static void addAdultPassenger(final View view, final TrainPassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.addAdultPassenger(v);
            }
        });
    }

    @BindingAdapter(value = {"cell_info_click"})
    public static void onInfoClick(final View view, final TrainPassengerCellCallback callback) {
        // The callback receives the view's tag as an index, so the tag must hold an Integer before
        // any click; unboxing a null tag throws.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.infoClick((int) view.getTag());
            }
        });
    }

    /**
     * Both attributes are required by default, so this adapter runs only when a layout sets
     * cell_click and cell_bean together.
     */
    @BindingAdapter(value = {"bind:cell_click", "bind:cell_bean"})
    public static void onCellClick(RelativeLayout view, final TrainPassengerCellCallback callback, final ObservableField<MostUserBean> cellBean)  {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at click time, so the callback receives whatever value the
                // field holds then, which is null if it was never set.
                callback.cellClick(cellBean.get());
            }
        });
    }

    @BindingAdapter(value = {"draw_passenger"})
    public static void drawPassenger(TrainPassengerContainer view, TrainPassengerModel passengerModel) {
        view.drawPassenger(passengerModel);
    }

    @BindingAdapter(value = {"set_insurancepgk"})
    public static void setInsurancePgk(TrainGrabInsuranceView trainGrabInsuranceView, ObservableArrayList<TrainBookableAgent.InsurePkg> insurePkgs) {
        trainGrabInsuranceView.setData(insurePkgs);
    }

    @BindingAdapter("set_textview_background")
    public static void setBackground(TextView view, int resid) {
        if (view != null) {
            Drawable draw = null;
            // Resolving the drawable first checks that the id exists; a missing id is swallowed
            // and the background stays as it was.
            try {
                draw = view.getContext().getResources().getDrawable(resid);
            } catch (Resources.NotFoundException e) {
            }
            if (draw != null) {
                view.setBackgroundResource(resid);
            }
        }
    }
}
