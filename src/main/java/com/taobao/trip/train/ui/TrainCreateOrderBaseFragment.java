/*
 * Holds the shared logic of a train-ticket order form: it copies booking parameters from the
 * fragment arguments into fields, requests booking info, binds the form's views, and keeps
 * passenger, seat-tip, promotion, insurance, 12306-binding and price-detail state in step as the
 * user edits. onCreate copies the arguments first and then sends the book-info request, whose
 * callback a subclass supplies; onViewCreated binds views through init, and subclasses drive later
 * setup such as initPriceDetailUI and doAfterViewCreated. Submitting runs gotoPay, then
 * checkOrder, which needs checkPassenger and the subclass's selfCheck to pass before
 * checkStudentAndChild, and ends in the subclass's checkCert. Identity-check results come back
 * through onCheckResult, which picks a dialog by result code. Most state sits in protected fields
 * that subclasses read and overwrite directly.
 */
package com.taobao.trip.train.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.zenvelix.commonui.navbar.components.title.ZenvelixTitleComponent;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.PermissionsHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.commonbusiness.calculate.BaseBenefitInfo;
import com.taobao.trip.commonbusiness.calculate.BenefitCalculateTool;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.PassengerBean;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.OrderSelectPassengerManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.PromotionItem;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainBookInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.netrequest.MostPassengerAddNet;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.ui.adapter.TrainOrderCheckAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.SerializableMapUtil;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainContactProxyControl;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderInsuranceControl;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderPriceDetailControl;
import com.taobao.trip.train.viewcontrol.TrainPassengersControl;
import com.taobao.trip.train.viewcontrol.TrainPostTicketController;
import com.taobao.trip.train.widget.CustProgressDlgController;
import com.taobao.trip.train.widget.ObservableScrollView;
import com.taobao.trip.train.widget.TrainTripMaskInfoControl;
import com.taobao.trip.train.widget.YellowItemView;
import com.taobao.trip.train.widget.seatview.ISeatContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces of its own controls, so controls built with "this"
 * (passengers, contact, insurance, scroll view) call back into methods of this class.
 */
