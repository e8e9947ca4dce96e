/*
 * Shows one train order's detail page. An order id arrives from fragment arguments or a reset
 * bundle, and the order is requested over FusionBus. The returned HistoryTrainOrderDetail goes to
 * drawView, which binds it into the status, transit, bottom, NPS and content view controllers and
 * into the card, reminder and ticket-progress widgets. Shared fields (mDetail, mOrderId,
 * mOrderType, mFromPage) drive the back-key handling, the pay callbacks and the dialogs when they
 * choose where to navigate. afterViews must run findViews before the first load, because the
 * response path and the back handlers use the controllers it creates.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixNPSView;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonbusiness.netrequest.QueryTMSResourcesNet;
import com.taobao.trip.commonbusiness.ui.EvaluateBoxDialog;
import com.taobao.trip.commonbusiness.ui.paysuccess.PaySucFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TripTrainOrderInfoNet;
import com.taobao.trip.train.netrequest.TripTrainOrderMarketingMergeNet;
import com.taobao.trip.train.orderdetail.OrderDetailActivityCallback;
import com.taobao.trip.train.orderdetail.OrderDetailFragmentCallback;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderPayUtil;
import com.taobao.trip.train.utils.OrderStatusPreferences;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailBottomViewController;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailContentViewController;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailNpsViewController;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailStatusViewController;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailTransitViewController;
import com.taobao.trip.train.widget.KindlyRemindView;
import com.taobao.trip.train.widget.OrderDetailCardsView;
import com.taobao.trip.train.widget.RescheduleSelectorView;
import com.taobao.trip.train.widget.TrainOccupyTipsAndProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.global.SDKUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Implements the pay listener, the activity callback and the card view's hide controller, so that
 * the pay SDK, the owning activity and OrderDetailCardsView all call back into the one instance
 * that holds mDetail.
 */
