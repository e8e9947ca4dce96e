/*
 * Drives the train order-fill page: it loads booking info, builds the header, passenger,
 * insurance, seat and ticket-delivery views from it, runs the user's choices through a chain of
 * confirmation dialogs, submits the order and routes the payment result. The booking-info callback
 * picks one of two flows from holdingSeat: "1" sets the static CREATE_ORDER_SERVICE_FLAG to 1, and
 * the order is later sent as a ThomasRequest through OccupyViewControl. "0" sets the flag to 0,
 * and the order is later sent as a "TrainCreateOrder" FusionMessage answered by
 * CreateOrderCallback. checkCert leads to checkCrossBorder, whose callback calls gotoCreateOrder,
 * and gotoCreateOrder picks the direct-link, holdingSeat "1" or classic submit path. setTotalPrice
 * recomputes the total whenever passengers, activities, insurance or delivery change. Both Alipay
 * callbacks end in dealAlipayCallbackFinish, which opens a success page, an order detail page or a
 * link-completion script.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.widget.TrainZhanZuoFailedView;
import com.taobao.trip.train.widget.TrainZhanzuoFailedCallback;
import com.taobao.trip.commonbusiness.ui.paysuccess.PaySucFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.bridge.TripNetErrorManager;
import com.taobao.trip.train.bridge.TripTrainComplete;
import com.taobao.trip.train.bridge.TripTrainLogin;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.Bind12306AlertVO;
import com.taobao.trip.train.model.OtaTipBean;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainBookInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainCreateOrderData;
import com.taobao.trip.train.model.TrainPostTicketBean;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.model.link.TripLoginVO;
import com.taobao.trip.train.netrequest.CrossBorderTrainAlertNet;
import com.taobao.trip.train.netrequest.Train12306QueryBuyerNet;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainCheckAgentNet;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.ui.bizcreateorder.NormalHeaderViewController;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.OccupyViewControl;
import com.taobao.trip.train.viewcontrol.TrainContactProxyControl;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderPriceDetailControl;
import com.taobao.trip.train.viewcontrol.TrainPassengersControl;
import com.taobao.trip.train.viewcontrol.TrainPostTicketController;
import com.taobao.trip.train.widget.Bind12306Alert;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.seatview.SeatPresenter;
import com.taobao.trip.train.widget.seatview.SeatView;
import com.taobao.trip.train.widget.seatview.helper.SeatUIConfig;
import com.taobao.trip.train.widget.seatview.uiview.SeatCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the page, the fragment is the listener for occupy results, group-ticket selection,
 * passenger list changes and the seat card's post-receive checkbox, so the controllers it creates
 * call straight back into the methods below.
 */
public class TrainCreateOrderFragment extends TrainCreateOrderBaseFragment implements TripBaseFragment.onFragmentFinishListener, OccupyViewControl.OccupyResultListener, TrainPassengersControl.OnGroupSelectListener, TrainPassengersControl.OnSetPassengersListener, SeatCardView.OnPostReceiveSelect {
    public static final String PAY_SUCCESS_URL = "https://h5.m.trip.example/trip/rx-pay-success/index/index.html?_wx_tpl=https%3A%2F%2Fh5.m.trip.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js";
    public static final String PRE_PAY_SUCCESS_URL = "https://h5.pre.trip.example/trip/rx-pay-success/index/index.html?_wx_tpl=https%3A%2F%2Fh5.pre.trip.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js";
    /**
     * Request codes passed to the 12306 login page and handled in onFragmentResult; the switch
     * code also suppresses prefilling the stored account in doIntentTo12306LoginPage.
     */
    private static final int REQUEST_CODE_12306_LOGIN_2_SWITCH = 9;
    private static final int REQUEST_CODE_12306_LOGIN_BY_HAND = 10;
    private static final int REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING = 8;
    /**
     * onLoginSuccess resubmits the classic order only for this code, which CreateOrderCallback
     * passes to the login service when the server reports error code 9.
     */
    private static final int REQUEST_CODE_LOGIN = 4;
    private static final int REQUEST_CODE_SELECT_ACTIVITY = 114;
    /**
     * Same value as the literal 20 that initActivity passes to openPageForResult, so activity
     * picks made from the holdingSeat "1" layout arrive in onFragmentResult under this case.
     */
    private static final int TOMAS_REQUEST_ACT_CODE = 20;
    /**
     * Result code of the 12306 passenger-list page opened from the popup in showZhanzuoFailedView;
     * onFragmentResult clears passengers when that page reports deletions.
     */
    public static final int TO_12306_CONTACT_RESULT_CODE = 119;
    /**
     * Event name for the tracking record canSupportLink commits on every call, whether the
     * direct-link path is allowed or not.
     */
    private static final String TRAIN_LINK_FACTOR = "train_link_factor";
    private static final String TAG = TrainCreateOrderFragment.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance and survives until a later booking-info
     * response sets it again; isXianZhanZuo reads it to tell the two flows apart.
     */
    private static int CREATE_ORDER_SERVICE_FLAG = 0;// 0：旧方案，1：Thomas方案
    /**
     * True after the user picks group tickets or turns delivery on; it is handed to each new
     * TrainPostTicketController and cleared when the user chooses to split the order.
     */
    private boolean isToGroup;

    /**
     * pressBack cancels this message on the FusionBus if it is still set when the user leaves.
     */
    private FusionMessage checkCertMsg;
    /**
     * Tracks which way the discount-tips arrow currently points; dealDiscountTipsArrow flips it
     * after each animation.
     */
    private boolean isDiscountArrowShow;
    public long sellerId;
    private static final String XIAN_ZHAN_ZUO = "1";//现站座
    private static final String HOU_ZHAN_ZUO = "0";//候站座

    /**
     * Classic-flow create-order message, created lazily in createOrder and reused; each callback
     * path sets it back to null so a fresh one is built, and pressBack cancels it if a request is
     * still pending.
     */
    private FusionMessage mCreateOrderMsg;

    /**
     * Occupy control from the direct-link path; createOrderForThomas reuses it on degradation and
     * createOrderForThomasFor2DaiGou whenever it exists, so the same progress view continues.
     */
    private OccupyViewControl mLinkOccupyControl;
    private MTopNetTaskMessage<TrainCheckAgentNet.Request> mCheckAgentMsg;
    /**
     * Reused TMS request message; requestTmsData creates it once and resets its parameters and
     * callback before each send.
     */
    private FusionMessage otaFusionMsg;
    /**
     * 配送车票 地址
     */
    private TripAddress mTripAddress;
    TrainNetErrorView mNetErrorView;

    /**
     * 车次信息标题
     */
    private NormalHeaderViewController mNormalHeaderViewController;

    private SeatCardView mSeatCardView;
    /**
     * 未指定座位时继续下单
     */
    private boolean mPostContinue = false;

    /**
     * Polling result delivered through onSuccess; the payment callback uses its orderId and
     * payInfo4Link to pick the page to open next.
     */
    private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean mOccupyBeanPullingData;

    /**
     * Digits-only phone number taken from the picked contact in dealWithContacts; it is set to
     * null before each lookup.
     */
    private String phoneNumber;
    /**
     * Rebuilt by generateFinalPassengers; createOrder serializes it, and its size multiplies the
     * per-ticket service price and the consumption amount.
     */
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder;

    /**
     * Classic-flow order total, in the same units as ticketPrice; the holdingSeat "1" branch of
     * setTotalPrice computes a local total instead and leaves this field untouched.
     */
    private int mTotalPrice;

    /**
     * When set, gotoCreateOrder in the holdingSeat "1" flow shows the passenger-limit popup
     * instead of ordering, and isToDaiGou can return true; deleting 12306 passengers clears it.
     */
    public boolean isNeedToDaiGou;

    public boolean isNeedToDaiGou() {
        return isNeedToDaiGou;
    }

    public void setNeedToDaiGou(boolean needToDaiGou) {
        isNeedToDaiGou = needToDaiGou;
    }

    /**
     * The error view is looked up only after super has created the view hierarchy, since
     * setupExceptionView calls findViewById.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupExceptionView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first so a missing or unparsable "uData" argument leaves it null, which makes
        // initHeaderCardScope show the normal header instead of the cross-station card.
        mUData = null;
        if (getArguments().containsKey("uData")) {
            try {
                // Parse errors are swallowed on purpose of the flow: the page then behaves as a
                // normal single-train order and buildOrderObject sends an empty crossStationInfo.
                mUData = JSON.parseObject(getArguments().getString("uData"), TrainCrossStationData.TrainCrossStationDataItem.class);
            } catch (Exception e) {
            }
        }
    }

    private void setupExceptionView() {
        mNetErrorView = (TrainNetErrorView) findViewById(R.id.transit_net_error);
        // The error view's refresh button only repeats the booking-info request; the callback then
        // hides the error view and rebuilds the page.
        mNetErrorView.setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBookInfo();
            }
        });
    }

    /**
     * On the first call the passenger and contact controllers are created and configured; later
     * calls happen after booking info is reloaded, when the existing controller keeps its
     * selection and only has it pushed again to its listeners.
     */
    @Override
    protected void initPassengersUI() {
        //初始化乘客联系人
        if (mPassengersCtrl == null) {
            mPassengersCtrl = new TrainPassengersControl(TrainCreateOrderFragment.this, mAct, mPassengerRootView, TrainCreateOrderFragment.this);
            mPassengersCtrl.setTicketType(mCurrentTicketType);
            mContactCtrl = new TrainContactProxyControl(this, mAct, TrainCreateOrderFragment.this, mPassengerRootView);
            // The contact controller is resumed as soon as it is built; onHiddenChanged pauses it
            // when the fragment is hidden.
            mContactCtrl.onResume();
            if (mPassengersCtrl != null) {
                mPassengersCtrl.refreshUserFfa();
            }
            mPassengersCtrl.setOnSetPassengersListener(TrainCreateOrderFragment.this);
            mPassengersCtrl.setTourGroupInfo(tourGroupInfo);
            mPassengersCtrl.onTicketTypeChanged(fromPageName);
            mPassengersCtrl.setFrom12306(isFrom12306);
            mPassengersCtrl.setStudentTime(isStudentTicketTime);
            mPassengersCtrl.setTicketType(mCurrentTicketType);
        } else {
            //重新获取bookInfo，且乘客控制器已经存在，需要重新赋值一遍
            mPassengersCtrl.setGroupDialogShown(false);
            // Sends the still-selected passengers through the listener, which is this fragment's
            // setPassengers, so the insurance control receives them again after a reload.
            mPassengersCtrl.getOnSetPassengersListener().setPassengers(mPassengersCtrl.getSelectedPassengers());
            if (mPostTicketController != null) {
                // The selected count is passed in both argument positions here, whereas
                // onCountsChanged passes separate adult and child counts.
                mPostTicketController.onPassengerNumberChanged(mPassengersCtrl.getSelectedPassengers().size(), mPassengersCtrl.getSelectedPassengers().size());
            }
        }
        if (!TextUtils.isEmpty(activityId)) {
            mPassengersCtrl.setActivityId(activityId);
        }
        mPassengersCtrl.setOnGroupSelectListener(this);
        mPassengersCtrl.setEmilyType(mEmilyType);
        // Unboxes maxGroupTicketCount from the booking info, so this method needs mBookInfo and
        // that field to be non-null.
        mPassengersCtrl.setMaxGroupTicketCount(mBookInfo.maxGroupTicketCount.intValue());
    }

