/*
 * Drives the grab-ticket order submission page. setArgument builds a CreateOrderPageBean from the
 * launch Bundle and the TrainGrabInfoModel singleton. It then works out the ticket price, the
 * per-class no-seat levels and comma lists of dates, trains and seat types, and creates three
 * child view models. A "create_order" event or a direct go2Pay call runs validation, then either
 * the credit-sign request or the create-order request through repositories. Inner observers turn
 * the results into SingleLiveEvent values and event-center signals for the view. setArgument must
 * run before go2Pay or any builder, because the page bean and child view models are only created
 * there.
 */
package com.taobao.trip.train.ui.grab.traintopay.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.TrainCreditSignData;
import com.taobao.trip.train.netrequest.TrainCreditSignNet;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainCreateOrderData;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.spm.TrainGrabCreateOrderSpm;
import com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderParaBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderResultBean;
import com.taobao.trip.train.ui.grab.bean.CreditSignBean;
import com.taobao.trip.train.ui.grab.bean.GrabToPayDependentOj;
import com.taobao.trip.train.ui.grab.repository.TrainGrabCreateOrderRepository;
import com.taobao.trip.train.ui.grab.repository.TrainGrabCreditSignRepository;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 抢购去支付的VM
 */

public class TrainGrabToPayViewModel extends BaseViewModel {

    /**
     * The launch arguments last passed to setArgument; they are read only while that method builds
     * the page bean.
     */
    private Bundle mBundle;
    /**
     * Page state shared by every step. setArgument fills it, validation and buildOrderParaBean
     * read it, and CreateOrderResultObserver writes the order id and related results back into it.
     * It is null until setArgument runs, so go2Pay, isBizTime and checkInfo throw
     * NullPointerException if called earlier.
     */
    private CreateOrderPageBean mCreateOrderPageBean;
    /**
     * Carries the agreement signature from a successful credit-sign request to the view.
     */
    private SingleLiveEvent<CreditSignBean> creditSignBeanSingleLiveEvent =new SingleLiveEvent<>();
    /**
     * Emits the parsed checkAgentResult payload when order creation fails with one; in that case
     * orderResultBeanSingleLiveEvent receives nothing.
     */
    private SingleLiveEvent<TrainAgentInfoData> checkAgentFailResultBeanSingleLiveEvent =new SingleLiveEvent<>();
    /**
     * Emits the create-order outcomes handled by CreateOrderResultObserver: order and Alipay ids
     * on success, or errorMsg, needLogin or showNoTicketDialog on failure.
     */
    private SingleLiveEvent<CreateOrderResultBean> orderResultBeanSingleLiveEvent =new SingleLiveEvent<>();

    /**
     * Shared UI helper that CreditSignResultObserver uses to toggle the loading indicator and show
     * its failure toast.
     */
    protected BaseUiHelper mBaseUiHelper = BaseUiHelper.getInstance();


    // add buy success rate
    private String mDepDates;
    /**
     * Comma-separated "depart_arrive_trainNo" entries built by setTrainsAndSeatTypes, passed to
     * the same two child view models.
     */
    private String mTrains;
    /**
     * Comma-separated seat-type codes: the original mSeats followed by every recommended seat
     * type, duplicates included.
     */
    private String mSeatTypes;
    /**
     * All three child view models are created near the end of setArgument and stay null before it.
     * checkInfo, checkCert and buildOrderParaBean call into them.
     */
    public TrainGrabBuySuccRateViewModel mTrainGrabBuySuccRateViewModel; //买票成功率
    public TrainGabStationSuggestViewModel mTrainGabStationSuggestViewModel; // 站站预售时间提示
    public TrainGrabPayOtherSelViewModel mTrainGrabPayOtherSelViewModel; // 下方一列表选择
    /**
     * Copied from the create-order response in CreateOrderResultObserver.onFinish; null until an
     * order succeeds.
     */
    private String mGrabNightOrderPaySuccess;


    public CreateOrderPageBean getCreateOrderPageBean() {
        return mCreateOrderPageBean;
    }

