/*
 * Holds the state for the grab-ticket order page's payment, insurance and promotion choices as
 * bindable fields. Construction starts two repository requests: a promotion lookup keyed on the
 * page's ticket price, and a buy-now query that returns sign status, insurance packages and
 * description data. Their results arrive in two inner observers, which fill the observable fields
 * and write the choices back into the shared CreateOrderPageBean. Changes go out as named events
 * on the event center, such as "set_toticket_price", "INSURE_CHANGE" and "insure_change". The two
 * Payment options are compared by identity throughout.
 */
package com.taobao.trip.train.ui.grab.traintopay.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.commonbusiness.calculate.BaseBenefitInfo;
import com.taobao.trip.commonbusiness.calculate.BenefitCalculateTool;
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.PromotionItem;
import com.taobao.trip.train.model.PromotionListBean;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.netrequest.TrainGrabWhetherSignAlipayNet;
import com.taobao.trip.train.netrequest.TrainPromotionNet;
import com.taobao.trip.train.spm.TrainGrabCreateOrderSpm;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean;
import com.taobao.trip.train.ui.grab.bean.PromotionBean;
import com.taobao.trip.train.ui.grab.bean.SignAlipayBean;
import com.taobao.trip.train.ui.grab.repository.TrainGrabBuyNowRepository;
import com.taobao.trip.train.ui.grab.repository.TrainGrabPromotionRepository;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabDesInfoModel;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TrainGrabPayOtherSelViewModel extends BaseViewModel {

    /**
     * Request code passed when opening the activity-selection page in clickActivity; the result
     * comes back through the LiveData returned by openPageForResult.
     */
    private static final int REQUEST_CODE_TO_ACTIVITY = 400;
    /**
     * The two fixed payment options, created once in the constructor. setDaikouDisplay, dealDaiKou
     * and the constructor's observers compare mCurrentPayment to them with ==, so swapping in new
     * instances would break those checks.
     */
    private TrainGrabPayChangeListener.Payment paymentPayFirst;
    private TrainGrabPayChangeListener.Payment paymentGrabFirst;

    /**
     * Currently chosen option; null until dealDaiKou or one of the payment events sets it. Each
     * place that changes it in this class also copies it into
     * mCreateOrderPageBean.mCurrentPayment.
     */
    private TrainGrabPayChangeListener.Payment mCurrentPayment;
    public ObservableField<TrainGrabWhetherSignData> mTrainGrabWhetherSignData = new ObservableField<>();
    public ObservableField<TrainBookableAgent.InsurePkg> mSelInsurePkg = new ObservableField<>();
    public ObservableField<String> mSelInsurePkgDesc = new ObservableField<>("");
    public ObservableBoolean isShowDaiKou = new ObservableBoolean(false);
    public ObservableBoolean isShowSignAlpay = new ObservableBoolean(false);
    public ObservableBoolean mIshowAlipayCreditView = new ObservableBoolean(false);
    public ObservableBoolean isSignSwitch = new ObservableBoolean(false);
    public ObservableField<String> daikouTypeStr = new ObservableField<>("");
    public ObservableBoolean mIsShowDaikouSwitchTips = new ObservableBoolean(false);
    public ObservableField<String> mDaikouTips = new ObservableField<>("");
    public ObservableField<String> mGrabCreatOrderTipsStr = new ObservableField<>("");


    /**
     * Insurance packages from the buy-now response, sorted ascending by grabSpeed in dealInsure;
     * null until then, so setCurrentInsure must not run earlier.
     */
    private ArrayList<TrainBookableAgent.InsurePkg> mInsurePkgs;
    public ObservableField<PromotionBean> mPromotionBean = new ObservableField<>();
    public ObservableBoolean mIsShowPromotion = new ObservableBoolean(false);
    public ObservableBoolean mIsShowInsure = new ObservableBoolean(false);
    public ObservableBoolean isTrainGrabCreateOrderAlipayChecked = new ObservableBoolean(true);
    public ObservableBoolean mIsInsureClickable = new ObservableBoolean(true);
    public ObservableBoolean mIsShowInsuranceEmail = new ObservableBoolean(false);
    public ObservableField<String> mInsureEmail = new ObservableField<>("");
    public ObservableBoolean mIsShowDaikouSelectView = new ObservableBoolean(false);
    public ObservableBoolean mIsShowDaikouSwitch = new ObservableBoolean(false);
    public ObservableField<String> mCurrentActivityName = new ObservableField<>();
    private SingleLiveEvent<SignAlipayBean> signAlipayBeanSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<String> gotoTextSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> setDaikouTips = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> setShowDaikouSwitchTips = new SingleLiveEvent<>();
    private SingleLiveEvent<List<TrainGrabPayChangeListener.Payment>> paymentSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<TrainGrabPayChangeListener.Payment> setCurrentPayment = new SingleLiveEvent<>();
    /**
     * Speed level of the chosen package as a string; stays "0" until a package with a nonzero
     * grabSpeed is selected.
     */
    private String mCurrentSpeedLevel = "0";
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> mPassengerListForOrder;
    /**
     * Static so the static binding adapter dealInsureDisplay can read it; every new instance
     * overwrites it with its own adult count.
     */
    public static int audltCount = 0;
    private CreateOrderPageBean mCreateOrderPageBean;
    private PromotionListBean mPromotionListBean;
    private int mCurrentInsureSelIndex = 0;

    /**
     * Order matters here: both requests are started first, then the Payment objects are built, and
     * both must exist before any buy-now result reaches dealDaiKou. The three observers are bound
     * to lifecycleOwner and so stop when it is destroyed.
     */
    public TrainGrabPayOtherSelViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter, CreateOrderPageBean createOrderPageBean,
                                         ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder) {
        super(lifecycleOwner, eventCenter);
        this.mCreateOrderPageBean = createOrderPageBean;
        mPassengerListForOrder = passengerListForOrder;
        audltCount = getAdultCount(mPassengerListForOrder);
        requestPromotionData(createOrderPageBean.ticketPrice);
        requestBuyNow();
        paymentPayFirst = new TrainGrabPayChangeListener.Payment("先付款 再占座", "出票更快，成功率更高，购票失败全额退款", "推荐", "先付款 再占座");
        paymentGrabFirst = new TrainGrabPayChangeListener.Payment("先占座 后付款", "支付宝代扣，占座成功自动扣款", "", "先占座 后付款 (支付宝代扣)");
        // Only toggles the switch-tips flag; unlike the next two observers, it leaves the payment
        // alone.
        getSetDaikouTips().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mIsShowDaikouSwitchTips.set(aBoolean);
            }
        });
        // Switching the payment through this event also refreshes the title, tips, button text and
        // order tip via setDaikouDisplay.
        getSetCurrentPayment().observe(lifecycleOwner, new Observer<TrainGrabPayChangeListener.Payment>() {
            @Override
            public void onChanged(@Nullable TrainGrabPayChangeListener.Payment payment) {
                mCurrentPayment = payment;
                mCreateOrderPageBean.mCurrentPayment = mCurrentPayment;
                setDaikouDisplay();
            }
        });
        // The boolean picks the option as well as the tips flag: true selects grab-first, false
        // selects pay-first, and both are mirrored into the page bean.
        getSetShowDaikouSwitchTips().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mIsShowDaikouSwitchTips.set(aBoolean);
                if (aBoolean == true) {
                    mCurrentPayment = getPaymentGrabFirst();
                    mCreateOrderPageBean.mCurrentPayment = getPaymentGrabFirst();
                } else {
                    mCurrentPayment = getPaymentPayFirst();
                    mCreateOrderPageBean.mCurrentPayment = getPaymentPayFirst();
                }
            }
        });

    }

    public ArrayList<TrainBookableAgent.InsurePkg> getInsurePkgs() {
        return mInsurePkgs;
    }

    public SingleLiveEvent<String> getGotoTextSingleLiveEvent() {
        return gotoTextSingleLiveEvent;
    }

    public SingleLiveEvent<Boolean> getSetDaikouTips() {
        return setDaikouTips;
    }

    public SingleLiveEvent<Boolean> getSetShowDaikouSwitchTips() {
        return setShowDaikouSwitchTips;
    }

    public SingleLiveEvent<List<TrainGrabPayChangeListener.Payment>> getPaymentSingleLiveEvent() {
        return paymentSingleLiveEvent;
    }

    public SingleLiveEvent<TrainGrabPayChangeListener.Payment> getSetCurrentPayment() {
        return setCurrentPayment;
    }

    public String getCurrentSpeedLevel() {
        return mCurrentSpeedLevel;
    }

    public TrainGrabPayChangeListener.Payment getPaymentGrabFirst() {
        return paymentGrabFirst;
    }

    public TrainGrabPayChangeListener.Payment getPaymentPayFirst() {
        return paymentPayFirst;
    }

    public int getCurrentInsureSelIndex() {
        return mCurrentInsureSelIndex;
    }

    public void setCurrentInsureSelIndex(int currentInsureSelIndex) {
        this.mCurrentInsureSelIndex = currentInsureSelIndex;
    }

    /**
     * The repository is created on each call and observed with this view model's lifecycle;
     * PromotionResultObserver receives the outcome.
     */
    private void requestPromotionData(long ticketPrice) {
        TrainGrabPromotionRepository promotionRepository = new TrainGrabPromotionRepository(getLifecycle().getLifecycle());
        promotionRepository.requestPromotionData(ticketPrice);
        promotionRepository.getResultLiveData().observe(getLifecycle(), new PromotionResultObserver());
    }

    /**
     * Does nothing unless getCurrentPromotion has already stored a non-empty list of available
     * activities. The selection page gets the full list plus the current choice. When it returns
     * extras, the "activity" extra becomes the current activity, the displayed promotion name
     * follows it, and "set_toticket_price" is fired so the price is recomputed.
     */
    public void clickActivity(View view) {
        if (mCreateOrderPageBean.mCurrentActivities != null && mCreateOrderPageBean.mCurrentActivities.size() > 0) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(TrainGrabCreateOrderSpm.TRAIN_GRAB_CREATE_ORDER_PAGE_SPM.getName(), CT.Button, "Activity");
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity", mCreateOrderPageBean.mCurrentActivities);
            bundle.putSerializable("current", mCreateOrderPageBean.mCurrentActivity);
            getEventCenter().openPageForResult(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, bundle, REQUEST_CODE_TO_ACTIVITY))
                .observe(getLifecycle(), new Observer<OpenPageData>() {
                @Override
                public void onChanged(@Nullable OpenPageData openPageData) {
                    if (openPageData != null && openPageData.intent != null && openPageData.intent.getExtras() != null) {
                        setmCurrentActivity((TrainOrderActivityFragment.OrderActivity) openPageData.intent.getExtras()
                            .getSerializable(
                                "activity"));
                        PromotionBean bean = mPromotionBean.get();
                        if (bean != null) {
                            bean.name = mCreateOrderPageBean.mCurrentActivity.name;
                            bean.mCurrentActivity = mCreateOrderPageBean.mCurrentActivity;
                            mPromotionBean.set(bean);
                            mCurrentActivityName.set(bean.name);
                        }
                        getEventCenter().getEvent("set_toticket_price").setValue(null);
                    }
                }
            });
        }
    }


    /**
     * 完成优惠数据的变化处理
     */
    public void updatePromotionData() {
        // A fresh bean is built on each call. hasPromotion means the server returned a result;
        // showPromotion means at least one activity is currently available.
        PromotionBean bean = new PromotionBean();
        if (mPromotionListBean != null && mPromotionListBean.getResult() != null) {
            bean.hasPromotion = true;
            // This call also stores the available activities and the chosen current activity in
            // the page bean, or clears the current activity when none apply.
            ArrayList<? extends BaseBenefit> currentPromotion = getCurrentPromotion(mPromotionListBean.getResult(),
                mCreateOrderPageBean.ticketPrice);
            if (showPromotion(currentPromotion)) {
                bean.showPromotion = true;
                bean.name = mCreateOrderPageBean.mCurrentActivity.name;
                bean.mCurrentActivity = mCreateOrderPageBean.mCurrentActivity;
            } else {
                bean.showPromotion = false;
            }
        } else {
            bean.hasPromotion = false;
        }
        mCreateOrderPageBean.showPromotion = bean.showPromotion;
        mCreateOrderPageBean.hasPromotion = bean.hasPromotion;
        // Visibility follows the current activity, not showPromotion. With no result or no
        // available benefit the current activity is null, so the row hides. If the user earlier
        // chose ACTIVITY_NONE, that stays current and the row remains shown.
        if (bean.mCurrentActivity == null) {
            mIsShowPromotion.set(false);
        } else {
            mIsShowPromotion.set(true);
            mCurrentActivityName.set(bean.name);
        }
        mPromotionBean.set(bean);
    }


    /**
     * The calculator gets one price for all three passenger kinds. Counts for type codes "0", "2"
     * and "1" go into the adult, student and child slots respectively. Example: types [0, 0, 1]
     * give adultNum 2, studentNum 0, childNum 1, each priced at ticketPrice.
     */
    private ArrayList<? extends BaseBenefit> getCurrentPromotion(List<PromotionItem> promotionItemList, int ticketPrice) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> activities = prebuildPromotion(promotionItemList);
        // prebuildPromotion returns null for a null or empty item list, so the calculator is
        // skipped and the current activity is cleared.
        if (activities != null) {
            BaseBenefitInfo param = new BaseBenefitInfo();
            param.setAdultNum(getPassengerCount("0"));
            param.setAdultPrice(ticketPrice);
            param.setStudentNum(getPassengerCount("2"));
            param.setStudentPrice(ticketPrice);
            param.setChildNum(getPassengerCount("1"));
            param.setChildPrice(ticketPrice);
            Map result = BenefitCalculateTool.getInstance().execute
                (activities, param, null);
            // entry 1 holds the benefits that are currently available
            if (result != null && ((ArrayList) result.get(1)).size() > 0) {
                // The available list is kept in the page bean so clickActivity can offer it later.
                mCreateOrderPageBean.mCurrentActivities = (ArrayList<TrainOrderActivityFragment.OrderActivity>) result
                    .get(1);
                updateBenefitStatus(mCreateOrderPageBean.mCurrentActivities);
                return mCreateOrderPageBean.mCurrentActivities;
            }

        }
        // Reached when nothing is available; clearing the current activity makes
        // updatePromotionData hide the promotion row.
        setmCurrentActivity(null);
        return null;
    }

    /**
     * Matches by turning the numeric passengerType into a string, so the code must be the plain
     * decimal form: passengerType 2 matches "2". A null or empty list gives 0.
     */
    public int getPassengerCount(String passengerType) {
        int passengerCount = 0;
        if (mPassengerListForOrder != null && mPassengerListForOrder.size() > 0) {
            for (TrainCreateOrderActor.PassengersForCreateOrder passengersForCreateOrder : mPassengerListForOrder) {
                if (passengerType.equals(passengersForCreateOrder.passengerType + "")) {
                    passengerCount++;
                }
            }
        }
        return passengerCount;
    }

    public void setmCurrentActivity(TrainOrderActivityFragment.OrderActivity mCurrentActivity) {
        mCreateOrderPageBean.mCurrentActivity = mCurrentActivity;
    }

    /**
     * Picks the first available benefit and marks it selected, unless the current activity is the
     * ACTIVITY_NONE instance, compared by reference. So on each recalculation a user's real choice
     * is replaced by the first entry, while an explicit "none" choice survives. An empty or null
     * list leaves the current activity unchanged.
     */
    private void updateBenefitStatus(ArrayList<? extends BaseBenefit> availableBenefit) {
        if (mCreateOrderPageBean.mCurrentActivity == null || mCreateOrderPageBean.mCurrentActivity !=
            TrainOrderActivityFragment.ACTIVITY_NONE) {
            if (availableBenefit == null || availableBenefit.isEmpty()) {
                return;
            }
            setmCurrentActivity((TrainOrderActivityFragment.OrderActivity) (availableBenefit.get(0)));
            ((TrainOrderActivityFragment.OrderActivity) (availableBenefit.get(0))).selected = true;
        }
    }


    /**
     * Maps each promotion item to an OrderActivity, reading condition, perfMoneyFormula and url
     * from its rules map, so every item needs a non-null rules map. Returns null, not an empty
     * list, for null or empty input.
     */
    private ArrayList<TrainOrderActivityFragment.OrderActivity> prebuildPromotion(List<PromotionItem> promotionItemList) {
        ArrayList<TrainOrderActivityFragment.OrderActivity> orderArrayList = null;
        if (promotionItemList != null && !promotionItemList.isEmpty()) {
            orderArrayList = new ArrayList<>();
            for (PromotionItem promotionItem : promotionItemList) {
                TrainOrderActivityFragment.OrderActivity orderActivity = new TrainOrderActivityFragment.OrderActivity();
                orderActivity.condition = promotionItem.getRules().get("condition");
                orderActivity.perfMoneyFormula = promotionItem.getRules().get("perfMoneyFormula");
                orderActivity.id = promotionItem.getCouponActivityId();
                orderActivity.name = promotionItem.getCouponActivityName();
                orderActivity.url = promotionItem.getRules().get("url");
                orderArrayList.add(orderActivity);
            }
        }
        return orderArrayList;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean showPromotion(ArrayList<? extends BaseBenefit> availableBenefit) {
        if (availableBenefit != null && !availableBenefit.isEmpty()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Starts the sign-status query; TrainGrabBuyNowObserver handles the reply on this view model's
     * lifecycle.
     */
    private void requestBuyNow() {
        TrainGrabBuyNowRepository buyNowRepository = new TrainGrabBuyNowRepository(getLifecycle().getLifecycle());
        buyNowRepository.requestWhetherCreditSign();
        buyNowRepository.getResultLiveData().observe(getLifecycle(), new TrainGrabBuyNowObserver());
    }

    private class TrainGrabBuyNowObserver extends BaseResultObserver<FusionMessage> {
        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
        }

        /**
         * The response data is cast to the sign-alipay response type and read without a null
         * check. The success-rate and cross-station description models are published first. Then
         * dealInsure runs, then dealDaiKou, and the second still runs after dealInsure returns
         * early.
         */
        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            TrainGrabWhetherSignAlipayNet.GrabWhetherSignAlipayResponse response = (TrainGrabWhetherSignAlipayNet
                .GrabWhetherSignAlipayResponse) resource
                .data.getResponseData();
            TrainGrabWhetherSignData data = response.getData();
            //成功率数据
            TrainGrabDesInfoModel sucRateModel = new TrainGrabDesInfoModel();
            sucRateModel.title = data.getSuccessRateDescTitle();
            sucRateModel.descLsit = data.getSuccessRateDescList();
            mTrainGrabWhetherSignData.set(data);
            getEventCenter().getEvent("show_success_rate_have_data").setValue(sucRateModel);

            //跨站购票数据
            TrainGrabDesInfoModel crossBuyModel = new TrainGrabDesInfoModel();
            crossBuyModel.title = data.getStrideStationBuyTicketTitile();
            crossBuyModel.descLsit = data.getStrideStationBuyTicketDescVOList();
            getEventCenter().getEvent("show_cross_buy_data").setValue(crossBuyModel);

            //保险展示
            dealInsure(data);
            //代扣展示
            dealDaiKou(data);


        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }
    }

    /**
     * Hides insurance when there are no packages, or when PassengerUtil.noStudentPassenger reports
     * true for the page bean's passengers. Calls goback when that passenger list is empty. A list
     * holding only one package with grabSpeed "0" also stays hidden.
     */
    private void dealInsure(TrainGrabWhetherSignData data) {
        if (data == null || data.getInsurance() == null || data.getInsurance().size() <= 0) {
            mIsShowInsure.set(false);
            return;
        }
        if (data.getInsurance().size() < 1) {
            mIsInsureClickable.set(false);
        }
        if (mCreateOrderPageBean.passengerListForOrder == null || mCreateOrderPageBean.passengerListForOrder.size()
            <= 0) {
            getEventCenter().goback();
            return;
        }
        if (PassengerUtil.noStudentPassenger(mCreateOrderPageBean.passengerListForOrder)) {
            mIsShowInsure.set(false);
        } else {
            mIsShowInsure.set(true);
            mInsurePkgs = data.getInsurance();
            if (mInsurePkgs.size() == 1 && mInsurePkgs.get(0).grabSpeed.equals("0")) {
                mIsShowInsure.set(false);
            } else {
                if (mInsurePkgs.size() == 0) {
                    mIsShowInsure.set(true);
                    mIsInsureClickable.set(false);
                    mSelInsurePkg.set(data.getInsurance().get(0));
                    mSelInsurePkgDesc.set(mSelInsurePkg.get().grabSecurityDesc);
                    setCurrentInsure(0);
                } else {
                    // Sorts ascending by numeric grabSpeed, so every grabSpeed must parse as an
                    // int or Integer.valueOf throws NumberFormatException. Example: speeds "2",
                    // "0", "1" end up as "0", "1", "2", and the later setCurrentInsure(0) selects
                    // the "0" package.
                    Collections.sort(mInsurePkgs, new Comparator<TrainBookableAgent.InsurePkg>() {
                        @Override
                        public int compare(TrainBookableAgent.InsurePkg o1, TrainBookableAgent.InsurePkg o2) {
                            int sp1 = Integer.valueOf(o1.grabSpeed);
                            int sp2 = Integer.valueOf(o2.grabSpeed);
                            // Returns 1 when o1 is faster, 0 when equal and -1 otherwise: for sp1
                            // = 3 and sp2 = 1 the result is 1, placing o1 after o2.
                            return (sp1 > sp2) ? 1 : (sp1 == sp2) ? 0 : -1;
                        }
                    });
                    mIsInsureClickable.set(true);
                    mSelInsurePkg.set(data.getInsurance().get(0));
                    mSelInsurePkgDesc.set(mSelInsurePkg.get().grabSecurityDesc);
                    mIsShowInsure.set(true);
                    // Applies the first sorted package to the passengers and fires the insurance
                    // change events.
                    setCurrentInsure(0);
                }
            }
        }
    }

    /**
     * Stores the sign status in the page bean first, because both branches below depend on it.
     * When daikou is offered, the list handed to the view is always pay-first then grab-first, and
     * the server's isGrabFirst sets the initial selection.
     */
    private void dealDaiKou(TrainGrabWhetherSignData data) {
        if (data == null) {
            isShowDaiKou.set(false);
            return;
        }
        final boolean isSigned = data.isSigned();
        mCreateOrderPageBean.isSighedAlipay = isSigned;
        if (data.showDaikou()) {
            isShowDaiKou.set(true);
            List<TrainGrabPayChangeListener.Payment> paymentList = new ArrayList<>();
            paymentGrabFirst.isSelected = data.isGrabFirst();
            paymentPayFirst.isSelected = !data.isGrabFirst();
            mCurrentPayment = data.isGrabFirst() ? paymentGrabFirst : paymentPayFirst;
            paymentList.add(paymentPayFirst);
            paymentList.add(paymentGrabFirst);
            mDaikouTips.set(data.getGrabWithholdTips());
            // Signed users keep the server's choice, and setDaikouDisplay refreshes the text for
            // it.
            if (isSigned) {
                isShowSignAlpay.set(true);
                mIshowAlipayCreditView.set(false);
                setDaikouDisplay();
            } else {
                boolean isOpen = Preferences.getInstance(StaticContext.context()).isTrainDaikouSwitch();
                isSignSwitch.set(isOpen);
                if (isOpen) {
                    mCurrentPayment = paymentGrabFirst;
                    paymentGrabFirst.isSelected = true;
                    paymentPayFirst.isSelected = false;
                }
                isShowSignAlpay.set(false);
                mIshowAlipayCreditView.set(true);
                mCurrentPayment = isSignSwitch.get() ? paymentGrabFirst : paymentPayFirst;
                // Button text has two values, one for grab-first and one for every other choice;
                // setDaikouDisplay uses the same rule.
                getGotoTextSingleLiveEvent().setValue(mCurrentPayment == paymentGrabFirst ? "开始预约" : "去付款");
                mIsShowDaikouSwitchTips.set(isSignSwitch.get());
                mIshowAlipayCreditView.set(isSignSwitch.get());
                setDaikouTips(isSignSwitch.get());
            }
            // The page bean and the payment list event are updated only after the final choice is
            // settled in either branch.
            mCreateOrderPageBean.mCurrentPayment = mCurrentPayment;
            getPaymentSingleLiveEvent().setValue(paymentList);
        } else {
            isShowDaiKou.set(false);
        }
    }

    /**
     * mCurrentPayment must be non-null here. The title, switch-tips flag, button text and order
     * tip all follow whether it is the grab-first instance.
     */
    private void setDaikouDisplay() {
        daikouTypeStr.set(mCurrentPayment.displayTitle);
        mIsShowDaikouSwitchTips.set(mCurrentPayment == paymentGrabFirst);
        getGotoTextSingleLiveEvent().setValue(mCurrentPayment == paymentGrabFirst ? "开始预约" : "去付款");
        setDaikouTips(mCurrentPayment == paymentGrabFirst);
    }

    /**
     * Chooses between two string resources, the daikou order tip when isDaikou is true and the
     * plain order tip otherwise.
     */
    private void setDaikouTips(boolean isDaikou) {
        if (isDaikou) {
            mGrabCreatOrderTipsStr.set(StaticContext.context().getResources().getString(R.string
                .train_grab_daikou_creat_order_tip));
        } else {
            mGrabCreatOrderTipsStr.set(StaticContext.context().getResources().getString(R.string
                .train_grab_creat_order_tip));
        }
    }

    public boolean useDaikou() {
        // False when no payment is chosen. Otherwise it compares with equals against the page
        // bean's paymentGrabFirst, not this class's field.
        return mCurrentPayment == null ? false : mCreateOrderPageBean.paymentGrabFirst.equals(mCurrentPayment);
    }


    /**
     * which must be a valid index into mInsurePkgs, which dealInsure must already have filled. A
     * package with grabSpeed "0" resets the speed level, hides the email field and clears
     * buyInsurance for type-0 passengers. Any other package sets buyInsurance to 1 and shows price
     * times adult count in the description.
     */
    public void setCurrentInsure(int which) {
        mCurrentInsureSelIndex = which;
        mSelInsurePkg.set(mInsurePkgs.get(mCurrentInsureSelIndex));
        if (mInsurePkgs.get(mCurrentInsureSelIndex).grabSpeed.equals("0")) {
            mCurrentSpeedLevel = "0";
            mSelInsurePkgDesc.set(mInsurePkgs.get(mCurrentInsureSelIndex).grabSecurityDesc);
            mIsShowInsuranceEmail.set(false);
            if (mCreateOrderPageBean.passengerListForOrder != null && mCreateOrderPageBean.passengerListForOrder
                .size() > 0) {
                for (int i = 0; i < mCreateOrderPageBean.passengerListForOrder.size(); i++) {
                    if (mCreateOrderPageBean.passengerListForOrder.get(i).passengerType == 0) {
                        mCreateOrderPageBean.passengerListForOrder.get(i).buyInsurance = 0;
                    }
                }
            }
        } else {
            mIsShowInsuranceEmail.set(true);
            mSelInsurePkgDesc.set(mInsurePkgs.get(mCurrentInsureSelIndex).priceStr + " " + "x" + audltCount +
                "份  " + mInsurePkgs.get(mCurrentInsureSelIndex).grabSecurityDesc);
            if (mCreateOrderPageBean.passengerListForOrder != null && mCreateOrderPageBean.passengerListForOrder
                .size() > 0) {
                for (int i = 0; i < mCreateOrderPageBean.passengerListForOrder.size(); i++) {
                    if (mCreateOrderPageBean.passengerListForOrder.get(i).passengerType == 0) {
                        mCreateOrderPageBean.passengerListForOrder.get(i).buyInsurance = 1;
                    }
                }
            }
            mCurrentSpeedLevel = mInsurePkgs.get(mCurrentInsureSelIndex).grabSpeed;
        }

        // Coverage, product number and premium are copied to every type-0 passenger whichever
        // branch ran. This writes to the page bean's passenger list, not to the constructor's list
        // used for audltCount.
        if (mCreateOrderPageBean.passengerListForOrder != null && mCreateOrderPageBean.passengerListForOrder.size() >
            0) {
            for (int i = 0; i < mCreateOrderPageBean.passengerListForOrder.size(); i++) {
                if (mCreateOrderPageBean.passengerListForOrder.get(i).passengerType == 0) {
                    mCreateOrderPageBean.passengerListForOrder.get(i).coverage = mInsurePkgs.get(mCurrentInsureSelIndex)
                        .coverage;
                    mCreateOrderPageBean.passengerListForOrder.get(i).productNo = mInsurePkgs.get(mCurrentInsureSelIndex)
                        .productNo;
                    mCreateOrderPageBean.passengerListForOrder.get(i).premium = mInsurePkgs.get(mCurrentInsureSelIndex)
                        .premium;
                }
            }
        }
        // Joined as "total&adults&premium": 3 passengers with 2 adults and premium P give "3&2&P".
        String storeData = mCreateOrderPageBean.passengerListForOrder.size() + "&" + audltCount + "&" + mInsurePkgs
            .get(mCurrentInsureSelIndex).premium;
        getEventCenter().getEvent("INSURE_CHANGE").setValue(storeData);
        // Sends the selected speed as an Integer, so grabSpeed must be numeric here too.
        getEventCenter().getEvent("insure_change").setValue(Integer.valueOf(mInsurePkgs.get(mCurrentInsureSelIndex)
            .grabSpeed));
    }

    private class PromotionResultObserver extends BaseResultObserver<FusionMessage> {
        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            mIsShowPromotion.set(false);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            // A null message or null response data clears mPromotionListBean, so
            // updatePromotionData marks hasPromotion false. mIsShowPromotion set here is
            // overwritten inside updatePromotionData from the current activity. Either way
            // "set_toticket_price" fires so the price is recalculated.
            FusionMessage messageResource = resource.data;
            if (messageResource != null && messageResource.getResponseData() != null) {
                mIsShowPromotion.set(true);
                TrainPromotionNet.Response response = (TrainPromotionNet.Response) messageResource.getResponseData();
                mPromotionListBean = response.getData();
                updatePromotionData();
            } else {
                mPromotionListBean = null;
                updatePromotionData();
            }
            getEventCenter().getEvent("set_toticket_price").setValue(null);
        }
    }


    /**
     * Formats the same text as setCurrentInsure for a data-bound package: a grabSpeed of "0" shows
     * only its description, and any other value shows price, multiplier and description. It reads
     * the static audltCount, so it reflects the most recently built view model.
     */
    @BindingAdapter("deal_insure_display")
    public static void dealInsureDisplay(TextView textView, TrainBookableAgent.InsurePkg insurePkg) {
        if (insurePkg.grabSpeed.equals("0")) {
            textView.setText(insurePkg.grabSecurityDesc);
        } else {
            textView.setText(insurePkg.priceStr + " " + "x" + audltCount + "份  " + insurePkg.grabSecurityDesc);
        }
    }


    /**
     * Counts passengers whose numeric passengerType is 0, the same code the insurance loops treat
     * as adults; a null or empty list gives 0.
     */
    private static int getAdultCount(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder) {
        int count = 0;
        if (passengerListForOrder == null || passengerListForOrder.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < passengerListForOrder.size(); i++) {
            if (passengerListForOrder.get(i).passengerType == 0) {
                count++;
            }
        }
        return count;
    }

}
