/*
 * Shows the refund track of one train order as a list. After the views are bound, a 400 ms delayed
 * task checks login and sends one network request. If login is needed first, the request is sent
 * from the login success path with request code 401. The response callback checks destroyFlag so
 * it never touches views after onDestroyView. The data is flattened into one list: an optional
 * formatted total amount string, then each passenger's records, with the passenger name kept only
 * on each passenger's first record. Failures choose between a network error view and a no-result
 * view showing the server's error text.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.model.TrainOrderDetailRefundTrackData;
import com.taobao.trip.train.netrequest.TrainOrderDetailRefundTrackNet;
import com.taobao.trip.train.ui.adapter.TrainOrderDetailRefundTrackListAdapter;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_order_detail_refund_track")
public class TrainOrderDetailRefundTrackFragment extends TrainBaseFragment {
    /**
     * Both services are looked up in onCreateView, so they are only usable after the view has been
     * created.
     */
    LoginManager mLoginService;
    @FragmentArg("orderId")
    String orderId;
    @FragmentArg("questionUrl")
    String questionUrl;
    @ViewById(resName = "train_refund_track_navigationbar")
    NavgationbarView mNavBar;
    @ViewById(resName = "train_refund_track_list_content")
    ListView trainRefundTrackListContent;
    private TrainOrderDetailRefundTrackListAdapter adapter;
    @ViewById(resName = "trip_train_net_error")
    View mNetErreView;
    @ViewById(resName = "trip_train_list_no_result")
    View mNoResultView;
    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;

    /**
     * When true, the request is sent with VERSION "2.0" instead of its default.
     */
    @FragmentArg("isTomasOrder")
    boolean mIsTomasOrder;

    /**
     * Set in onDestroyView and cleared in onCreateView. Every network callback checks it before
     * touching views or the progress dialog.
     */
    private boolean destroyFlag;
    FusionBus mtopService;

    /**
     * Returning null lets the generated subclass inflate the annotated layout. The flag is reset
     * because the fragment may create a new view after an earlier onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyFlag = false;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @AfterViews
    void afterViewCreated() {
        initNavBar();
        adapter = new TrainOrderDetailRefundTrackListAdapter(getContext());
        // The progress dialog is shown before the delay so the screen is not blank for the 400 ms.
        // The request callback's onStart shows it again.
        showProgressDialog();
        Handler handler = new Handler();
        handler.postDelayed(new RunnableWithLifecycle(this) {
            @Override
            public void runWithLifecycle() {
                checkLoginRequestData();
            }
        }, 400);
    }

    /**
     * 初始化NavBar
     */
    public void initNavBar() {
        if (null != mNavBar && null != mAct && !mAct.isFinishing()) {
            setStatusBarEnable(mNavBar);
            mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
            mNavBar.setTitle(getString(R.string.train_order_refund_track_title));
            // The customer service icon and its click handler are added only when a non-empty
            // questionUrl argument was passed.
            if (!TextUtils.isEmpty(questionUrl)) {
                mNavBar.setRightIconFont(getResources().getString(R.string.icon_kefu));
                mNavBar.setRightItemClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        clickServices(questionUrl);
                    }
                });
            }
            mNavBar.showLeftBack(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    popToBack();
                }
            });
        }
    }


    /**
     * 进入客服
     */
    private void clickServices(String url) {

        if (!TextUtils.isEmpty(url)) {
            openH5Page(url);

        }

    }

    /**
     * 检查是否登录，然后请求数据
     */
    private void checkLoginRequestData() {
        // If the user is logged in, the request goes out now. Otherwise the login started with
        // code 401 leads to onLoginSuccess, which sends the request.
        if (mLoginService.hasLogin()) {
            requestData();
        } else {
            // 如果未登录，发起登录，登录成功后请求数据
            mLoginService.login(true, null, 401);
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Only the 401 login started by checkLoginRequestData triggers the request. Other codes
        // get just the base handling.
        if (requestCode == 401) {
            requestData();

        }
    }

    protected String getPageSpmCnt() {
        return "181.8548108.0.0";
    }

    @Override
    public String getPageName() {
        return "Train_Refund";
    }


    /**
     * 请求退票轨迹详情数据
     */
    private void requestData() {
        TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackRequest request = new TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackRequest();
        if (mIsTomasOrder) {
            request.VERSION = "2.0";
        }
        request.setOrderId(orderId);
        // The response wrapper is unwrapped to its data object. Any other type becomes null, which
        // onFinish treats as "no result".
        MTopNetTaskMessage<TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackRequest> message = new MTopNetTaskMessage<TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackRequest>(
                request, TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackResponse.class) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object convertToNeedObject(Object response) {

                return response instanceof TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackResponse ?
                        ((TrainOrderDetailRefundTrackNet.TrainOrderDetailRefundTrackResponse) response).getData() : null;
            }
        };

        // The callback is built with a null TrainInfo. Only destroyFlag and the views are used by
        // its handlers.
        message.setFusionCallBack(new RefundTrackCallback(null));
        mtopService.sendMessage(message);

    }


    /**
     * 重置错误view
     */
    private void resetErreView() {
        // Both placeholder views are hidden at the start of each request, so an earlier error does
        // not stay over new results.
        if (mNetErreView.getVisibility() == View.VISIBLE) {
            mNetErreView.setVisibility(View.GONE);
        }
        if (mNoResultView.getVisibility() == View.VISIBLE) {
            mNoResultView.setVisibility(View.GONE);
        }

    }

    /**
     * 退票轨迹数据缺失
     */
    private void refunfNoResultData() {
        mNoResultText.setText(getString(R.string.train_order_refund_track_no_result_tip));
        mNoResultView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the adapter rows. A null object is shown as "no result". Otherwise the list is made
     * visible and filled, possibly empty, with a String row for the total followed by record
     * objects.
     */
    private void initData(TrainOrderDetailRefundTrackData refundTrackData) {

        ArrayList<Object> refundInfoDatas;
        if (null == refundTrackData) {
            refunfNoResultData();
        } else {
            trainRefundTrackListContent.setVisibility(View.VISIBLE);
            refundInfoDatas = new ArrayList<>();
            // A null or non-positive total skips the amount row. For example, 1250 is passed as
            // the string "1250" to Utils.centsToYuan and formatted with train_order_price.
            if (refundTrackData.totalRefundAmount != null && refundTrackData.totalRefundAmount > 0) {
                refundInfoDatas.add(getResources().getString(R.string.train_order_price,
                        Utils.centsToYuan(String.valueOf(refundTrackData.totalRefundAmount))));
            }
            if (refundTrackData.passengerRefundChangeVO != null &&
                    refundTrackData.passengerRefundChangeVO.size() > 0) {


                for (int index = 0; index < refundTrackData.passengerRefundChangeVO.size(); index++) {
                    if (refundTrackData.passengerRefundChangeVO.get(index) != null) {

                        ArrayList<TrainOrderDetailRefundTrackData.RefundTrackBusinessInfoData> refundChangeRecordVOS
                                = refundTrackData.passengerRefundChangeVO.get(index).refundChangeRecordVOS;
                        if (refundChangeRecordVOS != null && refundChangeRecordVOS.size() > 0) {
                            for (int i = 0; i < refundChangeRecordVOS.size(); i++) {
                                // Records are changed in place so only the first one per passenger
                                // carries the name. For example, passenger A with three records
                                // gives A, null, null. Null passenger entries and empty record
                                // lists add nothing.
                                if (i == 0) {
                                    refundChangeRecordVOS.get(i).passengerName = refundTrackData.passengerRefundChangeVO.get(index).passengerName;
                                } else {
                                    refundChangeRecordVOS.get(i).passengerName = null;
                                }
                            }
                            refundInfoDatas.addAll(refundChangeRecordVOS);
                        }


                    }

                }
            }

            // Items are replaced and the adapter is set again on each load.
            adapter.setItems(refundInfoDatas);
            trainRefundTrackListContent.setAdapter(adapter);
        }
    }

    /**
     * Handles the lifecycle of the request. Each handler does nothing once the view is destroyed.
     */
    private class RefundTrackCallback extends FusionCallBack {
        TrainInfo trainInfo;

        public RefundTrackCallback(TrainInfo trainInfo) {
            this.trainInfo = trainInfo;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (!destroyFlag) {
                resetErreView();
                showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {

                dismissProgressDialog();
                // Only a response already converted to TrainOrderDetailRefundTrackData fills the
                // list. A null message or other data shows the no-result tip.
                if (null != message && null != message.getResponseData()
                        && message.getResponseData() instanceof TrainOrderDetailRefundTrackData) {
                    TrainOrderDetailRefundTrackData data = (TrainOrderDetailRefundTrackData) message.getResponseData();
                    initData(data);
                } else {
                    refunfNoResultData();
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            if (!destroyFlag) {

                dismissProgressDialog();
                // Error codes 1, 2 and 7 show the network error view.
                switch (message.getErrorCode()) {
                    case 1:
                    case 2:
                    case 7:
                        mNetErreView.setVisibility(View.VISIBLE);
                        mNoResultView.setVisibility(View.INVISIBLE);
                        break;
                    // Any other code shows the no-result view with the message's own error
                    // description in place of the default tip.
                    default:
                        mNetErreView.setVisibility(View.INVISIBLE);
                        mNoResultText.setText(message.getErrorDesp());
                        mNoResultView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
