/*
 * Drives the grab-ticket order page: setArgument turns the page's argument Bundle into a
 * CreateOrderPageBean that almost every other method reads or writes, so it has to run before
 * them. Requests go out through TrainGrabRepositoryHelper, and results come back through the
 * private observer classes registered in the constructor. Each observer turns its response into a
 * small UI bean and posts it on one of the SingleLiveEvent fields the page subscribes to. Selected
 * passengers, insurance choice, insurance price and person count are not held here but read from
 * the shared ZenvelixEventCenter under string keys such as SET_PASSENGERS, so each call sees
 * whatever the page last stored there. A successful check-agent result chains straight into an
 * order-creation request, and the payment mode picked from the sign-Alipay result feeds the order
 * parameters built later.
 */
package com.taobao.trip.train.ui.grab.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.commonbusiness.calculate.BaseBenefitInfo;
import com.taobao.trip.commonbusiness.calculate.BenefitCalculateTool;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.config.TrainType4Grab;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.OtaTipBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.PromotionItem;
import com.taobao.trip.train.model.PromotionListBean;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainCreateOrderData;
import com.taobao.trip.train.model.TrainCreditSignData;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainCheckAgentNet;
import com.taobao.trip.train.netrequest.TrainCreditSignNet;
import com.taobao.trip.train.netrequest.TrainGrabWhetherSignAlipayNet;
import com.taobao.trip.train.netrequest.TrainPromotionNet;
import com.taobao.trip.train.spm.TrainGrabCreateOrderSpm;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.ui.grab.TrainGrabCreateOrderCallback;
import com.taobao.trip.train.ui.grab.bean.CheckAgentParaBean;
import com.taobao.trip.train.ui.grab.bean.CheckAgentResultBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderParaBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderResultBean;
import com.taobao.trip.train.ui.grab.bean.CreditSignBean;
import com.taobao.trip.train.ui.grab.bean.GrabCreateOrderDependentOj;
import com.taobao.trip.train.ui.grab.bean.GrabTmsBean;
import com.taobao.trip.train.ui.grab.bean.PromotionBean;
import com.taobao.trip.train.ui.grab.bean.SignAlipayBean;
import com.taobao.trip.train.ui.grab.bean.UserResultBean;
import com.taobao.trip.train.ui.grab.repository.TrainGrabRepositoryHelper;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.utils.Utils;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page's TrainGrabCreateOrderCallback; openPromotionLists is the callback method
 * implemented here, and every other public method is called directly by the page.
 */
public class TrainGrabCreateOrderViewModel extends BaseViewModel implements TrainGrabCreateOrderCallback {

    /**
     * Bundle key under which setArgument reads the display date into pageBean.mShowTrainDate.
     */
    public static final String MULTI_SHOW_DATE = "show_date";
    private static final String TAG = TrainGrabCreateOrderViewModel.class.getSimpleName();
    /**
     * Created in the constructor and bound to the owner's lifecycle; all network requests below go
     * through it, and its LiveData feed the observer classes at the bottom of the class.
     */
    private TrainGrabRepositoryHelper repositoryHelper;
    /**
     * One event per result type; the page observes these, and the observer classes and
     * updatePromotionData are the only places shown that set them.
     */
    private SingleLiveEvent<SignAlipayBean> signAlipayBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CreditSignBean> creditSignBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<PromotionBean> promotionBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<UserResultBean> userResultBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CreateOrderResultBean> orderResultBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CheckAgentResultBean> checkAgentResultBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<TrainAgentInfoData> checkAgentFailResultBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<GrabTmsBean> grabTmsBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CreateOrderPageBean> pageBeanSingleLiveEvent = new SingleLiveEvent<>();
    private LifecycleOwner lifecycle;

    /**
     * Request code passed with the order-activity page that openPromotionLists opens.
     */
    public static final int REQUEST_ACT_CODE = 15;
    /**
     * Per-page state shared by nearly every method; it is null until setArgument runs, so methods
     * that dereference it need setArgument to have been called first.
     */
    private CreateOrderPageBean pageBean;
    /**
     * Set from the PHONE_CHANGE event and copied into contactMobile when the order parameters are
     * built.
     */
    private String phoneNumber;
    /**
     * Last promotion response kept by PromotionResultObserver, or null when the response carried
     * no data; updatePromotionData treats null as no promotion.
     */
    private PromotionListBean mPromotionListBean;

    public static final int REQUEST_CODE_CREDIT = 1;

    public static final int REQUEST_CODE_LOGIN_12306 = 14;


    public static final int TRAIN_12306_LOGIN_BY_HAND = 10;

    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengersForCreateOrders;

    /**
     * Passed by CheckAgentResultObserver into processAgentData, which forwards it to both the
     * result bean and the order request.
     */
    private List<TrainCertVerificateDataNet.Passengers> failedPassengerTmp;

    private CreateOrderParaBean createOrderParaBean;



    public static final int REQUEST_LOGIN_CODE = 24;


