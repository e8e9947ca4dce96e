/*
 * Displays the refund amount for a train ticket, with a breakdown of ticket price, insurance,
 * discount and handling fee. The view has three states. requestDataShowView shows the spinner.
 * requestReturnDetailFail shows a retry link whose click goes to the RequestPriceListener.
 * initTicketPrice fills in the data and falls back to the failure state when the response is null.
 * A status string drives the content: "203" shows a real amount and a final fee, "202" shows text
 * in place of the amount and the fee, and any other status shows an estimate. Amounts arrive as
 * integer strings in hundredths and pass through formatPrice.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.widget.TrainDialogView;

public class TrainRefundPriceKindsViewControl extends LinearLayout {
    
    /**
     * Used to build rows and dialogs after construction. Every constructor path reaches the
     * three-argument one, which sets this before initView runs.
     */
    private Context context;

    /**加载中事件View*/
    private BaseLoadingView loadingView;
    
    /**金额View*/
    private TextView priceView;
    
    /**预估费用描述*/
    private TextView descView;
    
    /**刷新按钮*/
    private TextView retryView;
    
    /**提示语View*/
    private TextView tipView;
    
    /**退款详情费用类型播出*/
    private LinearLayout detailKindsLayout;
    
    /**手续费View*/
    private LinearLayout feeTipLayout; 
    
    /**手续费提示*/
    private TextView handleCostTipView;
    
    /**
     * Receives retry clicks and is set through setListener.
     */
    private RequestPriceListener listener;
    
    public TrainRefundPriceKindsViewControl(Context context) {
        this(context, null);
        this.context = context;
    }

    public TrainRefundPriceKindsViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TrainRefundPriceKindsViewControl(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }
    
    public void setListener(RequestPriceListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the constructor, so the view fields are bound before any public method runs.
     */
    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.train_refund_predict_price_view, this);

        loadingView = (BaseLoadingView)this.findViewById(R.id.train_refund_price_progress);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        priceView = (TextView) this.findViewById(R.id.train_refund_price);
        descView = (TextView) this.findViewById(R.id.train_refund_desc);
        retryView = (TextView) this.findViewById(R.id.train_refund_price_retry);
        tipView = (TextView) findViewById(R.id.train_refund_tip);
        handleCostTipView = (TextView) findViewById(R.id.train_refund_handle_cost_tip);
        detailKindsLayout = (LinearLayout) findViewById(R.id.train_refund_detail_kinds);
        feeTipLayout =(LinearLayout) findViewById(R.id.trian_refund_fee_tip);
        // A retry click calls priceRetry on the listener given to setListener.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.priceRetry();
            }
        });
    }
    
    /**
     * Fills the loaded state. Status "203" with a null realPrice falls into the estimate branch.
     * The breakdown rows are rebuilt from the response on every call.
     */
    public void initTicketPrice(final TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response,String status,String realPrice) {
        if (response != null) {
            loadingView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
            // With realPrice "12050", formatPrice gives "120.5" and the view shows "￥120.5". The
            // span makes the first character, the currency sign, 12dp.
            if("203".equals(status)&&realPrice!=null){
                String price = "￥" + formatPrice(realPrice);
                SpannableString msp = new SpannableString(price);
                msp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(msp);
                descView.setText(getResources().getString(R.string.train_refund_real_price_desc));
                tipView.setVisibility(View.GONE);
            }else{
                // Status 202 shows fixed text in place of an amount and sets a gray color and a
                // 14.5dp size on priceView. No other branch resets these settings, so they stay on
                // the view for later calls.
                if("202".equals(status)){
                    descView.setText(getResources().getString(R.string.train_refund_predict_price_desc));
                    priceView.setText("铁路部门实际退还");
                    priceView.setTextColor(Color.parseColor("#3D3D3D"));
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
                    tipView.setVisibility(View.GONE);
                }else{
                    // Any other status shows the response's estimated refund and makes the tip
                    // visible.
                    descView.setText(getResources().getString(R.string.train_refund_predict_price_desc));
                    String price = "￥" + formatPrice(response.getRefundPrice());
                    SpannableString msp = new SpannableString(price);
                    msp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceView.setText(msp);
                    tipView.setVisibility(View.VISIBLE);
                }
                
            }
            // removeAllViews clears rows from an earlier call, so the list is rebuilt each time.
            detailKindsLayout.setVisibility(View.VISIBLE);
            detailKindsLayout.removeAllViews();
            //车票
            TrainHorizontalViewControl kindsViewTicket = new TrainHorizontalViewControl(context);
            kindsViewTicket.setLeftContent(24, 13, Color.parseColor("#666666"), "火车票价");
            kindsViewTicket.setRightContent(24, 13, Color.parseColor("#FF5000"), " ￥"
                    + formatPrice(response.getTotalTicketPrice()));
            detailKindsLayout.addView(kindsViewTicket);
            //保险（如果有保险显示保险项）
            if (!"0".equals(response.getTotalInsurancePrice())) {
                TrainHorizontalViewControl kindsViewInsurance = new TrainHorizontalViewControl(context);
                kindsViewInsurance.setLeftContent(24, 13, Color.parseColor("#666666"), response.insuranceTitle);
                kindsViewInsurance.setRightContent(24, 13, Color.parseColor("#FF5000"), " ￥"
                        + formatPrice(response.getTotalInsurancePrice()));
                detailKindsLayout.addView(kindsViewInsurance);
            }
            //优惠（如果存在优惠）
            if (response.getTickets() != null && !response.getTickets().isEmpty()
                    && response.getTickets().get(0) != null
                    && response.getTickets().get(0).discountFee > 0) {
                TrainHorizontalViewControl kindsViewDiscount = new TrainHorizontalViewControl(context);
                kindsViewDiscount.setLeftContent(24, 13, Color.parseColor("#666666"), "优惠活动");
                kindsViewDiscount.setRightContent(24, 13, Color.parseColor("#FF5000"), "-"
                        + "￥" + formatPrice("" + response.getTickets().get(0).discountFee));
                detailKindsLayout.addView(kindsViewDiscount);
            }
            //手续费
            TrainHorizontalViewControl kindsViewHandleCost = new TrainHorizontalViewControl(context);
            // The fee is labelled as final only for status 203. All other statuses label it as
            // estimated.
            if("203".equals(status)){
                kindsViewHandleCost.setLeftContent(24, 13, Color.parseColor("#666666"), "手续费");
            }else{
                kindsViewHandleCost.setLeftContent(24, 13, Color.parseColor("#666666"), "预估手续费");
            }
            
            // For 202, the label is replaced by one with an icon and the amount by fixed text.
            // feeTipLayout is not touched in this branch, so it keeps whatever visibility it had
            // before.
            if ("202".equals(status)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.train_refund_price_tip_icon);
                kindsViewHandleCost.setLeftCompoundDrawable(24, 25, 13, Color.parseColor("#666666"), 
                        "预估手续费", drawable);
                kindsViewHandleCost.setLeftClickListener(new OnSingleClickListener(){
                    @Override
                    public void onSingleClick(View v) {
                        // The click is recorded before the check, but the dialog opens only when
                        // extAttr has a non-empty refundRule. The dialog shows refundRule together
                        // with refundTip.
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(
                                "Train_RefundForm", CT.Button, "RefundtFee");
                        if (response.extAttr != null
                                && !TextUtils.isEmpty(response.extAttr.get("refundRule"))) {
                            TrainDialogView dialog = new TrainDialogView(context);
                            String refundTip = response.extAttr.get("refundTip");
                            dialog.setItems(response.extAttr.get("refundRule"),
                                    refundTip);
                            dialog.show();
                        }
                    }});
                kindsViewHandleCost.setRightContent(24, 25, 13, Color.parseColor("#FF5000"), "以实际为准");
                detailKindsLayout.addView(kindsViewHandleCost);
            }else{
                // Other statuses show the total fee as a deduction. The tip row below appears only
                // when extAttr has a non-empty refundRuleTip, and a tap on it records the same
                // click and opens the same dialog as the 202 label.
                kindsViewHandleCost.setRightContent(24, 13, Color.parseColor("#FF5000"), "-"
                        + "￥" + formatPrice(response.getTotalFactoragePrice()));
                detailKindsLayout.addView(kindsViewHandleCost);
                if (response.extAttr != null && !TextUtils.isEmpty(response.extAttr.get("refundRuleTip"))) {
                    feeTipLayout.setVisibility(View.VISIBLE);
                    handleCostTipView.setText(response.extAttr.get("refundRuleTip"));
                    feeTipLayout.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View arg0) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(
                                    "Train_RefundForm", CT.Button, "RefundtFee");
                            if (response.extAttr != null
                                    && !TextUtils.isEmpty(response.extAttr.get("refundRule"))) {
                                TrainDialogView dialog = new TrainDialogView(context);
                                String refundTip = response.extAttr.get("refundTip");
                                dialog.setItems(response.extAttr.get("refundRule"),
                                        refundTip);
                                dialog.show();
                            }
                        }
                    });
                } else {
                    feeTipLayout.setVisibility(View.GONE);
                }
            }
        } else {
            requestReturnDetailFail(status);
        }
    }

    /**
     * Failure state: hides the spinner, shows the retry link, and clears the amount and breakdown
     * through syncShowView.
     */
    public void requestReturnDetailFail(String status) {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        syncShowView(status);
    }

    /**
     * Loading state: shows the spinner, hides the retry link, and hides the loaded content through
     * syncShowView.
     */
    public void requestDataShowView(String status) {
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        syncShowView(status);
    }

    /**
     * Shared by the loading and failure states. The tip is hidden for status 203 and shown for any
     * other status, while the amount, breakdown and fee tip are always hidden.
     */
    public void syncShowView(String status) {
        if("203".equals(status)){
            tipView.setVisibility(View.GONE);
        }else{
            tipView.setVisibility(View.VISIBLE);
        }
        priceView.setVisibility(View.GONE);
        detailKindsLayout.setVisibility(View.GONE);
        feeTipLayout.setVisibility(View.GONE);
    }

    /**
     * Parses an integer count of hundredths. A multiple of 100 gives a whole number, so "5000"
     * becomes "50". Otherwise the float is promoted to double division, so "1999" becomes "19.99".
     * Any input parseInt rejects, including null, leaves the result null.
     */
    private String formatPrice(String basePrice){
        int price;
        String resultPrice = null;
        try {
            price = Integer.parseInt(basePrice);
            if(price%100==0){
                resultPrice = new String(price/100 + "");
            }else{
                resultPrice = new String((float) price / 100.0 + "");
            }
        } catch (Exception e) {
        }
        return resultPrice;
    }
    
    /**
     * Implemented by the host to request the price again when the retry link is tapped.
     */
    public interface RequestPriceListener {
        public void priceRetry();
    }
}
