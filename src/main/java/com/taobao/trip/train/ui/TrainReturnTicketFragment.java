/*
 * Shows the refund view for one train sub-order. It reads the order detail, the ticket status, the
 * sub-order id and an optional segment from the fragment arguments. It fills the passenger block
 * and fetches the refund price detail over FusionBus into the price view. The price request is
 * sent only once the user is logged in; otherwise login starts with request code 401, and
 * onLoginSuccess resumes the request. RefundPriceCallback passes a response to initTicketPrice and
 * sends null responses and failed calls to requestReturnDetailFail. The price view's retry hook
 * runs the same login check again, and destroyFlag stops callbacks from touching views after
 * onDestroyView.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainOrderTicketStatusData;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.viewcontrol.TrainRefundPassengerViewControl;
import com.taobao.trip.train.viewcontrol.TrainRefundPriceKindsViewControl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_refund_return_ticket_view")
public class TrainReturnTicketFragment extends TrainBaseFragment implements TrainRefundPriceKindsViewControl.RequestPriceListener {
    @ViewById(resName = "train_rl_refund_track_view")
    RelativeLayout rlRefundTrackView;
    @ViewById(resName = "train_refund_white_tip")
    TextView refundWhiteTip;
    @ViewById(resName = "train_refund_passenger_view")
    TrainRefundPassengerViewControl passengerViewControl;
    @ViewById(resName = "train_price_view")
    TrainRefundPriceKindsViewControl priceKindsViewControl;

    FusionBus mtopService;
    LoginManager mLoginService;

    private HistoryTrainOrderDetail mDetail;
    private String subOrderId;
    private String ticketStatusCode;
    private String realRefundPrice = null;
    private HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder;

    /**
     * Set in onDestroyView and checked by every RefundPriceCallback method, because the request
     * can finish after the views are gone.
     */
    private boolean destroyFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on each view creation so a re-created view accepts callbacks again; returning null
        // leaves inflation to the layout named in @EFragment.
        destroyFlag = false;
        mtopService = FusionBus.getInstance(StaticContext.context());
        mLoginService = LoginManager.getInstance();
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @AfterViews
    void afterViewCreated() {
        // Registered before any request so that priceRetry from the price view reaches this
        // fragment.
        priceKindsViewControl.setListener(this);
        mDetail = (HistoryTrainOrderDetail) getArguments().getSerializable("mDetail");
        TrainOrderTicketStatusData orderTicketStatusData = (TrainOrderTicketStatusData) getArguments().getSerializable("TrainOrderTicketStatusData");
        subOrderId = getArguments().getString("subOrderId");
        // The segment is optional; without the key, segmentSubOrder stays null and is passed as
        // null to initPassengerInfo.
        if (getArguments().containsKey("segmentOrder")) {
            segmentSubOrder = (HistoryTrainOrderDetail.SegmentSubOrder) getArguments().getSerializable("segmentOrder");
        }
        initPassengerTicketData(orderTicketStatusData);
    }

    @Click(resName = "train_rl_refund_track_view", tagName = "")
    void clickRefundTrack() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button,"RefundSchedule");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", this.mDetail.getOrderId());
        if (mDetail.orderQuestionInfo != null)
            bundle.putString("questionUrl", mDetail.orderQuestionInfo.url);
        openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL_REFUNG_TRACK.openPageName, bundle, TripBaseFragment.Anim.city_guide);
    }

    private void checkLoginRequestData() {
        if (mLoginService.hasLogin()){
            requestReturnDetail();
        }else{
            // Code 401 is the value onLoginSuccess checks to resume the price request after login.
            mLoginService.login(true,null,401);
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Only the login started by checkLoginRequestData triggers the request; other login
        // results are ignored here.
        if (requestCode==401){
            requestReturnDetail();
        }
    }

    public void initPassengerTicketData(TrainOrderTicketStatusData orderTicketStatusData) {
        // The price request, or the login prompt, is started before the status fields below are
        // filled.
        checkLoginRequestData();
        // Only the first status entry is used; with a null or empty list, ticketStatusCode and
        // realRefundPrice stay null and the tip and track row keep their layout visibility.
        if (orderTicketStatusData != null && orderTicketStatusData.ticketStatusList != null && orderTicketStatusData.ticketStatusList.size() > 0) {
            ticketStatusCode = orderTicketStatusData.ticketStatusList.get(0).ticketStatusCode;
            realRefundPrice = orderTicketStatusData.ticketStatusList.get(0).refundPrice;
            refundWhiteTip.setVisibility(View.VISIBLE);
            TrainOrderTicketStatusData.EXTAttr extAttr = orderTicketStatusData.ticketStatusList.get(0).extAttr;
            // The tip text is replaced only by a non-empty showName, so otherwise the layout's
            // default text remains.
            if (extAttr != null && !TextUtils.isEmpty(extAttr.showName)) {
                refundWhiteTip.setText(extAttr.showName);
            }
            rlRefundTrackView.setVisibility(View.VISIBLE);
        }
        passengerViewControl.initPassengerInfo(mDetail, subOrderId ,segmentSubOrder);
    }

    public void initTicketPrice(TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response) {
        if (response != null) {
            priceKindsViewControl.setVisibility(View.VISIBLE);
            priceKindsViewControl.initTicketPrice(response, ticketStatusCode, realRefundPrice);
        } else
            requestReturnDetailFail();
    }

    public void requestReturnDetailFail() {
        priceKindsViewControl.requestReturnDetailFail(ticketStatusCode);
    }

    /**
     * 请求退票信息
     */
    private void requestReturnDetail() {
        FusionMessage message = new FusionMessage("train_service","train_refund_price_detail");
        message.setFusionCallBack(new RefundPriceCallback());
        message.setParam("mainOrderId", this.mDetail.getOrderId());
        message.setParam("subOrderId", this.subOrderId);
        // Sends 1 for orders that OrderUtil.isSpecialOrder accepts and 0 for all others.
        if (OrderUtil.isSpecialOrder(mDetail))
            message.setParam("is_tomas_order", 1);
        else
            message.setParam("is_tomas_order", 0);
        FusionBus.getInstance(mAct).sendMessage(message);
    }

    @Override
    public void priceRetry() {
        checkLoginRequestData();
    }

    class RefundPriceCallback extends FusionCallBack {
        @Override
        public void onStart() {
            if (!destroyFlag) {
                priceKindsViewControl.requestDataShowView(ticketStatusCode);
            }
        }

        @Override
        public void onFinish(FusionMessage fusionMessage) {
            if (destroyFlag) {
                return;
            }
            // Without an order detail, or with no agent on a non-special order, the response is
            // dropped and the price view stays as onStart left it.
            if (mDetail == null || (mDetail.getAgent() == null && !OrderUtil.isSpecialOrder(mDetail))) {
                return;
            }
            TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse response = (TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse) fusionMessage.getResponseData();
            if (response != null) {
                initTicketPrice(response);
            } else {
                requestReturnDetailFail();
            }
        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            if (!destroyFlag) {
                requestReturnDetailFail();
            }
        }
    }
}
