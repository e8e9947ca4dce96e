/*
 * Drives the price breakdown panel on the order-fill page, which opens and closes under the price
 * row. It finds every view through the activity when it is built. A tap on the price row or on the
 * dim backdrop flips collapsed, turns the arrow and slides the detail in or out. Counts, prices
 * and flags are stored by setters and updateTicketInfo, and they are only read when
 * showPriceDetail fills the rows, so they must be set before the panel opens. On closing, the
 * rotation is posted to the handler, and the panel is set GONE once the push-down animation ends.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.OnCustomSingleClickListener;

import java.util.ArrayList;

/**
 * 控制一些界面上一些view的显示
 *
 */
public class TrainCreateOrderPriceDetailControl {

    /**
     * Every view is looked up through this activity, so its layout must be inflated before a
     * constructor runs.
     */
    private Activity activity;

    private TextView ticketCountText, secondTicketCountText;

    private ImageView triggerView;
    private View priceDetailView;

    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    private View blurView;

    private Animation pushUpAnimation;
    private View detailContent;

    private TextView trainTypeText, seatTypeTips, woPuTips, seatPostTipsText, thomasSeatTips;

    private String trainNumber;

    /**
     * True while the detail is closed. Clicks and toggleDetail flip it, and rotateArrow reads it
     * to pick the arrow's direction.
     */
    private boolean collapsed = true;

    private View divider, fenrunView;
    private TextView ticketPriceText, secondTicketPriceText;
    private TextView ticketPriceValueText, secondTicketPriceValueText, insurancePriceText, insurancePriceLabel, insuranceCountText;
    private TextView discountCount, postServiceCount, discountPriceText, discountPriceValueText, postServicePriceText, postPriceText, discountMinusText;
    private RelativeLayout secondPriceLayout;
    /**
     * ticketPrice is the single fare shown when multiTicket is false. insuranceAmount is the price
     * shown beside the insurance count.
     */
    private int quantity, ticketPrice, insuranceAmount;
    /**
     * Set only by the list constructor. The multi-leg path reads entries 0 and 1, so it needs at
     * least two.
     */
    private ArrayList<Integer> ticketPrices;
    private View insurancePriceLayout, discountView, postServicePriceLayout, postPriceLayout, postServiceLayout, postLogisticsLayout, postCount;
    private View dividerBetweenInsurancePost, seatTypeTipsLayout, seatPostTipsLayout;
    private View priceDetailDivider, topDivider;
    /**
     * A no-arg Handler binds to the looper of the thread that builds this control, so posted tasks
     * run on that thread.
     */
    private Handler handler = new Handler();
    private boolean seatTipsEnabled = false;
    private boolean showWoPuTips = false;

    public TrainCreateOrderPriceDetailControl(Activity activity, String trainNumber,
                                              String trainType, int quantity, int ticketPrice) {
        // Same as the full constructor with insuranceAmount 0.
        this(activity, trainNumber, trainType, quantity, ticketPrice, 0);
    }

    /**
     * The multi-leg constructor. It leaves trainNumber and the train type text unset.
     */
    public TrainCreateOrderPriceDetailControl(Activity activity, ArrayList<Integer> ticketPrices, int insuranceAmount) {
        this.activity = activity;
        this.ticketPrices = ticketPrices;
        this.insuranceAmount = insuranceAmount;
        initViews();
    }

    public TrainCreateOrderPriceDetailControl(Activity activity, String trainNumber,
                                              String trainType, int quantity, int ticketPrice, int insuranceAmount) {
        this.activity = activity;
        this.trainNumber = trainNumber;
        this.quantity = quantity;
        this.ticketPrice = ticketPrice;
        this.insuranceAmount = insuranceAmount;
        // Must run before the next line, because initViews is what assigns trainTypeText.
        initViews();

        trainTypeText.setText(trainNumber + " " + trainType);

    }

