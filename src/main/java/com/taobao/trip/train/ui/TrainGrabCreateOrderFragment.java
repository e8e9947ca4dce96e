/*
 * Runs the order form for a ticket grab. It takes a specific train or a set of search conditions
 * from the fragment arguments, collects passengers, a contact phone, insurance, a promotion and a
 * payment mode, submits the order and moves on to the cashier or a result page. onCreate copies
 * the train fields from the arguments, then initUI wires the passenger, contact, insurance and
 * price controls and starts the Alipay sign-status, TMS banner and promotion requests. Submission
 * runs go2Pay, then checkDepartTimeSurplus, an optional student dialog, checkCert, an optional
 * withholding sign-up, checkAgent and createOrder, whose callback opens the cashier or the success
 * page. mCurrentPayment and isSighedAlipay decide the payType sent and whether the cashier is
 * skipped, mCurrentActivity supplies the discount, and orderId, isCanLeave and hasStopped route
 * the user back to the order after payment.
 */
package com.taobao.trip.train.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.PermissionsHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.commonbusiness.calculate.BaseBenefitInfo;
import com.taobao.trip.commonbusiness.calculate.BenefitCalculateTool;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.config.TrainType4Grab;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.OrderSelectPassengerManager;
import com.taobao.trip.train.model.OtaTipBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.model.PassengerBean;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.PromotionItem;
import com.taobao.trip.train.model.PromotionListBean;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainAlipayResult;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainCreateOrderData;
import com.taobao.trip.train.model.TrainCreditSignData;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.netrequest.MostPassengerAddNet;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainCheckAgentNet;
import com.taobao.trip.train.netrequest.TrainCreditSignNet;
import com.taobao.trip.train.netrequest.TrainGrabWhetherSignAlipayNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.netrequest.TrainPromotionNet;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.adapter.TrainOrderCheckAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainContactProxyControl;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderInsuranceControl;
import com.taobao.trip.train.viewcontrol.TrainGrabCreateOrderPriceDetailControl;
import com.taobao.trip.train.viewcontrol.TrainPassengersControl;
import com.taobao.trip.train.viewcontrol.TripOrderDetailManager;
import com.taobao.trip.train.widget.Bind12306ItemView;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.CustProgressDlgController;
import com.taobao.trip.train.widget.ObservableScrollView;
import com.taobao.trip.train.widget.TrainHeaderView;
import com.taobao.trip.train.widget.YellowItemView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.RightItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(resName = "train_grab_create_order_fragment")
public class TrainGrabCreateOrderFragment extends TrainBaseFragment implements View.OnClickListener, TripBaseFragment
        .onFragmentFinishListener, MiniPay.OnPayListener, PaymentChangeListener, TrainContactProxyControl
        .OnContactInfoUpdateListener, TrainCreateOrderInsuranceControl.onCheckChangeListener,
        TrainPassengersControl.OnPassengergCntChangedListener, TrainPassengersControl.OnSetPassengersListener,
        ObservableScrollView.ScrollViewListener {

    private static final String TAG = TrainGrabCreateOrderFragment.class.getSimpleName();
    public static final String SHOW_FROM_TRAIN_INFO = "show_from_train_info";
    public static final String SHOW_TO_TRAIN_INFO = "show_to_train_info";
    public static final String SHOW_TRAIN_NO = "show_train_no";
    public static final String SHOW_TRAIN_SEATS = "show_train_seats";
    public static final String MULTI_SHOW_DATE = "show_date";
    public static final String INSURANCE_PRICE = "insurance_price";

    public static final String ACCOUNT_12306_NAME = "account12306Name";
    public static final String ACCOUNT_12306_PWD = "account12306Password";
    public static final String IS_FROM_12306 = "from_12306";
    public static final String INSURANCE_DATA = "insurance_data";
    public static final String INSURANCE = "insurance";
    public static final String EMAIL = "email";
    public static final String YELLOW_CONTENT = "yellow_content";
    public static final String FROM_PAGE_NAME = "from_page_name";
    public static final String ARR_CITY = "arrCity";
    public static final String DEP_CITY = "depCity";
    public static final String BACKUP_DATE = "backup_date";
    public static final String GRAB_ENDING_TIME = "grab_ending_time";

    public static final String PRICE_INFO_SELECT = "selectpriceInfo";

    /**
     * Request code for a 12306 login opened from a verification dialog. onFragmentResult retries
     * the order with checkAgent only when this code comes back with RESULT_OK.
     */
    private static final int TRAIN_12306_LOGIN_BY_HAND = 10;

    /**
     * Read only by checkInsuranceOpen. null, "" or "0" leave insurance open, and only "1"
     * (compared without case) closes it, which makes setTotalPrice charge no premium.
     */
    public static final String INSURANCE_SHOW_SWITCH = "insurance_show_switch"; //控制保险显示的开关 1是 非1为true

    public static final String PRICE_INFO = "priceInfo";
    public static final String TICKET_PRICE = "ticketPrice";
    public static final String TICKET_TIME = "ticketTime";
    /**
     * Passed to the login call when order creation fails with error code 9. onLoginSuccess matches
     * this code to rebuild and resend the order.
     */
    public static final int REQUEST_LOGIN_CODE = 4;
    public static final String USER_12306_STATUS = "user_12306_status";
    public static final String TRAIN_TIME_TABLE = "train_time_table";
    public static final String PARAMS_GRABSEATS = "grabSeats";
    public static final String BSEATS = "bSeats";
    public static final String BTRAINS = "bTrains";
    public static final String TRAIN_QIANG_INFO = "train_qiang_info";
    /**
     * Set from the create-order response and reset to "" once the order detail page has been
     * opened. Both the handler and dealAlipayCallbackFinish open that page only while it is
     * non-empty, so the page opens at most once per order.
     */
    private String orderId = "";
    private AlertDialog alertDialogs;
    private String phoneNumber;
    /**
     * Starts as the argument value and becomes true after either 12306 login returns. It picks the
     * "agent" value in the tracking events and whether show12306CertDialog offers a login button.
     */
    @FragmentArg("from_12306")
    boolean isFrom12306;
    boolean isDiscountArrowShow;
    /**
     * Cleared by payMoney before the cashier opens and set again when a payment result arrives.
     * While false, the back key is consumed without leaving, and onPageResume after onStop jumps
     * to the order detail page.
     */
    private boolean isCanLeave = true;
    /**
     * Set in onStop and cleared at the end of every onPageResume, so only a resume after a real
     * stop can trigger the jump to the order detail page.
     */
    private boolean hasStopped = false;
    private AlertDialog studentAlertDialogs;
    @FragmentArg("show_from_train_info")
    String mFromStationText;
    @FragmentArg("show_to_train_info")
    String mToStationText;
    @FragmentArg("show_date")
    String mShowTrainDate;
    @FragmentArg("show_train_no")
    String mShowTrainNo;
    @FragmentArg("show_train_seats")
    String mShowTrainSeats;
    @ViewById(resName = "train_grab_common_yellowView")
    CommonYellowView passengerYellowView;
    @FragmentArg("email")
    String mEmail;
    @FragmentArg("account12306Name")
    String account12306Name;
    @FragmentArg("account12306Password")
    String account12306Password;
    /**
     * Filled only for a specific-train grab, as the premium of the insurance argument truncated to
     * int. initPriceDetailUI passes it to the price detail control.
     */
    int mInsurancePrice;
    @FragmentArg("insurance_show_switch")
    String mInsureShowSwitch;
    @FragmentArg("train_time_table")
    TrainStationListBean mStationInfos;
    @FragmentArg("user_12306_status")
    int user12306Status;
    int discountPassengerCountTag = 0;
    private String mConditionDepartDate;//抢票条件出发date
    int mergeOrder = 1;
    /**
     * Cancelled through the bus and nulled when the user confirms leaving in pressBack.
     */
    private FusionMessage checkCertMsg;
    /**
     * The departure-time window plus the train-type names, built in initConditionTimeAndType for
     * condition grabs. It is shown in the progress dialog and passed on to the success page.
     */
    private String mConditionTimeAndType;
    /**
     * The text that initConditionTimeAndType appends after the time and type summary, the
     * departure station and arrival station joined by a comma. It is passed on to the success
     * page.
     */
    private String mConditionStation;
    private TrainAgentInfoData mAgentData;
    /**
     * Fixed pay-first option: title, subtitle, a badge text shown as the description, and the
     * label for the collapsed selector. mCurrentPayment is compared with these two instances by
     * reference (==), so they must never be replaced by copies.
     */
    private PaymentOption paymentPayFirst = new PaymentOption((String) "先付款 再占座", (String) "出票更快，成功率更高，购票失败全额退款", (String)
            "推荐", (String) "先付款 再占座");
    /**
     * Fixed grab-first option, in which Alipay withholds the fare after a seat is taken. With a
     * signed agreement it produces payType "2", and a successful order then skips the cashier.
     */
    private PaymentOption paymentGrabFirst = new PaymentOption((String) "先占座 后付款", (String) "支付宝代扣，占座成功自动扣款", "", (String)
            "先占座 后付款 (支付宝代扣)");
    /**
     * Whether an Alipay withholding agreement exists. It is read from the sign-status response in
     * dealDaikou and set to true after a sign-up succeeds in payCreditForSign or comes back
     * through REQUEST_CODE_CREDIT.
     */
    private boolean isSighedAlipay;
    /**
     * Null until dealDaikou runs with withholding shown. While null, useDaikou is false and the
     * order takes the pay-first path.
     */
    private PaymentOption mCurrentPayment;
    public long sellerId;

    @ViewById(resName = "train_grab_daikou_view")
    View mDaikouView;

    @ViewById(resName = "trip_train_fill_in_order_trigle_desc")
    View mDetailDetailView;

    @ViewById(resName = "train_grab_daikou_select_view")
    View mDaikouSelectView;

    @ViewById(resName = "train_grab_daikou_switch")
    SwitchButton mDaikouSwitch;

    @ViewById(resName = "train_grab_daikou_switch_tip_view")
    View mDaikouSwitchTip;

    @ViewById(resName = "train_grab_daikou_switch_layout")
    View mDaikouSwitchView;

    @ViewById(resName = "train_grab_daikou_pay_type")
    TextView mDaikouType;

    @ViewById(resName = "train_grab_payment_lv")
    LinearListView mDaikouSelectListView;

    @ViewById(resName = "train_grab_daikou_info")
    View mDaikouInfo;

    @ViewById(resName = "train_grab_payment_alfa_view")
    View mDaikouSelectAlfaView;

    @ViewById(resName = "train_grab_payment_content_view")
    View mDaikouSelectContenView;

    @ViewById(resName = "train_grab_alipay_tips")
    View mDaikouTipView;

    @ViewById(resName = "train_grab_create_order_tips_daikou")
    TextView mGrabCreateOrderTipsDaikou;

    @ViewById(resName = "train_grab_create_order_student_tip")
    TextView mGrabStudentTipView;

    @ViewById(resName = "train_grab_create_order_alipay_protocol")
    View mAlipayCreditView;

    @ViewById(resName = "train_grab_create_order_alipay_chx")
    CheckBox mAlipayCreditChx;

    @ViewById(resName = "train_grab_create_order_alipay_content")
    View mAlipayCreditUrl;

    @ViewById(resName = "train_top_card")
    View mMHeaderCardView;

    private PromotionListBean mPromotionListBean;

    /**
     * The promotions that BenefitCalculateTool found applicable to the current passengers. It is
     * handed to the promotion list page.
     */
    private ArrayList<? extends BaseBenefit> mCurrentActivities;

    LinearLayout mConditionHeaderView;

    /**
     * UP means the navigation title is in its resting place and DOWN means it has been slid up out
     * of view. SCROLLING lasts for the length of an animation, and onScrollChanged starts nothing
     * while in that state.
     */
    private enum NavBarState {
        SCROLLING, UP, DOWN;
    }

    private NavBarState state = NavBarState.UP;

    /**
     * Holder for one payment row. The adapter shows the checkmark from selected, and the selector
     * label comes from label.
     */
    static class PaymentOption {
        String title;
        String subtitle;
        String description;
        String label;

        boolean selected;

        PaymentOption(String title, String subtitle, String description, String label) {
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.label = label;
        }
    }

    /**
     * When false, setTotalPrice forces the insured count to 0, so the premium drops out of the
     * total.
     */
    private boolean isInsuranceOpen;//控制保险显隐藏

    String depStation;//出发站名
    String arrStation;//到达站名
    String trainNo;//车次号
    /**
     * Taken from the train info for a specific-train grab and sent as the trainType parameter.
     */
    int trainType;
    /**
     * The first code of the comma-separated mSeats list, parsed in onCreate.
     */
    int seatType;
    String departTime;//出发时间
    String arriveTime;//到达时间
    String costTime;//耗时
    /**
     * Duration in minutes, sent as the costTime parameter. The costTime text field is not sent.
     */
    int costInt;//耗时分钟
    @FragmentArg("ticketPrice")
    int ticketPrice;
    @FragmentArg("ticketTime")
    String ticketTime;

    @ViewById(resName = "ticket_time_ticket_tips")
    TextView mTicketTipsTv;

    @ViewById(resName = "grab_order_price_detail")
    View mPriceDetailView;

    @ViewById(resName = "text_train_create_order_contact_person_icon")
    ImageView contactIcon;
    @ViewById(resName = "trip_train_fill_in_order_btn_text")
    TextView gotoPayText;
    @FragmentArg("selectpriceInfo")
    PriceInfo priceInfo;
    @ViewById(resName = "text_train_create_order_passenger_count")
    TextView passengerCount;

    /**
     * These services are fetched in onCreateView, so any request method must run after it.
     */
    TrainHeaderView headerView;
    LoginManager mLoginService;
    FusionBus mtopService;
    TmsManager mTmsService;
    @ViewById(resName = "tv_grab_seat_content")
    TextView mTrainTopSeat;
    @ViewById(resName = "tv_grab_ticket_content")
    TextView mTrainTopNo;
    @ViewById(resName = "tv_grab_date_content")
    TextView mTrainTopDate;
    @FragmentArg(value = "insurance")
    TrainBookableAgent.InsurePkg mInsurance;
    @ViewById(resName = "tip_and_header")
    View mTipAndHeader;
    @ViewById(resName = "root_scrollview")
    ObservableScrollView scrollView;
    @ViewById(resName = "train_header_tv_from_city")
    TextView mFromStation;
    @ViewById(resName = "train_header_tv_to_city")
    TextView mToStation;
    /**
     * Created lazily on the first call to showCustProgressDlg. Its animation timer is cancelled in
     * onDestroy.
     */
    CustProgressDlgController mCustProgressDlgController;

    private LayoutInflater mLayoutInflater;
    private int[] mLocationContainer;
    private int[] mLocationTitle;

    /**
     * The create-order message currently in flight. It is reused while non-null and nulled when a
     * response or failure arrives, on login retry and when leaving.
     */
    private FusionMessage mCreateOrderMsg;

    /**
     * Discount settings read by generateFinalPassengers. discountRule has the form
     * "type:value,...", and discountMaxCount must parse as an integer whenever isDiscount is true.
     */
    private String discountRule;
    private String discountPrice;
    private String discountId;
    private String discountMaxCount;
    private boolean isDiscount;

    /**
     * @des 抢票条件传递的参数
     */
    @FragmentArg(value = "train_type_key")
    int mGrabTrainType;

    /**
     * Comma-separated seat codes. onCreate pops the page when it is empty and parses the first
     * code as an integer into seatType. The whole list is sent as bSeats and checked against the
     * allowed student seats.
     */
    @FragmentArg(value = "bSeats")
    String mSeats;

    @FragmentArg(value = "train_qiang_info")
    TrainQiangBean.TrainInfo mTrainQiangInfo;

    /**
     * Sent with the order as grab_ending_time and passed on to the success page.
     */
    @FragmentArg(value = "grab_ending_time")
    String mGrabEndingTime;

    @FragmentArg(value = "grabSeats")
    String mGrabSeats;

    /**
     * Extra trains for the grab. They are sent as bTrains only when non-empty and joined after
     * trainNo on the success page.
     */
    @FragmentArg(value = "bTrains")
    String mTrains;

    /**
     * Sign and insurance data passed in by the previous page. goBack writes the chosen insurance
     * back into it and returns it as the result.
     */
    @FragmentArg(value = "insurance_data")
    TrainGrabWhetherSignData mGrabWhetherSignData;

    /**
     * Only condition grabs read this bundle, using keys such as depart_time_start,
     * depart_time_end, train_type, depart_station and dep_date.
     */
    @FragmentArg("condition")
    Bundle mConditionBundle;

    /**
     * Alternative travel dates. createOrder formats each as yyyy-MM-dd and joins them with commas.
     */
    @FragmentArg("backup_date")
    ArrayList<Date> mGrabBackupDate;

    /**
     * The title and the bottom container of the custom navigation title view. Both are created in
     * initNavigationBar and moved by the scroll animations.
     */
    private TextView title;

    private View container;

    /**
     * Posted by onPageResume when the page comes back from a stop while a payment is still open.
     * It restores isCanLeave and, if an order id exists, opens the order detail page modally, then
     * clears the id so a second post does nothing.
     */
    private Handler mGotoOrderDetailHander = new Handler() {
        @SuppressLint("Recycle")
        @Override
        public void handleMessage(Message msg) {
            isCanLeave = true;
            if (!TextUtils.isEmpty(orderId)) {
                Bundle orderInfo = new Bundle();
                orderInfo.putString("orderId", orderId);
                orderInfo.putString("orderType", "train");
                orderInfo.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo info = new TripOrderDetailManager.OrderInfo();
                info.setArriveCity("");
                info.setArriveDate(arriveTime);
                info.setArriveTerminal(arrStation);
                info.setDepartCity("");
                info.setDepartDate(departTime);
                info.setDepartTerminal(depStation);
                info.setItemNum(trainNo);
                info.setItemUrl("");
                orderInfo.putSerializable("orderitem", info);
                orderInfo.putString("fromPay", "yes");
                orderInfo.putString("from", "grab");                //是抢票的跳转
                openPage(true, "train_order_detail", orderInfo, Anim.present);
                orderId = "";
            }
        }
    };

    /**
     * Builds the progress dialog once, setting the route, date and either the condition summary or
     * the train number at creation only. Later calls reuse that controller and refresh only the
     * passenger line.
     */
    private void showCustProgressDlg(List<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {

        if (mCustProgressDlgController == null) {
            mCustProgressDlgController = new CustProgressDlgController(mAct);
            mCustProgressDlgController.setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                @Override
                public void onAnimPlayDone() {
                    handleCustProgressAnimOk();
                }
            });
            mCustProgressDlgController.setDepArr(depStation + "-" + arrStation);
            mCustProgressDlgController.setDateTime(departTime);
            // A condition grab has no single train number, so the dialog shows the time window and
            // train types instead.
            if (isConditionGrab()) {
                mCustProgressDlgController.setFormattedDate(mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mConditionTimeAndType);
            } else {
                mCustProgressDlgController.setFormattedDate(mShowTrainDate);
                mCustProgressDlgController.setFlightNo(trainNo);
            }
            mCustProgressDlgController.setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                @Override
                public void onAnimPlayDone() {
                    handleCustProgressAnimOk();
                }
            });
        }
        mCustProgressDlgController.show(getSelectedPassengers(passengers));
    }

    private boolean isConditionGrab() {
        return mGrabTrainType == 2;
    }

    /**
     * Joins the names of all non-child passengers with "、" and reduces children to a count. For
     * example, an adult A, a child, a student B and another child give "A、B、儿童票X2". A null or
     * empty list gives "".
     */
    private String getSelectedPassengers(List<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {
        String title = "";
        if (passengers != null && !passengers.isEmpty()) {
            StringBuilder titleBuilder = new StringBuilder();

            int childCount = 0;

            for (int i = 0; i < passengers.size(); i++) {
                TrainCreateOrderActor.PassengersForCreateOrder passenger = passengers.get(i);
                if (passenger.passengerType != 1) {//非儿童
                    if (titleBuilder.length() > 0) {
                        titleBuilder.append("、");
                    }

                    titleBuilder.append(passenger.passengerName);
                } else {
                    childCount++;
                }
            }

            if (childCount > 0) {
                titleBuilder.append("、").append("儿童票X").append(childCount);
            }

            title = titleBuilder.toString();
        }

        return title;
    }

    private void dissmissCustProgressDlg() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.dismiss();
        }
    }

    private void initInsuranceDialog() {
    }

    private void handleCustProgressAnimOk() {
    }

    /**
     * Copies the train fields into this fragment before any view exists. A specific-train grab
     * (type 1) reads them from the train info, and a condition grab (type 2) reads only the
     * stations and date from the condition bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mGrabTrainType == 1) {
            // Any exception while reading the train info, such as missing info, closes the page
            // instead of continuing with empty fields.
            try {
                depStation = mTrainQiangInfo.getDepNm();
                arrStation = mTrainQiangInfo.getArrNm();
                trainNo = mTrainQiangInfo.getTrNo();
                trainType = mTrainQiangInfo.getTrtype();
                departTime = mTrainQiangInfo.getDeptime();
                arriveTime = mTrainQiangInfo.getArrtime();
                costTime = mTrainQiangInfo.getCosTm();
                costInt = mTrainQiangInfo.getCostint();
                if (mInsurance != null)
                    mInsurancePrice = (int) mInsurance.premium;
            } catch (Exception e) {
                popToBack();
            }
        } else if (mGrabTrainType == 2) {
            String departStartTime = mConditionBundle.getString("depart_time_start");
            String departEndTime = mConditionBundle.getString("depart_time_end");
            String departTime = departStartTime + "," + departEndTime;
            String trainType = mConditionBundle.getString("train_type");
            String departStation = mConditionBundle.getString("depart_station");
            String arriveStation = mConditionBundle.getString("arrive_station");
            String depLocation = mConditionBundle.getString("dep_location");
            String arrLocation = mConditionBundle.getString("arr_location");
            // For a condition grab, departTime holds only the condition date. This is why
            // checkDepartTimeSurplus skips its one-hour check for this type, and the date also
            // goes out as blurGrabDepDate.
            mConditionDepartDate = mConditionBundle.getString("dep_date");
            blurGrabDepDate = mConditionBundle.getString("dep_date");
            this.departTime = mConditionDepartDate;
            String grabPreSellTime = mConditionBundle.getString("grabPreSellTime");
            depStation = depLocation;//  出发站名
            arrStation = arrLocation;  //  到达站名
        }
        // popToBack does not stop onCreate from returning. The remaining lifecycle still runs, so
        // later code must tolerate seatType staying 0.
        if (TextUtils.isEmpty(mSeats)) {
            popToBack();
        } else {
            String[] seatstring = mSeats.split(",");
            seatType = Integer.valueOf(seatstring[0]);
        }
    }

    /**
     * The condition date from the bundle, sent only with condition grab orders.
     */
    private String blurGrabDepDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        mTmsService = TmsManager.getInstance();
        return null;
    }

    /**
     * Example: a null or "" switch gives true, and "1" gives false. The result gates the premium
     * in setTotalPrice.
     */
    private void checkInsuranceOpen() {
        if (TextUtils.isEmpty(mInsureShowSwitch) || !"1".equalsIgnoreCase(mInsureShowSwitch)) {
            isInsuranceOpen = true;
        } else {
            isInsuranceOpen = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutInflater = LayoutInflater.from(mAct);
        mOrderInsuranceControl = new TrainCreateOrderInsuranceControl(mAct, this, this);
    }

    /**
     * Binds the sign data to the insurance control and, if the price detail control already
     * exists, labels its insurance row.
     */
    private void initInsurance(TrainGrabWhetherSignData whetherSignData) {
        if (whetherSignData != null) {
            mOrderInsuranceControl.bindData(whetherSignData);
            if(mPriceDetailContro!=null) {
                mPriceDetailContro.setInsurancePriceText(whetherSignData.getInsuranceTitle());
            }
        }
    }

    /**
     * Runs only when the TMS switch is "1". It reuses one message and asks for the "train_order"
     * content. A non-empty response is parsed into the banner, a JSON error is only logged, and a
     * failure hides the yellow banner container.
     */
    private void requestTmsData() {
        if ("1".equals(CommonDefine.TMS_SWITCH)) {
            if (mTmsService != null) {
                if (otaFusionMsg == null) {
                    otaFusionMsg = new FusionMessage("tmsService", "getTmsContent");
                }
                otaFusionMsg.setParam("bn", new String[] { "train_order" });

                otaFusionMsg.setFusionCallBack(new FusionCallBack() {

                    @Override
                    public void onFinish(FusionMessage message) {
                        String formatJson = (String) message.getResponseData();
                        if (!TextUtils.isEmpty(formatJson)) {
                            try {
                                JSONObject json = new JSONObject(formatJson);
                                updateOtaTip(json);
                            } catch (JSONException exception) {
                                Log.w("StackTrace", exception);
                            }
                        }
                    }

                    @Override
                    public void onFailed(FusionMessage message) {
                        mYellowItemContainer.setVisibility(View.GONE);
                    }
                });
                mTmsService.sendMessage(otaFusionMsg);
            }
        }
    }

    /**
     * Shows only the first entry of the "banner" array. A missing key throws JSONException, which
     * is logged, and a null json hides the container. The exposure event is tracked only when
     * setText reports that the text was shown.
     */
    private void updateOtaTip(JSONObject json) {
        try {
            if (json == null) {
                mYellowItemContainer.setVisibility(View.GONE);
            } else {
                List<OtaTipBean> tips = JSON.parseArray(json.getJSONArray("banner").toString(), OtaTipBean.class);
                if (tips != null && !tips.isEmpty()) {
                    final OtaTipBean tip = tips.get(0);
                    if (tip != null && mYellowItem.setText(tip.getTitle(), mYellowItemContainer)) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button,
                                tip.get__resource_no() + "Show");
                        final String href = tip.getHref();
                        mYellowItem.setClickListener(href, new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // A click opens a page only when the href parses into a fusion
                                // message. Otherwise the click does nothing and is not tracked.
                                FusionMessage message = FusionProtocolManager.parseURL(href);
                                if (message != null) {
                                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button,
                                            tip.get__resource_no());
                                    openPage(message.getService(), FusionPageManager.getBundleFromMsg(message),
                                            Anim.city_guide);
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException exception) {
            Log.w("StackTrace", exception);
        }
    }

    @ViewById(resName = "train_create_order_yellow_item")
    YellowItemView mYellowItem;

    /**
     * Runs after the views are bound. The sign-status request starts first so withholding can show
     * once it answers, and initPriceDetailUI must precede initTriangleUI, which dereferences the
     * price detail control.
     */
    @AfterViews
    void initUI() {
        requestWhetherCreditSign();
        initInsurance(mGrabWhetherSignData);
        if (mPriceDetailContro != null) {
            mPriceDetailContro.setInsurancePriceText(mGrabWhetherSignData.getInsuranceTitle());
        }
        // An email passed in as an argument wins. Otherwise the field is cleared when an insurance
        // package is already current.
        if (!TextUtils.isEmpty(mEmail)) {
            mOrderInsuranceControl.setEmail(mEmail);

        } else if (mOrderInsuranceControl.hasCurrentInsurance()) {
            mOrderInsuranceControl.setEmail("");

        }
        initNavigationBar();
        checkInsuranceOpen();
        scrollView.setScrollViewListener(this);
        mPriceDetailView.setOnClickListener(this);
        gotoPayText.setOnClickListener(this);
        gotoPayText.setEnabled(true);
        // Placeholder count until the passenger control reports its selection through
        // onCountsChanged.
        passengerCount.setText("(共0人)");
        mYellowItem.setYellow2White();
        init12306BindView();
        initPassengersUI();
        initHeaderCardScope();
        initConditionTimeAndType();
        initPriceDetailUI();
        initTriangleUI();
        requestTmsData();
        requestPromotionData();

        // Reformats the phone number as it is typed. The watcher removes itself before setText so
        // that its own change does not call it again, then puts the cursor at the end of the
        // formatted text.
        contactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                contactPhone.removeTextChangedListener(this);
                contactPhone.setText(Utils.formatPhoneNumber(charSequence));
                contactPhone.setSelection(Utils.formatPhoneNumber(charSequence).length());
                contactPhone.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Applies the sign-status response. The insurance subtitle follows the current payment, and
     * withholding shows only when the server allows it. A signed user gets a two-option selector,
     * and an unsigned user gets an on/off switch whose position is saved in preferences.
     */
    private void dealDaikou(final TrainGrabWhetherSignData p) {
        if (p != null) {
            if (mOrderInsuranceControl != null) {
                mOrderInsuranceControl.getInsuranceView().setSubTitle(mCurrentPayment == paymentGrabFirst ? p.getInsuranceWithholdSubtitle() : p
                        .getInsuranceSubtitle());
            }

            isSighedAlipay = p.isSigned();

            if (p.showDaikou()) {
                mDaikouView.setVisibility(View.VISIBLE);

                final List<PaymentOption> options = new ArrayList<>();
                // The server's default choice marks one option as selected and sets
                // mCurrentPayment.
                paymentGrabFirst.selected = p.isGrabFirst();
                paymentPayFirst.selected = !p.isGrabFirst();

                mCurrentPayment = p.isGrabFirst() ? paymentGrabFirst : paymentPayFirst;

                options.add(paymentPayFirst);
                options.add(paymentGrabFirst);
                // Restores the last position of the switch. For an unsigned user this position,
                // not the server default, decides mCurrentPayment.
                mDaikouSwitch.setSwitch(Preferences.getInstance(mAct).isTrainDaikouSwitch());
                if (isSighedAlipay) {
                    mDaikouSwitchView.setVisibility(View.GONE);
                    mDaikouSelectView.setVisibility(View.VISIBLE);
                    setDaikouDisplay();
                    mAlipayCreditView.setVisibility(View.GONE);
                } else {
                    // Unsigned path: the switch shows the button text "开始预约" (book) when on or
                    // "去付款" (pay) when off, along with the tip and the agreement checkbox row, and
                    // it picks grab-first or pay-first.
                    mDaikouSwitchView.setVisibility(View.VISIBLE);
                    mDaikouSelectView.setVisibility(View.GONE);
                    gotoPayText.setText(mDaikouSwitch.isChecked() ? "开始预约" : "去付款");
                    mDaikouSwitchTip.setVisibility(mDaikouSwitch.isChecked() ? View.VISIBLE : View.GONE);

                    mAlipayCreditView.setVisibility(mDaikouSwitch.isChecked() ? View.VISIBLE : View.GONE);

                    mCurrentPayment = mDaikouSwitch.isChecked() ? paymentGrabFirst : paymentPayFirst;
                    setDaikouTips(mDaikouSwitch.isChecked());
                }
                // mAct may still be unset when the response arrives, so it falls back to the
                // hosting activity before the adapter is built.
                if (mAct == null) {
                    mAct = getActivity();
                }
                final PaymentOptionAdapter adapter = new PaymentOptionAdapter(mAct, options);
                adapter.setListener2(TrainGrabCreateOrderFragment.this);
                mDaikouSelectListView.setAdapter(adapter);
                // A tap marks exactly the tapped option as selected, redraws the list, reports the
                // option to onPaymentChange on this fragment and closes the sheet.
                mDaikouSelectListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        for (PaymentOption option : options) {
                            option.selected = option == options.get(position);
                        }
                        adapter.notifyDataSetChanged();

                        if (adapter.getListener() != null) {
                            adapter.getListener().onPaymentChange(options.get(position));
                        }
                        hideSelectPayment();
                    }
                });

                mDaikouInfo.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        openH5Page("https://market.m.travel.example/markets/h5/train_rob");
                    }
                });

                // Toggling keeps the button text, tip, agreement row and mCurrentPayment in step
                // and saves the choice for the next visit.
                mDaikouSwitch.setOnSwitcherSwitchListener(new SwitchButton.OnSwitcherSwitchListener() {
                    @Override
                    public void onSwitch(boolean on) {
                        gotoPayText.setText(on ? "开始预约" : "去付款");
                        mDaikouSwitchTip.setVisibility(on ? View.VISIBLE : View.GONE);

                        mAlipayCreditView.setVisibility(on ? View.VISIBLE : View.GONE);

                        mCurrentPayment = on ? paymentGrabFirst : paymentPayFirst;
                        Preferences.getInstance(mAct).setTrainDaikouSwitch(on);
                        setDaikouTips(on);
                    }
                });

                mDaikouSelectView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showSelectPayment();
                    }
                });

                mDaikouSelectAlfaView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        hideSelectPayment();
                    }
                });

                // The agreement link shows only when no withholding agreement has been signed.
                mAlipayCreditUrl.setVisibility(!p.isSigned() ? View.VISIBLE : View.GONE);
                mAlipayCreditUrl.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        openH5Page("https://market.m.travel.example/markets/h5/daikou_train");
                    }
                });

            } else {
                mDaikouView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the order tip between the withholding and normal texts, then updates the insurance
     * subtitle, which also depends on mCurrentPayment.
     */
    private void setDaikouTips(boolean on) {
        if (on) {
            mGrabCreateOrderTipsDaikou.setText(R.string.train_grab_daikou_creat_order_tip);
        } else {
            mGrabCreateOrderTipsDaikou.setText(R.string.train_grab_creat_order_tip);
        }
        setInsuranceSubtitle();
    }

    /**
     * Grab-first shows the withholding subtitle for insurance, and any other payment shows the
     * normal one.
     */
    private void setInsuranceSubtitle() {
        if (mOrderInsuranceControl != null && mGrabWhetherSignData != null) {
            mOrderInsuranceControl.getInsuranceView().setSubTitle(mCurrentPayment == paymentGrabFirst ? mGrabWhetherSignData
                    .getInsuranceWithholdSubtitle() : mGrabWhetherSignData.getInsuranceSubtitle());
        }
    }

    /**
     * Needs a non-null mCurrentPayment. It syncs the selector label, the tip, the button text and
     * the order tip with the chosen option.
     */
    private void setDaikouDisplay() {
        mDaikouType.setText(mCurrentPayment.label);
        mDaikouSwitchTip.setVisibility(mCurrentPayment == paymentGrabFirst ? View.VISIBLE : View.GONE);
        gotoPayText.setText(mCurrentPayment == paymentGrabFirst ? "开始预约" : "去付款");
        setDaikouTips(mCurrentPayment == paymentGrabFirst);
    }

    /**
     * The null check drops a new request while one is in flight, because both callbacks reset
     * mPromotionMsg. A response stores the list and redraws, and a failure hides the promotion
     * row.
     */
    private void requestPromotionData() {
        if (mPromotionMsg == null) {
            TrainPromotionNet.Request request = new TrainPromotionNet.Request();
            request.setUserId(mLoginService.getUserId());
            request.setPtype(2);
            request.setTicketPrice(ticketPrice);

            mPromotionMsg = new MTopNetTaskMessage<>(request, TrainPromotionNet.Response.class);
            mPromotionMsg.setFusionCallBack(new FusionCallBack(TrainGrabCreateOrderFragment.this) {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(FusionMessage message) {
                    mPromotionMsg = null;
                    if (message != null && message.getResponseData() != null) {
                        TrainPromotionNet.Response response = (TrainPromotionNet.Response) message.getResponseData();
                        mPromotionListBean = response.getData();
                        updatePromotionView();
                    } else {
                        mGrabActivity.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    mPromotionMsg = null;
                    mGrabActivity.setVisibility(View.GONE);
                }
            });

            mtopService.sendMessage(mPromotionMsg);
        }
    }

    /**
     * Recomputes the applicable promotions for the current passengers. It runs again on every
     * change to the passenger count and on every removal, so the discount follows the selection.
     */
    private void updatePromotionView() {
        if (mPromotionListBean == null || mPromotionListBean.getResult() == null) {
            mGrabActivity.setVisibility(View.GONE);
        } else {
            List<PromotionItem> items = mPromotionListBean.getResult();
            ArrayList<? extends BaseBenefit> activities = getCurrentPromotion(items, ticketPrice);
            if (showPromotion(activities)) {
                mGrabActivity.setVisibility(View.VISIBLE);
                updatePromotionText();
            } else {
                mGrabActivity.setVisibility(View.GONE);
            }
        }
    }

    private void updatePromotionText() {
        if (mCurrentActivity != null && !TextUtils.isEmpty(mCurrentActivity.name)) {
            mGrabActivityNameView.setText(mCurrentActivity.name);
        } else {
            mGrabActivityNameView.setText("");
        }
    }

    @ViewById(resName = "train_grab_create_order_activity")
    View mGrabActivity;

    @ViewById(resName = "text_activity_content")
    TextView mGrabActivityNameView;

    /**
     * The promotion that is applied. Null means none was computed, and the ACTIVITY_NONE sentinel
     * means the user chose none on the list page.
     */
    private TrainOrderActivityFragment.OrderActivity mCurrentActivity;

    private boolean showPromotion(ArrayList<? extends BaseBenefit> activities) {
        if (activities != null && !activities.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns each promotion item into an OrderActivity, reading condition, perfMoneyFormula and url
     * from its rules map. A null or empty list gives null.
     */
    private ArrayList<TrainOrderActivityFragment.OrderActivity> prebuildPromotion(List<PromotionItem> items) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> activities;
        if (items != null && !items.isEmpty()) {
            activities = new ArrayList<TrainOrderActivityFragment.OrderActivity>();
            for (PromotionItem item : items) {
                TrainOrderActivityFragment.OrderActivity activity = new TrainOrderActivityFragment.OrderActivity();
                activity.condition = (String) item.getRules().get("condition");
                activity.perfMoneyFormula = (String) item.getRules().get("perfMoneyFormula");
                activity.id = item.getCouponActivityId();
                activity.name = item.getCouponActivityName();
                activity.url = (String) item.getRules().get("url");

                activities.add(activity);
            }
        } else {
            activities = null;
        }

        return activities;
    }

    /**
     * Counts adults, students and children, all at the same ticketPrice, and runs the benefit
     * tool. Entry key 1 of its result map holds the applicable list. If that list is non-empty, it
     * is stored and the first entry may become current; otherwise the current promotion is
     * cleared, which also recalculates the total.
     */
    private ArrayList<? extends BaseBenefit> getCurrentPromotion(List<PromotionItem> items, int ticketPrice) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> activities = prebuildPromotion(items);
        if (activities != null) {
            BaseBenefitInfo benefitInfo = new BaseBenefitInfo();
            benefitInfo.setAdultNum(getPassengerCount(PassengerType.TYPE_ADULT));
            benefitInfo.setAdultPrice(ticketPrice);
            benefitInfo.setStudentNum(getPassengerCount(PassengerType.TYPE_STUDENT));
            benefitInfo.setStudentPrice(ticketPrice);
            benefitInfo.setChildNum(getPassengerCount(PassengerType.TYPE_CHILD));
            benefitInfo.setChildPrice(ticketPrice);
            Map results = BenefitCalculateTool.getInstance().execute(activities, benefitInfo, null);

            if (results != null && ((ArrayList) results.get(1)).size() > 0) {

                mCurrentActivities = (ArrayList) results.get(1);
                updateBenefitStatus(mCurrentActivities);

                return mCurrentActivities;
            }
        }

        setmCurrentActivity(null);
        return null;
    }

    /**
     * Auto-selects the first applicable promotion and flags it selected, unless the user has
     * explicitly chosen ACTIVITY_NONE, which is kept.
     */
    private void updateBenefitStatus(ArrayList<? extends BaseBenefit> activities) {
        if ((mCurrentActivity == null || mCurrentActivity != TrainOrderActivityFragment.ACTIVITY_NONE) && (activities
                != null && !activities.isEmpty())) {
            setmCurrentActivity((TrainOrderActivityFragment.OrderActivity) activities.get(0));
            ((TrainOrderActivityFragment.OrderActivity) activities.get(0)).selected = true;
        }

    }

    /**
     * Every change of promotion recalculates the total from the selected passenger count and the
     * insured count, so both controls must exist before it is called.
     */
    public void setmCurrentActivity(TrainOrderActivityFragment.OrderActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
        setTotalPrice(mPassengersCtrl.getSelectedPassengers().size(), mOrderInsuranceControl.refreshInsuranceCount());
    }

    /**
     * Opens the promotion list with the applicable list and the current choice. The pick comes
     * back under REQUEST_ACT_CODE in onFragmentResult.
     */
    @Click(resName = "train_grab_create_order_activity", tagName = "")
    void openPromotionLists() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Activity");

        Bundle b = new Bundle();
        b.putSerializable("activity", mCurrentActivities);
        b.putSerializable("current", mCurrentActivity);

        openPageForResult(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, b, Anim.city_guide,
                REQUEST_ACT_CODE);
    }

    private TrainCreateOrderInsuranceControl mOrderInsuranceControl;// 保险处理对象
    private TrainContactProxyControl mContactCtrl;// 联系人控制对象
    /**
     * The TMS request message, created once and reused for later requests.
     */
    private FusionMessage otaFusionMsg;

    @ViewById(resName = "trip_train_fill_in_order_total_price")
    TextView mTotalPriceTv;

    private TrainPassengersControl mPassengersCtrl;// 乘车人控制对象
    @ViewById(resName = "train_price_bar_total_price_tv")
    TextView priceTipsText;//总价前显示的提示  订单总价/已优惠XX元
    @ViewById(resName = "tv_12306_title")
    TextView mTv12306Title;
    @ViewById(resName = "tv_12306_desc")
    TextView mTv12306Desc;
    @ViewById(resName = "tv_go_binding")
    TextView mTvGoBinding;
    @ViewById(resName = "iv_12306_arrow")
    ImageView mIv12306Arrow;
    @ViewById(resName = "bind12306view")
    Bind12306ItemView mBind12306View;

    /**
     * Asks for the contacts permission first. Once granted, it launches the system contact picker
     * with request code 0, which onActivityResult passes to dealWithContacts. A denial shows a
     * toast asking the user to grant the permission.
     */
    @Click(resName = "text_train_create_order_contact_person_icon", tagName = "Add")
    void contactPerson() {
        PermissionsHelper.requestPermissions(getActivity(), "当您添加联系人时，需要用到通讯录权限", new PermissionsHelper.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(final int requestCode, @NonNull final List<String> perms) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onPermissionsDenied(final int requestCode, @NonNull final List<String> perms) {
                toast("亲~请到手机设置>应用>旅行助手>权限>通讯录，设置为\"开通\"后再试试。", Toast.LENGTH_LONG);
            }
        }, new String[] { Manifest.permission.READ_CONTACTS });

    }

    @ViewById(resName = "trip_flight_fill_in_order_contact_cell_name2")
    EditText contactPhone;

    /**
     * Created in initPriceDetailUI. Many price paths call it, so they must not run before that
     * point.
     */
    private TrainGrabCreateOrderPriceDetailControl mPriceDetailContro;
    @ViewById(resName = "train_order_navigationbar")
    NavgationbarView mNavBar;

    @LeftItemClick(resName = "train_order_navigationbar", tagName = "Back")
    void back() {
        pressBack();
    }

    @RightItemClick(resName = "train_order_navigationbar", tagName = "Description")
    void openGrabInfo() {
        openGrabInfoPage();
    }

    /**
     * Puts a custom title view, with a hidden bottom container, in the middle of the bar for the
     * scroll animations, and puts a two-line text on the right that opens the grab instructions.
     */
    private void initNavigationBar() {
        View navbarTitleView = LayoutInflater.from(mAct).inflate(R.layout.train_create_order_navbar_title, null,
                false);

        mNavBar.setMiddleItem(navbarTitleView);
        setStatusBarEnable(mNavBar);

        title = (TextView) navbarTitleView.findViewById(R.id.train_text_title);
        container = navbarTitleView.findViewById(R.id.bottom_container);
        title.setText("填写订单");

        TextView descriptionView = new TextView(mAct);
        descriptionView.setText("预约\n说明");
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionView.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));

        mNavBar.setRightItem(descriptionView);
    }

    /**
     * Takes the stations, date, ticket price and premium as they are at this moment, so later
     * changes reach the control only through its setters.
     */
    private void initPriceDetailUI() {
        mPriceDetailContro = new TrainGrabCreateOrderPriceDetailControl(mAct, depStation, arrStation, departTime,
                ticketPrice, mInsurancePrice);
    }

    @FragmentArg("yellow_content")
    String mYellowContent;

    @FragmentArg("from_page_name")
    String fromPageName;

    @FragmentArg("arrCity")
    String arrvieCity;

    @FragmentArg("depCity")
    String departCity;

    @ViewById(resName = "trip_grab_passengers_layout")
    View mPassengerRootView;

    /**
     * Sets up the passenger and contact controls on the shared passenger layout. Ticket type "3"
     * is passed to the passenger control. The student flag is the string "true" or "false",
     * depending on whether departTime falls in the student ticket period.
     */
    private void initPassengersUI() {

        mPassengersCtrl = new TrainPassengersControl(TrainGrabCreateOrderFragment.this, mAct, mPassengerRootView,
                TrainGrabCreateOrderFragment.this);
        mPassengersCtrl.setTicketType("3");

        mContactCtrl = new TrainContactProxyControl(TrainGrabCreateOrderFragment.this, mAct, TrainGrabCreateOrderFragment
                .this, mPassengerRootView);
        mContactCtrl.onResume();

        if (mPassengersCtrl != null) {
            mPassengersCtrl.refreshUserFfa();
        }
        mPassengersCtrl.setOnSetPassengersListener(this);
        mPassengersCtrl.onTicketTypeChanged(fromPageName);
        mPassengersCtrl.setFrom12306(isFrom12306);
        mPassengersCtrl.setStudentTime(java.lang.Boolean.toString(DateTool.isStudentTicketPeriod(departTime)));
    }

    private void openGrabInfoPage() {
        Utils.hideSoftInput(mAct);
        Bundle b = new Bundle();
        b.putString("url", "https://quamarket.m.travel.example/markets/h5/grabinstruction");
        openPage(true, "act_webview", b, Anim.city_guide);

    }

    /**
     * Once a 12306 account is bound, the TMS banner is hidden for good. A resume after a stop
     * while the cashier is pending sends the user to the order detail page through the handler.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (Train12306Model.get12306BuyerData() != null && mYellowItemContainer != null && mYellowItemContainer
                .getVisibility() == View.VISIBLE) {
            mYellowItemContainer.setVisibility(View.GONE);
        }
        if (!isCanLeave && hasStopped) {
            mGotoOrderDetailHander.sendEmptyMessage(0);
        }
        hasStopped = false;
    }

    /**
     * Pauses the passenger and contact controls when the page is hidden. Nothing is resumed here
     * when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && mPassengersCtrl != null) {
            if (mPassengersCtrl != null && mContactCtrl != null) {
                mPassengersCtrl.onPageHidden();
                mContactCtrl.onPause();
            }
        }
    }

    private void initHeaderCardScope() {
        mFromStation.setText(mFromStationText);
        mToStation.setText(mToStationText);
        mTrainTopDate.setText(mShowTrainDate);
        mTrainTopNo.setText(mShowTrainNo);
        mTrainTopSeat.setText(mShowTrainSeats);
    }

    /**
     * For condition grabs only, builds the two summary strings. For example, a window of 06:00 to
     * 12:00 with train types whose names are A and B gives "06:00-12:00 A,B". With stations X and
     * Y, mConditionStation is the appended part "X,Y".
     */
    private void initConditionTimeAndType() {
        if (isConditionGrab()) {
            String departStartTime = mConditionBundle.getString("depart_time_start");
            String departEndTime = mConditionBundle.getString("depart_time_end");
            String allTrainType = mConditionBundle.getString("train_type");
            String trainType = "";
            String departStation = mConditionBundle.getString("depart_station");
            String arriveStation = mConditionBundle.getString("arrive_station");
            StringBuilder mStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(departStartTime)) {
                mStringBuilder.append(departStartTime);
                mStringBuilder.append("-");
                mStringBuilder.append(departEndTime);
                mStringBuilder.append(" ");
            }
            boolean isHasTrainType = false;
            if (!TextUtils.isEmpty(allTrainType)) {
                // Codes with no known name are skipped, so only recognised types add "name,".
                List<String> trainnumbers = new ArrayList<String>(Arrays.asList(allTrainType.split(",")));
                for (String number : trainnumbers) {
                    trainType = TrainType4Grab.getTrainName(number);
                    if (!TextUtils.isEmpty(trainType)) {
                        mStringBuilder.append(trainType);
                        mStringBuilder.append(",");
                        if (!isHasTrainType) {
                            isHasTrainType = true;
                        }
                    }
                }
            }
            // Drops the final comma after the last type name. When no type matched, the summary
            // keeps the trailing space that follows the time window.
            if (isHasTrainType) {
                mStringBuilder = new StringBuilder(mStringBuilder.toString().substring(0, mStringBuilder
                        .toString().length() - 1));
            }
            mConditionTimeAndType = mStringBuilder.toString();

            // The length of the summary marks where the station text starts in the same builder.
            // Because "," is always appended, the substring is always taken.
            int length = mConditionTimeAndType.length();
            if (!TextUtils.isEmpty(departStation)) {
                mStringBuilder.append(departStation);
            }
            mStringBuilder.append(",");

            if (!TextUtils.isEmpty(arriveStation)) {
                mStringBuilder.append(arriveStation);
            }
            String text = mStringBuilder.toString();
            if (length < text.length()) {
                mConditionStation = text.substring(length, text.length());
            }

        }
    }

    /**
     * Hides the keyboard first, then routes by view id: the price bar collapses the price detail,
     * the button submits, and the two tip links open the child or student ticket notes.
     */
    @Override
    public void onClick(View v) {
        Utils.hideSoftInput(mAct);
        int id = v.getId();
        if (id == R.id.grab_order_price_detail) {
            mPriceDetailContro.setExpanded(true);
            mPriceDetailContro.hideDetail();
        } else if (id == R.id.trip_train_fill_in_order_btn_text) {
            go2Pay();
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

    /**
     * A ticket time longer than 15 characters needs a confirmation dialog before validation
     * continues, and cancelling stops there.
     */
    private void go2Pay() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToPay");
        if (ticketTime != null && !ticketTime.equals("") && ticketTime.length() > 15) {
            showAlertDialog("", getString(R.string.train_create_order_ticket_comfirm_tips), "确定", new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkDepartTimeSurplus();
                }
            }, "取消", null);
        } else {
            checkDepartTimeSurplus();
        }
    }

    /**
     * Checks in order that at least one passenger is selected, that a phone is entered and valid
     * once spaces are removed, and that the email is valid. A condition grab then skips the
     * one-hour departure check, because departTime there holds only a date.
     */
    private void checkDepartTimeSurplus() {
        if (mPassengersCtrl.getSelectedPassengers().size() < 1) {
            toast("亲，请选择乘车人", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(contactPhone.getText())) {
            toast("亲，请填写联系手机，以便接收短信通知", Toast.LENGTH_SHORT);
        } else {
            String phoneAlert = Utils.getPhoneNumberError(contactPhone.getText().toString().replaceAll(" ", "").trim());
            if (!TextUtils.isEmpty(phoneAlert)) {
                toast(phoneAlert, Toast.LENGTH_SHORT);
            } else {
                if (mOrderInsuranceControl == null || mOrderInsuranceControl.validateEmail()) {
                    if (isConditionGrab()) {
                        // Withholding without a signed agreement needs the agreement checkbox
                        // ticked, since otherwise gotoCreditSign would start without the user's
                        // consent.
                        if (useDaikou() && !isSighedAlipay && !mAlipayCreditChx.isChecked()) {
                            toast("请先阅读并同意支付宝保险委托代扣协议", Toast.LENGTH_LONG);
                            return;
                        }
                        // Saves the contact asynchronously and does not wait for it. The order
                        // continues through the student dialog or checkCert right away.
                        saveOrUpdateUser();
                        if (hasStudent()) {
                            showStudentAlertDialog();
                        } else {
                            checkCert();
                        }
                    } else {
                        if (!checkDepartTimeSurplus(departTime)) {
                            toast("亲，马上发车了，不能预约购票啦", Toast.LENGTH_SHORT);
                        } else {
                            if (useDaikou() && !isSighedAlipay && !mAlipayCreditChx.isChecked()) {
                                toast("请先阅读并同意支付宝保险委托代扣协议", Toast.LENGTH_LONG);
                                return;
                            }
                            saveOrUpdateUser();

                            if (hasStudent()) {
                                showStudentAlertDialog();
                            } else {
                                checkCert();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True as soon as one selected passenger has type 3, the student type.
     */
    private boolean hasStudent() {
        for (MostUserBean passenger : mPassengersCtrl.getSelectedPassengers()) {
            if (passenger.type == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the time as "yyyy-MM-dd HH:mm:ss" and compares it with the corrected clock. It is
     * true only when departure is strictly more than 3,600,000 ms away. Departing at 10:00:00
     * passes at 08:59:59 (3,601,000 ms left) but fails at 09:00:00 (exactly 3,600,000).
     */
    private boolean checkDepartTimeSurplus(String time) {
        boolean checkTimeSurplus = false;
        if (!TextUtils.isEmpty(time)) {
            long systemCurrentTimeMillis = TrainApplication.getCorrectionTimeMillis();
            long ticketTime = 0L;
            try {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                final Date ticketDate = dateFormat.parse(time);
                if (ticketDate != null) {
                    ticketTime = ticketDate.getTime();
                }
                // An empty or unparsable time leaves the result false, so the caller blocks the
                // order with the "about to depart" toast.
                checkTimeSurplus = ticketTime - systemCurrentTimeMillis > 1 * 60 * 60 * 1000;
            } catch (ParseException e) {
                Log.w("StackTrace", e);
            }
        }
        return checkTimeSurplus;
    }

    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder;//下单需要的乘车人信息

    /**
     * Rebuilds passengerListForOrder from a copy of the current selection. It drops passengers
     * whose first certificate matches a failed entry by number and name, then maps each remaining
     * passenger to the create-order form, using its selected certificate.
     */
    private void generateFinalPassengers(List<TrainCertVerificateDataNet.Passengers> checkCertFails) {
        List<MostUserBean> checkPassengers = mPassengersCtrl.getSelectedPassengers();
        List<MostUserBean> filterPassengers = new ArrayList<>();
        for (MostUserBean tempBean : checkPassengers) {
            filterPassengers.add(tempBean);
        }
        if (!filterPassengers.isEmpty()) {
            if (checkCertFails != null) {
                Iterator<MostUserBean> tempIterator = filterPassengers.iterator();
                while (tempIterator.hasNext()) {
                    MostUserBean current = tempIterator.next();
                    for (TrainCertVerificateDataNet.Passengers errorBean : checkCertFails) {
                        // The match uses the first certificate of the passenger's list, not
                        // selectedCert, and needs both the number and the name to be equal.
                        if (((Passenger4MTOP.Cert) current.getPassenger().getCertList().get(0)).getCertNumber()
                                .equals(errorBean.certNumber)
                                && TextUtils.equals(((Passenger4MTOP.Cert) current.getPassenger().getCertList()
                                .get(0)).getName(), errorBean.getName())) {
                            tempIterator.remove();
                            break;
                        }
                    }
                }
            }
            passengerListForOrder = new ArrayList<>();
            Map<String, String> discountInfos = new HashMap<>();
            //例:adult:55,child:44,student:33
            if (!TextUtils.isEmpty(discountRule) && isDiscount) {
                // Example: "adult:55,child:44,student:33" gives the map {adult=55, child=44,
                // student=33}. Every entry must contain a colon.
                for (String info : discountRule.split(",")) {
                    discountInfos.put(info.split(":")[0], info.split(":")[1]);
                }
            }
            int discountCount = 0;
            for (MostUserBean bean : filterPassengers) {
                TrainCreateOrderActor.PassengersForCreateOrder tempPassenger = new TrainCreateOrderActor
                        .PassengersForCreateOrder();
                tempPassenger.passengerId = bean.getPassenger().getPassengerId();
                tempPassenger.passengerName = bean.selectedCert.getName();
                tempPassenger.certificateNum = bean.selectedCert.getCertNumber();
                tempPassenger.certificateType = bean.selectedCert.getCertType();
                // For certificate type "0", the birthday is derived from the ID number. Other
                // types use the birthday stored on the certificate.
                if (tempPassenger.certificateType.equalsIgnoreCase("0")) {
                    tempPassenger.passengerBirthday = Utils.getBirthdayFromIdCard(bean.selectedCert.getCertNumber());
                } else {
                    tempPassenger.passengerBirthday = bean.selectedCert.getBirthday();
                }

                // Type 3, the student, is sent as passengerType 2. A discount applies only while
                // the rule value for that type is below ticketPrice and fewer than
                // discountMaxCount passengers have one. With a ticketPrice of 100, a student value
                // of 50 and a maximum of 1, only the first of two students is discounted.
                if (bean.type == 3) {
                    if (isDiscount && discountInfos.get("student") != null && Integer.parseInt(discountInfos.get
                            ("student")) < ticketPrice && discountCount < Integer.parseInt(discountMaxCount)) {
                        discountCount++;
                        tempPassenger.isDiscount = "1";
                        tempPassenger.discountFee = discountPrice;
                        tempPassenger.actId = discountId;
                    }
                    tempPassenger.passengerType = 2;
                } else if (bean.type == 1) {
                    // Type 1, the child, is sent as passengerType 1 and type 0 as passengerType 0.
                    // Type 5 matches none of these branches and gets no passengerType here.
                    if (isDiscount && discountInfos.get("child") != null && Integer.parseInt(discountInfos.get
                            ("child")) < ticketPrice && discountCount < Integer.parseInt(discountMaxCount)) {
                        discountCount++;
                        tempPassenger.isDiscount = "1";
                        tempPassenger.discountFee = discountPrice;
                        tempPassenger.actId = discountId;
                    }
                    tempPassenger.passengerType = 1;
                } else if (bean.type == 0) {
                    if (isDiscount && discountInfos.get("adult") != null && Integer.parseInt(discountInfos.get
                            ("adult")) < ticketPrice && discountCount < Integer.parseInt(discountMaxCount)) {
                        discountCount++;
                        tempPassenger.isDiscount = "1";
                        tempPassenger.discountFee = discountPrice;
                        tempPassenger.actId = discountId;
                    }
                    tempPassenger.passengerType = 0;
                }

                // Only types 0 and 5 carry the insurance choice and the chosen package's coverage,
                // product number and premium. Children are marked as not buying insurance.
                if (bean.type == 0 || bean.type == 5) {
                    tempPassenger.buyInsurance = mOrderInsuranceControl.getBuyInsurance();
                    TrainBookableAgent.InsurePkg p4Product = mOrderInsuranceControl.getSelectedInsurePkg();
                    if (p4Product != null) {
                        tempPassenger.coverage = p4Product.coverage;
                        tempPassenger.productNo = p4Product.productNo;
                        tempPassenger.premium = p4Product.premium;
                    }
                } else if (bean.type == 1) {
                    tempPassenger.buyInsurance = 0;
                } else if (bean.type == 3) {
                    // Student details are copied only for certificate types "0" and "1".
                    if (bean.selectedCert.getCertType().equalsIgnoreCase("0") || bean.selectedCert.getCertType().equalsIgnoreCase("1")) {
                        tempPassenger.schoolName = bean.selectedCert.getCollegeName();
                        tempPassenger.schoolProvince = bean.selectedCert.getCollegeProvince();
                        tempPassenger.toCity = bean.selectedCert.getEndStation();
                        tempPassenger.fromCity = bean.selectedCert.getStartStation();
                        tempPassenger.entranceYear = bean.selectedCert.getEntranceYear();
                        tempPassenger.studentNo = bean.selectedCert.getSchoolNum();
                        tempPassenger.eductionalSystem = bean.selectedCert.getSchoolYearLimit();
                        tempPassenger.card = bean.selectedCert.getTrainCardNum();
                    }

                }
                passengerListForOrder.add(tempPassenger);
            }
        }
    }

    /**
     * Builds and sends the create-order request. The message is reused while one exists, and the
     * adult passengers are cached in the passenger control before the parameters are set.
     */
    private void createOrder(List<TrainCertVerificateDataNet.Passengers> checkCertFails) {

        if (mCreateOrderMsg == null) {
            mCreateOrderMsg = new FusionMessage("train_service", "TrainCreateOrder");
        }
        mPassengersCtrl.cacheAdultPassengers(checkCertFails);
        mCreateOrderMsg.setParam("bSeats", mSeats);

        if (!TextUtils.isEmpty(mTrains)) {
            mCreateOrderMsg.setParam("bTrains", mTrains);
        }
        // Condition grabs send blurGrab "1" with the time window, stations, train-type value and
        // presale time from the bundle. With a null bundle, no blurGrab parameter is set at all.
        if (mGrabTrainType == 2) {
            if (mConditionBundle != null) {
                String departStartTime = mConditionBundle.getString("depart_time_start");
                String departEndTime = mConditionBundle.getString("depart_time_end");
                String departTime = departStartTime + "," + departEndTime;
                String trainType = mConditionBundle.getString("train_type_int_value");
                String departStation = mConditionBundle.getString("depart_station");
                String arriveStation = mConditionBundle.getString("arrive_station");
                String depLocation = mConditionBundle.getString("dep_location");
                String arrLocation = mConditionBundle.getString("arr_location");
                String preSellTime = mConditionBundle.getString("grabPreSellTime");
                mCreateOrderMsg.setParam("blurGrab", "1");
                mCreateOrderMsg.setParam("grabPreferStartTime", departStartTime);
                mCreateOrderMsg.setParam("grabPreferEndTime", departEndTime);
                mCreateOrderMsg.setParam("grabFromStation", departStation);
                mCreateOrderMsg.setParam("grabToStation", arriveStation);
                mCreateOrderMsg.setParam("grabTrainType", trainType);
                mCreateOrderMsg.setParam("grabPreSellTime", preSellTime);
                mCreateOrderMsg.setParam("grabSearchFromStation", depLocation);
                mCreateOrderMsg.setParam("grabSearchToStation", arrLocation);
                mCreateOrderMsg.setParam("blurGrabDepDate", blurGrabDepDate);
            }
        } else
            mCreateOrderMsg.setParam("blurGrab", "0");

        // Parameters shared by both grab kinds. For a condition grab, trainNo and arriveTime may
        // be unset, while departTime holds the condition date.
        mCreateOrderMsg.setParam("grabSeats", mGrabSeats);
        mCreateOrderMsg.setParam("grab_ending_time", mGrabEndingTime);
        mCreateOrderMsg.setParam("sellerId", "");
        mCreateOrderMsg.setParam("depStation", depStation);
        mCreateOrderMsg.setParam("arrStation", arrStation);
        mCreateOrderMsg.setParam("trainNo", trainNo);
        mCreateOrderMsg.setParam("trainType", "" + trainType);
        mCreateOrderMsg.setParam("willEnableHotelXyz", 0);
        mCreateOrderMsg.setParam("seatType", "" + seatType);
        mCreateOrderMsg.setParam("departTime", departTime);
        mCreateOrderMsg.setParam("arriveTime", arriveTime);
        mCreateOrderMsg.setParam("ticketPrice", "" + ticketPrice);
        mCreateOrderMsg.setParam("costTime", "" + costInt);
        mCreateOrderMsg.setParam("bookNum", "" + mOrderInsuranceControl.getUserCount());
        // hasInsurance is always "1", and the premium sent is the insurance control's value
        // whether or not a package is chosen.
        mCreateOrderMsg.setParam("hasInsurance", "1");
        mCreateOrderMsg.setParam("insurancePrice", "" + mOrderInsuranceControl.getPremium());
        mCreateOrderMsg.setParam("contactMobile", "" + contactPhone.getText().toString()
                .replaceAll(" ", "").trim());
        // The email goes out only when an insurance package is selected.
        if (mOrderInsuranceControl.getSelectedInsurePkg() != null) {
            mCreateOrderMsg.setParam("grabEmail", mOrderInsuranceControl.getEmail());
        }
        mCreateOrderMsg.setParam("isPost", "0");
        mCreateOrderMsg.setParam("orderType", 3);
        generateFinalPassengers(checkCertFails);
        // The passenger list is sent as JSON, or "" when no passenger is left after the failed
        // certificates are removed.
        mCreateOrderMsg.setParam("passengers", passengerListForOrder != null && !passengerListForOrder
                .isEmpty() ? JSON.toJSONString(passengerListForOrder) : "");

        // The discount is sent only for a real promotion, not for null or the ACTIVITY_NONE
        // sentinel.
        if (mCurrentActivity != null && mCurrentActivity != TrainOrderActivityFragment.ACTIVITY_NONE) {
            mCreateOrderMsg.setParam("orderDiscountActivityId", mCurrentActivity.id);

            mCreateOrderMsg.setParam("orderDiscountPrice", mCurrentActivity.formulaResult);
        }

        // Example: two backup dates become "yyyy-MM-dd,yyyy-MM-dd", with a comma only between
        // entries.
        if (mGrabBackupDate != null) {
            StringBuilder backupDateBuilder = new StringBuilder();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < mGrabBackupDate.size(); i++) {
                backupDateBuilder.append(simpleDateFormat.format(mGrabBackupDate.get(i)));
                if (i != mGrabBackupDate.size() - 1) {
                    backupDateBuilder.append(",");
                }
            }
            mCreateOrderMsg.setParam(BACKUP_DATE, backupDateBuilder.toString());

        }

        // payType is "2" only with a signed agreement and grab-first chosen, and "1" in every
        // other case, including when mCurrentPayment is null.
        mCreateOrderMsg.setParam("payType", isSighedAlipay && mCurrentPayment == paymentGrabFirst ? "2" :
                "1");

        // A response counts as a created order only when it is a TrainCreateOrderData with a
        // non-empty order id. An empty id disables and greys the submit button.
        mCreateOrderMsg.setFusionCallBack(new FusionCallBack(TrainGrabCreateOrderFragment.this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage message) {
                dissmissCustProgressDlg();
                if (message != null && message.getResponseData() != null && (message.getResponseData()
                        instanceof TrainCreateOrderData)) {
                    orderId = ((TrainCreateOrderData) message.getResponseData()).getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                        gotoPayText.setEnabled(false);
                        gotoPayText.setBackgroundColor(Color.parseColor("#99202325"));
                        return;
                    } else {
                        if (alertDialogs != null) {
                            alertDialogs.dismiss();
                        }
                        // Tracks a companion-added event for each selected passenger of type 5.
                        if (mPassengersCtrl != null && mPassengersCtrl.getSelectedPassengers() != null) {
                            for (MostUserBean bean : mPassengersCtrl.getSelectedPassengers()) {
                                if (bean != null && bean.type == 5) {
                                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button,
                                            "AddCompanionSuc");
                                }
                            }
                        }
                        TripUserTrack.getInstance().trackCreateOrderResult("train", true);


                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Sus",
                                new String[] { "agent=" + (isFrom12306 ? 1 : 0) });

                        // Signed withholding means no cashier, so the success page opens straight
                        // away with isGrabFirst true. Otherwise the cashier opens with the
                        // returned Alipay id.
                        if (isSighedAlipay && useDaikou()) {
                            go2PaySuccess(orderId, true);
                        } else {
                            TrainCreateOrderData data = (TrainCreateOrderData) message.getResponseData();
                            payMoney(data.getAlipayId());
                        }
                    }
                } else {
                    TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                    toast("亲，出了点问题，再试一次吧!", Toast.LENGTH_SHORT);
                }
                // Cleared so that the next submission builds a fresh message.
                mCreateOrderMsg = null;
            }

            // Failures are handled in order: error code 9 asks for login and retries through
            // onLoginSuccess, code 2 reports no network, the two check errors show a dialog that
            // leaves the page, and name or credential errors show their description. Only these
            // four cases return early.
            @Override
            public void onFailed(FusionMessage message) {
                TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                dissmissCustProgressDlg();
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                mCreateOrderMsg = null;
                if (message != null && message.getErrorMsg() != null) {
                    String errorCode = message.getErrorMsg();
                    if (9 == message.getErrorCode()) {
                        mLoginService.login(true);
                        mLoginService.login(true, null, REQUEST_LOGIN_CODE);
                        return;
                    } else if (message.getErrorCode() == 2) {//未连接到网络
                        toast("似乎未连接到互联网", Toast.LENGTH_SHORT);
                        return;
                    } else if (TextUtils.equals(errorCode, "FAIL_BIZ_TRAIN_CHECK-ORDER-ERROR") || TextUtils.equals
                            (errorCode, "FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR")) {
                        new AlertDialog.Builder(mAct).setTitle("").setMessage(message
                                .getErrorDesp()).setCancelable(true).setPositiveButton("知道了", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goBack();
                            }
                        }).show();
                        return;
                    } else if (errorCode.contains("passenger-name-error") || errorCode.contains
                            ("passenger-credential-error")
                            ) {
                        toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // Any other error may carry an agent check result among the message
                        // params. It is parsed and passed to processAgentData before the
                        // description, or the unpaid-orders message, is shown.
                        TrainOccupySeatPollingNet
                                .TrainOccupySeatPollingBean result = new TrainOccupySeatPollingNet
                                .TrainOccupySeatPollingBean();
                        JSONObject checkAgentResult = (JSONObject) message.getParam("checkAgentResult");
                        if (checkAgentResult != null) {
                            result.checkAgentResult = JSON.parseObject(checkAgentResult.toString(),
                                    TrainAgentInfoData.class);
                            processAgentData(result.checkAgentResult);
                        }
                        if (message.getErrorDesp() != null && !message.getErrorDesp().equals("")) {
                            toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                            return;
                        } else if (message.getErrorMsg().contains("BUYER_TOO_MANY_UNPAID_ORDERS")) {
                            toast("亲，您的未付款订单过多，请先关闭再购票", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // Reached when no branch above returned. Codes 1 and 7 stay silent, and every
                // other code shows the generic retry toast.
                switch (message.getErrorCode()) {
                    case 1:
                    case 7:
                        break;
                    default:
                        toast("亲，出了点问题，再试一次吧!", Toast.LENGTH_SHORT);
                }

            }
        });
        FusionBus.getInstance(mAct).sendMessage(mCreateOrderMsg);
    }

    /**
     * Back first closes the tip mask, then collapses the price detail if it is visible. Leaving is
     * offered only while isCanLeave is true, and the key is consumed either way, so back does
     * nothing while the cashier is pending.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            if (getView() != null) {
                if (getView().findViewById(R.id.train_create_order_return_tickets_tips_container) != null &&
                        getView().findViewById(R.id.train_create_order_return_tickets_tips_container)
                                .getVisibility() == View.VISIBLE) {
                    maskView.showMaskInfo(false);
                    return true;
                } else if (mPriceDetailView != null && mPriceDetailView.getVisibility() == View.VISIBLE) {
                    mPriceDetailContro.setExpanded(true);
                    mPriceDetailContro.hideDetail();
                    return true;
                }
            }
            if (isCanLeave) {
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                if (studentAlertDialogs != null) {
                    studentAlertDialogs.dismiss();
                }
                if (mContactCtrl != null) {
                    mContactCtrl.detachFocusListener();
                }
                // An open payment sheet is closed instead of leaving the page.
                if (mDaikouSelectAlfaView.getVisibility() == View.VISIBLE) {
                    hideSelectPayment();
                } else {
                    pressBack();
                }

            }
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    /**
     * Shows the ticket-time tip under the same rule go2Pay uses, a ticket time longer than 15
     * characters.
     */
    private void initTicketTimeTipsUi() {
        if (ticketTime != null && !ticketTime.equals("") && ticketTime.length() > 15) { //售票时间
            mTicketTipsTv.setVisibility(View.VISIBLE);
            mTicketTipsTv.setText(getString(R.string.train_create_order_ticket_time_tips));
        }
    }

    /**
     * Opens the price detail trigger unless it is already expanded, so it needs mPriceDetailContro
     * to exist.
     */
    private void initTriangleUI() {
        if (!mPriceDetailContro.isExpanded()) {
            mPriceDetailContro.animateTrigger();
        }

    }

    /**
     * Asks for confirmation before leaving. Confirming cancels any create-order or certificate
     * request in flight, so no late callback can act on a closed page, then returns the insurance
     * data through goBack.
     */
    private void pressBack() {
        Utils.hideSoftInput(mAct);
        showAlertDialog("", "订单尚未提交，确定放弃吗？", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, "确定", new DialogInterface.OnClickListener() {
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
                goBack();
            }
        }, false);
    }

    /**
     * Overlay that shows the child and student ticket notes. The back key closes it first.
     */
    @ViewById(resName = "train_create_order_return_tickets_tips_container")
    TripMaskInfoControl maskView;

    /*
     * 乘车人数量发生变化时回调方法
     */
    @Override
    public void onCountsChanged(int adultCount, int ticketTotal) {
        // Recomputes the promotion first, which may change mCurrentActivity, so the total below
        // uses the discount that fits the new count.
        updatePromotionView();
        setTotalPrice(ticketTotal, mOrderInsuranceControl.refreshInsuranceCount());
        updateSeatTips();
        updatePassengerYellowTips();
    }

    @ViewById(resName = "train_create_order_yellow_item_container")
    View mYellowItemContainer;

    /**
     * Shows the student tip only when a student is selected. The several-passengers advice is
     * refreshed either way.
     */
    private void updatePassengerYellowTips() {
        ArrayList<MostUserBean> passengers = mPassengersCtrl.getSelectedPassengers();
        if (hasStudent(passengers)) {
            mGrabStudentTipView.setVisibility(View.VISIBLE);
            showMultiplePassengerTips(passengers);

        } else {
            mGrabStudentTipView.setVisibility(View.GONE);
            showMultiplePassengerTips(passengers);

        }
    }

    /**
     * More than one passenger shows the advice to place separate orders, and one or none hides it.
     */
    private void showMultiplePassengerTips(ArrayList<MostUserBean> passengers) {
        if (passengers.size() > 1) {
            passengerYellowView.setVisibility(View.VISIBLE);
            passengerYellowView.setYellowText("多个乘车人建议分别下单，成功率更高", null, null);
            passengerYellowView.hideBottomLine();

        } else {
            passengerYellowView.setVisibility(View.GONE);
        }
    }

    /**
     * Total = premium × insured count + ticketPrice × passenger count − discount. Example: 2
     * passengers at 100, 2 insured at 20 and a discount of 10 give 40 + 200 − 10 = 230. A total of
     * 0 or less, or no passengers, shows "---" and hides the detail arrow.
     */
    private void setTotalPrice(int adultCount, int ticketCount) {
        int discountTotal = 0;
        String discountStr = "";
        // The "saved" label appears only for a real promotion with at least one passenger, and the
        // Campaign event is tracked on every such recalculation.
        if (mCurrentActivity != null && mCurrentActivity != TrainOrderActivityFragment.ACTIVITY_NONE) { //总价前的文案确认
            if (adultCount > 0) {
                discountTotal = mCurrentActivity.formulaResult;
                discountStr = Utils.formatPrice(String.valueOf(discountTotal));
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
                priceTipsText.setText("已优惠￥" + discountStr);
            } else {
                priceTipsText.setText("订单总价");
            }
        } else {
            priceTipsText.setText("订单总价");
        }
        mPriceDetailContro.setActivityDiscount(String.valueOf(discountTotal), mCurrentActivity);

        // Closed insurance means no premium, however many passengers chose it.
        if (!isInsuranceOpen) {
            ticketCount = 0;
        }

        int insurancePrice;
        if(ticketCount <=0) {
            insurancePrice = 0;
        } else {
            insurancePrice = mOrderInsuranceControl.getPremium() * ticketCount;
        }

        mPriceDetailContro.updateTicketInfo(adultCount, ticketCount, mOrderInsuranceControl
                .getPremium());
        int totalPrice = insurancePrice + ticketPrice * adultCount - discountTotal;

        if (totalPrice > 0 && adultCount > 0) {
            mTotalPriceTv.setText(TrainBookableAgent.getPriceString(totalPrice));
            mDetailDetailView.setVisibility(View.VISIBLE);
        } else {
            mTotalPriceTv.setText("---");
            mDetailDetailView.setVisibility(View.GONE);
        }
        if (adultCount >= 0) {
            passengerCount.setText("(共" + adultCount + "人)");
        }
    }

    /**
     * A login requested after error code 9 clears the old message and sends the order again, with
     * no failed certificates.
     */
    @Override
    protected void onLoginSuccess(int reqCode) {
        super.onLoginSuccess(reqCode);
        switch (reqCode) {
            case REQUEST_LOGIN_CODE:
                mCreateOrderMsg = null;
                createOrder(null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the chosen insurance, inside the sign data, and the email as RESULT_OK, so the
     * previous page can restore them, then closes this page.
     */
    public void goBack() {

        Bundle b = new Bundle();
        mGrabWhetherSignData.setInsurance(mOrderInsuranceControl.getInsurance());
        b.putSerializable(INSURANCE_DATA, mGrabWhetherSignData);
        b.putString(EMAIL, mOrderInsuranceControl.getEmail());
        Intent i = new Intent();
        i.putExtras(b);
        setFragmentResult(Activity.RESULT_OK, i);
        popToBack();
    }

    public static final int REQUEST_CODE_LOGIN_12306 = 14;
    public static final int REQUEST_ACT_CODE = 15;
    public static final int REQUEST_CODE_CREDIT = 1;

    @Override
    public void onFragmentResult(int code, int resultCode, Intent data) {
        super.onFragmentResult(code, resultCode, data);
        // Order of checks: a 12306 login from a verification dialog retries the order on success,
        // a bind login refreshes the bind row, a promotion pick replaces the current promotion,
        // and a completed credit sign-up sends the order.
        if (code == TRAIN_12306_LOGIN_BY_HAND && Activity.RESULT_OK == resultCode) {
            //登录成功 -> 提交订单
            isFrom12306 = true;
            mPassengersCtrl.setFrom12306(true);
            checkAgent(null);
        } else if (code == REQUEST_CODE_LOGIN_12306) {
            // Any return from the bind login, whatever its result, refreshes the bind row and
            // marks the user as coming from 12306.
            init12306BindView();
            isFrom12306 = true;
            mPassengersCtrl.setFrom12306(true);
        } else if (code == REQUEST_ACT_CODE) {
            // A missing result intent or extras throws here. The exception is logged, and the
            // current promotion stays as it was.
            try {
                TrainOrderActivityFragment.OrderActivity activity = (TrainOrderActivityFragment.OrderActivity)
                        data.getExtras()
                                .getSerializable("activity");

                setmCurrentActivity(activity);
                updatePromotionText();

            } catch (Exception e) {
                TLog.w(TAG, "get activity error.");
            }

        } else if (code == REQUEST_CODE_CREDIT) {
            // A successful sign-up counts as signed and sends the order with no failed
            // certificates.
            if (data != null && data.getBooleanExtra("is_success", false)) {
                isSighedAlipay = true;
                //发送下单请求
                creatOrderRequest();
            }
        }
    }

    /**
     * A bound 12306 account keeps the row hidden but fills in its name. Without one, the row shows
     * and opens the 12306 login for REQUEST_CODE_LOGIN_12306.
     */
    private void init12306BindView() {
        if (Train12306Model.get12306BuyerData() != null) {
            mBind12306View.setVisibility(View.GONE);
            mBind12306View.showBinded(true, Train12306Model.get12306BuyerData().getAccount12306Name());
            mBind12306View.setBindInfo(Train12306Model.get12306BuyerData().getAccount12306Name(), "");
        } else {
            mBind12306View.setVisibility(View.VISIBLE);
            mBind12306View.showBinded(false, "");
            mBind12306View.setBindAction(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_grab", true);
                    openPage12306LoginForResult(bundle, Anim.city_guide, REQUEST_CODE_LOGIN_12306);
                }
            });
        }
    }

    /**
     * Locks leaving before the cashier opens. The cashier starts only for a non-empty Alipay id,
     * and its callbacks arrive in onPaySuccess or onPayFailed.
     */
    private void payMoney(String alipayId) {
        isCanLeave = false;
        if (!TextUtils.isEmpty(alipayId)) {
            MiniPay.getInstance().pay(mAct, LoginManager.getInstance().getSid(), alipayId, null, TrainGrabCreateOrderFragment.this, "");
        }
    }

    /**
     * Closes this page first, then opens the success page.
     */
    private void openPaySuccessPage(String orderId) {
        popToBack();
        go2PaySuccess(orderId, false);
    }

    /**
     * station_info is trainNo alone, or trainNo followed by the backup trains. price is the
     * displayed total text, so it can be "---". Condition grabs also pass their summary strings
     * and date.
     */
    private void go2PaySuccess(String id, boolean isGrabFirst) {
        Bundle bundle = new Bundle();
        bundle.putString("depart_city", depStation);
        bundle.putString("arrive_city", arrStation);
        bundle.putString("depart_time", departTime);
        String number = "";
        if (TextUtils.isEmpty(mTrains)) {
            number = trainNo;
        } else {
            number = trainNo + "," + mTrains;
        }
        bundle.putString("show_date", mShowTrainDate);
        bundle.putString("station_info", number);
        bundle.putString("price", mTotalPriceTv.getText().toString());
        bundle.putString("order_id", id);
        bundle.putString("from", "grab");
        bundle.putString("grab_end_time", mGrabEndingTime);
        bundle.putBoolean("isGrabFirst", isGrabFirst);
        if (isConditionGrab()) {
            bundle.putBoolean("condition_grab", true);
            bundle.putString("condition_time_type", mConditionTimeAndType);
            bundle.putString("condition_station", mConditionStation);
            bundle.putString("condition_dep_time", mConditionDepartDate);
        }
        openPage(MetaInfo.Page.PAGE_TRAIN_GRAB_PAY_SUCCESS.openPageName, bundle, Anim.none);
    }

    /**
     * Either result unlocks leaving. Success opens the success page. Anything else opens the order
     * detail page so the unpaid order can still be paid, then clears the id.
     */
    private void dealAlipayCallbackFinish(TripAlipayResult mAlipayResult) {
        if (mAlipayResult != null && mAlipayResult.success) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            TripUserTrack.getInstance().trackPayResult("train", true);
            isCanLeave = true;
            openPaySuccessPage(orderId);
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
            TripUserTrack.getInstance().trackPayResult("train", false);
            isCanLeave = true;
            if (!TextUtils.isEmpty(orderId)) {
                Bundle orderInfo = new Bundle();
                orderInfo.putString("orderId", orderId);
                orderInfo.putString("orderType", "train");
                orderInfo.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo info = new TripOrderDetailManager.OrderInfo();
                info.setArriveCity("");
                info.setArriveDate(arriveTime);
                info.setArriveTerminal(arrStation);
                info.setDepartCity("");
                info.setDepartDate(departTime);
                info.setDepartTerminal(depStation);
                info.setItemNum(trainNo);
                info.setItemUrl("");
                orderInfo.putSerializable("orderitem", info);
                orderInfo.putString("fromPay", "yes");
                orderInfo.putString("from", "grab");
                openPage("train_order_detail", orderInfo, Anim.city_guide);
                orderId = "";
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hasStopped = true;
    }

    @Override
    public String getPageName() {
        return "Train_GrabOrderSubmit";
    }

    protected String getPageSpmCnt() {
        return "181.8279525.0.0";
    }

    /**
     * Reads the picked contact, takes its phone number, removes a country prefix and every
     * non-digit, and puts the formatted number in the phone field. Any exception is only logged.
     */
    private void dealWithContacts(Intent data) {
        try {
            Uri contactData = data.getData();

            if (contactData == null) {
                return;
            }
            Cursor cursor = null;
            String hasPhoneNumber = "";
            String idContactor = "";
            try {
                // The first query reads has_phone_number and _id from the picked contact row.
                // has_phone_number is mapped to "true" or "false" for the check below.
                cursor = mAct.getContentResolver().query(contactData, null, null, null, null);
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    hasPhoneNumber = cursor.getString(cursor.getColumnIndex("has_phone_number"));
                    idContactor = cursor.getString(cursor.getColumnIndex("_id"));
                    if (hasPhoneNumber.equalsIgnoreCase("1")) {
                        hasPhoneNumber = "true";
                    } else {
                        hasPhoneNumber = "false";
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            phoneNumber = "";
            cursor = null;
            try {
                cursor = mAct.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "contact_id = ?", new String[] { idContactor },
                        null);
                // Every phone row of that contact is read, and the last one wins.
                if (Boolean.parseBoolean(hasPhoneNumber)) {
                    while (cursor != null && cursor.moveToNext()) {
                        phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone
                                .DATA1));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                // Prefixes are checked in this order: "+86" strips 3 characters, "0086" strips 4
                // and "+0086" strips 5.
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(3);
                } else if (phoneNumber.startsWith("0086")) {
                    phoneNumber = phoneNumber.substring(4);
                } else if (phoneNumber.startsWith("+0086")) {
                    phoneNumber = phoneNumber.substring(5);
                }

                StringBuffer stringBuffer = new StringBuffer(phoneNumber);
                char numberChar;
                for (int i = 0; i < stringBuffer.length(); i++) {
                    numberChar = stringBuffer.charAt(i);
                    // Deleting shifts the next character into place, so i is stepped back to check
                    // that same index again. Spaces and dashes disappear this way.
                    if ((numberChar > '9' || numberChar < '0')) {  //号码仅保留数字
                        stringBuffer.deleteCharAt(i);
                        i--;
                    }
                }
                phoneNumber = stringBuffer.toString();
                contactPhone.setText(Utils.formatPhoneNumber(phoneNumber));
            } else {
                // No number found, which includes a contact without one, shows the toast about the
                // contacts permission.
                toast("亲~请到手机设置里开通“旅行助手”访问通讯录权限，即可导入。", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            TLog.w(getPageName(), e);
        }
    }

    /**
     * Only the contact picker (request code 0) returning RESULT_OK with data is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case 0:
                            dealWithContacts(data);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when grab-first is current, so it is false while mCurrentPayment is null.
     */
    private boolean useDaikou() {
        return mCurrentPayment == paymentGrabFirst;
    }

    /**
     * Withholding without an agreement goes through the Alipay sign-up, whose success sends the
     * order. Every other case sends the order straight away. The Total event is tracked on each
     * call.
     */
    private void checkCert() {
        if (useDaikou()) {
            if (isSighedAlipay) {
                checkAgent(null);
            } else {
                gotoCreditSign();
            }
        } else {
            checkAgent(null);
        }

        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Total",
                new String[] { "agent=" + (isFrom12306 ? 1 : 0) });
    }

    /**
     * Builds the passenger list from the selection minus the failed certificates, then hands the
     * same failed list to createOrder.
     */
    private void checkAgent(List<TrainCertVerificateDataNet.Passengers> checkCertFails) {
        //生成下单需要的BEAN
        generateFinalPassengers(checkCertFails);
        createOrder(checkCertFails);
    }

    private MTopNetTaskMessage<TrainPromotionNet.Request> mPromotionMsg;
    private MTopNetTaskMessage<TrainCheckAgentNet.Request> mCheckAgentMsg;

    /**
     * Acts on the agent check result: -1 lists verification results, -2 explains that 12306 needs
     * re-verification, -5 asks for another 12306 account and -6 asks to verify the phone. Any
     * other value shows the server message or a generic error.
     */
    private void processAgentData(TrainAgentInfoData data) {
        if (data != null) {
            switch (data.getCheckResult()) {
                case -1:
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Heyan");
                    List<MostUserBean> otherPassenger = new ArrayList<>();
                    List<MostUserBean> childrenList = new ArrayList<>();
                    List<TrainCertVerificateDataNet.Passengers> resultPassengers = new ArrayList<>();
                    getPassengersWithoutAdult(otherPassenger, childrenList);
                    List<TrainCertVerificateDataNet.Passengers> checkBeans = data.getPassengers();
                    // For each non-child entry from the server, a selected child with the same
                    // passenger id is inserted right after it with the same status. The inserted
                    // entry has type 1, so the next step of the loop skips it and the insertion
                    // does not repeat.
                    for (int i = 0; i < checkBeans.size(); i++) {
                        TrainCertVerificateDataNet.Passengers temp = checkBeans.get(i);
                        if (temp.getPassengerType() == 1) {
                            continue;
                        }

                        for (int j = 0; j < childrenList.size(); j++) {
                            MostUserBean childrenBean = childrenList.get(j);
                            //找到可以同步校验信息的儿童
                            if (("" + temp.getPassengerId()).equalsIgnoreCase(childrenBean.getPassenger()
                                    .getPassengerId())) {
                                //校验构成一个新的bean对象
                                TrainCertVerificateDataNet.Passengers newBean = new TrainCertVerificateDataNet
                                        .Passengers();
                                newBean.setCertNumber(childrenBean.selectedCert.getCertNumber());
                                newBean.setName(childrenBean.selectedCert.getName());
                                newBean.setCertType(Integer.parseInt(childrenBean.selectedCert.getCertType()));
                                newBean.setPassengerId(Integer.parseInt(childrenBean.getPassenger()
                                        .getPassengerId()));
                                newBean.setStatus(temp.getStatus());
                                newBean.setPassengerType(childrenBean.type);
                                checkBeans.add(i + 1, newBean);
                            }
                        }
                    }

                    // Passengers whose certificate type is not "0" are appended with status 1, so
                    // the dialog lists them as passed.
                    for (MostUserBean temp : otherPassenger) { //查找其他的乘车人
                        TrainCertVerificateDataNet.Passengers newBean = new TrainCertVerificateDataNet.Passengers();
                        newBean.setCertNumber(temp.selectedCert.getCertNumber());
                        newBean.setName(temp.selectedCert.getName());
                        newBean.setCertType(Integer.parseInt(temp.selectedCert.getCertType()));
                        newBean.setPassengerId(Integer.parseInt(temp.getPassenger().getPassengerId()));
                        newBean.setStatus(1);
                        newBean.setPassengerType(temp.type);
                        checkBeans.add(newBean);
                    }
                    resultPassengers.addAll(checkBeans);

                    checkCertDialog(resultPassengers);
                    break;
                case -2:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    show12306CertDialog();
                    break;
                case -5:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    showChangeNumberDialog();
                    break;
                case -6:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    showCheckCertDialog(data.getUserTel());
                    break;
                default:
                    if (alertDialogs != null) {
                        alertDialogs.dismiss();
                    }
                    String checkFailResultMsg = data.getCheckResultMsg();
                    if (!TextUtils.isEmpty(checkFailResultMsg)) {
                        toast(checkFailResultMsg, Toast.LENGTH_SHORT);
                    } else {
                        toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }

    /**
     * Fills two lists from the selection: children (type 1), and every passenger whose certificate
     * type is not "0". A child with such a certificate lands in both lists.
     */
    private void getPassengersWithoutAdult(List<MostUserBean> otherPassengerBeans, List<MostUserBean> otherChildBeans) {
        List<MostUserBean> beans = mPassengersCtrl.getSelectedPassengers();
        if (beans != null) {
            for (MostUserBean temp : beans) {
                if (temp.type == 1) {
                    otherChildBeans.add(temp);
                }
                if (!temp.selectedCert.getCertType().equals("0")) {
                    otherPassengerBeans.add(temp);
                }
            }
        }
    }

    /**
     * Builds "id,name,certType,certNumber,type" for each non-child passenger with certificate type
     * "0" that is not among the failed numbers (matched on the first certificate) and is not of
     * type 5. With more than one passenger after filtering, each entry ends in ";", as in
     * "1,A,0,X,0;2,B,0,Y,2;".
     */
    private String getPassengers(List<TrainCertVerificateDataNet.Passengers> checkCertFails) {
        List<MostUserBean> checkPassengers = mPassengersCtrl.getSelectedPassengers();
        List<MostUserBean> filterPassengers = new ArrayList<>();
        String passengersStr = "";
        if (!checkPassengers.isEmpty()) {
            StringBuilder passengersString = new StringBuilder();
            for (MostUserBean tempBean : checkPassengers) {
                //过滤儿童
                if (tempBean.type == 1) {
                    continue;
                }
                //只保留证件类型为0的乘客
                if (tempBean.selectedCert.getCertType().equals("0")) {
                    filterPassengers.add(tempBean);
                }
            }
            if (checkCertFails != null) {
                Iterator<MostUserBean> tempIterator = filterPassengers.iterator();
                while (tempIterator.hasNext()) {
                    MostUserBean current = tempIterator.next();
                    for (TrainCertVerificateDataNet.Passengers errorBean : checkCertFails) {
                        if (current.getPassenger().getCertList().size() > 0 && ((Passenger4MTOP.Cert) current
                                .getPassenger().getCertList().get(0)).getCertNumber().equals(errorBean.certNumber)) {
                            tempIterator.remove();
                            break;
                        }
                    }
                }
            }
            for (MostUserBean tempBean : filterPassengers) {
                if (tempBean.type != 1 && tempBean.type != 5) {
                    passengersString.append(tempBean.getPassenger().getPassengerId()).append(",").append(tempBean
                            .selectedCert.getName()).append(",").append(tempBean.selectedCert.getCertType()).append
                            (",").append(tempBean.selectedCert.getCertNumber()).append(",").append(getPassengerType
                            (tempBean));
                    if (filterPassengers.size() > 1) {
                        passengersString.append(";");
                    }
                }
            }
            passengersStr = passengersString.toString();
        }
        return passengersStr;
    }

    /**
     * Maps type 3 to 2 and type 1 to 1, and every other type to 0, the same mapping
     * generateFinalPassengers uses.
     */
    private int getPassengerType(MostUserBean traveler) {
        int passengerType = 0;
        switch (traveler.type) {
            case 3: //学生
                passengerType = 2;
                break;
            case 1: // 儿童
                passengerType = 1;
                break;
        }
        return passengerType;
    }

    private void show12306CertDialog() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Maoyong",
                new String[] { "agent=" + (isFrom12306 ? 1 : 0) });
        // Users already on 12306 get only the change-passenger button. Others also get a button
        // that opens the 12306 login, and a successful login there retries the order.
        if (isFrom12306) {
            showAlertDialog("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null, null,
                    null, false);
        } else {
            showAlertDialog("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null,
                    "登录12306购票",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Login12306");
                            open12306LoginPage();
                        }
                    }, false);
        }
    }

    private void showChangeNumberDialog() {
        showAlertDialog("", "您登录的12306账号尚未通过铁路局核验，请尝试更换其他登录账号", "更换登录账号", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open12306LoginPage();
                    }
                },
                "暂不处理", null, false);
    }

    /**
     * The parameter is the phone number from the agent check result and hides the contactPhone
     * field inside this method.
     */
    private void showCheckCertDialog(final String contactPhone) {
        showAlertDialog("", "根据12306的最新要求，您需要核验手机号才能购票", "快速核验(推荐)", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMobileCheckPage(contactPhone);
                    }
                },
                "暂不核验", null, false);
    }

    /**
     * Picks the mobile-check page template for the current environment and fills its three slots
     * with the URI-encoded mobile, 12306 account name and password. The page opens only for a
     * non-empty mobile.
     */
    private void openMobileCheckPage(String mobile) {
        String url = "";
        EnvironmentManager.EnvConstant constant = EnvironmentManager.getInstance().getEnvironment()
                .getEnvironmentName();
        switch (constant) {
            case DAILY:
            case DAILY2:
                url =
                        "https://h5.waptest.travel.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                url =
                        "https://h5.wapa.travel.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                url =
                        "https://h5.m.travel.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            default:
                break;
        }
        url = String.format(url, Uri.encode(mobile), Uri.encode(account12306Name), Uri.encode(account12306Password));
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (!TextUtils.isEmpty(mobile)) {
            openPage(true, "act_webview", bundle, Anim.city_guide);
        }

    }

    /**
     * Pre-fills the account name and password when present. The result comes back under
     * TRAIN_12306_LOGIN_BY_HAND.
     */
    private void open12306LoginPage() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(account12306Name)) {
            bundle.putString(ACCOUNT_12306_NAME, account12306Name);
        }
        if (!TextUtils.isEmpty(account12306Password)) {
            bundle.putString(ACCOUNT_12306_PWD, account12306Password);
        }
        openPage12306LoginForResult(bundle, Anim.city_guide, TRAIN_12306_LOGIN_BY_HAND);
    }

    /**
     * Shows a dialog that cannot be cancelled and lists every result. Entries with status 0 are
     * gathered in validate, which, despite its name, holds the passengers that failed. Their
     * non-child names are shown in colour in the message.
     */
    public void checkCertDialog(List<TrainCertVerificateDataNet.Passengers> results) {
        alertDialogs = new AlertDialog.Builder(mAct).create();
        alertDialogs.setCancelable(false);
        alertDialogs.show();

        View dialogView = mLayoutInflater.inflate(R.layout.train_create_order_check_cert_dialog, null);
        View layoutFooter = mLayoutInflater.inflate(R.layout.train_create_order_check_cert_footer, null);
        alertDialogs.getWindow().setContentView(dialogView);

        TextView titleTv = (TextView) dialogView.findViewById(R.id.text_train_create_order_check_cert_dialog_title);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_train_create_order_check_cert_dialog_list);
        TextView contentTv = (TextView) layoutFooter.findViewById(R.id
                .text_train_create_order_check_cert_dialog_content);
        TextView backTv = (TextView) dialogView.findViewById(R.id.text_train_create_order_check_cert_dialog_back);
        TextView continueTv = (TextView) dialogView.findViewById(R.id
                .text_train_create_order_check_cert_dialog_continue);
        LinearLayout successLayout = (LinearLayout) dialogView.findViewById(R.id
                .layout_train_create_order_check_cert_success);
        TextView okTv = (TextView) dialogView.findViewById(R.id.button_train_create_order_check_cert_dialog_ok);
        BaseLoadingView loadingView = (BaseLoadingView) dialogView.findViewById(R.id.loading_train_check_cert);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        titleTv.setText("身份校验失败");

        listView.addFooterView(layoutFooter);

        // On screens shorter than 900 px, the window is fixed at 560 px tall and the list at 400
        // px, so the buttons stay visible.
        if (UIUtils.getScreenHeight(mAct) < 900) {
            alertDialogs.getWindow().setLayout((int) UIUtils.getScreenWidth(mAct) - 50,
                    560);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            lp.height = 400;
            listView.setLayoutParams(lp);
        }
        listView.setDivider(null);
        listView.setAdapter(new TrainOrderCheckAdapter(mAct, results));

        final List<TrainCertVerificateDataNet.Passengers> validate = new ArrayList<>();
        // The second test turns the status into a string first, so only status 0 selects an entry.
        for (TrainCertVerificateDataNet.Passengers passengers : results) {
            if (passengers.getStatus() == 0 || TextUtils.isEmpty("" + passengers.getStatus())) {
                validate.add(passengers);
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("亲，经铁路局核验，乘客");
        for (int i = 0; i < validate.size(); i++) {
            if (validate.get(i).getPassengerType() != 1) {
                stringBuilder.append("<font color='#47abef'>");
                stringBuilder.append(validate.get(i).getName());
                stringBuilder.append("</font>");
                if (i != (validate.size() - 1)) {
                    stringBuilder.append("、");
                }
            }
        }
        // A child at the last position adds no name, which leaves the "、" added after the previous
        // name. For example, [A adult, C child] gives "A、", and the separator is trimmed here.
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '、') {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append("信息未激活，无法网上购票，需持该乘客证件到车站售票处或代售点激活。");
        //如果有一个不检验通过，需要选择返回修改或者过滤部分后继续购票
        if (validate.size() < results.size()) {
            // If at least one passenger passed, the user can go back or continue. Continuing
            // passes the failed entries to checkAgent, so they are removed from the order.
            successLayout.setVisibility(View.VISIBLE);
            okTv.setVisibility(View.GONE);

            backTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
            continueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                    checkAgent(validate); //直接继续下单
                }
            });
            stringBuilder.append("如继续下单将删除该乘车人.");
        } else {
            successLayout.setVisibility(View.GONE);
            okTv.setVisibility(View.VISIBLE);
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
        }
        contentTv.setText(Html.fromHtml(stringBuilder.toString()));
    }

    /**
     * Shows the student notice in a dialog that cannot be cancelled. Continuing dismisses it and
     * moves on to checkCert, and going back only dismisses it.
     */
    private void showStudentAlertDialog() {
        studentAlertDialogs = new AlertDialog.Builder(mAct).create();
        studentAlertDialogs.setCancelable(false);
        studentAlertDialogs.show();
        View v = mLayoutInflater.inflate(R.layout.train_create_order_student_dialog, null);
        studentAlertDialogs.getWindow().setContentView(v);
        studentAlertDialogs.getWindow()
                .setLayout(
                        (int) UIUtils.getScreenWidth(mAct) - 50,
                        UIUtils.dip2px(mAct, 400));

        TextView backTv = (TextView) v.findViewById(R.id.text_dialog_student_back);
        TextView continueTv = (TextView) v.findViewById(R.id.text_dialog_student_continue);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentAlertDialogs.dismiss();
            }
        });
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentAlertDialogs.dismiss();
                checkCert();
            }
        });
    }

    /**
     * Saves the phone and email as a contact. On success, the saved contact becomes the fragment
     * result. An ambiguous-passenger error offers to merge, and confirming sends the same save
     * again. Error code 2 stays silent.
     */
    protected void saveOrUpdateUser() {
        FusionMessage msg = makeAddUserMsg();
        msg.setFusionCallBack(new FusionCallBack(TrainGrabCreateOrderFragment.this) {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage msg) {
                Intent intent = new Intent();
                PassengerBean contact = (PassengerBean) msg.getResponseData();
                if (contact != null) {
                    MostUserBean user = MostUserBean.translateToUserBean(contact.getPassenger());
                    intent.putExtra("contact", (Serializable) user);
                    setFragmentResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(FusionMessage msg) {
                switch (msg.getErrorCode()) {
                    case 2:
                        break;
                    default:
                        String errorMsg = msg.getErrorMsg();
                        String errorDesp = msg.getErrorDesp();
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")
                                || !TextUtils.isEmpty(errorDesp) &&
                                errorDesp.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")) {
                            showAlertDialog("", "亲，已添加过这个常旅客，是否合并为同一人？", "取消", new DialogInterface
                                    .OnClickListener
                                    () {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveOrUpdateUser();
                                }
                            }, false);
                        }
                        break;
                }
            }
        });
        FusionBus.getInstance(mAct).sendMessage(msg);
    }

    /**
     * Also saves the contact locally before the request goes out. The response wrapper is
     * unwrapped to its data, or to null for any other response type.
     */
    protected FusionMessage makeAddUserMsg() {
        MostPassengerAddNet.AddPassengerRequest request = new MostPassengerAddNet.AddPassengerRequest();
        request.setSid(mLoginService.getSid());
        MTopNetTaskMessage<MostPassengerAddNet.AddPassengerRequest> msg = new MTopNetTaskMessage<MostPassengerAddNet
                .AddPassengerRequest>(request, MostPassengerAddNet.AddPassengerResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object response) {
                return response instanceof MostPassengerAddNet.AddPassengerResponse ? ((MostPassengerAddNet
                        .AddPassengerResponse) response)
                        .getData() : null;
            }
        };
        request.setBizType("train");
        request.setSubType("contact");
        String phone = contactPhone.getText().toString().replaceAll(" ", "").trim();
        request.setPhoneNumber(phone);
        String email = mOrderInsuranceControl.getEmail();
        request.setEmail(email);
        PassengerUtil.saveContact(phone, email);
        return msg;
    }

    /**
     * Keeps the insurance control's passenger list equal to the selection.
     */
    @Override
    public void setPassengers(ArrayList<MostUserBean> passengers) {
        if (mOrderInsuranceControl != null) {
            mOrderInsuranceControl.setUsers(passengers);
        }
    }

    @Override
    public void showChildTipsMask() {
        Utils.hideSoftInput(mAct);
        maskView.setTitle("儿童票购买说明");
        maskView.setContent(getString(R.string.trip_train_child_tips));
        maskView.showMaskInfo(true);
    }

    @Override
    public void showStudentTipsMask() {
        Utils.hideSoftInput(mAct);
        maskView.setTitle("学生票购买说明");
        maskView.setContent(getString(R.string.trip_train_student_tips));
        maskView.showMaskInfo(true);
    }

    /**
     * Removes the passenger from the insurance list and recalculates from the insurance control's
     * user count, then refreshes the tips and promotion.
     */
    @Override
    public void removePassenger(MostUserBean user) {
        if (user != null) {
            mOrderInsuranceControl.removeUser(user);
            setTotalPrice(mOrderInsuranceControl.getUserCount(), mOrderInsuranceControl.refreshInsuranceCount());
        }
        updateSeatTips();
        updatePassengerYellowTips();
        updatePromotionView();
    }

    @Override
    public void checkStudentValidate() {
        checkStudentTicketValidate();
    }

    @Override
    public void checkStudent4Post(boolean isPost) {

    }

    /**
     * Outside the student period, students are turned into adults after the notice. Inside it, if
     * any chosen seat is not a student seat, the user can go back to the grab page with the seat
     * picker open or turn the students into adults.
     */
    public void checkStudentTicketValidate() {
        if (mPassengersCtrl != null) {
            final ArrayList<MostUserBean> filterPassengers = mPassengersCtrl.getSelectedPassengers();

            if (hasStudent(filterPassengers)) {
                if (!DateTool.isStudentTicketPeriod(departTime)) { //不可以买学生票
                    showAlertDialog("", "学生票购票时段为6月1日-9月30日、12月1日-3月31日，目前不可购买学生票，将为您转为成人票", "知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeStudentToAdult(filterPassengers);
                                    updateSeatTips();
                                }
                            }, null, null, false);

                } else if (!Utils.containsAllKeywords(CommonDefine.STUDENT_SEATS, mSeats)) {
                    showAlertDialog("", "学生票仅支持购买二等座、硬座、硬卧、无座，请修改坐席或以成人身份购买", "修改坐席", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("need_open_seat", true);
                            popToBack(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_MAIN.openPageName, bundle);
                        }
                    }, "购成人票", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeStudentToAdult(filterPassengers);
                            updateSeatTips();
                        }
                    }, false);
                }
            }
        }
    }

    private boolean hasStudent(ArrayList<MostUserBean> filterPassengers) {
        for (MostUserBean bean : filterPassengers) {
            if (bean.type == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes the selected beans in place from type 3 to 0 and flags them, then pushes them to the
     * insurance control and redraws the passenger views.
     */
    private void changeStudentToAdult(ArrayList<MostUserBean> filterPassengers) {
        for (MostUserBean temp : filterPassengers) {
            if (temp.type == 3) {
                temp.type = 0;
                temp.isStudentToAdult = true;
            }
        }
        setPassengers(filterPassengers);
        if (mPassengersCtrl != null) { //修改显示
            mPassengersCtrl.refreshPassengerViews(false);
        }
    }

    /**
     * The price detail shows the seat tip when at least one child or student is selected.
     */
    public void updateSeatTips() {
        if (mPassengersCtrl != null) {
            ArrayList<MostUserBean> passengers = mPassengersCtrl.getSelectedPassengers();
            boolean showChild = false;
            boolean showStudent = false;
            for (MostUserBean tempBean : passengers) {
                if (tempBean.type == 1) {
                    showChild = true;
                    break;
                }
            }
            for (MostUserBean temp : passengers) {
                if (temp.type == 3) {
                    showStudent = true;
                    break;
                }
            }
            updateSeatTips(showChild, showStudent);
        }
    }

    private void updateSeatTips(boolean showChild, boolean showStudent) {
        if (mPriceDetailContro != null) {
            mPriceDetailContro.setSeatTipsShown(showChild || showStudent);
        }
    }

    /**
     * Screen Y of the header card at the first scroll event, used as the baseline for later
     * events.
     */
    private int mTipHeaderPositionY = Integer.MAX_VALUE;

    /**
     * Example: with a baseline of 300 and a header height of 200, the title slides up once the
     * header's Y drops to 100 or less and slides back above that. The state checks start each
     * animation only once, and no new one starts while one runs.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int height = mTipAndHeader.getHeight();
        int[] currentLocation = new int[2];
        mTipAndHeader.getLocationOnScreen(currentLocation);
        if (mTipHeaderPositionY == Integer.MAX_VALUE) {
            mTipHeaderPositionY = currentLocation[1];
        }

        if (currentLocation[1] <= mTipHeaderPositionY - height) {
            if (state == NavBarState.UP) navbarScrollUp();
        } else {
            if (state == NavBarState.DOWN) navbarScrollDown();
        }
    }

    /**
     * Shows the bottom container, then moves the title and the container up by the navigation
     * bar's height. The state turns DOWN when the animation ends.
     */
    private void navbarScrollUp() {
        container.setVisibility(View.VISIBLE);

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                state = NavBarState.SCROLLING;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                state = NavBarState.DOWN;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        ViewPropertyAnimator.animate(title).yBy(-mNavBar.getHeight()).setListener(listener);
        ViewPropertyAnimator.animate(container).yBy(-mNavBar.getHeight());

    }

    /**
     * Moves both views back down by the navigation bar's height. The state returns to UP at the
     * end.
     */
    private void navbarScrollDown() {
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                state = NavBarState.SCROLLING;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                state = NavBarState.UP;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        ViewPropertyAnimator.animate(title).yBy(mNavBar.getHeight()).setListener(listener);
        ViewPropertyAnimator.animate(container).yBy(mNavBar.getHeight());
    }

    /**
     * Stops the progress dialog timer and clears the shared passenger selection, so the next order
     * page starts empty.
     */
    @Override
    public void onDestroy() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.cancelTimer();
        }
        OrderSelectPassengerManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void updateEmailInfo(String email) {

    }

    /**
     * After the insurance choice changes, updates the premium, total and seat tips, and copies the
     * insurance control's passengers back into the passenger control when it has any.
     */
    @Override
    public void onCheckChange(boolean isChecked) {
        mPriceDetailContro.setInsurancePrice(mOrderInsuranceControl.getPremium());
        if (mOrderInsuranceControl != null && mPassengersCtrl != null) {
            setTotalPrice(mPassengersCtrl.getSelectedPassengers().size(), mOrderInsuranceControl.refreshInsuranceCount());
            updateSeatTips();
            if (mOrderInsuranceControl.getUsers() != null && mOrderInsuranceControl.getUsers().size() > 0) {
                mPassengersCtrl.setSelectedPassengers(mOrderInsuranceControl.getUsers());
            }
        }

    }

    public void onInsurenceAddressChange(TripAddress address) {
    }

    /**
     * Counts the selected passengers whose type equals the given type, giving 0 when there is no
     * control or no list.
     */
    private int getPassengerCount(PassengerType type) {
        int count = 0;
        if (mPassengersCtrl != null) {
            List<MostUserBean> beans = mPassengersCtrl.getSelectedPassengers();
            if (beans != null) {
                for (MostUserBean bean : beans) {
                    if (type == bean.getPassengerType()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Success is decided by the status "9000" alone, so even this callback can count as a failure.
     */
    @Override
    public void onPaySuccess(String s, String s1, String s2) {
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = s;
        result.memo = s1;
        if ("9000".equals(result.resultStatus)) {
            result.success = true;
        } else {
            result.success = false;
        }
        dealAlipayCallbackFinish(result);
    }

    @Override
    public void onPayFailed(String s, String s1, String s2) {
        TripAlipayResult result = new TripAlipayResult();
        result.resultStatus = s;
        result.memo = s1;
        // The failure callback uses the same status test, so "9000" here still counts as a
        // success.
        result.success = "9000".equals(result.resultStatus);
        dealAlipayCallbackFinish(result);
    }

    /**
     * Renders the payment rows through the shared view holder. The first row has no top divider,
     * an empty description is hidden, and the checkmark follows the selected flag.
     */
    static class PaymentOptionAdapter extends TrainCommonBaseAdapter<PaymentOption> {
        PaymentChangeListener listener;

        void setListener2(PaymentChangeListener listener) {
            this.listener = listener;
        }

        PaymentChangeListener getListener() {
            return listener;
        }

        PaymentOptionAdapter(Context context, @NonNull List<PaymentOption> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder vh = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout
                    .train_grab_create_order_payment_item);

            final TextView textTitle = (TextView) vh.getView(R.id.train_grab_create_order_payment_item_title);
            TextView textDescription = (TextView) vh.getView(R.id.train_grab_create_order_payment_item_description);
            TextView textSubtitle = (TextView) vh.getView(R.id.train_grab_create_order_payment_item_subtitle);
            View divider = vh.getView(R.id.train_grab_create_order_payment_item_divider);
            View select = vh.getView(R.id.train_grab_create_order_payment_item_select);
            if (position == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            textTitle.setText(mData.get(position).title);
            textSubtitle.setText(mData.get(position).subtitle);
            textDescription.setText(mData.get(position).description);
            textDescription.setVisibility(TextUtils.isEmpty(mData.get(position).description) ? View.GONE : View.VISIBLE);
            select.setVisibility(!mData.get(position).selected ? View.GONE : View.VISIBLE);
            return vh.getConvertView();
        }
    }

    /**
     * Called by the selector adapter. It switches the current payment and refreshes the labels,
     * tips, button and insurance subtitle.
     */
    @Override
    public void onPaymentChange(PaymentOption option) {
        mCurrentPayment = option;
        setDaikouDisplay();
        setInsuranceSubtitle();
    }

    /**
     * The overlay becomes clickable only once the content has slid in, so a tap during the
     * animation cannot close the sheet.
     */
    private void showSelectPayment() {
        mDaikouSelectAlfaView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDaikouSelectContenView.setAnimation(null);
                mDaikouSelectAlfaView.setClickable(true);
            }
        });
        mDaikouSelectContenView.startAnimation(animation);
        mDaikouSelectAlfaView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.alpha_in));
    }

    /**
     * The overlay is hidden and made unclickable at once, before the slide-out starts.
     */
    private void hideSelectPayment() {
        mDaikouSelectAlfaView.setVisibility(View.GONE);
        mDaikouSelectAlfaView.setClickable(false);
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);
        mDaikouSelectContenView.startAnimation(animation);
        mDaikouSelectAlfaView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.alpha_out));
    }

    /**
     * Fetches the signing parameters behind a progress dialog and passes them to payCreditForSign.
     * A failure only shows a toast and leaves the order unsent.
     */
    private void gotoCreditSign() {
        TrainCreditSignNet.Request request = new TrainCreditSignNet.Request();
        MTopNetTaskMessage<TrainCreditSignNet.Request> message = new MTopNetTaskMessage<TrainCreditSignNet.Request>
                (request, TrainCreditSignNet.Response.class) {
            private static final long serialVersionUID = -7472804576868963929L;

            @Override
            public Object convertToNeedObject(Object response) {
                return response instanceof TrainCreditSignNet.Response ? ((TrainCreditSignNet.Response) response)
                        .getData() :
                        null;
            }
        };

        message.setFusionCallBack(new FusionCallBack(TrainGrabCreateOrderFragment.this) {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage msg) {
                dismissProgressDialog();
                TrainCreditSignData data = (TrainCreditSignData) msg.getResponseData();
                payCreditForSign(data);
            }

            @Override
            public void onFailed(FusionMessage msg) {
                dismissProgressDialog();
                toast("从服务端获取签约代扣参数失败", Toast.LENGTH_SHORT);
            }
        });

        FusionBus.getInstance(null).sendMessage(message);

    }

    /**
     * Never returns null. Any status other than "9000" is tracked as PasswordError.
     */
    private TrainAlipayResult getAlipayResult(String s, String s1) {
        TrainAlipayResult result = new TrainAlipayResult();
        result.resultStatus = s;
        result.memo = s1;
        if ("9000".equals(result.resultStatus)) {
            result.success = true;
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PasswordError");

            result.success = false;
        }
        return result;
    }

    /**
     * Does nothing without an agreement signature. A successful sign-up marks the user signed and
     * sends the order, a non-success status does nothing, and the failure callback shows a toast.
     */
    private void payCreditForSign(TrainCreditSignData mData) {

        if (!TextUtils.isEmpty(mData.getAgreementSignature())) {
            MiniPay.getInstance().signContract(mAct, mData.getAgreementSignature(), new MiniPay.OnPayListener() {
                @Override
                public void onPaySuccess(String resultStatus, String memo, String result) {
                    TrainAlipayResult alipayResult = getAlipayResult(resultStatus, memo);
                    if (alipayResult != null) {
                        if (alipayResult.success) {
                            isSighedAlipay = true;
                            creatOrderRequest();
                        }
                    } else {
                        toast("亲! 服务器出错了.", Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onPayFailed(String resultStatus, String memo, String result) {
                    toast("支付宝代扣未开通", Toast.LENGTH_SHORT);
                }
            }, "");
        }
    }

    /**
     * Sends the order with no failed certificates.
     */
    private void creatOrderRequest() {
        checkAgent(null);
    }

    /**
     * Asks whether the user has signed Alipay withholding, behind a progress dialog. The response
     * is passed to dealDaikou, and a failure only dismisses the dialog, so mCurrentPayment stays
     * null and the order follows the pay-first path.
     */
    private void requestWhetherCreditSign() {
        TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayRequest request = new TrainGrabWhetherSignAlipayNet
                .GrabWhetherSignAlipayRequest();
        MTopNetTaskMessage<TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayRequest> message = new
                MTopNetTaskMessage<>(request,
                TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage msg) {
                super.onFinish(msg);
                dismissProgressDialog();
                TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse data = (TrainGrabWhetherSignAlipayNet
                        .GrabWhetherSignAlipayResponse) msg.getResponseData();
                dealDaikou(data.getData());
            }

            @Override
            public void onFailed(FusionMessage msg) {
                super.onFailed(msg);
                dismissProgressDialog();
            }
        });
        mtopService.sendMessage(message);
    }

}
