/*
 * Shows an overlay panel where the user picks which changeable sub-orders of a past train order to
 * reschedule, then opens the reschedule page with those picks. Every constructor inflates the
 * layout into this view. setData fills the list with the changeable sub-orders for one passenger,
 * pre-checks one order id, and wires the cancel, mask and confirm clicks. show reveals the mask
 * and panel with animations, and hideSelector hides both. The confirm handler reads the adapter
 * created in setData, so setData must run before the panel is shown.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.model.TicketCardPassenger;
import com.taobao.trip.train.ui.adapter.TrainNewRescheduleAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 改签选择乘车人
 */
public class RescheduleSelectorView extends RelativeLayout{
    /**
     * Bundle key under which the checked sub-orders are handed to the reschedule page.
     */
    public static final String TRAIN_RESCHEDULE_SELECTED_PASSENGERS = "train_reschedule_selected_passengers";
    /**
     * Bundle key under which the whole order detail is handed to the reschedule page.
     */
    public static final String HISTORY_TRAIN_ORDER_DETAIL = "history_train_order_detail";
    /**
     * Backdrop behind the panel; tapping it closes the selector the same way the cancel button
     * does.
     */
    private View darkMask;
    private View container;
    private ListView listView;
    private TextView yesButton;
    private TextView noButton;
    /**
     * Created in setData only when there is at least one changeable sub-order, otherwise left
     * unassigned.
     */
    private TrainNewRescheduleAdapter adapter;

    public RescheduleSelectorView(Context context) {
        super(context);
        initViews(context);
    }

    public RescheduleSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RescheduleSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * attachToRoot is true, so the returned root is this view and the lookups find its own
     * children; all three constructors call this, so the views exist before setData or show.
     */
    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.train_new_reschedule_layout, this, true);
        listView = (ListView) root.findViewById(R.id.reschedule_selector_listview);
        noButton = (TextView) root.findViewById(R.id.tv_no);
        yesButton = (TextView) root.findViewById(R.id.tv_yes);
        darkMask = root.findViewById(R.id.v_dark);
        container = root.findViewById(R.id.train_ll_container);
    }


    /**
     * The sub-order list comes from OrderDetailDataExchanger for this detail and passenger; the
     * fragment supplies the adapter context, page navigation and toasts.
     */
    public void setData(final HistoryTrainOrderDetail detail, String orderIds, final TripBaseFragment fragment, final TicketCardPassenger passenger) {
        ArrayList<SubOrder> orders = OrderDetailDataExchanger.getChangeableSubOrders(detail, passenger);
        if (orders.size() > 0) {
            // Keyed by sub-order id; only the id passed in orderIds is marked checked, and
            // Long.valueOf throws NumberFormatException if that string is not a single long.
            HashMap<Long, Boolean> isCheckMap = new HashMap<>();
            if (!TextUtils.isEmpty(orderIds)) {
                isCheckMap.put(Long.valueOf(orderIds), true);
            }
            adapter = new TrainNewRescheduleAdapter(orders, fragment.getContext(), isCheckMap);
            listView.setAdapter(adapter);
        }
        // Cancel and mask taps only hide the panel; nothing is sent back to the caller.
        noButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hideSelector();
            }
        });
        darkMask.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hideSelector();
            }
        });
        yesButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reads the check state held by the adapter at the moment of the tap.
                ArrayList<SubOrder> orders = adapter.getCheckedOrders();
                if (!orders.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(HISTORY_TRAIN_ORDER_DETAIL, detail);
                    bundle.putSerializable(TRAIN_RESCHEDULE_SELECTED_PASSENGERS, orders);
                    // The segment's route and train are used only when the passenger is multi-trip
                    // and both the segment sub-order and its train are non-null; otherwise the
                    // order's own train supplies the route and date, and no multi_trip_train extra
                    // is added.
                    if(passenger.isMultiTrip()&&passenger.getSegmentSubOrder()!=null&&passenger.getSegmentSubOrder().getTrain()!=null){
                        bundle.putString("arr_location", passenger.getSegmentSubOrder().getTrain().getArriveStation());
                        bundle.putString("dep_location", passenger.getSegmentSubOrder().getTrain().getDepartStation());
                        // dep_date carries only the date part of the departure time, as produced
                        // by DateTool.toDateOnly.
                        bundle.putString("dep_date", DateTool.toDateOnly(passenger.getSegmentSubOrder().getTrain().getDepartTime()));
                        bundle.putSerializable("multi_trip_train",passenger.getSegmentSubOrder().getTrain());
                    }else{
                        bundle.putString("arr_location", detail.getTrain().getArriveStation());
                        bundle.putString("dep_location", detail.getTrain().getDepartStation());
                        bundle.putString("dep_date", DateTool.toDateOnly(detail.getTrain().getDepartTime()));
                    }
                    fragment.openPage(MetaInfo.Page.PAGE_TRAIN_DETAIL_RESCHEDULE_AND_CHANGE.openPageName, bundle, TripBaseFragment.Anim.city_guide);
                    hideSelector();
                }else {
                    // With nothing checked the panel stays open and only a toast is shown.
                    fragment.toast("请选择需要改签的乘车人", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Both views are made visible before their animations start, because a view that is GONE is
     * not drawn.
     */
    public void show(){
        darkMask.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.train_push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished animation from the container once it has played.
                container.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
        darkMask.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.train_alpha_in));
    }

    /**
     * Hides both views at once, with no exit animation.
     */
    private void hideSelector(){
        darkMask.setVisibility(GONE);
        container.setVisibility(GONE);
    }
}