    public void setInsuranceAmount(int insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    /**
     * Resolves all views and wires the toggle listener. seatPostTipsLayout must be found before
     * its child text view. The listener uses triggerView, which is assigned further down; that
     * works because the listener only runs on a later click. ticketCount is still 0 here, so the
     * final updateArrowVisibility starts the arrow out GONE.
     */
    private void initViews() {
        priceDetailView = activity.findViewById(R.id.order_price_detail);
        trainTypeText = (TextView) priceDetailView.findViewById(R.id.trip_create_order_train_type);
        seatTypeTipsLayout = activity.findViewById(R.id.seat_type_tips_layout);
        seatPostTipsLayout = activity.findViewById(R.id.seat_post_tips_layout);
        seatPostTipsText = (TextView) seatPostTipsLayout.findViewById(R.id.seat_post_tips_text);
        View triggerLayout = activity.findViewById(R.id.trip_train_fill_in_price_rl);
        blurView = priceDetailView.findViewById(R.id.train_detail_blur_view);
        // One listener instance is shared by the price row and the backdrop, so both toggle the
        // same state.
        OnCustomSingleClickListener onCustomSingleClickListener = new OnCustomSingleClickListener(400) {

            @Override
            public void onSingleClick(View view) {
                // Taps are ignored while the arrow is hidden, which means while ticketCount < 1.
                if (triggerView.getVisibility() == View.VISIBLE) {
                    TripUserTrack.getInstance().uploadClickProps(view, "PriceDetail", null, "181.7406759.1998410410.09");
                    // The flag is flipped before rotateArrow because that method chooses its
                    // animation from the new value.
                    collapsed = !collapsed;
                    rotateArrow();
                    if (collapsed) {
                        hidePriceDetail();
                    } else {
                        showPriceDetail();
                    }
                }
            }
        };

        // Turns about the view's centre from 180° back to 0° in 300 ms. FillAfter keeps the final
        // angle once the animation ends.
        arrowUpAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setFillBefore(true);
        arrowUpAnimation.setFillAfter(true);
        arrowUpAnimation.setDuration(300);

        // The reverse turn, 0° to 180°, played when the detail opens.
        arrowDownAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setFillBefore(true);
        arrowDownAnimation.setFillAfter(true);
        arrowDownAnimation.setDuration(300);

        triggerLayout.setOnClickListener(onCustomSingleClickListener);
        blurView.setOnClickListener(onCustomSingleClickListener);


        triggerView = (ImageView) activity.findViewById(R.id.trip_train_fill_in_order_trigle_view);

        seatTypeTips = (TextView) priceDetailView.findViewById(R.id.seat_type_tips);

        divider = priceDetailView.findViewById(R.id.trip_ll_divider);
        fenrunView = priceDetailView.findViewById(R.id.trip_ll_fenrun);
        ticketPriceValueText = (TextView) priceDetailView.findViewById(R.id.train_ticket_price_tv);
        secondTicketPriceValueText = (TextView) priceDetailView.findViewById(R.id.train_2nd_ticket_price_tv);

        ticketCountText = (TextView) priceDetailView.findViewById(R.id.train_ticket_counts);
        secondTicketCountText = (TextView) priceDetailView.findViewById(R.id.train_2nd_ticket_counts);

        insurancePriceText = (TextView) priceDetailView.findViewById(R.id.train_insurance_price);

        insurancePriceLabel = (TextView) priceDetailView.findViewById(R.id.train_insurance_price_tv);

        insurancePriceLayout = priceDetailView.findViewById(R.id.train_insurance_price_layout);

        detailContent = priceDetailView.findViewById(R.id.train_ll_detail_content);

        // Loaded once and reused on every open. The push-down animation is loaded on each close
        // instead, with a listener attached.
        pushUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.train_push_up_in);

        insuranceCountText = (TextView) priceDetailView.findViewById(R.id.train_insurance_count);

        discountView = priceDetailView.findViewById(R.id.train_create_order_discount_view);
        discountPriceText = (TextView) priceDetailView.findViewById(R.id.train_discount_price);
        priceDetailDivider = priceDetailView.findViewById(R.id.divider_create_order_price_detail);
        dividerBetweenInsurancePost = priceDetailView.findViewById(R.id.divider_between_insurance_post);

        discountPriceValueText = (TextView) priceDetailView.findViewById(R.id.train_discount_price_tv);
        discountMinusText = (TextView) priceDetailView.findViewById(R.id.train_discount_price_minus_tv);
        discountCount = (TextView) priceDetailView.findViewById(R.id.train_discount_count);


        postServicePriceLayout = priceDetailView.findViewById(R.id.train_post_service_price);
        postServicePriceText = (TextView) priceDetailView.findViewById(R.id.train_post_service_price_tv);
        postServiceCount = (TextView) priceDetailView.findViewById(R.id.train_post_service_count);
        postServiceLayout = priceDetailView.findViewById(R.id.train_post_service_layout);

        postPriceLayout = priceDetailView.findViewById(R.id.train_post_price);
        postPriceText = (TextView) priceDetailView.findViewById(R.id.train_post_price_tv);
        postCount = priceDetailView.findViewById(R.id.train_post_count);

        postLogisticsLayout = priceDetailView.findViewById(R.id.train_post_logistices_layout);

        secondPriceLayout = (RelativeLayout) priceDetailView.findViewById(R.id.rl_2nd_train_price);
        ticketPriceText = (TextView) priceDetailView.findViewById(R.id.train_ticket_price);
        secondTicketPriceText = (TextView) priceDetailView.findViewById(R.id.train_2nd_ticket_price);

        topDivider = priceDetailView.findViewById(R.id.view_top_divider);

        thomasSeatTips = (TextView) priceDetailView.findViewById(R.id.thomas_seat_type_tips);
        woPuTips = (TextView) priceDetailView.findViewById(R.id.seat_wopu_tips);
        updateArrowVisibility();
    }

