/*
 * Shows an offline refund screen for one train sub-order. It reads the order, sub-order id,
 * optional segment and tip text from the fragment arguments, then fills the passenger and price
 * views and asks the train service for the refund price breakdown over FusionBus. That request's
 * callbacks move the price view through its loading, filled and failed states, and the price view
 * calls priceRetry to send the request again. Tapping the refund button sends a separate
 * return-ticket request flagged as offline, and the fragment closes itself once that request
 * succeeds.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.viewcontrol.TrainRefundPassengerViewControl;
import com.taobao.trip.train.viewcontrol.TrainRefundPriceKindsViewControl;

public class TrainRefundTicketOfflineFragment extends TripBaseFragmentWithLifecycle implements TrainRefundPriceKindsViewControl.RequestPriceListener {

    private HistoryTrainOrderDetail mDetail;
    private String defaultSubOrderId;

    private TrainRefundPriceKindsViewControl trainRefundPriceKindsViewControl;
    private View yellowContainer;
    private TextView yellowTips;
    private String yellowTipsText;
    private HistoryTrainOrderDetail.SegmentSubOrder segmentOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {


        // Must run before the views are filled, because initPassengerInfo and requestReturnDetail
        // read the fields it sets; when required arguments are missing it toasts and pops back,
        // but view creation still continues below.
        initArgs();

        //初始化view
        View view;

        view = inflater.inflate(R.layout.train_refund_ticket_offline_fragment,vg,false);

        yellowContainer = view.findViewById(R.id.train_refund_offline_tips_container);
        yellowTips = (TextView)view.findViewById(R.id.train_refund_offline_tips);
        TrainRefundPassengerViewControl trainRefundPassengerViewControl = (TrainRefundPassengerViewControl)view.findViewById(R.id.train_refund_passenger_view);
        trainRefundPriceKindsViewControl = (TrainRefundPriceKindsViewControl)view.findViewById(R.id.train_price_view);

        trainRefundPassengerViewControl.initPassengerInfo(mDetail,defaultSubOrderId,segmentOrder);
        // Registers this fragment so the price view's retry action reaches priceRetry.
        trainRefundPriceKindsViewControl.setListener(this);

        TextView refundTicket = (TextView)view.findViewById(R.id.train_refund_offline_refund_ticket);
        refundTicket.setText("申请退款");
        refundTicket.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View view) {
                // Passing true makes the request carry offLine=1.
                requestReturnTickets(true);
            }
        });

        // Hides the tip banner when the text is null or empty.
        initHeadTips(yellowTipsText);

        requestReturnDetail();
        return view;
    }


    private void initArgs(){

        mDetail = (HistoryTrainOrderDetail)getArguments().getSerializable("mDetail");
        defaultSubOrderId = getArguments().getString("subOrderId");
        yellowTipsText = getArguments().getString("yellowTips");
        // segmentOrder stays null when the key is absent, and is passed to initPassengerInfo as it
        // is.
        if(getArguments().containsKey("segmentOrder")){
            segmentOrder = (HistoryTrainOrderDetail.SegmentSubOrder)getArguments().getSerializable("segmentOrder");
        }

        // The order and sub-order id are required; the tip text and segment are optional.
        if(mDetail == null || defaultSubOrderId == null){
            toast("出错了！",Toast.LENGTH_SHORT);
            popToBack();
        }
    }

    private void initHeadTips(String text){
        if(TextUtils.isEmpty(text)){
            yellowContainer.setVisibility(View.GONE);
        }else{
            yellowContainer.setVisibility(View.VISIBLE);
            yellowTips.setText(text);
        }
    }

    private void requestReturnDetail() {
        if(mDetail == null){
            return;
        }
        final FusionMessage fusionMessage = new FusionMessage("train_service",
                "train_refund_price_detail");
        fusionMessage.setFusionCallBack(new FusionCallBack(this) {

            @Override
            public void onStart() {
                // "202" is the same code passed to requestReturnDetailFail and initTicketPrice, so
                // all three calls act on the same entry in the price view.
                trainRefundPriceKindsViewControl.requestDataShowView("202");
            }

            @Override
            public void onFinish(FusionMessage mFusionMessage) {
                // Returns without touching the price view when there is no agent, so the view
                // keeps whatever state onStart left it in.
                if(mDetail == null || mDetail.getAgent() == null){
                    return;
                }
                // The cast runs before the instanceof test, so the else branch is reached when the
                // response is null and routes that case to the failure display.
                TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response = (TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse) mFusionMessage.getResponseData();
                if (response instanceof TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse) {
                    initTicketPrice(response);
                } else {
                    requestReturnDetailFail();
                }
            }

            @Override
            public void onFailed(FusionMessage mFusionMessage) {
                requestReturnDetailFail();
            }

            @Override
            public void onCancel() { //目前不处理
            }
        });

        fusionMessage.setParam("mainOrderId", mDetail.getOrderId());
        fusionMessage.setParam("subOrderId", defaultSubOrderId);
        // is_tomas_order is 1 for special orders and 0 otherwise; requestReturnTickets applies the
        // same rule.
        if(OrderUtil.isSpecialOrder(mDetail)){
            fusionMessage.setParam("is_tomas_order",1);
        }else{
            fusionMessage.setParam("is_tomas_order",0);
        }

        FusionBus.getInstance(mAct).sendMessage(fusionMessage);
    }

    private void requestReturnDetailFail() {
        trainRefundPriceKindsViewControl.requestReturnDetailFail("202");
    }


    private void initTicketPrice(TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response) {
        if (response != null) {
            // The price view becomes visible only after data has arrived.
            trainRefundPriceKindsViewControl.setVisibility(View.VISIBLE);
            trainRefundPriceKindsViewControl.initTicketPrice(response,"202",null);
        }
    }


    @Override
    public void priceRetry() {
        requestReturnDetail();
    }


    private void requestReturnTickets(final boolean offLine){
        if(mDetail != null){
            final HistoryTrainOrderDetail.Agent agent = mDetail.getAgent();

            // The request is built only when the order has an agent or is a special order; in any
            // other case a tap does nothing and shows no message.
            if(agent != null || OrderUtil.isSpecialOrder(mDetail)){
                final FusionMessage fusionMessage = new FusionMessage("train_service", "creat_train_return_ticket");

                fusionMessage.setFusionCallBack(new FusionCallBack(this) {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish(FusionMessage mFusionMessage) {
                        dismissProgressDialog();
                        toast("退款申请已提交",Toast.LENGTH_SHORT);
                        // A successful submission closes the screen, so the request cannot be
                        // repeated from here.
                        popToBack();
                    }

                    @Override
                    public void onFailed(FusionMessage mFusionMessage) {
                        dismissProgressDialog();
                        // Two known error strings map to specific messages: too close to departure
                        // or already departed, and an application that already exists. Any other
                        // error shows the generic string resource as a long toast.
                        String mes = mFusionMessage.getErrorMsg();
                        if(mes.equals("FAIL_BIZ_TRAIN_NOT SATISFY AGENT RETURN TICKET RULE")){
                            toast("亲,距离发车时间不到3小时或已发车无法退票了哦",Toast.LENGTH_SHORT);
                        }else if(mes.equals("FAIL_BIZ_TRAIN_RETURN TICKET EXISTED")){
                            toast("亲，你的申请已经提交或已退票，不能再申请了。",Toast.LENGTH_SHORT);
                        } else {
                            toast(mAct.getResources().getString(R.string.train_bookable_fail),Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dismissProgressDialog();
                    }
                });

                fusionMessage.setParam("offLine", offLine?1:0);
                fusionMessage.setParam("mainOrderId", mDetail.getOrderId());
                // sellerId is sent only when an agent exists, so a special order without an agent
                // omits it.
                if(agent != null){
                    fusionMessage.setParam("sellerId", agent.getSellerId());
                }
                fusionMessage.setParam("subOrderId", defaultSubOrderId);
                if(OrderUtil.isSpecialOrder(mDetail)){
                    fusionMessage.setParam("is_tomas_order",1);
                }else{
                    fusionMessage.setParam("is_tomas_order",0);
                }

                FusionBus.getInstance(mAct).sendMessage(fusionMessage);
            }

        }


    }

}
