/*
 * Shows the refund detail for one passenger ticket: passenger, ticket price, insurance, fee,
 * refund amount, an optional discount and tip, and a refund timeline. init runs initView, which
 * reads the arguments through getExtraArguments and fills the header, then requestReturnDetail
 * asks FusionBus for the refund price detail. The callback toggles the loading and network-error
 * layouts and passes a valid response to updateUI, which picks rows and labels from the refund
 * status code. In offline-refund mode only the order id is read, so the header is hidden and the
 * fields taken from ReturnTicketApplyVO stay null. destroyFlag keeps late callbacks from touching
 * views after onDestroyView.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.ui.adapter.TrainRefundTimeLineAdapter;
import com.taobao.trip.train.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 火车票退票详情页
 */
@EFragment(resName = "train_return_ticket_detail_new")
public class TrainTicketRefundDetailFragment extends TripBaseFragmentWithLifecycle {
    /**
     * Argument keys for the serialized ReturnTicketApplyVO and the sub-order id; callers must put
     * values under these exact names.
     */
    public static final String TRAIN_REFUND_TICKET = "train_refund_ticket";
    public static final String TRAIN_REFUND_TICKET_SUBORDERID = "train_refund_ticket_subOrderId";

    private static final String TAG = TrainTicketRefundDetailFragment.class.getSimpleName();

    @ViewById(resName = "train_ticket_refund_detail_navigationbar")
    protected NavgationbarView titleBar;
    @ViewById(resName = "layout_loading")
    protected View loadingView;
    @ViewById(resName = "layout_net_error")
    protected View netErrorLayout;
    @ViewById(resName = "trip_btn_refresh")
    protected Button refreshButton;
    @ViewById(resName = "passenger_name")
    protected TextView passengerName;
    @ViewById(resName = "passenger_price")
    protected TextView ticketPrice;
    @ViewById(resName = "passenger_insurance_price")
    protected TextView insurancePrice;
    @ViewById(resName = "passenger_poundage")
    protected TextView poundageText;
    @ViewById(resName = "return_price")
    protected TextView returnPrice;
    @ViewById(resName = "row_passenger_poundage")
    protected View rowPoundagePrice;
    @ViewById(resName = "passenger_insurance_price")
    protected View rowTotalPrice;
    @ViewById(resName = "layout_insurance")
    protected View rowInsuranceLayout;
    @ViewById(resName = "passenger_refund_percent")
    protected TextView refundPercent;

    @ViewById(resName = "return_price_tips")
    protected TextView returnTicketTips;
    @ViewById(resName = "return_price_activity_tips")
    protected TextView mActivityTip;

    @ViewById(resName = "return_ticket_info_header")
    View mHeader;
    @ViewById(resName = "train_retrun_timeline")
    protected LinearListView mListView;
    @ViewById(resName = "return_ticket_divider")
    View mDivider;
    @ViewById(resName = "train_refund_ticket_type_tv")
    protected TextView mTicketType;
    @ViewById(resName = "train_refund_ticket_info_tv")
    protected TextView mTicketInfo;

    @ViewById(resName = "train_refund_train_info_tv")
    protected TextView mTrainNoInfo;

    @ViewById(resName = "return_ticket_detail_tip_container")
    protected View mTipContainer;
    @ViewById(resName = "passenger_refund_percent_text")
    protected TextView refundPercentText;
    @ViewById(resName = "return_price_text")
    protected TextView returnPriceText;
    @ViewById(resName = "return_price_tips")
    protected TextView mYellowTip;
    @ViewById(resName = "layout_discount")
    protected View discountLayout;
    @ViewById(resName = "passenger_discount_text")
    protected TextView discountText;

    private HistoryTrainOrderDetail.ReturnTicketApplyVO returnticketApply;
    private String orderId;
    /**
     * Mapped to a label through TicketType; stays 0, the adult code, when no apply object is read.
     */
    private int passengerType;
    /**
     * Status as text, compared in updateUI against "0", "10", "20", "30" and "40"; null in offline
     * mode, so no status branch matches there.
     */
    private String refundStatusStr;
    private String passengerNameStr;
    private String subOrderid;
    private String mActivityTips;

    /**
     * 出发站
     */
    private String mDepartStation;
    /**
     * 到达站
     */
    private String mArriveStation;
    /**
     * 列车号
     */
    private String mTrainNo;
    /**
     * 坐席
     */
    private String seat;
    /**
     * Read from the "offline_refund" argument; Bundle.getBoolean gives false when the key is
     * absent.
     */
    private boolean isOfflineRefund;