    /**
     * Order submission gate: passenger and email checks come first, then the first matching branch
     * wins. Example: six passengers with a delivery controller that is not active open the
     * group-ticket dialog; with delivery enabled the delivery checks run; otherwise an unpicked
     * seat on a selectable seat type prompts once before the student and child checks.
     */
    @Override
    protected void checkOrder() {
        if (checkPassenger() && selfCheck()) {
            if (mPostTicketController != null && !mPostTicketController.isPostActive() && mPassengersCtrl.getSelectedPassengers().size() > 5) {
                checkGroupTicket(true);
            } else if (isPostEnable()) {
                checkPostTicket();
            } else {
                // mPostContinue makes this prompt appear at most once: choosing "continue" sets
                // it, so the next pass skips straight to checkStudentAndChild.
                if (SeatUIConfig.isSeatSelectable(seatType + "", mBookInfo.onlineBookSeat) && getCreateOrderOnlineSeatCount() <= 0 && !mPostContinue) {
                    showAlertDialog("", "亲，您还没有指定座位哦，确定继续下单吗？", "继续下单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPostContinue = true;
                            checkStudentAndChild();
                        }
                    }, "指定座位", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Scrolls the seat area to just below the navigation bar. Example: the
                            // view top is at screen y 1400 and the bar starts at y 50 with height
                            // 100, so the scroll is 1400 - (50 + 100) = 1250 pixels.
                            int[] lo = new int[2];
                            if (mPostTicketController != null) {
                                mPostTicketController.getRootView().getLocationOnScreen(lo);
                                int[] nav = new int[2];
                                mNavBar.getLocationOnScreen(nav);
                                int navBarHeight = mNavBar.getHeight();
                                scrollView.smoothScrollBy(0, lo[1] - (nav[1] + navBarHeight));
                            } else if (mSeatCardView != null) {
                                mSeatCardView.getLocationOnScreen(lo);
                                int[] nav = new int[2];
                                mNavBar.getLocationOnScreen(nav);
                                int navBarHeight = mNavBar.getHeight();
                                scrollView.smoothScrollBy(0, lo[1] - (nav[1] + navBarHeight));
                            }
                        }
                    });
                } else {
                    checkStudentAndChild();
                }
            }
        }
    }

    /**
     * Callback for the booking-info request. It stores the response in mBookInfo, sets delivery
     * and student flags, builds the page for the flow named by holdingSeat, then derives the
     * ticket type and pushes it to the controllers. Any missing response sets mBookInfo to null.
     */
    @Override
    protected FusionCallBack getBookInfoCallback() {
        return new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                mNetErrorView.setVisibility(View.GONE);
                // A missing response leaves the page without rebuilt views; mBookInfo is null, so
                // later code that reads it must not run until a retry succeeds.
                if (message == null || message.getResponseData() == null) {
                    mBookInfo = null;
                    return;
                }
                TrainBookableAgentNet.TrainBookInfoThomasResponse response = (TrainBookableAgentNet.TrainBookInfoThomasResponse) message
                        .getResponseData();
                if (response.getData() != null) {
                    mBookInfo = response.getData();

                    if (mBookInfo.deliverySwitch) {
                        // mPostShow only records whether the server offers delivery; the user's
                        // current switch state is mPostEnable, which picks the navigation button
                        // action below.
                        mPostShow = true;
                    } else {
                        mPostShow = false;
                    }
                    //按寄票开关设置导航栏右侧按钮
                    if (mPostEnable) {
                        navRightBtnPostSwitchOn();
                    } else {
                        navRightbtnPostSwitchOff();
                    }
                    isStudentTicketTime = mBookInfo.studentTicketTime;
                    supportStudentTicket = mBookInfo.supportStudentTicket;
                    // 分别对2种方案进行处理
                    if (mBookInfo.holdingSeat.equals("1")) {
                        // The static flag is set before the init calls because initPriceDetailUI,
                        // setTotalPrice and the seat card read it through isXianZhanZuo while they
                        // build the views.
                        CREATE_ORDER_SERVICE_FLAG = 1;

                        initHeaderCardScope();
                        initActivity();
                        doIntenToCreateOrderThomasPage(mBookInfo);
                        initInsurance();
                        setupProtocol();
                        doAfterBookInfoReceive();
                        initPriceDetailUI();
                        doAfterViewCreated();
                        initPostTicketUI();

                    } else if (mBookInfo.holdingSeat.equals("0")) {
                        CREATE_ORDER_SERVICE_FLAG = 0;
                        handleBookInfoArgs(mBookInfo);
                        doAfterBookInfoReceive();
                        initUI();
                        if (mPriceDetailControl != null) {
                            mPriceDetailControl.setInsurancePrice(mInsuranceTitle);
                        }
                    } else {
                        // Any holdingSeat value other than "1" or "0" closes the page.
                        popToBack();
                    }
                    // Delivery wins over the no-account purchase, which wins over the holdingSeat
                    // "1" default. Example: delivery enabled gives "2" even in the holdingSeat "1"
                    // flow; a classic flow with neither keeps the previous ticket type.
                    if (isPostEnable()) {
                        mCurrentTicketType = "2";
                    } else if (mNoAccountBuy) {
                        mCurrentTicketType = "0";
                    } else if (mBookInfo.holdingSeat.equals("1")) {
                        mCurrentTicketType = "4";
                    }
                    if (mPassengersCtrl != null) {
                        mPassengersCtrl.setTicketType(mCurrentTicketType);
                        mPassengersCtrl.setSupportTransferAgent(mBookInfo.supportTransferAgent);
                    }
                    if (mPostTicketController != null) {
                        mPostTicketController.setDeliveryMode(mBookInfo.deliveryMode);
                        mPostTicketController.setSleepingBerthSeatMap(mBookInfo.sleepingBerthSeatMap);
                    }
                    if (canSupportLinkLogin()) {
                        // Warms up the direct-link login script as soon as booking info allows it,
                        // so a later direct-link order does not wait for it.
                        linkLoginPrefetch();
                    }
                } else {
                    mBookInfo = null;
                }
            }

            // On failure mBookInfo becomes null and one of three things happens: a server-supplied
            // URL opens in a web view, an auto-login error opens the 12306 login page, or the
            // error view shows with the server's description.
            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                mBookInfo = null;
                dismissProgressDialog();
                String responseUrl = (String) message.getParam("responseUrl");
                if (!TextUtils.isEmpty(responseUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", responseUrl);
                    Nav.from(mAct).withExtras(bundle).toUri("page://act_webview");
                } else if ("FAIL_BIZ_TRAIN_ERR_AUTO_LOGIN_ERROR".equals(message.getErrorMsg())) {
                    boolean showNoAccountBuy;
                    // The "showNoAccountBuy" parameter may arrive as a String or as an Integer;
                    // the cast failure falls back to reading it as an Integer equal to 1.
                    try {
                        showNoAccountBuy = "1".equals((String) message.getParam("showNoAccountBuy"));
                    } catch (ClassCastException e) {
                        showNoAccountBuy = (Integer) message.getParam("showNoAccountBuy") == 1;
                    }
                    if (showNoAccountBuy) {
                        // Both login variants use request code 501, so onFragmentResult decides
                        // whether to buy without an account or reload booking info.
                        openPage12306LoginDirectBuy();
                    } else {
                        openPage12306Login();
                    }
                } else {
                    mNetErrorView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(message.getErrorDesp())) {
                        mNetErrorView.setErrorContent(message.getErrorDesp());
                    }
                }
            }
        };
    }

    /**
     * Sends the login script to the "train_service" js runner with the account name as its JSON
     * parameter; with no stored 12306 buyer data the login string is empty and nothing is sent.
     * The callback adds nothing beyond the base behaviour.
     */
    private void linkLoginPrefetch() {
        String loginString = getLoginVO();
        if (!TextUtils.isEmpty(loginString)) {
            FusionMessage message = new FusionMessage("train_service", "js");
            message.setParam("js", CommonDefine.linkLoginJs);
            message.setParam("js_key", "TripTrainLogin");
            message.setParam("js_class", TripTrainLogin.class);
            message.setParam("js_method", "login");
            message.setParam("js_parameter", loginString);
            message.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                }
            });
            getMtopService().sendMessage(message);
        }
    }

    /**
     * Returns an empty string when no 12306 buyer data is stored; otherwise returns a TripLoginVO
     * serialized to JSON with only its userName set.
     */
    private String getLoginVO() {
        String loginString = "";
        Train12306BuyerData buyerData = Train12306Model.get12306BuyerData();
        if (buyerData != null) {
            TripLoginVO loginVO = new TripLoginVO();
            loginVO.userName = Train12306Model.get12306BuyerData().getAccount12306Name();
            loginString = JSON.toJSONString(loginVO);
        }
        return loginString;
    }


    private void hidePostTicket() {
        mPostTicketView.setVisibility(View.GONE);
    }

    private void showPostTicket() {
        mPostTicketView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by the holdingSeat "1" flow; the activity page result arrives under
     * TOMAS_REQUEST_ACT_CODE and goes through chooseActivityForResult like the classic flow's
     * picks.
     */
    private void initActivity() {
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Activity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity", mCurrentActivities);
                bundle.putSerializable("current", mCurrentActivity);
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, bundle, TripBaseFragment.Anim.city_guide, 20);
            }
        });
    }

    /**
     * Opens the 12306 login page with buy_ticket true and the server-supplied title when booking
     * info exists; the result returns under request code 501.
     */
    private void openPage12306LoginDirectBuy() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buy_ticket", true);
        if (mBookInfo != null) {
            bundle.putString("title", mBookInfo.loginTitle);
        }
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 501);
    }

    /**
     * Same as openPage12306LoginDirectBuy but with buy_ticket false; public so other components
     * can start the login.
     */
    public void openPage12306Login() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buy_ticket", false);
        if (mBookInfo != null) {
            bundle.putString("title", mBookInfo.loginTitle);
        }
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 501);
    }

    /**
     * With no insurance packages from booking info the section is hidden; otherwise the open state
     * is checked and the insurance control is built.
     */
    private void initInsurance() {
        if (mInsurePkgs == null) {
            mInsuranceView.setVisibility(View.GONE);
        } else {
            checkInsuranceOpen();
            initInsuranceUI(mInsuranceControl);
        }
    }

    /**
     * Copies booking-info fields used by the holdingSeat "1" flow. Values guarded by null or empty
     * checks keep their previous contents when the new response lacks them, so a reload does not
     * wipe agreement, insurance, promotion or online-seat data.
     */
    private void doIntenToCreateOrderThomasPage(TrainBookInfo bookInfo) {
        if (bookInfo != null) {
            remark = bookInfo.remark;
            if (bookInfo.agreementInfo != null) {
                agreementInfo = bookInfo.agreementInfo;
            }
            //保险相关参数
            if (bookInfo.insurePkges != null) {
                mInsurePkgs = bookInfo.insurePkges; // 保险数据
                mInvoiceURL = bookInfo.eInvoiceEmailUrl; // 电子保单介绍URL
                mInsuranceDescURLV0 = bookInfo.insuranceDescUrlV0; // 保险介绍
                mInsuranceMarkURL = bookInfo.insureMarkUrl;
                mInsuranceTitle = bookInfo.insuranceTitle;
                mInsuranceSubtitle = bookInfo.insuranceSubtitle;
            }

            insuranceSwitch = bookInfo.insuranceSwitch;
            ticketTime = bookInfo.ticketTime; // 出票时间
            mInsureShowSwitch = bookInfo.insuranceShowSwitch;
            if (bookInfo.promotionItems != null) {
                mPromotionItems = bookInfo.promotionItems;
            }
            mOpenInsurance = bookInfo.openInsurance;
            if (bookInfo.getOnlineSeat() != null && bookInfo.getOnlineSeat().size() > 0) {
                mOnlineSeat = bookInfo.getOnlineSeat();
            }
            if (!TextUtils.isEmpty(bookInfo.getOnlineBookSeat())) {
                mOnlineBookSeat = bookInfo.getOnlineBookSeat();
            }
            mInsuranceShowSwitch = bookInfo.insuranceWindowSwitch;
            mInsuranceTip = bookInfo.insuranceTip;
        }
    }

    /**
     * The first dialog button, labelled by rhgButTextYES, opens 12306 login with the do-nothing
     * request code; the second, labelled by lftButTextNO, continues the normal order. Without
     * server alert text the normal order continues directly.
     */
    private void show12306OnceAlert() {
        if (mBookInfo.user12306MarkVO != null) {
            String message = mBookInfo.user12306MarkVO.totText;
            String left = mBookInfo.user12306MarkVO.rhgButTextYES;
            String right = mBookInfo.user12306MarkVO.lftButTextNO;
            showAlertDialog(null, message, left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    TripUserTrack.getInstance().uploadClickProps(null, "CancelUpPass", null, "181.7406758.6772899.9638");
                    doIntentTo12306LoginPage(REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING, 0);
                }
            }, right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    TripUserTrack.getInstance().uploadClickProps(null, "GoUpPass", null, "181.7406758.6772899.9639");
                    doIntentToCreateOrderPage(false);
                }
            });
        } else {
            doIntentToCreateOrderPage(false);
        }
    }

    /**
     * Only records whether the order page starts in delivery mode; initPostTicketController reads
     * fromPost and turns the delivery switch on or hides the header.
     */
    private void doIntentToCreateOrderPage(boolean isPost) {
        if (this.isPostEnable() || isPost) {
            fromPost = true;
        } else {
            fromPost = false;
        }
    }

    /**
     * Does nothing but show a toast during the stop window from is12306StopTime. Otherwise it
     * prefills the stored account name, and the password only when Train12306Model.isValid. A
     * positive discount adds the discount and coupon URL. The switch request code skips both
     * prefills.
     */
    private void doIntentTo12306LoginPage(int type, int discount) {
        if (is12306StopTime()) {
            toast("亲，23点至第二天早上6点是12306系统维护时间，请您明早再来", Toast.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        Train12306BuyerData model = Train12306Model.get12306BuyerData();
        if (model != null && type != REQUEST_CODE_12306_LOGIN_2_SWITCH) {
            if (!TextUtils.isEmpty(model.getAccount12306Name())) {
                bundle.putString("account12306Name", model.getAccount12306Name());
            }
            if (Train12306Model.isValid()) {
                bundle.putString("account12306Password", model.getAccount12306Password());
            }
        }
        if (discount > 0) {
            bundle.putInt("bind_12306_discount", discount);
            if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.counponUrl)) {
                bundle.putString("bind_12306_url", mBookInfo.counponUrl);
            }
        }
        bundle.putBoolean("buy_ticket", false);
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, type);
    }

    private boolean isShowUpdate12306Alert() {
        // True only when user12306Status is 2, the time is outside the stop window and the stored
        // preference allows the alert.
        if (mBookInfo.user12306Status == 2 && !is12306StopTime()) {
            return Preferences.getInstance(mAct).isDetailShow12306UpdateAlert();
        }
        return false;
    }

    /**
     * Without booking info or its 12306 mark data the normal order continues at once. Example:
     * sendCounpon non-zero and counponPrice 5 make price "立减5元", which is appended to the title
     * and shown as the activity text; a zero price keeps the plain title.
     */
    private void showNewBind12306Alert() {
        if (mBookInfo == null || mBookInfo.user12306MarkVO == null) {
            doIntentToCreateOrderPage(false);
            return;
        }
        String price = "";
        int discountPrice = 0;
        String title = "12306账号购票";
        if (mBookInfo.sendCounpon != 0) {
            discountPrice = mBookInfo.counponPrice;
            if (discountPrice > 0) {
                price = "立减" + discountPrice + "元";
                title = "12306账号购票，" + price;
            }
        }
        final Bind12306Alert alert = new Bind12306Alert(mAct);
        alert.setTitle(title);
        alert.setSubtitle("享受VIP特权");
        alert.setContent(makeNewBind12306AlertData());
        alert.setActivityText(price);
        final int finalDiscountPrice = discountPrice;
        alert.setYesButton("登录12306购票", "#FFFFFF", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ticking the "never" box turns off the stored preference from either button, so
                // isShowBind12306Alert returns false from then on.
                if (alert.isNeverChecked()) {
                    Preferences.getInstance(mAct).setDetailShow12306BindAlert(false);
                }
                TripUserTrack.getInstance().uploadClickProps(null, "Go12306", null, "181.7406758.6772892.9634");
                doIntentTo12306LoginPage(REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING, finalDiscountPrice);
            }
        });
        alert.setNoButton("普通购票", "#333333", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (alert.isNeverChecked()) {
                    Preferences.getInstance(mAct).setDetailShow12306BindAlert(false);
                }
                TripUserTrack.getInstance().uploadClickProps(null, "Cancel12306", null, "181.7406758.6772892.9633");
                doIntentToCreateOrderPage(false);
            }
        });
        alert.show();
    }

    /**
     * Builds the three fixed benefit rows shown in the bind alert, in display order.
     */
    private ArrayList<Bind12306AlertVO> makeNewBind12306AlertData() {
        Bind12306AlertVO data4 = new Bind12306AlertVO();
        Bind12306AlertVO data5 = new Bind12306AlertVO();
        Bind12306AlertVO data6 = new Bind12306AlertVO();
        data4.setTitle("极速出票");
        data4.setSubTitle("专享优先出票，购票不排队");
        data5.setTitle("极速退改");
        data5.setSubTitle("尊享优先退改，服务不用等");
        data6.setTitle("预约购票");
        data6.setSubTitle("畅享提前预约，出行不求人");
        ArrayList<Bind12306AlertVO> datasOfRight = new ArrayList<Bind12306AlertVO>();
        datasOfRight.add(data4);
        datasOfRight.add(data5);
        datasOfRight.add(data6);
        return datasOfRight;
    }

    private boolean isShowBind12306Alert() {
        // All four conditions must hold: the user has status -1, the time is outside the stop
        // window, the preference still allows it and the remote switch is "1".
        return mBookInfo.user12306Status == -1 &&
                !is12306StopTime() &&
                Preferences.getInstance(mAct).isDetailShow12306BindAlert() &&
                TextUtils.equals(CommonDefine.BIND_12306_ALERT_SWITCH, "1");
    }


    /**
     * 判断当前时间是否在12306 关站时间
     */
    private boolean is12306StopTime() {
        // Reads the device's local hour. The test covers 23:00 through 06:59 because hour 6
        // satisfies "<= 6". Example: 06:30 gives true, 22:59 gives false.
        boolean result = false;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= 23 || hour <= 6) {
            result = true;
        }
        return result;
    }

    /**
     * Copies booking-info fields used by the classic flow; the parameter shadows the field of the
     * same name. The coupon is stored only when sendCounpon is 1 and the price is positive, and
     * user12306Status is kept when the new value is 0.
     */
    private void handleBookInfoArgs(TrainBookInfo mBookInfo) {
        remark = mBookInfo.remark;
        insuranceSwitch = mBookInfo.insuranceSwitch;
        ticketTime = mBookInfo.ticketTime; // 出票时间
        mInsureShowSwitch = mBookInfo.insuranceShowSwitch;
        if (mBookInfo.sendCounpon == 1 && mBookInfo.counponPrice > 0) {
            mBind12306Activity = mBookInfo.counponPrice;
            mBind12306Url = mBookInfo.counponUrl;
        }
        if (mBookInfo.agreementInfo != null) {
            agreementInfo = mBookInfo.agreementInfo;
        }
        tourGroupInfo = mBookInfo.tourGroupInfo;
        insuranceDescUrl = mBookInfo.insuranceDescUrl; // 保险条款和介绍
        activityRuleDescUrl = mBookInfo.activityRuleDescUrl;
        //保险相关参数

        if (mBookInfo.insurePkges != null) {
            mInsurePkgs = mBookInfo.insurePkges; // 保险数据
            mInvoiceURL = mBookInfo.eInvoiceEmailUrl; // 电子保单介绍URL
            mInsuranceDescURLV0 = mBookInfo.insuranceDescUrlV0; // 保险介绍
            mInsuranceMarkURL = mBookInfo.insureMarkUrl;
            mInsuranceTitle = mBookInfo.insuranceTitle;
            mInsuranceSubtitle = mBookInfo.insuranceSubtitle;
        }
        mInsureMark = mBookInfo.insureMark;
        postDesc = mBookInfo.offTickSubText;
        // 温馨提示
        if (!TextUtils.isEmpty(mBookInfo.yText)) {
            mYellowContent = mBookInfo.yText;
        }
        if (mBookInfo.user12306Status != 0) {
            user12306Status = mBookInfo.user12306Status;
        }
        creditRefund = mBookInfo.creditRefund;
        creditRefundFee = mBookInfo.creditRefundFee;
        creditRefundDescUrl = mBookInfo.creditRefundDescUrl;
        mOpenInsurance = mBookInfo.openInsurance;
        // Both onlineBookSeat and mOnlineBookSeat get the same value; the seat presenter and post
        // controller read the latter, and buildOrderObject's online-seat helpers may read either.
        if (!TextUtils.isEmpty(mBookInfo.getOnlineBookSeat())) {
            onlineBookSeat = mBookInfo.getOnlineBookSeat();
        }
        if (mBookInfo.getOnlineSeat() != null && mBookInfo.getOnlineSeat().size() > 0) {
            mOnlineSeat = mBookInfo.getOnlineSeat();
        }
        if (!TextUtils.isEmpty(mBookInfo.getOnlineBookSeat())) {
            mOnlineBookSeat = mBookInfo.getOnlineBookSeat();
        }
        if (mBookInfo.promotionItems != null) {
            mPromotionItems = mBookInfo.promotionItems;
        }
        mInsuranceShowSwitch = mBookInfo.insuranceWindowSwitch;
        mInsuranceTip = mBookInfo.insuranceTip;
    }

    /**
     * Only counts when there are at least two packages; with zero or one package it returns false
     * even if that package is selected.
     */
    private boolean hasSelectInsurance() {
        if (mInsurePkgs != null && mInsurePkgs.size() > 1) {
            for (TrainBookableAgent.InsurePkg mInsurePkg : mInsurePkgs) {
                if (mInsurePkg.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Selects the default insurance for the reminder window's confirm button. Packages flagged
     * dialogShownChecked == 1 are selected; if none is flagged, the cheapest package of type 1 is
     * chosen, and ties keep the first. Example: type-1 premiums 30, 20, 20 select the first 20.
     */
    private void selectMinInsurance() {
        if (mInsurePkgs == null || mInsurePkgs.size() <= 1) {
            return;// 无保险
        }
        boolean firstSelected = true;
        for (TrainBookableAgent.InsurePkg mInsurePkg : mInsurePkgs) {
            if (mInsurePkg.dialogShownChecked == 1) {
                mInsurePkg.isSelected = true;
                firstSelected = false;
            }
        }
        if (firstSelected) {
            TrainBookableAgent.InsurePkg minInsure = null;
            for (TrainBookableAgent.InsurePkg mInsurePkg : mInsurePkgs) {
                if (mInsurePkg.insurePkgType == 1) {
                    if (minInsure == null) {
                        minInsure = mInsurePkg;
                    } else if (mInsurePkg.premium < minInsure.premium) {
                        minInsure = mInsurePkg;
                    }
                }
            }
            if (minInsure != null) {
                minInsure.isSelected = true;
            }
        }

        // The updated package list and email go back to the insurance control, and
        // onCheckChange(true) lets the base class refresh the price for the new selection.
        mInsuranceControl.setInsurePkgs(mInsurePkgs);
        mInsuranceControl.setEmail(getEmail());
        onCheckChange(true);
    }

    /**
     * True when there are at least two packages and at least one has insurePkgType 1, which is the
     * type selectMinInsurance picks from.
     */
    private boolean hasInsurance() {
        if (mInsurePkgs != null && mInsurePkgs.size() > 1) {
            for (TrainBookableAgent.InsurePkg mInsurePkg : mInsurePkgs) {
                if (mInsurePkg.insurePkgType == 1) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Shows the insurance reminder before checkOrder at most once per fragment instance, because
     * mIsShowedInsurceWindow stays true. Delivery mode skips the reminder, and any failing
     * condition goes straight to checkOrder.
     */
    private void showInsuranceDialog() {
        //配送时不弹保险提示
        if (mPostTicketController != null && mPostTicketController.shouldShowPost()) {
            checkOrder();
            return;
        }
        if (mInsuranceControl != null && mInsuranceControl.isInsuranceVisible() && mInsuranceShowSwitch == 1 && !mIsShowedInsurceWindow
                && hasInsurance() && !Preferences.getInstance(mAct).isCreateOrderInsuranceTipWindow() && !hasSelectInsurance()) {
            mIsShowedInsurceWindow = true;
            mInsuranceWindow.setVisibility(View.VISIBLE);
            mInsuranceWindow.setContent(getTrainInfoDetailView());
            mInsuranceWindow.setClickOutsideDismiss(false);
            mInsuranceWindow.showMaskInfo(true);
        } else {
            checkOrder();
        }
    }

    /**
     * Builds the reminder content. Cancel saves the "don't remind" checkbox and continues with
     * checkOrder. Confirm saves it, selects the default insurance and scrolls to the insurance
     * section without submitting, so the user has to tap pay again.
     */
    private View getTrainInfoDetailView() {
        mIsShowedInsurceWindow = true;
        View view = LayoutInflater.from(mAct).inflate(R.layout.train_insurance_dialog_maskview, null);
        TextView tipView = (TextView) view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(mInsuranceTip)) {
            tipView.setText(mInsuranceTip);
        } else {
            tipView.setVisibility(View.GONE);
        }
        final CheckBox switcher = (CheckBox) view.findViewById(R.id.cb_insurance_switcher);
        // The checkbox starts from the stored preference, and whichever button is pressed writes
        // its current state back.
        switcher.setChecked(Preferences.getInstance(mAct).isCreateOrderInsuranceTipWindow());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance(mAct).setCreateOrderInsuranceTipWindow(switcher.isChecked());
                mInsuranceWindow.showMaskInfo(false);
                checkOrder();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("已选择购买出行保障", Toast.LENGTH_SHORT);
                Preferences.getInstance(mAct).setCreateOrderInsuranceTipWindow(switcher.isChecked());
                selectMinInsurance();
                mInsuranceWindow.showMaskInfo(false);
                if (mInsuranceControl != null && mInsuranceControl.getInsuranceView() != null) {
                    scrollViewToCenter(mInsuranceControl.getInsuranceView());
                }
            }
        });
        return view;
    }

    /**
     * Picks the header from mUData: without cross-station data the normal header stub is inflated,
     * otherwise the cross-station card. A ViewStub leaves the layout when inflated, so the null
     * checks let this run again after a booking-info reload without inflating twice.
     */
    @Override
    protected void initHeaderCardScope() {
        if (mUData == null) {
            ViewStub stub = (ViewStub) mMHeaderCardView.findViewById(R.id.train_header_view);
            if (stub != null) {
                stub.inflate();
            }

            mNormalHeaderViewController = new NormalHeaderViewController(mAct, maskView, mStationInfos, departTime, arriveTime, depStation, arrStation, trainNo, costTime);
            mNormalHeaderViewController.bindHeaderView(getView());

            // Only the normal header prompts for the arrival city; the cross-station card instead
            // receives the parsed cross-station item before binding.
            mNormalHeaderViewController.promptArrivalCity();

        } else {
            ViewStub stub = (ViewStub) mMHeaderCardView.findViewById(R.id.train_cross_card);
            if (stub != null) {
                stub.inflate();
            }
            mNormalHeaderViewController = new NormalHeaderViewController(mAct, maskView, mStationInfos, departTime, arriveTime, depStation, arrStation, trainNo, costTime);
            mNormalHeaderViewController.crossStationItem = mUData;
            mNormalHeaderViewController.bindCrossStationCard(getView());

        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The header controller is destroyed on every pause and again in onDestroy;
     * initHeaderCardScope creates a new one whenever booking info is rebuilt.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mNormalHeaderViewController != null) {
            mNormalHeaderViewController.destroy();
        }
    }

    @Override
    public void onDestroy() {
        if (mNormalHeaderViewController != null) {
            mNormalHeaderViewController.destroy();
        }
        super.onDestroy();
    }

    /**
     * 乘客列表改动后的调用
     */
    @Override
    public void setPassengers(ArrayList<MostUserBean> cards) {
        // Called by the passenger controller whenever the selection changes, so the insurance
        // section covers the same passengers.
        if (mInsuranceControl != null) {
            mInsuranceControl.setUsers(cards);
        }

    }

    /**
     * Only GDC seat types get a seat card. In the holdingSeat "1" flow without delivery the card
     * shows server tips and has no post receiver. In other cases a positive mEmilyType hides the
     * card, and otherwise the presenter follows the delivery state with this fragment as its
     * post-receive listener.
     */
    @Override
    protected void initChooseSeatCard() {
        if (!isGDCSeatType(trainNo, trainType)) {
            return;
        }

        if (isXianZhanZuo()) {
            if (mSeatCardView == null) {
                mSeatCardView = (SeatCardView) findViewById(R.id.train_choose_seat_card);
                if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.onlineSeatTips)) {
                    mSeatCardView.showNormalTopTips(mBookInfo.onlineSeatTips);
                }
            }
            // Presenter and card are created once and then only updated, so later calls keep the
            // seats the user already picked.
            if (mSeatPresenter == null) {
                mSeatPresenter = new SeatPresenter(getContext(), new SeatView(mSeatCardView), seatType, mPriceInfo.stock, mOnlineBookSeat, mOnlineSeat);
                if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.onlineSeatTips)) {
                    mSeatPresenter.setTip(mBookInfo.onlineSeatTips);
                }
            }

            mSeatCardView.setVisibility(View.VISIBLE);
            mSeatPresenter.setTicketSufficient(false);
            mSeatPresenter.updatePostReceiver(false, 0);
            mSeatCardView.setOnPostReceiveSelect(null);
        } else {
            if (mEmilyType > 0) {
                if (mSeatCardView != null) {
                    mSeatCardView.setVisibility(View.GONE);
                }
                return;
            }

            if (mSeatCardView == null) {
                mSeatCardView = (SeatCardView) findViewById(R.id.train_choose_seat_card);
            }
            // When no price info was set, it comes from the "selectpriceInfo" argument, and a
            // "seatInfo" argument replaces it with only stock and stockType copied. If neither
            // exists the page closes, because the presenter needs the stock.
            if (mPriceInfo == null) {
                Bundle args = getArguments();
                if (args != null && args.containsKey("selectpriceInfo")) {
                    mPriceInfo = (PriceInfo) getArguments().getSerializable("selectpriceInfo");
                }
                if (args.containsKey("seatInfo")) {
                    TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatInfo = (TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule) args.getSerializable("seatInfo");
                    mPriceInfo = new PriceInfo();
                    mPriceInfo.stock = seatInfo.stock;
                    mPriceInfo.stockType = seatInfo.stockType;
                }
                if (mPriceInfo == null) {
                    popToBack();
                    return;
                }
            }
            if (mSeatPresenter == null) {
                mSeatPresenter = new SeatPresenter(getContext(), new SeatView(mSeatCardView), seatType, mPriceInfo.stock, mOnlineBookSeat, mOnlineSeat);
            }
            mSeatPresenter.setTicketSufficient(isPostEnable());
            mSeatPresenter.updatePostReceiver(isPostEnable(), mPriceInfo.stockType);
            mSeatCardView.setOnPostReceiveSelect(this);
        }
    }

    private boolean isXianZhanZuo() {
        // True only in the holdingSeat "1" flow while delivery is off; turning delivery on sends
        // even that flow through the classic price and submit logic.
        return CREATE_ORDER_SERVICE_FLAG == 1 && !isPostEnable();
    }

    /**
     * Fetches the "train_order" TMS content only when the remote switch is "1" and the service
     * exists. A successful reply is parsed as JSON into the yellow tip; a failure hides the tip
     * area, and a JSON error only logs.
     */
    private void requestTmsData() {
        if (!"1".equals(CommonDefine.TMS_SWITCH) || getTmsService() == null) {// response tms switcher CommonParam[1 on,0 off]
            return;
        }
        if (otaFusionMsg == null) {
            otaFusionMsg = new FusionMessage("tmsService", "getTmsContent");
        }
        otaFusionMsg.setParam("bn", new String[]{"train_order"});
        otaFusionMsg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onFinish(FusionMessage message) {
                String responseData = (String) message.getResponseData();
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        updateOtaTip(object);
                    } catch (JSONException e) {
                        Log.w("StackTrace", e);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                mYellowItemContainer.setVisibility(View.GONE);
            }
        });
        getTmsService().sendMessage(otaFusionMsg);
    }

    /**
     * Uses only the first banner of the "banner" array. A null object hides the tip area; an empty
     * list, a null first item or a false from setText stops before the show event is tracked or a
     * click is attached, and a missing array throws the logged JSONException.
     */
    private void updateOtaTip(JSONObject object) {
        try {
            if (object == null) {
                mYellowItemContainer.setVisibility(View.GONE);
                return;
            }
            JSONArray banners = object.getJSONArray("banner");
            List<OtaTipBean> list = JSON.parseArray(banners.toString(), OtaTipBean.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            final OtaTipBean tip = list.get(0);
            if (tip == null) {
                return;
            }
            if (!mYellowItem.setText(tip.getTitle(), mYellowItemContainer)) {
                return;
            }

            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, tip.get__resource_no() + "Show");

            final String href = tip.getHref();
            mYellowItem.setClickListener(href, new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    // The href is turned into a FusionMessage at click time; an href that does not
                    // parse gives null and the click opens nothing and tracks nothing.
                    FusionMessage message = FusionProtocolManager.parseURL(href);
                    if (message != null) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, tip.get__resource_no());
                        openPage(message.getService(), FusionPageManager.getBundleFromMsg(message),
                                TripBaseFragment.Anim.city_guide);
                    }
                }
            });

        } catch (JSONException e) {
            Log.w("StackTrace", e);
        }

    }

    /**
     * Builds the classic flow's views in a fixed order: header, TMS tip request, insurance,
     * discount, price detail, protocol, base post-view work, then delivery. Price detail comes
     * after insurance because dealPrice reads the insurance control.
     */
    private void initUI() {

        Log.e("train", "initUI");
        initHeaderCardScope();

        // TMS 开关打开时请求提示数据
        requestTmsData();
        checkInsuranceOpen();
        initInsuranceUI(mInsuranceControl);
        initDiscountUI();
        initPriceDetailUI();
        initOnlineSelect();
        setupProtocol();
        doAfterViewCreated();
        initPostTicketUI();
    }


    private void initOnlineSelect() {
    }

    /**
     * The price control is created once and reused across reloads. Seat-post tips follow the
     * delivery switch only when the server offers delivery, and the holdingSeat "1" flow also
     * shows the insurance title in the price area.
     */
    @Override
    protected void initPriceDetailUI() {
        if (mPriceDetailControl == null) {
            mPriceDetailControl = new TrainCreateOrderPriceDetailControl(mAct, trainNo, seatName, seatType, ticketPrice);
        }

        if (mPostShow) {
            mPriceDetailControl.showSeatPostTips(mPostEnable);
        } else {
            mPriceDetailControl.showSeatPostTips(false);
        }

        // 卧铺
        mPriceDetailControl.setWoPu(mBookInfo.isWopu(seatType + ""));
        showPriceBottomAgreement();
        dealPrice();
        if (isXianZhanZuo()) {
            if (mPriceDetailControl != null) {
                mPriceDetailControl.setInsurancePrice(mInsuranceTitle);
            }
        }
        gotoPayText.setText(getPayButtonTxt());
    }

    @Override
    protected String getPayButtonTxt() {
        boolean pass = Preferences.getInstance(mAct).isTrainCreateOrderAgreement();
        if (isXianZhanZuo()) {
            return pass ? "立即预订" : "同意协议并预订";
        } else {
            return pass ? "去付款" : "同意协议并付款";
        }
    }

    private void initPostTicketUI() {
        // The delivery section shows when mEmilyType is positive or the server enables delivery;
        // otherwise it stays hidden and no controller is built.
        boolean shouldDisplayPostTicket = mEmilyType > 0 || mBookInfo.deliverySwitch;
        if (shouldDisplayPostTicket) {
            showPostTicket();
            initPostTicketController();
        } else {
            hidePostTicket();
        }
    }

    /**
     * Builds a new delivery controller on each call and copies over the previous controller's
     * ticket bean, so address and choices survive a booking-info reload. The callback reacts to
     * the user's delivery switch and address changes.
     */
    public void initPostTicketController() {
        TrainPostTicketBean ofPost = null;
        if (mPostTicketController != null) {
            ofPost = mPostTicketController.getTicketBean();
        }
        mPostTicketController = new TrainPostTicketController(mAct, this, new TrainPostTicketController._CallbackForPostTicket() {
            @Override
            public void onPostSwitched(boolean postEnable) {

                // The switch state is stored before getBookInfo so the reloaded booking info sees
                // it; the response arrives later and rebuilds views, so the changes below run
                // first.
                mPostEnable = postEnable;
                isToGroup = postEnable;

                getBookInfo();

                if (!postEnable) {
                    navRightbtnPostSwitchOff();
                    showBind12306();
                    // Turning delivery off with more than five passengers while delivery is
                    // required opens the group-ticket dialog, unless the switch was flipped from a
                    // dialog, which is marked by isClickThink and reset here. Otherwise students
                    // switched to adults are reverted.
                    if (mPostTicketController.isPostRequired() && mPassengersCtrl.getSelectedPassengers().size() > 5) {
                        //如果之前是弹窗触发的切换到普通票,则本次切换普通票交由弹窗处理
                        if (!isClickThink) {
                            checkGroupTicket(false);
                        } else {
                            isClickThink = false;
                        }
                    } else {
                        revertAdultToStudent(mPassengersCtrl.getSelectedPassengers());
                    }
                    mPostDivider.setVisibility(View.VISIBLE);
                } else {
                    navRightBtnPostSwitchOn();
                    hideBind12306();
                    // In the holdingSeat "1" flow turning delivery on clears the passenger list
                    // once, then student passengers are checked for delivery.
                    if (mBookInfo.holdingSeat.equals("1")) {
                        mPassengersCtrl.clearPassengersOnce();
                    }
                    checkStudent4Post(true);
                    mPostDivider.setVisibility(View.GONE);
                }
                if (mPostEnable) {
                    TripUserTrack.getInstance().uploadClickProps(null, "SeatOn", null, "181.7406759.1998410410.06");
                } else {
                    TripUserTrack.getInstance().uploadClickProps(null, "SeatOff", null, "181.7406759.1998410410.9529");
                }
                mPostEnable = postEnable;
                mPassengersCtrl.setGroupDialogShown(mPostEnable);
                mPassengersCtrl.setPostOn(mPostEnable);

                mPostTicketController.onPostSwitch(mPostEnable);
                mPostTicketController.locked = mBookInfo.isWopu(seatType + "");
                initChooseSeatCard();
                // Insurance treats the order as delivered only when delivery is on and the no-seat
                // option is not in use.
                mInsuranceControl.setPostEnabled((mPostEnable && !isNoSeat()) ? true : false);
                mPriceDetailControl.showSeatPostTips(mPostEnable);
                setTotalPrice();
            }

            @Override
            public void onAddressChanged(TripAddress tripAddress) {
                // The address is stored for the next controller and the total recomputed, since
                // setTotalPrice adds the controller's send price.
                mTripAddress = tripAddress;
                setTotalPrice();
            }
        }, mPriceInfo, mIsOnLineSelSeat, mEmilyType, seatType, mBookInfo.deliveryMode, mBookInfo.deliverySwitch, isToGroup, mOnlineBookSeat, mOnlineSeat);
        mPostTicketController.setSeatEnabled(isGDCSeatType(trainNo, trainType));
        // Copy must happen before the remaining setters so the restored ticket bean is the one the
        // controller displays.
        if (ofPost != null) {
            mPostTicketController.copyPostInfo(ofPost);
        }
        mPostTicketController.updateOnline2Post(mOnlineSeat);
        mPostTicketController.setTrainType(trainType);//车次
        mPostTicketController.setDepartTime(departTime);
        if (mEmilyType > 0) {
            mPostTicketController.setPostShow(true);
        } else {
            mPostTicketController.setPostShow(false);
        }
        mPassengersCtrl.setDeliverySwitch(mBookInfo.deliverySwitch);
        mPassengersCtrl.setTicketType(mCurrentTicketType);
        mPostTicketController.setTitle(mBookInfo.offTickText);
        mPostTicketController.setSleepingBerthSeatMap(mBookInfo.sleepingBerthSeatMap);
        mPostTicketController.setSleepingBerthLowStockTips(mBookInfo.emilySleepingBerthLowStockTips);
        mPostTicketController.setHeaderDesc(mBookInfo.offTickSubText);
        mPostTicketController.setDepartStation(depStation);
        mPostTicketController.setArrCity(arrStation);
        mPriceDetailControl.showSeatPostTips(mPostEnable);
        mPostTicketController.onPostSwitch(mPostEnable);
        mPostTicketController.setAddressAndShow(mTripAddress);
        // fromPost is set by doIntentToCreateOrderPage; mSwitchBookApp "6" hides the header
        // instead of turning the switch on.
        if (fromPost) {
            // mSwitchBookApp 为 "6" 时隐藏头部，否则打开开关
            if (!TextUtils.isEmpty(mSwitchBookApp) && mSwitchBookApp.equals("6")) {
                mPostTicketController.hideHeader();
            } else {
                mPostTicketController.turnOnSwitch();
            }
        }
        updatePostDivider();
    }


    /**
     * With delivery on, the navigation bar's right button opens the ticket notice URL;
     * navRightbtnPostSwitchOff opens the remark URL instead. Both read mBookInfo when tapped.
     */
    private void navRightBtnPostSwitchOn() {
        mNavBar.setRightChildItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                uploadSpmOpenReturnRefundPage();
                Utils.hideSoftInput(mAct);
                Bundle bundle = new Bundle();
                bundle.putString("url", mBookInfo.ticketNotice);
                bundle.putInt("right_btn_type", 0);
                openH5Page(bundle);
            }
        });
    }

    private void navRightbtnPostSwitchOff() {
        mNavBar.setRightChildItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                uploadSpmOpenReturnRefundPage();
                Utils.hideSoftInput(mAct);
                Bundle bundle = new Bundle();
                bundle.putString("url", mBookInfo.remark);
                bundle.putInt("right_btn_type", 0);
                openH5Page(bundle);
            }
        });
    }

    /**
     * When hidden, the passenger controller is notified and the contact controller paused; nothing
     * is resumed here when the fragment shows again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && mPassengersCtrl != null && mContactCtrl != null) {
            mPassengersCtrl.onPageHidden();
            mContactCtrl.onPause();
        }
    }

    /**
     * Toggles the discount tips between shown and hidden and rotates the arrow by 180 degrees over
     * 200 ms in the matching direction.
     */
    public void dealDiscountTipsArrow() {
        if (isDiscountArrowShow) {
            discountTipsLayout.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(discountTipsImage, "rotation", 180, 0).setDuration(200).start();
        } else {
            discountTipsLayout.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(discountTipsImage, "rotation", 0, 180).setDuration(200).start();
        }

        isDiscountArrowShow = !isDiscountArrowShow;
    }

    /**
     * The base checks call this after the passenger check; it requires mInsuranceControl to exist
     * and passes only when its email is valid.
     */
    @Override
    protected boolean selfCheck() {
        return mInsuranceControl.validateEmail();
    }


    /**
     * Delivery checks: an address name is required. When the delivery view shows and only delivery
     * is eligible, the user is asked about seats unless mPostContinue is set. Choosing to pick
     * seats sets mPostContinue and stops, so the next pay tap goes to checkPostGdcSeat.
     */
    protected void checkPostTicket() {
        if (!mPostTicketController.hasAddressName()) {
            toast("亲，请选择配送方式", Toast.LENGTH_SHORT);
            return;
        }
        if (mPostTicketController.shouldShowPost()) {
            if (!(mPostTicketController.isPostOnlyEligible()) || mPostContinue) {
                checkPostGdcSeat();
            } else {
                showAlertDialog("", "您还没有选座，确定不选座继续下单吗？", "继续下单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkPostGdcSeat();
                    }
                }, "立即选座", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPostContinue = true;
                    }
                });
            }
        } else {
            checkStudentAndChild();
        }
    }

    /**
     * Offers group tickets or split orders. Splitting turns delivery requirement off, hides the
     * seat, tip and intro views, reverts students and rechecks student tickets. Choosing group
     * tickets turns delivery on and converts students to adults, after a second prompt when isPost
     * is true and students are present.
     */
    private void checkGroupTicket(final boolean isPost) {
        String title = "";
        String cancelTitle = "分批下单";
        String confirmTitle = "买团体票";
        showAlertDialog(title, TextViewUtils.wrapColoredText(getResources().getString(R.string.group_ticket_info), "FCA500"),
                cancelTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPostTicketController.setPostRequired(false);
                        isToGroup = false;
                        mPostTicketController.hideSeatView();
                        mPostTicketController.hideTips();
                        mPostTicketController.hideIntroduce(); //隐藏介绍
                        revertAdultToStudent(mPassengersCtrl.getSelectedPassengers());
                        checkStudentTicketValidate();
                    }
                }, confirmTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isPost) {
                            final List<MostUserBean> passengers = mPassengersCtrl.getSelectedPassengers();
                            if (PassengerUtil.hasStudent(passengers)) {
                                String msg = "在线选座为线下出票，暂不支持学生票，如需选座请购买成人票";
                                showAlertDialog("", msg, "再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mPostTicketController.setPostRequired(false);
                                        isToGroup = false;
                                        mPostTicketController.hideSeatView();
                                        mPostTicketController.hideTips();
                                        mPostTicketController.hideIntroduce(); //隐藏介绍
                                        revertAdultToStudent(mPassengersCtrl.getSelectedPassengers());
                                        checkStudentTicketValidate();
                                    }
                                }, "购成人票", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isToGroup = true;
                                        mPostTicketController.setPostRequired(true);
                                        mPostTicketController.showSeatView();
                                        mPostTicketController.showTips();
                                        mPostTicketController.showIntroduce(); //展示介绍
                                        // isClickGroup records that delivery was turned on from
                                        // this dialog; the same six steps repeat in the other
                                        // group branches.
                                        isClickGroup = true;
                                        mPostTicketController.setSwitch(true);
                                        changeStudentToAdult(mPassengersCtrl.getSelectedPassengers());
                                    }
                                }, false);
                            } else {
                                isToGroup = true;
                                mPostTicketController.setPostRequired(true);
                                mPostTicketController.showSeatView();
                                mPostTicketController.showTips();
                                mPostTicketController.showIntroduce(); //展示介绍
                                isClickGroup = true;
                                mPostTicketController.setSwitch(true);
                                changeStudentToAdult(mPassengersCtrl.getSelectedPassengers());
                            }
                        } else {
                            isToGroup = true;
                            mPostTicketController.setPostRequired(true);
                            mPostTicketController.showSeatView();
                            mPostTicketController.showTips();
                            mPostTicketController.showIntroduce(); //展示介绍
                            isClickGroup = true;
                            mPostTicketController.setSwitch(true);
                            changeStudentToAdult(mPassengersCtrl.getSelectedPassengers());
                        }
                    }
                });
    }

    /**
     * Prompts about unpicked seats unless mPostContinue is set or the seat type is not selectable.
     * With a positive mEmilyType the delivery controller's seat count is checked, otherwise the
     * online seat count. Example: mEmilyType 1 and controller count 0 prompt.
     */
    private void checkPostGdcSeat() {
        if (!mPostContinue && SeatUIConfig.isSeatSelectable(seatType + "", mBookInfo.onlineBookSeat)
                && ((mEmilyType > 0 && mPostTicketController.getSeatCount() <= 0)
                || (mEmilyType <= 0 && getCreateOrderOnlineSeatCount() <= 0))) {
            showAlertDialog("", "亲，您还没有指定座位哦，确定继续下单吗？", "继续下单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkStudentAndChild();
                }
            }, "指定座位", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking seats sets mPostContinue before scrolling, so the next pay tap skips
                    // this prompt; the continue button leaves it unset.
                    mPostContinue = true;
                    int[] lo = new int[2];
                    mPostTicketController.getRootView().getLocationOnScreen(lo);
                    int[] nav = new int[2];
                    mNavBar.getLocationOnScreen(nav);
                    int navBarHeight = mNavBar.getHeight();
                    scrollView.smoothScrollBy(0, lo[1] - (nav[1] + navBarHeight));
                }
            });
        } else {
            checkStudentAndChild();
        }
    }


    /**
     * The student alert's confirm button reuses the pay button text so both show the same action.
     */
    @Override
    protected String getStudentAlertDialogBtnText() {
        return getPayButtonTxt();
    }

    /**
     * The certificate step hands over to the cross-border check, whose callback continues with
     * gotoCreateOrder.
     */
    @Override
    public void checkCert() {
        checkCrossBorder();
    }

    /**
     * Marks the agreement as accepted, then picks the submit path: direct link when isLink allows
     * it; in the holdingSeat "1" flow without delivery either the passenger-limit popup or
     * createOrderForThomas; otherwise the classic order through checkAgent.
     */
    private void gotoCreateOrder() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Total",
                new String[]{"agent=" + (isFrom12306 ? 1 : 0)});
        Preferences.getInstance(mAct).setAgreementAccepted(true);
        if (isLink()) {
            createOrderForLink();
        } else if (isXianZhanZuo()) {
            if (isNeedToDaiGou()) {
                // Type 3 makes the popup's left button open the 12306 passenger list and its other
                // action order through createOrderForThomasFor2DaiGou.
                showZhanzuoFailedView("12306常旅客已达15人上限，建议选择商家购票，或删除180天前添加的常旅客", 3);
            } else {
                createOrderForThomas(false);
            }
        } else {
            if (isFrom12306) {
                checkAgent(true, null);
            } else {
                checkAgent(false, null);
            }
        }
    }

    /**
     * Shows a centred popup 96 pixels narrower than the screen and dims the activity window to
     * alpha 0.4 until dismissal restores 1. Both popup actions dismiss it first.
     */
    private void showZhanzuoFailedView(String msg, final int type) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final PopupWindow pw = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(display.getWidth() - 96);
        pw.setContentView(new TrainZhanZuoFailedView(getContext(), msg, type, false, new TrainZhanzuoFailedCallback() {
            public void leftBtnAction(int capacity) {
                pw.dismiss();
                if (type == 3) {
                    Bundle data = new Bundle();
                    data.putBoolean("is_for_result", true);
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, data, TripBaseFragment.Anim.city_guide, TO_12306_CONTACT_RESULT_CODE);
                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_DelPsg.getName(), null, TrainSpmList.OrderFill_DelPsg.getSpm());
                }
            }

            public void toDaiGou() {
                pw.dismiss();
                createOrderForThomasFor2DaiGou();
            }
        }));

        final WindowManager.LayoutParams lp = getActivity()
                .getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        // With focusable and outside-touchable set, the background drawable lets a tap outside the
        // popup dismiss it, which also runs the alpha reset below.
        pw.setFocusable(true);
        // 设置非PopupWindow区域可触摸
        pw.setOutsideTouchable(true);

        pw.setBackgroundDrawable(new ColorDrawable());

        pw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity()
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * 查询跨境车次提示，之后创建订单
     */
    public void checkCrossBorder() {
        // Asks the server whether this train needs a cross-border notice before ordering, showing
        // a progress dialog meanwhile. A null message or no matching alert goes straight to
        // gotoCreateOrder; a request failure only shows a toast and no order is made.
        CrossBorderTrainAlertNet.Request request = new CrossBorderTrainAlertNet.Request();
        request.depStation = depStation;
        request.arrStation = arrStation;
        request.trainNo = trainNo;
        request.depDate = departTime;
        final MTopNetTaskMessage<CrossBorderTrainAlertNet.Request> message = new MTopNetTaskMessage<CrossBorderTrainAlertNet.Request>(request, CrossBorderTrainAlertNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                if (message == null) {
                    gotoCreateOrder();
                    return;
                }
                CrossBorderTrainAlertNet.Response response = (CrossBorderTrainAlertNet.Response) message.getResponseData();
                CrossBorderTrainAlertNet.Response.AlertData data = null;
                if (response != null) {
                    data = response.getData();
                }
                //方案一 弹框不跳转
                if (data != null && data.getAlertType() == 1 && data.getNeedAlert() == 1 && !TextUtils.isEmpty(data.getAlertValue())) {
                    // Server text marks highlights with double braces. Example: "请{{注意}}\n"
                    // becomes "请<font color='#ff5000'>注意</font><br>".
                    String alertValue = data.getAlertValue().replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>");
                    // Alert type 1 is informational: confirming continues with gotoCreateOrder.
                    showAlertDialog("", alertValue, "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoCreateOrder();
                        }
                    }, null, null);
                }
                //方案二 弹框跳转更换车次
                else if (data != null && data.getAlertType() == 2 && data.getNeedAlert() == 1 && !TextUtils.isEmpty(data.getAlertValue())) {
                    String alertValue = data.getAlertValue().replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>");
                    // Alert type 2 blocks ordering: its only button returns to the train list.
                    showAlertDialog("", alertValue, "更换车次", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popToTrainList();
                        }
                    }, null, null);
                } else {
                    gotoCreateOrder();
                }

            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                if (message != null && !TextUtils.isEmpty(message.getErrorDesp())) {
                    toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });

        getMtopService().sendMessage(message);
    }

    private void popToTrainList() {
        // Returns to an existing train-list page in the stack or opens a new one.
        if (NavHelper.findPage(MetaInfo.Page.PAGE_TRAIN_LIST.openPageName)) {
            NavHelper.gotoPage(getContext(), MetaInfo.Page.PAGE_TRAIN_LIST.openPageName, null);
        } else {
            NavHelper.openPage(getContext(), MetaInfo.Page.PAGE_TRAIN_LIST.openPageName, null);
        }
    }

    /**
     * 是否支持直连下单
     */
    private boolean isLink() {
        // Direct link needs booking info with directConnection 1 and canSupportLink true; without
        // booking info it returns false.
        boolean supportJs = false;
        if (mBookInfo != null) {
            if (mBookInfo.directConnection == 1) {
                supportJs = canSupportLink();
            }
        }
        return supportJs;
    }

    /**
     * Same pattern for completing a paid order over the link, using directConnectionFinishOrder
     * and canSupportLink4FinishedOrder.
     */
    private boolean isLink4FinishedOrder() {
        boolean supportJs = false;
        if (mBookInfo != null) {
            if (mBookInfo.directConnectionFinishOrder == 1) {
                supportJs = canSupportLink4FinishedOrder();
            }
        }
        return supportJs;
    }

    @Override
    protected String getEmail() {
        // Returns null when there is no insurance control, so callers must accept a missing email.
        return mInsuranceControl != null ? mInsuranceControl.getEmail() : null;
    }

    @Override
    protected String getStudentConfirmTip() {
        return "1.学生票暂按成人票价收取，出票后以实际票价为准，票款差额将原路退还到您的账户;";
    }

    /**
     * 直连方式提交订单
     */
    private void createOrderForLink() {
        // Builds the ThomasRequest, creates the occupy control in link mode and keeps it in
        // mLinkOccupyControl, so a later degradation or purchase-agent order can continue with the
        // same control.
        TrainCreateOderNet.ThomasRequest request = buildOrderObject(false);
        mLinkOccupyControl = new OccupyViewControl(TrainCreateOrderFragment.this, depStation, arrStation, departTime, trainNo
                , convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null), this, TrainCreateOrderFragment.this);
        mLinkOccupyControl.setOccupyMode(mBookInfo.supportTransferAgent);
        mLinkOccupyControl.setStartTime(System.currentTimeMillis());
        mLinkOccupyControl.setLinkOrder(true);
        mLinkOccupyControl.submitOrder(request);
    }

    /**
     * Builds the ThomasRequest shared by the link and holdingSeat "1" paths. Prices and counts are
     * sent as strings, and isTransferOrder sets degradationReason to 1, otherwise 0.
     */
    private TrainCreateOderNet.ThomasRequest buildOrderObject(boolean isTransferOrder) {
        TrainCreateOderNet.ThomasRequest request = new TrainCreateOderNet.ThomasRequest();
        // acceptNoSeat is sent only when the seat type supports no-seat tickets and the user
        // ticked the box; otherwise the request keeps its default.
        if (mBookInfo.supportNoSeat(seatType + "") && mNoSeat.isChecked()) {
            request.acceptNoSeat = 1;
        }
        request.onlineBookSeat = getCreateOrderOnlineSeatParam();
        request.depStation = depStation;
        request.arrStation = arrStation;
        request.trainNo = trainNo;
        request.trainType = trainType + "";
        request.seatType = seatType + "";
        if (mEmilyType > 0) {
            request.emilyType = mEmilyType + "";
        }
        request.departTime = departTime;
        request.arriveTime = arriveTime;
        request.ticketPrice = ticketPrice + "";
        request.costTime = costTime + "";
        request.bookNum = getPassengerCount() + "";
        // Spaces are stripped from the formatted phone field. Example: "12 34 5" is sent as
        // "12345".
        request.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";
        request.passengers = JSON.toJSONString(convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null));
        if (isValidActivity()) {
            request.orderDiscountActivityId = mCurrentActivity.id;
            request.orderDiscountPrice = mCurrentActivity.formulaResult;
        }
        // hasInsurance is "1" whenever the insurance control exists, even if no package is
        // selected; the price comes from getCurrentInsurancePrice.
        if (mInsuranceControl != null) {
            request.hasInsurance = "1";
            request.insurancePrice = getCurrentInsurancePrice(mInsuranceControl) + "";
            request.eInvoiceEmail = mInsuranceControl.getEmail();
        }
        if (isFrom12306) {
            request.orderType = 1;
        } else {
            request.orderType = 0;
        }
        if (isTransferOrder) {
            request.degradationReason = 1;
        } else {

            request.degradationReason = 0;
        }
        if (mUData != null) {
            request.crossStationInfo = JSON.toJSONString(mUData);
        } else {
            request.crossStationInfo = "";
        }
        return request;
    }

    /**
     * Direct link needs all of these: order script enabled, no insurance, activity or delivery, a
     * good earlier link result, no students, a bound 12306 account and no purchase-agent switch.
     * Every call commits a tracking event; a refusal also records each factor.
     */
    private boolean canSupportLink() {
        boolean canSupport = Utils.isOrderJsEnabled(mAct) && !hasInsureOrPromotion()
                && TripNetErrorManager.getInstance().canLinkByPreResult() && !hasStudent() && Train12306Model.isBind() && !(isToDaiGou());
        if (!canSupport) {
            Map<String, String> map = new HashMap<>();
            map.put("network", String.valueOf(Utils.isNetworkFast(mAct)));
            map.put("switch", String.valueOf(CommonDefine.linkJsSwitch));
            // Records whether TRAIN_ORDER_JS is empty, so "true" means empty.
            map.put("js", String.valueOf(TextUtils.isEmpty(CommonDefine.TRAIN_ORDER_JS)));
            map.put("insurance", String.valueOf(hasInsureOrPromotion()));
            map.put("canLink", String.valueOf(TripNetErrorManager.getInstance().canLinkByPreResult()));
            map.put("student", String.valueOf(hasStudent()));
            map.put("bind", String.valueOf(Train12306Model.isBind()));
            map.put("dai", String.valueOf(isToDaiGou()));
            map.put("linkSwitch", "false");
            TripUserTrack.getInstance().trackCommitEvent(TRAIN_LINK_FACTOR, map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("linkSwitch", "true");
            TripUserTrack.getInstance().trackCommitEvent(TRAIN_LINK_FACTOR, map);
        }
        return canSupport;
    }

    /**
     * Link completion after payment needs the completion script, no insurance, activity or
     * delivery, no students, a good earlier link result and a bound account.
     */
    private boolean canSupportLink4FinishedOrder() {
        return Utils.isCompleteJsEnabled(mAct) && !hasInsureOrPromotion()
                && !hasStudent() && TripNetErrorManager.getInstance().canLinkByPreResult() && Train12306Model.isBind();
    }


    private boolean isToDaiGou() {
        // True only when the flag is set, the booking allows transfer agents and at least one
        // selected passenger has an unverified certificate.
        return isNeedToDaiGou && mBookInfo.supportTransferAgent == 1 && hasNoCheckPassenger();
    }

    /**
     * Checks the first certificate of each selected passenger; any status other than "4" returns
     * true, and an empty or missing selection returns false.
     */
    private boolean hasNoCheckPassenger() {
        if (mPassengersCtrl != null && mPassengersCtrl.getSelectedPassengers() != null) {
            for (int i = 0; i < mPassengersCtrl.getSelectedPassengers().size(); i++) {
                if (!"4".equals(((Passenger4MTOP.Cert) mPassengersCtrl.getSelectedPassengers().get(i).getPassenger().getCertList().get(0)).getCheckStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canSupportLinkLogin() {
        // Login prefetch needs booking info with directConnection 1, the login script enabled and
        // a bound 12306 account.
        boolean canSupport = mBookInfo != null && mBookInfo.directConnection == 1 && Utils.isLoginJsEnabled(mAct) && Train12306Model.isBind();
        return canSupport;
    }

    /**
     * 去掉证件校验失败的乘客，生成下单用的乘客列表
     */
    private void generateFinalPassengers() {
        // An empty selection returns before passengerListForOrder is rebuilt, so the previous
        // list, or null, stays in place.
        List<MostUserBean> selected = mPassengersCtrl.getSelectedPassengers();
        List<MostUserBean> finalPassengers = new ArrayList<>();
        for (MostUserBean bean : selected) {
            finalPassengers.add(bean);
        }
        if (finalPassengers.isEmpty()) {
            return;
        }
        // Passengers whose first certificate matches a failed verification by certificate number
        // and name are dropped; break stops after the first match so the iterator removes each
        // passenger once.
        if (mFailedPassengers != null) {
            Iterator<MostUserBean> iterator = finalPassengers.iterator();
            while (iterator.hasNext()) {
                MostUserBean bean = iterator.next();
                for (TrainCertVerificateDataNet.Passengers failed : mFailedPassengers) {
                    if (((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getCertNumber().equals(failed.certNumber)
                            && TextUtils.equals(((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getName(), failed.getName())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        passengerListForOrder = new ArrayList<>();
        for (MostUserBean bean : finalPassengers) {
            TrainCreateOrderActor.PassengersForCreateOrder order = new TrainCreateOrderActor.PassengersForCreateOrder();
            order.passengerId = bean.getPassenger().getPassengerId();
            order.passengerName = bean.selectedCert.getName();
            order.certificateNum = bean.selectedCert.getCertNumber();
            order.certificateType = bean.selectedCert.getCertType();
            // Certificate type "0" derives the birthday from the certificate number; other types
            // use the stored birthday.
            if (order.certificateType.equalsIgnoreCase("0")) {
                order.passengerBirthday = Utils.getBirthdayFromIdCard(bean.selectedCert.getCertNumber());
            } else {
                order.passengerBirthday = bean.selectedCert.getBirthday();
            }
            // Passenger type codes are mapped 3 to 2, 1 to 1 and 0 to 0; any other type keeps the
            // default of the order object.
            if (bean.type == 3) {
                order.passengerType = 2;
            } else if (bean.type == 1) {
                order.passengerType = 1;
            } else if (bean.type == 0) {
                order.passengerType = 0;
            }
            // Types 0 and 5 get the selected insurance package; type 1 gets buyInsurance 0; type 3
            // with certificate type "0" or "1" gets the student fields and keeps the default
            // insurance value.
            if (bean.type != 0 && bean.type != 5) {
                if (bean.type == 1) {
                    order.buyInsurance = 0;
                } else if (bean.type == 3 && (bean.selectedCert.getCertType().equalsIgnoreCase("0")
                        || bean.selectedCert.getCertType().equalsIgnoreCase("1"))) {
                    // 学生信息
                    order.schoolName = bean.selectedCert.getCollegeName();
                    order.schoolProvince = bean.selectedCert.getCollegeProvince();
                    order.toCity = bean.selectedCert.getEndStation();
                    order.fromCity = bean.selectedCert.getStartStation();
                    order.entranceYear = bean.selectedCert.getEntranceYear();
                    order.studentNo = bean.selectedCert.getSchoolNum();
                    order.eductionalSystem = bean.selectedCert.getSchoolYearLimit();
                    order.card = bean.selectedCert.getTrainCardNum();
                }
            } else {
                order.buyInsurance = mInsuranceControl.getBuyInsurance();
                TrainBookableAgent.InsurePkg pkg = mInsuranceControl.getSelectedInsurePkg();
                if (pkg != null) {
                    order.coverage = pkg.coverage;
                    order.productNo = pkg.productNo;
                    order.premium = pkg.premium;
                }
            }
            passengerListForOrder.add(order);
        }
    }

    /**
     * With isDegradation true and a link control present, that control is reused and its progress
     * step skipped, so the user stays on the same occupy view; otherwise a fresh control sends the
     * request in non-link mode.
     */
    public void createOrderForThomas(boolean isDegradation) {
        TrainCreateOderNet.ThomasRequest request = buildOrderObject(isDegradation);
        OccupyViewControl occupyViewControl;
        if (mLinkOccupyControl != null && isDegradation) {
            occupyViewControl = mLinkOccupyControl;
        } else {
            occupyViewControl = new OccupyViewControl(TrainCreateOrderFragment.this, depStation, arrStation, departTime, trainNo
                    , convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null), this, TrainCreateOrderFragment.this);
        }
        occupyViewControl.setOccupyMode(mBookInfo.supportTransferAgent);
        occupyViewControl.setStartTime(System.currentTimeMillis());
        occupyViewControl.setProgressSkipped(isDegradation);
        occupyViewControl.setLinkOrder(false);
        occupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage(request, TrainCreateOderNet.ThomasResponse.class));
    }


    /**
     * Orders through the purchase agent: the request is built as a degradation but orderType is
     * forced to 0, the link control is reused whenever it exists, and setCheckPending follows
     * isNeedToDaiGou.
     */
    public void createOrderForThomasFor2DaiGou() {
        TrainCreateOderNet.ThomasRequest request = buildOrderObject(true);
        request.orderType = 0;//代购
        OccupyViewControl occupyViewControl;
        if (mLinkOccupyControl != null) {
            occupyViewControl = mLinkOccupyControl;
        } else {
            occupyViewControl = new OccupyViewControl(TrainCreateOrderFragment.this, depStation, arrStation, departTime, trainNo
                    , convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null), this, TrainCreateOrderFragment.this);
        }
        occupyViewControl.setOccupyMode(mBookInfo.supportTransferAgent);
        occupyViewControl.setStartTime(System.currentTimeMillis());
        occupyViewControl.setProgressSkipped(false);
        occupyViewControl.setLinkOrder(false);
        occupyViewControl.setCheckPending(isNeedToDaiGou);
        occupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage(request, TrainCreateOderNet.ThomasResponse.class));
    }

    /**
     * 包括创建订单，真正提交的地方
     */
    private void createOrder(List<TrainCertVerificateDataNet.Passengers> passengersUpdateAgent) {
        // The progress dialog reads passengerListForOrder before this method regenerates it;
        // checkAgent calls generateFinalPassengers first, so both see the same list.
        showCustProgressDlg(passengerListForOrder);
        if (mPassengersCtrl != null) {
            if (mCreateOrderMsg == null) {
                mCreateOrderMsg = new FusionMessage("train_service", "TrainCreateOrder");
            }
            // The adult passengers are cached with the verification results so the passenger
            // controller can restore them later.
            mPassengersCtrl.cacheAdultPassengers(passengersUpdateAgent);
            mCreateOrderMsg.setParam("willEnableHotelXyz", mProtocolMemberChx.isChecked() ? 1 : 0);
            if (mBookInfo.supportNoSeat(seatType + "") && mNoSeat.isChecked()) {
                mCreateOrderMsg.setParam("acceptNoSeat", 1);
            }
            // onlineBookSeat is set here for every order and may be replaced below for delivery
            // orders on GDC seat types.
            mCreateOrderMsg.setParam("onlineBookSeat", getCreateOrderOnlineSeatParam());
            mCreateOrderMsg.setParam("sellerId", "");
            mCreateOrderMsg.setParam("depStation", depStation);
            mCreateOrderMsg.setParam("arrStation", arrStation);
            mCreateOrderMsg.setParam("trainNo", trainNo);
            mCreateOrderMsg.setParam("trainType", trainType + "");
            mCreateOrderMsg.setParam("seatType", seatType + "");
            mCreateOrderMsg.setParam("departTime", departTime);
            mCreateOrderMsg.setParam("arriveTime", arriveTime);
            mCreateOrderMsg.setParam("ticketPrice", ticketPrice + "");
            mCreateOrderMsg.setParam("costTime", costTime + "");
            mCreateOrderMsg.setParam("bookNum", mInsuranceControl.getUserCount() + "");
            mCreateOrderMsg.setParam("hasInsurance", "1");
            mCreateOrderMsg.setParam("insurancePrice", mInsuranceControl.getPremium() + "");
            mCreateOrderMsg.setParam("contactMobile", contactPhone.getText().toString().replaceAll(" ", "").trim() + "");
            mCreateOrderMsg.setParam("contactEmail", mInsuranceControl.getEmail());// 邮箱
            mCreateOrderMsg.setParam("isPost", mInsuranceControl.isPost() ? "1" : "0");
            // orderType 2 marks delivered tickets and wins over the 12306-account type 1; ordinary
            // orders send 0.
            if (isPostEnable()) {
                mCreateOrderMsg.setParam("orderType", 2);//寄送车票
            } else {
                if (isFrom12306) {
                    mCreateOrderMsg.setParam("orderType", 1);
                } else {
                    mCreateOrderMsg.setParam("orderType", 0);
                }
            }
            generateFinalPassengers();

            // An empty passenger list is sent as an empty string rather than "[]".
            mCreateOrderMsg.setParam("passengers", (passengerListForOrder != null && !passengerListForOrder.isEmpty()) ? JSON.toJSONString(passengerListForOrder) : "");

            addActivityParams();
            if (mEmilyType > 0) {
                mCreateOrderMsg.setParam("emilyType", mEmilyType + "");
            }
            if (isPostEnable()) {
                // Non-GDC seat types send paper-ticket options, with paperLowPassageCount only for
                // paper type 1; GDC seat types send seat choices, taken from the delivery
                // controller when mEmilyType is positive.
                if (!isGDCSeatType(trainNo, trainType)) {
                    mCreateOrderMsg.setParam("paperType", mPostTicketController.getPaperType());
                    if (mPostTicketController.getPaperType() == 1) {
                        mCreateOrderMsg.setParam("paperLowPassageCount", mPostTicketController.getPaperLowPassageCount());
                    }
                    mCreateOrderMsg.setParam("paperLowSeatCount", mPostTicketController.getPostSeatNumber());
                } else {
                    if (mEmilyType > 0) {
                        mCreateOrderMsg.setParam("onlineBookSeat", getPostCreateOrderOnlineSeatParam());
                    } else {
                        mCreateOrderMsg.setParam("onlineBookSeat", getCreateOrderOnlineSeatParam());
                    }
                }
                mCreateOrderMsg.setParam("needReceipt", mPostTicketController.isNeedReceipt());
                mCreateOrderMsg.setParam("deliveryMode", mPostTicketController.getDeliveryMode());
                // sellerId starts empty, then takes the controller's value, and an existing
                // address overrides it with its own seller.
                mCreateOrderMsg.setParam("sellerId", mPostTicketController.getSellerId());
                mCreateOrderMsg.setParam("paperBackup", mPostTicketController.isAlternative() ? 1 : 0);

                TripAddress address = mPostTicketController.getAddress();
                if (address != null) {
                    mCreateOrderMsg.setParam("transportName", address.getFullName());
                    mCreateOrderMsg.setParam("transportPhone", address.getMobile());
                    // The address is joined with hyphens. Example: province "A", city "B", area
                    // "C", detail "D" give "A-B-C-D".
                    mCreateOrderMsg.setParam("transportAddress", address.getProvince() + "-" + address.getCity() + "-" + address.getArea() + "-" + address.getAddressDetail());
                    mCreateOrderMsg.setParam("sellerId", address.getSellerId());
                }
                mCreateOrderMsg.setParam("transportPrice", mPostTicketController.getSendPrice());
                // The service price is per final passenger. Example: rebuy price 500 and three
                // passengers give 1500.
                mCreateOrderMsg.setParam("servicePrice", mPostTicketController.getReBuyPrice() * passengerListForOrder.size());
            }

            if (mUData != null) {
                mCreateOrderMsg.setParam("crossStationInfo", JSON.toJSONString(mUData));
            } else {
                mCreateOrderMsg.setParam("crossStationInfo", "");
            }

            mCreateOrderMsg.setFusionCallBack(new CreateOrderCallback());
            FusionBus.getInstance(mAct).sendMessage(mCreateOrderMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires the classic flow's activity picker, whose result returns under
     * REQUEST_CODE_SELECT_ACTIVITY, and routes the discount arrow and tips area to onClick.
     */
    private void initDiscountUI() {
        activityLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "RedCho");
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Activity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity", mCurrentActivities);
                bundle.putSerializable("current", mCurrentActivity);
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, bundle, TripBaseFragment.Anim.city_guide, REQUEST_CODE_SELECT_ACTIVITY);
            }
        });

        discountTipsImage.setOnClickListener(this);
        discountTipsLayout.setOnClickListener(this);
    }

    /**
     * Activity type manjian 1 opens its own rule URL without a right-button setting; other
     * activities open the general rule URL with right_btn_type 0.
     */
    private void jumpToActivtyRulePage() {
        Utils.hideSoftInput(mAct);
        Bundle bundle = new Bundle();
        if (manjian == 1) {
            bundle.putString("url", manjianRuleUrl);
        } else {
            bundle.putString("url", activityRuleDescUrl);
            bundle.putInt("right_btn_type", 0);
        }
        openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);
    }

    /**
     * Asks before leaving; confirming cancels any pending create-order and certificate messages
     * and insurance requests before popping the page, so their callbacks no longer run.
     */
    @Override
    protected void pressBack() {
        TripUserTrack.getInstance().uploadClickProps(null, "Back", null, "181.7406759.1998410410.9504");
        Utils.hideSoftInput(mAct);
        showAlertDialog("", "订单尚未提交，确定放弃吗？",
                "取消", null, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCreateOrderMsg != null) {
                            FusionBus.getInstance(mAct).cancelMessage(mCreateOrderMsg);
                            mCreateOrderMsg = null;
                        }
                        if (checkCertMsg != null) {
                            FusionBus.getInstance(mAct).cancelMessage(checkCertMsg);
                            checkCertMsg = null;
                        }

                        if (mInsuranceControl != null) {
                            mInsuranceControl.cancelPendingMessage();
                        }
                        popToBack();
                    }
                }, false);
    }

    /**
     * After the base update, the promotion view refreshes. When insurance exists, user counts,
     * total, seat tips and notice tips follow. The delivery controller gets the counts only when
     * delivery can show.
     */
    @Override
    public void onCountsChanged(int adultCount, int childCount) {
        super.onCountsChanged(adultCount, childCount);

        updatePromotionView();
        if (mInsuranceControl != null) {
            mInsuranceControl.updateUserCount(adultCount, childCount);
            setTotalPrice();

            updateSeatTips();
            showWenxinTips();
        }
        if (mPostTicketController != null && (mEmilyType > 0 || mBookInfo.deliverySwitch)) {
            mPostTicketController.onPassengerNumberChanged(adultCount, childCount);
        }
    }

    /**
     * Removes the passenger from the insurance list, then refreshes the promotion, seat tips,
     * notices and total in that order so the price reflects the smaller group.
     */
    @Override
    public void removePassenger(MostUserBean user) {
        if (user != null && mInsuranceControl != null) {
            mInsuranceControl.removeUser(user);
        }
        updatePromotionView();
        updateSeatTips();
        showWenxinTips();
        setTotalPrice();
    }

    @Override
    protected String getStudentChildrenTip() {
        return "*学生票、儿童票暂按成人票价收取，出票后以实际票价为准，票款差额将原路退还到您的账户";
    }

    @Override
    protected String getStudentAlertTip() {
        return getResources().getString(R.string.trip_train_student_tips);
    }

    @Override
    protected String getChildAlertTip() {
        return getResources().getString(R.string.trip_train_child_tips);
    }

    /**
     * Returns the activity discount only when the activity is valid and at least one passenger is
     * selected, and sets the tip text to match. Example: formulaResult 500 is converted by
     * centsToYuan for display and 500 is returned.
     */
    private int calculatePriceForActivity() {
        int priceOfActivity = 0;
        if (isValidActivity() && getPassengerCount() > 0) {
            priceOfActivity = mCurrentActivity.formulaResult;
            String couponPrice = Utils.centsToYuan(String.valueOf(priceOfActivity));
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            priceTipsText.setText("已优惠￥" + couponPrice);
        } else {
            priceTipsText.setText("订单总价");
        }
        return priceOfActivity;
    }

    /**
     * Delivery cost is the per-ticket rebuy price times passengers plus the send price, truncated
     * to int. Example: 500 times 2 plus 1000 gives 2000; with delivery off it returns 0.
     */
    private int caculatePriceForPost() {
        return isPostEnable() ?
                (int) (mPostTicketController.getReBuyPrice() * getPassengerCount() + mPostTicketController.getSendPrice()) : 0;
    }

    /**
     * Recomputes the price shown after the base update. Both branches compute tickets plus
     * insurance minus the activity discount plus delivery cost, then show "---" unless total and
     * passenger count are positive. Example: 2 times 10000 plus 4000 insurance minus 1000 gives
     * 23000.
     */
    @Override
    protected void setTotalPrice() {
        super.setTotalPrice();
        if (isXianZhanZuo()) {
            int priceOfActivity = 0;
            if (isValidActivity() && getPassengerCount() > 0) {
                priceOfActivity = mCurrentActivity.formulaResult;
                String couponPrice = Utils.centsToYuan(String.valueOf(priceOfActivity));
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
                priceTipsText.setText(String.format("已优惠￥%s", couponPrice));
            } else {
                priceTipsText.setText("订单总价");
            }
            // The holdingSeat "1" branch computes the discount inline instead of calling
            // calculatePriceForActivity and keeps its total in a local, leaving mTotalPrice
            // unchanged.
            mPriceDetailControl.showDiscount(String.valueOf(priceOfActivity), mCurrentActivity);
            mPriceDetailControl.updateTicketInfo(getPassengerCount(), getInsurancePassengerCount(mInsuranceControl), getCurrentInsurancePrice(mInsuranceControl));
            int finalPrice = getPassengerCount() * ticketPrice + calculatePriceForInsurance(mInsuranceControl) - priceOfActivity;
            if (isPostEnable()) {
                finalPrice += caculatePriceForPost();
            }
            try {
                // Delivery service rows may throw when the controller is missing; the exception is
                // logged and the total is still shown.
                mPriceDetailControl.showPostService(isPostEnable(), mPostTicketController.getReBuyPrice(), mPostTicketController.getSendPrice());
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            if (finalPrice > 0 && getPassengerCount() > 0) {
                mPriceDetailDetailView.setVisibility(View.VISIBLE);
                mTotalPriceTv.setText(TrainBookableAgent.getPriceString(finalPrice));
            } else {
                mTotalPriceTv.setText("---");
                mPriceDetailDetailView.setVisibility(View.GONE);
            }

            // When isWopu is false and there are no students or children, the plain total label is
            // used. isWopu true or any student or child switches to the estimated label; a
            // non-isWopu seat with students or children also shows the student-child tip.
            if (!mBookInfo.isWopu(seatType + "") && !hasStudent() && !hasChild()) {
                if (priceOfActivity <= 0) {
                    priceTipsText.setText("订单总价");
                }
                mPriceDetailControl.hideThomasSeatTips();
            } else if (mBookInfo.isWopu(seatType + "") && !hasChild() && !hasStudent()) {
                if (priceOfActivity <= 0) {
                    priceTipsText.setText("预计总价");
                }
                mPriceDetailControl.hideThomasSeatTips();
            } else if (!mBookInfo.isWopu(seatType + "") && (hasStudent() || hasChild())) {
                if (priceOfActivity <= 0) {
                    priceTipsText.setText("预计总价");
                }
                mPriceDetailControl.showThomasSeatTips(getResources().getString(R.string.train_transit_create_order_price_tip_student_child));
            } else {
                mPriceDetailControl.hideThomasSeatTips();
            }

        } else {
            // The classic branch takes the insurance premium straight from the control and stores
            // the total in mTotalPrice.
            mPriceDetailControl.updateTicketInfo(getPassengerCount(), getInsurancePassengerCount(mInsuranceControl), mInsuranceControl.getPremium());
            mTotalPrice = getPassengerCount() * ticketPrice + calculatePriceForInsurance(mInsuranceControl);
            if (isPostEnable()) {
                mTotalPrice += caculatePriceForPost();
            }
            int priceOfActivity = calculatePriceForActivity();
            mTotalPrice -= priceOfActivity;

            mPriceDetailControl.showDiscount(priceOfActivity + "", mCurrentActivity);
            try {
                mPriceDetailControl.showPostService(isPostEnable(), mPostTicketController.getReBuyPrice(), mPostTicketController.getSendPrice());
            } catch (Exception e) {
                Log.w("StackTrace", e);
            }

            if (mTotalPrice > 0 && getPassengerCount() > 0) {
                mPriceDetailDetailView.setVisibility(View.VISIBLE);
                mTotalPriceTv.setText(TrainBookableAgent.getPriceString(mTotalPrice));
            } else {
                mTotalPriceTv.setText("---");
                mPriceDetailDetailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires the passenger controller; returns on the first selected passenger whose type is
     * PassengerType.TYPE_STUDENT.
     */
    private boolean hasStudent() {
        boolean hasStudent = false;
        for (MostUserBean bean : mPassengersCtrl.getSelectedPassengers()) {
            if (bean.getPassengerType() == PassengerType.TYPE_STUDENT) {
                hasStudent = true;
                break;
            }
        }
        return hasStudent;
    }

    /**
     * Same scan as hasStudent, looking for PassengerType.TYPE_CHILD.
     */
    private boolean hasChild() {
        boolean hasChild = false;
        for (MostUserBean bean : mPassengersCtrl.getSelectedPassengers()) {
            if (bean.getPassengerType() == PassengerType.TYPE_CHILD) {
                hasChild = true;
                break;
            }
        }
        return hasChild;
    }

    @Override
    public void updateEmailInfo(String email) {
        // An empty email is ignored, so the insurance email field keeps its current value.
        if (!TextUtils.isEmpty(email) && mInsuranceControl != null) {
            mInsuranceControl.setEmailAndShow(email);
        }
    }

    @Override
    public void onInsurenceAddressChange(TripAddress tripAddress) {
        // The insurance section's address is copied to the delivery controller without triggering
        // its change handling.
        if (mPostTicketController != null) {
            mPostTicketController.setAddressSilently(tripAddress);
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Only the login started by CreateOrderCallback resubmits: the old message is dropped so
        // createOrder builds a fresh one.
        if (requestCode == REQUEST_CODE_LOGIN) {
            mCreateOrderMsg = null;
            createOrder(null);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Successful results are dispatched by request code; for code 501 a cancelled result is
        // handled too, so leaving login still reloads or closes the page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_12306_LOGIN_2_SWITCH:
                case REQUEST_CODE_12306_LOGIN_BY_HAND_DO_NOTHING:
                    // Creates empty buyer data when none exists; then either stores the returned
                    // name and password, or fetches buyer data from the server when either is
                    // missing.
                    if (Train12306Model.get12306BuyerData() == null) {
                        Train12306Model.set12306BuyerData(new Train12306BuyerData());
                    }
                    try {
                        String name = data.getStringExtra("account12306Name");
                        String password = data.getStringExtra("account12306Password");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                            Train12306Model.get12306BuyerData().setAccount12306Name(name);
                            Train12306Model.get12306BuyerData().setAccount12306Password(password);
                        } else {
                            request12306BuyerData();
                        }
                    } catch (Exception e) {
                        TLog.w(TAG, "account error.");
                    }
                    break;
                case REQUEST_CODE_12306_LOGIN_BY_HAND:
                    isFrom12306 = true;
                    // Manual 12306 login marks the order as coming from 12306 and submits the
                    // classic order.
                    checkAgent(isFrom12306, null);
                    break;
                case 14:
                    mBind12306ViewUnbinded.setVisibility(View.GONE);
                    isFrom12306 = true;
                    break;
                case TOMAS_REQUEST_ACT_CODE:
                    chooseActivityForResult(data);
                    break;
                case REQUEST_CODE_SELECT_ACTIVITY:
                    chooseActivityForResult(data);
                    break;
                case TO_12306_CONTACT_RESULT_CODE:
                    if (data != null && data.getExtras() != null) {
                        // Deleting 12306 passengers clears the selection and ends the
                        // purchase-agent state, so gotoCreateOrder no longer shows the limit
                        // popup.
                        if (data.getExtras().getBoolean("id_delete_psg", false)) {
                            if (mPassengersCtrl != null) {
                                mPassengersCtrl.clearAllPassengers();
                            }
                            isNeedToDaiGou = false;
                        }
                    }
                    break;
                case 501:
                    // Buying without an account sets mNoAccountBuy and clears the 12306 flag
                    // before booking info reloads; in every OK case passengers are cleared because
                    // they may belong to another account.
                    if (data != null && data.getExtras() != null
                            && data.getExtras().getBoolean("buy_ticket", false)) {
                        mNoAccountBuy = true;
                        isFrom12306 = false;
                        getBookInfo();
                    } else {
                        getBookInfo();
                    }
                    if (mPassengersCtrl != null) {
                        mPassengersCtrl.clearAllPassengers();
                    }
                    break;
            }
        } else if (501 == requestCode) {
            if (data != null && data.getExtras() != null
                    && data.getExtras().getBoolean("buy_ticket", false)) {
                mNoAccountBuy = true;
                isFrom12306 = false;
                getBookInfo();
            } else if (!Train12306Model.isValid()) {
                popToBack();
            } else {
                getBookInfo();
            }
        }
    }

    private void request12306BuyerData() {
        // Fetches buyer data only when none is stored or its account name is empty; success stores
        // the response data, failure marks existing data with pass status -1.
        final Train12306BuyerData model = Train12306Model.get12306BuyerData();
        if (model == null || TextUtils.isEmpty(model.getAccount12306Name())) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {
                }

                @Override
                public void doBindEventFinish(FusionMessage message) {
                    if (message != null && message.getResponseData() != null) {
                        TLog.d(TAG, "onFinish: " + message.getResponseData());
                        Train12306Model.set12306BuyerData((Train12306BuyerData) ((Train12306QueryBuyerNet.Response) message.getResponseData()).getData());
                    }
                }

                @Override
                public void doBindEventFailed(FusionMessage message) {
                    if (Train12306Model.get12306BuyerData() != null) {
                        Train12306Model.get12306BuyerData().setPassStatus(-1);
                    }
                    TLog.d(TAG, "onFailed: " + message.getErrorMsg());
                }
            });
        }
    }

    /**
     * A missing result leaves the activity unchanged; a bad extra is caught and logged, and the
     * total is not recomputed.
     */
    void chooseActivityForResult(Intent data) {
        if (data != null) {
            try {
                setCurrentActivity((TrainOrderActivityFragment.OrderActivity) data.getExtras().getSerializable("activity"));
                updatePromotionText();
                setTotalPrice();
            } catch (Exception e) {
                TLog.w(TAG, "get activity error.");
            }
        }
    }


    private void showWenxinTips() {
        // The notice tips are shown only when both views exist.
        if (mTip != null && m100Tip != null) {
            mTip.setVisibility(View.VISIBLE);
            m100Tip.setVisibility(View.VISIBLE);
        }
    }


    private void updatePostDivider() {
        // Seat types 0 and 17 always show the divider; for other seat types it is hidden while the
        // server offers delivery.
        if (seatType == 0 || seatType == 17) {
            mPostDivider.setVisibility(View.VISIBLE);
        } else {
            if (mPostShow) {
                mPostDivider.setVisibility(View.GONE);
            } else {
                mPostDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    private void payMoney(String alipayId) {

        // isCanLeave is set to false before paying and set back to true in the classic payment
        // callback; an empty Alipay id starts no payment.
        isCanLeave = false;
        if (!TextUtils.isEmpty(alipayId)) {
            MiniPay.getInstance().pay(mAct, LoginManager.getInstance().getSid(), alipayId, null, TrainCreateOrderFragment.this, "");
        }
    }

    private void openPaySuccessPage(String orderId) {
        Bundle bundle = new Bundle();

        // The result page URL depends on the environment: precast uses the pre URL, release the
        // production URL, and any other environment opens the web view without a URL extra.
        if (EnvironmentManager.EnvConstant.PRECAST.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())) {
            bundle.putString("url", PRE_PAY_SUCCESS_URL + "&bizType=" +
                    PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN + "&orderId=" + orderId);
        } else if (EnvironmentManager.EnvConstant.RELEASE.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())) {
            bundle.putString("url", PAY_SUCCESS_URL + "&bizType=" +
                    PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN + "&orderId=" + orderId);
        }
        // Falls back to the top running activity when the fragment is detached; without either
        // nothing opens.
        Context context = getContext();
        if (context == null) {
            context = RunningPageStack.getTopActivity();
            if (context == null) {
                return;
            }
        }
        Nav.from(context).withExtras(bundle).toUri("page://act_webview");
    }

    /**
     * Routes the payment result. A successful link order with payInfo4Link completes it through
     * the script. Otherwise the holdingSeat "1" flow opens the success or detail page from the
     * polling data, and the classic flow tracks the result and opens the success page or the order
     * detail.
     */
    private void dealAlipayCallbackFinish(TripAlipayResult result) {
        if (isLink4FinishedOrder() && result != null && result.success
                && mOccupyBeanPullingData != null && !TextUtils.isEmpty(mOccupyBeanPullingData.payInfo4Link)) {
            callLinkOrderRequest(mOccupyBeanPullingData.payInfo4Link);
        } else if (isXianZhanZuo()) {
            if (result != null && result.success) {
                openPageSuccessPage4Xian();
            } else {
                openPageOrderDetailXianZhanZuo(mOccupyBeanPullingData, false);
            }
        } else {
            if (result != null && result.success) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
                isCanLeave = true;
                TripUserTrack.getInstance().trackPayResult("train", true);
                Bundle args = new Bundle();
                args.putString("dep_station", depStation);
                args.putString("arr_station", arrStation);
                args.putString("dep_date", departTime);
                args.putString("arr_date", arriveTime);
                args.putLong("sellerId", sellerId);
                args.putString("orderId", orderId);
                if (passengerListForOrder != null) {
                    args.putLong("consumptionAmount", ticketPrice * (passengerListForOrder.size()));
                }
                openPaySuccessPage(orderId);
            } else {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
                TripUserTrack.getInstance().trackPayResult("train", false);
                isCanLeave = true;
                // The detail page opens only when an order id exists, and the id is then cleared
                // so a repeated callback does not open it again.
                if (!TextUtils.isEmpty(orderId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putString("orderType", "train");
                    bundle.putString("tabType", "detail");
                    bundle.putString("fromPay", "yes");
                    bundle.putString("from", "create_order");
                    openPage(true, "train_order_detail", bundle, TripBaseFragment.Anim.city_guide);
                    orderId = "";
                }
            }
        }
    }

    private void openPageSuccessPage4Xian() {
        // Without polling data the success page gets an empty order id.
        if (mOccupyBeanPullingData != null) {
            openPaySuccessPage(mOccupyBeanPullingData.orderId);
        } else {
            openPaySuccessPage("");
        }
    }

    /**
     * Opens nothing without polling data. An orderType that does not parse as an integer is left
     * out, and occupyPage replaces "create_order" with "occupy" as the from value.
     */
    private void openPageOrderDetailXianZhanZuo(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean mOccupyBeanPullingData, boolean occupyPage) {
        Bundle bundle = new Bundle();
        if (mOccupyBeanPullingData != null) {
            bundle.putInt("popbackAfterCancel", 1);
            try {
                bundle.putInt("orderType", Integer.valueOf(mOccupyBeanPullingData.orderType));
            } catch (Exception e) {
            }

            bundle.putString("orderId", mOccupyBeanPullingData.orderId);
            bundle.putString("orderIdStr", mOccupyBeanPullingData.orderIdStr);
            bundle.putString("tabType", "detail");
            bundle.putString("from", "create_order");
            if (occupyPage) {
                bundle.putString("from", "occupy");
            }
            openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle, TripBaseFragment.Anim.present);
        }
    }


    @Override
    public String getPageName() {
        return "Train_OrderFill";
    }

    protected String getPageSpmCnt() {
        return "181.7406759.0.0";
    }

    @Override
    protected void go2PayBtnClick() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToPay");
        super.go2PayBtnClick();
    }

    /**
     * Reads the picked contact, takes its last listed phone number and writes it to the contact
     * field formatted. An empty result shows the permission toast, and any exception is logged.
     */
    private void dealWithContacts(Intent data) {
        try {
            Uri result = data.getData();
            if (result == null) {
                return;
            }
            String contactId = "";
            String hasPhone = "";
            Cursor cursor = null;
            try {
                cursor = mAct.getContentResolver().query(result, null, null, null, null);
                if (null != cursor && !cursor.isClosed() && cursor.moveToFirst()) {
                    String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    if (hasPhoneNumber.equalsIgnoreCase("1")) {
                        hasPhone = "true";
                    } else {
                        hasPhone = "false";
                    }
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            cursor = null;
            try {
                cursor = mAct.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                phoneNumber = null;
                // The number query runs only when the contact row reported a phone; the loop keeps
                // overwriting, so the last number wins.
                if (Boolean.parseBoolean(hasPhone)) {
                    while (null != cursor && cursor.moveToNext()) {
                        phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Country prefixes are removed before filtering. Example: "+86 12-34" becomes "
                // 12-34" and then "1234".
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(3);
                } else if (phoneNumber.startsWith("0086")) {
                    phoneNumber = phoneNumber.substring(4);
                } else if (phoneNumber.startsWith("+0086")) {
                    phoneNumber = phoneNumber.substring(5);
                }
                StringBuilder sb = new StringBuilder(phoneNumber);
                for (int i = 0; i < sb.length(); i++) {
                    // Deleting a character shifts the rest left, so the index steps back to test
                    // the character that moved into this position.
                    if (sb.charAt(i) > '9' || sb.charAt(i) < '0') {
                        sb.deleteCharAt(i);
                        i--;
                    }
                }
                phoneNumber = sb.toString();
                contactPhone.setText(Utils.formatPhoneNumber((CharSequence) phoneNumber));
            } else {
                toast("亲~请到手机设置里开通“旅行助手”访问通讯录权限，即可导入。", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            TLog.w(getPageName(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled here, and only with data and an OK result.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    dealWithContacts(data);
                    break;
            }
        }
    }

    /**
     * Builds the final passenger list and submits the classic order with the given verification
     * results; the fromAgent flag does not change this path.
     */
    private void checkAgent(final boolean fromAgent, List<TrainCertVerificateDataNet.Passengers> passengers) {
        generateFinalPassengers();
        createOrder(passengers);
    }

    /**
     * Handles the classic create-order reply: a reply with both ids starts payment, one with an
     * empty id disables the pay button, and failures are sorted by error code and message.
     */
    private class CreateOrderCallback extends FusionCallBack {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(FusionMessage message) {
            dismissCustProgressDlg();
            if (message != null && message.getResponseData() != null && message.getResponseData() instanceof TrainCreateOrderData) {
                TrainCreateOrderData rest = (TrainCreateOrderData) message.getResponseData();
                // An empty Alipay or order id disables and greys out the pay button and returns
                // before mCreateOrderMsg is cleared.
                if (rest.getAlipayId().equals("") || rest.getOrderId().equals("")) {
                    TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                    gotoPayText.setEnabled(false);
                    gotoPayText.setBackgroundColor(Color.parseColor("#99202325"));
                    return;
                } else {
                    orderId = ((TrainCreateOrderData) message.getResponseData()).getOrderId();
                    if (mPassengersCtrl != null && mPassengersCtrl.getSelectedPassengers() != null) {
                        for (MostUserBean item : mPassengersCtrl.getSelectedPassengers()) {
                            // Passenger type 5 is tracked as an added companion, once per such
                            // passenger.
                            if (item != null && item.type == 5) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AddCompanionSuc");
                            }
                        }
                    }
                    TripUserTrack.getInstance().trackCreateOrderResult("train", true);
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Sus",
                            new String[]{"agent=" + (isFrom12306 ? 1 : 0)});
                    payMoney(((TrainCreateOrderData) message.getResponseData()).getAlipayId());
                }

            } else {
                TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                toast("亲，出了点问题，再试一次吧!", Toast.LENGTH_SHORT);
            }
            mCreateOrderMsg = null;
        }

        @Override
        public void onFailed(FusionMessage message) {
            TripUserTrack.getInstance().trackCreateOrderResult("train", false);
            dismissCustProgressDlg();
            if (message != null && message.getErrorMsg() != null) {
                String failCode = message.getErrorMsg();

                // 如果是因为未登录，创建订单失败，重新登录
                if (9 == message.getErrorCode()) {
                    getLoginService().login(true);
                    getLoginService().login(true, null, REQUEST_CODE_LOGIN);
                    mCreateOrderMsg = null;
                    return;
                } else if (message.getErrorCode() == 2) {
                    toast("似乎未连接到互联网", Toast.LENGTH_SHORT);
                    mCreateOrderMsg = null;
                    return;
                }

                mCreateOrderMsg = null;

                // Order or booking check errors show the server message and close the page when
                // acknowledged.
                if (TextUtils.equals(failCode, "FAIL_BIZ_TRAIN_CHECK-ORDER-ERROR") || TextUtils.equals(failCode, "FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR")) {
                    new AlertDialog.Builder(mAct)
                            .setTitle("")
                            .setMessage(message.getErrorDesp())
                            .setCancelable(true)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    popToBack();
                                }
                            })
                            .show();
                    return;
                } else if (failCode.contains("passenger-name-error") || failCode.contains("passenger-credential-error")) {
                    toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                    return;
                } else {
                    TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean = new TrainOccupySeatPollingNet.TrainOccupySeatPollingBean();
                    JSONObject object = (JSONObject) message.getParam("checkAgentResult");
                    // This departure-time error uses the same highlight markup as the cross-border
                    // alert and offers only a return to the train list.
                    if (TextUtils.equals(failCode, "FAIL_BIZ_TRAIN_HK_CHECK_DEPTIME_MIN_ERROR")) {
                        String alertValue = message.getErrorDesp().replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>");
                        new AlertDialog.Builder(mAct)
                                .setTitle("")
                                .setMessage(alertValue)
                                .setCancelable(true)
                                .setPositiveButton("更换车次", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        popToTrainList();
                                    }
                                })
                                .show();
                        return;
                    } else if (object != null) {
                        bean.checkAgentResult = JSON.parseObject(object.toString(), TrainAgentInfoData.class);
                        onCheckResult(bean.checkAgentResult);
                        return;
                    } else if (message.getErrorDesp() != null && !message.getErrorDesp().equals("")) {
                        toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                        return;
                    } else if (message.getErrorMsg().contains("BUYER_TOO_MANY_UNPAID_ORDERS")) {// 未付款的订单过多
                        toast("亲，您的未付款订单过多，请先关闭再购票", Toast.LENGTH_SHORT);
                        return;
                    }
                }
            }
            // Reached when no branch above returned; codes 1 and 7 stay silent, all others show a
            // generic toast.
            switch (message.getErrorCode()) {
                case 1:
                case 7:
                    break;
                default:
                    toast("亲，出了点问题，再试一次吧!", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * 支付宝回调
     */
    public void onPaySuccess(String code, String returnMessage, String statusCode) {
        // Success means the result code equals "9000"; onPayFailed applies the same test, so the
        // code alone decides the outcome.
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = code;
        result.memo = returnMessage;
        result.success = "9000".equals(result.resultStatus);
        dealAlipayCallbackFinish(result);
    }

    public void onPayFailed(String code, String returnMessage, String statusCode) {
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = code;
        result.memo = returnMessage;
        result.success = "9000".equals(result.resultStatus);
        dealAlipayCallbackFinish(result);
    }


    /**
     * Maps type 1 to 1 and type 3 to 2; every other type gives 0.
     */
    private int getPassengerType(MostUserBean bean) {
        int passengertype = 0;
        switch (bean.type) {
            case 1:
                passengertype = 1;
                break;
            case 3:
                passengertype = 2;
                break;
            default:
                break;
        }
        return passengertype;
    }

    private void addActivityParams() {
        // Adds the activity id and discount to the pending classic message only when the activity
        // is valid.
        if (mCreateOrderMsg != null && isValidActivity()) {
            mCreateOrderMsg.setParam("orderDiscountActivityId", mCurrentActivity.id);
            mCreateOrderMsg.setParam("orderDiscountPrice", mCurrentActivity.formulaResult);
        }
    }

    /**
     * The base class's insurance window request goes through the reminder logic of
     * showInsuranceDialog.
     */
    @Override
    protected void showInsuranceWindow() {
        showInsuranceDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The arrow toggles the tips; the tips area opens the activity rules.
        if (id == R.id.image_discount_arrow) {
            dealDiscountTipsArrow();
        } else if (id == R.id.layout_discount_tips) {
            jumpToActivtyRulePage();
        }
    }

    @Override
    protected void dealPrice() {
        // The selected package's premium, or 0 without one, is cast to int for the price detail.
        long price = mInsuranceControl.getSelectedInsurePkg() != null ? mInsuranceControl.getSelectedInsurePkg().premium : 0;
        mPriceDetailControl.setInsuranceAmount((int) price);
    }

    private boolean hasInsureOrPromotion() {
        // Any of insurance, a valid activity or delivery returns true, which rules out both
        // direct-link paths.
        boolean isEnduranceChecked = mInsuranceControl.hasCurrentInsurance();
        boolean isActivityChecked = isValidActivity();
        boolean isPostEnable = isPostEnable();
        return isEnduranceChecked || isActivityChecked || isPostEnable;
    }

    @Override
    public void onSuccess(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        // Kept for the payment callback, which reads its order id and link payment info.
        this.mOccupyBeanPullingData = bean;
        priceTipsText.setText("订单总价");
    }

    /**
     * Choosing group tickets creates the delivery controller if needed and turns on delivery, seat
     * view and root view; leaving group tickets only clears isToGroup.
     */
    @Override
    public void onGroupSelect(boolean isGroup) {
        if (isGroup) {// 切换到团体票
            isToGroup = true;
            if (mPostTicketController == null) {
                initPostTicketController();
            }
            mPostTicketController.showHeader();
            mPostTicketController.setPostRequired(true);
            mPostTicketController.setSwitch(true);
            mPostTicketController.showSeatView();
            mPostTicketController.showRootView();
        } else {
            isToGroup = false;
        }
    }

    protected String getPostCreateOrderOnlineSeatParam() {
        // Returns an empty string when no delivery controller exists.
        return mPostTicketController != null ? mPostTicketController.getFirstSeatPrice() : "";
    }

    @Override
    public void onPostReceiveCheckBoxClick(boolean checkedStatus) {
        // The alternative flag is later sent as paperBackup in createOrder.
        if (mPostTicketController != null) {
            mPostTicketController.setAlternative(checkedStatus);
        }
    }


    /**
     * Runs the link completion script with the payment info; success and failure both open the
     * success page, and the failure is only logged.
     */
    private void callLinkOrderRequest(String param) {
        FusionMessage msg = new FusionMessage("train_service", "js");
        msg.setParam("js", CommonDefine.linkCompleteJs);
        msg.setParam("js_key", "TripTrainComplete");
        msg.setParam("js_class", TripTrainComplete.class);
        msg.setParam("js_method", "completeOrder");
        msg.setParam("js_parameter", param);

        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                String result = (String) message.getResponseData();
                TLog.d(TAG, "link result: " + result);
                openPageSuccessPage4Xian();
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                TLog.i(TAG, message.getErrorMsg());
                openPageSuccessPage4Xian();
            }
        });
        getMtopService().sendMessage(msg);
    }
}
