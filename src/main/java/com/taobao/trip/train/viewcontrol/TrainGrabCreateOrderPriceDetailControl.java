/*
 * Runs the price-detail panel on a grab-ticket order page. The constructor finds the views in the
 * activity and wires one click handler to both the price row and the dimmed backdrop, so a tap on
 * either toggles the panel. Callers store counts, prices and the seat-tips flag; showDetail reads
 * them each time the panel opens, so changes made while it is open show only on the next opening.
 * The expanded flag is inverted: true means the panel is closed. The arrow view doubles as the
 * enable switch, and taps do nothing while it is hidden.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.OnCustomSingleClickListener;

public class TrainGrabCreateOrderPriceDetailControl {

    private Activity activity;
    private View detailView;
    private View blurView;
    private View detailContentView;
    private View dividerView;
    private View fenrunView;
    private View seatTypeTips;
    private View insurancePriceLayout;
    private TextView ticketPriceView;
    private TextView ticketCountView;
    private TextView trainTypeView;
    private TextView discountPriceView;
    private TextView insurancePriceView;
    private TextView insurancePriceTextView;
    private TextView insuranceCountView;
    private View postServicePriceView;
    private TextView postServicePriceTextView;
    private View postServiceLayout;
    private View postPriceView;
    private TextView postPriceTextView;
    private TextView postServiceCountView;
    private View postCountView;
    private View postLogisticsLayout;
    private TextView discountPriceTextView;
    private TextView discountMinusView;
    private TextView discountCountView;
    private View discountView;
    private ImageView triggerView;
    private View discountDivider;
    private View insurancePostDivider;
    private View seatTypeTipsLayout;
    private View seatPostTipsLayout;
    private Animation pushUpAnim;

    /**
     * The two prices are passed unchanged to TrainBookableAgent.getPriceString for display; the
     * counts are set by updateTicketInfo.
     */
    private int ticketCount;
    private int ticketPrice;
    private int insuranceCount;
    private int insurancePrice;
    /**
     * Starts true, meaning closed; the first tap flips it to false and opens the panel.
     */
    private boolean expanded = true;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the constructor
     * must run on a thread that has one.
     */
    private Handler handler = new Handler();

    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;

    private boolean seatTipsShown = false;

    /**
     * Every view is found through the activity, so its content view must already contain these
     * ids. The route label reads as "from - to" followed by the date as formatted by DateTool.
     */
    public TrainGrabCreateOrderPriceDetailControl(Activity activity, String fromPlace, String toPlace, String journeyDateStr,int ticketPrice, int insurancePrice) {
        this.activity = activity;
        this.ticketPrice = ticketPrice;
        this.insurancePrice = insurancePrice;
        detailView = this.activity.findViewById(R.id.grab_order_price_detail);
        trainTypeView = (TextView) detailView.findViewById(R.id.trip_create_order_train_type);
        trainTypeView.setText(fromPlace + " - " + toPlace + " " + DateTool.formatMonthDayWeekday(journeyDateStr));
        seatTypeTipsLayout = this.activity.findViewById(R.id.seat_type_tips_layout);
        seatPostTipsLayout = this.activity.findViewById(R.id.seat_post_tips_layout);
        // Both arrow rotations turn 180 degrees about the view's centre over 300 ms. fillAfter
        // keeps the end angle, so the arrow stays pointed once the rotation finishes.
        arrowUpAnim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setFillBefore(true);
        arrowUpAnim.setFillAfter(true);
        arrowUpAnim.setDuration(300);

        arrowDownAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setFillBefore(true);
        arrowDownAnim.setFillAfter(true);
        arrowDownAnim.setDuration(300);

        View trainFillInPriceRl = activity.findViewById(R.id.trip_train_fill_in_price_rl);
        blurView = detailView.findViewById(R.id.train_detail_blur_view);
        // The backdrop and the price row share this one listener, so a tap on either follows the
        // same path through onTriggerClick.
        OnCustomSingleClickListener triggerClickListner = new OnCustomSingleClickListener(400) {
            @Override
            public void onSingleClick(View view) {
                onTriggerClick();
            }
        };
        blurView.setOnClickListener(triggerClickListner);
        trainFillInPriceRl.setOnClickListener(triggerClickListner);
        triggerView = (ImageView) this.activity.findViewById(R.id.trip_train_fill_in_order_trigle_view);
        seatTypeTips = detailView.findViewById(R.id.seat_type_tips);
        dividerView = detailView.findViewById(R.id.trip_ll_divider);
        fenrunView = detailView.findViewById(R.id.trip_ll_fenrun);
        ticketPriceView = (TextView) detailView.findViewById(R.id.train_ticket_price_tv);
        ticketCountView = (TextView) detailView.findViewById(R.id.train_ticket_counts);
        insurancePriceView = (TextView) detailView.findViewById(R.id.train_insurance_price);
        insurancePriceTextView = (TextView) detailView.findViewById(R.id.train_insurance_price_tv);
        insurancePriceLayout = detailView.findViewById(R.id.train_insurance_price_layout);
        detailContentView = detailView.findViewById(R.id.train_ll_detail_content);
        pushUpAnim = AnimationUtils.loadAnimation(this.activity,
                R.anim.train_push_up_in);
        insuranceCountView = (TextView) detailView.findViewById(R.id.train_insurance_count);
        discountView =  detailView.findViewById(R.id.train_create_order_discount_view);
        discountPriceView = (TextView) detailView.findViewById(R.id.train_discount_price);
        discountDivider = detailView.findViewById(R.id.divider_create_order_price_detail);
        insurancePostDivider = detailView.findViewById(R.id.divider_between_insurance_post);
        discountPriceTextView = (TextView) detailView.findViewById(R.id.train_discount_price_tv);
        discountMinusView = (TextView) detailView.findViewById(R.id.train_discount_price_minus_tv);
        discountCountView = (TextView) detailView.findViewById(R.id.train_discount_count);
        postServicePriceView = detailView.findViewById(R.id.train_post_service_price);
        postServicePriceTextView = (TextView) detailView.findViewById(R.id.train_post_service_price_tv);
        postServiceCountView = (TextView) detailView.findViewById(R.id.train_post_service_count);
        postServiceLayout = detailView.findViewById(R.id.train_post_service_layout);
        postPriceView = detailView.findViewById(R.id.train_post_price);
        postPriceTextView = (TextView) detailView.findViewById(R.id.train_post_price_tv);
        postCountView = detailView.findViewById(R.id.train_post_count);
        postLogisticsLayout = detailView.findViewById(R.id.train_post_logistices_layout);

        // ticketCount is still 0 here, so the arrow starts hidden and taps are ignored until
        // updateTicketInfo sets a count of at least 1.
        updateTriggerVisibility();
    }

    /**
     * Only stores the price; the panel picks it up the next time showDetail runs.
     */
    public void setInsurancePrice(int price){
        insurancePrice = price;
    }
    /**
     * Stores the counts, then posts the arrow update to a new Handler on the calling thread's
     * Looper, so the visibility change runs after the current message is handled. For example, a
     * totalCount of 2 makes the arrow visible, and 0 hides it.
     */
    public void updateTicketInfo(int totalCount, int totalInsuranceCount, int insurancePrice) {
        this.ticketCount = totalCount;
        this.insuranceCount = totalInsuranceCount;
        this.insurancePrice = insurancePrice;
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                updateTriggerVisibility();
            }
        });
    }

    public void setInsurancePriceText(String priceText){
        if(insurancePriceView!=null) {
            insurancePriceView.setText(priceText);
        }
    }
    /**
     * This visibility is also the gate that onTriggerClick checks before acting.
     */
    private void updateTriggerVisibility() {
        if(ticketCount<1){
            triggerView.setVisibility(View.GONE);
        }else {
            triggerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts the push-up of the content and a 300 ms fade-in of the backdrop, then fills in the
     * rows. With ticketCount 0, the divider and the fenrun row are hidden and the price rows are
     * left as they were. With 2 tickets and insurancePrice 0, the ticket rows show and every
     * insurance view is GONE.
     */
    private void showDetail() {
        detailContentView.startAnimation(pushUpAnim);
        detailView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        blurView.startAnimation(animation);
        if(ticketCount<1) {
            dividerView.setVisibility(View.GONE);
            fenrunView.setVisibility(View.GONE);
        }else{
            // The divider shows only together with the seat tips, so it never separates an empty
            // space.
            if(seatTipsShown){
                seatTypeTips.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }else{
                seatTypeTips.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            fenrunView.setVisibility(View.VISIBLE);

            if (insurancePrice > 0) {
                insurancePriceView.setVisibility(View.VISIBLE);
                insurancePriceTextView.setVisibility(View.VISIBLE);
                insurancePriceLayout.setVisibility(View.VISIBLE);
                insuranceCountView.setVisibility(View.VISIBLE);
                insurancePriceTextView.setText("￥" + TrainBookableAgent.getPriceString(
                        insurancePrice));
                // For example, insuranceCount 3 gives "x3份".
                insuranceCountView.setText("x" + insuranceCount + "份");
            } else {
                insurancePriceView.setVisibility(View.GONE);
                insurancePriceTextView.setVisibility(View.GONE);
                insurancePriceLayout.setVisibility(View.GONE);
                insuranceCountView.setVisibility(View.GONE);
            }

            ticketPriceView.setVisibility(View.VISIBLE);
            ticketPriceView.setText("￥" + TrainBookableAgent.getPriceString(ticketPrice));
            // The resource string must hold one integer placeholder for ticketCount.
            ticketCountView.setText(String.format(activity.getString(
                    R.string.trip_train_ticket_count), ticketCount));

        }
    }

    /**
     * Leaves expanded unchanged. The arrow rotation is posted rather than run, so it uses the flag
     * as it stands when the message runs. The panel becomes GONE only in the push-down's end
     * callback, so it stays visible while the animation plays.
     */
    public void hideDetail() {
        handler.post(arrowRunnable);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        blurView.startAnimation(animation);

        Animation pushDownAnim = AnimationUtils.loadAnimation(activity,
                R.anim.train_push_down_out);
        pushDownAnim.setAnimationListener(new MyAnimationListener(detailView));
        if(detailContentView != null) {
            detailContentView.startAnimation(pushDownAnim);
        }
    }

    /**
     * Acts only on two ids. The seat tips layout becomes INVISIBLE and keeps its space, while the
     * price detail becomes GONE; views with any other id are left untouched.
     */
    public static class MyAnimationListener implements Animation.AnimationListener {
        private View view;

        public MyAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(view.getId()==R.id.seat_type_tips_layout){
                view.setVisibility(View.INVISIBLE);
            }
            if(view.getId() == R.id.grab_order_price_detail){
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private Runnable arrowRunnable = new Runnable() {
        @Override
        public void run() {
            animateTrigger();
        }
    };

    /**
     * When expanded is true the arrow turns from 180 to 0 degrees; otherwise it turns from 0 to
     * 180.
     */
    public void animateTrigger() {
        if (expanded && triggerView != null) {
            triggerView.startAnimation(arrowUpAnim);
        } else {
            triggerView.startAnimation(arrowDownAnim);
        }
    }

    /**
     * Changes only the flag; no view or animation is updated until the next toggle or
     * animateTrigger call.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The click is reported to TripUserTrack before the flag flips. After the flip, true means the
     * panel was open and now closes; false means it opens.
     */
    private void onTriggerClick() {
        if (triggerView.getVisibility() == View.VISIBLE) {
            TripUserTrack.getInstance().uploadClickProps(null, "PriceDetail", null, "181.8279525.0.11");
            expanded = !expanded;
            animateTrigger();
            if (expanded) {
                hideDetail();
            } else {
                showDetail();
            }
        }
    }

    /**
     * Read only in showDetail, so it takes effect on the next opening.
     */
    public void setSeatTipsShown(boolean shown){
        seatTipsShown = shown;
    }

    /**
     * A null activity and ACTIVITY_NONE are handled alike: the discount rows are hidden. Otherwise
     * the rows show the activity's name and "-￥" followed by Utils.formatPrice of totalPrice. The
     * count view is hidden in that branch and left as it is in the hiding branch.
     */
    public void setActivityDiscount(String totalPrice,TrainOrderActivityFragment.OrderActivity orderActivity) {
        if(orderActivity==null || orderActivity == TrainOrderActivityFragment.ACTIVITY_NONE){
            discountView.setVisibility(View.GONE);
            discountPriceView.setVisibility(View.GONE);
            discountDivider.setVisibility(View.GONE);
            discountPriceTextView.setVisibility(View.GONE);
            discountMinusView.setVisibility(View.GONE);
        }else{
            discountView.setVisibility(View.VISIBLE);
            discountPriceView.setText(orderActivity.name);
            discountPriceView.setVisibility(View.VISIBLE);
            discountDivider.setVisibility(View.VISIBLE);
            discountPriceTextView.setVisibility(View.VISIBLE);
            discountCountView.setVisibility(View.GONE);
            discountMinusView.setVisibility(View.VISIBLE);
            discountPriceTextView.setText("-￥"+Utils.formatPrice(totalPrice));
        }
    }
}
