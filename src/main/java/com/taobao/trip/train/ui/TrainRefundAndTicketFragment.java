/*
 * Decides which refund screen to show for a train order and hosts it as a child fragment in the
 * container view. After the views are bound, it either goes straight to the station-refund
 * fragment or asks the server for the ticket status through FusionBus, with an 8-second timer that
 * falls back to the locally stored order status. The shared isUsedResponse flag makes sure only
 * one of the server result or the timer drives the screen. The chosen status code then leads to
 * one of three outcomes: an alert for "202", a second return-ticket request for "203", or the
 * refund-apply fragment for any other code. The login and result callbacks can restart the query.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.LogoGifView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.netrequest.TrainOrderTicketStatusData;
import com.taobao.trip.train.netrequest.TrainOrderTicketStatusNet;
import com.taobao.trip.train.utils.OrderUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_refund_ticket_and_price_view")
public class TrainRefundAndTicketFragment extends TrainBaseFragment {
    public static final String HISTORY_TRAIN_ORDER_DETAIL = "history_train_order_detail";
    public static final String DIRECT_OFFLINE_REFUND = "direct_offline_refund";
    public static final String DEFAULT_SELECT_SUBORDER_ID = "default_select_suborder_id";
    public static final String MULTI_SEGMENT_ORDER = "segmentOrder";

    private static final String TAG = TrainRefundAndTicketFragment.class.getSimpleName();

    @ViewById(resName = "trip_train_request_view")
    RelativeLayout requestView;
    @ViewById(resName = "circle")
    LogoGifView logoGifView;
    @ViewById(resName = "train_refund_track_navigationbar")
    NavgationbarView mNavBar;
    @ViewById(resName = "train_refund_container")
    FrameLayout mContainer;

    @FragmentArg(HISTORY_TRAIN_ORDER_DETAIL)
    HistoryTrainOrderDetail mDetail;
    @FragmentArg(DIRECT_OFFLINE_REFUND)
    boolean isDirectOfflineRefund;
    @FragmentArg(DEFAULT_SELECT_SUBORDER_ID)
    String defaultSubOrderId;
    @FragmentArg(MULTI_SEGMENT_ORDER)
    HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder;


    private TrainRefundTicketApplyFragment_ refundTicketApplyFragment;
    private TrainReturnTicketFragment_ returnTicketFragment;
    private TrainRefundTicketOfflineFragment offlineFragment;
    LoginManager mLoginService;
    FusionBus mtopService;
    private static final int REQUEST_CODE_LOGIN_REFUND = 150;
    /**
     * Set from the first ticket status in a response, or by checkDetailOrderStatus. It keeps its
     * previous value when a response has an empty list, and the initial "" falls through to the
     * refund-apply branch in showFragmentByStatus.
     */
    private String ticketStatusCode = "";
    private TrainOrderTicketStatusData ticketStatusData;
    /**
     * Decides which source drives the screen: 0 means nothing has been shown yet, 1 means the
     * 8-second fallback has shown local data, and 2 means a network callback has shown its result.
     * Each callback acts only on 0, so a late response never replaces content that is already
     * shown.
     */
    private int isUsedResponse = 0;
    private Context mContext;
    /**
     * Set once the view is destroyed, so that network callbacks arriving later do not touch the
     * views.
     */
    boolean destroyFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyFlag = false;
        mContext = mAct;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    @AfterViews
    void afterViewCreated() {
        initNavBar();
        // A direct offline refund skips the status query and its fallback timer. It hides the
        // loading view and shows the station-refund fragment at once.
        if (isDirectOfflineRefund) {
            showRightBar();
            if (mNavBar != null) mNavBar.setTitle("申请退款");
            requestView.setVisibility(View.GONE);
            initOutTicketFragment();
        } else {
            queryRefundData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    /**
     * Resets the response flag before each query. This lets a repeated call after a 12306 login
     * show a fresh result.
     */
    private void queryRefundData() {
        isUsedResponse = 0;
        requestData();
        // Fall back to the local order status if no response has been used after 8 seconds
        new Handler().postDelayed(new RunnableWithLifecycle(this) {
            public void runWithLifecycle() {
                // If no callback has claimed the result within 8000 ms, the screen is built from
                // local order data. Setting the flag to 1 makes a response that arrives later hide
                // the loader but skip showing content. For example, if the response comes at 9 s,
                // onFinish sees 1 and does nothing further.
                if (isUsedResponse != 2) {
                    isUsedResponse = 1;
                    showFragmentByStatus(checkDetailOrderStatus(), statusResponeInvalidFailData());
                }
            }
        }, 8000);
    }

    private void initNavBar() {
        if (mNavBar == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        mNavBar.setTitle("申请退票");
        setStatusBarEnable(mNavBar);
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                leftClick();
            }
        });
        mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
    }

    /**
     * Adds a text button to the navigation bar that logs a click and opens the refund rules page.
     * It does nothing when the bar is missing or the activity is finishing.
     */
    private void showRightBar() {
        if (null == mNavBar || mAct == null || mAct.isFinishing()) {
            return;
        }
        ZenvelixTextComponent component = new ZenvelixTextComponent(getContext());
        component.setText("退票须知");
        component.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "RefundRule", null, "181.8548081.3808364.002");
                openH5Page("https://market.example/markets/h5/train/refundrule");
            }
        });
        mNavBar.setRightComponent(component);
    }

    @Override
    protected void onLoginSuccess(int targetCode) {
        super.onLoginSuccess(targetCode);
        // Only target code 401 triggers a new request. isUsedResponse is not reset here, so the
        // result is shown only if the flag is still 0.
        if (targetCode == 401) {
            requestData();
        }
    }

    void leftClick() {
        popToBack();
    }

    /**
     * Builds the refund-apply fragment at most once per instance, passing the order, the status
     * data, the sub-order id and, when present, the segment order. The container is made visible
     * even when no fragment was created because mDetail is null or the fragment already exists.
     */
    private void initRefundTicketFragment(TrainOrderTicketStatusData data) {
        if (mDetail != null && refundTicketApplyFragment == null) {
            refundTicketApplyFragment = new TrainRefundTicketApplyFragment_();
            Bundle args = new Bundle();
            args.putSerializable("mDetail", mDetail);
            args.putSerializable("TrainOrderTicketStatusData", data);
            args.putString("subOrderId", defaultSubOrderId);
            if (segmentSubOrder != null) {
                args.putSerializable(MULTI_SEGMENT_ORDER, segmentSubOrder);
            }
            refundTicketApplyFragment.setArguments(args);
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.train_refund_container, refundTicketApplyFragment);
                // commitAllowingStateLoss lets the transaction run even after the host has saved
                // its state, and any exception from the fragment manager is only logged.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as the refund-apply setup, but for the return-ticket fragment. This is reached
     * only after the return-ticket request succeeds for status "203".
     */
    private void initReturnTicketFragment(TrainOrderTicketStatusData data) {
        if (mDetail != null && returnTicketFragment == null) {
            returnTicketFragment = new TrainReturnTicketFragment_();
            Bundle args = new Bundle();
            args.putSerializable("mDetail", mDetail);
            args.putSerializable("TrainOrderTicketStatusData", data);
            args.putString("subOrderId", defaultSubOrderId);
            if (segmentSubOrder != null) {
                args.putSerializable(MULTI_SEGMENT_ORDER, segmentSubOrder);
            }
            returnTicketFragment.setArguments(args);
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.train_refund_container, returnTicketFragment);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    //车站退票
    private void initOutTicketFragment() {
        // Unlike the other two setups, this does not check mDetail. The yellow tip text is always
        // the order's pick-up refund tip, which is looked up as status "202" and may be null.
        if (offlineFragment == null) {
            offlineFragment = new TrainRefundTicketOfflineFragment();
            Bundle args = new Bundle();
            args.putSerializable("mDetail", mDetail);
            args.putString("subOrderId", defaultSubOrderId);
            args.putString("yellowTips", getTipByStatus("202"));
            if (segmentSubOrder != null) {
                args.putSerializable(MULTI_SEGMENT_ORDER, segmentSubOrder);
            }
            offlineFragment.setArguments(args);
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.train_refund_container, offlineFragment);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the ticket status request for the order and the selected sub-order. Without an order
     * detail it returns early, which leaves only the 8-second fallback to build the screen.
     */
    private void requestData() {
        if (null == mDetail) {
            TLog.w(TAG, "order detail is null.");
            return;
        }
        TrainOrderTicketStatusNet.TrainOrderTicketStatusRequest ticketRequest = new TrainOrderTicketStatusNet.TrainOrderTicketStatusRequest();
        ticketRequest.setOrderId(mDetail.getOrderId());
        ticketRequest.setSubOrderId(defaultSubOrderId);

        if (OrderUtil.isSpecialOrder(mDetail)){
            // Orders that OrderUtil marks as special are queried with request version "2.0". Their
            // responses are then handled by handleTomasRefundResponse.
            ticketRequest.VERSION = "2.0";
        }

        MTopNetTaskMessage<TrainOrderTicketStatusNet.TrainOrderTicketStatusRequest> task = new MTopNetTaskMessage<TrainOrderTicketStatusNet.TrainOrderTicketStatusRequest>(
                ticketRequest, TrainOrderTicketStatusNet.TrainOrderTicketStatusResponse.class) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object convertToNeedObject(Object data) {
                if (data instanceof TrainOrderTicketStatusNet.TrainOrderTicketStatusResponse) {
                    return ((TrainOrderTicketStatusNet.TrainOrderTicketStatusResponse) data)
                            .getData();
                }
                return null;
            }
        };
        task.setFusionCallBack(new TicketStatusCallBack(null));
        mtopService.sendMessage(task);
    }

    private class TicketStatusCallBack extends FusionCallBack {

        TrainInfo trainInfo;

        public TicketStatusCallBack(TrainInfo ti) {
            super();
            trainInfo = ti;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (!destroyFlag) {
                requestView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {
                requestView.setVisibility(View.GONE);
                showRightBar();
                // Claims the result only while no other source has, setting the flag to 2 so the
                // pending timer skips its fallback. Data of the wrong type falls back to the local
                // order status, the same way a failure does.
                if (isUsedResponse == 0) {
                    isUsedResponse = 2;
                    if (message != null && message.getResponseData() != null && message.getResponseData() instanceof TrainOrderTicketStatusData) {
                        if (OrderUtil.isSpecialOrder(mDetail)) {
                            handleTomasRefundResponse((TrainOrderTicketStatusData) message.getResponseData());
                        } else {
                            showRefundStatus((TrainOrderTicketStatusData) message.getResponseData());
                        }
                    } else {
                        showFragmentByStatus(checkDetailOrderStatus(), statusResponeInvalidFailData());
                    }
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            if (!destroyFlag) {
                requestView.setVisibility(View.GONE);
                if (isUsedResponse == 0) {
                    isUsedResponse = 2;
                    showFragmentByStatus(checkDetailOrderStatus(), statusResponeInvalidFailData());
                }
            }
        }

    }

    private void showRefundStatus(TrainOrderTicketStatusData data) {
        ticketStatusData = data;
        // Only the first ticket status entry is used. Its native tip is written back into the data
        // object so that the child fragment receives it with the arguments.
        if (ticketStatusData.ticketStatusList != null && ticketStatusData.ticketStatusList.size() > 0) {
            this.ticketStatusCode = ticketStatusData.ticketStatusList.get(0).ticketStatusCode;
            ticketStatusData.ticketStatusList.get(0).tipsNative = getTipByStatus(this.ticketStatusCode);
        }
        showFragmentByStatus(ticketStatusCode, ticketStatusData);
    }

    private void handleTomasRefundResponse(TrainOrderTicketStatusData data) {
        // A success flag of "T" is treated like a normal response. Otherwise errorCode 101 asks
        // the user to log in to 12306 again, 102 also continues with the normal response, and
        // every other code shows errorMsg as a toast and closes the page.
        if ("T".equals(data.success)) {
            showRefundStatus(data);
        } else {//请求失败
            switch (data.errorCode) {
                case 101: // 登录错误
                    show12306LoginError(data);
                    break;
                case 102://走老逻辑
                    showRefundStatus(data);
                    break;
                case 103:
                case 104:
                case 105:
                case 106:
                case 107://toast并关闭
                    toast(data.errorMsg, Toast.LENGTH_SHORT);
                    popToBack();
                    break;
                default:
                    toast(data.errorMsg, Toast.LENGTH_SHORT);
                    popToBack();
                    break;
            }
        }
    }

    /**
     * The login button opens the 12306 login page for a result, prefilled with the account name
     * from the response. onFragmentResult receives that result under REQUEST_CODE_LOGIN_REFUND.
     */
    private void show12306LoginError(final TrainOrderTicketStatusData statusData) {
        showAlertDialog("您的12306账号密码错误\n请重新登陆", "", "立即登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("account12306Name", statusData.outUserName);
                        bundle.putInt("account_enable_status", 1);
                        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, REQUEST_CODE_LOGIN_REFUND);
                    }
                }, "", null);
    }

    private void showFragmentByStatus(String requestCode, TrainOrderTicketStatusData statusData) {
        showRightBar();
        // For "202" the title becomes the refund title and an alert is shown; its buttons may open
        // the station-refund fragment. For "203" a return-ticket request is sent, and its callback
        // picks the fragment. Any other code, including the local fallback codes, opens the
        // refund-apply fragment.
        if ("202".equals(requestCode)) {
            if (mNavBar == null || mAct == null || mAct.isFinishing()) {
                return;
            }
            mNavBar.setTitle("申请退款");
            showRefundAlert("您已取纸质票，","请尽快去火车站窗口退票");
        } else if ("203".equals(requestCode)) {
            requestReturnTickets(true);
        } else {
            statusResponseRefundTicket(statusData);
        }
    }

    public void statusResponseRefundTicket(TrainOrderTicketStatusData statusData) {
        if (mNavBar == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        mNavBar.setTitle("申请退票");
        initRefundTicketFragment(statusData);
    }

    private void statusReturnTicketPrice() {
        if (mNavBar == null || mAct == null || mAct.isFinishing()) {
            return;
        }
        mNavBar.setTitle("退票详情");
        initReturnTicketFragment(ticketStatusData);
    }

    /**
     * Derives a status code from the stored order alone and also writes it to ticketStatusCode.
     * For example, an orderStatus of "11" gives "202", while "5" or a missing status gives
     * "refund_ticket_default". The status string is expected to be numeric for parseInt.
     */
    private String checkDetailOrderStatus() {
        if (mDetail != null && mDetail.newOrderStatusVO != null && mDetail.newOrderStatusVO.orderStatus != null) {
            int detailOrderStatus = Integer.parseInt(mDetail.newOrderStatusVO.orderStatus);
            if (detailOrderStatus == 10
                    || detailOrderStatus == 11
                    || detailOrderStatus == 12) {
                ticketStatusCode = "202";
            } else {
                ticketStatusCode = "refund_ticket_default";
            }
        } else {
            ticketStatusCode = "refund_ticket_default";
        }
        return ticketStatusCode;
    }

    /**
     * Picks the refund tip from the order's detail text by status: "202" gives the pick-up tip,
     * "203" gives the not-yet-refunded tip, and any other code gives the default tip. It returns
     * null when the order or its text is missing.
     */
    private String getTipByStatus(String tipsStatus) {
        if (mDetail != null && mDetail.orderDetailText != null) {
            if ("202".equals(tipsStatus)) {
                return mDetail.orderDetailText.refundTipTicketPickUp;
            } else if ("203".equals(tipsStatus)) {
                return mDetail.orderDetailText.refundTipNotGetMoney;
            } else {
                return mDetail.orderDetailText.refundTipDefault;
            }
        }
        return null;
    }

    /**
     * Builds a one-entry status list marked "refund_ticket_get_status_fail", with the tip chosen
     * from the local order status and no refund price. It also stores this as ticketStatusData,
     * which statusReturnTicketPrice later passes on.
     */
    public TrainOrderTicketStatusData statusResponeInvalidFailData() {
        TrainOrderTicketStatusData data;
        TrainOrderTicketStatusData.RefundOrderTicketStatusInfoData refundModel;
        data = new TrainOrderTicketStatusData();
        refundModel = new TrainOrderTicketStatusData.RefundOrderTicketStatusInfoData();
        refundModel.ticketStatusCode = "refund_ticket_get_status_fail";
        String ticketStatusCodeLocal = checkDetailOrderStatus();
        refundModel.tipsNative = getTipByStatus(ticketStatusCodeLocal);
        refundModel.refundPrice = null;
        ArrayList<TrainOrderTicketStatusData.RefundOrderTicketStatusInfoData> ticketStatusList = new ArrayList<>();
        ticketStatusList.add(refundModel);
        data.ticketStatusList = ticketStatusList;
        this.ticketStatusData = data;
        return data;
    }

    private void requestReturnTickets(final boolean isOfflineRefund) {
        if (mDetail == null) return;
        HistoryTrainOrderDetail.Agent mAgent = mDetail.getAgent();
        // The request is sent only when the order has an agent or is a special order. Otherwise
        // nothing further is shown, and the loader has already been hidden by the status callback.
        if (mAgent != null || OrderUtil.isSpecialOrder(mDetail)) {
            FusionMessage message = new FusionMessage("train_service", "creat_train_return_ticket");
            message.setFusionCallBack(new FusionCallBack(this) {
                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish(FusionMessage message) {
                    // On success the return-ticket fragment is shown with the current
                    // ticketStatusData. On failure the refund-apply fragment is shown with
                    // fallback data whose code and tip are reset to the default.
                    if (!destroyFlag) {
                        statusReturnTicketPrice();
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    if (!destroyFlag) {
                        TrainOrderTicketStatusData failData = statusResponeInvalidFailData();
                        failData.ticketStatusList.get(0).ticketStatusCode = "refund_ticket_default";
                        failData.ticketStatusList.get(0).tipsNative = getTipByStatus(failData.ticketStatusList.get(0).ticketStatusCode);
                        statusResponseRefundTicket(failData);
                    }
                }
            });
            // The offline flag is sent as 1 or 0, and the seller id is added only when an agent
            // exists. The special-order marker is sent as 1 or 0.
            message.setParam("offLine", isOfflineRefund ? 1 : 0);
            message.setParam("mainOrderId", mDetail.getOrderId());
            if (mAgent != null) {
                message.setParam("sellerId", mAgent.getSellerId());
            }
            message.setParam("subOrderId", defaultSubOrderId);

            if (OrderUtil.isSpecialOrder(mDetail)) {
                message.setParam("is_tomas_order", 1);
            } else {
                message.setParam("is_tomas_order", 0);
            }
            FusionBus.getInstance(mAct).sendMessage(message);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // After a successful 12306 login the whole query runs again, including a new 8-second
        // timer. Any other result returns to the order detail page, passing the order under
        // "pre_order_detail".
        if (requestCode == REQUEST_CODE_LOGIN_REFUND) {
            if (resultCode == Activity.RESULT_OK) {
                queryRefundData();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("pre_order_detail", mDetail);
                popToBack(MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle);
            }
        }
    }

    @Override
    public String getPageName() {
        return "Train_RefundForm";
    }

    protected String getPageSpmCnt() {
        return "181.8548081.0.0";
    }

    private void showRefundAlert(String mainTitle, String bottomTitle) {
        // Nothing is shown without a main title. The two titles are joined with a <br> tag only
        // for the two-button dialog.
        if (TextUtils.isEmpty(mainTitle)) {
            return;
        }

        String finalMsg = mainTitle;
        if (!TextUtils.isEmpty(bottomTitle)) {
            finalMsg += "<br>" + bottomTitle;
        }

        // When the order does not allow a station-refund choice, a one-button dialog shows the two
        // titles and the user stays on the current page.
        if (!mDetail.officelineRefund) { //无选择退票申请，直接提示
            showAlertDialog(mainTitle, bottomTitle, "我知道了", null, null, null);
            return;
        }
        showAlertDialog(
                null,
                finalMsg,
                "已在车站退票", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Confirming the station refund replaces the container content with the
                        // station-refund fragment. The other button dismisses the dialog and
                        // closes the page.
                        initOutTicketFragment();//进入车站退票
                    }
                },
                "我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        popToBack();
                    }
                });
    }

}
