/*
 * Shows the screen after a grab train order is paid or booked. On view injection it fetches the
 * order detail by id through the FusionBus. It then overwrites the argument-backed fields (cities,
 * dates, trains, price, end time, payment mode) from the response and fills the views. A delayed
 * handler message may then show a dimmed full-screen speed-up popup once the root view lays out
 * again. Buttons lead to the train home or the order detail page, and the hardware back key is
 * swallowed.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TripTrainOrderInfoNet;
import com.taobao.trip.train.ui.TripBaseFragmentWithLifecycle;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.widget.CommonCellView;
import com.taobao.trip.train.widget.PaySuccessSpeedView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation names the layout; injected views and arguments can be used only once afterViews
 * runs.
 */
@EFragment(resName = "train_pay_success_fragment")
public class TrainGrabPaySuccessFragment extends TripBaseFragmentWithLifecycle {

    /**
     * Created in the layout listener, so it is null until the popup has been shown; the close
     * callback dismisses it.
     */
    PopupWindow mPopupWindow;
    /**
     * Keeps the speed-up popup to one showing. Each global layout listener that creates it removes
     * itself on its first layout pass.
     */
    private boolean isShowPopupwindow;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        // Returning null leaves inflation of the annotated layout to the subclass generated for
        // the EFragment annotation.
        return null;
    }

    /**
     * Argument keys read by the FragmentArg fields below; callers put their values under these
     * keys.
     */
    public final static String ORDER_ID                   = "order_id";
    public final static String DEPART_CITY                = "depart_city";
    public final static String ARRIVE_CITY                = "arrive_city";
    public final static String DEPART_TIME                = "depart_time";
    public final static String SHOW_DATE                  = "show_date";
    public final static String FROM                       = "from";
    public final static String STATION_INFO               = "station_info";
    public final static String PRICE                      = "price";
    public final static String GRAB_END_TIME              = "grab_end_time";
    public final static String GRAB_NIGHT_ORDER_PAYSUCCESS= "grabNightOrderPaySuccess";

    private static final String TAG = TrainGrabPaySuccessFragment.class.getSimpleName();

    @ViewById(resName = "train_success_price_detail")
    TextView mPrice;
    @ViewById(resName = "train_success_station_info_txt")
    TextView mStationView;
    @ViewById(resName = "train_success_station_info_txt2")
    TextView mStationView2;
    @ViewById(resName = "train_grab_pay_success_title")
    TextView mTitle;
    @ViewById(resName = "train_pay_success_tips_tv2")
    TextView mTitle2;
    @ViewById(resName = "train_pay_success_tips_tv")
    TextView mTitleView;

    @ViewById(resName = "layout_grab_can_success")
    CommonCellView mGrabCanSuccessCell;
    @ViewById(resName = "layout_grab_notify_user")
    CommonCellView mGrabNotifyUserCell;
    @ViewById(resName = "layout_grab_cancel_ticket")
    CommonCellView mGrabCancelTicketCell;
    @ViewById(resName = "layout_grab_return_money")
    CommonCellView mGrabReturnMoneyCell;

    /**
     * An "orderId" argument, read in afterViews, replaces this value.
     */
    @FragmentArg(ORDER_ID)
    String orderId;

    @FragmentArg(DEPART_CITY)
    String departCity;

    @FragmentArg(ARRIVE_CITY)
    String arriveCity;

    @FragmentArg(SHOW_DATE)
    String showDate;

    @FragmentArg(FROM)
    String from;

    @FragmentArg(STATION_INFO)
    String stationInfo;

    @FragmentArg(PRICE)
    String price;

    @FragmentArg(GRAB_END_TIME)
    String grabEndTime;

    @FragmentArg(GRAB_NIGHT_ORDER_PAYSUCCESS)
    String grabNightOrderPaySuccess;

    /**
     * Chooses the heading texts in initView; showInfo resets it to whether the order's paymentType
     * equals "2".
     */
    @FragmentArg("isGrabFirst")
    boolean isGrabFirst;

    /**
     * Page opened by the popup's speed-up action; a non-empty value also schedules the popup on
     * every resume.
     */
    @FragmentArg("grabSpeedUrl")
    String mGrabSpeedUrl;

    /**
     * Null until onFinish receives a HistoryTrainOrderDetail.
     */
    private HistoryTrainOrderDetail mDetail;

    /**
     * Root view saved in onViewCreated; showSpeedView does nothing while it is null.
     */
    private View view;

    @AfterViews
    void afterViews() {

        // If an "orderId" key is present, it wins over the injected "order_id" value, even when it
        // maps to null.
        if (getArguments() != null && getArguments().containsKey("orderId")) {
            orderId = getArguments().getString("orderId");
        }

        // The request runs asynchronously. onStart shows the progress dialog, and both onFinish
        // and onFailed dismiss it.
        FusionMessage msg = makeRequestMsg();
        msg.setFusionCallBack(new FusionCallBack() {

            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                // convertToNeedObject yields null for an unexpected response type, so initView is
                // never called and the views keep their layout contents.
                if (!(message.getResponseData() instanceof HistoryTrainOrderDetail)) {
                    return;
                } else {
                    mDetail = (HistoryTrainOrderDetail) message.getResponseData();
                    showInfo();
                }
            }

            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                String errorStr = "";
                // An authority error sends the user to the user center page instead of popping
                // this one.
                if ("FAIL_BIZ_TRAIN_NO_AUTHORITY_ERROR".equalsIgnoreCase(message.getErrorMsg())) {
                    toast("账号不一致，无法查看订单，请重新登录", Toast.LENGTH_LONG);
                    gotoPage("usercenter_home", null, TripBaseFragment.Anim.none);
                } else {
                    if (message != null) {
                        // Only the default branch exists: a service timeout toasts the server's
                        // description, and any other error closes the page silently.
                        switch (message.getErrorCode()) {
                        default:
                            if ("FAIL_SYS_SERVICE_TIMEOUT".equals(message.getErrorMsg())) {
                                errorStr = message.getErrorDesp();
                            }
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(errorStr)) {
                        toast(errorStr, Toast.LENGTH_SHORT);
                    }
                    popToBack();
                }

            }
        });
        FusionBus.getInstance(mAct).sendMessage(msg);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved before super so that showSpeedView can reach the root view.
        this.view = view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showInfo() {
        if (null != mDetail) {

            // Here only the detail's showSpeedUrl decides the scheduling, while the popup's action
            // opens mGrabSpeedUrl.
            if (!TextUtils.isEmpty(mDetail.getShowSpeedUrl())){
                popupHandler.sendEmptyMessageDelayed(0, 1000);
            }

            // Response values replace the arguments, so the order-detail button passes the fetched
            // data.
            departCity = mDetail.getTrain().departStation;
            arriveCity = mDetail.getTrain().arriveStation;

            // Example: a first date text "A" and an option text "B" give "A,B"; an empty option
            // text leaves just "A".
            showDate = mDetail.orderDetailText.grabFirstDateText;
            if (!TextUtils.isEmpty(mDetail.orderDetailText.grabOptionDateText)) {
                showDate = showDate + "," + mDetail.orderDetailText.grabOptionDateText;
            }

            stationInfo = mDetail.orderDetailText.grabFirstTrainText;
            if (!TextUtils.isEmpty(mDetail.orderDetailText.btrains)) {
                stationInfo = stationInfo + "," + mDetail.orderDetailText.btrains;
            }

            // totalPrice is parsed as an integer in hundredths: 12300 becomes "123" and 12345
            // becomes "123.45". A non-numeric total throws NumberFormatException here.
            int temp = Integer.parseInt(mDetail.getPriceDetail().totalPrice);
            if (temp % 100 == 0) {
                price = temp / 100 + "";
            } else {
                price = (float) temp / 100.0 + "";
            }
            from = "grab";

            grabEndTime = mDetail.orderDetailText.grabEndingTimeText;
            // Anything other than "2", including null, gives the paid variant of the texts.
            isGrabFirst = "2".equalsIgnoreCase(mDetail.paymentType);

            initView();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Returning from the speed-up page posts again; the flag keeps a second popup from
        // appearing.
        if (!TextUtils.isEmpty(mGrabSpeedUrl)){
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Builds an order-detail request for the current orderId, so it must run after the override at
     * the top of afterViews.
     */
    private FusionMessage makeRequestMsg() {
        TripTrainOrderInfoNet.GetOrderDetailRequest request = new TripTrainOrderInfoNet.GetOrderDetailRequest();
        request.setOrderId(orderId);
        FusionMessage mRequestMsg = new MTopNetTaskMessage<TripTrainOrderInfoNet.GetOrderDetailRequest>(request,
                TripTrainOrderInfoNet.TrainOrderResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            // Unwraps the data payload so that onFinish receives the order detail itself; other
            // types map to null.
            public Object convertToNeedObject(Object object) {
                if (object instanceof TripTrainOrderInfoNet.TrainOrderResponse) {
                    return ((TripTrainOrderInfoNet.TrainOrderResponse) (object)).getData();
                }
                return null;
            }

        };
        return mRequestMsg;
    }

    private void showSpeedView(){
        if (view!=null){
            // Registers a one-shot listener on the root view's tree; it fires on the next layout
            // pass.
            view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    TrainGrabPaySuccessFragment.this.view.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // The flag stops a second popup from a later message. The finishing check avoids
                    // showing a window on a closing activity.
                    if (!isShowPopupwindow && !getActivity().isFinishing()){
                        // Display size is used only to offset the popup around the centre.
                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        PaySuccessSpeedView view = new PaySuccessSpeedView(getContext(), new PaySuccessSpeedView.OnPaySuccessSpeedCallback() {
                            @Override
                            public void onCloseSpeed() {
                                mPopupWindow.dismiss();
                            }

                            @Override
                            public void onSpeedUp() {
                                openH5Page(mGrabSpeedUrl);
                            }
                        });
                        // The popup's content fills the whole window.
                        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        // Dims the activity window to alpha 0.4 while the popup is up; the dismiss
                        // listener restores it to 1.0.
                        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                        layoutParams.alpha = 0.4f;
                        getActivity().getWindow().setAttributes(layoutParams);

                        // Focusable plus outside-touchable with a background drawable lets outside
                        // taps and the back key dismiss the popup.
                        mPopupWindow.setFocusable(true);
                        mPopupWindow.setOutsideTouchable(true);
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                        mPopupWindow.showAtLocation(TrainGrabPaySuccessFragment.this.view.getRootView(), Gravity.CENTER , display.getWidth()/2-mPopupWindow.getWidth()/2, display.getHeight()/2-mPopupWindow.getHeight()/2);
                        // Set right after showing, so a queued second message finds the flag set
                        // and shows nothing.
                        isShowPopupwindow = true;

                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // The activity may be gone by the time the popup closes, so the
                                // window is checked before its alpha is restored.
                                Activity activity = getActivity();
                                if (activity==null || activity.getWindow()==null){
                                    return ;
                                }
                                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                                layoutParams.alpha = 1.0f;
                                activity.getWindow().setAttributes(layoutParams);
                            }
                        });
                    }

                }
            });
            // The delayed message comes after the page's layout, so one more pass runs the listener.
            view.getRootView().requestLayout();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Every message, whatever its
     * contents, calls showSpeedView.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showSpeedView();
        }
    };

    /**
     * Relies on the fields that showInfo sets just before calling it.
     */
    void initView() {
        initTitleView();
        mStationView.setText(departCity + " - " + arriveCity);
        mStationView2.setText(showDate + " " + stationInfo);
        mPrice.setText(price);
        initGrabCellView();
        // isGrabFirst picks one of two fixed heading and explanation texts.
        mTitle.setText(isGrabFirst ? "预订成功，等待占座" : "支付成功，等待占座");
        mTitle2.setText(isGrabFirst ? "占座成功后将自动扣款，并通过短信及消息通知\n请确保支付账户钱款充足，扣款失败将影响出票" : "如到期无票，将立即为您全额退款");
    }

    /**
     * Each question cell opens its own help page in the web view through openH5Page.
     */
    private void initGrabCellView() {

        mGrabCanSuccessCell.setCellLabel("预约购票一定能买到票吗？");

        mGrabNotifyUserCell.setCellLabel("预约购票结果什么时候通知我？");
        mGrabCancelTicketCell.setCellLabel("可以取消预约吗？");
        mGrabReturnMoneyCell.setCellLabel("我想要修改抢票订单信息？");

        mGrabCanSuccessCell.setOnCellClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openH5Page("https://h5.support.example/care/index.html?from=trip_knowledge_detail_train&attemptquery=%E9%A2%84%E7%BA%A6%E8%B4%AD%E7%A5%A8%E4%B8%80%E5%AE%9A%E8%83%BD%E4%B9%B0%E5%88%B0%E7%A5%A8%E5%90%97");
            }
        });
        mGrabNotifyUserCell.setOnCellClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openH5Page("https://h5.support.example/care/index.html?from=trip_knowledge_detail_train&attemptquery=%E9%A2%84%E7%BA%A6%E8%B4%AD%E7%A5%A8%E7%BB%93%E6%9E%9C%E4%BB%80%E4%B9%88%E6%97%B6%E5%80%99%E9%80%9A%E7%9F%A5%E6%88%91");
            }
        });
        mGrabCancelTicketCell.setOnCellClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openH5Page("https://h5.support.example/care/index.html?from=trip_knowledge_detail_train&attemptquery=%E5%8F%AF%E4%BB%A5%E5%8F%96%E6%B6%88%E9%A2%84%E7%BA%A6%E5%90%97");
            }
        });
        mGrabReturnMoneyCell.setOnCellClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openH5Page("https://h5.support.example/care/index.html?from=trip_knowledge_detail_train&attemptquery=%E6%88%91%E8%A6%81%E4%BF%AE%E6%94%B9%E6%8A%A2%E7%A5%A8%E8%AE%A2%E5%8D%95");
            }
        });
    }

    /**
     * Opens the "act_webview" page with the address under the "url" key.
     */
    public void openH5Page(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        openPage(true, "act_webview", args, TripBaseFragment.Anim.city_guide);
    }

    private void initTitleView() {
        // The coloured part is the end time, as month-day plus hour-minute from DateTool, placed
        // in the format placeholder of the string resource.
        String msg = "<font color=#FF5000>" + DateTool.toChineseMonthDayFromDateTime(grabEndTime)
                + DateTool.extractTimeHourMinute(grabEndTime) + "</font>";
        String titleTxt = String.format(getActivity().getString(R.string.train_pay_success_title_msg),
                msg);
        // A non-empty server text replaces the default, and its {{ and }} marks become the colour
        // tags: "pay by {{21:00}}" colours only 21:00.
        if (!TextUtils.isEmpty(grabNightOrderPaySuccess)) {
            titleTxt = grabNightOrderPaySuccess.replace("{{", "<font color=#FF5000>");
            titleTxt = titleTxt.replace("}}", "</font>");
        }
        mTitleView.setText(Html.fromHtml(titleTxt));
    }

    @Click(resName = "train_pay_success_bottom_left_button", tagName = "TrainReturn")
    void back() {
        // Opens the train home page and passes "train_order_detail" under the "back" key.
        Bundle args = new Bundle();
        args.putString("back", "train_order_detail");
        gotoPage("train_home", args, TripBaseFragment.Anim.city_guide);
    }

    @Click(resName = "train_pay_success_bottom_right_button", tagName = "OrderDetail")
    void checkOrder() {
        // Without an order id the detail page cannot be opened, so the click is only logged.
        if (TextUtils.isEmpty(orderId)) {
            TLog.w(TAG, "order id is null");
            return;
        }
        Bundle trainDetailInfo = new Bundle();
        trainDetailInfo.putString("dep_station", departCity);
        trainDetailInfo.putString("arr_station", arriveCity);
        trainDetailInfo.putString("dep_date", showDate);
        trainDetailInfo.putString("orderId", orderId);
        if (!TextUtils.isEmpty(from)) {
            trainDetailInfo.putString("from", from);
        }
        trainDetailInfo.putString("from", "grab");
        // This page is popped before the detail page opens, so going back from the detail page
        // does not return here.
        NavHelper.popToBack(getContext());
        NavHelper.openPage(getContext(), MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, trainDetailInfo, NavHelper.Anim.city_guide);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key, so the user leaves through the buttons or a failed load.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fixed name that identifies this screen to the base page.
     */
    public String getPageName() {
        return "Train_GrabAfterPay";
    }

    protected String getPageSpmCnt() {
        return "181.8279526.0.0";
    }

}