    private boolean destroyFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyFlag = false;
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    /**
     * Any exception here is logged and swallowed, leaving fields read so far set and the rest at
     * defaults; a null getArguments() ends up here as well.
     */
    public void getExtraArguments() {
        try {
            isOfflineRefund = getArguments().getBoolean("offline_refund");
            mActivityTips = getArguments().getString("activityTips");
            subOrderid = getArguments().getString(TRAIN_REFUND_TICKET_SUBORDERID);
            // Online refund: every display field comes from the ReturnTicketApplyVO, and if it is
            // missing they all stay null.
            if(!isOfflineRefund){
                returnticketApply = (HistoryTrainOrderDetail.ReturnTicketApplyVO) getArguments().getSerializable(TRAIN_REFUND_TICKET);
                if (returnticketApply != null) {
                    orderId = returnticketApply.getMainBizOrderId();
                    passengerType = returnticketApply.getPassengerTypeInt();
                    // Turned into a String so updateUI can compare it with TextUtils.equals
                    // against the status literals.
                    refundStatusStr = String.valueOf(returnticketApply.getRefundStatus());
                    passengerNameStr = returnticketApply.getPassengerName();
                    
                    mDepartStation = returnticketApply.getDepStation();
                    mArriveStation = returnticketApply.getArriveStation();
                    mTrainNo = returnticketApply.getTrainNumber();
                    seat = returnticketApply.getSeat();
                }
            }else{
               // Offline refund reads only the order id; the sub-order id above is read in both
               // modes.
               orderId = getArguments().getString("order_id");
            }
        } catch (Exception e) {
            TLog.w(TAG, "refund ticket error.");
        }
    }

    @AfterViews
    public void init() {
        // initView must run first because it loads the arguments that requestReturnDetail sends.
        initView();
        requestReturnDetail();
    }

