/*
 * A RelativeLayout panel for choosing which passengers' tickets to refund and showing the
 * resulting refund amounts. The caller supplies passenger orders, then calls setupPassenger, which
 * builds one checkbox row per refundable order. Each checkbox toggle adds or removes its order in
 * selectedOrders and calls updatePriceInfo, which matches the selection against the tickets from
 * setRefundPriceInfo by sub-order id and writes the totals. setReturnType switches between two
 * layouts and sets the refund time status, which decides whether real amounts or fixed pending
 * text appear. Both buttons pass the click on to their listeners only while at least one passenger
 * is selected.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TrainReturnTicketControl extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = TrainReturnTicketControl.class.getSimpleName();


    /**
     * Source-only annotation holder used to mark the int passed to setReturnType, where only the
     * values 1 and 0 have an effect.
     */
    public interface ReturnType {
        @Retention(RetentionPolicy.SOURCE)
        @interface ReturnTypeDef {

        }
    }

    private TextView tipsView;
    private LinearLayout passengerContainer;

    private TextView refundSumView;
    private TextView refundFeeView;

    private TextView discountFeeTitleView;
    private TextView discountFeeView;

    private TextView refundActivityTipsView;
    private RelativeLayout refundHeaderTips;


    private Button cancelButton;
    private View.OnClickListener cancelClickListener;

    private Button returnMoneyButton;
    private View.OnClickListener returnMoneyClickListener;

    /**
     * Set by show(); close() only clears this flag and leaves the view's visibility as it is.
     */
    boolean mIsShowSelf = false;


    private showMaskTips maskTipsListener;
    private showToast toastListener;

    private LayoutInflater layoutInflater;

    private List<SubOrder> passengerOrders;
    /**
     * Orders whose checkbox is currently checked, kept in the order they were checked;
     * getSelectOrders joins the ids in this same order.
     */
    private ArrayList<SubOrder> selectedOrders;

    /**
     * "0" lets updatePriceInfo show real amounts; any other value, null included, makes a
     * non-empty selection show fixed pending text instead.
     */
    private String refundTimeStatus;
    private List<TrainRefundPriceDetailDataNet.Ticket> refundTickets;

    private View returnTicketView;
    private View returnMoneyView;

    private Context context;
    private View returnTicketMoneyDesc;
    private View returnMoneyDesc;
    private View returnTicketWarmTips;

    /**
     * One listener shared by every passenger checkbox; it relies on the SubOrder that
     * setupPassenger stores as each checkbox's tag.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            Object tag = compoundButton.getTag();
            if (checked) {
                selectedOrders.add((SubOrder) tag);
            } else {
                // Unchecking removes the same tagged object, so the selection always mirrors the
                // checked boxes, and totals are recomputed on every change.
                selectedOrders.remove(tag);
            }
            updatePriceInfo();
        }
    };

    public TrainReturnTicketControl(Context context) {
        this(context, null);
    }

    public TrainReturnTicketControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and all view fields are set before
     * any setter can run.
     */
    public TrainReturnTicketControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setMaskTips(showMaskTips listener) {
        maskTipsListener = listener;
    }

    public void setShowToast(showToast listener) {
        toastListener = listener;
    }

    public void show() {
        if (!mIsShowSelf) {
            mIsShowSelf = true;
            setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (mIsShowSelf) {
            mIsShowSelf = false;
        }
    }

    public void addPassengerInfo(SubOrder order) {
        passengerOrders.add(order);
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later resetPassengerInfo clears the
     * caller's list too; a null list makes setupPassenger return at once.
     */
    public void setPassengerInfo(List<SubOrder> orders) {
        passengerOrders = orders;
    }

    public void resetPassengerInfo() {
        if (passengerOrders != null) {
            passengerOrders.clear();
        }
    }

    /**
     * The header tips are only ever shown here, never hidden. The price text is not redrawn
     * either; the new status takes effect on the next updatePriceInfo call.
     */
    public void setRefundTimeStatus(String status) {
        refundTimeStatus = status;
        if ("0".equalsIgnoreCase(refundTimeStatus)) {
            refundHeaderTips.setVisibility(View.VISIBLE);
        }
    }

    public void setRandomActivity(String text) {
        refundActivityTipsView.setText(text);
        refundActivityTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * updatePriceInfo does nothing until this list has been set, so totals stay blank before the
     * first call.
     */
    public void setRefundPriceInfo(List<TrainRefundPriceDetailDataNet.Ticket> tickets) {
        refundTickets = tickets;
        updatePriceInfo();
    }

    /**
     * Makes the resource phrase inside the tip text tappable; a tap calls
     * maskTipsListener.onTipClicked, and LinkMovementMethod is needed so the TextView passes taps
     * to the ClickableSpan.
     */
    public void setTipContent(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        Resources resources = context.getResources();
        String targetText = resources.getString(R.string
                .trip_train_return_ticket_tips_clickable);

        int clickableIndex = content.indexOf(targetText);
        // Only a match after the first character counts; a phrase found at index 0 is treated like
        // a missing one and the text is set plain. For content "abcXYZ" with phrase "XYZ", the
        // span covers indices 3 to 6.
        if (clickableIndex > 0) {
            SpannableString clickableStr = new SpannableString(content);
            ClickableSpan clickable = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (maskTipsListener != null) {
                        maskTipsListener.onTipClicked();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };
            clickableStr.setSpan(clickable, clickableIndex, clickableIndex + targetText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipsView.setText(clickableStr);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tipsView.setText(content);
        }
    }

    public void setCancelBtnText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setReturnMoneyClickListener(View.OnClickListener listener) {
        this.returnMoneyClickListener = listener;
    }

    /**
     * Joins the selected sub-order ids with commas in selection order: selecting A, then B, then C
     * gives "A,B,C", and an empty selection gives "".
     */
    public String getSelectOrders() {
        StringBuilder orderbuilder = new StringBuilder();
        int maxIndex = selectedOrders.size() - 1;
        for (int i = 0; i < selectedOrders.size(); i++) {
            if (selectedOrders.get(i) != null) {
                orderbuilder.append(selectedOrders.get(i).getSubOrderId());
                if (i < maxIndex) {
                    orderbuilder.append(",");
                }
            }
        }
        return orderbuilder.toString();
    }

    /**
     * Rebuilds one row per order whose isCanRefundV1 is true. The selection is cleared first,
     * because the checkboxes that fed it are replaced. With a null list the old rows and the
     * selection stay.
     */
    public void setupPassenger() {
        if (passengerOrders == null) {
            return;
        }
        // The old checkboxes are about to be dropped, so the selection is emptied and the totals
        // are redrawn for the empty case first.
        selectedOrders.clear();
        updatePriceInfo();
        passengerContainer.removeAllViews();
        int refundCount = 0;

        // The first pass counts refundable orders so the second pass can tell which row is the
        // last one.
        for (SubOrder order : passengerOrders) {
            if (order.isCanRefundV1()) {
                ++refundCount;
            }
        }

        int count = 0;
        for (SubOrder order : passengerOrders) {
            if (order.isCanRefundV1()) {
                View itemView = layoutInflater.inflate(R.layout
                                .train_refund_ticket_select_passenger_item,
                        passengerContainer,
                        false);
                CheckBox checkBox = (CheckBox) itemView.findViewById(android.R.id.checkbox);
                // The tag links the row to its order for checkedChangeListener and for
                // setSelectedPassenger.
                checkBox.setTag(order);

                if (order.isCanRefundV1()) {
                    checkBox.setOnCheckedChangeListener(checkedChangeListener);
                    checkBox.setEnabled(true);
                }

                TextView nameView = (TextView) itemView.findViewById(R.id.trip_tv_name);
                nameView.setText(order.getPassengerName());

                // Passenger type is compared as a string, so it works whatever type the getter
                // returns: "1" shows the child label, and "2" shows the student label in its own
                // colour.
                if (("" + order.getPassengerType()).equalsIgnoreCase("1")) {
                    TextView typeView = (TextView) itemView.findViewById(R.id.trip_tv_passengerType);
                    typeView.setText("儿童票");
                    typeView.setVisibility(View.VISIBLE);
                }

                if (("" + order.getPassengerType()).equalsIgnoreCase("2")) {
                    TextView typeView = (TextView) itemView.findViewById(R.id.trip_tv_passengerType);
                    typeView.setText("学生票");
                    typeView.setTextColor(Color.parseColor("#FF5B45"));
                    typeView.setVisibility(View.VISIBLE);
                }

                ++count;
                // The last row hides both divider lines; with three refundable orders, the third
                // row has count 3, which equals refundCount.
                if (refundCount == count) {
                    itemView.findViewById(R.id.split_mid).setVisibility(View.GONE);
                    itemView.findViewById(R.id.split_bottom).setVisibility(View.GONE);
                }
                passengerContainer.addView(itemView);
            }

        }

        // A single refundable passenger is pre-checked; setChecked fires checkedChangeListener, so
        // the order joins the selection and totals update at once.
        if (count == 1) {
            View view = passengerContainer.getChildAt(0).findViewById(android.R.id.checkbox);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(true);
            }
        }
    }

    public void setInsurancePrice(String insurancePrice) {
    }

    /**
     * Guards both buttons; with an empty selection it shows a prompt through toastListener, if one
     * is set, and returns false.
     */
    private boolean hasSelectedPassenger() {
        if (selectedOrders.size() == 0) {
            if (toastListener != null) {
                toastListener.showMessage("亲，请选择需要退票的乘车人");
            }
            return false;
        }

        return true;
    }

    /**
     * For each selected order, takes the first ticket whose subOrderId matches case-insensitively
     * and adds its refund price, fee and positive discount as ints. For example, two orders with
     * refund prices "5000" and "3000" and fees "500" and "300" give totalPrice 8000 and totalFee
     * 800, which are then passed to Utils.formatPrice.
     */
    private void updatePriceInfo() {
        if (selectedOrders == null || refundTickets == null) {
            return;
        }
        // When status is not "0" and something is selected, the amounts computed below are later
        // overwritten with fixed pending text; the discount row is still updated.
        boolean pendingOnStationRefund = false;
        if (!"0".equalsIgnoreCase(refundTimeStatus)) {
            if (selectedOrders.isEmpty()) {
                refundSumView.setText("请选择退票人");
                refundFeeView.setText("￥0");
            } else {
                pendingOnStationRefund = true;
            }
        }
        int totalPrice = 0;
        int totalFee = 0;
        int totalDiscount = 0;
        boolean hasDiscount = false;
        boolean hasInsurance = false;
        for (int i = 0; i < selectedOrders.size(); ++i) {
            SubOrder order = selectedOrders.get(i);
            if (order == null) {
                continue;
            }
            for (int j = 0; j < refundTickets.size(); ++j) {
                TrainRefundPriceDetailDataNet.Ticket refundTicket = refundTickets.get(j);
                if (refundTicket == null) {
                    continue;
                }
                if (!refundTicket.subOrderId.equalsIgnoreCase(order.getSubOrderId())) {
                    continue;
                }
                String insurancePrice = refundTicket.getInsurancePrice();
                // Any insurance price other than the string "0" adds the insurance suffix to the
                // sum.
                if (!insurancePrice.equals("0")) {
                    hasInsurance = true;
                }
                String discountPrice = refundTicket.getRefundDiscountFee();
                if (!TextUtils.isEmpty(discountPrice)) {
                    int price = Integer.parseInt(discountPrice);
                    // Only a positive discount counts, and it alone makes the discount row
                    // visible.
                    if (price > 0) {
                        totalDiscount += price;
                        hasDiscount = true;
                    }
                }
                // If parsing fails, the failure is logged and the rest of the ticket is skipped; a
                // refund price that already parsed stays in the total.
                try {
                    totalPrice += Integer.parseInt(refundTicket.getRefundPrice());
                    totalFee += Integer.parseInt(refundTicket.getFactoragePrice());
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                // Stops at the first matching ticket, so a duplicate ticket for the same order is
                // not counted twice.
                break;
            }
        }
        if (selectedOrders.isEmpty()) {
            refundSumView.setText("请选择退票人");
            refundFeeView.setText("￥0");
            discountFeeView.setVisibility(View.GONE);
            discountFeeTitleView.setVisibility(View.GONE);
        } else {
            String refundSumStr = Utils.formatPrice(String.valueOf(totalPrice));
            if (hasInsurance) {
                SpannableStringBuilder builder = new SpannableStringBuilder("￥" + refundSumStr + " " +
                        "(含保险)");
                // The length plus 1 covers the one-character currency sign together with the
                // amount, so the bold and the colour apply to "￥amount" but not to the suffix.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, refundSumStr.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),
                        0, refundSumStr.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The last 5 characters are exactly the bracketed insurance suffix, which is drawn
                // at 14dp.
                builder.setSpan(new AbsoluteSizeSpan(14, true), builder.length() - 5, builder
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                refundSumView.setText(builder);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder("￥" + refundSumStr);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),
                        0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                refundSumView.setText(builder);
            }
            String refundFeeStr = Utils.formatPrice(String.valueOf(totalFee));
            {
                SpannableStringBuilder builder = new SpannableStringBuilder("￥" + refundFeeStr);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),
                        0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                refundFeeView.setText(builder);
            }
            if (hasDiscount) {
                String refundDiscountStr = Utils.formatPrice(totalDiscount + "");
                SpannableStringBuilder builder = new SpannableStringBuilder("￥" + refundDiscountStr);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),
                        0, builder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                discountFeeView.setText(builder);
                discountFeeView.setVisibility(View.VISIBLE);
                discountFeeTitleView.setVisibility(View.VISIBLE);
            } else {
                discountFeeView.setVisibility(View.GONE);
                discountFeeTitleView.setVisibility(View.GONE);
            }
        }
        // Replaces whatever the branches above wrote to the sum and fee views.
        if (pendingOnStationRefund) {
            SpannableStringBuilder builder = new SpannableStringBuilder("在火车站退票的金额");
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")), 0, builder
                            .length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            refundSumView.setText(builder);

            builder = new SpannableStringBuilder("待确定");
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")), 0, builder
                            .length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            refundFeeView.setText(builder);
        }
    }

    /**
     * Inflates the panel layout into this view and looks up every child view that the other
     * methods use, then creates the two empty order lists.
     */
    private void initViews(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.train_return_ticket_view, this);
        cancelButton = (Button) findViewById(R.id.trip_btn_click);
        cancelButton.setOnClickListener(this);
        returnMoneyButton = (Button) findViewById(R.id.trip_apply_btn_refund_money);
        returnMoneyButton.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.trip_tv_tips);
        passengerContainer = (LinearLayout) findViewById(R.id.trip_ll_passengers);
        refundActivityTipsView = (TextView) findViewById(R.id.refund_activity_tips);
        refundHeaderTips = (RelativeLayout) findViewById(R.id.trip_train_refund_header_tips);
        refundSumView = (TextView) findViewById(R.id.refund_sum);
        refundFeeView = (TextView) findViewById(R.id.refund_fee);
        discountFeeTitleView = (TextView) findViewById(R.id.discount_fee_title);
        discountFeeView = (TextView) findViewById(R.id.discount_fee);

        passengerOrders = new ArrayList<>();
        selectedOrders = new ArrayList<>();

        AnimationUtils.loadAnimation(this.context, R.anim.train_push_in_down).setAnimationListener
                (new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

        AnimationUtils.loadAnimation(this.context, R.anim.train_push_out_down).setAnimationListener
                (new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

        returnTicketView = findViewById(R.id.retrun_ticket_view);
        returnMoneyView = findViewById(R.id.return_money_view);
        returnTicketMoneyDesc = findViewById(R.id.return_ticket_money_desc);
        returnMoneyDesc = findViewById(R.id.return_money_desc);
        returnTicketWarmTips = findViewById(R.id.return_ticket_warm_tips);
    }

    /**
     * 1 shows the money-only layout with status "1", 0 shows the ticket layout with status "0",
     * and any other value changes nothing.
     */
    public void setReturnType(@ReturnType.ReturnTypeDef int type) {
        switch (type) {
            // return money only
            case 1:
                showReturnMoneyLayout();
                break;
            // return ticket
            case 0:
                showReturnTicketLayout();
                break;
        }
    }

    private void showReturnMoneyLayout() {
        // Status "1" means any non-empty selection shows pending text instead of amounts.
        setRefundTimeStatus("1");
        returnMoneyDesc.setVisibility(View.VISIBLE);
        returnTicketMoneyDesc.setVisibility(View.GONE);
        returnTicketWarmTips.setVisibility(View.GONE);
        returnTicketView.setVisibility(View.GONE);
        returnMoneyView.setVisibility(View.VISIBLE);
    }

    private void showReturnTicketLayout() {
        // Status "0" also makes the header tips visible through setRefundTimeStatus.
        setRefundTimeStatus("0");
        returnMoneyDesc.setVisibility(View.GONE);
        returnTicketMoneyDesc.setVisibility(View.VISIBLE);
        returnTicketWarmTips.setVisibility(View.VISIBLE);
        returnTicketView.setVisibility(View.VISIBLE);
        returnMoneyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each button reaches its listener only if hasSelectedPassenger passes; otherwise the user
        // sees the prompt and nothing else happens.
        if (view == cancelButton) {
            if (hasSelectedPassenger()) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
            }
        } else if (view == returnMoneyButton) {
            if (hasSelectedPassenger()) {
                if (returnMoneyClickListener != null) {
                    returnMoneyClickListener.onClick(view);
                }
            }
        }
    }

    /**
     * Checks the first row whose order id matches case-insensitively. This only works after
     * setupPassenger has built the rows. A box that is already checked fires no change, so its
     * order is not added twice.
     */
    public void setSelectedPassenger(String orderId) {
        if (passengerContainer == null) {
            return;
        }
        final int count = passengerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = passengerContainer.getChildAt(i).findViewById(android.R.id.checkbox);
            if (view instanceof CheckBox) {
                SubOrder order = (SubOrder) view.getTag();
                if (order != null
                        && order.getSubOrderId().equalsIgnoreCase(orderId)) {
                    ((CheckBox) view).setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Sets plain text, replacing any clickable span set by setTipContent; null or empty text is
     * ignored.
     */
    public void setupTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        refundHeaderTips.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(tips);
    }

    /**
     * Callback for a tap on the clickable phrase set up by setTipContent.
     */
    public interface showMaskTips {
        void onTipClicked();
    }

    /**
     * Callback used to show the prompt when a button is pressed with no passenger selected.
     */
    public interface showToast {
        void showMessage(String text);
    }
}