    public void setInsurancePrice(String text) {
        if (insurancePriceText != null) {
            insurancePriceText.setText(text);
        }
    }

    public void showSeatPostTips(boolean show) {
        if (seatTypeTipsLayout != null && seatPostTipsLayout != null) {
            if (show) {
                seatTypeTipsLayout.setVisibility(View.GONE);
                seatPostTipsLayout.setVisibility(View.VISIBLE);
                if (woPu) {
                    seatPostTipsText.setText(activity.getResources().getString(R.string.seat_post_tips_wo_pu_text));
                } else {
                    seatPostTipsText.setText(activity.getResources().getString(R.string.seat_post_tips_zuo_wei_text));
                }
            } else {
                seatTypeTipsLayout.setVisibility(View.VISIBLE);
                seatPostTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the counts that showPriceDetail and showPostService read later. The arrow update goes
     * through a new Handler on the current thread, so it runs after the current message finishes.
     */
    public void updateTicketInfo(int ticketCount, int insuranceCount, int insuranceAmount) {
        this.ticketCount = ticketCount;
        this.insuranceCount = insuranceCount;
        this.insuranceAmount = insuranceAmount;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                updateArrowVisibility();
            }
        });
    }

    /**
     * For example, ticketCount 0 gives GONE and the click handler then does nothing; 1 or more
     * gives VISIBLE.
     */
    private void updateArrowVisibility() {
        if (ticketCount < 1) {
            triggerView.setVisibility(View.GONE);
        } else {
            triggerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Declared here but read above, by updateArrowVisibility, showPriceDetail and showPostService.
     */
    private int ticketCount, insuranceCount;

    /**
     * Starts the slide-up and the backdrop fade, then fills every row from the current fields.
     * With no tickets, only the divider and the fenrun row are hidden and no price is written.
     */
    private void showPriceDetail() {

        detailContent.startAnimation(pushUpAnimation);
        priceDetailView.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        blurView.startAnimation(alphaAnimation);
        if (ticketCount < 1) {
            divider.setVisibility(View.GONE);
            fenrunView.setVisibility(View.GONE);
        } else {
            // In multi-leg mode the second fare row replaces the train-type line and the top
            // divider.
            if (multiTicket) {
                secondPriceLayout.setVisibility(View.VISIBLE);
                trainTypeText.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
            }
            // Normal seat tips turn the divider on. In multi-leg mode the block further down sets
            // the divider again from showWoPuTips, and that later setting wins.
            if (seatTipsEnabled) {
                if (thomasSeat) {
                    thomasSeatTips.setVisibility(View.VISIBLE);
                    seatTypeTips.setVisibility(View.GONE);
                } else {
                    seatTypeTips.setVisibility(View.VISIBLE);
                    thomasSeatTips.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                seatTypeTips.setVisibility(View.GONE);
                thomasSeatTips.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            fenrunView.setVisibility(View.VISIBLE);
            // For example, insuranceCount 2 shows "x2份" next to "￥" plus insuranceAmount formatted
            // by getPriceString. With 0, all four insurance views are hidden.
            if (insuranceCount > 0) {
                insurancePriceText.setVisibility(View.VISIBLE);
                insurancePriceLabel.setVisibility(View.VISIBLE);
                insurancePriceLayout.setVisibility(View.VISIBLE);
                insuranceCountText.setVisibility(View.VISIBLE);
                insurancePriceLabel.setText("￥" + TrainBookableAgent.getPriceString(insuranceAmount));
                insuranceCountText.setText("x" + insuranceCount + "份");
            } else {
                insurancePriceText.setVisibility(View.GONE);
                insurancePriceLabel.setVisibility(View.GONE);
                insurancePriceLayout.setVisibility(View.GONE);
                insuranceCountText.setVisibility(View.GONE);
            }
            ticketPriceValueText.setVisibility(View.VISIBLE);

            if (multiTicket) {
                ticketPriceText.setText("第1程票价");

                secondTicketPriceText.setText("第2程票价");
                // Reads indexes 0 and 1. setPriceType only enables this mode when the list has
                // more than one entry, but setMultiTicket can also set it directly.
                ticketPriceValueText.setText("￥" + TrainBookableAgent.getPriceString(ticketPrices.get(0)));
                secondTicketPriceValueText.setText("￥" + TrainBookableAgent.getPriceString(ticketPrices.get(1)));

                if (showWoPuTips) {
                    divider.setVisibility(View.VISIBLE);
                    woPuTips.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                    woPuTips.setVisibility(View.GONE);
                }
            } else {
                ticketPriceValueText.setText("￥" + TrainBookableAgent.getPriceString(ticketPrice));
            }
            // The same formatted count string goes on both fare rows.
            String ticketCountStr = String.format(activity.getString(R.string.trip_train_ticket_count), ticketCount);
            secondTicketCountText.setText(ticketCountStr);
            ticketCountText.setText(ticketCountStr);
        }
    }


    /**
     * Posts the arrow rotation, fades the backdrop out and slides the content down.
     * MyAnimationListener sets the panel GONE when the slide ends. If detailContent is null, no
     * slide starts and the panel keeps its visibility.
     */
    public void hidePriceDetail() {

        // Posted rather than called, so the rotation runs after the current message.
        handler.post(arrowRotateTask);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        blurView.startAnimation(alphaAnimation);

        Animation pushDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.train_push_down_out);
        // The listener acts only on the view it is given, which here is the whole panel.
        pushDownAnimation.setAnimationListener(new MyAnimationListener(priceDetailView));

        if (detailContent != null) {
            detailContent.startAnimation(pushDownAnimation);
        }
    }

    private Runnable arrowRotateTask = new Runnable() {

        @Override
        public void run() {
            rotateArrow();
        }
    };

    /**
     * Static, so it holds only the view it was given. When the animation ends it acts by view id:
     * the seat-tips layout becomes INVISIBLE and keeps its space, the price panel becomes GONE,
     * and any other view is left as is.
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
            if (view.getId() == R.id.seat_type_tips_layout) {
                view.setVisibility(View.INVISIBLE);
            }
            if (view.getId() == R.id.order_price_detail) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Collapsed plays the 180°→0° turn, and open plays 0°→180°. FillAfter means the arrow keeps
     * the final angle.
     */
    public void rotateArrow() {
        if (collapsed && triggerView != null) {
            triggerView.startAnimation(arrowUpAnimation);
        } else {
            triggerView.startAnimation(arrowDownAnimation);
        }
    }

    /**
     * Sets only the flag, with no animation and no visibility change, so the next toggle acts from
     * this value.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * The detail's views are found when the control is made; initDetail finds them again.
     */
    public boolean isDetailInited() {
        // True once initViews has found the content view.
        return detailContent != null;
    }

    public void initDetail() {
        initViews();
    }

    /**
     * Defaults to true, so toggleDetail animates unless this is turned off.
     */
    private boolean animEnabled = true;

    /**
     * Whether toggleDetail slides the detail (else it only shows or hides it).
     */
    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    /**
     * Opens the detail when it is closed and closes it when it is open, as a tap on the price row.
     */
    public void toggleDetail() {
        // Flips the state and turns the arrow before either path below.
        collapsed = !collapsed;
        rotateArrow();
        // Without animation, opening still calls showPriceDetail to fill the rows, then cancels
        // the slide and fade it started. Closing skips hidePriceDetail and sets the panel GONE
        // directly.
        if (!animEnabled) {
            if (!collapsed) {
                showPriceDetail();
                detailContent.clearAnimation();
                blurView.clearAnimation();
            }
            priceDetailView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            return;
        }
        if (collapsed) {
            hidePriceDetail();
        } else {
            showPriceDetail();
        }
    }

    /**
     * The fares the detail lists: 0, those the control was made with (one, or one per leg).
     */
    public void setPriceType(int priceType) {
        // For example, type 0 with two fares turns multi-leg mode on. Type 0 with one fare, or any
        // other type, turns it off.
        setMultiTicket(priceType == 0 && ticketPrices != null && ticketPrices.size() > 1);
    }

    /**
     * Read by showPriceDetail when the panel opens. Together with thomasSeat it picks which tip
     * line shows.
     */
    public void setSeatTipsEnabled(boolean enabled) {//used to decide if seat tips will display or not
        this.seatTipsEnabled = enabled;
    }

    public void setShowWoPuTips(boolean show) {
        this.showWoPuTips = show;
    }

    /**
     * The parameter activity hides the field of the same name here. A null activity or one with id
     * "-1" hides the discount rows. Otherwise its name and "-￥" plus the formatted discount are
     * shown, and the count view is hidden.
     */
    public void showDiscount(String discount, TrainOrderActivityFragment.OrderActivity activity) {
        if (activity == null || "-1".equals(activity.id)) {
            discountView.setVisibility(View.GONE);
            discountPriceText.setVisibility(View.GONE);
            priceDetailDivider.setVisibility(View.GONE);
            discountPriceValueText.setVisibility(View.GONE);
            discountMinusText.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            discountPriceText.setText(activity.name);
            discountPriceText.setVisibility(View.VISIBLE);
            priceDetailDivider.setVisibility(View.VISIBLE);
            discountPriceValueText.setVisibility(View.VISIBLE);
            discountCount.setVisibility(View.GONE);
            discountMinusText.setVisibility(View.VISIBLE);
            discountPriceValueText.setText(String.format("-￥%s", Utils.formatPrice(discount)));
        }
    }

    /**
     * The count uses ticketCount as last stored, so call updateTicketInfo first; for example, 3
     * gives "x3人". Both prices pass through String.valueOf before Utils.formatPrice.
     */
    public void showPostService(boolean showPostService, long postServicePrice, long postPrice) {
        if (showPostService) {
            postServicePriceLayout.setVisibility(View.VISIBLE);
            postServicePriceText.setVisibility(View.VISIBLE);
            postServicePriceText.setText(String.format("￥%s", Utils.formatPrice(String.valueOf(postServicePrice))));
            postServiceCount.setVisibility(View.VISIBLE);
            postServiceLayout.setVisibility(View.VISIBLE);
            dividerBetweenInsurancePost.setVisibility(View.VISIBLE);//between insurance and post
            postServiceCount.setText("x" + ticketCount + "人");

            postPriceLayout.setVisibility(View.VISIBLE);
            postPriceText.setVisibility(View.VISIBLE);
            postPriceText.setText(String.format("￥%s", Utils.formatPrice(String.valueOf(postPrice))));
            postCount.setVisibility(View.VISIBLE);
            postLogisticsLayout.setVisibility(View.VISIBLE);
        } else {
            postServicePriceLayout.setVisibility(View.GONE);
            postServicePriceText.setVisibility(View.GONE);
            postServiceCount.setVisibility(View.GONE);
            postServiceLayout.setVisibility(View.GONE);
            dividerBetweenInsurancePost.setVisibility(View.GONE);

            postPriceLayout.setVisibility(View.GONE);
            postPriceText.setVisibility(View.GONE);
            postCount.setVisibility(View.GONE);
            postLogisticsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Read in showPriceDetail only when seatTipsEnabled is true.
     */
    private boolean thomasSeat;

    public void setThomasSeat(boolean thomasSeat) {
        this.thomasSeat = thomasSeat;
    }

    /**
     * Read by showPriceDetail. When true, ticketPrices must hold two fares.
     */
    private boolean multiTicket;

    public void setMultiTicket(boolean multiTicket) {
        this.multiTicket = multiTicket;
    }

    /**
     * Read only by showSeatPostTips, to pick the berth or seat wording.
     */
    private boolean woPu;

    public void setWoPu(boolean woPu) {
        this.woPu = woPu;
    }

    /**
     * Takes effect at once. The next showPriceDetail resets these two views from seatTipsEnabled
     * and thomasSeat.
     */
    public void showThomasSeatTips(String thomasTips) {
        thomasSeatTips.setVisibility(View.VISIBLE);
        thomasSeatTips.setText(thomasTips);
        seatTypeTips.setVisibility(View.GONE);
    }

    public void hideThomasSeatTips() {
        thomasSeatTips.setVisibility(View.GONE);
    }
}