    /**
     * Registers the result observers and the phone-number listener so results arriving at any
     * later time reach this view model.
     */
    public TrainGrabCreateOrderViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);

        // The helper receives the owner's Lifecycle, not the owner itself.
        repositoryHelper = new TrainGrabRepositoryHelper(owner.getLifecycle());

        // observeForever registers these observers without tying them to the owner's started
        // state, so results are handled whatever state the page is in.
        repositoryHelper.getBuyNowLiveData().observeForever(new BuyNowResultObserver());
        repositoryHelper.getCheckAgentLiveData().observeForever(new CheckAgentResultObserver());
        repositoryHelper.getSignLiveData().observeForever(new CreditSignResultObserver());
        repositoryHelper.getPromotionLiveData().observeForever(new PromotionResultObserver());
        repositoryHelper.getUserLiveData().observeForever(new UserResultObserver());
        repositoryHelper.getCreateOrderLiveData().observeForever(new CreateOrderResultObserver());
        // When the helper has no TMS LiveData, the failure is only logged and no TMS observer is
        // attached, so grabTmsBeanSingleLiveEvent never fires for this page.
        if (repositoryHelper.getTmsData() == null) {
            TLog.e(TAG,"tms data is null, exception");
        } else {
            repositoryHelper.getTmsData().observeForever(new TmsResultObserver());
        }

        // Unlike the repository observers, this listener is bound to the owner, so phone changes
        // are only delivered while the owner is active.
        getEventCenter().getEvent("PHONE_CHANGE").observe(owner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                updatePhoneNumber(s);
            }
        });


    }

    public void requestWhetherCreditSign() {
        repositoryHelper.requestWhetherCreditSign();
    }

    public void requestTmsData() {
        repositoryHelper.getTmsData();
    }

    /**
     * Sends the ticket price from pageBean; the response lands in PromotionResultObserver, which
     * then calls updatePromotionData.
     */
    public void requestPromotionData() {
        repositoryHelper.requestPromotionData(pageBean.ticketPrice);
    }

    public void saveOrUpdateUser(String pwd12306, String account12306) {
        repositoryHelper.saveOrUpdateUser(pwd12306, account12306);
    }

    /**
     * Builds the same order parameters as createOrder and passes the given failed passengers
     * straight through to the helper's createOrder.
     */
    public void checkAgent(List<TrainCertVerificateDataNet.Passengers> failedPassengers) {
        CreateOrderParaBean bean = buildOrderParaBean();
        GrabCreateOrderDependentOj oj = buildOj();
        repositoryHelper.createOrder(bean, failedPassengers , oj);
    }

    public boolean isFrom12306() {
        return pageBean.isFrom12306;
    }

    public void updateIsFrom12306(boolean isFrom12306) {
        pageBean.isFrom12306 = isFrom12306;
    }

    /**
     * A null check-agent result means no failed passengers are passed on; otherwise the failed
     * list the check produced is forwarded with the order request.
     */
    public void createOrder(CheckAgentResultBean checkAgentResultBean) {
        CreateOrderParaBean bean = buildOrderParaBean();
        GrabCreateOrderDependentOj oj = buildOj();
        if (checkAgentResultBean != null) {
            repositoryHelper.createOrder(bean, checkAgentResultBean.failedPassengers , oj);
        } else {
            repositoryHelper.createOrder(bean, null , oj);
        }
    }

    /**
     * Collects the order inputs that live in the event center: insurance type, the chosen
     * insurance package and the selected passengers list.
     */
    private GrabCreateOrderDependentOj buildOj() {
        GrabCreateOrderDependentOj oj = new GrabCreateOrderDependentOj();
        oj.setInsuranceType(getEventCenter().getInt("INSURANCE_TYPE"));
        oj.setPkg((TrainBookableAgent.InsurePkg) getEventCenter().getSerializable("INSURANCE_PKG"));
        oj.setSelectedPassengers(getEventCenter().getParcelableArrayList("SET_PASSENGERS"));
       return oj;
    }

    /**
     * Copies the route, train, seat and price fields from pageBean and adds the values held
     * elsewhere (insurance price, person count, phone number) into a fresh parameter bean for each
     * call.
     */
    private CreateOrderParaBean buildOrderParaBean() {
        CreateOrderParaBean bean = new CreateOrderParaBean();
        bean.arriveTime = pageBean.arriveTime;
        bean.arrStation = pageBean.arrStation;
        bean.blurGrabDepDate = pageBean.blurGrabDepDate;
        // Numeric fields go out as strings; for example a costInt of 125 becomes "125".
        bean.costInt = pageBean.costInt + "";
        bean.departTime = pageBean.departTime;
        bean.depStation = pageBean.depStation;
        bean.email = pageBean.mEmail;
        bean.insurancePrice = getEventCenter().getInt("INSURANCE_PRICE") + "";
        bean.mSeats = pageBean.mSeats;
        bean.mTrains = pageBean.mTrains;
        bean.mGrabTrainType = pageBean.mGrabTrainType;
        bean.mConditionBundle = pageBean.mConditionBundle;
        bean.mGrabSeats = pageBean.mGrabSeats;
        bean.mGrabEndingTime = pageBean.mGrabEndingTime;
        bean.sellerId = "";
        bean.trainNo = pageBean.trainNo;
        bean.trainType = pageBean.trainType + "";
        bean.seatType = pageBean.seatType + "";
        bean.ticketPrice = pageBean.ticketPrice;
        bean.personCount = getEventCenter().getInt("PERSON_COUNT") + "";
        bean.contactMobile = phoneNumber;
        bean.mCurrentActivity = pageBean.mCurrentActivity;

        bean.mGrabBackupDate = pageBean.mGrabBackupDate;

        bean.isSighedAlipay = pageBean.isSighedAlipay;
        // True only when the payment mode currently chosen equals the grab-first mode;
        // mCurrentPayment is set by BuyNowResultObserver or updateGrabFirst, so one of them
        // normally runs before an order is built.
        bean.isCurrentPaymentFirst = pageBean.paymentGrabFirst.equals(pageBean.mCurrentPayment);

        return bean;
    }

    public void gotoCreditSign() {
        repositoryHelper.gotoCreditSign();
    }

    /**
     * Replaces pageBean with a new bean each call, so any state from an earlier call (promotion,
     * payment mode, order id) is discarded.
     */
    public void setArgument(Bundle argumentBundle) {
        // A null Bundle still yields a bean with default values; the later checks then see an
        // empty seat list and send the user back.
        pageBean = new CreateOrderPageBean();
        if (argumentBundle != null) {
            pageBean.arrvieCity = argumentBundle.getString("arrCity");
            pageBean.account12306Name = argumentBundle.getString("account12306Name");
            pageBean.ticketTime = argumentBundle.getString("ticketTime");
            pageBean.mGrabSeats = argumentBundle.getString("grabSeats");
            pageBean.account12306Password = argumentBundle.getString("account12306Password");
            pageBean.ticketPrice = argumentBundle.getInt("ticketPrice");
            pageBean.mShowTrainNo = argumentBundle.getString("show_train_no");
            pageBean.user12306Status = argumentBundle.getInt("user_12306_status");
            pageBean.mGrabEndingTime = argumentBundle.getString("grab_ending_time");
            pageBean.mShowTrainDate = argumentBundle.getString(TrainGrabCreateOrderViewModel.MULTI_SHOW_DATE);
            pageBean.mTrains = argumentBundle.getString("bTrains");
            pageBean.mInsureShowSwitch = argumentBundle.getString("insurance_show_switch");
            pageBean.mShowTrainSeats = argumentBundle.getString("show_train_seats");
            pageBean.fromPageName = argumentBundle.getString("from_page_name");
            pageBean.mGrabTrainType = argumentBundle.getInt("train_type_key");
            pageBean.isFrom12306 = argumentBundle.getBoolean("from_12306");
            pageBean.departCity = argumentBundle.getString("depCity");
            pageBean.mFromStationText = argumentBundle.getString("show_from_train_info");
            pageBean.mStationInfos = (TrainStationListBean) argumentBundle.getSerializable("train_time_table");
            pageBean.mEmail = argumentBundle.getString("email");
            pageBean.mToStationText = argumentBundle.getString("show_to_train_info");
            pageBean.priceInfo = (PriceInfo) argumentBundle.getSerializable("selectpriceInfo");
            pageBean.mYellowContent = argumentBundle.getString("yellow_content");
            pageBean.mTrainQiangInfo = (TrainQiangBean.TrainInfo) argumentBundle.getSerializable("train_qiang_info");
            pageBean.mGrabWhetherSignData = (TrainGrabWhetherSignData) argumentBundle.getSerializable("insurance_data");
            pageBean.mGrabBackupDate = (ArrayList) argumentBundle.getSerializable("backup_date");
            pageBean.mConditionBundle = argumentBundle.getBundle("condition");
            pageBean.mSeats = argumentBundle.getString("bSeats");
            pageBean.mInsurance = (TrainBookableAgent.InsurePkg) argumentBundle.getSerializable("insurance");

        }
        // Type 1 takes route and timing from the train info object, type 2 from the condition
        // Bundle; any other type, or a missing source object, leaves these route fields unset.
        if (pageBean.mGrabTrainType == 1 && pageBean.mTrainQiangInfo != null) {
            //指定车次抢票
            try {
                pageBean.depStation = pageBean.mTrainQiangInfo.getDepNm();
                pageBean.arrStation = pageBean.mTrainQiangInfo.getArrNm();
                pageBean.trainNo = pageBean.mTrainQiangInfo.getTrNo();
                pageBean.trainType = pageBean.mTrainQiangInfo.getTrtype();
                pageBean.departTime = pageBean.mTrainQiangInfo.getDeptime();
                pageBean.arriveTime = pageBean.mTrainQiangInfo.getArrtime();
                pageBean.costTime = pageBean.mTrainQiangInfo.getCosTm();
                pageBean.costInt = pageBean.mTrainQiangInfo.getCostint();

                // The premium is truncated to an int, so a premium of 3.5 is stored as 3.
                if (pageBean.mInsurance != null) {
                    pageBean.mInsurancePrice = (int) pageBean.mInsurance.premium;
                }

            } catch (Exception e) {
                // Any exception while reading the train info leaves the page by navigating back
                // instead of showing a half-filled order.
                getEventCenter().goBack();
            }
        } else if (pageBean.mGrabTrainType == 2 && pageBean.mConditionBundle != null) {
            //条件抢票
            pageBean.depStation = pageBean.mConditionBundle.getString("dep_location");
            pageBean.arrStation = pageBean.mConditionBundle.getString("arr_location");
            pageBean.mConditionDepartDate = pageBean.mConditionBundle.getString("dep_date");
            pageBean.blurGrabDepDate = pageBean.mConditionBundle.getString("dep_date");

            // For condition grabs departTime holds the departure date string from the Bundle,
            // which checkDepartTimeSurplus later parses with a full date-time pattern.
            pageBean.departTime = pageBean.mConditionDepartDate;
        }
        // An empty seat list cannot give a seat type, so the page is closed and no page-bean event
        // is posted.
        if (TextUtils.isEmpty(pageBean.mSeats)) {
            getEventCenter().goBack();
        } else {
            // The seat type is the first comma-separated entry, which must be an integer: "3,4"
            // gives seatType 3.
            pageBean.seatType = Integer.valueOf(pageBean.mSeats.split(",")[0]);
            pageBean.isConditionGrab = pageBean.mGrabTrainType == 2;
            // Runs after isConditionGrab is set because initConditionTimeAndType only does work
            // for condition grabs.
            initConditionTimeAndType();
            // Posting the bean is the signal for the page to render its initial state.
            pageBeanSingleLiveEvent.setValue(pageBean);
        }
    }

    /**
     * Switches the payment mode to grab-first, which buildOrderParaBean later reports through
     * isCurrentPaymentFirst.
     */
    public void updateGrabFirst() {
        pageBean.mCurrentPayment = pageBean.paymentGrabFirst;
    }

    /**
     * Rebuilds the promotion display state from mPromotionListBean, copies the two flags into
     * pageBean and always posts a PromotionBean, even when there is nothing to show.
     */
    public void updatePromotionData() {
        PromotionBean promotion = new PromotionBean();
        // No response or no result list means no promotion at all, and showPromotion keeps the
        // bean's default.
        if (mPromotionListBean == null || mPromotionListBean.getResult() == null) {

            promotion.hasPromotion = false;

        } else {
            promotion.hasPromotion = true;

            // Computing the list also picks pageBean.mCurrentActivity, which the name lookup below
            // depends on, so this call must come before it.
            ArrayList<? extends BaseBenefit> promotionList =
                    getCurrentPromotion(mPromotionListBean.getResult(), pageBean.ticketPrice);
            // getCurrentPromotion根据促销信息计算出生效的促销活动，保存到pageBean.mCurrentActivities中
            boolean showPromotion = showPromotion(promotionList);

            if (showPromotion) {
                promotion.showPromotion = true;
                promotion.name = pageBean.mCurrentActivity.name;
                promotion.mCurrentActivity = pageBean.mCurrentActivity;

            } else {
                promotion.showPromotion = false;
            }
        }
        // Mirrors the flags into pageBean so later reads of the page bean agree with the last
        // posted event.
        pageBean.showPromotion = promotion.showPromotion;
        pageBean.hasPromotion = promotion.hasPromotion;
        promotionBeanSingleLiveEvent.setValue(promotion);
    }

    public boolean isConditionGrab() {
        return pageBean.isConditionGrab;
    }

    /**
     * 检测车票剩余时间
     * @return 距发车超过60分钟返回 true，否则 false
     */
    public boolean checkDepartTimeSurplus() {
        // Stays false when departTime is empty, cannot be parsed, or is within the hour.
        boolean result = false;
        if (!TextUtils.isEmpty(pageBean.departTime)) {
            long currentTimeMillis = TrainApplication.getCorrectionTimeMillis();
            // Expects a full "yyyy-MM-dd HH:mm:ss" value; a date-only string throws ParseException
            // and the method returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date;
            long departTimeMillis =0;
            try {
                date = sdf.parse(pageBean.departTime);
                // If parsing returned null, departTimeMillis stays 0, the difference is negative
                // and the result is false.
                if(date != null) {
                    departTimeMillis = date.getTime();
                }
                long l = departTimeMillis - currentTimeMillis;
                // 3600 * 1000 is 3,600,000 ms, one hour; a train leaving in 61 minutes gives true,
                // one leaving in exactly 60 minutes gives false. The current time comes from
                // TrainApplication's corrected clock.
                result = (l  > 3600 * 1000);

            } catch (ParseException e) {
                Log.w("StackTrace", e);
            }
        }

        return result;

    }




    /**
     * Feeds the promotion rules and the current passenger mix to BenefitCalculateTool and keeps
     * the activities it reports under key 1 as the applicable ones; null means none apply.
     */
    private ArrayList<? extends BaseBenefit> getCurrentPromotion(
            List<PromotionItem> orderActivities, int ticketPrice) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> activityList = prebuildPromotion(orderActivities);
        if (activityList != null) {
            BaseBenefitInfo base = new BaseBenefitInfo();
            // Adults, students and children are all priced at the same ticket price here; only
            // their counts differ.
            base.setAdultNum(getPassengerCount(PassengerType.TYPE_ADULT));
            base.setAdultPrice(ticketPrice);
            base.setStudentNum(
                    getPassengerCount(PassengerType.TYPE_STUDENT));
            base.setStudentPrice(ticketPrice);
            base.setChildNum(getPassengerCount(PassengerType.TYPE_CHILD));
            base.setChildPrice(ticketPrice);
            // The third argument is passed as null; only the entry under key 1 of the returned map
            // is used.
            Map<Integer, ArrayList<? extends BaseBenefit>> performList =
                    BenefitCalculateTool.getInstance().execute(
                            activityList, base, null);
            // An empty applicable list clears the current activity so the page does not keep
            // showing an earlier choice.
            if (performList == null
                    || performList.get(1)
                    .size() <= 0) {
                setmCurrentActivity(null);
                return null;
            } else {
                // The applicable list is stored on pageBean so openPromotionLists can hand it to
                // the activity page.
                pageBean.mCurrentActivities = (ArrayList<TrainOrderActivityFragment.OrderActivity>) performList
                        .get(1);
                updateBenefitStatus(pageBean.mCurrentActivities);
                return pageBean.mCurrentActivities;
            }
        } else {
            setmCurrentActivity(null);
            return null;
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input, and getCurrentPromotion treats
     * that null as no promotions.
     */
    private ArrayList<TrainOrderActivityFragment.OrderActivity> prebuildPromotion(List<PromotionItem> promotions) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> activities = null;
        if (promotions != null && !promotions.isEmpty()) {
            activities = new ArrayList<TrainOrderActivityFragment.OrderActivity>();
            for (PromotionItem mPromotion : promotions) {
                TrainOrderActivityFragment.OrderActivity activity = new TrainOrderActivityFragment.OrderActivity();
                // Each item's rules map must hold these keys as strings; a missing key just leaves
                // the field null.
                activity.condition = (String) mPromotion.getRules()
                        .get("condition");
                activity.perfMoneyFormula = (String) mPromotion.getRules()
                        .get("perfMoneyFormula");
                activity.id = mPromotion.getCouponActivityId();
                activity.name = mPromotion.getCouponActivityName();
                activity.url = (String) mPromotion.getRules().get("url");
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * Picks the first applicable activity as the current one and marks it selected, unless the
     * user has explicitly chosen ACTIVITY_NONE, in which case that choice is kept.
     */
    private void updateBenefitStatus(
            ArrayList<? extends BaseBenefit> performList) {
        if (pageBean.mCurrentActivity == null
                || pageBean.mCurrentActivity != TrainOrderActivityFragment.ACTIVITY_NONE) {
            if (performList != null && !performList.isEmpty()) {
                setmCurrentActivity((TrainOrderActivityFragment.OrderActivity) performList
                        .get(0));
                ((TrainOrderActivityFragment.OrderActivity) performList.get(0)).selected = true;
            }
        }
    }

    public TrainGrabWhetherSignData getSignData() {
        return pageBean.mGrabWhetherSignData;
    }

    /**
     * True for any non-empty list; null and empty both mean nothing to show.
     */
    private boolean showPromotion(ArrayList<? extends BaseBenefit> performList) {
        return performList != null && !performList.isEmpty();
    }

    /**
     * Requires at least 16 characters: a 16-character ticketTime counts, a 15-character one does
     * not.
     */
    public boolean isBizTime() {
        return pageBean.ticketTime != null && !pageBean.ticketTime.equals("") && pageBean.ticketTime.length() > 15;
    }

    /**
     * Builds two display strings for condition grabs from the condition Bundle: time range plus
     * train-type names in mConditionTimeAndType, and departure and arrival stations in
     * mConditionStation.
     */
    private void initConditionTimeAndType() {
        if (pageBean.isConditionGrab) {
            String depTimeStart = pageBean.mConditionBundle.getString("depart_time_start");
            String depTimeEnd = pageBean.mConditionBundle.getString("depart_time_end");
            String trainType = pageBean.mConditionBundle.getString("train_type");
            String depStation = pageBean.mConditionBundle.getString("depart_station");
            String arrStation = pageBean.mConditionBundle.getString("arrive_station");
            StringBuilder sb = new StringBuilder();
            boolean flag = false;
            // The end time is appended even when empty, so a start of "06:00" with no end gives
            // "06:00- ".
            if (!TextUtils.isEmpty(depTimeStart)) {
                sb.append(depTimeStart).append("-").append(depTimeEnd).append(" ");
            }
            if (!TextUtils.isEmpty(trainType)) {
                // Each train-type code is mapped to a display name; codes with no name are
                // skipped.
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(trainType.split(",")));
                for (String item : list) {
                    String trainName = TrainType4Grab.getTrainName(item);
                    if (!TextUtils.isEmpty(trainName)) {
                        sb.append(trainName).append(",");
                        flag = true;
                    }
                }
            }
            // Each name was followed by a comma, so when at least one name was added the last
            // character is always that comma and is cut off, e.g. "06:00-12:00 A,B," becomes
            // "06:00-12:00 A,B".
            if (flag) {
                sb = new StringBuilder(sb.toString().substring(0, sb.toString().length() - 1));
            }
            // The length of this first part is the offset at which the station text begins in the
            // same builder.
            pageBean.mConditionTimeAndType = sb.toString();
            int length = pageBean.mConditionTimeAndType.length();
            if (!TextUtils.isEmpty(depStation)) {
                sb.append(depStation);
            }
            // The comma is added even when both stations are empty, so the station part is never
            // empty and is at least ",".
            sb.append(",");
            if (!TextUtils.isEmpty(arrStation)) {
                sb.append(arrStation);
            }
            String all = sb.toString();
            // Always true because of the appended comma; with stations X and Y the station part is
            // "X,Y".
            if (length < all.length()) {
                pageBean.mConditionStation = all.substring(length);
            }
        }
    }

    public CreateOrderPageBean getPageBean() {
        return pageBean;
    }

    public void updatePhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Turns the selected passengers into order passengers: drops those that failed verification,
     * then assigns passenger type, discount, birthday, insurance and student details per
     * passenger.
     */
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> generateFinalPassengers(
            CheckAgentParaBean checkAgentParaBean,
            List<TrainCertVerificateDataNet.Passengers> failedPassengers
            , GrabCreateOrderDependentOj oj) {
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> returnData = new ArrayList<TrainCreateOrderActor.PassengersForCreateOrder>();

        // Works on a copy so the removals below do not touch the list held in oj.
        List<MostUserBean> final_selectPassengers = oj.getSelectedPassengers();
        List<MostUserBean> selectPassengers = new ArrayList<>();
        for (MostUserBean mostUserBean : final_selectPassengers) {
            selectPassengers.add(mostUserBean);
        }
        if (selectPassengers.isEmpty()) {
            return returnData;
        }
        // A passenger is dropped when the first certificate in their passenger record matches a
        // failed entry's certificate number and name.
        if (failedPassengers != null) {
            for (Iterator<MostUserBean> iter = selectPassengers.iterator(); iter.hasNext(); ) {
                MostUserBean bean = iter.next();
                for (TrainCertVerificateDataNet.Passengers passenger : failedPassengers) {
                    if (((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getCertNumber().equals(passenger.certNumber)
                            && TextUtils.equals(((Passenger4MTOP.Cert) bean.getPassenger()
                            .getCertList().get(0)).getName(), passenger.getName())) {
                        iter.remove();
                        break;
                    }

                }
            }
        }
        // The discount count is shared by all passenger types, so with a max count of 1 only the
        // first eligible passenger of any type gets the discount.
        int count = 0;
        Map<String, String> discountMaps = new HashMap<String, String>();
        // The rule string is "type:price" pairs separated by commas, e.g. "student:20,child:10"
        // maps student to 20 and child to 10; each pair must contain a colon.
        if (!TextUtils.isEmpty(checkAgentParaBean.discountRule) && checkAgentParaBean.isDiscount) {
            String[] discountRuleArr = checkAgentParaBean.discountRule.split(",");
            for (String rule : discountRuleArr) {
                discountMaps.put(rule.split(":")[0], rule.split(":")[1]);
            }
        }
        // Fields below come from selectedCert, the certificate the user picked, not from the first
        // certificate used in the removal step.
        for (MostUserBean bean : selectPassengers) {
            TrainCreateOrderActor.PassengersForCreateOrder p = new TrainCreateOrderActor.PassengersForCreateOrder();
            p.passengerName = bean.selectedCert.getName();
            p.certificateNum = bean.selectedCert.getCertNumber();
            p.certificateType = bean.selectedCert.getCertType();
            // Certificate type "0" has the birthday derived from the certificate number; other
            // types use the stored birthday.
            if (p.certificateType.equalsIgnoreCase("0")) {
                p.passengerBirthday = Utils.getBirthdayFromIdCard(bean.selectedCert.getCertNumber());
            } else {
                p.passengerBirthday = bean.selectedCert.getBirthday();
            }
            // Type 3 maps to order passenger type 2, type 1 to 1 and type 0 to 0; other types,
            // such as 5, get no passenger type set in this method.
            if (bean.type == 3) {
                if (checkAgentParaBean.isDiscount
                        && discountMaps.get("student") != null
                        && Integer.parseInt(discountMaps.get("student")) < checkAgentParaBean.ticketPrice && count < Integer.parseInt(checkAgentParaBean.discountMaxCount)) {
                    count++;
                    p.isDiscount = "1";
                    p.discountFee = checkAgentParaBean.discountPrice;
                    p.actId = checkAgentParaBean.discountId;
                }
                // A discount applies only when the rule's price for that type is below the ticket
                // price and the shared count is still under the max, e.g. a 20 rule on a 100
                // ticket with max 2 and no prior discounts qualifies.
                p.passengerType = 2;
            } else if (bean.type == 1) {
                if (checkAgentParaBean.isDiscount
                        && discountMaps.get("child") != null
                        && Integer.parseInt(discountMaps.get("child")) < checkAgentParaBean.ticketPrice && count < Integer.parseInt(checkAgentParaBean.discountMaxCount)) {
                    count++;
                    p.isDiscount = "1";
                    p.discountFee = checkAgentParaBean.discountPrice;
                    p.actId = checkAgentParaBean.discountId;
                }
                p.passengerType = 1;
            } else if (bean.type == 0) {
                if (checkAgentParaBean.isDiscount
                        && discountMaps.get("adult") != null
                        && Integer.parseInt(discountMaps.get("adult")) < checkAgentParaBean.ticketPrice && count < Integer.parseInt(checkAgentParaBean.discountMaxCount)) {
                    count++;
                    p.isDiscount = "1";
                    p.discountFee = checkAgentParaBean.discountPrice;
                    p.actId = checkAgentParaBean.discountId;
                }
                p.passengerType = 0;
            }
            // Types 0 and 5 take the page's insurance choice and package; type 1 is forced to no
            // insurance; students with certificate type "0" or "1" get their school and
            // travel-card fields instead.
            if (bean.type == 0 || bean.type == 5) {
                int insuranceType = oj.getInsuranceType();
                p.buyInsurance = insuranceType;
                TrainBookableAgent.InsurePkg pkg = oj.getPkg();
                if (pkg != null) {
                    p.coverage = pkg.coverage;
                    p.productNo = pkg.productNo;
                    p.premium = pkg.premium;
                }
            } else if (bean.type == 1) {
                p.buyInsurance = 0;
            } else if (bean.type == 3 && (bean.selectedCert.getCertType().equalsIgnoreCase("0")
                    || bean.selectedCert.getCertType().equalsIgnoreCase("1"))) {
                p.schoolName = bean.selectedCert.getCollegeName();
                p.schoolProvince = bean.selectedCert.getCollegeProvince();
                p.toCity = bean.selectedCert.getEndStation();
                p.fromCity = bean.selectedCert.getStartStation();
                p.entranceYear = bean.selectedCert.getEntranceYear();
                p.studentNo = bean.selectedCert.getSchoolNum();
                p.eductionalSystem = bean.selectedCert.getSchoolYearLimit();
                p.card = bean.selectedCert.getTrainCardNum();
            }
            returnData.add(p);
        }
        return returnData;
    }

    /**
     * Fills the check-agent result bean from the server data and always posts it at the end; which
     * fields are filled depends on checkResult.
     */
    private void processAgentData(CheckAgentResultBean bean, TrainAgentInfoData data, List<TrainCertVerificateDataNet.Passengers> failedPassengerTmp) {
        bean.checkResult = data.getCheckResult();
        bean.userTel = data.getUserTel();
        // Result 1 with agent info sends the order request at once, before the bean is posted;
        // result 1 without agent info only flags agentInfoNull.
        if (data.getCheckResult() == 1) {
            if (data.getAgentInfoVO() != null) {
                bean.sellerId = data.getAgentInfoVO().getSellerId();
                bean.personCount = getEventCenter().getInt("PERSON_COUNT");
                bean.failedPassengers = failedPassengerTmp;
                CreateOrderParaBean orderParaBean = buildOrderParaBean();
                GrabCreateOrderDependentOj oj = buildOj();
                repositoryHelper.createOrder(orderParaBean, failedPassengerTmp, oj);
            } else {
                bean.agentInfoNull = true;
            }
        } else if (data.getCheckResult() == -1) {
            // Result -1 returns the list of passengers that need attention, built by
            // getCheckedPassengers.
            bean.passengersList = getCheckedPassengers(data);
        } else {
            // Any other result shows the server's message, falling back to a fixed retry message
            // when the server gave none.
            if (!TextUtils.isEmpty(data.getCheckResultMsg())) {
                bean.errorMsg = data.getCheckResultMsg();
            } else {
                bean.errorMsg = "系统失败，请稍候重试";
            }
        }
        checkAgentResultBeanSingleLiveEvent.setValue(bean);
    }

    /**
     * Builds the passenger list for a -1 check result from the server's failed list, with matching
     * children and every passenger whose selected certificate type is not "0" added. The server's
     * list is changed in place before being copied into the returned list.
     */
    private List<TrainCertVerificateDataNet.Passengers> getCheckedPassengers(final TrainAgentInfoData data) {
        List<MostUserBean> children = new ArrayList<MostUserBean>();
        List<MostUserBean> temp = new ArrayList<MostUserBean>();
        List<TrainCertVerificateDataNet.Passengers> returnData = new ArrayList<TrainCertVerificateDataNet.Passengers>();
        // temp receives passengers whose selected certificate type is not "0" and children
        // receives every type-1 passenger; one child can be in both.
        getPassengersWithoutAdult(temp, children);
        List<TrainCertVerificateDataNet.Passengers> failpassengers = data.getPassengers();
        TrainCertVerificateDataNet.Passengers f = null;
        for (int j = 0; j < failpassengers.size(); j++) {
            f = failpassengers.get(j);
            // Entries of type 1 are skipped, which also skips the child entries inserted below.
            if (f.getPassengerType() == 1) {
                continue;
            }
            // Each child whose passenger id matches a failed entry gets a copy inserted right
            // after that entry; with two matching children c1 and c2 after entry f the list
            // becomes f, c2, c1, and the loop then skips both because their type is 1.
            for (int i = 0, size = children.size(); i < size; i++) {
                MostUserBean child = children.get(i);
                if (("" + f.getPassengerId()).equalsIgnoreCase(child.getPassenger().getPassengerId())) {
                    TrainCertVerificateDataNet.Passengers f2 = new TrainCertVerificateDataNet.Passengers();
                    f2.setCertNumber(child.selectedCert.getCertNumber());
                    f2.setName(child.selectedCert.getName());
                    f2.setCertType(Integer.parseInt(child.selectedCert.getCertType()));
                    f2.setPassengerId(Integer.parseInt(child.getPassenger().getPassengerId()));
                    f2.setStatus(f.getStatus());
                    f2.setPassengerType(child.type);
                    // The copy keeps the failed entry's status and takes its identity from the
                    // child's selected certificate; ids and certificate types must be numeric
                    // strings.
                    failpassengers.add(j + 1, f2);
                }
            }
        }
        // Every passenger whose selected certificate type is not "0" is appended with status 1,
        // even if already present above.
        for (MostUserBean bean : temp) {
            TrainCertVerificateDataNet.Passengers failedPassenger = new TrainCertVerificateDataNet.Passengers();
            failedPassenger.setCertNumber(bean.selectedCert.getCertNumber());
            failedPassenger.setName(bean.selectedCert.getName());
            failedPassenger.setCertType(Integer.parseInt(bean.selectedCert.getCertType()));
            failedPassenger.setPassengerId(Integer.parseInt(bean.getPassenger().getPassengerId()));
            failedPassenger.setStatus(1);
            failedPassenger.setPassengerType(bean.type);
            failpassengers.add(failedPassenger);
        }
        returnData.addAll(failpassengers);
        return returnData;

    }

    /**
     * Reads the selected passengers from the event center; a null list leaves both output lists
     * unchanged.
     */
    private void getPassengersWithoutAdult(List<MostUserBean> passengers, List<MostUserBean> children) {
        List<MostUserBean> temp = getEventCenter().getParcelableArrayList("SET_PASSENGERS");
        if (temp != null) {
            for (MostUserBean child : temp) {
                if (child.type == 1) {
                    children.add(child);

                }

                if (!child.selectedCert.getCertType().equals("0")) {
                    passengers.add(child);
                }
            }
        }
    }


    /**
     * Insurance is shown unless the switch is exactly "1" (any case); a null or empty switch
     * counts as open.
     */
    public boolean checkInsuranceOpen() {
        return TextUtils.isEmpty(pageBean.mInsureShowSwitch) || !("1".equalsIgnoreCase(pageBean.mInsureShowSwitch));
    }


    /**
     * Records the click, then opens the activity list page with the applicable activities and the
     * current choice, tagged with REQUEST_ACT_CODE.
     */
    @Override
    public void openPromotionLists() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(
                TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(),
                CT.Button,
                "Activity");
        Bundle b = new Bundle();
        b.putSerializable("activity", pageBean.mCurrentActivities);
        b.putSerializable("current", pageBean.mCurrentActivity);
        mBaseUiHelper.openPage(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, b,
                REQUEST_ACT_CODE));
    }

    /**
     * Builds a display line from order passengers: non-child names joined with "、", then all
     * children as one count, e.g. adults A and B and two children give "A、B、儿童票X2"; null or empty
     * input gives "".
     */
    public String getSelectedPassengers(List<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {
        String returnData = "";
        if (passengers != null && !passengers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int childrenCount = 0;
            for (int i = 0; i < passengers.size(); i++) {
                TrainCreateOrderActor.PassengersForCreateOrder p = passengers.get(i);
                if (p.passengerType != 1) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(p.passengerName);
                } else {
                    childrenCount++;
                }
            }
            if (childrenCount > 0) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append("儿童票X").append(childrenCount);
            }
            returnData = sb.toString();
        }
        return returnData;
    }

    /**
     * Same display line as getSelectedPassengers but for selected passengers, deciding children by
     * getPassengerType() and taking names from the selected certificate.
     */
    public String getSelectedPgers(List<MostUserBean> selectedPassengers) {
        String returnData = "";
        if (selectedPassengers != null && !selectedPassengers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int childrenCount = 0;
            for (int i = 0; i < selectedPassengers.size(); i++) {
                MostUserBean p = selectedPassengers.get(i);
                if (p.getPassengerType() != PassengerType.TYPE_CHILD) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(p.selectedCert.getName());
                } else {
                    childrenCount++;
                }
            }
            if (childrenCount > 0) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append("儿童票X").append(childrenCount);
            }
            returnData = sb.toString();
        }
        return returnData;
    }

    public SingleLiveEvent<TrainAgentInfoData> getCheckAgentFailResultBeanSingleLiveEvent() {
        return checkAgentFailResultBeanSingleLiveEvent;
    }

    public SingleLiveEvent<SignAlipayBean> getSignAlipayBeanSingleLiveEvent() {
        return signAlipayBeanSingleLiveEvent;
    }

    public SingleLiveEvent<CreditSignBean> getCreditSignBeanSingleLiveEvent() {
        return creditSignBeanSingleLiveEvent;
    }

    public SingleLiveEvent<PromotionBean> getPromotionBeanSingleLiveEvent() {
        return promotionBeanSingleLiveEvent;
    }

    public SingleLiveEvent<UserResultBean> getUserResultBeanSingleLiveEvent() {
        return userResultBeanSingleLiveEvent;
    }

    public SingleLiveEvent<CreateOrderResultBean> getOrderResultBeanSingleLiveEvent() {
        return orderResultBeanSingleLiveEvent;
    }

    public SingleLiveEvent<CheckAgentResultBean> getCheckAgentResultBeanSingleLiveEvent() {
        return checkAgentResultBeanSingleLiveEvent;
    }

    public SingleLiveEvent<GrabTmsBean> getGrabTmsBeanSingleLiveEvent () {
        return grabTmsBeanSingleLiveEvent;
    }

    public SingleLiveEvent<CreateOrderPageBean> getPageBeanSingleLiveEvent () {
        return pageBeanSingleLiveEvent;
    }

    public boolean hasStudent() {
        return getPassengerCount(PassengerType.TYPE_STUDENT) > 0;
    }

    /**
     * Sets the event-center flag that shows the student and child tip when any selected passenger
     * has type 1 or type 3; no selection clears it.
     */
    public void updateSeatTips() {
        boolean hasChild = false;
        boolean hasStudent = false;
        List<MostUserBean> list = getEventCenter().getParcelableArrayList("SET_PASSENGERS");
        if (list == null) {
            list = new ArrayList<MostUserBean>();
        }
        for (MostUserBean tmp : list) {
            if (tmp.type == 1) {
                hasChild = true;
                break;
            }
        }
        for (MostUserBean tmp : list) {
            if (tmp.type == 3) {
                hasStudent = true;
                break;
            }
        }
        getEventCenter().putBoolean("SHOW_STUDENT_AND_CHILD_TIPS", hasChild || hasStudent);
    }

    /**
     * Changes each type-3 passenger in the given list to type 0 in place and marks it with
     * isStudentToAdult.
     */
    public void changeStudent2Adult(ArrayList<MostUserBean> list) {
        for (MostUserBean tmp : list) {
            if (tmp.type == 3) {
                tmp.type = 0;
                tmp.isStudentToAdult = true;
            }
        }
    }

    /**
     * Counts selected passengers by getPassengerType(), not by the int type field used elsewhere;
     * no selection counts 0.
     */
    public int getPassengerCount(PassengerType type) {
        int count = 0;
        List<MostUserBean> list = getEventCenter().getParcelableArrayList("SET_PASSENGERS");
        if (list != null) {
            for (MostUserBean temp : list) {
                count = type == temp.getPassengerType() ? count + 1 : count;
            }
        }
        return count;
    }


    public void setmCurrentActivity(TrainOrderActivityFragment.OrderActivity mCurrentActivity) {
        pageBean.mCurrentActivity = mCurrentActivity;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Turns the TMS response into the banner tip for the page, or a request to hide the yellow
     * item.
     */
    private class TmsResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            super.onStart();
        }

        /**
         * On failure the page is told to hide the yellow item.
         */
        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            GrabTmsBean bean = new GrabTmsBean();
            bean.hideYellowItem = true;
            grabTmsBeanSingleLiveEvent.setValue(bean);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            FusionMessage mtopRet = result.data;
            GrabTmsBean bean = new GrabTmsBean();
            if (mtopRet != null) {
                // The response data must be a JSON string holding a "banner" array; only its first
                // element is used.
                String ret = (String) mtopRet.getResponseData();
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        JSONObject json = null;
                        json = new JSONObject(ret);
                        String jsonArrayBanner = json.getJSONArray("banner").toString();

                        List<OtaTipBean> otaTipRet = JSON.parseArray(jsonArrayBanner,
                                OtaTipBean.class);
                        // A banner posts the tip and returns; every other path falls through to
                        // hiding the yellow item.
                        if (otaTipRet != null && !otaTipRet.isEmpty()) {
                            OtaTipBean otaTipBean = otaTipRet.get(0);
                            if (otaTipBean != null) {
                                bean.otaTipBean = otaTipBean;
                                grabTmsBeanSingleLiveEvent.setValue(bean);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed or missing banner array is only logged and then treated as
                        // no banner.
                        TLog.d("StackTrace", e.getLocalizedMessage());
                    }
                }

            }
            bean.hideYellowItem = true;
            grabTmsBeanSingleLiveEvent.setValue(bean);
        }
    }

    /**
     * Maps the order-creation result to CreateOrderResultBean events, or to the check-agent
     * failure event when the error carries check-agent data.
     */
    private class CreateOrderResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            super.onStart();
        }

        /**
         * The checks run in order, so the error code wins over the message: code 9 asks for login,
         * code 2 reports no network, then two message codes open the no-ticket dialog and the
         * unpaid-orders message gets its own text.
         */
        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            FusionMessage creatOrderRet = resource.data;
            CreateOrderResultBean bean = new CreateOrderResultBean();
            // Without a result or an error message nothing is posted, so the page receives no
            // event for this failure.
            if (creatOrderRet == null || creatOrderRet.getErrorMsg() == null) {
                return;
            }
            String errMsg = creatOrderRet.getErrorMsg();
            if (9 == creatOrderRet.getErrorCode()) {
                bean.needLogin = true;
                orderResultBeanSingleLiveEvent.setValue(bean);
            } else if (creatOrderRet.getErrorCode() == 2) {
                bean.errorMsg = "似乎未连接到互联网";
                orderResultBeanSingleLiveEvent.setValue(bean);
            } else if (TextUtils.equals(errMsg, "FAIL_BIZ_TRAIN_CHECK-ORDER-ERROR")
                    || TextUtils.equals(errMsg, "FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR")) {
                // Both the order-check and booking-check errors are shown as a no-ticket dialog.
                bean.showNoTicketDialog = true;
                orderResultBeanSingleLiveEvent.setValue(bean);
            } else if (creatOrderRet.getErrorMsg().contains("BUYER_TOO_MANY_UNPAID_ORDERS")) {
                bean.errorMsg = "亲，您的未付款订单过多，请先关闭再购票";
                orderResultBeanSingleLiveEvent.setValue(bean);
            } else {
                // An error carrying a checkAgentResult JSON object is parsed into
                // TrainAgentInfoData and goes to the check-agent failure event instead of the
                // order event.
                if (creatOrderRet != null
                        && creatOrderRet.getParam("checkAgentResult") != null) {
                    JSONObject jsonObject = (JSONObject) creatOrderRet
                            .getParam("checkAgentResult");
                    if (jsonObject != null ) {
                        TrainAgentInfoData checkAgentRet = JSON.parseObject(
                                jsonObject.toString(),
                                TrainAgentInfoData.class);
                        checkAgentFailResultBeanSingleLiveEvent.setValue(checkAgentRet);
                    }
                } else {
                    // Any remaining failure shows the server's error description.
                    bean.errorMsg = creatOrderRet.getErrorDesp();
                    orderResultBeanSingleLiveEvent.setValue(bean);
                }
            }
        }

        /**
         * Success is recognised only by a TrainCreateOrderResponse payload; the order id is kept
         * on pageBean as well as in the posted bean.
         */
        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            FusionMessage orderData = result.data;
            CreateOrderResultBean bean = new CreateOrderResultBean();
            if(orderData != null && orderData.getResponseData() != null && orderData.getResponseData() instanceof TrainCreateOrderActor.TrainCreateOrderResponse) {
                TrainCreateOrderData orderID = (TrainCreateOrderData) ((TrainCreateOrderActor.TrainCreateOrderResponse) orderData.getResponseData()).getData();
                pageBean.orderId = orderID.getOrderId();
                bean.orderId = orderID.getOrderId();
                bean.alipayId = orderID.getAlipayId();
                // Sends one companion-added tracking event for each selected passenger of type 5.
                ArrayList<MostUserBean> pgers = getEventCenter().getParcelableArrayList("SET_PASSENGERS");
                if(pgers != null) {
                    for(MostUserBean pger : pgers) {
                        if(pger == null)
                            continue;
                        if(pger.type == 5) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(),
                                    CT.Button,
                                    "AddCompanionSuc");
                        }
                    }
                }
                TripUserTrack.getInstance().trackCreateOrderResult("train", true);
                // The success event reports agent=1 when the order came through the 12306 path and
                // agent=0 otherwise.
                TripUserTrack.getInstance().trackCtrlClickedOnPage(TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(),
                        CT.Button,
                        "Sus"
                ,"agent="+(pageBean.isFrom12306 ? 1 : 0));


            } else {
                // Any other payload only shows a toast.
                getEventCenter().showToast("亲，出了点问题，再试一次吧!");
            }
            // Posted in both cases, so on the toast path the page receives a bean whose order id
            // was never set.
            orderResultBeanSingleLiveEvent.setValue(bean);
        }
    }

    /**
     * Reports user save failures; error codes 2 and 9 produce no event, and success is not
     * forwarded.
     */
    private class UserResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            FusionMessage mtopResult = resource.data;
            // Expects the failed resource to carry a result, since its error code is read
            // directly.
            if (mtopResult.getErrorCode() != 2 && mtopResult.getErrorCode() != 9) {
                UserResultBean bean = new UserResultBean();
                bean.errorMsg = mtopResult.getErrorMsg();
                bean.errorDesc = mtopResult.getErrorDesp();
                userResultBeanSingleLiveEvent.setValue(bean);
            }
        }

        @Override
        protected void onFinish(Resource<FusionMessage> result) {

        }
    }

    /**
     * Feeds the promotion response into updatePromotionData; a failed request posts no promotion
     * event.
     */
    private class PromotionResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            FusionMessage mtopResult = result.data;
            // A missing response clears the stored promotions, so the page is told there is no
            // promotion rather than keeping an old one.
            if (mtopResult != null && mtopResult.getResponseData() != null) {
                TrainPromotionNet.Response response = (TrainPromotionNet.Response) mtopResult
                        .getResponseData();
                mPromotionListBean = response.getData();
                updatePromotionData();
            } else {
                mPromotionListBean = null;
                updatePromotionData();
            }

        }
    }

    /**
     * Drives the loading indicator around the credit-sign request and posts the agreement
     * signature when it arrives.
     */
    private class CreditSignResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            mBaseUiHelper
                    .toast("从服务端获取签约代扣参数失败");
        }

        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            mBaseUiHelper.showLoading(false);
            FusionMessage mtopResult = result.data;
            // Only a TrainCreditSignNet response posts an event; any other payload just ends the
            // loading state.
            if (mtopResult.getResponseData() instanceof TrainCreditSignNet.Response) {
                TrainCreditSignNet.Response response = (TrainCreditSignNet.Response) mtopResult
                        .getResponseData();
                TrainCreditSignData data = response.getData();
                CreditSignBean signBean = new CreditSignBean();
                signBean.agreementSignature = data.getAgreementSignature();
                creditSignBeanSingleLiveEvent.setValue(signBean);

            }
        }
    }

    /**
     * Translates the check-agent request into CheckAgentResultBean events.
     */
    private class CheckAgentResultObserver extends BaseResultObserver<FusionMessage> {

        /**
         * When a passenger list for ordering is already held, it is posted as soon as the request
         * starts.
         */
        @Override
        protected void onStart() {
            super.onStart();
            if (passengersForCreateOrders != null) {
                CheckAgentResultBean bean = new CheckAgentResultBean();
                bean.passengersForOrders = passengersForCreateOrders;
                checkAgentResultBeanSingleLiveEvent.setValue(bean);
            }
        }

        /**
         * The error description of the failed result becomes the message shown on the page.
         */
        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            FusionMessage mtopResult = resource.data;
            CheckAgentResultBean bean = new CheckAgentResultBean();
            bean.errorMsg = mtopResult.getErrorDesp();
            checkAgentResultBeanSingleLiveEvent.setValue(bean);
        }

        /**
         * With agent data, processAgentData fills and posts the bean and may start order creation;
         * without it a fixed failure message is posted.
         */
        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            FusionMessage mtopResult = result.data;
            CheckAgentResultBean bean = new CheckAgentResultBean();
            if (mtopResult != null && mtopResult.getResponseData() != null) {
                TLog.d(TAG, "onFinish: " + mtopResult.getResponseData());
                TrainCheckAgentNet.Response response = (TrainCheckAgentNet.Response) mtopResult
                        .getResponseData();
                TrainAgentInfoData data = response.getData();
                if (data != null) {
                    processAgentData(bean, data, failedPassengerTmp);
                } else {
                    bean.errorMsg = "获取代理商信息失败";
                    checkAgentResultBeanSingleLiveEvent.setValue(bean);
                }
            } else {
                bean.errorMsg = "获取代理商信息失败";
                checkAgentResultBeanSingleLiveEvent.setValue(bean);
            }

        }
    }

    /**
     * Handles the sign-Alipay check: drives the loading indicator and records on pageBean the
     * payment mode and signing state that later order parameters use.
     */
    private class BuyNowResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> result) {
            mBaseUiHelper.showLoading(false);
            FusionMessage mtopResult = result.data;
            // Only this response type is handled; any other payload only ends the loading state.
            if (mtopResult.getResponseData() instanceof TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse) {
                TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse response = (TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse) mtopResult
                        .getResponseData();
                SignAlipayBean bean = new SignAlipayBean();
                TrainGrabWhetherSignData data = response.getData();
                bean.insuranceSubtitle = data.getInsuranceSubtitle();
                bean.insuranceWithholdSubtitle = data.getInsuranceWithholdSubtitle();

                bean.isSigned = data.isSigned();
                bean.showDaiKou = data.showDaikou();
                bean.isGrabFirst = data.isGrabFirst();
                bean.paymentGrabFirst = pageBean.paymentGrabFirst;
                bean.paymentPayFirst = pageBean.paymentPayFirst;

                // The server's grab-first flag chooses the initial payment mode; the user can
                // later change it through updateGrabFirst.
                if (bean.isGrabFirst) {
                    pageBean.mCurrentPayment = pageBean.paymentGrabFirst;
                } else {
                    pageBean.mCurrentPayment = pageBean.paymentPayFirst;
                }
                bean.mCurrentPayment = pageBean.mCurrentPayment;
                bean.grabWithholdTips = data.getGrabWithholdTips();
                // Stored on pageBean because buildOrderParaBean reads isSighedAlipay when the
                // order is created.
                pageBean.isSighedAlipay = data.isSigned();
                signAlipayBeanSingleLiveEvent.setValue(bean);
            }
        }
    }
}