@EFragment(resName = "train_order_detail_fragment")
public class TrainOrderDetailFragment extends TrainBaseFragment implements
        MiniPay.OnPayListener, OrderDetailActivityCallback,
        OrderDetailCardsView.OrderHideController {

    private static final String TAG = "TrainOrderDetailFragment";
    public boolean isShowDialog;
    /**
     * orderListPre, expected value is "train_home",
     * it means that the fragment is started from train home page
     */
    @FragmentArg("orderListPre")
    String mOrderListPre;

    /**
     * orderId
     */
    @FragmentArg("orderId")
    String mOrderId;
    /**
     * 订单ID，不为空时覆盖 orderId
     */
    @FragmentArg("orderIdStr")
    String orderIdStr;

    /**
     * 外部订单id
     */
    @FragmentArg("outOrderId")
    String outOrderId;

    public void setOutOrderId(String id) {
        this.outOrderId = id;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    // 从哪里进入这个页面: 如果是 'create_order' 表明是创建订单之后
    @FragmentArg("from")
    String mFromPage;

    /**
     * whether it should return to create order page
     */
    @FragmentArg("popbackAfterCancel")
    int mPopback2CreateOrder;

    /**
     * Derived in drawView from the detail's pay status through OrderUtil.parseOrderStatus, and set
     * to 1 after a payment callback is treated as successful.
     */
    protected int mOrderStatusType;
    /**
     * Stays empty until drawView copies the alipay id from a loaded detail.
     */
    protected String mAlipayId = "";

    public boolean isLockedOrder;

    private Context mContext;

    private KindlyRemindView kindlyRemindView;

    /**
     * Bundle key shared by the "from" fragment argument and onFragmentDataReset; needForceJump
     * compares its value with the VALUE_FROM_ constants below.
     */
    public static final String KeyFromPageSrc = "from";
    public static final String VALUE_FROM_CREATEORDER = "create_order";
    /**
     * needForceJump matches this value case-sensitively, while dealAlipayCallbackFinish matches it
     * ignoring case.
     */
    public static final String VALUE_FROM_GRAB = "grab";
    public static final String VALUE_FROM_PAYSUCCESS = "pay_success_page";
    public static final String VALUE_FROM_TRAINHOME = "train_home";
    /**
     * Matched with TextUtils.equals, so only this exact lower-case value triggers the occupy
     * branch of needForceJump; the create-order, pay-success and train-home values are matched
     * ignoring case.
     */
    public static final String VALUE_FROM_OCCUPY = "occupy";
    public static final String OCCUPY_SEAT_RUNNING = "16";//占座中
    public static final String OCCUPY_SEAT_FAIL = "17";//占座失败
    public static final String UNPAY_CREATE_SUCCESS = "1";

    /**
     * Request code: refund
     */
    public static final int REQUEST_REFUND = 21;
    /**
     * post ticket
     */
    public static final int POST_TICKET = 2;

    /**
     * Request code: login
     */
    public static final int REQUEST_LOGIN_CODE = 41;

    /* data model */
    private HistoryTrainOrderDetail mDetail;

    /* service layer */
    public FusionBus mtopService;
    /**
     * Cleared in onCreateView and set in onDestroyView; each FusionCallBack method in
     * loadDetailData checks it first, so a response that arrives after the view is gone touches no
     * views or dialogs.
     */
    private boolean destroyFlag;
    /**
     * Looked up on the activity rather than on the fragment view; while it is visible, the back
     * key only hides it and does nothing else.
     */
    private TripMaskInfoControl mMaskView;

    /**
     * The detail request currently in flight. loadDetailData cancels it before sending a new one,
     * so only the latest request's callbacks reach drawView.
     */
    private FusionMessage mLoadDataMsg = null;
    public String mRefundTips = null;
    /**
     * whether the data has been loaded from server
     */
    public boolean mHasLoadedDetailData = false;
    private boolean isRefreshData = false;
    /**
     * Found on the activity and handed to mCardView.setData together with the mask view.
     */
    private RescheduleSelectorView selectorView;

    /**
     * Receives the detail in drawView and is released in onDestroyView.
     */
    @ViewById(resName = "train_occupy_tips_progress_view")
    TrainOccupyTipsAndProgressView trainOccupyTipsAndProgressView;

    /**
     * Passed to mNpsController.bindNps on every drawView.
     */
    @ViewById(resName = "train_order_detail_nps")
    ZenvelixNPSView npsView;

    private int scrollViewLocationX;
    private int scrollViewLocationY;
    /**
     * Created in onCreate, so it exists before the first request's onStart shows the progress
     * dialog.
     */
    private UIHelper mUIHelper;

    /**
     * These controllers are created together in findViews with this fragment as owner, bound in
     * drawView, and three of them are released in onDestroy.
     */
    private TrainOrderDetailStatusViewController mStatusViewController;
    private TrainOrderDetailContentViewController mContentViewController;
    private TrainOrderDetailBottomViewController mBottomViewController;
    private TrainOrderDetailTransitViewController mTransitController;
    private TrainOrderDetailNpsViewController mNpsController;
    /**
     * Copied from the detail in drawView or onFragmentDataReset; the value 3 selects special
     * branches in needForceJump, alertEvaluateBoxDialog, isGrabUnSuccessOrder, drawView and
     * dealAlipayCallbackFinish.
     */
    private int mOrderType;

    public UIHelper getUIHelper() {
        return mUIHelper;
    }

    /**
     * Used by the load failure path to ask the user to log in when the error code is 9.
     */
    LoginManager mLoginService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because loadDetailData's callbacks show and dismiss the progress dialog
        // through this helper.
        mUIHelper = new UIHelper(mAct);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so the subclass generated for @EFragment inflates the named layout. This
        // method only resets destroyFlag and fetches the login manager and the message bus.
        destroyFlag = false;
        mContext = mAct;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    /**
     * set the listener to the owner activity
     *
     * @param orderDetailFragmentCallback
     */
    public void setOrderDetailFragmentCallback(OrderDetailFragmentCallback orderDetailFragmentCallback) {
        // Must be set before loadDetailData's callbacks fire, because onFinish, onFailed and
        // onCancel call it directly.
        mOrderDetailFragmentCallback = orderDetailFragmentCallback;
    }

    /**
     * for fragment callback
     */
    private OrderDetailFragmentCallback mOrderDetailFragmentCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on each view creation, so a recreated view starts again with dialogs allowed and
        // the order unlocked.
        isShowDialog = true;
        isLockedOrder = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before the cleanup below, so that any request callback arriving from now on returns
        // early.
        destroyFlag = true;
        if (mStatusViewController != null) {
            // Stops the status controller's countdown so it does not keep updating a view that has
            // been destroyed.
            mStatusViewController.cancelCountdown();
        }
        trainOccupyTipsAndProgressView.onDestroy();
    }

    /**
     * Creates the five controllers against this fragment. It finds the mask and the reschedule
     * selector on the activity, but finds the reminder view through this fragment's findViewById.
     * afterViews calls it once, before any load.
     */
    private void findViews() {
        mStatusViewController = new TrainOrderDetailStatusViewController(this);
        mContentViewController = new TrainOrderDetailContentViewController(this);
        mBottomViewController = new TrainOrderDetailBottomViewController(this);
        mTransitController = new TrainOrderDetailTransitViewController(this);
        mNpsController = new TrainOrderDetailNpsViewController(this);
        mMaskView = (TripMaskInfoControl) mAct.findViewById(R.id.mask_view);
        kindlyRemindView = (KindlyRemindView) findViewById(R.id.train_order_detail_kindly_view);
        selectorView = (RescheduleSelectorView) mAct.findViewById(R.id.train_order_detail_selector);
    }

    @ViewById(resName = "train_order_detail_card")
    OrderDetailCardsView mCardView;

    @ViewById(resName = "train_order_detail_refund_progress_view")
    View mRefundBtn;
    @ViewById(resName = "train_order_detail_refund_info")
    View mRefundinfo;
    @ViewById(resName = "train_order_detail_grab_refund_progress_view")
    View mGrabRefundBtn;
    @ViewById(resName = "train_order_detail_grab_daikou_view")
    View mGrabDaikouView;
    @ViewById(resName = "train_order_detail_grab_daikou_tip")
    TextView mGrabDaikouTip;

    @AfterViews
    void afterViews() {
        // Must come first, because the load started below and every back handler use the
        // controllers created here.
        findViews();

        if ("other_app_h5".equalsIgnoreCase(mFromPage)) {
            userTrack(CT.Button, "FromOtherAppH5");
        }

        // A non-null orderIdStr always replaces mOrderId. With orderId "A" and orderIdStr "B",
        // order "B" is loaded. An empty but non-null orderIdStr makes mOrderId empty, and the
        // check below then closes the page.
        if (orderIdStr != null) {
            mOrderId = orderIdStr;
        }

        if (TextUtils.isEmpty(mOrderId)) {
            popToBack();
            return;
        }

        // Skipped when an earlier load already set mHasLoadedDetailData, so the order is not
        // fetched twice.
        if (!mHasLoadedDetailData) {
            loadDetailData(true);
        }
    }

    @ViewById(resName = "train_order_detail_ticket_amount_container")
    View mTicketAmountView;
    @ViewById(resName = "train_order_detail_ticket_amount_title")
    TextView mTvTicketAmountTitle;
    @ViewById(resName = "train_order_detail_ticket_amount_tips")
    TextView mTvTicketAmountSubtitle;
    @ViewById(resName = "train_order_detail_grab_step1top")
    TextView mTvTicketAmountStartTime;
    @ViewById(resName = "train_order_detail_grab_step1bottom")
    TextView mTvTicketAmountStartTimeTitle;
    @ViewById(resName = "train_order_detail_grab_step2top")
    TextView mTvTicketAmountMiddleTime;
    @ViewById(resName = "train_order_detail_grab_step2bottom")
    TextView mTvTicketAmountMiddleTimeTitle;
    @ViewById(resName = "train_order_detail_grab_step3top")
    TextView mTvTicketAmountEndTime;
    @ViewById(resName = "train_order_detail_grab_step3bottom")
    TextView mTvTicketAmountEndTimeTitle;

    /**
     * Returns RESULT_OK to the caller with bizType "train", the optional "index" argument and the
     * current pay status, and then pops this page.
     */
    public void popToPreviousPage() {
        Intent intent = new Intent();
        intent.putExtra("bizType", "train");
        if (getArguments() != null && getArguments().getString("index") != null) {
            intent.putExtra("index", getArguments().getString("index"));
        }
        if (mDetail != null && mDetail.getPayStatus() != null) {
            intent.putExtra("payStatus", mDetail.getPayStatus());
        }
        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }

    /**
     * True only when a detail with a status object is loaded, its orderStatus string is exactly
     * "1", and OrderUtil.isTomasOrder accepts the detail.
     */
    private boolean isTomasPressBack() {
        return mDetail != null &&
                mDetail.newOrderStatusVO != null &&
                "1".equals(mDetail.newOrderStatusVO.orderStatus) &&
                OrderUtil.isTomasOrder(mDetail);

    }

    public boolean isTomasOrder() {
        return OrderUtil.isTomasOrder(mDetail);
    }

    /**
     * Shows a two-button dialog. The leave button first tries needForceJump and falls back to
     * popToPreviousPage only when no forced route ran. The stay button does nothing. Always
     * returns true, so the key that triggered it counts as handled.
     */
    private boolean occupySeatNoPayBackPressed() {
        showAlertDialog(getResources().getString(R.string.trip_occupy_seat_tip_pay_order_title), "<html>建议支付或取消订单后再返回，每天最多取消<font color=\"#FF5000\">3</font>次</html>",
                getResources().getString(R.string.trip_occupy_seat_back), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!needForceJump()) {
                            popToPreviousPage();
                        }
                    }
                }, getResources().getString(R.string.trip_occupy_seat_still_page), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return true;
    }

    //改签 -- 待支付，待确认
    private boolean reschedulePayOrConfirm(final boolean isPay) {
        // isPay only chooses which verb string fills the %s of the shared HTML template. Both
        // branches then use the same dialog, and the method always returns true so callers treat
        // the back press as handled.
        String tips = "";
        String showStr = "";
        if (isPay) {
            tips = getString(R.string.train_common_pay);
            showStr = String.format("<html>" + "建议" + "%s" + "或取消改签后再返回，每天最多取消<font color=\"#FF5000\">3</font>次</html>", tips);

        } else {
            tips = getString(R.string.train_common_confirm);
            showStr = String.format("<html>" + "建议" + "%s" + "或取消改签后再返回，每天最多取消<font color=\"#FF5000\">3</font>次</html>", tips);
        }
        // The buttons behave as in occupySeatNoPayBackPressed: leave runs the forced route or
        // returns to the previous page, and stay only closes the dialog.
        showAlertDialog(getResources().getString(R.string.trip_reschedule_unfinished), showStr,
                getResources().getString(R.string.trip_occupy_seat_back), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!needForceJump()) {
                            popToPreviousPage();
                        }
                    }
                }, getResources().getString(R.string.trip_occupy_seat_still_page), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return true;
    }

    public void tipOccupySeatExistOrder(final TripTrainOrderMarketingMergeNet.MarketingDetail detail) {
        // mDetail is replaced at once, so back handling and pay callbacks see the existing order
        // before the user picks an action or a reload finishes.
        mDetail = detail.trainOrder;
        final StringBuilder ticket = new StringBuilder();

        ticket.append("<html>");
        // The message reads as depart date, then "from-to" stations, then train number, each
        // separated by three spaces, followed by the cancel-limit notice inside an HTML wrapper.
        ticket.append(DateTool.formatMonthDayWeekdayParen(mDetail.getTrain().getDepartTime())).append("   ");
        ticket.append(mDetail.getTrain().getDepartStation()).append("-").append(mDetail.getTrain().getArriveStation()).append("   ");
        ticket.append(mDetail.getTrain().getTrainNo()).append(" 请先支付或取消订单，每天最多取消<font color=\"#FF5000\">3</font>次");
        ticket.append("</html>");
        // Captured so the button listeners below act on this order even if mOrderId changes later.
        final String orderId = detail.trainOrder.orderId;
        alertCustomDialog(getResources().getString(R.string.trip_occupy_seat_tip_untreated_order), ticket.toString(), "", setHTMLStyle(getResources()
                .getString(R.string.check_order)), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching mOrderId before loading makes the page show this existing order in
                // place of the current one.
                mOrderId = orderId;
                loadDetailData(true);
            }
        }, setHTMLStyle(getResources().getString(R.string.cancel_order)), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog(null, TrainOrderDetailFragment.this.getString(R.string.trip_cancel_order),
                        TrainOrderDetailFragment.this.getString(R.string.dialog_later_on), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {

                                // The "later" button opens the first dialog again with the same
                                // detail, so the user goes back to the choice between viewing and
                                // cancelling.
                                tipOccupySeatExistOrder(detail);
                            }
                        }, TrainOrderDetailFragment.this.getString(R.string.dialog_cancel_order), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // The cancel request uses the captured id through the status
                                // controller's out-id call.
                                mStatusViewController.cancelOrderByOutId(orderId);
                            }
                        });

            }
        }, false);
    }

    /**
     * Tells the user about an unhandled reschedule order using a one-line summary: date, stations,
     * train number, then the given status text. Its cancel action asks for confirmation; "later"
     * shows this same dialog again with the same arguments, and confirming cancels the reschedule
     * through the status controller.
     */
    public void tipOccupySeatFailed29(final String statusDesc, final HistoryTrainOrderDetail.Train train, final long rescheduleId, final String orderId, final String outOrderId) {
        StringBuilder ticket = new StringBuilder();
        ticket.append(DateTool.formatMonthDayWeekdayParen(train.getDepartTime())).append("   ");
        ticket.append(train.getDepartStation()).append("-").append(train.getArriveStation()).append("   ");
        ticket.append(train.getTrainNo()).append("   ");
        ticket.append(statusDesc);

        showAlertDialog(getString(R.string.train_order_no_handle_reschedule_order), ticket.toString(), getResources().getString(R.string.cancel_order), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showAlertDialog(null, TrainOrderDetailFragment.this.getString(R.string.trip_cancel_order),
                        TrainOrderDetailFragment.this.getString(R.string.dialog_later_on),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tipOccupySeatFailed29(statusDesc, train, rescheduleId, orderId, outOrderId);
                            }
                        },
                        TrainOrderDetailFragment.this.getString(R.string.dialog_cancel_order),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                //29 改签失败后取消改签
                                mStatusViewController.cancelReschedule(rescheduleId, orderId, outOrderId);
                            }
                        });
            }
        }, "", null, false);

    }

    /**
     * Wraps the text in an orange HTML font tag, for example "X" becomes <html><font
     * color="#EE9900">X</font></html>.
     */
    private String setHTMLStyle(String source) {
        StringBuilder str = new StringBuilder();
        str.append("<html><font color=\"#EE9900\">");
        str.append(source);
        str.append("</font></html>");
        return str.toString();
    }


    /**
     * Does nothing when newOrderStatusVO is missing. Otherwise it expects a numeric
     * newOrderStatusVO.orderStatus.
     */
    private void alertEvaluateBoxDialog() {
        if (mDetail.newOrderStatusVO == null) {
            return;
        }
        int orderStatus = Integer.parseInt(mDetail.newOrderStatusVO.orderStatus);

        // 抢票订单成功后，每个订单只弹一次评价框
        if (mOrderType == 3 && orderStatus == 9) {
            // The order id is recorded before the delayed dialog is posted, so the dialog is never
            // offered twice for one order, even if the activity finishes before the delay ends.
            if (!OrderStatusPreferences.getInstance(getContext()).hasRecorded(mDetail.orderId)) {
                OrderStatusPreferences.getInstance(getContext()).markKey(mDetail.orderId);

                final List<QueryTMSResourcesNet.PraiseGuide> praiseGuides = new ArrayList<QueryTMSResourcesNet.PraiseGuide>(2);
                // Builds three guides in order. Index 0 has jumpType 1 and a highlighted
                // background, index 1 has jumpType 2, and index 2 keeps the default jumpType. Each
                // guide is named "callback0" to "callback2" by its index.
                for (int i = 0; i < 3; i++) {
                    QueryTMSResourcesNet.PraiseGuide praiseGuide = new QueryTMSResourcesNet.PraiseGuide();
                    if (i == 0) {
                        praiseGuide.guideInfo = "给个好评";
                        praiseGuide.jumpType = 1;
                        praiseGuide.textColor = getResources().getColor(R.color.train_color_3D3D3D);
                        praiseGuide.backgroundColor = getResources().getColor(R.color.usercenter_confirm_ffc900);
                    } else if (i == 1) {
                        praiseGuide.guideInfo = "意见吐槽";
                        praiseGuide.jumpType = 2;
                        praiseGuide.textColor = getResources().getColor(R.color.train_color_666666);
                    } else if (i == 2) {
                        praiseGuide.guideInfo = "残忍拒绝";
                        praiseGuide.textColor = getResources().getColor(R.color.train_color_666666);
                    }
                    praiseGuides.add(praiseGuide);
                    // Set after add, but the list holds the same object, so the callback name
                    // still reaches the dialog.
                    praiseGuide.callback = "callback" + i;
                }

                // delay 1s to show dialog

                new Handler().postDelayed(new RunnableWithLifecycle(this) {
                    @Override
                    public void runWithLifecycle() {
                        // Checked when the one-second delay ends, because the attach activity may
                        // be gone or finishing by then.
                        if (getAttachActivity() != null && !getAttachActivity().isFinishing()) {
                            EvaluateBoxDialog.alertEvaluateBoxDialog(getAttachActivity(), praiseGuides, "预约购票成功！" +
                                    "给途乐个好评吧！");
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into the shorter month-day-hour-minute display pattern. Any
     * parse failure, including a null input, gives an empty string.
     */
    private String convertTimeFormat(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        String backTime = "";
        try {
            return format.format(sf.parse(time));
        } catch (Exception e) {

        }

        return backTime;
    }

    /**
     * Fills the three-step ticket timeline from ticketAmountVO, or hides it when that object is
     * absent. When showRedPoint is "1", it places a "now" marker along two equal track segments in
     * proportion to the current time. The marker is hidden when the red point is off, when the
     * times cannot be parsed, or when the current time is outside the range.
     */
    private void dealTicketAmount(final HistoryTrainOrderDetail detail) {
        if (detail.ticketAmountVO != null) {
            mTvTicketAmountTitle.setText(detail.ticketAmountVO.getTitle());
            mTvTicketAmountSubtitle.setText(detail.ticketAmountVO.getSubTitle());
            mTvTicketAmountStartTime.setText(convertTimeFormat(detail.ticketAmountVO.getStartTime()));
            mTvTicketAmountStartTimeTitle.setText(detail.ticketAmountVO.getStartTimeTitle());
            mTvTicketAmountMiddleTime.setText(convertTimeFormat(detail.ticketAmountVO.getMiddleTime()));
            mTvTicketAmountMiddleTimeTitle.setText(detail.ticketAmountVO.getMiddleTimeTitle());
            mTvTicketAmountEndTime.setText(convertTimeFormat(detail.ticketAmountVO.getEndTime()));
            mTvTicketAmountEndTimeTitle.setText(detail.ticketAmountVO.getEndTimeTitle());
            mTicketAmountView.setVisibility(View.VISIBLE);
            if ("1".equals(detail.ticketAmountVO.getShowRedPoint())) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    long start = (sf.parse(detail.ticketAmountVO.getStartTime())).getTime();
                    long middle = sf.parse(detail.ticketAmountVO.getMiddleTime()).getTime();
                    long end = sf.parse(detail.ticketAmountVO.getEndTime()).getTime();
                    long gmCurrent = new Date().getTime();
                    // Requires start < middle < end, which also keeps both divisors below from
                    // being zero, and requires the current time to be within start..end.
                    if (gmCurrent >= start && gmCurrent <= end && middle > start && end > middle) {
                        Context ctx = RunningPageStack.getTopActivity();
                        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
                        // gap is the length of one segment: half of (screen width minus 20dp),
                        // minus a 12dp step node. If dip2px gives 60 and 36 on a 1080px screen,
                        // gap = (1080-60)/2 - 36 = 474.
                        int gap = (metrics.widthPixels - PixelUtils.dip2px(ctx, 20F)) / 2;
                        gap = gap - PixelUtils.dip2px(ctx, 12F);
                        int leftMargin = 0;
                        // In the second segment, the marker skips the first segment and the node.
                        // With the numbers above, halfway between middle and end gives 474+36+237
                        // = 747. Halfway between start and middle gives 237.
                        if (gmCurrent > middle) {
                            leftMargin = gap + PixelUtils.dip2px(ctx, 12F) + (int) (((gmCurrent - middle) * gap) / (end - middle));
                        } else {
                            leftMargin = (int) (((gmCurrent - start) * gap) / (middle - start));
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.train_order_detail_grab_stepnow_indicator).getLayoutParams();
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findViewById(R.id.train_order_detail_ticket_amount_now_step_icon).getLayoutParams();
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) findViewById(R.id.train_order_detail_ticket_amount_now_step).getLayoutParams();
                        findViewById(R.id.train_order_detail_ticket_amount_now_step_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.train_order_detail_grab_stepnow_indicator).setVisibility(View.VISIBLE);
                        params.leftMargin = leftMargin;
                        params1.leftMargin = leftMargin + PixelUtils.dip2px(ctx, 1.5F);
                        // Measuring with spec 0 (size 0, UNSPECIFIED) gives the label's natural
                        // width before layout, which the centring step below needs.
                        findViewById(R.id.train_order_detail_ticket_amount_now_step).measure(0, 0);
                        int width = findViewById(R.id.train_order_detail_ticket_amount_now_step).getMeasuredWidth();
                        // Centres the label over the 12dp marker and then clamps it to 0..(width -
                        // 20dp - labelWidth). For example, marker 237, label 200 and 36px for 12dp
                        // give 237 - 82 = 155.
                        int finalLeft = leftMargin - (width - PixelUtils.dip2px(ctx, 12F)) / 2;
                        if (finalLeft < 0) {
                            finalLeft = 0;
                        }
                        if (finalLeft > metrics.widthPixels - PixelUtils.dip2px(ctx, 20F) - width) {
                            finalLeft = metrics.widthPixels - PixelUtils.dip2px(ctx, 20F) - width;
                        }
                        params2.leftMargin = finalLeft;
                        findViewById(R.id.train_order_detail_grab_stepnow_indicator).setLayoutParams(params);
                        findViewById(R.id.train_order_detail_ticket_amount_now_step).setLayoutParams(params2);
                        findViewById(R.id.train_order_detail_ticket_amount_now_step_icon).setLayoutParams(params1);
                    } else {
                        findViewById(R.id.train_order_detail_ticket_amount_now_step_container).setVisibility(View.INVISIBLE);
                        findViewById(R.id.train_order_detail_grab_stepnow_indicator).setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    findViewById(R.id.train_order_detail_ticket_amount_now_step_container).setVisibility(View.INVISIBLE);
                    findViewById(R.id.train_order_detail_grab_stepnow_indicator).setVisibility(View.INVISIBLE);
                }
            } else {
                findViewById(R.id.train_order_detail_ticket_amount_now_step_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.train_order_detail_grab_stepnow_indicator).setVisibility(View.INVISIBLE);
            }
        } else {
            mTicketAmountView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the entry routes in priority order and navigates for the first one that matches.
     * Returns true only when it navigated. The grab branch also needs mOrderType 3, so with from
     * "grab" and another type the later checks are tried, and mOrderListPre is looked at only when
     * no earlier "from" value matched.
     */
    public boolean needForceJump() {
        boolean isJump = false;
        if (mOrderType == 3 && VALUE_FROM_GRAB.equals(mFromPage)) {
            // 来自抢票页面，返回抢票任务列表
            NavHelper.gotoPage(mAct, MetaInfo.Page.PAGE_TRAIN_12306_GRAB_TASK_LIST.openPageName, null);
            isJump = true;
        } else if (VALUE_FROM_CREATEORDER.equalsIgnoreCase(mFromPage)) {
            //来自下单页面，直接返回详情页
            jumpToDetailPage();
            isJump = true;
        } else if (VALUE_FROM_PAYSUCCESS.equalsIgnoreCase(mFromPage)) {
            //来自支付成功页面，直接返回首页
            go2Home();
            isJump = true;
        } else if (VALUE_FROM_TRAINHOME.equalsIgnoreCase(mFromPage)) {
            //来自火车票首页，直接返回首页
            Bundle data = new Bundle();
            // Pops this page first, then opens the train home page with an empty bundle.
            popToBack();
            NavHelper.gotoPage(mAct, "train_home", data);
            isJump = true;
        } else if ("train_home".equals(mOrderListPre)) {
            openOrderList();
            isJump = true;
        } else if (TextUtils.equals(VALUE_FROM_OCCUPY, mFromPage)) {
            popToBack();
            isJump = true;
        }

        return isJump;
    }


    private void openOrderList() {
        // The config switch defaults to true, which only pops this page. When it is false, this
        // page is popped and the order list opens with the train filter.
        boolean control = TripConfigCenter.getInstance().getBoolean("wctrl_alitrip_android_1", "enable_activity", true);
        if (control) {
            popToBack();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("selectType", "train");
            bundle.putInt("pagePopFlag", 1);
            // order list
            bundle.putString("orderListPre", "train_home");
            popToBack();
            NavHelper.openPage(mAct, "order_list", bundle);
        }
    }

    private void go2Home() {
        // Tells the train home page that the user came back from this order detail page.
        Bundle popData = new Bundle();
        popData.putString("back", "train_order_detail");
        popToBack();
        NavHelper.gotoPage(mAct, "train_home", popData);
    }

    public void loadOrderInfo() {
        // Public entry that loads with the progress dialog only until a load has succeeded;
        // onPageResume clears the flag to force a reload.
        if (!mHasLoadedDetailData) {
            loadDetailData(true);
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Coming back from the reschedule flow always forces a fresh load on each resume, because
        // the order may have changed.
        if ("reschedule".equalsIgnoreCase(mFromPage)) {
            mHasLoadedDetailData = false;
            loadOrderInfo();
        }
    }


    private void refreshCurrentPageData() {
        // Reloads in place; onStart still shows the progress dialog.
        loadDetailData(false);
    }


    private void drawView(HistoryTrainOrderDetail detail) {
        if (detail != null) {
            // The detail fields are copied before the controllers bind, so the controllers and the
            // back and pay handlers read the new order.
            mDetail = detail;
            this.mOrderType = mDetail.orderType;
            mAlipayId = mDetail.getAlipayId();
            mOrderId = mDetail.getOrderId();

            mOrderStatusType = OrderUtil.parseOrderStatus(mDetail.getPayStatus());

            // 1. 状态
            mStatusViewController.bindDetail(detail);

            // 2. Transit Descri
            mTransitController.bindTransit(detail);

            mBottomViewController.bindDetail(detail);

            mNpsController.bindNps(detail, npsView);

            int mOrderType = detail.orderType;
            // True when the status controller reports status 1 and a payment type other than "2";
            // getPaymentType must not return null here.
            boolean is12306Reservation = mStatusViewController.getOrderStatus() == 1 && !mStatusViewController.getPaymentType().equals("2");
            // 3. cards
            if (mStatusViewController.getOrderStatus() == 3
                    || mStatusViewController.getOrderStatus() == 4
                    || mStatusViewController.getOrderStatus() == 7
                    || mStatusViewController.getOrderStatus() == 15
            ) {
                // Statuses 3, 4, 7 and 15 always hide the cards. For order type 3, status 5 or the
                // reservation case also hides them. For example, type 3 with status 1 and payment
                // "1" hides them, while payment "2" shows them.
                mCardView.setVisibility(View.GONE);
            } else if (mOrderType == 3 && (mStatusViewController.getOrderStatus()
                    == 5 || is12306Reservation)) {
                mCardView.setVisibility(View.GONE);
            } else {
                mCardView.setVisibility(View.VISIBLE);
            }

            // 4. content
            mContentViewController.bindOrderDetail(detail);


            trainOccupyTipsAndProgressView.setData(TrainOrderDetailFragment.this, detail);

            // Both refund buttons open the same refund-progress page; only one of them is made
            // visible below.
            mRefundBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onRefundClicked(v);
                }
            });

            mGrabRefundBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onRefundClicked(v);
                }
            });

            if (mDetail.showRCProcesssButton) {
                // A missing status object leaves -100. For order type 3 that counts as "not status
                // 9", so the grab refund button is the one shown.
                int orderStatus = -100;
                if (mDetail.newOrderStatusVO != null) {
                    orderStatus = Integer.parseInt(mDetail.newOrderStatusVO.orderStatus);
                }

                boolean isGrabUnSuccessOrder = isGrabUnSuccessOrder(mOrderType, orderStatus);
                if (isGrabUnSuccessOrder) {
                    mRefundBtn.setVisibility(View.GONE);
                    mGrabRefundBtn.setVisibility(View.VISIBLE);
                } else {
                    mRefundBtn.setVisibility(View.VISIBLE);
                    mGrabRefundBtn.setVisibility(View.GONE);
                }
            } else {
                mRefundBtn.setVisibility(View.GONE);
                mGrabRefundBtn.setVisibility(View.GONE);
            }
            // The timeline is filled after the cards and content have been bound, and it reads
            // only the detail passed in.
            dealTicketAmount(detail);

            if (!TextUtils.isEmpty(detail.changeAndRefundNoticeUrl)) {
                mRefundinfo.setVisibility(View.VISIBLE);
                // The notice URL is read from the captured detail when the user clicks, not when
                // it is bound.
                mRefundinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openH5Page(detail.changeAndRefundNoticeUrl);
                    }
                });
            } else {
                mRefundinfo.setVisibility(View.GONE);
            }
        }

        if (mDetail != null && mDetail.orderDetailText != null && !TextUtils.isEmpty(mDetail.orderDetailText.grabWarmlyTipText)) {
            mGrabDaikouView.setVisibility(View.VISIBLE);
            // In the tip text, {{ and }} become orange font tags and newlines become <br>. For
            // example a{{b}}\nc becomes a<font color='#ff5000'>b</font><br>c.
            mGrabDaikouTip.setText(Html.fromHtml(mDetail.orderDetailText.grabWarmlyTipText.replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>")));
        } else {
            mGrabDaikouView.setVisibility(View.GONE);
        }

        // Runs last, after all views are bound, and reads mDetail and mOrderType as just set.
        alertEvaluateBoxDialog();
    }

    private void onRefundClicked(View touchable) {
        // Reports the click before opening the refund track page, which receives the order id, the
        // Tomas-order flag and, when present, the question URL.
        TripUserTrack.getInstance().uploadClickProps(
                touchable, "Refund", null,
                "181.8548046.3844839.001");
        Bundle data = new Bundle();
        data.putString("orderId",
                mDetail.getOrderId());
        data.putBoolean("isTomasOrder", isTomasOrder());

        if (mDetail.orderQuestionInfo != null) {
            data.putString("questionUrl", mDetail.orderQuestionInfo.url);
        }
        openPage(true,
                MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL_REFUNG_TRACK.openPageName,
                data, Anim.city_guide);
    }

    // 抢票未成功的订单
    private boolean isGrabUnSuccessOrder(
            int mOrderType, int orderStatus) {
        // True only when the order type is 3 and the status is not 9. The parameter shadows the
        // field of the same name.
        boolean isGrabUnSuccessOrder = false;
        if (mOrderType == 3
                && orderStatus != 9) {
            isGrabUnSuccessOrder = true;
        }

        return isGrabUnSuccessOrder;
    }

    /********************************************* override TrainBaseFragment method **************************************/

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Reloads with the progress dialog after login, which also covers the login started by
        // error code 9 in loadDetailData.
        loadDetailData(true);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The three checks are independent. A cancelled login goes to the user center, the refund
        // request code toasts and reloads, and request code 0 closes this page.
        if (REQUEST_LOGIN_CODE == requestCode
                && Activity.RESULT_CANCELED == resultCode) {
            gotoPage("usercenter_home", null, Anim.none);
        }

        if (requestCode == REQUEST_REFUND) {
            if (Activity.RESULT_OK == resultCode) {
                try {
                    // If the data intent is null, the call throws, and the catch only logs, so no
                    // toast is shown but the reload below still runs.
                    final boolean isRefoundTicket = data.getBooleanExtra("isRefundTicket", false);
                    if (isRefoundTicket) {
                        toast(getString(R.string.train_order_refund_ticket_commit), Toast.LENGTH_LONG);
                    } else {
                        toast(getString(R.string.train_order_refund_cash_commit), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    TLog.w(TAG, "isRefundTicket error.");
                }
            }
            // Reloads whatever the result code was, so the page reflects any refund change.
            loadDetailData(false);
        }

        if (requestCode == 0) {
            popToBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The mask has priority; hiding it consumes the key without any other check.
            if (mMaskView != null && mMaskView.getVisibility() == View.VISIBLE) {
                mMaskView.showMaskInfo(false);
                return true;
            }
            // The hold-pay, Tomas and change-apply prompts are checked in this order, and the
            // first one that shows a dialog consumes the key.
            if (mStatusViewController.isHoldPayEnabled()) {
                if (occupySeatNoPayBackPressed()) {
                    return true;
                }
            }
            if (isTomasPressBack()) {
                if (occupySeatNoPayBackPressed()) {
                    return true;
                }
            }
            if (OrderUtil.hasActiveChangeApply(mDetail)) {
                // isChangeInProgress chooses between the pay wording and the confirm wording of
                // the reschedule prompt.
                if (reschedulePayOrConfirm(OrderUtil.isChangeInProgress(mDetail))) {
                    return true;
                }
            }
            // With no forced route this returns false, which leaves the back key unhandled here.
            return needForceJump();
        }
        return false;
    }

    private void jumpToDetailPage() {

        // Pops back to the train-number detail page in the page stack instead of only closing this
        // page.
        NavHelper.popToBack(mAct, MetaInfo.Page.PAGE_TRAIN_NO_DETAIL.openPageName, null);
    }

    private void jumpToOrderList() {
        // home page
        gotoPage("usercenter_home", null, Anim.none);

        Bundle data = new Bundle();
        data.putString("bizType", "train");
        openPage("order_list", data, Anim.city_guide);
    }

    @Override
    public void popToBack() {
        // Pops only this page; callers that need a specific target pass it to NavHelper
        // themselves.
        NavHelper.popToBack(mAct, null, null);
    }

    /**
     * tomas 订单支付
     *
     * @param payCallbackInfo
     */
    public void tomasPay(String payCallbackInfo) {
        // Takes the pay code from the callback info and sends the login sid as a "tbsid" token in
        // a JSON exts string; if building the JSON fails, exts stays empty. Both listener methods
        // hand off to handleTomasPayCallback, which decides success from the status code alone.
        String paycode = OrderPayUtil.getQueryString(payCallbackInfo);

        String exts = "";
        try {
            JSONObject extsObject = new JSONObject();

            String sid = LoginManager.getInstance().getSid();
            extsObject.put("user_token", sid);
            extsObject.put("user_token_type", "tbsid");

            exts = extsObject.toString();
        } catch (Exception e) {
        }

        MiniPay.getInstance().pay(mAct, paycode, exts,
                new MiniPay.OnPayListener() {
                    @Override
                    public void onPayFailed(String resultStatus, String memo, String extParams) {
                        handleTomasPayCallback(resultStatus, extParams);
                    }

                    @Override
                    public void onPaySuccess(String resultStatus, String memo, String extParams) {
                        handleTomasPayCallback(resultStatus, extParams);
                    }
                }, null);
    }

    private void handleTomasPayCallback(String resultStatus, String extParams) {
        final String SUCCESS_RESULT_STATUS = "9000";
        // Only status "9000" counts as success, and only with a loaded detail and train. A "9000"
        // result without a train takes the failure branch and shows a toast.
        boolean success = SUCCESS_RESULT_STATUS.equals(resultStatus);

        if (success && mDetail != null && mDetail.getTrain() != null) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            mOrderStatusType = 1;

            Utils.sendOrderBoughtBroadcast(mOrderId);
            // A non-empty change-ticket map sends payment on to the status controller with the
            // first value from extParams; otherwise the pay success page opens.
            if (mDetail.getChangeTicketApplyVOMap() != null && mDetail.getChangeTicketApplyVOMap().size() > 0) {
                mStatusViewController.payTomasChangeTicket(OrderPayUtil.getFirstParamValue(extParams));
            } else {
                openPaySuccessPage(mDetail.getOrderId());
            }
            TripUserTrack.getInstance().trackPayResult(
                    "train", true);
        } else {
            userTrack(CT.Button, "UnPaid");
            toast("支付失败! ", Toast.LENGTH_SHORT);

            TripUserTrack.getInstance().trackPayResult(
                    "train", false);
        }
    }

    public void dealAlipayCallbackFinish(TripAlipayResult result) {
        // Does nothing without a loaded detail and train. On success, order type 3 opens the grab
        // pay success page; other types track the payment, mark the status as 1, broadcast the
        // purchase and open the pay success page. A failed result shows a toast.
        if (mDetail != null) {
            HistoryTrainOrderDetail.Train train = mDetail.getTrain();
            if (train != null) {
                final String orderId = mDetail.getOrderId();
                if (result != null && result.success) {

                    if (mOrderType == 3) {
                        Bundle bundle = new Bundle();
                        String depCity = train.getDepartStation();
                        String arrCity = train.getArriveStation();
                        bundle.putString("depart_city", depCity);
                        bundle.putString("arrive_city", arrCity);
                        // For order type 3, orderDetailText must be present, since its ending time
                        // and extra trains are read directly.
                        bundle.putString("grab_end_time", mDetail.orderDetailText.grabEndingTime);
                        bundle.putString("show_date", getGrabShowDate());
                        if (VALUE_FROM_GRAB.equalsIgnoreCase(mFromPage)) {
                            bundle.putString("from", mFromPage);
                        } else {
                            // Any entry route other than grab is reported to the success page as
                            // "order_list".
                            bundle.putString("from", "order_list");
                        }
                        bundle.putString("order_id", orderId);
                        bundle.putString("price", Utils.centsToYuan(mDetail.getPriceDetail().totalPrice));
                        String trainNo = mDetail.getTrain().getTrainNo();
                        String btrains = mDetail.orderDetailText.btrains;
                        String trainInfo = "";
                        // The station info is the train number alone or the train number followed
                        // by the extra trains, for example "G1" and "G2,G3" give "G1,G2,G3".
                        if (!TextUtils.isEmpty(btrains)) {
                            trainInfo = trainNo + "," + btrains;
                        } else {
                            trainInfo = trainNo;
                        }
                        bundle.putString("station_info", trainInfo);
                        NavHelper.openPage(mAct, "train_grab_pay_success", bundle);
                    } else {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
                        mOrderStatusType = 1;

                        Utils.sendOrderBoughtBroadcast(mOrderId);

                        openPaySuccessPage(orderId);
                        TripUserTrack.getInstance().trackPayResult(
                                "train", true);
                    }
                } else {
                    userTrack(CT.Button, "UnPaid");
                    toast("支付失败! ", Toast.LENGTH_SHORT);
                    TripUserTrack.getInstance().trackPayResult(
                            "train", false);
                }
            }
        }
    }

    /**
     * Joins the first date text with the option text after removing its spaces. For example "A"
     * and "B C" give "A,BC". The comma is added whenever option text exists, so an empty first
     * date gives ",BC".
     */
    private String getGrabShowDate() {
        String showTime = "";
        if (mDetail != null && mDetail.orderDetailText != null) {
            StringBuilder showTimeBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(mDetail.orderDetailText.grabFirstDateText)) {
                showTimeBuilder.append(mDetail.orderDetailText.grabFirstDateText);
            }
            if (!TextUtils.isEmpty(mDetail.orderDetailText.grabOptionDateText)) {
                showTimeBuilder.append(",");
                String[] spilts = mDetail.orderDetailText.grabOptionDateText.split(" ");
                for (String spilt : spilts) {
                    if (!TextUtils.isEmpty(spilt)) {
                        showTimeBuilder.append(spilt);
                    }
                }
            }
            showTime = showTimeBuilder.toString();
        }

        return showTime;
    }

    private void openPaySuccessPage(String orderId) {
        Bundle bundle = new Bundle();
        // Only the pre-release and release environments put a url extra; any other environment
        // opens the web view page without one.
        if (EnvironmentManager.EnvConstant.PRECAST.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())) {
            bundle.putString("url", "https://pre.h5.example/trip/rx-pay-success/index/index.html"
                    + "?_wx_tpl=https%3A%2F%2Fpre.h5.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js"
                    + "&bizType=" + PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN
                    + "&orderId=" + orderId);
        } else if (EnvironmentManager.EnvConstant.RELEASE.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())) {
            bundle.putString("url", "https://h5.example/trip/rx-pay-success/index/index.html"
                    + "?_wx_tpl=https%3A%2F%2Fh5.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js"
                    + "&bizType=" + PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN
                    + "&orderId=" + orderId);
        }

        // Falls back to the top running activity when the fragment is detached; with neither
        // available, nothing opens.
        Context context = getContext();
        if (context == null) {
            context = RunningPageStack.getTopActivity();
            if (context == null) {
                return;
            }
        }
        Nav.from(context).withExtras(bundle).toUri("page://act_webview");
    }

    public void loadDetailData(boolean bShowLoadingView) {
        // Cancelling the previous message before building a new one means only the latest
        // request's callbacks draw the page.
        if (mLoadDataMsg != null) {
            FusionBus.getInstance(mContext).cancelMessage(mLoadDataMsg);
        }
        mLoadDataMsg = makeRequestMsg();

        mLoadDataMsg.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if (destroyFlag) return;
                mUIHelper.showProgressDialog("");
            }

            @Override
            public void onFinish(FusionMessage msg) {
                if (destroyFlag) return;
                // The activity is notified before drawing, and the loaded flag is set even when
                // the response holds no detail.
                notifySuccessCallback();
                handleResponseDetail(msg);
                isRefreshData = false;
                mHasLoadedDetailData = true;
                mUIHelper.dismissProgressDialog();
                trackPageLoad();
            }

            private void handleResponseDetail(FusionMessage msg) {
                if (msg.getResponseData() instanceof HistoryTrainOrderDetail) {
                    HistoryTrainOrderDetail detail = (HistoryTrainOrderDetail) msg.getResponseData();
                    // Stamps the detail with SDKUtils.getCorrectionTime() on arrival, so later
                    // time checks in the views use that value.
                    detail.serverTime = SDKUtils.getCorrectionTime();

                    marketingDetailView(detail);
                }
            }

            private void notifySuccessCallback() {
                mOrderDetailFragmentCallback.onSuccessCallback();
            }

            @Override
            public void onFailed(FusionMessage msg) {
                if (destroyFlag) return;
                mUIHelper.dismissProgressDialog();
                trackPageLoad();
                if (msg != null
                        && 9 == msg.getErrorCode()) {
                    mLoginService.login(true);
                } else {
                    String errorMsg = "";
                    // biz error
                    if ("FAIL_BIZ_TRAIN_NO_AUTHORITY_ERROR".equalsIgnoreCase(msg.getErrorMsg())) {
                        toast("账号不一致，无法查看订单，请重新登录", Toast.LENGTH_LONG);
                        gotoPage("usercenter_home", null, Anim.none);
                    } else {
                        if (msg != null) {
                            // Only a service timeout passes the server's description on; every
                            // other error reaches the activity as an empty message.
                            if ("FAIL_SYS_SERVICE_TIMEOUT".equals(msg.getErrorMsg())) {
                                errorMsg = msg.getErrorDesp();
                            }
                        }
                        mOrderDetailFragmentCallback.onErrorCallback(errorMsg);
                        // Clearing the flag after a failed refresh lets loadOrderInfo try again
                        // later.
                        if (mHasLoadedDetailData) { // 刷新的时候,显示失败.
                            mHasLoadedDetailData = false;
                        }
                    }

                }
            }

            @Override
            public void onCancel() {
                if (destroyFlag) return;
                // A cancelled request reports success, not an error, to the activity, and closes
                // the progress dialog.
                mOrderDetailFragmentCallback.onSuccessCallback();
                mUIHelper.dismissProgressDialog();
            }

        });

        FusionBus.getInstance(mContext).sendMessage(mLoadDataMsg);
    }

    public void marketingDetailView(HistoryTrainOrderDetail detail) {
        // drawView always runs first, so the fields and the evaluation dialog update even when
        // this page is then replaced by the web page.
        drawView(detail);
        // 有跳转链接时关闭本页并打开web页
        if (detail != null && !TextUtils.isEmpty(detail.getTicketStandByJumpURL())) {
            Bundle data = new Bundle();
            data.putString("url", detail.getTicketStandByJumpURL());

            Context context = getContext();
            if (context == null) {
                context = RunningPageStack.getTopActivity();
                if (context == null) {
                    return;
                }
            }
            Bundle schema = data;
            // This page is popped before navigation so the web page takes its place. If no context
            // is found, the early return leaves this page open.
            popToBack();
            Nav.from(context).withExtras(schema).toUri("page://act_webview");
        } else {
            // Cards and the reminder are filled only when the page stays, and they share the mask
            // and selector found on the activity.
            mCardView.setData(detail, mMaskView, this, TrainOrderDetailFragment.this, selectorView);
            kindlyRemindView.setData(detail);
        }
    }

    private FusionMessage makeRequestMsg() {
        TripTrainOrderInfoNet.GetOrderDetailRequest request = new TripTrainOrderInfoNet.GetOrderDetailRequest();
        // Reads mOrderId when the message is built, so an id changed later needs a new
        // loadDetailData call.
        request.setOrderId(mOrderId);

        return new MTopNetTaskMessage<TripTrainOrderInfoNet.GetOrderDetailRequest>(
                request, TripTrainOrderInfoNet.TrainOrderResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object object) {
                // Unwraps the response's data. Anything else gives null, which
                // handleResponseDetail then skips because it is not a detail.
                if (object instanceof TripTrainOrderInfoNet.TrainOrderResponse) {
                    return ((TripTrainOrderInfoNet.TrainOrderResponse) object).getData();
                }

                return null;
            }
        };
    }

    public void showSimpleAlert(String msg) {
        // A single OK button with no listener, so it only closes the dialog.
        showAlertDialog(null, msg, getString(R.string.train_dialog_ok),
                null, null, null);

    }

    @Override
    public void onDestroy() {
        // Releases the status, content and bottom controllers before the base class tears down.
        mStatusViewController.onDestroy();
        mContentViewController.onDestroy();
        mBottomViewController.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.trackPageName;
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.8548046.0.0";
    }

    /* ********************* override BaseFragment method ************************** */

    @Override
    public void onFragmentDataReset(Bundle bundle) {
        super.onFragmentDataReset(bundle);

        // A serialized pre_order_detail supplies mDetail, the id and the type and leaves the
        // "from" fields unchanged. Otherwise the id, "from" and orderListPre are replaced from the
        // bundle, and become null when missing. Neither case starts a load here.
        if (null != bundle) {
            //是否携带订单详情来
            if (null != bundle.getSerializable("pre_order_detail")) {
                mDetail = (HistoryTrainOrderDetail) bundle.getSerializable("pre_order_detail");
                mOrderId = mDetail.orderId;
                mOrderType = mDetail.orderType;
            } else {
                //是否携带过订单id来
                mOrderId = bundle.getString("orderId");
                mFromPage = bundle.getString(KeyFromPageSrc);
                mOrderListPre = bundle.getString("orderListPre");
            }
        }
    }

    /* ******************************** OrderHideController *****************************/

    @Override
    public void hideOrder() {
        // Both refund buttons end up GONE, and the content and bottom controllers are told to hide
        // their parts.
        mRefundBtn.setVisibility(View.VISIBLE);
        mContentViewController.onHide();
        mBottomViewController.onHide();
        mRefundBtn.setVisibility(View.GONE);
        mGrabRefundBtn.setVisibility(View.GONE);
    }

    @Override
    public void showOrder() {

        // Uses the same refund-button choice as drawView, so showing the order again restores the
        // button drawView picked, before the content and bottom controllers are told to show.
        if (mDetail.showRCProcesssButton) {
            int orderStatus = -100;
            if (mDetail.newOrderStatusVO != null) {
                orderStatus = Integer.parseInt(mDetail.newOrderStatusVO.orderStatus);
            }

            boolean isGrabUnSuccessOrder = isGrabUnSuccessOrder(mOrderType, orderStatus);
            if (isGrabUnSuccessOrder) {
                mRefundBtn.setVisibility(View.GONE);
                mGrabRefundBtn.setVisibility(View.VISIBLE);
            } else {
                mRefundBtn.setVisibility(View.VISIBLE);
                mGrabRefundBtn.setVisibility(View.GONE);
            }
        } else {
            mRefundBtn.setVisibility(View.GONE);
            mGrabRefundBtn.setVisibility(View.GONE);
        }
        mContentViewController.onShow();
        mBottomViewController.onShow();
    }

    @Override
    public void onPaySuccess(String resultStatus, String memo, String extParams) {
        // Success is decided only by resultStatus "9000", so this method and onPayFailed behave
        // the same for the same status.
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = resultStatus;
        result.memo = memo;
        result.success = "9000".equals(result.resultStatus);
        this.dealAlipayCallbackFinish(result);
    }

    @Override
    public void onPayFailed(String resultStatus, String memo, String extParams) {
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = resultStatus;
        result.memo = memo;
        // A failure callback that still carries "9000" is handled as a success.
        result.success = "9000".equals(result.resultStatus);
        this.dealAlipayCallbackFinish(result);
    }

    public void showSeatDescription(String seatDescription) {
        showAlertDialog(null, seatDescription, getString(R.string.train_common_i_know), null, null, null);
    }

    public int getPopBack2CreateOrder() {
        return mPopback2CreateOrder;
    }

    //点击标题栏左按钮的处理
    @Override
    public void onStatusBarLeftBtnClick() {
        // Checks the Tomas status before the change-apply and hold-pay prompts, an order different
        // from onKeyDown, and the mask is not checked here. With no prompt and no forced route, it
        // returns to the previous page with a result.
        if (isTomasPressBack()) {
            occupySeatNoPayBackPressed();
        } else if (OrderUtil.hasActiveChangeApply(mDetail)) {
            reschedulePayOrConfirm(OrderUtil.isChangeInProgress(mDetail));
        } else if (mStatusViewController.isHoldPayEnabled()) {
            occupySeatNoPayBackPressed();
        } else {
            if (!needForceJump()) {
                popToPreviousPage();
            }
        }
    }
}