public abstract class TrainCreateOrderBaseFragment extends TrainBaseFragment
        implements View.OnClickListener, MiniPay.OnPayListener, TrainContactProxyControl.OnContactInfoUpdateListener,
        TrainCreateOrderInsuranceControl.onCheckChangeListener,
        TrainPassengersControl.OnPassengergCntChangedListener,
        TrainPassengersControl.OnSetPassengersListener,
        ObservableScrollView.ScrollViewListener {
    /**
     * 12306名称
     */
    public static final String ACCOUNT12306_NAME_ARG = "account12306Name";
    /**
     * 12306密码
     */
    public static final String ACCOUNT12306_PASSWORD_ARG = "account12306Password";
    /**
     * Holds the same string as ACCOUNT12306_NAME_ARG. Several later pairs also share their strings
     * (arrive and depart time, stations, cost time, seat type, ticket price, train number, train
     * type, merge order, 12306 flag, city and post keys), so either name reads or writes the same
     * Bundle entry.
     */
    public static final String ACCOUNT_12306_NAME = "account12306Name";
    public static final String ACCOUNT_12306_PWD = "account12306Password";
    public static final String ACTIVITY_ID_ARG = "activity_id";
    public static final String ACTIVITY_RULE_DESC_URL_ARG = "discount_tips_url";
    public static final String AC_NE_ARG = "acNe";
    public static final String AC_RLE_ARG = "acRle";
    /**
     * 会员协议
     */
    public static final String AGREEMENT_INFO_ARG = "hotel_member_service";
    public static final String ARRIVE_TIME = "arriveTime";
    /**
     * 到达时间
     */
    public static final String ARRIVE_TIME_ARG = "arriveTime";
    public static final String ARR_CITY = "arrive_city";
    public static final String ARR_STATION = "arrStation";
    /**
     * 到达车站名称
     */
    public static final String ARR_STATION_ARG = "arrStation";
    /**
     * Key of the serialized book-info request read in injectFragmentArguments_; when the arguments
     * lack it, mBookInfoRequest stays null and getBookInfo sends nothing.
     */
    public static final String BOOKINFO_REQUEST = "bookinfo_request";
    public static final String COST_TIME = "costTime";
    public static final String COST_TIME_ARG = "costTime";
    public static final String CREDIT_REFUND_ARG = "creditRefundShow";
    public static final String CREDIT_REFUND_DESC_URL_ARG = "creditRefundDescribeUrl";
    public static final String CREDIT_REFUND_FEE_ARG = "creditRefundMaxSingleSeatPrice";
    public static final String DEPART_TIME = "departTime";
    /**
     * 出发时间
     */
    public static final String DEPART_TIME_ARG = "departTime";
    public static final String DEP_CITY = "depart_city";
    public static final String DEP_DATE = "depart_date";
    public static final String DEP_STATION = "depStation";
    /**
     * 出发车站名称
     */
    public static final String DEP_STATION_ARG = "depStation";
    public static final String FROM_PAGE_NAME_ARG = "from_page_name";
    public static final String INSURANCE_DESC_URL_ARG = "insuranceDescUrl";
    public static final String INSURANCE_SWITCH_ARG = "insuranceSwitch";
    public static final String IS_ENABLE_POST = "is_enable_post";
    public static final String IS_FROM12306_ARG = "from_12306";
    public static final String IS_FROM_12306 = "from_12306";
    public static final String IS_SHOW_POST = "is_show_post";
    public static final String IS_STUDENT_TICKET_TIME = "isStudentTicketTime";
    public static final String KEY_INSURANCE_TIP = "key_insurance_tip";
    public static final String KEY_INSURANCE_WINDOW_SWITCH = "key_insurance_window_switch";
    public static final String MANJIAN_ARG = "default_man_jian";
    public static final String MANJIAN_RULE_ARG = "default_man_jian_rule";
    public static final String MANJIAN_RULE_URL_ARG = "man_jian_rule_url";
    public static final String MERGE_ORDER = "merge_order";
    public static final String MERGE_ORDER_ARG = "merge_order";
    public static final String M_APP_SWITCH_ARG = "app_switch";
    public static final String M_ARRIVE_CITY_ARG = "arrive_city";
    public static final String M_BIND12306_ACTIVITY_ARG = "bind_12306_activity";
    public static final String M_BIND12306_URL_ARG = "bind_12306_activity_url";
    public static final String M_DEPART_CITY_ARG = "depart_city";
    public static final String M_DEPART_DATE_ARG = "depart_date";
    public static final String M_INSURANCE_DESC_URL_V0_ARG = "insurance_url_v0";
    public static final String M_INSURANCE_MARK_URL_ARG = "insurance_mark_url";
    public static final String M_INSURE_MARK_ARG = "insure_mark";
    public static final String M_INSURE_PKGS_ARG = "insurance_pkg";
    public static final String M_INSURE_SHOW_SWITCH_ARG = "insurance_show_switch";
    /**
     * 发票url
     */
    public static final String M_INVOICE_URL_ARG = "invoiceURL";
    public static final String M_ORDER_CLICKED_TYPE_ARG = "order_click_type";
    public static final String M_POST_ENABLE_ARG = "is_enable_post";
    public static final String M_POST_SHOW_ARG = "is_show_post";
    /**
     * Shares its string with TRAIN_TIME_TABLE; injectFragmentArguments_ reads a
     * TrainStationListBean from it.
     */
    public static final String M_STATION_INFOS_ARG = "train_time_table";
    /**
     * 黄条信息
     */
    public static final String M_YELLOW_CONTENT_ARG = "yellow_content";
    /**
     * 在线选座的selectedSeat
     */
    public static final String ONLINE_BOOKSEAT = "online_BookSeat";
    /**
     * 在线选座的allSeat
     */
    public static final String ONLINE_SEAT = "online_Seat";
    public static final String OPEN_INSURANCE = "open_insurance";
    public static final String POST_DESC_ARG = "post_desc";
    public static final String PRICE_INFO = "priceInfo";
    /**
     * PRICE_INFO_ARG and PRICE_INFO_SELECT are the same key, while PRICE_INFO is a different
     * string that this class never reads.
     */
    public static final String PRICE_INFO_ARG = "selectpriceInfo";
    public static final String PRICE_INFO_SELECT = "selectpriceInfo";
    public static final String PROMOTION_ITEMS = "promotion_items";
    public static final String RANDOM_REDUCE_COUPON_ACTIVITY_ID_ARG = "default_randomReduceCouponActivityId";
    public static final String RANDOM_REDUCE_COUPON_ACTIVITY_NAME_ARG = "default_randomReduceCouponActivityName";
    public static final String RANDOM_REDUCE_COUPON_PRICE_ARG = "default_randomReduceCouponPrice";
    public static final String REMARK_ARG = "remark";
    /**
     * Request codes compared in onFragmentResult; 14 comes back from the 12306 login page opened
     * by the unbound strip, and 15 is passed when opening the management page but has no case
     * there, so its results are only passed to the superclass.
     */
    protected static final int REQUEST_LOGIN_12306_CODE = 14;
    protected static final int REQUEST_MANAGER_12306_CODE = 15;
    public static final String SEAT_INFO_SELECT = "seatInfo";
    public static final String SEAT_SELECT = "seat_select";
    public static final String SEAT_TYPE = "seatType";
    /**
     * 座位类型
     */
    public static final String SEAT_TYPE_ARG = "seatType";
    public static final String SUPPORT_STUDENT_TICKET = "supportStudentTicket";
    public static final String SWITCH_BOOK_APP = "switch_book_app";
    public static final String TICKET_PRICE = "ticketPrice";
    /**
     * 票价 以分为单位
     */
    public static final String TICKET_PRICE_ARG = "ticketPrice";
    public static final String TICKET_TIME_ARG = "ticketTime";
    public static final String TICKET_TYPE = "ticket_type";
    public static final String TOUR_GROUP_INFO_ARG = "passenger_company";
    public static final String TRACK_INFO = "trackInfo";
    /**
     * Request code for a 12306 login opened from the identity-check dialogs; an OK result for it
     * reruns checkCert.
     */
    private static final int TRAIN_12306_LOGIN_BY_HAND = 36;
    public static final String TRAIN_NO = "trainNo";
    /**
     * 车次号
     */
    public static final String TRAIN_NO_ARG = "trainNo";
    public static final String TRAIN_TIME_TABLE = "train_time_table";
    public static final String TRAIN_TYPE = "trainType";
    /**
     * 列车类型
     */
    public static final String TRAIN_TYPE_ARG = "trainType";
    public static final String USER12306_STATUS_ARG = "user_12306_status";
    private static final String TAG = TrainCreateOrderFragment.class.getSimpleName();

    /**
     * state starts at UP; navbarScrollUp moves it to DOWN and navbarScrollDown back to UP, so
     * onScrollChanged swaps the title component once per crossing instead of on every scroll
     * event.
     */
    private enum NavBarState {SCROLLING, UP, DOWN}

    protected String acNe;
    protected String acRle;
    protected String account12306Name;
    protected String account12306Password;
    protected String activityId;
    protected View activityLayout;
    protected String activityRuleDescUrl;
    protected TrainBookInfo.AgreementInfo agreementInfo;
    private AlertDialog alertDialogs;
    protected String arrStation;
    protected String arriveTime;
    protected String binded12306FailedToastText;
    protected String binded12306SuccessToastText;
    protected TextView childTipsText;
    protected ImageView contactIcon;
    protected EditText contactPhone;
    protected int costTime;
    // 改签车票相关配置
    protected boolean creditRefund;
    protected String creditRefundDescUrl;
    protected int creditRefundFee;
    protected String depStation;
    protected String departTime;
    protected TextView discountContent;
    protected ImageView discountTipsImage;
    protected View discountTipsLayout;
    protected TextView discountTipsText;
    protected String fromPageName;
    protected boolean fromPost;
    protected TextView gotoPayText;
    protected String insuranceDescUrl;
    protected int insuranceSwitch;
    /**
     * 是否来自12306过来
     */
    protected boolean isFrom12306;
    public boolean isInsuranceOpen;
    protected String isStudentTicketTime;
    protected View m100Tip;
    protected TextView m12306Name;
    protected TextView m12306Status;
    protected int mAppSwitch;
    protected String mArriveCity;
    protected int mBind12306Activity;
    protected View mBind12306BlankView;
    protected FrameLayout mBind12306Layout;
    protected String mBind12306Url;
    /**
     * 绑定12306相关的VIEW
     */
    protected View mBind12306ViewBinded;
    protected View mBind12306ViewUnbinded;
    protected TrainBookInfo mBookInfo;
    protected TrainBookableAgentNet.TrainBookInfoThomasRequest mBookInfoRequest;
    protected TrainContactProxyControl mContactCtrl;
    public ArrayList<? extends BaseBenefit> mCurrentActivities;
    public TrainOrderActivityFragment.OrderActivity mCurrentActivity;
    public String mCurrentTicketType;
    public CustProgressDlgController mCustProgressDlgController;
    protected String mDepartCity;
    protected String mDepartDate;
    protected TrainCreateOrderInsuranceControl mInsuranceControl;
    protected String mInsuranceDescURLV0;
    protected String mInsuranceMarkURL;
    protected int mInsuranceShowSwitch;
    protected String mInsuranceSubtitle;
    protected String mInsuranceTip;
    protected String mInsuranceTitle;
    /**
     * 保险区域
     */
    protected View mInsuranceView;
    protected TrainTripMaskInfoControl mInsuranceWindow;
    protected String mInsureMark;
    protected ArrayList<TrainBookableAgent.InsurePkg> mInsurePkgs;
    protected String mInsureShowSwitch;
    protected String mInvoiceURL;
    protected boolean mIsShowedInsurceWindow;
    protected boolean mIshowStudentTips;
    protected ImageView mIv12306Arrow;
    protected LinearLayout mLLSeatCard;
    protected LayoutInflater mLayoutInflater;
    protected View mMHeaderCardView;
    protected NavgationbarView mNavBar;
    protected CheckBox mNoSeat;
    public String mOnlineBookSeat;
    public HashMap<String, String> mOnlineSeat;
    public boolean mOpenInsurance;
    protected int mOrderClickedType;
    protected View mPassengerRootView;
    protected TrainPassengersControl mPassengersCtrl;
    protected View mPostDivider;
    protected boolean mPostEnable;
    protected boolean mPostShow;
    protected TrainPostTicketController mPostTicketController;
    /**
     * 快递发票区域
     */
    protected View mPostTicketDividerView;
    protected View mPostTicketView;
    protected View mPriceBottomAgreementSep;
    protected TextView mPriceBottomAgreementTv;
    protected TrainCreateOrderPriceDetailControl mPriceDetailControl;
    protected View mPriceDetailDetailView;
    protected View mPriceDetailView;
    protected PriceInfo mPriceInfo;
    public ArrayList<PromotionItem> mPromotionItems;
    protected View mProtocolMember;
    protected CheckBox mProtocolMemberChx;
    protected TextView mProtocolMemberTv;
    protected View mProtocolTrain;
    protected CheckBox mProtocolTrainChx;
    protected TextView mProtocolTrainTv;
    protected View mReturnTicketTip;
    protected ISeatContract.ISeatPresenter mSeatPresenter;
    protected TextView mSeatTypeTipsView;
    protected TrainStationListBean mStationInfos;
    protected View mStudentChildView;
    protected String mSwitchBookApp;
    protected View mTicketLayout;
    protected TextView mTicketTipsTv;
    protected View mTip;
    protected View mTipAndHeader;
    protected TextView mTotalPriceTv;
    protected String mTrackInfo;
    protected TextView mTranTransitTipsView;
    protected TextView mTv12306Desc;
    protected TextView mTv12306Title;
    protected TextView mTvGoBinding;
    protected TrainCrossStationData.TrainCrossStationDataItem mUData;
    protected String mYellowContent;
    protected YellowItemView mYellowItem;
    protected View mYellowItemContainer;
    protected int manjian;
    protected String manjianRule;
    protected String manjianRuleUrl;
    protected TripMaskInfoControl maskView;
    protected int mergeOrder;
    protected String onlineBookSeat;
    protected TextView passengerCount;
    protected String postDesc;
    protected TextView priceTipsText;
    protected String randomReduceCouponActivityId;
    protected String randomReduceCouponActivityName;
    protected String randomReduceCouponPrice;
    // 购票须知url
    protected String remark;
    protected ObservableScrollView scrollView;
    protected String seatName;
    protected int seatType;
    protected AlertDialog studentAlertDialogs;
    protected TextView studentTipsText;
    protected String supportStudentTicket;
    /**
     * Read with getInt and passed unchanged to the promotion calculation, the price-detail control
     * and getPriceString.
     */
    protected int ticketPrice;
    protected TextView ticketPriceText;
    protected String ticketTime;
    protected TextView ticketTypeText;
    ZenvelixTitleComponent titleComponentDown;
    ZenvelixTitleComponent titleComponentUp;
    protected TrainBookableAgent.TourGroupInfo tourGroupInfo;
    protected String trainNo;
    protected int trainType;
    protected int user12306Status;
    /**
     * The default of -1 means no value arrived; any value above 0 makes isPostEnable true, hides
     * the 12306 bind strip, turns post display off in injectFragmentArguments_ and is sent as the
     * emily type in getBookInfo.
     */
    protected int mEmilyType = -1;
    /**
     * onKeyDown leaves the page only while this is true; mGotoOrderDetailHander resets it to true,
     * and onPageResume posts to that handler when it is false after the page has stopped.
     */
    protected boolean isCanLeave = true;
    /**
     * Set in onStop and cleared at the end of onPageResume, so the order-detail jump fires only on
     * a resume that follows a stop.
     */
    private boolean hasStopped = false;
    /**
     * An empty string means there is no order to open; the handler opens the detail page only when
     * this is non-empty and then clears it.
     */
    protected String orderId = "";
    /**
     * Integer.MAX_VALUE marks that the header's first on-screen Y has not been recorded yet;
     * onScrollChanged stores it once and measures later positions against it.
     */
    private int mTipHeaderPositionY = Integer.MAX_VALUE;
    /**
     * Makes uploadSpmPhoneChange fire once, on the first edit of the contact phone.
     */
    protected boolean mIsContactPhoneChanged = false;
    /**
     * Rebuilt by checkCertDialog from the entries whose status is 0 and cleared when the dialog is
     * dismissed through its back or OK button.
     */
    protected List<TrainCertVerificateDataNet.Passengers> mFailedPassengers = new ArrayList<>();
    protected boolean mNoAccountBuy = false;
    protected boolean mIsOnLineSelSeat = false;
    protected long createOrderTime = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    private Handler mGotoOrderDetailHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isCanLeave = true;
            // Opening only when orderId is set and clearing it afterwards keeps a second message
            // from opening the detail page twice.
            if (!TextUtils.equals(orderId, "")) {
                openOrderDetail();
                orderId = "";
            }
        }
    };
    /**
     * isClickGroup is consumed by checkStudentForPostTicket, which converts students to adults
     * once and resets it; isClickThink is set when the user backs out of the student prompt and
     * turns the post switch off.
     */
    protected boolean isClickThink = false;
    protected boolean isClickGroup = false;
    private NavBarState state = NavBarState.UP;

    public TrainPostTicketController getPostTicketController() {
        return mPostTicketController;
    }

    public boolean isPostShow() {
        return mPostShow;
    }

    public void setPostShow(boolean postShow) {
        this.mPostShow = postShow;
    }

    /**
     * Empty override with no superclass call, so this fragment adds nothing to the saved-state
     * Bundle.
     */
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void openOrderDetail() {
        // Reads orderId when called, so callers must keep it set until this returns, as the
        // handler does by clearing it afterwards.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderType", "train");
        bundle.putString("tabType", "detail");
        bundle.putString("fromPay", "yes");
        bundle.putString("from", "create_order");
        Log.d(TAG, "order_detail");
        openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle, TripBaseFragment.Anim.present);
    }

    /**
     * Arguments are copied before getBookInfo because the request, mNoAccountBuy's companions
     * mPostEnable and mEmilyType, all come from them; reversing the order would send a null or
     * half-filled request.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectFragmentArguments_();
        getBookInfo();
    }

    /**
     * 请求下单页数据
     */
    protected void getBookInfo() {
        // Nothing is sent when the arguments carried no request. The ticket type is "0" for a
        // no-account purchase without post, "2" whenever isPostEnable is true, and null otherwise;
        // for example mNoAccountBuy true with mEmilyType 3 still gives "2", since isPostEnable
        // wins through mEmilyType.
        if (mBookInfoRequest != null) {
            showProgressDialog();
            TrainCreateOrderViewModel model = new TrainCreateOrderViewModel();
            if (mNoAccountBuy && !isPostEnable()) {
                mBookInfoRequest.setTicketType("0");
            } else if (isPostEnable()) {
                mBookInfoRequest.setTicketType("2");
            } else {
                mBookInfoRequest.setTicketType(null);
            }

            // The emily type is only filled in on the post path: mEmilyType 4 sends "4", a
            // post-enabled order with mEmilyType -1 sends "0", and a non-post order clears it to
            // null.
            if (isPostEnable()) {
                if (mEmilyType > 0) {
                    mBookInfoRequest.setEmilyType("" + mEmilyType);
                } else {
                    mBookInfoRequest.setEmilyType("0");
                }
            } else {
                mBookInfoRequest.setEmilyType(null);
            }
            // The subclass's callback receives the response; the progress dialog is shown before
            // sending so the wait is visible.
            model.sendBookInfoRequest(FusionBus.getInstance(mAct), mBookInfoRequest, getBookInfoCallback());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_create_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutInflater = LayoutInflater.from(mAct);
        mIshowStudentTips = Preferences.getInstance(mAct).isShowStudent();
        init();
    }

    protected void doAfterBookInfoReceive() {
        // Builds a new insurance control from the argument-derived insurance fields each time it
        // runs, replacing any earlier one, and passes this fragment as its check-change listener.
        TrainGrabWhetherSignData data = new TrainGrabWhetherSignData();
        data.setInsurance(mInsurePkgs);
        data.setBaoxianurl(mInsuranceDescURLV0);
        data.setInsuranceTitle(mInsuranceTitle);
        data.setInsuranceSubtitle(mInsuranceSubtitle);
        mInsuranceControl = new TrainCreateOrderInsuranceControl(mAct, this, this, data);
        if (mPriceDetailControl != null) {
            mPriceDetailControl.setInsurancePrice(mInsuranceTitle);
        }
        // Track info is pushed as a page property only when the arguments carried it.
        if (!TextUtils.isEmpty(mTrackInfo)) {
            Map<String, String> map = new HashMap<>();
            map.put("trackInfo", mTrackInfo);
            TripUserTrack.getInstance().trackUpdatePageProperties(mAct, map);
        }
        ticketTypeText.setText(seatName);
        // The test string always has at least one digit, so the price text comes from
        // getPriceString of the raw ticketPrice.
        if (!TextUtils.isEmpty("" + ticketPrice / 100)) {
            ticketPriceText.setText(TrainBookableAgent.getPriceString(ticketPrice));
        } else {
            ticketPriceText.setText("");
        }
    }

    protected void doAfterViewCreated() {

        // initTriangleUI dereferences mPriceDetailControl and m100Tip is bound in init, so this
        // must run after init and after initPriceDetailUI has built the price-detail control.
        initPassengersUI();
        initSeatTypeTipsUi();
        initTicketTimeTipsUi();
        initTriangleUI();
        m100Tip.setVisibility(View.GONE);
        mLLSeatCard = (LinearLayout) findViewById(R.id.ll_train_seatcard);
        initChooseSeatCard();

    }

    private void initTicketTimeTipsUi() {
        // A ticket time longer than 15 characters shows the tip; null, empty or shorter strings
        // leave the view's layout visibility unchanged. The same length test gates the
        // confirmation dialog in gotoPay and go2PayBtnClick.
        if (ticketTime != null && !ticketTime.equals("") && ticketTime.length() > 15) {
            mTicketTipsTv.setVisibility(View.VISIBLE);
            mTicketTipsTv.setText(getString(R.string.train_create_order_ticket_time_tips));
        }
    }

    void init() {

        // getView is non-null here because init runs from onViewCreated after the view was
        // inflated.
        View view = getView();
        scrollView = (ObservableScrollView) view.findViewById(R.id.root_scrollview);
        discountTipsLayout = view.findViewById(R.id.layout_discount_tips);
        mNoSeat = (CheckBox) view.findViewById(R.id.train_create_order_no_seat);
        mTicketTipsTv = (TextView) view.findViewById(R.id.ticket_time_ticket_tips);
        mProtocolMember = view.findViewById(R.id.train_create_order_member_protocol);
        mMHeaderCardView = view.findViewById(R.id.train_top_card);
        maskView = (TripMaskInfoControl) view.findViewById(R.id.train_create_order_return_tickets_tips_container);
        mInsuranceWindow = (TrainTripMaskInfoControl) view.findViewById(R.id.train_insurance_window);
        childTipsText = (TextView) view.findViewById(R.id.text_buy_child_tips);
        mYellowItemContainer = view.findViewById(R.id.train_create_order_yellow_item_container);
        mProtocolTrainChx = (CheckBox) view.findViewById(R.id.train_create_order_train_protocol_chx);
        mProtocolTrain = view.findViewById(R.id.train_create_order_train_protocol);
        mSeatTypeTipsView = (TextView) view.findViewById(R.id.train_create_order_seat_tips);
        mTranTransitTipsView = (TextView) view.findViewById(R.id.train_transit_create_order_seat_tips);
        mTip = view.findViewById(R.id.train_create_order_tip);
        m100Tip = view.findViewById(R.id.train_create_order_100_tip);
        mTv12306Desc = (TextView) view.findViewById(R.id.tv_12306_desc);
        mTipAndHeader = view.findViewById(R.id.tip_and_header);
        mTv12306Title = (TextView) view.findViewById(R.id.tv_12306_title);
        m12306Name = (TextView) view.findViewById(R.id.train_create_order_12306_name);
        mProtocolMemberChx = (CheckBox) view.findViewById(R.id.train_create_order_member_protocol_chx);
        mTvGoBinding = (TextView) view.findViewById(R.id.tv_go_binding);
        mIv12306Arrow = (ImageView) view.findViewById(R.id.iv_12306_arrow);
        mBind12306Layout = (FrameLayout) view.findViewById(R.id.train_create_order_bind_12306_layout);
        mBind12306BlankView = view.findViewById(R.id.bind_12306_blank_view_layout);
        mBind12306ViewUnbinded = view.findViewById(R.id.ll_bind_12306);
        priceTipsText = (TextView) view.findViewById(R.id.train_price_bar_total_price_tv);
        mBind12306ViewBinded = view.findViewById(R.id.ll_bind_12306_binded);
        contactPhone = (EditText) view.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2);
        gotoPayText = (TextView) view.findViewById(R.id.trip_train_fill_in_order_btn_text);
        mPassengerRootView = view.findViewById(R.id.trip_passengers_layout);
        discountContent = (TextView) view.findViewById(R.id.text_activity_content);
        contactIcon = (ImageView) view.findViewById(R.id.text_train_create_order_contact_person_icon);
        mTotalPriceTv = (TextView) view.findViewById(R.id.trip_train_fill_in_order_total_price);
        mPriceDetailDetailView = view.findViewById(R.id.trip_train_fill_in_order_trigle_desc);
        mYellowItem = (YellowItemView) view.findViewById(R.id.train_create_order_yellow_item);
        discountTipsImage = (ImageView) view.findViewById(R.id.image_discount_arrow);
        mNavBar = (NavgationbarView) view.findViewById(R.id.train_order_navigationbar);
        ticketTypeText = (TextView) view.findViewById(R.id.text_train_create_order_ticket_type);
        mPriceDetailView = view.findViewById(R.id.order_price_detail);
        discountTipsText = (TextView) view.findViewById(R.id.tv_discount_tips);
        mProtocolTrainTv = (TextView) view.findViewById(R.id.train_create_order_train_protocol_tv);
        passengerCount = (TextView) view.findViewById(R.id.text_train_create_order_passenger_count);
        activityLayout = view.findViewById(R.id.train_create_order_activity);
        mReturnTicketTip = view.findViewById(R.id.trip_train_create_order_return_ticket_tip);
        mProtocolMemberTv = (TextView) view.findViewById(R.id.train_create_order_member_protocol_tv);
        ticketPriceText = (TextView) view.findViewById(R.id.text_train_create_order_ticket_price);
        mTicketLayout = view.findViewById(R.id.text_train_create_order_ticket);
        mPostDivider = view.findViewById(R.id.trip_post_divider);
        m12306Status = (TextView) view.findViewById(R.id.train_create_order_12306_status);
        studentTipsText = (TextView) view.findViewById(R.id.text_buy_student_tips);
        mStudentChildView = view.findViewById(R.id.train_create_order_student_child_tip_view);

        // OnSingleClickListener wraps the click so the contact picker starts through contactPerson
        // and its permission request.
        contactIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                contactPerson();
            }
        });

        mPostTicketDividerView = view.findViewById(R.id.train_post_top_divider);
        mPostTicketView = view.findViewById(R.id.trip_post_ticket_layout);
        mInsuranceView = view.findViewById(R.id.create_order_insurance_view);
        mPriceBottomAgreementTv = (TextView) view.findViewById(R.id.train_create_order_bottom_protocol_tv);
        mPriceBottomAgreementSep = view.findViewById(R.id.train_create_order_bottom_protocol_sep);

        // The no-seat checkbox only records a tracking event here; its state is not read anywhere
        // in this class.
        mNoSeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userTrack(CT.Button, isChecked ? "ChoseNoSeat" : "CancelNoSeat");
            }
        });

        // initNavigationBar reads departTime, arriveTime and the stations, and initBind12306View
        // reads mYellowContent, so both depend on injectFragmentArguments_ having run in onCreate.
        mYellowItem.setYellow2White();
        initNavigationBar();
        initBind12306View();
        scrollView.setScrollViewListener(this);
        mTicketLayout.setOnClickListener(this);
        setNoSeatView();
        mPriceDetailView.setOnClickListener(this);
        gotoPayText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoPay(v);
            }
        });
        gotoPayText.setEnabled(true);
        // Initial count of zero passengers; setTotalPrice replaces it with the real count later.
        passengerCount.setText("(" + "共" + "0" + "人)");
        studentTipsText.setOnClickListener(this);
        childTipsText.setOnClickListener(this);
        setupBindView();

        setContactPhone();
    }

    private void setupBindView() {
        // The bound strip opens the 12306 management page with the subclass's arguments (null by
        // default) under request code 15; the unbound strip opens the login page under code 14.
        mBind12306ViewBinded.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                uploadSpm12306ViewBinded(v);
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName,
                        getBind12306Arg(), TripBaseFragment.Anim.city_guide, REQUEST_MANAGER_12306_CODE);
            }
        });
        mBind12306ViewUnbinded.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "ClickWb12306", null, "181.7406759.1998410410.9574");
                Bundle bundle = new Bundle();
                bundle.putString("toast_success_text",
                        binded12306SuccessToastText);
                bundle.putString("toast_failed_text", binded12306FailedToastText);

                // The discount amount and its URL are only forwarded when mBind12306Activity is
                // above 0.
                if (mBind12306Activity > 0) {
                    bundle.putInt("bind_12306_discount", mBind12306Activity);
                    bundle.putString("bind_12306_url", mBind12306Url);
                }

                // Subclass hook that can add entries to the login bundle before it is sent.
                getUnbind12306Arg(bundle);
                openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, REQUEST_LOGIN_12306_CODE);
            }
        });
    }

    protected void hideBind12306() {
        mBind12306BlankView.setVisibility(View.GONE);
        mBind12306Layout.setVisibility(View.GONE);
    }

    protected void showBind12306() {
        mBind12306BlankView.setVisibility(View.VISIBLE);
        mBind12306Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Default of null; subclasses override it to pass arguments to the management page.
     */
    protected Bundle getBind12306Arg() {
        return null;
    }

    protected void getUnbind12306Arg(Bundle bundle) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 14 hides the unbound strip and marks the order as coming
        // from 12306; code 36 also tells the passengers control and reruns checkCert, resuming
        // submission after a manual login from the identity-check dialogs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_12306_CODE:
                    mBind12306ViewUnbinded.setVisibility(View.GONE);
                    isFrom12306 = true;
                    break;
                case TRAIN_12306_LOGIN_BY_HAND:
                    isFrom12306 = true;
                    mPassengersCtrl.setFrom12306(true);
                    checkCert();
                    break;
                default:
                    break;
            }

        }
    }

    protected void setupProtocol() {
        // Nothing is shown when agreementInfo is null. The booking protocol row appears only when
        // its name is set and the agreement switch is on, while the member protocol row depends on
        // its name alone.
        if (agreementInfo != null) {
            boolean isExpand = Preferences.getInstance(mAct).isAgreementSwitchOn();// 服务开关
            if (!TextUtils.isEmpty(agreementInfo.getBookAgreeName()) && isExpand) {
                mProtocolTrain.setVisibility(View.VISIBLE);
                mProtocolTrainChx.setChecked(agreementInfo.isBookAgreeSelected());
                try {
                    // The prefix is two characters plus a space, so the clickable, coloured span
                    // starts at index 3 and covers exactly the agreement name.
                    String protocolTxt = "同意 " + agreementInfo.getBookAgreeName();
                    SpannableString string = new SpannableString(protocolTxt);
                    string.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BookingReservation");
                            if (!TextUtils.isEmpty(agreementInfo.getBookAgreeUrl()))
                                openH5Page(agreementInfo.getBookAgreeUrl());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 3, protocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900)), 3, protocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProtocolTrainTv.setMovementMethod(LinkMovementMethod.getInstance());
                    mProtocolTrainTv.setText(string);
                } catch (Resources.NotFoundException e) {
                    // getColor throws Resources.NotFoundException for a missing colour; the row
                    // then stays visible without its styled text.
                    Log.w("StackTrace", e);
                }
            }

            if (!TextUtils.isEmpty(agreementInfo.getName())) {
                mProtocolMember.setVisibility(View.VISIBLE);
                mProtocolMemberChx.setChecked(agreementInfo.isDefaultSelected());
                try {
                    String protocolTxt = "同意 " + agreementInfo.getName();
                    SpannableString string = new SpannableString(protocolTxt);
                    string.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            uploadSpmAgreementWeb();
                            if (!TextUtils.isEmpty(agreementInfo.getUrl()))
                                openH5Page(agreementInfo.getUrl());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 3, protocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900)), 3, protocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProtocolMemberTv.setMovementMethod(LinkMovementMethod.getInstance());
                    mProtocolMemberTv.setText(string);
                } catch (Resources.NotFoundException e) {
                    Log.w("StackTrace", e);
                }
            }
        }
    }


    /**
     * 设置联系人手机号监听
     */
    private void setContactPhone() {
        // Each edit re-sets the field's text from Utils.formatPhoneNumber and puts the cursor at
        // its end.
        contactPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher removes itself before setText and re-adds itself after, because
                // setText would otherwise call onTextChanged again and recurse without end.
                contactPhone.removeTextChangedListener(this);
                contactPhone.setText(Utils.formatPhoneNumber(s));
                contactPhone.setSelection(Utils.formatPhoneNumber(s).length());
                contactPhone.addTextChangedListener(this);
                // The phone-change tracking hook fires only on the first edit in the fragment's
                // life.
                if (!mIsContactPhoneChanged) {
                    uploadSpmPhoneChange();
                    mIsContactPhoneChanged = true;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void pressBack() {
    }

    private void initNavigationBar() {
        // The back arrow goes through pressBack, which is empty here so subclasses decide how to
        // leave.
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pressBack();
            }
        });
        View view = LayoutInflater.from(mAct).inflate(R.layout.train_create_order_navbar_title, null, false);
        String titleDate = DateTool.formatMonthDayWeekday(departTime);
        String subTitleDate = DateTool.formatMonthDayWeekday(departTime);
        String departHourMinute = DateTool.extractTimeHourMinute(departTime);
        String arriveHourMinute = DateTool.extractTimeHourMinute(arriveTime);
        // The day offset between departure and arrival picks the label appended after the time
        // range, so an overnight train shows a different label from a same-day one.
        int dayOffset = DateTool.daysBetween(departTime, arriveTime);
        // With mUData null, titleComponentUp (the date) is installed now and titleComponentDown
        // (stations and times) is kept for the scroll switch; otherwise only a plain title is set
        // and neither component is built.
        if (mUData == null) {
            mNavBar.setMiddleItem(view);
            titleComponentUp = mNavBar.setTitleComponent().setTitleText(titleDate);
            titleComponentDown = ComponentFactory.createTitleComponent(getContext())
                    .setTitleText(depStation + "站 — " + arrStation + "站")
                    .setSubTitleText(subTitleDate + " " + departHourMinute + "-" + arriveHourMinute + " " + DateTool.getDayOffsetLabel(dayOffset));

        } else {
            mNavBar.setTitle("填写订单");
        }

        setStatusBarEnable(mNavBar);
        // The right button opens the remark page, which does nothing when remark is empty.
        ZenvelixTextComponent component = new ZenvelixTextComponent(getContext());
        component.setText("购票须知");
        component.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openReturnRefundPage();
            }
        });
        mNavBar.setRightComponent(component);
    }

    private void initBind12306View() {
        // Any mEmilyType above 0 hides the whole 12306 area; otherwise the strip is shown and may
        // be refined below.
        if (mEmilyType > 0) {
            hideBind12306();
        } else {
            show12306BindView();
            // Uses the app's corrected clock rather than the device clock, so a wrong phone time
            // does not change the result.
            Date now = new Date(TrainApplication.getCorrectionTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);


            // The yellow text is used as bind-strip copy only when no valid 12306 buyer data
            // exists, the hour is from 6 up to but not including 23, and mYellowContent is
            // non-empty.
            if ((Train12306Model.get12306BuyerData() == null || !Train12306Model.isValid()) &&
                    (nowHour >= 6 && nowHour < 23) && !TextUtils.isEmpty(mYellowContent)) {

                // Exactly two lines are needed: "A\nB" gives title A and description B, while "A"
                // or "A\nB\nC" are ignored and the strip keeps its layout text.
                String[] temp = mYellowContent.split("\n");
                if (temp.length == 2) {
                    String title = temp[0];
                    String desc = temp[1];
                    setBind12306View(title, desc);
                }
            }
        }
    }

    private void setBind12306View(String title, String desc) {
        // Status -1 and 2 set the toast texts the login page shows and the arrow visibility; other
        // statuses keep null toast texts and the current arrow state.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            mTv12306Desc.setText(desc);
            if (user12306Status == -1) {
                mIv12306Arrow.setVisibility(View.GONE);
                binded12306SuccessToastText = "登录成功";
                binded12306FailedToastText = "登录失败";
                show12306BindView();
            } else if (user12306Status == 2) {
                mIv12306Arrow.setVisibility(View.VISIBLE);
                binded12306SuccessToastText = "更新成功";
                binded12306FailedToastText = "更新失败";
                show12306BindView();
            }
            /* 显示优惠 **/
            String realTitile = mBind12306Activity > 0 ? title + "，立减" + mBind12306Activity + "元" : title;
            mTv12306Title.setText(realTitile);

        } else {
            mBind12306ViewUnbinded.setVisibility(View.GONE);
        }
    }

    private void show12306BindView() {
        // Hides the yellow item container, then set12306BindView may swap the unbound strip for
        // the bound one when buyer data exists.
        mBind12306ViewUnbinded.setVisibility(View.VISIBLE);
        mYellowItemContainer.setVisibility(View.GONE);
        set12306BindView();
    }

    protected void checkInsuranceOpen() {
        // Insurance counts as open unless the switch is "1" in any case, so null, empty or "0"
        // leave it open.
        isInsuranceOpen = TextUtils.isEmpty(mInsureShowSwitch) || !mInsureShowSwitch.equalsIgnoreCase("1");
    }

    protected int getInsurancePassengerCount(TrainCreateOrderInsuranceControl insuranceControl) {
        // The control's count is refreshed even when insurance is closed, and then forced to 0.
        int insuranceNum = 0;
        if (insuranceControl != null) {
            insuranceNum = insuranceControl.refreshInsuranceCount();
            if (!isInsuranceOpen) {
                insuranceNum = 0;
            }
        }

        return insuranceNum;
    }

    protected int calculatePriceForInsurance(TrainCreateOrderInsuranceControl insuranceControl) {
        int insurancePrice = 0;
        // Premium times insured passengers, for example a premium of 2000 with 3 insured
        // passengers gives 6000; a null control or a count of 0 gives 0.
        if (insuranceControl != null && getInsurancePassengerCount(insuranceControl) > 0) {
            insurancePrice = insuranceControl.getPremium() * getInsurancePassengerCount(insuranceControl);
        }

        return insurancePrice;
    }

    protected int getCurrentInsurancePrice(TrainCreateOrderInsuranceControl insuranceControl) {
        int insurancePrice = 0;
        if (insuranceControl != null) {
            insurancePrice = insuranceControl.getPremium();
        }

        return insurancePrice;
    }

    protected void initInsuranceUI(TrainCreateOrderInsuranceControl insuranceControl) {
        if (insuranceControl != null) {
            // Copies the contact's email into the insurance control when the contact chain is
            // complete, then selects post only when post is shown, enabled and the seat is not a
            // no-seat type.
            if (mContactCtrl != null && mContactCtrl.getContact() != null && mContactCtrl.getContact().getPassenger() != null) {
                insuranceControl.setEmail(mContactCtrl.getContact().getPassenger().getEmail());
            }

            if (mPostShow) {
                insuranceControl.onSelectionChanged(mPostEnable && !isNoSeat());
            } else {
                insuranceControl.onSelectionChanged(false);
            }
        }
    }

    /**
     * 折扣
     */
    protected void updatePromotionView() {
        // The activity row is visible only when promotion items exist and the calculation returns
        // a non-empty list; getCurrentPromotion also updates mCurrentActivity as a side effect.
        if (mPromotionItems != null) {
            ArrayList<? extends BaseBenefit> mActivities = getCurrentPromotion(mPromotionItems, ticketPrice);
            if (showPromotion(mActivities)) {
                activityLayout.setVisibility(View.VISIBLE);
                updatePromotionText();
            } else {
                activityLayout.setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
        }

    }

    protected void updatePromotionText() {
        // Uses mCurrentActivity, which getCurrentPromotion has just set or cleared, so call it
        // after that calculation.
        if (mCurrentActivity != null) {
            showDiscountTip(mCurrentActivity.name, mCurrentActivity.url);
            if (!TextUtils.isEmpty(mCurrentActivity.name)) {
                discountContent.setText(mCurrentActivity.name);
            } else {
                discountContent.setText("");
            }
        } else {
            discountContent.setText("");
        }
    }

    private void showDiscountTip(String name, String url) {
        // The rule link appears only when both name and URL are non-empty, with a fixed suffix
        // appended to the name.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            discountTipsText.setText(name + "规则>");
            discountTipsLayout.setVisibility(View.VISIBLE);
        } else {
            discountTipsLayout.setVisibility(View.GONE);
        }
    }

    private boolean showPromotion(ArrayList<? extends BaseBenefit> list) {
        // Null and empty lists both mean there is no promotion to show.
        return !(list == null || list.isEmpty());
    }

    /**
     * 获取多种类型优惠
     */
    private ArrayList<? extends BaseBenefit> getCurrentPromotion(List<PromotionItem> promotionItems, int price) {
        // The same unit price is passed for adults, students and children, with counts taken from
        // the selected passengers by PassengerType.
        ArrayList<TrainOrderActivityFragment.OrderActivity> orderActivities = prebuildPromotion(promotionItems);

        if (orderActivities != null) {
            BaseBenefitInfo info = new BaseBenefitInfo();
            info.setAdultNum(getPassengerCount(PassengerType.TYPE_ADULT));
            info.setAdultPrice(price);
            info.setStudentNum(getPassengerCount(PassengerType.TYPE_STUDENT));
            info.setStudentPrice(price);
            info.setChildNum(getPassengerCount(PassengerType.TYPE_CHILD));
            info.setChildPrice(price);
            BenefitCalculateTool benefitCalculateTool = BenefitCalculateTool.getInstance();
            Map benefitHashMap = benefitCalculateTool.execute(orderActivities, info, null);
            // Only a non-empty list under key 1 of the calculation result is kept; in every other
            // case mCurrentActivity is cleared and null is returned, which hides the activity row.
            if (benefitHashMap != null && ((ArrayList<? extends BaseBenefit>) benefitHashMap.get(1)).size() > 0) {
                mCurrentActivities = (ArrayList<? extends BaseBenefit>) benefitHashMap.get(1);
                updateBenefitStatus(mCurrentActivities);

                return mCurrentActivities;
            }
        }
        setCurrentActivity(null);

        return null;
    }


    private void updateBenefitStatus(ArrayList<? extends BaseBenefit> list) {
        // An activity with id "-1", which isValidActivity treats as not valid, keeps the current
        // choice; otherwise the first calculated activity becomes current and is marked selected.
        if (mCurrentActivity == null || !"-1".equals(mCurrentActivity.id)) {
            if (list != null && !list.isEmpty()) {
                setCurrentActivity((TrainOrderActivityFragment.OrderActivity) list.get(0));
                ((TrainOrderActivityFragment.OrderActivity) list.get(0)).selected = true;
            }
        }
    }

    /**
     * 判断是否是可用优惠
     */
    protected boolean isValidActivity() {
        // Null or an id of "-1" both count as no usable promotion.
        return mCurrentActivity != null && !("-1".equals(mCurrentActivity.id));
    }

    public void setCurrentActivity(TrainOrderActivityFragment.OrderActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    private ArrayList<TrainOrderActivityFragment.OrderActivity> prebuildPromotion(List<PromotionItem> items) {
        // Returns null for a null or empty list, which getCurrentPromotion treats as no promotion.
        // Each item's rules map supplies condition, formula and URL by name, and the coupon
        // activity id and name become the activity's id and name.
        ArrayList<TrainOrderActivityFragment.OrderActivity> orderActivities = null;

        if (items != null && !items.isEmpty()) {
            orderActivities = new ArrayList<>();
            for (PromotionItem item : items) {
                TrainOrderActivityFragment.OrderActivity activity = new TrainOrderActivityFragment.OrderActivity();

                activity.condition = (String) item.getRules().get("condition");
                activity.perfMoneyFormula = (String) item.getRules().get("perfMoneyFormula");
                activity.id = item.getCouponActivityId();
                activity.name = item.getCouponActivityName();
                activity.url = (String) item.getRules().get("url");

                orderActivities.add(activity);
            }
        }
        return orderActivities;
    }

    void contactPerson() {

        // The picker starts only after READ_CONTACTS is granted, with request code 0; a denial
        // shows a long toast instead.
        PermissionsHelper.requestPermissions(getActivity(), "当您添加联系人时，需要用到通讯录权限",
                new PermissionsHelper.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        toast("亲~请到手机设置>应用>旅行助手>权限>通讯录，设置为\"开通\"后再试试。", Toast.LENGTH_LONG);
                    }
                }, new String[]{Manifest.permission.READ_CONTACTS});
    }

    protected void injectFragmentArguments_() {

        // Each field is set only when its key is present, so missing keys leave field defaults
        // such as mEmilyType -1; a null bundle also leaves seatName null instead of its default.
        Bundle bundle = getArguments();

        if (bundle != null) {
            // 是否来自待支付
            if (bundle.containsKey("fromPost")) {
                fromPost = bundle.getBoolean("fromPost");
            }

            if (bundle.containsKey(SWITCH_BOOK_APP)) {
                mSwitchBookApp = bundle.getString(SWITCH_BOOK_APP);
            }

            if (bundle.containsKey(CREDIT_REFUND_ARG)) {
                creditRefund = bundle.getBoolean(CREDIT_REFUND_ARG);
            }

            if (bundle.containsKey(ARRIVE_TIME_ARG)) {
                arriveTime = bundle.getString(ARRIVE_TIME_ARG);
            }

            if (bundle.containsKey(M_ORDER_CLICKED_TYPE_ARG)) {
                mOrderClickedType = bundle.getInt(M_ORDER_CLICKED_TYPE_ARG);
            }

            if (bundle.containsKey(USER12306_STATUS_ARG)) {
                user12306Status = bundle.getInt(USER12306_STATUS_ARG);
            }

            if (bundle.containsKey(CREDIT_REFUND_FEE_ARG)) {
                creditRefundFee = bundle.getInt(CREDIT_REFUND_FEE_ARG);
            }

            if (bundle.containsKey(CREDIT_REFUND_DESC_URL_ARG)) {
                creditRefundDescUrl = bundle.getString(CREDIT_REFUND_DESC_URL_ARG);
            }

            if (bundle.containsKey(POST_DESC_ARG)) {
                postDesc = bundle.getString(POST_DESC_ARG);
            }

            if (bundle.containsKey(AC_RLE_ARG)) {
                acRle = bundle.getString(AC_RLE_ARG);
            }
            // 到达站
            if (bundle.containsKey(ARR_STATION_ARG)) {
                arrStation = bundle.getString(ARR_STATION_ARG);
            }

            if (bundle.containsKey(RANDOM_REDUCE_COUPON_ACTIVITY_ID_ARG)) {
                randomReduceCouponActivityId = bundle
                        .getString(RANDOM_REDUCE_COUPON_ACTIVITY_ID_ARG);
            }

            if (bundle.containsKey(M_BIND12306_URL_ARG)) {
                mBind12306Url = bundle.getString(M_BIND12306_URL_ARG);
            }

            // 出发站
            if (bundle.containsKey(DEP_STATION_ARG)) {
                depStation = bundle.getString(DEP_STATION_ARG);
            }

            if (bundle.containsKey(M_INSURE_SHOW_SWITCH_ARG)) {
                mInsureShowSwitch = bundle.getString(M_INSURE_SHOW_SWITCH_ARG);
            }
            // 出发时间
            if (bundle.containsKey(DEPART_TIME_ARG)) {
                departTime = bundle.getString(DEPART_TIME_ARG);
            }

            if (bundle.containsKey(ACTIVITY_RULE_DESC_URL_ARG)) {
                activityRuleDescUrl = bundle.getString(ACTIVITY_RULE_DESC_URL_ARG);
            }

            if (bundle.containsKey(DEP_DATE)) {
                mDepartDate = bundle.getString(DEP_DATE);
            }

            if (bundle.containsKey(IS_ENABLE_POST)) {
                mPostEnable = bundle.getBoolean(IS_ENABLE_POST);
            }

            if (bundle.containsKey(DEP_CITY)) {
                mDepartCity = bundle.getString(DEP_CITY);
            }

            if (bundle.containsKey(INSURANCE_SWITCH_ARG)) {
                insuranceSwitch = bundle.getInt(INSURANCE_SWITCH_ARG);
            }

            if (bundle.containsKey(INSURANCE_DESC_URL_ARG)) {
                insuranceDescUrl = bundle.getString(INSURANCE_DESC_URL_ARG);
            }

            if (bundle.containsKey(M_YELLOW_CONTENT_ARG)) {
                mYellowContent = bundle.getString(M_YELLOW_CONTENT_ARG);
            }

            if (bundle.containsKey(ACCOUNT12306_NAME_ARG)) {
                account12306Name = bundle.getString(ACCOUNT12306_NAME_ARG);
            }

            if (bundle.containsKey(RANDOM_REDUCE_COUPON_PRICE_ARG)) {
                randomReduceCouponPrice = bundle.getString(RANDOM_REDUCE_COUPON_PRICE_ARG);
            }

            if (bundle.containsKey(TRAIN_NO_ARG)) {
                trainNo = bundle.getString(TRAIN_NO_ARG);
            }

            if (bundle.containsKey(M_BIND12306_ACTIVITY_ARG)) {
                mBind12306Activity = bundle.getInt(M_BIND12306_ACTIVITY_ARG);
            }

            if (bundle.containsKey(MANJIAN_RULE_ARG)) {
                manjianRule = bundle.getString(MANJIAN_RULE_ARG);
            }

            if (bundle.containsKey(M_APP_SWITCH_ARG)) {
                mAppSwitch = bundle.getInt(M_APP_SWITCH_ARG);
            }

            if (bundle.containsKey("insurance_title")) {
                mInsuranceTitle = bundle.getString("insurance_title");
            }

            if (bundle.containsKey("insurance_subtitle")) {
                mInsuranceSubtitle = bundle.getString("insurance_subtitle");
            }

            if (bundle.containsKey(M_INSURE_PKGS_ARG)) {
                // Unchecked cast of the serialized insurance packages; a value of another type
                // fails at the cast or at first use.
                mInsurePkgs = (ArrayList<TrainBookableAgent.InsurePkg>) bundle.getSerializable(M_INSURE_PKGS_ARG);
            }

            if (bundle.containsKey(AC_NE_ARG)) {
                acNe = bundle.getString(AC_NE_ARG);
            }

            if (bundle.containsKey(TRAIN_TYPE_ARG)) {
                trainType = bundle.getInt(TRAIN_TYPE_ARG);
            }

            if (bundle.containsKey(COST_TIME_ARG)) {
                costTime = bundle.getInt(COST_TIME_ARG);
            }

            if (bundle.containsKey(MANJIAN_RULE_URL_ARG)) {
                manjianRuleUrl = bundle.getString(MANJIAN_RULE_URL_ARG);
            }

            if (bundle.containsKey(RANDOM_REDUCE_COUPON_ACTIVITY_NAME_ARG)) {
                randomReduceCouponActivityName = bundle
                        .getString(RANDOM_REDUCE_COUPON_ACTIVITY_NAME_ARG);
            }

            if (bundle.containsKey(FROM_PAGE_NAME_ARG)) {
                fromPageName = bundle.getString(FROM_PAGE_NAME_ARG);
            }

            if (bundle.containsKey(AGREEMENT_INFO_ARG)) {
                agreementInfo = (TrainBookInfo.AgreementInfo) bundle.getSerializable(AGREEMENT_INFO_ARG);
            }

            if (bundle.containsKey(M_INSURANCE_MARK_URL_ARG)) {
                mInsuranceMarkURL = bundle.getString(M_INSURANCE_MARK_URL_ARG);
            }

            if (bundle.containsKey(ACCOUNT12306_PASSWORD_ARG)) {
                account12306Password = bundle.getString(ACCOUNT12306_PASSWORD_ARG);
            }

            if (bundle.containsKey(M_INSURE_MARK_ARG)) {
                mInsureMark = bundle.getString(M_INSURE_MARK_ARG);
            }

            if (bundle.containsKey(MERGE_ORDER_ARG)) {
                mergeOrder = bundle.getInt(MERGE_ORDER_ARG);
            }

            if (bundle.containsKey(SEAT_TYPE_ARG)) {
                seatType = bundle.getInt(SEAT_TYPE_ARG);
            }

            if (bundle.containsKey(TICKET_PRICE_ARG)) {
                ticketPrice = bundle.getInt(TICKET_PRICE_ARG);
            }

            if (bundle.containsKey(ACTIVITY_ID_ARG)) {
                activityId = bundle.getString(ACTIVITY_ID_ARG);
            }

            if (bundle.containsKey(M_INSURANCE_DESC_URL_V0_ARG)) {
                mInsuranceDescURLV0 = bundle.getString(M_INSURANCE_DESC_URL_V0_ARG);
            }

            if (bundle.containsKey(REMARK_ARG)) {
                remark = bundle.getString(REMARK_ARG);
            }

            if (bundle.containsKey(M_INVOICE_URL_ARG)) {
                mInvoiceURL = bundle.getString(M_INVOICE_URL_ARG);
            }

            if (bundle.containsKey(TICKET_TIME_ARG)) {
                ticketTime = bundle.getString(TICKET_TIME_ARG);
            }

            if (bundle.containsKey(M_STATION_INFOS_ARG)) {
                mStationInfos = (TrainStationListBean) bundle.getSerializable(M_STATION_INFOS_ARG);
            }

            if (bundle.containsKey(MANJIAN_ARG)) {
                manjian = bundle.getInt(MANJIAN_ARG);
            }

            if (bundle.containsKey(M_ARRIVE_CITY_ARG)) {
                mArriveCity = bundle.getString(M_ARRIVE_CITY_ARG);
            }

            if (bundle.containsKey(IS_FROM12306_ARG)) {
                isFrom12306 = bundle.getBoolean(IS_FROM12306_ARG);
            }

            if (bundle.containsKey(TOUR_GROUP_INFO_ARG)) {
                tourGroupInfo = (TrainBookableAgent.TourGroupInfo) bundle.getSerializable(TOUR_GROUP_INFO_ARG);
            }
            if (bundle.containsKey(PROMOTION_ITEMS)) {
                mPromotionItems = (ArrayList<PromotionItem>) bundle.getSerializable(PROMOTION_ITEMS);
            }

            if (bundle.containsKey(TICKET_TYPE)) {
                mCurrentTicketType = bundle.getString(TICKET_TYPE);
            }

            if (bundle.containsKey(OPEN_INSURANCE)) {
                mOpenInsurance = bundle.getBoolean(OPEN_INSURANCE);
            }

            if (bundle.containsKey(ONLINE_BOOKSEAT)) {
                mOnlineBookSeat = bundle.getString(ONLINE_BOOKSEAT);
            }

            if (bundle.containsKey(ONLINE_SEAT)) {
                // The online seat map arrives wrapped in a serializable holder and is turned back
                // into a HashMap.
                mOnlineSeat = SerializableMapUtil.toHashMap((SerializableMapUtil.SerMap) bundle.getSerializable(ONLINE_SEAT));
            }

            if (bundle.containsKey(PRICE_INFO_SELECT)) {
                mPriceInfo = (PriceInfo) bundle.getSerializable(PRICE_INFO_SELECT);
            }

            // This runs after the price-info read, so a seat module replaces any mPriceInfo from
            // PRICE_INFO_SELECT with a new one carrying only stock and stock type, and also
            // supplies seatName.
            if (bundle.containsKey(SEAT_INFO_SELECT)) {
                TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule = (TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule) bundle.getSerializable(SEAT_INFO_SELECT);
                mPriceInfo = new PriceInfo();
                mPriceInfo.stock = seatModule.stock;
                mPriceInfo.stockType = seatModule.stockType;
                this.seatName = seatModule.seatName;
            } else {
                // Without a seat module the seat name falls back to a fixed placeholder text.
                seatName = "未知座席";
            }

            if (bundle.containsKey(TRACK_INFO)) {
                mTrackInfo = bundle.getString(TRACK_INFO);
            }
            if (bundle.containsKey(KEY_INSURANCE_WINDOW_SWITCH)) {
                mInsuranceShowSwitch = bundle.getInt(KEY_INSURANCE_WINDOW_SWITCH);
            }

            if (bundle.containsKey(KEY_INSURANCE_TIP)) {
                mInsuranceTip = bundle.getString(KEY_INSURANCE_TIP);
            }

            if (bundle.containsKey(BOOKINFO_REQUEST)) {
                mBookInfoRequest = (TrainBookableAgentNet.TrainBookInfoThomasRequest) bundle.getSerializable(BOOKINFO_REQUEST);
            }

            if (bundle.containsKey("is_online_select_seat")) {
                mIsOnLineSelSeat = bundle.getBoolean("is_online_select_seat");
            }

            if (bundle.containsKey("emily_type")) {
                // A positive emily type turns post display off, matching isPostEnable treating it
                // as a post order.
                mEmilyType = bundle.getInt("emily_type");

                if (mEmilyType > 0) {
                    setPostShow(false);
                }
            }

        }
    }

    protected void initPassengersUI() {
        // Both controls are created only on the first call, so repeat calls reuse them and only
        // refresh their settings.
        if (mPassengersCtrl == null) {
            mPassengersCtrl = new TrainPassengersControl(this, mAct, mPassengerRootView, this);
        }

        mPassengersCtrl.setTicketType(mCurrentTicketType);

        if (mContactCtrl == null) {
            mContactCtrl = new TrainContactProxyControl(this, mAct, this, mPassengerRootView);
        }
        // The contact control is resumed before the passenger settings are pushed so its state is
        // current when the passengers control refreshes.
        mContactCtrl.onResume();

        if (mPassengersCtrl != null) {
            mPassengersCtrl.refreshUserFfa();
        }

        mPassengersCtrl.setOnSetPassengersListener(this);
        mPassengersCtrl.setTourGroupInfo(tourGroupInfo);
        mPassengersCtrl.onTicketTypeChanged(fromPageName);
        mPassengersCtrl.setFrom12306(isFrom12306);
        mPassengersCtrl.setStudentTime(isStudentTicketTime);

        // The activity id is forwarded only when non-empty, leaving the control's own value
        // otherwise.
        if (!TextUtils.isEmpty(activityId)) {
            mPassengersCtrl.setActivityId(activityId);
        }

    }

    /**
     * Empty hook; the base class ignores email updates from the contact control.
     */
    @Override
    public void updateEmailInfo(String defEmail) {
    }

    @Override
    public void setPassengers(ArrayList<MostUserBean> bean) {

    }

    /**
     * 显示儿童票说明
     */
    @Override
    public void showChildTipsMask() {
        // The keyboard is hidden first so the mask is not covered by it.
        Utils.hideSoftInput(mAct);
        maskView.setTitle("儿童票购买说明");
        maskView.setContent(getChildAlertTip());
        maskView.showMaskInfo(true);
    }

    /**
     * 显示学生票说明
     */
    @Override
    public void showStudentTipsMask() {
        Utils.hideSoftInput(mAct);
        maskView.setTitle("学生票购买说明");
        maskView.setContent(getStudentAlertTip());
        maskView.showMaskInfo(true);
    }

    @Override
    public void removePassenger(MostUserBean passenger) {
    }

    @Override
    public void checkStudentValidate() {
        checkStudentTicketValidate();
    }

    private boolean hasStudent(ArrayList<MostUserBean> mostUserBeans) {
        // Type 3 is the type this class treats as a student everywhere; a null list throws.
        for (MostUserBean bean : mostUserBeans) {
            if (bean.type == 3) {
                return true;
            }
        }
        return false;
    }

    public void checkStudentTicketValidate() {
        // Runs only for non-post orders with a passengers control. A student with an unsupported
        // seat gets a two-button dialog to convert or go back; a student outside the sale period
        // is converted at once and told so.
        if (!isPostEnable() && mPassengersCtrl != null) {
            final ArrayList<MostUserBean> mostUserBeans = mPassengersCtrl.getSelectedPassengers();
            boolean hasStudent = hasStudent(mostUserBeans);
            if (hasStudent) {
                // Both flags are strings, so only "false" in any case blocks; null or other values
                // let students through.
                if ("false".equalsIgnoreCase(supportStudentTicket)) {
                    showAlertDialog(
                            "",
                            "学生票仅支持购买二等座、硬座、硬卧、无座,将为您转为购买成人票",
                            "购成人票",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeStudentToAdult(mostUserBeans);
                                }
                            }, "更换坐席", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    popToBack();
                                }

                            }, false);
                } else if ("false".equalsIgnoreCase(isStudentTicketTime)) {
                    // 学生票不可用
                    showAlertDialog("当前不可购买学生票", "学生票可购买时段为6月1日-9月30日、12月1日-3月31日，将转为购买成人票", "购成人票", null, null, null, false);
                    // The dialog's button has no listener, so the conversion happens right away
                    // rather than on confirm.
                    changeStudentToAdult(mostUserBeans);
                }
            }
            // Earlier conversions may be undone first; the student tip mask then shows once, and
            // clearing the preference keeps it from showing again in later sessions.
            revertAdultToStudent(mostUserBeans);
            if (hasStudent(mostUserBeans) && mIshowStudentTips) {
                showStudentTipsMask();
                mIshowStudentTips = false;
                Preferences.getInstance(mAct).setShowStudent(false);
            }
            updateSeatTips();
        }
    }

    @Override
    public void checkStudent4Post(boolean isChecked) {
        checkStudentForPostTicket(isChecked);
    }

    protected void updateSeatTips() {

        // Scans the selected passengers for type 1 and type 3 and passes the berth flag from the
        // booking info.
        if (mPassengersCtrl != null) {
            List<MostUserBean> mostUserBeans = mPassengersCtrl.getSelectedPassengers();
            boolean hasChild = false;
            for (MostUserBean bean : mostUserBeans) {
                if (bean.type == 1) {
                    hasChild = true;
                    break;
                }
            }
            boolean hasStudent = false;
            for (MostUserBean bean : mostUserBeans) {
                if (bean.type == 3) {
                    hasStudent = true;
                    break;
                }
            }

            updateSeatTips(
                    isWopu(seatType),
                    hasChild, hasStudent);
        }
    }

    protected boolean isWopu(int seatType) {
        // False until mBookInfo arrives from the booking request.
        return mBookInfo != null && mBookInfo.isWopu("" + seatType);
    }

    protected String getLowerSetTip() {
        return "*卧铺出票随机分配，预定先按下铺票价收取，出票后按实际票价退还差额到您的支付宝账户";
    }

    protected void updateSeatTips(boolean isWopu, boolean hasChild, boolean hasStudent) {
        // For berth seats the tip always shows, child or student text when either is present and
        // the lower-berth text otherwise; elsewhere the tip shows in red only with children or
        // students. In both branches the student and child links show only for their own passenger
        // type.
        if (isWopu) {
            mSeatTypeTipsView.setVisibility(View.VISIBLE);
            if (hasChild || hasStudent) {
                mSeatTypeTipsView.setText(getStudentChildrenTip());
            } else {
                mSeatTypeTipsView.setText(getLowerSetTip());
            }
            mStudentChildView.setVisibility(View.GONE);
            studentTipsText.setVisibility(View.GONE);
            childTipsText.setVisibility(View.GONE);
            if (hasChild) {
                mStudentChildView.setVisibility(View.VISIBLE);
                childTipsText.setVisibility(View.VISIBLE);
            }
            if (hasStudent) {
                mStudentChildView.setVisibility(View.VISIBLE);
                studentTipsText.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasChild || hasStudent) {
                mSeatTypeTipsView.setVisibility(View.VISIBLE);
                mSeatTypeTipsView.setTextColor(Color.parseColor("#ff5b45"));
                mSeatTypeTipsView.setText(getStudentChildrenTip());
            } else {
                mSeatTypeTipsView.setVisibility(View.GONE);
            }
            mStudentChildView.setVisibility(View.GONE);
            studentTipsText.setVisibility(View.GONE);
            childTipsText.setVisibility(View.GONE);
            if (hasChild) {
                mStudentChildView.setVisibility(View.VISIBLE);
                childTipsText.setVisibility(View.VISIBLE);
            }
            if (hasStudent) {
                mStudentChildView.setVisibility(View.VISIBLE);
                studentTipsText.setVisibility(View.VISIBLE);
            }
        }
        // Berth tips in the price detail show only for berth seats with no children or students,
        // since those get the other tip.
        if (mPriceDetailControl != null) {
            mPriceDetailControl.setSeatTipsEnabled(hasChild || hasStudent);
            if (isWopu && !hasChild && !hasStudent) {
                mPriceDetailControl.setShowWoPuTips(true);
            } else {
                mPriceDetailControl.setShowWoPuTips(false);
            }
        }
        setTipsTitle();
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean isGDCSeatType(String trainNo, int seatType) {
        if (trainNo == null) {
            trainNo = "";
        }
        return trainNo.toUpperCase().startsWith("D") ||
                trainNo.toUpperCase().startsWith("G") ||
                trainNo.toUpperCase().startsWith("C") ||
                seatType == 7 || seatType == 8 || seatType == 6;
    }

    /* 儿童和学生票的提示信息 **/
    protected void setTipsTitle() {
        // Mirrors the seat-tip view, so it must run after that view's visibility is set, as
        // updateSeatTips does.
        if (mSeatTypeTipsView.getVisibility() == View.VISIBLE) {
            mTip.setVisibility(View.VISIBLE);
        } else {
            mTip.setVisibility(View.GONE);
        }
    }

    protected boolean isNoSeat() {
        // Seat types 0 and 17 count as no-seat, which also disables post in isPostEnable.
        return seatType == 0 ||
                seatType == 17;
    }

    protected void checkStudentForPostTicket(boolean isChecked) {
        // No-seat orders skip this entirely. A pending group click converts students to adults
        // once; on the post path a checked switch with students asks the user; otherwise earlier
        // conversions are undone.
        boolean hasStudent;
        if (mPassengersCtrl != null) {

            if (!isNoSeat()) {
                final ArrayList<MostUserBean> mostUserBeans = mPassengersCtrl.getSelectedPassengers();
                if (isClickGroup) {
                    changeStudentToAdult(mostUserBeans);
                    isClickGroup = false;
                } else if (mEmilyType > 0 || mPostEnable || (mPostTicketController != null && mPostTicketController.isPostRequired())) {
                    hasStudent = hasStudent(mostUserBeans);

                    if (hasStudent) {
                        // Only turning the switch on prompts; turning it off with students
                        // selected does nothing here.
                        if (isChecked) {
                            showAlertDialog("", "在线选座为线下出票，暂不支持学生票，如需选座请购买成人票", "再想想",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The first button keeps the students, sets
                                            // isClickThink and turns the post switch back off.
                                            mPassengersCtrl.refreshPassengerViews(true);
                                            if (mPostTicketController != null) {
                                                isClickThink = true;
                                                mPostTicketController.setSwitch(false);
                                            }
                                        }
                                    }, "购成人票", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeStudentToAdult(mostUserBeans);
                                            //埋点
                                            TripUserTrack.getInstance().uploadClickProps(null, "StudentAdd", null, "181.7406759.1998410410.9524");
                                        }
                                    }, false);
                        }
                    }
                } else {
                    revertAdultToStudent(mostUserBeans);
                }
            }
        }

    }

    /**
     * 将学生票转为成人票
     */
    protected void changeStudentToAdult(ArrayList<MostUserBean> mostUserBeans) {
        // Marks converted passengers with isStudentToAdult so revertAdultToStudent can later
        // restore exactly those.
        for (MostUserBean bean : mostUserBeans) {
            if (bean.type == 3) {
                bean.type = 0;
                bean.isStudentToAdult = true;
            }
        }
        setPassengers(mostUserBeans);
        if (mPassengersCtrl != null) {
            mPassengersCtrl.refreshPassengerViews(false);
        }
    }

    /**
     * 将由学生票转成的成人票转回学生票
     */
    protected void revertAdultToStudent(ArrayList<MostUserBean> mostUserBeans) {
        boolean needRevert = false;
        // Restores students only when the sale period and seat both allow them and the order is
        // not a post order; passengers with student2Adult set stay adults.
        if ("true".equalsIgnoreCase(isStudentTicketTime) &&
                "true".equalsIgnoreCase(supportStudentTicket) &&
                !isPostEnable()) {
            for (MostUserBean bean : mostUserBeans) {
                if (bean.type == 0 && bean.isStudentToAdult && !bean.student2Adult) {
                    bean.type = 3;
                    bean.isStudentToAdult = false;
                    needRevert = true;
                }
            }
            // The list is pushed, the price refreshed and the views redrawn only when something
            // changed.
            if (needRevert && mPassengersCtrl != null) {
                setPassengers(mostUserBeans);
                setTotalPrice();
                mPassengersCtrl.refreshPassengerViews(false);
            }
        }
    }

    @CallSuper
    protected void setTotalPrice() {
        passengerCount.setText("(" + "共" + getPassengerCount() + "人)");
    }

    protected int getPassengerCount() {
        // Zero before the passengers control exists.
        return mPassengersCtrl != null ? mPassengersCtrl.getSelectedPassengers().size() : 0;
    }

    private int getPassengerCount(PassengerType passengerType) {
        // Counts selected passengers whose PassengerType equals the given one; zero without a
        // control or list.
        int count = 0;
        if (mPassengersCtrl != null) {
            List<MostUserBean> mostUserBeans = mPassengersCtrl.getSelectedPassengers();
            if (mostUserBeans != null) {
                for (MostUserBean mostUserBean : mostUserBeans) {
                    if (passengerType == mostUserBean.getPassengerType()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void onCountsChanged(int selectPassengers, int userPassengers) {
        // The seat picker's count follows the passenger count only when the two differ; a
        // children-only selection raises a toast on every change.
        if (selectPassengers != userPassengers && mSeatPresenter != null) {
            mSeatPresenter.setSeatCount(userPassengers);
        }
        if (mPassengersCtrl != null && PassengerUtil.isChildrenOnly(mPassengersCtrl.getSelectedPassengers())) {
            toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 创建订单时的座位号
     */
    protected String getCreateOrderOnlineSeatParam() {
        // With "1A,2B" selected the order parameter is "1A2B"; no presenter or an empty selection
        // gives null.
        if (mSeatPresenter != null && !TextUtils.isEmpty(mSeatPresenter.getSelectedSeats(0))) {
            return mSeatPresenter.getSelectedSeats(0).replace(",", "");
        }
        return null;
    }

    protected int getCreateOrderOnlineSeatCount() {
        // "1A,2B" counts 2; no presenter or an empty selection counts 0.
        if (mSeatPresenter != null && !TextUtils.isEmpty(mSeatPresenter.getSelectedSeats(0))) {
            return mSeatPresenter.getSelectedSeats(0).split(",").length;
        }
        return 0;
    }

    protected void openReturnRefundPage() {
        // Does nothing when remark is empty; otherwise it hides the keyboard and opens the remark
        // URL in a web page.
        if (!TextUtils.isEmpty(remark)) {
            uploadSpmOpenReturnRefundPage();
            Utils.hideSoftInput(mAct);
            Bundle bundle = new Bundle();
            bundle.putString("url", remark);
            bundle.putInt("right_btn_type", 0);
            openH5Page(bundle);
        }
    }

    protected void set12306BindView() {
        // Returns early when views are not bound yet, so it can run from onPageResume safely
        // before init.
        if (mBind12306ViewBinded == null || mBind12306ViewUnbinded == null || m12306Name == null || m12306Status == null) {
            return;
        }

        // Buyer data decides between the bound strip, with account name and status, and the
        // unbound strip; each branch records its own exposure event.
        if (Train12306Model.get12306BuyerData() != null) {
            TripUserTrack.getInstance().uploadClickProps(null, "ShowYb12306", null, "181.7406759.1998410410.9575");
            mBind12306ViewBinded.setVisibility(View.VISIBLE);
            mBind12306ViewUnbinded.setVisibility(View.GONE);
            m12306Name.setText(Train12306Model.get12306BuyerData().getAccount12306Name());
            m12306Status.setText(Train12306Model.get12306Status(
                    false
            ));
        } else {
            TripUserTrack.getInstance().uploadClickProps(null, "ShowWb12306", null, "181.7406759.1998410410.9573");
            mBind12306ViewBinded.setVisibility(View.GONE);
            mBind12306ViewUnbinded.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageResume() {
        // Refreshes the 12306 strip every resume, then, if the page stopped while isCanLeave was
        // false, posts to the handler that opens the order detail.
        super.onPageResume();
        set12306BindView();
        if (!isCanLeave && hasStopped) {
            mGotoOrderDetailHander.sendEmptyMessage(0);
        }
        hasStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        hasStopped = true;
    }

    private void initSeatTypeTipsUi() {
        updateSeatTips();
    }

    protected boolean isPostEnable() {
        // && binds before ||, so this is (post enabled and a seat) or any emily type above 0;
        // seatType 0 with mEmilyType 2 is still true.
        return mPostEnable && !isNoSeat() || mEmilyType > 0;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        // The header's first Y is recorded once; with a start of 300 and a height of 120 the title
        // swaps to stations and times when the header reaches Y 180 or less, and back above that.
        int mtHeight = mTipAndHeader.getHeight();
        int[] location = new int[2];
        mTipAndHeader.getLocationOnScreen(location);
        if (mTipHeaderPositionY == Integer.MAX_VALUE) {
            mTipHeaderPositionY = location[1];
        }

        if (location[1] <= mTipHeaderPositionY - mtHeight) {
            if (state == NavBarState.UP) {
                navbarScrollUp();
            }
        } else {

            if (state == NavBarState.DOWN) {
                navbarScrollDown();
            }
        }

    }

    protected void scrollViewToCenter(final View view) {
        // Scrolls by the distance between the view's centre and the centre of the visible area
        // below the status and nav bars. With a 1000 px scroll view, a 60 px status bar and a 120
        // px nav bar the target is 680; a 200 px view at Y 1100 has centre 1200, so it scrolls up
        // by 520.
        final int mtScrollViewHeight = scrollView.getHeight();
        int mtViewHalf = mtScrollViewHeight / 2;
        int mtViewY = view.getHeight() / 2;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statuBarHeight = rect.top;
        int viewTop = statuBarHeight + mNavBar.getHeight();
        viewTop = viewTop + mtViewHalf;
        int[] locationView = new int[2];
        view.getLocationOnScreen(locationView);
        int viewBottom = locationView[1];
        /* 取视图的中点**/
        int viewY = viewBottom + mtViewY;

        if (viewY != viewTop) {
            int disY = Math.abs(viewTop - viewY);
            boolean scrollUp = viewY > viewTop;
            scrollView.scrollBy(0, scrollUp ? disY : -disY);
        }
    }

    protected void navbarScrollUp() {
        // Switches to the station and time title and records DOWN so the next switch goes the
        // other way.
        mNavBar.switchMiddleComponent(titleComponentDown, false, false);
        state = NavBarState.DOWN;
    }

    protected void navbarScrollDown() {
        mNavBar.switchMiddleComponent(titleComponentUp, false, true);
        state = NavBarState.UP;
    }

    /**
     * add passenger msg Bundle
     */
    protected FusionMessage makeAddUserMsg() {


        // Builds the add-contact request with the current session id; the response converter hands
        // back only its data object, or null for any other type.
        MostPassengerAddNet.AddPassengerRequest addPassengerRequest = new
                MostPassengerAddNet.AddPassengerRequest();
        addPassengerRequest.setSid(getLoginService().getSid());
        FusionMessage msg = new MTopNetTaskMessage<MostPassengerAddNet.AddPassengerRequest>(addPassengerRequest, MostPassengerAddNet.AddPassengerResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object obj) {
                if (obj instanceof MostPassengerAddNet.AddPassengerResponse) {
                    MostPassengerAddNet.AddPassengerResponse responseData =
                            (MostPassengerAddNet.AddPassengerResponse) obj;
                    return responseData.getData();
                }
                return null;
            }
        };
        addPassengerRequest.setBizType("train");
        addPassengerRequest.setSubType("contact");
        // Spaces are stripped from the phone, so "138 0000 0000" is sent as "13800000000".
        addPassengerRequest.setPhoneNumber("" + contactPhone.getText().toString().replaceAll(" ", "").trim());
        String inputEmail = getEmail();
        // Falls back to the cached email when getEmail returns empty, which it always does in this
        // class.
        if (TextUtils.isEmpty(inputEmail)) {
            inputEmail = PassengerUtil.getCachedEmail();
        }
        addPassengerRequest.setEmail(inputEmail);
        // The contact is cached locally while the message is built, before any network result.
        PassengerUtil.saveContact(contactPhone.getText().toString().replaceAll(" ", "").trim(), inputEmail
        );
        return msg;
    }

    protected String getEmail() {
        return null;
    }

    protected void saveOrUpdateUser() {
        // Sends the request without waiting; checkStudentAndChild carries on with its checks while
        // this runs.
        FusionMessage fusionMessage = makeAddUserMsg();
        fusionMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(FusionMessage message) {
                Intent intent = new Intent();
                PassengerBean data = (PassengerBean) message.getResponseData();
                // A result is set only when the response has data, carrying the converted contact
                // under "contact".
                if (data != null) {
                    MostUserBean userBeanNew = MostUserBean.translateToUserBean(data.getPassenger());
                    intent.putExtra("contact", (Serializable) userBeanNew);
                    setFragmentResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(FusionMessage message) {
                // Error code 2 is ignored. Other codes show a merge dialog only when the error
                // message or description contains the ambiguous-passenger marker; confirming sends
                // the same request again.
                switch (message.getErrorCode()) {

                    case 2:
                        break;
                    default:
                        String errorCode = message.getErrorMsg();
                        String errDescription = message.getErrorDesp();
                        if (!TextUtils.isEmpty(errorCode) && errorCode.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS") || (!TextUtils.isEmpty(errDescription) && errDescription.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS"))) {
                            showAlertDialog(
                                    "",
                                    "亲，已添加过这个常旅客，是否合并为同一人？", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            saveOrUpdateUser();

                                        }

                                    }, false);
                        } else if (9 == message.getErrorCode()) {
                        }
                        break;

                }

            }
        });
        FusionBus.getInstance(mAct).sendMessage(fusionMessage);
    }

    protected String getStudentAlertDialogBtnText() {
        return "去付款";
    }

    public void showStudentAlertDialog() {
        // The dialog is shown before its window content is replaced, so the custom layout is set
        // after the dialog has built its own views; it cannot be cancelled by touching outside.
        studentAlertDialogs = new AlertDialog.Builder(mAct).create();
        studentAlertDialogs.setCancelable(false);
        studentAlertDialogs.show();
        View view = mLayoutInflater.inflate(R.layout.train_create_order_student_dialog, null);
        studentAlertDialogs.getWindow().setContentView(view);
        // Width is the screen width minus 50 px and height is 400 dp.
        studentAlertDialogs.getWindow().setLayout((int) UIUtils.getScreenWidth(mAct) - 50, UIUtils.dip2px(mAct, 400.0F));
        TextView studentTipBackText = (TextView) view.findViewById(R.id.text_dialog_student_back);
        TextView studentTipContinueText = (TextView) view.findViewById(R.id.text_dialog_student_continue);
        studentTipContinueText.setText(getStudentAlertDialogBtnText());
        TextView studentTip = (TextView) view.findViewById(R.id.student_tip);
        studentTip.setText(getStudentConfirmTip());

        // The back button only closes the dialog, while the continue button closes it and proceeds
        // to checkCert.
        studentTipBackText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                studentAlertDialogs.dismiss();
                TripUserTrack.getInstance().uploadClickProps(v, "Studentinfoedit", null, "181.7406759.1998410410.301");
            }
        });

        studentTipContinueText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Studentinfotopay", null, "181.7406759.1998410410.302");
                studentAlertDialogs.dismiss();
                checkCert();
            }
        });
    }

    /**
     * 创建订单时对乘车人身份校验
     */
    public void checkCert() {
    }

    /***************PRICE DETAIL*****************/
    protected void initPriceDetailUI() {
        // Must run before doAfterViewCreated, whose initTriangleUI uses this control. Post tips
        // follow mPostEnable only when post is shown, and dealPrice is the subclass's pricing
        // hook.
        mPriceDetailControl = new TrainCreateOrderPriceDetailControl(mAct, trainNo, seatName, seatType, ticketPrice);
        if (mPostShow) {
            mPriceDetailControl.showSeatPostTips(mPostEnable);
        } else {
            mPriceDetailControl.showSeatPostTips(false);
        }

        showPriceBottomAgreement();
        dealPrice();
    }

    protected void showPriceBottomAgreement() {
        // Shows the bottom agreement only when the switch is off, the reverse of setupProtocol's
        // booking row, so the booking agreement appears in exactly one place.
        boolean isExpand = Preferences.getInstance(mAct).isAgreementSwitchOn();// 服务开关
        if (!isExpand) {
            String target = "请仔细阅读并同意《火车票代订协议》";
            SpannableString ss = new SpannableString(target);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BookingReservation");
                    if (agreementInfo != null && !TextUtils.isEmpty(agreementInfo.getBookAgreeUrl())) {
                        openH5Page(agreementInfo.getBookAgreeUrl());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, "请仔细阅读并同意".length(), target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900)), "请仔细阅读并同意".length(), target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPriceBottomAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
            mPriceBottomAgreementTv.setText(ss);
            mPriceBottomAgreementTv.setVisibility(View.VISIBLE);
            mPriceBottomAgreementSep.setVisibility(View.VISIBLE);
        } else {
            mPriceBottomAgreementTv.setVisibility(View.GONE);
            mPriceBottomAgreementSep.setVisibility(View.GONE);
        }
    }

    protected void dealPrice() {
    }

    protected void setNoSeatView() {
        // The checkbox is visible only for seat types 1 and 14.
        if (seatType != 1 && seatType != 14) {
            mNoSeat.setVisibility(View.GONE);
        } else {
            mNoSeat.setVisibility(View.VISIBLE);
        }
    }

    private void initTriangleUI() {
        // Builds the detail view once; later calls do nothing.
        if (!mPriceDetailControl.isDetailInited()) {
            mPriceDetailControl.initDetail();
        }

    }

    protected Pair<Boolean, String> getSeatTips() {
        // Fails only when some seats were chosen but fewer than the passengers: 1 seat for 3
        // passengers gives a message counting 2 missing; no seats chosen passes.
        if (mSeatPresenter != null
                && getCreateOrderOnlineSeatCount() != 0
                && getCreateOrderOnlineSeatCount() < getPassengerCount()) {
            return new Pair<>(false, "还有" + (getPassengerCount() - getCreateOrderOnlineSeatCount()) + "位乘车人没有选座");
        } else {
            return new Pair<>(true, null);
        }
    }

    protected void gotoPay(View view) {
        // The seat check comes first and scrolls to the seat card; a long ticket time asks for
        // confirmation before checkOrder, and otherwise the insurance hook runs.
        uploadSpmGoPay(view);
        if (!(Boolean) getSeatTips().first) {
            scrollViewToCenter(mLLSeatCard);
            toast(getSeatTips().second, Toast.LENGTH_SHORT);
        } else if (ticketTime != null && !ticketTime.equals("") && ticketTime.length() > 15) {
            showAlertDialog("", getString(R.string.train_create_order_ticket_comfirm_tips), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkOrder();
                }

            }, "取消", null);
        } else {
            showInsuranceWindow();
        }
    }

    /**
     * 展示保险窗口
     */
    protected void showInsuranceWindow() {
        // Default goes straight to checkOrder; subclasses may show an insurance window first.
        checkOrder();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any of the three handled views reacts.
        Utils.hideSoftInput(mAct);

        int id = view.getId();
        if (id == R.id.order_price_detail) {
            TripUserTrack.getInstance().uploadClickProps(view, "PriceDetail", null, "181.8279525.0.11");
            uploadSpmPriceDetail(view);
            mPriceDetailControl.setAnimEnabled(true);
            mPriceDetailControl.toggleDetail();
        } else if (id == R.id.text_buy_child_tips) {
            maskView.setTitle("儿童票购买说明");
            maskView.setContent(getString(R.string.trip_train_child_tips));
            maskView.showMaskInfo(true);
        } else if (id == R.id.text_buy_student_tips) {
            maskView.setTitle("学生票购买说明");
            maskView.setContent(getString(R.string.trip_train_student_tips));
            maskView.showMaskInfo(true);
        }
    }

    protected void go2PayBtnClick() {
        // Same path as gotoPay without the seat check and without the insurance hook.
        if (ticketTime != null && !ticketTime.equals("") && ticketTime.length() > 15) {
            showAlertDialog("", getString(R.string.train_create_order_ticket_comfirm_tips), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkOrder();
                }

            }, "取消", null);
        } else {
            checkOrder();
        }
    }

    protected void checkOrder() {
        // Short-circuit keeps selfCheck from running when the passenger or phone check failed.
        if (checkPassenger() && selfCheck()) {
            checkStudentAndChild();
        }
    }

    protected boolean checkPassenger() {
        // Fails with a toast for no passengers, an empty phone, or any error text from
        // Utils.getPhoneNumberError; false also when no passengers control exists.
        boolean result = false;
        if (mPassengersCtrl != null) {
            if (mPassengersCtrl.getSelectedPassengers().size() < 1) {
                toast("亲，请选择乘车人", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(contactPhone.getText())) {
                toast("亲，请填写联系手机，以便接收短信通知", Toast.LENGTH_SHORT);
            } else {
                String phone = contactPhone.getText().toString().replaceAll(" ", "").trim();
                String checkDb = Utils.getPhoneNumberError(phone);
                if (!TextUtils.isEmpty(checkDb)) {
                    toast(checkDb, Toast.LENGTH_SHORT);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    protected void checkStudentAndChild() {
        boolean hasStudent = false;
        // A children-only selection stops with a toast. Otherwise the contact is saved, then any
        // student leads to the confirmation dialog and the rest go straight to checkCert.
        if (!PassengerUtil.isChildrenOnly(mPassengersCtrl.getSelectedPassengers())) {
            saveOrUpdateUser();

            for (MostUserBean bean : mPassengersCtrl.getSelectedPassengers()) {
                if (bean.type == 3) {
                    hasStudent = true;
                    break;
                }
            }

            if (hasStudent) {
                showStudentAlertDialog();
            } else {
                checkCert();
            }
        } else {
            toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
        }
    }

    void showCustProgressDlg(List<TrainCreateOrderActor.PassengersForCreateOrder> result) {
        // The controller is built on the first call only, so the stations, date and train number
        // shown stay those of that call.
        if (mCustProgressDlgController == null) {
            mCustProgressDlgController = new CustProgressDlgController(mAct);
            mCustProgressDlgController
                    .setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                        @Override
                        public void onAnimPlayDone() {
                            handleCustProgressAnimOk();
                        }
                    });
            mCustProgressDlgController.setDepArr(depStation + "站-" + arrStation + "站");
            mCustProgressDlgController.setFormattedDate(departTime);
            mCustProgressDlgController.setFlightNo(trainNo);
            mCustProgressDlgController
                    .setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                        @Override
                        public void onAnimPlayDone() {
                            handleCustProgressAnimOk();
                        }
                    });
        }
        mCustProgressDlgController.show(getSelectedPassengers(result));
    }

    private String getSelectedPassengers(List<TrainCreateOrderActor.PassengersForCreateOrder> userVoList) {
        // 儿童票乘车人数
        int childCount = 0;
        String passengers = "";
        // Adults and students are joined by the separator, and children are only counted:
        // passengers A, a child and B give "A、B" plus a child label with count 1. A null or empty
        // list gives "".
        if (userVoList != null && !userVoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userVoList.size(); i++) {
                TrainCreateOrderActor.PassengersForCreateOrder user = userVoList.get(i);
                if (user.passengerType != 1) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(user.passengerName);
                } else {
                    childCount++;
                }
            }

            if (childCount > 0) {
                sb.append("、儿童票X").append(childCount);
            }

            passengers = sb.toString();
        }

        return passengers;
    }

    /**
     * Empty hook called when the progress animation finishes.
     */
    private void handleCustProgressAnimOk() {
    }

    protected void dismissCustProgressDlg() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.dismiss();
        }
    }

    protected ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> convertMostUserBean2PassengersForCreateOrder(TrainCreateOrderInsuranceControl insuranceControl, List<TrainCertVerificateDataNet.Passengers> failedPassengers) {
        // Converts each selected passenger to the order structure, then drops those whose
        // certificate number appears among the failed passengers.
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = new ArrayList<>();
        //遍历乘车人 将其转换为下单入参结构
        for (MostUserBean bean : mPassengersCtrl.getSelectedPassengers()) {
            TrainCreateOrderActor.PassengersForCreateOrder passengersForCreateOrder = new TrainCreateOrderActor.PassengersForCreateOrder();

            passengersForCreateOrder.passengerName = bean.selectedCert.getName();
            passengersForCreateOrder.certificateNum = bean.selectedCert.getCertNumber();
            passengersForCreateOrder.certificateType = bean.selectedCert.getCertType();
            //证件类型为身份证时 通过身份证号获取生日
            if (passengersForCreateOrder.certificateType.equalsIgnoreCase("0")) {
                passengersForCreateOrder.passengerBirthday = Utils.getBirthdayFromIdCard(bean.selectedCert.getCertNumber());
            } else {
                passengersForCreateOrder.passengerBirthday = bean.selectedCert.getBirthday();
            }

            // Types 3, 1 and 0 map to 2, 1 and 0; other types keep the field's default.
            if (bean.type == 3) {
                passengersForCreateOrder.passengerType = 2;
            } else if (bean.type == 1) {
                passengersForCreateOrder.passengerType = 1;
            } else if (bean.type == 0) {
                passengersForCreateOrder.passengerType = 0;

            }
            // Types 0 and 5 get the selected insurance count and package when a control is given.
            // Type 1 gets no insurance, and type 3 with certificate type "0" or "1" gets its
            // school fields.
            if (bean.type != 0 && bean.type != 5) {
                if (bean.type == 1) {
                    passengersForCreateOrder.buyInsurance = 0;
                } else if (bean.type == 3 && (bean.selectedCert.getCertType().equalsIgnoreCase("0") || bean.selectedCert.getCertType().equalsIgnoreCase("1"))) {
                    passengersForCreateOrder.schoolName = bean.selectedCert.getCollegeName();
                    passengersForCreateOrder.schoolProvince = bean.selectedCert.getCollegeProvince();
                    passengersForCreateOrder.toCity = bean.selectedCert.getEndStation();
                    passengersForCreateOrder.fromCity = bean.selectedCert.getStartStation();
                    passengersForCreateOrder.entranceYear = bean.selectedCert.getEntranceYear();
                    passengersForCreateOrder.studentNo = bean.selectedCert.getSchoolNum();
                    passengersForCreateOrder.eductionalSystem = bean.selectedCert.getSchoolYearLimit();
                    passengersForCreateOrder.card = bean.selectedCert.getTrainCardNum();

                }
            } else if (insuranceControl != null) {
                passengersForCreateOrder.buyInsurance = insuranceControl.getSelectedInsuranceCount();
                TrainBookableAgent.InsurePkg pkg = insuranceControl.getSelectedInsurePkg();
                if (pkg != null) {
                    passengersForCreateOrder.coverage = pkg.coverage;
                    passengersForCreateOrder.productNo = pkg.productNo;
                    passengersForCreateOrder.premium = pkg.premium;
                }
            }

            passengers.add(passengersForCreateOrder);
        }

        //匹配12306校验不通过的乘车人，把他移除
        if (failedPassengers != null && !failedPassengers.isEmpty()) {
            Iterator<TrainCreateOrderActor.PassengersForCreateOrder> iter = passengers.iterator();

            while (iter.hasNext()) {
                TrainCreateOrderActor.PassengersForCreateOrder order = iter.next();
                for (TrainCertVerificateDataNet.Passengers p : failedPassengers) {
                    String s = order.certificateNum;

                    if (!TextUtils.isEmpty(s) && s.equals(p.certNumber)) {
                        iter.remove();
                        break;
                    }


                }
            }
        }

        return passengers;
    }

    @Override
    public void onDestroy() {
        // Cancels the progress dialog's timer and clears the shared passenger selection before the
        // superclass teardown.
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.cancelTimer();
        }

        OrderSelectPassengerManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a visible mask first, then toggles the price detail; only after those it may
        // leave, and only while isCanLeave is true. The key is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getView() != null) {
                if (getView().findViewById(R.id.train_create_order_return_tickets_tips_container) != null && getView().findViewById(R.id.train_create_order_return_tickets_tips_container).getVisibility() == View.VISIBLE) {
                    maskView.showMaskInfo(false);
                    return true;
                }
                if (mPriceDetailView != null && mPriceDetailView.getVisibility() == View.VISIBLE && mPriceDetailControl != null) {
                    mPriceDetailControl.setAnimEnabled(true);
                    mPriceDetailControl.toggleDetail();
                    return true;
                }
            }

            if (isCanLeave) {
                if (studentAlertDialogs != null) {
                    studentAlertDialogs.dismiss();
                }
                if (mContactCtrl != null) {
                    mContactCtrl.detachFocusListener();
                }
                pressBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckChange(boolean isChecked) {
        if (mInsuranceControl != null && mPassengersCtrl != null) {
            setTotalPrice();
            updateSeatTips();
            if (mInsuranceControl.getUsers() != null && mInsuranceControl.getUsers().size() > 0) {
                mPassengersCtrl.setSelectedPassengers(mInsuranceControl.getUsers());
            }
        }

    }

    public void onCheckResult(TrainAgentInfoData info) {
        // Codes -6, -5 and -2 close any check dialog and open their own prompts; -1 builds the
        // list for the check dialog; any other code shows the message or a fixed retry text.
        if (info != null) {
            switch (info.getCheckResult()) {
                case -6:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    showCheckCertDialog(info.getUserTel());
                    break;
                case -5:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    showChangeNumberDialog();
                    break;

                case -2:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    show12306CertDialog();
                    break;
                case -1:
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Heyan");
                    List<MostUserBean> mostUserPass = new ArrayList<>();
                    List<MostUserBean> children = new ArrayList<>();
                    List<TrainCertVerificateDataNet.Passengers> failedPassengers = new ArrayList<>();
                    // Collects children and passengers without certificate type "0" from the
                    // current selection.
                    getPassengersWithoutAdult(mostUserPass, children);
                    List<TrainCertVerificateDataNet.Passengers> payPassengers = info.getPassengers();

                    // After each non-child entry, matching children are inserted right behind it
                    // and i is bumped past them; with a returned entry of id 7 and a child with
                    // passengerId "7" the list becomes that entry followed by the child.
                    for (int i = 0; i < payPassengers.size(); i++) {
                        TrainCertVerificateDataNet.Passengers oldPassenger = payPassengers.get(i);

                        if (oldPassenger.getPassengerType() != 1) {
                            for (int j = 0; j < children.size(); j++) {
                                MostUserBean child = children.get(j);
                                String passengerId = "" + oldPassenger.getPassengerId();

                                if (passengerId.equalsIgnoreCase(child.getPassenger().getPassengerId())) {
                                    TrainCertVerificateDataNet.Passengers item = new TrainCertVerificateDataNet.Passengers();
                                    item.setCertNumber(child.selectedCert.getCertNumber());
                                    item.setName(child.selectedCert.getName());
                                    // parseInt throws NumberFormatException if the certificate
                                    // type or passenger id is not numeric.
                                    item.setCertType(Integer.parseInt(child.selectedCert.getCertType()));
                                    item.setPassengerId(Integer.parseInt(child.getPassenger().getPassengerId()));
                                    item.setStatus(oldPassenger.getStatus());
                                    item.setPassengerType(child.type);
                                    payPassengers.add(i + 1, item);
                                    i++;
                                }
                            }
                        }
                    }

                    // Passengers without certificate type "0" are appended with status 1, so
                    // checkCertDialog lists them but does not count them as failed.
                    for (MostUserBean p : mostUserPass) {
                        TrainCertVerificateDataNet.Passengers item = new TrainCertVerificateDataNet.Passengers();
                        item.setCertNumber(p.selectedCert.getCertNumber());
                        item.setName(p.selectedCert.getName());
                        item.setCertType(Integer.parseInt(p.selectedCert.getCertType()));
                        item.setPassengerId(Integer.parseInt(p.getPassenger().getPassengerId()));
                        item.setStatus(1);
                        item.setPassengerType(p.type);
                        payPassengers.add(item);
                    }
                    failedPassengers.addAll(payPassengers);
                    checkCertDialog(failedPassengers);
                    break;
                default:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }

                    String errorMessage = info.getCheckResultMsg();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        toast(errorMessage, Toast.LENGTH_SHORT);
                    } else {
                        toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                    }
                    break;

            }

        }

    }

    private void getPassengersWithoutAdult(List<MostUserBean> mostUserPass, List<MostUserBean> children) {
        // A child with certificate type other than "0" lands in both lists.
        List<MostUserBean> mostUserBeans = mPassengersCtrl
                .getSelectedPassengers();

        if (mostUserBeans != null) {
            for (MostUserBean bean : mostUserBeans) {
                if (bean.type == 1) {
                    children.add(bean);
                }
                String certType = bean.selectedCert.getCertType();
                if (!certType.equals("0")) {
                    mostUserPass.add(bean);
                }
            }
        }
    }

    private void show12306CertDialog() {
        // Both branches show the same message; only passengers not from 12306 also get a button to
        // log in to 12306.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Maoyong", new String[]{"agent=" + (isFrom12306 ? 1 : 0)});
        if (isFrom12306) {
            showAlertDialog(
                    "",
                    "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票",
                    "更换乘车人", null, null, null, false);
        } else {
            showAlertDialog(
                    "",
                    "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票",
                    "更换乘车人", null, "登录12306购票", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Login12306");
                            open12306LoginPage();
                        }
                    }, false);
        }
    }

    private void showChangeNumberDialog() {
        // Confirming opens the 12306 login page; the second button only closes the dialog.
        showAlertDialog(
                "",
                "您登录的12306账号尚未通过铁路局核验，请尝试更换其他登录账号",
                "更换登录账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open12306LoginPage();
                    }
                }, "暂不处理", null, false);
    }

    private void showCheckCertDialog(final String userTel) {
        // Confirming opens the mobile check page with the given phone; the second button only
        // closes the dialog.
        showAlertDialog(
                "",
                "根据12306的最新要求，您需要核验手机号才能购票",
                "快速核验(推荐)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMobileCheckPage(userTel);
                    }
                }, "暂不核验", null, false);
    }

    private void open12306LoginPage() {
        // Prefills the login page with the stored account name and password when present; the
        // result arrives in onFragmentResult under code 36.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(account12306Name)) {
            bundle.putString(ACCOUNT12306_NAME_ARG, account12306Name);
        }
        if (!TextUtils.isEmpty(account12306Password)) {
            bundle.putString(ACCOUNT12306_PASSWORD_ARG, account12306Password);
        }
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, TRAIN_12306_LOGIN_BY_HAND);
    }

    private void openMobileCheckPage(String phone) {
        // The template is chosen by environment; an unknown environment leaves it empty.
        String h5url = "";
        EnvironmentManager.EnvConstant environment = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environment) {
            case DAILY:
            case DAILY2:
                h5url = "https://h5-test.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                h5url = "https://h5-pre.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                h5url = "https://h5.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
            default:
                break;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(h5url);

        // The template has two placeholders and a third is added only with a phone, so each format
        // call gets exactly as many encoded values as placeholders.
        if (!TextUtils.isEmpty(phone)) {
            sb.append("&mobile=%s");
            h5url = String.format(sb.toString(), Uri.encode(account12306Name), Uri.encode(account12306Password), Uri.encode(phone));
        } else {
            h5url = String.format(sb.toString(), Uri.encode(account12306Name), Uri.encode(account12306Password));
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", h5url);
        openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);
        // The web page opens and this fragment then pops back.
        popToBack();
    }

    // region 乘车人身份校验失败时的弹窗
    public void checkCertDialog(final List<TrainCertVerificateDataNet.Passengers> failedPassengers) {
        // The dialog cannot be cancelled; its list shows every entry passed in, while the text
        // counts only failed ones.
        alertDialogs = new AlertDialog.Builder(mAct).create();
        alertDialogs.setCancelable(false);
        alertDialogs.show();
        View view = mLayoutInflater.inflate(R.layout.train_create_order_check_cert_dialog,
                null);
        View footer = mLayoutInflater.inflate(R.layout.train_create_order_check_cert_footer,
                null);
        alertDialogs.getWindow().setContentView(view);
        TextView titleText = (TextView) view
                .findViewById(R.id.text_train_create_order_check_cert_dialog_title);
        final ListView listView = (ListView) view
                .findViewById(R.id.list_train_create_order_check_cert_dialog_list);
        TextView contentText = (TextView) footer
                .findViewById(R.id.text_train_create_order_check_cert_dialog_content);
        TextView backText = (TextView) view
                .findViewById(R.id.text_train_create_order_check_cert_dialog_back);
        TextView continueText = (TextView) view
                .findViewById(R.id.text_train_create_order_check_cert_dialog_continue);
        LinearLayout successLayout = (LinearLayout) view
                .findViewById(R.id.layout_train_create_order_check_cert_success);
        TextView okText = (TextView) view
                .findViewById(R.id.button_train_create_order_check_cert_dialog_ok);
        BaseLoadingView loading = (BaseLoadingView) view.findViewById(R.id.loading_train_check_cert);
        loading.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        titleText.setText("身份校验失败");
        listView.addFooterView(footer);

        // Screens shorter than 900 px get a fixed 560 px dialog height and a 400 px list.
        if (UIUtils.getScreenHeight(mAct) < 900.0F) {
            alertDialogs.getWindow().setLayout((int) UIUtils.getScreenWidth(mAct) - 50, 560);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = 400;
            listView.setLayoutParams(layoutParams);
        }

        listView.setDivider(null);
        listView.setAdapter(new TrainOrderCheckAdapter(mAct, failedPassengers));
        mFailedPassengers.clear();
        for (TrainCertVerificateDataNet.Passengers passenger : failedPassengers) {
            // Only entries with status 0 count as failed; this also decides which buttons appear
            // below.
            if (passenger.getStatus() == 0
                    || TextUtils.isEmpty(passenger.getStatus() + "")) {
                mFailedPassengers.add(passenger);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("亲，经铁路局核验，乘客");
        // Child entries are skipped, and other names are HTML-escaped before going into the
        // coloured markup.
        for (int i = 0; i < mFailedPassengers.size(); i++) {
            if (mFailedPassengers.get(i).getPassengerType() != 1) {
                String name = mFailedPassengers.get(i).getName();
                sb.append("<font color='#47abef'>");
                // 乘客姓名需转义后再拼入HTML
                sb.append(name != null ? TextUtils.htmlEncode(name) : null);
                sb.append("</font>");
                if (i != mFailedPassengers.size() - 1) {
                    sb.append("、");
                }
            }
        }

        // A skipped child in last place leaves a separator at the end, which is removed here.
        if (sb.charAt(sb.length() - 1) == '、') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("信息未激活，无法网上购票，需持该乘客证件到车站售票处或代售点激活。");
        // When some passengers passed, back clears the failures and closes, while continue closes
        // and reruns checkCert; when all failed only an OK button is shown.
        if (mFailedPassengers.size() < failedPassengers.size()) {
            successLayout.setVisibility(View.VISIBLE);
            okText.setVisibility(View.GONE);
            backText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFailedPassengers.clear();
                    alertDialogs.dismiss();
                }
            });
            continueText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                    checkCert();
                }
            });
            sb.append("如继续下单将删除该乘车人.");
        } else {
            successLayout.setVisibility(View.GONE);
            okText.setVisibility(View.VISIBLE);
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFailedPassengers.clear();
                    alertDialogs.dismiss();
                }
            });

        }
        // Html.fromHtml renders the colour markup around the names.
        contentText.setText(Html.fromHtml(sb.toString()));
    }

    // endregion

    public void onInsurenceAddressChange(TripAddress address) {
    }

    /**
     * Tracking hooks kept separate so subclasses can replace the events.
     */
    protected void uploadSpm12306ViewBinded(View view) {
        TripUserTrack.getInstance().uploadClickProps(view, "ClickYb12306", null, "181.7406759.1998410410.9576");
    }

    protected void uploadSpm12306ViewUnbinded(View view) {
        TripUserTrack.getInstance().uploadClickProps(view,
                "ClickWb12306", null, "181.7406759.1998410410.9574");
    }

    protected void uploadSpmPriceDetail(View view) {
        TripUserTrack.getInstance().uploadClickProps(view,
                "PriceDetail", null, "181.8279525.0.11");
    }

    protected void uploadSpmGoPay(View view) {
        TripUserTrack.getInstance().uploadClickProps(view,
                "ToPay", null, "181.8279525.0.100");
    }

    protected void uploadSpmAgreementWeb() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "HotelReservation");
    }

    protected void uploadSpmOpenReturnRefundPage() {
        TripUserTrack.getInstance().uploadClickProps(null,
                "RefundRule", null, "181.7406759.1998410410.9505");
    }

    /**
     * 修改手机号相关打点
     */
    protected void uploadSpmPhoneChange() {
    }

    /**
     * Subclass callback that receives the book-info response sent by getBookInfo.
     */
    protected abstract FusionCallBack getBookInfoCallback();

    /**
     * Text shown in the child ticket mask.
     */
    protected abstract String getChildAlertTip();

    protected abstract String getPayButtonTxt();

    /**
     * Text shown in the student ticket mask.
     */
    protected abstract String getStudentAlertTip();

    /**
     * Seat tip text used when children or students are selected.
     */
    protected abstract String getStudentChildrenTip();

    /**
     * Text shown in the student confirmation dialog before payment.
     */
    protected abstract String getStudentConfirmTip();

    /**
     * Called by doAfterViewCreated after mLLSeatCard is bound, to build the seat-selection card.
     */
    protected abstract void initChooseSeatCard();

    protected abstract void initHeaderCardScope();

    /**
     * Extra subclass check run by checkOrder after checkPassenger passes; returning false stops
     * submission.
     */
    protected abstract boolean selfCheck();

}