    /**
     * Subscribes to the "create_order" event for the owner's lifecycle. Only a non-null value that
     * casts to Boolean true starts go2Pay; a false value is ignored, and a value of another type
     * fails the cast.
     */
    public TrainGrabToPayViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter mEventCenter) {
        super(lifecycleOwner, mEventCenter);
        // The observer is bound to lifecycleOwner, so it stops receiving events when that owner is
        // destroyed.
        getEventCenter().getEvent("create_order").observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (o != null && (Boolean)o) {
                    go2Pay();
                }
            }
        });
    }

    public SingleLiveEvent<CreditSignBean> getCreditSignBeanSingleLiveEvent() {
        return creditSignBeanSingleLiveEvent;
    }




    public SingleLiveEvent<CreateOrderResultBean> getOrderResultBeanSingleLiveEvent() {
        return orderResultBeanSingleLiveEvent;
    }

    public SingleLiveEvent<TrainAgentInfoData> getCheckAgentFailResultBeanSingleLiveEvent() {
        return checkAgentFailResultBeanSingleLiveEvent;
    }

    private String getPageName(){
        return "Train_GrabOrderSubmit";
    }


    /**
     * startCity and endCity reuse the same station texts as startStation and endStation. The map
     * therefore holds five entries built from three singleton values.
     */
    public Map<String, String> getUTArgs(){
        Map<String, String> arguments = new HashMap<>();
        arguments.put("depDate", TrainGrabInfoModel.getInstance().getDepDate());
        arguments.put("startStation", TrainGrabInfoModel.getInstance().getFromTextForCreateOrder());
        arguments.put("endStation", TrainGrabInfoModel.getInstance().getToTextForCreateOrder());
        arguments.put("startCity", TrainGrabInfoModel.getInstance().getFromTextForCreateOrder());
        arguments.put("endCity", TrainGrabInfoModel.getInstance().getToTextForCreateOrder());
        return arguments;
    }

    /**
     * Entry point of submission, reached directly or through the "create_order" event. Click
     * tracking always fires first. When isBizTime holds, the flow posts "alert_ticket_conform" =
     * true for the view and does not validate here. Otherwise checkInfo validates and may go on to
     * submit.
     */
    public void go2Pay(){
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToPay");
        if (isBizTime()) {
            getEventCenter().getEvent("alert_ticket_conform").setValue(true);
        } else {
            checkInfo();
        }
    }

    /**
     * True only when ticketTime is non-null and longer than 15 characters. The empty-string test
     * is already implied by the length test. A null or short value sends go2Pay straight to
     * validation.
     */
    public boolean isBizTime() {
        return mCreateOrderPageBean.ticketTime != null && !mCreateOrderPageBean.ticketTime.equals("") && mCreateOrderPageBean.ticketTime.length() > 15;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. The order is:
     * at least one passenger, a non-empty phone, a phone that passes Utils.getPhoneNumberError,
     * departure more than an hour away, Alipay signed or the agreement box checked, and not a
     * child-only list. checkCert runs only when all pass. passengerListForOrder must be non-null
     * here, since size() is called on it directly.
     */
    private void checkInfo(){
        if(mCreateOrderPageBean.passengerListForOrder.size()<1) {
            getEventCenter().getShowToast().setValue("亲，请选择乘车人");
        }else if(TextUtils.isEmpty(mCreateOrderPageBean.phone)){
            getEventCenter().getShowToast().setValue("亲，请填写联系手机，以便接收短信通知");
        }else{

            // Spaces are stripped only for this check. mCreateOrderPageBean.phone keeps its
            // original text, and that text is what buildOrderParaBean later sends as
            // contactMobile.
            String errorMsg = Utils.getPhoneNumberError(mCreateOrderPageBean.phone.replaceAll(" ", "").trim());
            if(!TextUtils.isEmpty(errorMsg)){
                getEventCenter().getShowToast().setValue(errorMsg);
            }else {
                // Delegates to checkDepartTimeSurplus, which also returns false for an empty or
                // unparseable departTime, so such pages are blocked with this toast.
                if(!checkDepartTimeSurplus()){
                    getEventCenter().getShowToast().setValue("亲，马上发车了，不能预约购票啦");
                }else {
                    // Passes when the account already has Alipay signed, or when the agreement
                    // checkbox in TrainGrabPayOtherSelViewModel is checked.
                    if (!mCreateOrderPageBean.isSighedAlipay && !mTrainGrabPayOtherSelViewModel.isTrainGrabCreateOrderAlipayChecked.get()) {
                        getEventCenter().getShowToast().setValue("请先阅读并同意支付宝保险委托代扣协议");
                    } else if (PassengerUtil.isChildOnlyOrder(mCreateOrderPageBean.passengerListForOrder)) {
                        getEventCenter().getShowToast().setValue("儿童不能单独乘车, 请选择同行成人");
                    } else {
                        checkCert();
                    }
                }
            }
        }
    }

    /**
     * When useDaikou is on and the account is not signed, only the credit-sign request runs and no
     * order is created on this call. In every other case the progress dialog gets the passenger
     * summary from getSelectedPgers, and checkAgent2 creates the order with a null passenger
     * argument. The "Total" click event is tracked on both paths.
     */
    private void checkCert() {
        if(mTrainGrabPayOtherSelViewModel.useDaikou()){
            if(mCreateOrderPageBean.isSighedAlipay) {
                getEventCenter().getEvent("showCustProgressDlg").setValue(getSelectedPgers(mCreateOrderPageBean.passengerListForOrder));
                checkAgent2(null);
            }  else {
                gotoCreditSign();
            }
        }else {
            getEventCenter().getEvent("showCustProgressDlg").setValue(getSelectedPgers(mCreateOrderPageBean.passengerListForOrder));
            checkAgent2(null);
        }
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Total", "agent=1");
    }





    /**
     * Each call builds a new repository, starts the request, and then attaches a new
     * CreditSignResultObserver to its result LiveData for this lifecycle. The observer is attached
     * after the request starts; LiveData hands the latest value to a newly active observer, so a
     * result set in between is still delivered.
     */
    private void gotoCreditSign(){
        TrainGrabCreditSignRepository trainGrabCreditSignRepository = new TrainGrabCreditSignRepository(getLifecycle().getLifecycle());
        trainGrabCreditSignRepository.gotoCreditSign();
        trainGrabCreditSignRepository.getResultLiveData().observe(getLifecycle(), new CreditSignResultObserver());
    }


    /**
     * Null until CreateOrderResultObserver.onFinish sees a successful create-order response.
     */
    public String getGrabNightOrderPaySuccess(){
        return mGrabNightOrderPaySuccess;
    }


    /**
     * Builds the same summary as getSelectedPgers, but reads the page bean's list and compares
     * passengerType numerically. Names of non-child passengers are joined by "、", followed by
     * "、儿童票X" and the count of type 1 entries. Example: A (type 0), B (type 1), C (type 0) gives
     * "A、C、儿童票X1". A null page bean or a null or empty list gives "".
     */
    public String getSelectedPassengers(){
        StringBuilder passengerStr = new StringBuilder();
        if(mCreateOrderPageBean != null && mCreateOrderPageBean.passengerListForOrder != null
                && mCreateOrderPageBean.passengerListForOrder.size() > 0){
            if (mCreateOrderPageBean.passengerListForOrder != null && !mCreateOrderPageBean.passengerListForOrder.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                int children = 0;
                for (int idx = 0; idx < mCreateOrderPageBean.passengerListForOrder.size(); ++idx) {
                    TrainCreateOrderActor.PassengersForCreateOrder p = mCreateOrderPageBean.passengerListForOrder.get(idx);
                    if (p.passengerType != 1) {
                        if (builder.length() > 0) {
                            builder.append("、");
                        }
                        builder.append(p.passengerName);
                    } else {
                        ++children;
                    }
                }
                // The child suffix always starts with "、". A list of two children and no adults
                // therefore yields "、儿童票X2".
                if (children > 0) {
                    builder.append("、儿童票X").append(children);
                }
                return builder.toString();
            }
            return "";
        }
        return passengerStr.toString();
    }

    /**
     * Sets the current payment to paymentGrabFirst. This is the equality that buildOrderParaBean
     * tests to fill isCurrentPaymentFirst.
     */
    public void updateGrabFirst() {
        mCreateOrderPageBean.mCurrentPayment = mCreateOrderPageBean.paymentGrabFirst;
    }


    /**
     * Builds both request objects from the current page state, starts createOrderTwo, saves phone
     * and email to the contact cache, then observes the result with a new
     * CreateOrderResultObserver. A new repository and observer are created on each call. The
     * passenger argument is passed through unchanged; both callers in this class pass null, while
     * buildOj always supplies the page bean's passenger list.
     */
    public void checkAgent2(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> selectedPassengerRet) {
        CreateOrderParaBean createOrderParaBean = buildOrderParaBean();
        GrabToPayDependentOj dependentOj = buildOj();
        TrainGrabCreateOrderRepository trainGrabCreateOrderRepository = new TrainGrabCreateOrderRepository(getLifecycle().getLifecycle());
        trainGrabCreateOrderRepository.createOrderTwo(createOrderParaBean, selectedPassengerRet, dependentOj);
        // The contact cache is written as soon as the request starts, before any result is known,
        // so a failed order still updates it.
        PassengerUtil.saveContact(mCreateOrderPageBean.phone, mCreateOrderPageBean.mEmail);//更新缓存
        trainGrabCreateOrderRepository.getResultLiveData().observe(getLifecycle(), new CreateOrderResultObserver());
    }

    /**
     * Returns true when the switch string is null, empty or anything other than "1" ignoring case.
     * Only "1" (or its upper-case form) returns false.
     */
    public boolean checkInsuranceOpen(){//是否打开了保险开关
        return TextUtils.isEmpty(mCreateOrderPageBean.mInsureShowSwitch) || !"1".equalsIgnoreCase(mCreateOrderPageBean.mInsureShowSwitch);
    }

    /**
     * Collects what the repository needs beyond the flat parameters: the insurance type int and
     * InsurePkg stored in the event center under "INSURANCE_TYPE" and "INSURANCE_PKG", plus the
     * page bean's passenger list. The cast throws ClassCastException if "INSURANCE_PKG" holds
     * another Serializable type.
     */
    private GrabToPayDependentOj buildOj(){
        GrabToPayDependentOj buildOj = new GrabToPayDependentOj();
        buildOj.setInsuranceType(getEventCenter().getInt("INSURANCE_TYPE"));
        buildOj.setPkg((TrainBookableAgent.InsurePkg) getEventCenter().getSerializable("INSURANCE_PKG"));
        buildOj.setSelectedPassengers(mCreateOrderPageBean.passengerListForOrder);
        return buildOj;
    }


    /**
     * Flattens the page state and child view model state into CreateOrderParaBean, turning numeric
     * fields into strings with ""+value. Example: costInt 120 becomes "120". It reads
     * mTrainGrabPayOtherSelViewModel and mTrainGrabBuySuccRateViewModel, so setArgument must have
     * run first.
     */
    private CreateOrderParaBean buildOrderParaBean(){
        CreateOrderParaBean createOrderParaBean = new CreateOrderParaBean();
        createOrderParaBean.arriveTime=mCreateOrderPageBean.arriveTime;
        createOrderParaBean.arrStation=mCreateOrderPageBean.arrStation;
        createOrderParaBean.blurGrabDepDate=mCreateOrderPageBean.blurGrabDepDate;
        createOrderParaBean.costInt=""+mCreateOrderPageBean.costInt;
        createOrderParaBean.departTime=mCreateOrderPageBean.departTime;
        createOrderParaBean.depStation=mCreateOrderPageBean.depStation;
        // The email is sent only while the insurance-email input is shown; otherwise the field
        // keeps the bean's default.
        if(mTrainGrabPayOtherSelViewModel.mIsShowInsuranceEmail.get()){
            createOrderParaBean.email = mTrainGrabPayOtherSelViewModel.mInsureEmail.get();
        }

          // Insurance price is premium times the static adult count: a premium of 20 with
          // audltCount 2 gives "40". It is left unset when no package is selected or the premium
          // is not positive. The product is a long, so it does not overflow an int for large
          // counts.
          if(mTrainGrabPayOtherSelViewModel.mSelInsurePkg.get() != null && mTrainGrabPayOtherSelViewModel.mSelInsurePkg.get().premium>0 ){
                long mInsurancePrice = (mTrainGrabPayOtherSelViewModel.mSelInsurePkg.get().premium) * (TrainGrabPayOtherSelViewModel.audltCount);
                createOrderParaBean.insurancePrice=""+mInsurancePrice;

          }
        // Seats come from the success-rate view model, which setArgument fed with mSeatTypes,
        // rather than directly from mCreateOrderPageBean.mSeats.
        createOrderParaBean.mSeats=mTrainGrabBuySuccRateViewModel.getSeatTypes();
        createOrderParaBean.mTrains=mCreateOrderPageBean.mTrains;
        createOrderParaBean.mGrabTrainType=mCreateOrderPageBean.mGrabTrainType;
        createOrderParaBean.mGrabSeats=mCreateOrderPageBean.mGrabSeats;
        createOrderParaBean.sellerId="";
        createOrderParaBean.trainNo=mCreateOrderPageBean.trainNo;
        createOrderParaBean.trainType=""+mCreateOrderPageBean.trainType;
        createOrderParaBean.seatType=""+mCreateOrderPageBean.seatType;
        createOrderParaBean.ticketPrice=mCreateOrderPageBean.ticketPrice;
        // personCount is assigned again further down from the passenger list size, and that later
        // value is the one the bean carries.
        createOrderParaBean.personCount=""+getEventCenter().getInt("PERSON_COUNT");
        createOrderParaBean.contactMobile=mCreateOrderPageBean.phone;
        createOrderParaBean.mCurrentActivity=mCreateOrderPageBean.mCurrentActivity;
        createOrderParaBean.mGrabBackupDate=mCreateOrderPageBean.mGrabBackupDate;
        createOrderParaBean.isSighedAlipay=mCreateOrderPageBean.isSighedAlipay;
        // equals is called on paymentGrabFirst, so it must be non-null here. The result is true
        // right after updateGrabFirst.
        createOrderParaBean.isCurrentPaymentFirst=mCreateOrderPageBean.paymentGrabFirst.equals(mCreateOrderPageBean.mCurrentPayment);
        createOrderParaBean.passengerListForOrder=mCreateOrderPageBean.passengerListForOrder;
        // The end time sent is lasDepartTimeFull, which setArgument copies only when the
        // singleton's value is non-empty. relativeGrabEndTime below carries the relative ending
        // time separately.
        createOrderParaBean.mGrabEndingTime=mCreateOrderPageBean.lasDepartTimeFull;
        createOrderParaBean.trainInfos=mCreateOrderPageBean.trainInfos;
        createOrderParaBean.grabStrideStationInfo=mCreateOrderPageBean.grabStrideStationInfo;
        createOrderParaBean.relativeGrabEndTime=mCreateOrderPageBean.relativeGrabEndTime;
        // Overrides the "PERSON_COUNT" value set above. Example: three selected passengers send
        // "3" whatever the event center holds.
        createOrderParaBean.personCount=""+mCreateOrderPageBean.passengerListForOrder.size();
        // Read from the child view model at build time, so the value reflects the user's choice at
        // the moment of submission.
        createOrderParaBean.speedLevel = mTrainGrabPayOtherSelViewModel.getCurrentSpeedLevel();
        return createOrderParaBean;
    }


    /**
     * Builds the summary shown in the progress dialog. Names of passengers whose type text is not
     * "1" are joined by "、", followed by "、儿童票X" and the number of type "1" entries. Example: A
     * (0), B (1), C (1) gives "A、儿童票X2". A null or empty list returns "".
     */
    public String getSelectedPgers(List<TrainCreateOrderActor.PassengersForCreateOrder> selectedPassengerRet) {
        String passengerStr = "";
        if (selectedPassengerRet != null && !selectedPassengerRet.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int children = 0;
            for (int idx = 0; idx < selectedPassengerRet.size(); ++idx) {
                TrainCreateOrderActor.PassengersForCreateOrder p = selectedPassengerRet.get(idx);
                // Comparing the type's text with "1" gives the same result as the numeric test
                // used in getSelectedPassengers.
                if (!(p.passengerType + "").equals("1")) {
                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    builder.append(p.passengerName);
                } else {
                    ++children;
                }
            }
            if (children > 0) {
                builder.append("、儿童票X").append(children);
            }
            passengerStr = builder.toString();
        }
        return passengerStr;
    }

    /**
     * True when the child view model reports at least one passenger of PassengerType.TYPE_STUDENT,
     * passed as its string form.
     */
    private boolean hasStudent() {
        return mTrainGrabPayOtherSelViewModel.getPassengerCount(PassengerType.TYPE_STUDENT + "") > 0;
    }

    /**
     * True only when departTime parses as "yyyy-MM-dd HH:mm:ss" and lies more than 3,600,000 ms
     * (one hour) after the corrected server clock. Example: departure 90 minutes ahead gives
     * 5,400,000 > 3,600,000, so true; exactly 60 minutes ahead gives false. An empty or
     * unparseable departTime returns false, and the parse error is only logged.
     */
    public boolean checkDepartTimeSurplus() {
        boolean isSuc = false;
        if (!TextUtils.isEmpty(mCreateOrderPageBean.departTime)) {
            long serverTime = TrainApplication.getCorrectionTimeMillis();
            try {
                // A new SimpleDateFormat is made per call. The text is read in the device's
                // default time zone, while the locale is fixed to CHINA.
                Date departDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(mCreateOrderPageBean.departTime);
                long departTime = departDate != null ? departDate.getTime() : 0l;
                isSuc = (departTime - serverTime) > 3600 * 1000L;
            } catch (ParseException e) {
                Log.w("StackTrace", e);
            }
        }
        return isSuc;
    }


    /**
     * Builds all page state in this order: a fresh bean, Bundle and singleton fields, the
     * train-detail copy for type 1, the first seat code, recommendation lists, passengers and
     * contact flags, ticket price, the date/train/seat lists, no-seat levels, then the child view
     * models. Each call replaces the bean and all three child view models. With a null Bundle,
     * only the singleton-derived steps fill the bean.
     */
    public void setArgument(Bundle bundle) {
        mBundle=bundle;
        mCreateOrderPageBean = new CreateOrderPageBean();
        if (mBundle != null) {
            mCreateOrderPageBean.arrvieCity = TrainGrabInfoModel.getInstance().getArrLocation();
            mCreateOrderPageBean.departCity =  TrainGrabInfoModel.getInstance().getDepLocation();
            mCreateOrderPageBean.mShowTrainNo = TrainGrabInfoModel.getInstance().getShowTrainNo();
            mCreateOrderPageBean.account12306Name = mBundle.getString("account12306Name");
            mCreateOrderPageBean.ticketTime =mBundle.getString("ticketTime");
            mCreateOrderPageBean.mGrabSeats = TrainGrabInfoModel.getInstance().getGrabSeatTypeJsonWithRecommend();
            mCreateOrderPageBean.account12306Password = mBundle.getString("account12306Password");
            // If the singleton's max price is not an integer, goback is requested but the method
            // keeps running. ticketPrice then keeps its default unless setTicketPrice finds a
            // candidate.
            try {
               mCreateOrderPageBean. ticketPrice = Integer.valueOf(TrainGrabInfoModel.getInstance().getTrainSeatsMaxPrice());
            } catch (Exception e) {
                getEventCenter().goback();
            }
            mCreateOrderPageBean.user12306Status = mBundle.getInt("user_12306_status");
            mCreateOrderPageBean.mGrabEndingTime = TrainGrabInfoModel.getInstance().getGrabRelativeEndingTime();
            mCreateOrderPageBean.mShowTrainDate = TrainGrabInfoModel.getInstance().getMultiDepDate();

            mCreateOrderPageBean.mTrains =  TrainGrabInfoModel.getInstance().getBackupTrainNo();
            mCreateOrderPageBean.mInsureShowSwitch = mBundle.getString("insurance_show_switch");

            mCreateOrderPageBean.mShowTrainSeats = TrainGrabInfoModel.getInstance().getTrainSeatsShowText();
            mCreateOrderPageBean.fromPageName = mBundle.getString("from_page_name");
            mCreateOrderPageBean.mGrabTrainType = mBundle.getInt("train_type_key");
            mCreateOrderPageBean.isFrom12306 = mBundle.getBoolean("from_12306");
            mCreateOrderPageBean.mFromStationText =  TrainGrabInfoModel.getInstance().getFromTextForCreateOrder();
            mCreateOrderPageBean.mStationInfos = (TrainStationListBean) mBundle.getSerializable("train_time_table");
            mCreateOrderPageBean.mEmail = mBundle.getString("email");
            mCreateOrderPageBean.mToStationText =  TrainGrabInfoModel.getInstance().getToTextForCreateOrder();
            mCreateOrderPageBean.priceInfo = (PriceInfo) mBundle.getSerializable("selectpriceInfo");
            mCreateOrderPageBean.mYellowContent =mBundle.getString("yellow_content");
            mCreateOrderPageBean.mTrainQiangInfo = TrainGrabInfoModel.getInstance().getTrainInfo();
            mCreateOrderPageBean.mGrabWhetherSignData = (TrainGrabWhetherSignData) mBundle.getSerializable("insurance_data");
            // The backup dates are copied into a new list held by the page bean. mGrabBackupDate
            // stays unset when the singleton returns null.
            ArrayList<Date> dates;
            if (TrainGrabInfoModel.getInstance().getBackupDate() != null && TrainGrabInfoModel.getInstance().getBackupDate() != null) {
                dates = new ArrayList<Date>();
                dates.addAll(TrainGrabInfoModel.getInstance().getBackupDate());
                mCreateOrderPageBean.mGrabBackupDate = dates;
            }

            mCreateOrderPageBean.mSeats =  TrainGrabInfoModel.getInstance().getTrainSeatsResult();
            mCreateOrderPageBean.mInsurance = (TrainBookableAgent.InsurePkg) mBundle.getSerializable("insurance");

        }

        // Only grab train type 1 with train info copies stations, number, type, times and cost
        // from that info. Any exception inside is swallowed, leaving whatever fields were set
        // before it. The departTime set here is what checkDepartTimeSurplus parses and
        // buildOrderParaBean sends.
        if (mCreateOrderPageBean.mGrabTrainType == 1 && mCreateOrderPageBean.mTrainQiangInfo != null) {
            try {
                mCreateOrderPageBean.depStation = mCreateOrderPageBean.mTrainQiangInfo.getDepNm();
                mCreateOrderPageBean.arrStation = mCreateOrderPageBean.mTrainQiangInfo.getArrNm();
                mCreateOrderPageBean.trainNo = mCreateOrderPageBean.mTrainQiangInfo.getTrNo();
                mCreateOrderPageBean.trainType = mCreateOrderPageBean.mTrainQiangInfo.getTrtype();
                mCreateOrderPageBean.departTime = mCreateOrderPageBean.mTrainQiangInfo.getDeptime();
                mCreateOrderPageBean.arriveTime = mCreateOrderPageBean.mTrainQiangInfo.getArrtime();
                mCreateOrderPageBean.costTime = mCreateOrderPageBean.mTrainQiangInfo.getCosTm();
                mCreateOrderPageBean.costInt = mCreateOrderPageBean.mTrainQiangInfo.getCostint();
                if (mCreateOrderPageBean.mInsurance != null) {
                    mCreateOrderPageBean.mInsurancePrice = (int) mCreateOrderPageBean.mInsurance.premium;
                }
            } catch (Exception e) {
            }
        }

        // seatType is the first code of the comma list mSeats; "3,4" gives 3. A non-numeric first
        // code is logged and seatType keeps its default.
        try {
            if (!TextUtils.isEmpty(mCreateOrderPageBean.mSeats)) {
                mCreateOrderPageBean.seatType = Integer.valueOf(mCreateOrderPageBean.mSeats.split(",")[0]);
            }
        } catch (Exception e) {
            Log.w("StackTrace", e);
        }

        mCreateOrderPageBean.recommendTrainList = TrainGrabInfoModel.getInstance().getRecommentTrains();
        mCreateOrderPageBean.recommendSeatList = TrainGrabInfoModel.getInstance().getRecommentSeats();

        mCreateOrderPageBean.chooseTrainList = TrainGrabInfoModel.getInstance().getTrainList();
        if (!TextUtils.isEmpty(TrainGrabInfoModel.getInstance().getLastDepartTimeFull())) {
            mCreateOrderPageBean.lasDepartTimeFull = TrainGrabInfoModel.getInstance().getLastDepartTimeFull();
        }

        // The same list object the bean holds here is later handed to
        // TrainGrabPayOtherSelViewModel, buildOj and buildOrderParaBean.
        mCreateOrderPageBean.passengerListForOrder=TrainGrabInfoModel.getInstance().getPassengerListForOrder();

        // The normal_wuzuo and high_wuzuo values read here are overwritten by setNoSeat later in
        // this method.
        if (mBundle != null) {
            mCreateOrderPageBean.phone = mBundle.getString("phone");
            mCreateOrderPageBean.isGDCSupportNoSeat = mBundle.getBoolean("is_gdc_support_no_seat");
            mCreateOrderPageBean.isNormalSupportNoSeat = mBundle.getBoolean("is_normal_support_no_seat");
            mCreateOrderPageBean.normalNoSeat = mBundle.getInt("normal_wuzuo");
            mCreateOrderPageBean.gdcNoSeat = mBundle.getInt("high_wuzuo");
        }
        mCreateOrderPageBean.relativeGrabEndTime = TrainGrabInfoModel.getInstance().getGrabRelativeEndingTime();
        mCreateOrderPageBean.getTrainInfos();
        // setTicketPrice reads mSeats before setTrainsAndSeatTypes appends recommended seat codes
        // to it, so the price choice starts from the original seat list.
        setTicketPrice();

        // 买票成功率配置
        this.setDepDates(mCreateOrderPageBean.mGrabBackupDate, mCreateOrderPageBean.mTrainQiangInfo);
        // Besides filling mTrains and mSeatTypes, this appends recommended train numbers to the
        // page bean's mTrains and missing seat codes to its mSeats. Code after this line sees the
        // extended lists.
        this.setTrainsAndSeatTypes(mCreateOrderPageBean.chooseTrainList, mCreateOrderPageBean.recommendTrainList, mCreateOrderPageBean.recommendSeatList, mCreateOrderPageBean.mTrainQiangInfo);
        setNoSeat();
        // The child view models are created only after every derived value is ready.
        // TrainGrabPayOtherSelViewModel receives the page bean and its passenger list.
        mTrainGrabBuySuccRateViewModel = new TrainGrabBuySuccRateViewModel(getLifecycle(), getEventCenter());
        mTrainGabStationSuggestViewModel = new TrainGabStationSuggestViewModel(getLifecycle(), getEventCenter());
        mTrainGrabPayOtherSelViewModel = new TrainGrabPayOtherSelViewModel(getLifecycle(), getEventCenter(), mCreateOrderPageBean, mCreateOrderPageBean.passengerListForOrder);
        mTrainGrabBuySuccRateViewModel.setDepDates(mDepDates);
        mTrainGrabBuySuccRateViewModel.setTrains(mTrains);
        mTrainGrabBuySuccRateViewModel.setSeatTypes(mSeatTypes);
        // The success-rate request and station suggestions start only when passengers exist.
        // Inside, an empty mSeats requests goback. With no passengers, mSeats is not checked here.
        if (mCreateOrderPageBean.passengerListForOrder != null && mCreateOrderPageBean.passengerListForOrder.size() != 0) {
            mTrainGrabBuySuccRateViewModel.setPassengerNum(mCreateOrderPageBean.passengerListForOrder.size());
            mTrainGrabBuySuccRateViewModel.requestSuccessRate();
            mTrainGabStationSuggestViewModel.setData(mDepDates,mTrains,mSeatTypes,mCreateOrderPageBean);
            if (TextUtils.isEmpty(mCreateOrderPageBean.mSeats)) {
                getEventCenter().goback();
            }
        }



    }



    /**
     * Picks the highest candidate seat price as ticketPrice. Candidates come from the main train
     * and, depending on which recommendation lists are non-empty, from recommended trains and seat
     * types. They are sorted ascending and the last one is taken: candidates 553, 933 and 1748
     * give 1748. With no candidates ticketPrice is unchanged. The whole method does nothing when
     * mTrainQiangInfo is null, including the originalTicketPrice copy.
     */
    private void setTicketPrice() {
        if (mCreateOrderPageBean.mTrainQiangInfo != null) {
            List<TrainGrabRecommendListBean.SeatPrice> seatPriceList = mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice();
            // The whole mSeats string is the seat type compared below, so it matches a price entry
            // only when mSeats holds a single code. It also becomes the first entry of seatTypes.
            String seatType = mCreateOrderPageBean.mSeats;
            List<String> seatTypes = new ArrayList<>();
            seatTypes.add(seatType);
            List<TrainGrabRecommendListBean.SeatPrice> tempSeatPriceList = new ArrayList<>();
            // Main-train prices for that exact seat type are always candidates, before any
            // recommendation branch adds more.
            if (seatPriceList != null && seatPriceList.size() > 0 && !TextUtils.isEmpty(seatType)) {
                for (int i = 0; i < seatPriceList.size(); i++) {
                    if (seatPriceList.get(i).getSeatType().equals(seatType)) {
                        tempSeatPriceList.add(seatPriceList.get(i));
                    }
                }

            }

            // Flags read from the mGrabSeats JSON: true when the "highSpeed" or "ordinarySpeed"
            // value contains the text "17". They are used only to admit seat code "17" prices from
            // trains of the matching class.
            boolean isHighSpeedSupportNoSeat = false;
            boolean isOrdinarySpeedSupportNoSeat = false;
            if (!TextUtils.isEmpty(mCreateOrderPageBean.mGrabSeats)) {
                JSONObject jsonObject = JSON.parseObject(mCreateOrderPageBean.mGrabSeats);
                if (jsonObject != null) {
                    if (jsonObject.containsKey("highSpeed") && !TextUtils.isEmpty(jsonObject.getString("highSpeed"))) {
                        String highSpeedSupportNoSeat = jsonObject.getString("highSpeed");
                        if (highSpeedSupportNoSeat.contains("17")) {
                            isHighSpeedSupportNoSeat = true;
                        }
                    }
                    if (jsonObject.containsKey("ordinarySpeed") && !TextUtils.isEmpty(jsonObject.getString("ordinarySpeed"))) {
                        String ordinarySpeedSupportNoSeat = jsonObject.getString("ordinarySpeed");
                        if (ordinarySpeedSupportNoSeat.contains("17")) {
                            isOrdinarySpeedSupportNoSeat = true;
                        }
                    }
                }
            }
            // 同时存在
            if (CollectionUtils.isNotEmpty(mCreateOrderPageBean.recommendTrainList) && CollectionUtils.isNotEmpty(mCreateOrderPageBean.recommendSeatList)) {
                if (CollectionUtils.isEmpty(mCreateOrderPageBean.recommendSeatList)) {
                    for (int i = 0; i < mCreateOrderPageBean.recommendTrainList.size(); i++) {
                        List<TrainGrabRecommendListBean.SeatPrice> tmp = TrainGrabRecommendListBean.getSeatPriceList(mCreateOrderPageBean.recommendTrainList.get(i).getSeatPrice());
                        if (tmp != null && tmp.size() > 0) {
                            for (int k = 0; k < tmp.size(); k++) {
                                if (tmp.get(k).getSeatType().equals(seatType)) {
                                    if (seatType.equals("17")) {
                                        String trainType = mCreateOrderPageBean.recommendTrainList.get(i).getTrainType();
                                        if (TrainType.isGDC(trainType)) {
                                            if (isHighSpeedSupportNoSeat) {
                                                tempSeatPriceList.add(tmp.get(k));
                                            }
                                        }
                                        if (!TrainType.isGDC(trainType)) {
                                            if (isOrdinarySpeedSupportNoSeat) {
                                                tempSeatPriceList.add(tmp.get(k));
                                            }
                                        }
                                    } else {
                                        tempSeatPriceList.add(tmp.get(k));
                                    }
                                }


                            }

                        }
                    }

                    for (int l = 0; l < mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice().size(); l++) {
                        if (mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice().get(l).getSeatType().equals(seatType)) {
                            if (seatType.equals("17")) {
                                String trainType = mCreateOrderPageBean.mTrainQiangInfo.getTrtype() + "";
                                if (TrainType.isGDC(trainType)) {
                                    if (isHighSpeedSupportNoSeat) {
                                        tempSeatPriceList.add(mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice().get(l));
                                    }
                                }
                                if (!TrainType.isGDC(trainType)) {
                                    if (isOrdinarySpeedSupportNoSeat) {
                                        tempSeatPriceList.add(mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice().get(l));
                                    }
                                }

                            } else {
                                tempSeatPriceList.add(mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice().get(l));
                            }

                        }

                    }

                } else {
                    for (int i = 0; i < mCreateOrderPageBean.recommendSeatList.size(); i++) {
                        seatTypes.add(mCreateOrderPageBean.recommendSeatList.get(i).getDetail().getType() + "");
                    }
                    //同时存在
                    for (int j = 0; j < seatTypes.size(); j++) {
                        String seatT = seatTypes.get(j);
                        List<TrainGrabRecommendListBean.SeatPrice> tempList = mCreateOrderPageBean.mTrainQiangInfo.getSeatPrice();
                        for (int k = 0; k < tempList.size(); k++) {
                            if (tempList.get(k).getSeatType().equals(seatT)) {
                                if (seatT.equals("17")) {
                                    String trainType = mCreateOrderPageBean.mTrainQiangInfo.getTrtype() + "";
                                    if (TrainType.isGDC(trainType)) {
                                        if (isHighSpeedSupportNoSeat) {
                                            tempSeatPriceList.add(tempList.get(k));
                                        }
                                    }
                                    if (!TrainType.isGDC(trainType)) {
                                        if (isOrdinarySpeedSupportNoSeat) {
                                            tempSeatPriceList.add(tempList.get(k));
                                        }
                                    }

                                } else {
                                    tempSeatPriceList.add(tempList.get(k));
                                }
                            }

                        }

                        for (int i = 0; i < mCreateOrderPageBean.recommendTrainList.size(); i++) {
                            // Recommended trains' prices are parsed from their stored seat-price
                            // value with getSeatPriceList; a null or empty result adds nothing.
                            List<TrainGrabRecommendListBean.SeatPrice> tmp = TrainGrabRecommendListBean.getSeatPriceList(mCreateOrderPageBean.recommendTrainList.get(i).getSeatPrice());
                            if (tmp != null && tmp.size() > 0) {
                                for (int k = 0; k < tmp.size(); k++) {
                                    if (tmp.get(k).getSeatType().equals(seatT)) {
                                        if (seatT.equals("17")) {
                                            String trainType = mCreateOrderPageBean.recommendTrainList.get(i).getTrainType();
                                            if (TrainType.isGDC(trainType)) {
                                                if (isHighSpeedSupportNoSeat) {
                                                    tempSeatPriceList.add(tmp.get(k));
                                                }
                                            }
                                            if (!TrainType.isGDC(trainType)) {
                                                if (isOrdinarySpeedSupportNoSeat) {
                                                    tempSeatPriceList.add(tmp.get(k));
                                                }
                                            }
                                        } else {
                                            tempSeatPriceList.add(tmp.get(k));
                                        }
                                    }


                                }

                            }
                        }


                    }
                }
            } else if (CollectionUtils.isEmpty(mCreateOrderPageBean.recommendTrainList) && CollectionUtils.isNotEmpty(mCreateOrderPageBean.recommendSeatList)) {
                //只存在站站
                for (int i = 0; i < mCreateOrderPageBean.recommendSeatList.size(); i++) {
                    // When only the seat list exists, codes are added only if not already present.
                    // They are matched only against the main train's seatPriceList, with no "17"
                    // flag check.
                    String seatT = mCreateOrderPageBean.recommendSeatList.get(i).getDetail().getType() + "";
                    if (!seatTypes.contains(seatT)) {
                        seatTypes.add(seatT);
                    }
                }

                for (int j = 0; j < seatTypes.size(); j++) {
                    String seatT = seatTypes.get(j);

                    for (int k = 0; k < seatPriceList.size(); k++) {
                        TrainGrabRecommendListBean.SeatPrice tmp2 = seatPriceList.get(k);

                        if (tmp2.getSeatType().equals(seatT)) {
                            tempSeatPriceList.add(tmp2);
                        }
                    }

                }
            } else if (CollectionUtils.isEmpty(mCreateOrderPageBean.recommendSeatList) && CollectionUtils.isNotEmpty(mCreateOrderPageBean.recommendTrainList)) {
                //只存在智能推荐
                for (int i = 0; i < mCreateOrderPageBean.recommendTrainList.size(); i++) {
                    // When only the train list exists, recommended trains are matched against the
                    // single seatType, with no "17" flag check. tmp is iterated without a null
                    // test here.
                    List<TrainGrabRecommendListBean.SeatPrice> tmp = TrainGrabRecommendListBean.getSeatPriceList(mCreateOrderPageBean.recommendTrainList.get(i).getSeatPrice());
                    for (int k = 0; k < tmp.size(); k++) {
                        if (tmp.get(k).getSeatType().equals(seatType)) {
                            tempSeatPriceList.add(tmp.get(k));
                        }


                    }
                }

            }

            // Prices compare as integers, so "933" sorts below "1748" even though it is larger as
            // text. Integer.valueOf throws NumberFormatException on a non-numeric price, and that
            // exception leaves setArgument.
            Collections.sort(tempSeatPriceList, new Comparator<TrainGrabRecommendListBean.SeatPrice>() {
                @Override
                public int compare(TrainGrabRecommendListBean.SeatPrice o1, TrainGrabRecommendListBean.SeatPrice o2) {
                    String o1Price = o1.getSeatPrice();
                    String o2Price = o2.getSeatPrice();
                    int o1P = Integer.valueOf(o1Price);
                    int o2p = Integer.valueOf(o2Price);
                    return o1P > o2p ? 1 : (o1P == o2p ? 0 : -1);
                }
            });

            // After the ascending sort, the last element holds the largest price.
            if (tempSeatPriceList != null && tempSeatPriceList.size() > 0) {
                int size = tempSeatPriceList.size();
                String seatPrice = tempSeatPriceList.get(size - 1).getSeatPrice();
                int maxTicketPrice = Integer.valueOf(seatPrice);
                mCreateOrderPageBean.ticketPrice = maxTicketPrice;
            }
            // Records the price as it stands at this point, whether it came from a candidate or
            // from setArgument's earlier parse.
            mCreateOrderPageBean.originalTicketPrice=mCreateOrderPageBean.ticketPrice;


        }
    }

    /**
     * Builds the tracking strings mTrains and mSeatTypes and extends the page bean's mTrains and
     * mSeats. Example: chosen train A→B "X1" and recommended C→D "X2" give mTrains
     * "A_B_X1,C_D_X2", and the page bean's train list gains "X2", or becomes "X2" when empty.
     */
    private void setTrainsAndSeatTypes(ArrayList<TrainListItem.TrainsBean> chooseTrainList, ArrayList<TrainGrabRecommendListBean.TrainsBean> trainList, ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> seatList, TrainQiangBean.TrainInfo trainInfo) {
        StringBuilder trains = new StringBuilder();
        StringBuilder seatType = new StringBuilder();
        seatType.append(mCreateOrderPageBean.mSeats);


        if (chooseTrainList != null && chooseTrainList.size() > 0) {
            for (int i = 0; i < chooseTrainList.size(); i++) {
                TrainListItem.TrainsBean trainsBean = chooseTrainList.get(i);
                trains.append(trainsBean.getDepartStation() + "_" + trainsBean.getArriveStation() + "_" + trainsBean.getTrainNo());
                if (i != chooseTrainList.size() - 1) {
                    trains.append(",");
                }
            }
        }


        // A comma is inserted before recommended trains only when chosen trains were already
        // written, so no leading comma appears.
        if (trainList != null && trainList.size() > 0) {
            if (!TextUtils.isEmpty(trains)) {
                trains.append(",");
            }
            for (int i = 0; i < trainList.size(); i++) {
                TrainGrabRecommendListBean.TrainsBean trainsBean = trainList.get(i);
                trains.append(trainsBean.getDepartStation() + "_" + trainsBean.getArriveStation() + "_" + trainsBean.getTrainNo());
                if (i != trainList.size() - 1) {
                    trains.append(",");
                }

                if(TextUtils.isEmpty(mCreateOrderPageBean.mTrains)){
                    mCreateOrderPageBean.mTrains = trainsBean.getTrainNo();
                }else {
                    mCreateOrderPageBean.mTrains = mCreateOrderPageBean.mTrains + "," + trainsBean.getTrainNo();

                }
            }

        }


        // The main train info is added only when there are no chosen trains, so it is not listed
        // twice.
        if ((chooseTrainList == null || (chooseTrainList == null || chooseTrainList.size() == 0)) && trainInfo != null) {
            if (!TextUtils.isEmpty(trains)) {
                trains.append(",");
            }
            trains.append(trainInfo.getDepNm() + "_" + trainInfo.getArrNm() + "_" + trainInfo.getTrNo());
        }




        // Each recommended seat code is appended to mSeatTypes. It is added to mSeats only if the
        // text of mSeats does not already contain it. Example: mSeats "3" with recommended 4 and 3
        // gives mSeatTypes "3,4,3" and mSeats "3,4". The test is a substring test, so a code that
        // appears inside a longer code counts as present.
        if (seatList != null && seatList.size() > 0) {
            if(!TextUtils.isEmpty(seatType.toString())){
                seatType.append(",");
            }
            for (int i = 0; i < seatList.size(); i++) {
                TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail mData = seatList.get(i).getDetail();
                seatType.append(mData.getType());
                if (i != seatList.size() - 1) {
                    seatType.append(",");
                }
                if(TextUtils.isEmpty(mCreateOrderPageBean.mSeats)){
                    mCreateOrderPageBean.mSeats ="" +mData.getType();
                }else {
                    if(!mCreateOrderPageBean.mSeats.contains(mData.getType()+"")) {
                        mCreateOrderPageBean.mSeats = mCreateOrderPageBean.mSeats + "," + mData.getType();
                    }
                }
            }

        }

        mTrains = trains.toString();
        mSeatTypes = seatType.toString();
    }

    /**
     * Joins the main train's departure date, from DateTool.toDateOnly, with each backup date
     * formatted "yyyy-MM-dd". Example: one main train and two backup dates give "D0,D1,D2". With
     * neither, mDepDates is "".
     */
    private void setDepDates(ArrayList<Date> mGrabBackupDate, TrainQiangBean.TrainInfo mTrainQiangInfo) {
        StringBuilder dates = new StringBuilder();
        if (mTrainQiangInfo != null) {
            dates.append(DateTool.toDateOnly(mTrainQiangInfo.getDeptime()));
        }


        if (mGrabBackupDate != null && mGrabBackupDate.size() > 0) {
            if (dates.length() > 0) {
                dates.append(",");
            }
            // Uses the device's default locale and time zone to format backup dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < mGrabBackupDate.size(); i++) {
                String dateStr = sdf.format(mGrabBackupDate.get(i));
                dates.append(dateStr);
                if (i != mGrabBackupDate.size() - 1) {
                    dates.append(',');
                }
            }
        }
        mDepDates = dates.toString();
    }

    /**
     * Sets a no-seat level for each train class. It starts at -2, becomes -1 when any considered
     * train is of that class, 0 when such a train lists seat type "17", and 1 when the matching
     * mGrabSeats JSON key contains "17". Each step only raises a level, so the final value is the
     * highest rule met. Example: one GDC chosen train listing "17" and no JSON entry gives
     * gdcNoSeat 0 and normalNoSeat -2.
     */
    private void setNoSeat() {
        mCreateOrderPageBean.gdcNoSeat = -2;
        mCreateOrderPageBean.normalNoSeat = -2;


        if (mCreateOrderPageBean.chooseTrainList != null && mCreateOrderPageBean.chooseTrainList.size() > 0) {
            for (int i = 0; i < mCreateOrderPageBean.chooseTrainList.size(); i++) {
                TrainListItem.TrainsBean trainsBean = mCreateOrderPageBean.chooseTrainList.get(i);
                if (TrainType.isGDC(trainsBean.getTrainType())) {
                    mCreateOrderPageBean.gdcNoSeat = -1;
                }
                if (!TrainType.isGDC(trainsBean.getTrainType())) {
                    mCreateOrderPageBean.normalNoSeat = -1;
                }

            }
        }
        if (mCreateOrderPageBean.recommendTrainList != null && mCreateOrderPageBean.recommendTrainList.size() > 0) {
            if (mCreateOrderPageBean.gdcNoSeat == -1 && mCreateOrderPageBean.normalNoSeat == -1) {

            }
            for (int i = 0; i < mCreateOrderPageBean.recommendTrainList.size(); i++) {
                TrainGrabRecommendListBean.TrainsBean trainsBean = mCreateOrderPageBean.recommendTrainList.get(i);
                if (TrainType.isGDC(trainsBean.getTrainType())) {
                    mCreateOrderPageBean.gdcNoSeat = -1;
                }
                if (!TrainType.isGDC(trainsBean.getTrainType())) {
                    mCreateOrderPageBean.normalNoSeat = -1;
                }


            }


        }

        if (mCreateOrderPageBean.chooseTrainList != null && mCreateOrderPageBean.chooseTrainList.size() > 0) {
            for (int i = 0; i < mCreateOrderPageBean.chooseTrainList.size(); i++) {
                TrainListItem.TrainsBean trainsBean = mCreateOrderPageBean.chooseTrainList.get(i);

                List<TrainListItem.TrainsBean.SeatTypesBean> seatTypesBeanList = trainsBean.getSeatTypes();
                if (seatTypesBeanList != null && seatTypesBeanList.size() > 0) {
                    for (int j = 0; j < seatTypesBeanList.size(); j++) {
                        if (seatTypesBeanList.get(j).getSeatType().equals("17")) {
                            if (TrainType.isGDC(trainsBean.getTrainType())) {
                                mCreateOrderPageBean.gdcNoSeat = 0;
                            } else {
                                mCreateOrderPageBean.normalNoSeat = 0;
                            }

                        }
                    }
                }

            }
        }
        if (mCreateOrderPageBean.recommendTrainList != null && mCreateOrderPageBean.recommendTrainList.size() > 0) {
            for (int i = 0; i < mCreateOrderPageBean.recommendTrainList.size(); i++) {
                TrainGrabRecommendListBean.TrainsBean trainsBean = mCreateOrderPageBean.recommendTrainList.get(i);
                List<TrainListItem.TrainsBean.SeatTypesBean> seatTypesBeans = trainsBean.getSeatTypes();
                if (seatTypesBeans != null && seatTypesBeans.size() > 0) {
                    for (int j = 0; j < seatTypesBeans.size(); j++) {
                        if (seatTypesBeans.get(j).getSeatType().equals("17")) {
                            if (TrainType.isGDC(mCreateOrderPageBean.recommendTrainList.get(i).getTrainType())) {
                                mCreateOrderPageBean.gdcNoSeat = 0;
                            } else {
                                mCreateOrderPageBean.normalNoSeat = 0;
                            }
                        }
                    }
                }

            }

        }

        // The main train info counts only when no trains were chosen. Math.max keeps a 0 already
        // set from recommended trains instead of lowering it to -1.
        if ((mCreateOrderPageBean.chooseTrainList == null || mCreateOrderPageBean.chooseTrainList.size() == 0) && mCreateOrderPageBean.mTrainQiangInfo != null) {
            if (TrainType.isGDC(mCreateOrderPageBean.mTrainQiangInfo.getTrtype() + "")) {
                mCreateOrderPageBean.gdcNoSeat = Math.max(mCreateOrderPageBean.gdcNoSeat, -1);
            }
            if (!TrainType.isGDC(mCreateOrderPageBean.mTrainQiangInfo.getTrtype() + "")) {
                mCreateOrderPageBean.normalNoSeat = Math.max(mCreateOrderPageBean.normalNoSeat, -1);
            }
            List<TrainListItem.TrainsBean.SeatTypesBean> mSeatTypesBeans = mCreateOrderPageBean.mTrainQiangInfo.getSeatTypes();
            if (CollectionUtils.isNotEmpty(mSeatTypesBeans)) {
                for (int i = 0; i < mSeatTypesBeans.size(); i++) {
                    if (mSeatTypesBeans.get(i).getSeatType().equals("17")) {
                        if (TrainType.isGDC(mCreateOrderPageBean.mTrainQiangInfo.getTrtype() + "")) {
                            mCreateOrderPageBean.gdcNoSeat = 0;
                        } else {
                            mCreateOrderPageBean.normalNoSeat = 0;
                        }

                    }
                }

            }
        }

        // JSON settings apply last, so a "17" in "highSpeed" or "ordinarySpeed" sets that class to
        // 1 regardless of the train data.
        if (!TextUtils.isEmpty(mCreateOrderPageBean.mGrabSeats)) {
            JSONObject jsonObject = JSON.parseObject(mCreateOrderPageBean.mGrabSeats);
            if (jsonObject.containsKey("highSpeed")) {
                String highSpeedSupportNoSeat = jsonObject.getString("highSpeed");
                if (!TextUtils.isEmpty(highSpeedSupportNoSeat) && highSpeedSupportNoSeat.contains("17")) {
                    mCreateOrderPageBean.gdcNoSeat = 1;
                }

            }
            if (jsonObject.containsKey("ordinarySpeed")) {
                String ordinarySpeedSupportNoSeat = jsonObject.getString("ordinarySpeed");
                if (!TextUtils.isEmpty(ordinarySpeedSupportNoSeat) && ordinarySpeedSupportNoSeat.contains("17")) {
                    mCreateOrderPageBean.normalNoSeat = 1;
                }
            }
        }
    }

    /**
     * Handles the credit-sign result. onStart shows loading; onFailed hides it and shows a toast.
     * onFinish hides it and, only when the response is a TrainCreditSignNet.Response, posts a
     * CreditSignBean with the agreement signature. Any other response type posts nothing.
     */
    private class CreditSignResultObserver extends BaseResultObserver<FusionMessage>{

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFailed( Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            mBaseUiHelper.toast("从服务端获取签约代扣参数失败");
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            FusionMessage fusionMessage = resource.data;
            if (fusionMessage.getResponseData() instanceof TrainCreditSignNet.Response) {
                TrainCreditSignData data = ((TrainCreditSignNet.Response) fusionMessage.getResponseData()).getData();
                CreditSignBean creditSignBean = new CreditSignBean();
                creditSignBean.agreementSignature = data.getAgreementSignature();
                creditSignBeanSingleLiveEvent.setValue(creditSignBean);
            }
        }


    }


    /**
     * Maps the create-order result onto the view events. It is created fresh by each checkAgent2
     * call and reads and writes the outer page bean.
     */
    private class CreateOrderResultObserver extends BaseResultObserver<FusionMessage>{

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed( Resource<FusionMessage> resource) {
            // The close-dialog event is posted before any error mapping, so the dialog closes even
            // when nothing else is emitted. A null message or null errorMsg emits no result at
            // all.
            super.onFailed(resource);
            FusionMessage fusionMessage = resource.data;
            getEventCenter().getEvent("close_create_order_dialog").setValue("");
            CreateOrderResultBean createOrderResultBean = new CreateOrderResultBean();
            if(fusionMessage != null && null != fusionMessage.getErrorMsg()) {
                String errorMsg = fusionMessage.getErrorMsg();
                // Error codes are tested before message text. A code 9 failure whose text mentions
                // unpaid orders therefore reports needLogin, not the unpaid-orders message.
                if (9 == fusionMessage.getErrorCode()) {
                    createOrderResultBean.needLogin = true;
                    orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
                } else if (fusionMessage.getErrorCode() == 2) {
                    createOrderResultBean.errorMsg = "似乎未连接到互联网";
                    orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
                } else if (TextUtils.equals(errorMsg, "FAIL_BIZ_TRAIN_CHECK-ORDER-ERROR") || TextUtils.equals(errorMsg, "FAIL_BIZ_TRAIN_CHECK-BOOK-ERROR")) {
                    createOrderResultBean.showNoTicketDialog = true;
                    orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
                } else if (fusionMessage.getErrorMsg().contains("BUYER_TOO_MANY_UNPAID_ORDERS")) {//未付款订单过多
                    createOrderResultBean.errorMsg = "亲，您的未付款订单过多，请先关闭再购票";
                    orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
                } else if (fusionMessage != null && fusionMessage.getParam("checkAgentResult") != null) {
                    org.json.JSONObject data = (org.json.JSONObject) fusionMessage.getParam("checkAgentResult");
                    if (data != null) {
                        TrainAgentInfoData trainAgentInfoData = JSON.parseObject(data.toString(), TrainAgentInfoData.class);
                        checkAgentFailResultBeanSingleLiveEvent.setValue(trainAgentInfoData);
                    }
                } else {
                    // Any other failure falls back to the message's error description as errorMsg.
                    createOrderResultBean.errorMsg = fusionMessage.getErrorDesp();
                    orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
                }
            }
        }

        /**
         * On a TrainCreateOrderResponse it stores the order id, grab ending time, night-pay flag
         * and speed URL, fills the result ids, and tracks success. Any other response shows a
         * retry toast. The result bean is posted in both cases; on the toast path it carries no
         * ids.
         */
        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            FusionMessage fusionMessage = resource.data;
            CreateOrderResultBean createOrderResultBean = new CreateOrderResultBean();
            if(fusionMessage!=null && fusionMessage.getResponseData()!=null
                    && fusionMessage.getResponseData() instanceof TrainCreateOrderActor.TrainCreateOrderResponse){
                TrainCreateOrderData trainCreateOrderData = (TrainCreateOrderData) ((TrainCreateOrderActor.TrainCreateOrderResponse)fusionMessage.getResponseData()).getData();
                mCreateOrderPageBean.orderId = trainCreateOrderData.getOrderId();
                mCreateOrderPageBean.grabEndingTimePaySucc = trainCreateOrderData.getGrabEndingTime();
                createOrderResultBean.orderId=trainCreateOrderData.getOrderId();
                createOrderResultBean.alipayId=trainCreateOrderData.getAlipayId();
                // The "SET_PASSENGERS" list is used only for tracking. One "AddCompanionSuc" event
                // fires for each entry whose type is 5.
                ArrayList<MostUserBean> selectedPassengers = getEventCenter().getParcelableArrayList("SET_PASSENGERS");
                if (selectedPassengers !=null && !selectedPassengers.isEmpty()) {
                    for (MostUserBean mostUserBean: selectedPassengers) {
                        if (mostUserBean != null && mostUserBean.type == 5) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(), CT.Button, "AddCompanionSuc");
                        }
                    }
                }

                mGrabNightOrderPaySuccess = trainCreateOrderData.getGrabNightOrderPaySuccess();
                mCreateOrderPageBean.grabSpeedUrl = trainCreateOrderData.getGrabSpeedUrl();

                TripUserTrack.getInstance().trackCreateOrderResult("train", true);
                // The success event carries "agent=1" when the page came from 12306 and "agent=0"
                // otherwise.
                TripUserTrack.getInstance().trackCtrlClickedOnPage(TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(), CT.Button, "Sus", "agent=" + (mCreateOrderPageBean.isFrom12306 ? 1 : 0));
            } else {
                getEventCenter().showToast("亲，出了点问题，再试一次吧!");
            }
            orderResultBeanSingleLiveEvent.setValue(createOrderResultBean);
        }
    }


}