    public void initView() {
        titleBar.setTitle("退票详情");
        if (StatusBarUtils.immersiveEnable())
            titleBar.setStatusBarEnable(true);
        titleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        titleBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popToBack();
            }
        });
        // Arguments are read here, after the title bar is set up and before the fields that depend
        // on them.
        getExtraArguments();
        if(isOfflineRefund){
            mHeader.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }else{
            refundPercentText.setText("预估手续费");
            returnPriceText.setText("预计退还");
            if(!TextUtils.isEmpty(mActivityTips)){
                mActivityTip.setText(mActivityTips);
                mActivityTip.setVisibility(View.VISIBLE);
            }
            // Left empty without a train number; for example, train "G101" from "X" to "Y" gives
            // "G101  X - Y".
            mTrainNoInfo.setText(TextUtils.isEmpty(mTrainNo)? "" : (mTrainNo + "  " + mDepartStation + " - " + mArriveStation));
            // For example, passengerType 1 gives "(儿童票)"; a code outside 0–2 gets TicketType's
            // fallback label.
            mTicketType.setText(String.format("(%1$s)", TicketType.getTicketType(passengerType)));
            mTicketInfo.setText(TextUtils.isEmpty(seat) ? "" : seat);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh sends the same request again; onFinish hides the error layout when it
                // completes.
                requestReturnDetail();
            }
        });
        // The timeline adapter receives returnticketApply, which is null in offline mode.
        mListView.setAdapter(new TrainRefundTimeLineAdapter(mAct,returnticketApply));
    }

    private void requestReturnDetail() {
        FusionMessage message = new FusionMessage("train_service","train_refund_price_detail");
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if (!destroyFlag) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                if (!destroyFlag) {
                    loadingView.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.GONE);
                    // A missing or wrongly typed response only hides the loading and error
                    // layouts, and the detail fields keep their layout defaults.
                    if (fusionMessage == null || fusionMessage.getResponseData() == null
                            || !(fusionMessage.getResponseData() instanceof TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse))
                        return;
                    TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response = (TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse) fusionMessage.getResponseData();
                    updateUI(response);
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                if (!destroyFlag) {
                    loadingView.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            // Cancellation is handled like failure, so the error layout with its refresh button is
            // shown.
            @Override
            public void onCancel() {
                if (!destroyFlag) {
                    loadingView.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        message.setParam("mainOrderId",orderId);
        message.setParam("subOrderId",subOrderid);
        // Unlike the return-ticket fragment, this request always sends 0 for is_tomas_order.
        message.setParam("is_tomas_order", 0);
        FusionBus.getInstance(mAct).sendMessage(message);
    }

    private void updateUI(TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response) {
        // Status "0" shows a toast and leaves the page, yet the rest of updateUI still runs after
        // popToBack.
        if (TextUtils.equals(refundStatusStr, "0")) {
            toast("亲，暂时没有可以退的票了哦", Toast.LENGTH_SHORT);
            popToBack();
        }
        else if (TextUtils.equals(refundStatusStr, "10") || TextUtils.equals(refundStatusStr, "30")) {
            rowInsuranceLayout.setVisibility(View.VISIBLE);
            rowPoundagePrice.setVisibility(View.VISIBLE);
            rowTotalPrice.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(refundStatusStr, "20")) {
            rowInsuranceLayout.setVisibility(View.GONE);
            rowPoundagePrice.setVisibility(View.GONE);
            rowTotalPrice.setVisibility(View.GONE);
        }else if (TextUtils.equals(refundStatusStr, "40")) {
            rowInsuranceLayout.setVisibility(View.VISIBLE);
            rowPoundagePrice.setVisibility(View.VISIBLE);
            rowTotalPrice.setVisibility(View.VISIBLE);
            refundPercentText.setText("手续费");
            returnPriceText.setText("实际退还");
        }
        passengerName.setText(passengerNameStr);
        // Only the first ticket in the response is used for the price lines.
        TrainRefundPriceDetailDataNet.Ticket ticket = (TrainRefundPriceDetailDataNet.Ticket) response.getTickets().get(0);
        ticketPrice.setText(String.format(" ￥%1$s", Utils.formatPrice(ticket.getTicketPrice())));
        // The insurance row is decided again here: shown only when the price text is not exactly
        // "0" and the status is not "20", overriding the branch above.
        if (!TextUtils.equals(ticket.getInsurancePrice(), "0") && !TextUtils.equals(refundStatusStr, "20")) {
            rowInsuranceLayout.setVisibility(View.VISIBLE);
            insurancePrice.setText(String.format(" ￥%1$s", Utils.formatPrice(ticket.getInsurancePrice())));
        } else {
            rowInsuranceLayout.setVisibility(View.GONE);
        }
        // For status "40", the fee and refund amount come from returnticketApply instead of the
        // response, and the percentage is hidden.
        if (TextUtils.equals(refundStatusStr, "40")) {
            TrainRefundPriceDetailDataNet.Ticket refundTicket = (TrainRefundPriceDetailDataNet.Ticket) response.getTickets().get(0);
            String refundPriceStr = refundTicket.getRefundPrice();
            poundageText.setText(String.format("-￥%1$s", Utils.formatPrice(returnticketApply.getRefundFactorge())));
            returnPrice.setText(String.format(" ￥%1$s", Utils.formatPrice(String.valueOf(returnticketApply.getRefundFee()))));
            refundPercent.setVisibility(View.GONE);
        } else {
            // A fee that formats to "0" shows without the minus sign, as " ￥0"; any other fee
            // shows as "-￥" plus the amount.
            if ("0".equals(Utils.formatPrice(ticket.getFactoragePrice())))
                poundageText.setText(String.format(" ￥%1$s", Utils.formatPrice(ticket.getFactoragePrice())));
            else
                poundageText.setText(String.format("-￥%1$s", Utils.formatPrice(ticket.getFactoragePrice())));
            returnPrice.setText(String.format(" ￥%1$s", Utils.formatPrice(ticket.getRefundPrice())));
            // The ratio is turned into a whole percent, e.g. "0.2" → 20.0 → 20 → "(票价20%)"; text
            // that does not parse hides the percentage.
            try {
                float percent = Float.parseFloat(ticket.getRefundPercent());
                refundPercent.setVisibility(View.VISIBLE);
                percent = percent * 100;
                percent = Math.round(percent);
                refundPercent.setText(String.format("(票价%1$s)", (int) percent + "%"));
            } catch (NumberFormatException e) {
                refundPercent.setVisibility(View.GONE);
            }
        }
        // The discount row is shown only for a positive integer discount and a status other than
        // "20"; otherwise the layout's own visibility stays.
        if (returnticketApply != null && !TextUtils.isEmpty(returnticketApply.getRefundDiscountFee()) && Integer.parseInt(returnticketApply.getRefundDiscountFee()) > 0 && !TextUtils.equals(refundStatusStr,"20")) {
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(String.format("-￥%1$s", Utils.formatPrice(returnticketApply.getRefundDiscountFee())));
        }

        // The tip container and text are shown only when the apply object has non-empty tip text.
        if (returnticketApply != null && !TextUtils.isEmpty(returnticketApply.getTicketYellow())) {
            mTipContainer.setVisibility(View.VISIBLE);
            returnTicketTips.setText(returnticketApply.getTicketYellow());
            returnTicketTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "Train_RefundDetail";
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.7662578.0.0";
    }

    /**
     * 车票类型
     */
    private enum TicketType {
        ADULT(0, "成人票"),
        CHILD(1, "儿童票"),
        STUDENT(2, "学生票");
        private int type;
        private String name;

        private TicketType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Linear search over the three constants; a code with no match returns the fallback label.
         */
        static String getTicketType(int type) {
            for (TicketType ticketType : TicketType.values()) {
                if (ticketType.type == type) {
                    return ticketType.name;
                }
            }
            return "未知类型";
        }
    }
}
