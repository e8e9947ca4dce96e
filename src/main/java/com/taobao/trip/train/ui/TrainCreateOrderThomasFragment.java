/*
 * Runs the order-fill page for one train booking, in one booking mode. The book-info callback
 * copies the server's TrainBookInfo into inherited fields, and then reruns the setup steps that
 * read those fields. Before the order check goes on, a one-time insurance prompt may appear. Price
 * changes recompute the total through setTotalPrice. checkCert builds a ThomasRequest and hands it
 * to an OccupyViewControl, which reports back through onSuccess. The bean stored there is later
 * read by the pay-result handler. Results from the 12306 login page and the discount-activity page
 * return through onFragmentResult, which can refetch book info or pop the page.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.ui.paysuccess.PaySucFragment;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainBookInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.ui.bizcreateorder.NormalHeaderViewController;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.OccupyViewControl;
import com.taobao.trip.train.widget.seatview.SeatPresenter;
import com.taobao.trip.train.widget.seatview.SeatView;
import com.taobao.trip.train.widget.seatview.uiview.SeatCardView;

import java.util.ArrayList;
import java.util.Iterator;

public class TrainCreateOrderThomasFragment extends TrainCreateOrderBaseFragment implements OccupyViewControl.OccupyResultListener {

    private static final String TAG = TrainCreateOrderThomasFragment.class.getSimpleName();
    /**
     * Request code for the discount-activity picker; onFragmentResult routes any result with this
     * code to chooseActivityForResult, whatever the result code.
     */
    private static final int TOMAS_REQUEST_ACT_CODE = 20;
    /**
     * Request code for the 12306 login page: RESULT_OK refetches book info, and RESULT_CANCELED
     * pops the page when mSwitchBookApp is "6".
     */
    private static final int TOMAS_12306_LOGIN = 1001;
    /**
     * This is a Message.what value, not a request code; the book-info failure path posts it to
     * mBookableHandler to open the 12306 login page.
     */
    private static final int REQUEST_LOGIN_12306 = 8;
    private NormalHeaderViewController mNormalHeaderViewController;
    /**
     * Set only by onSuccess once seat occupation succeeds; dealWithPayResult reads it for the
     * order id and the order-detail page, and it stays null until then.
     */
    private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean mOccupyBeanPullingData;
    /**
     * Bound to the main looper, so the login page opens on the UI thread even when posted from the
     * network callback; messages arriving while mAct is null, or with any other what, are dropped.
     */
    private Handler mBookableHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mAct == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_LOGIN_12306:
                    doLogin12306Tomas();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected FusionCallBack getBookInfoCallback() {
        // The response data is copied into fields before the setup calls, because initInsurance
        // and the others read those fields; a null response only dismisses the progress dialog and
        // leaves the page as it was.
        return new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                TrainBookableAgentNet.TrainBookInfoThomasResponse js = (TrainBookableAgentNet.TrainBookInfoThomasResponse) message
                        .getResponseData();
                if (js == null) {
                    return;
                }
                TrainBookInfo info = js.getData();
                mBookInfo = info;
                doIntenToCreateOrderThomasPage(info);
                doAfterViewCreated();
                setupProtocol();
                doAfterBookInfoReceive();
                initInsurance();
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                // Failures are routed in this order: a responseUrl param pops this page and opens
                // that H5 page; an error message containing ERR_AUTO_LOGIN_ERROR posts the 12306
                // login message; anything else toasts the error description.
                String responseUrl = (String) message.getParam("responseUrl");
                if (!TextUtils.isEmpty(responseUrl)) {
                    popToBack();
                    openH5Page(responseUrl);
                } else if (message.getErrorMsg().contains("ERR_AUTO_LOGIN_ERROR")) {
                    mBookableHandler.sendEmptyMessage(REQUEST_LOGIN_12306);
                } else {
                    toast(message.getErrorDesp(), Toast.LENGTH_LONG);
                }
            }
        };
    }

    private void doLogin12306Tomas() {
        // Passing TOMAS_12306_LOGIN makes the login result come back to onFragmentResult, which
        // then refetches book info or pops the page.
        openPage12306LoginForResult(null, Anim.city_guide, TOMAS_12306_LOGIN);
    }

    private void doIntenToCreateOrderThomasPage(TrainBookInfo info) {
        // A null info changes nothing. agreementInfo, the insurance block, promotionItems, a
        // non-empty online seat list and a non-empty online book seat are only replaced when
        // present, so earlier values survive a missing field; the other fields are overwritten
        // every time, even with defaults.
        if (info != null) {
            remark = info.remark;
            if (info.agreementInfo != null)
                agreementInfo = info.agreementInfo;
            if (info.insurePkges != null) {
                // The invoice URL, insurance URLs, title and subtitle are taken only together with
                // a non-null package list, so a response without packages keeps the previous ones.
                mInsurePkgs = info.insurePkges;
                mInvoiceURL = info.eInvoiceEmailUrl;
                mInsuranceDescURLV0 = info.insuranceDescUrlV0;
                mInsuranceMarkURL = info.insureMarkUrl;
                mInsuranceTitle = info.insuranceTitle;
                mInsuranceSubtitle = info.insuranceSubtitle;
            }
            insuranceSwitch = info.insuranceSwitch;
            ticketTime = info.ticketTime;
            mInsureShowSwitch = info.insuranceShowSwitch;
            if (info.promotionItems != null) {
                mPromotionItems = info.promotionItems;
            }
            mOpenInsurance = info.openInsurance;
            if (info.getOnlineSeat() != null && info.getOnlineSeat().size() > 0) {
                mOnlineSeat = info.getOnlineSeat();
            }
            if (!TextUtils.isEmpty(info.getOnlineBookSeat())) {
                mOnlineBookSeat = info.getOnlineBookSeat();
            }
            //保险弹窗的开关
            mInsuranceShowSwitch = info.insuranceWindowSwitch;
            mInsuranceTip = info.insuranceTip;
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initInsurance here runs before book info arrives, so with mInsurePkgs still null it
        // hides the insurance view; the book-info callback runs initInsurance and
        // doAfterViewCreated again once data is in.
        super.onViewCreated(view, savedInstanceState);
        initHeaderCardScope();
        hidePostTicket();
        initInsurance();
        initActivity();
        initPriceDetailUI();
        doAfterViewCreated();

    }

    @Override
    protected void showInsuranceWindow() {
        // The base class calls this hook; here it either shows the insurance prompt or goes on
        // with the order check.
        showInsuranceDialog();
    }

    private void showInsuranceDialog() {
        // Every condition must hold for the prompt: visible insurance, window switch equal to 1,
        // not yet shown for this fragment, a type-1 package among more than one, the remembered
        // preference off, and nothing selected. Otherwise super.checkOrder runs at once.
        if (mInsuranceControl != null && mInsuranceControl.isInsuranceVisible() && mInsuranceShowSwitch == 1 && !mIsShowedInsurceWindow && hasInsurance() && !Preferences.getInstance(mAct).isCreateOrderInsuranceTipWindow() && !hasSelectInsurance()) {
            // Setting the flag before showing keeps the prompt to once per fragment instance, so a
            // second pay press goes straight to the order check.
            mIsShowedInsurceWindow = true;
            mInsuranceWindow.setVisibility(View.VISIBLE);
            mInsuranceWindow.setContent(getTrainInfoDetailView());
            mInsuranceWindow.setClickOutsideDismiss(false);
            mInsuranceWindow.showMaskInfo(true);
        } else {
            super.checkOrder();
        }
    }

    /**
     * The checkbox starts from Preferences isCreateOrderInsuranceTipWindow() and its final state is saved on either button.
     * Cancel continues the order check. Confirm only selects insurance and scrolls to it, so the
     * user must press the pay button again to submit.
     */
    private View getTrainInfoDetailView() {
        // Set again here because the view builder is reached only from showInsuranceDialog, and
        // the flag must hold even if that is called another way.
        mIsShowedInsurceWindow = true;
        View view = LayoutInflater.from(mAct).inflate(R.layout.train_insurance_dialog_maskview, null);
        TextView contentView = view.findViewById(R.id.tv_content);
        // An empty tip hides the text view instead of showing a blank line.
        if (!TextUtils.isEmpty(mInsuranceTip)) {
            contentView.setText(mInsuranceTip);
        } else {
            contentView.setVisibility(View.GONE);
        }
        final CheckBox switcher = view.findViewById(R.id.cb_insurance_switcher);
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
                if (mInsuranceControl != null && mInsuranceControl.getInsuranceView() != null)
                    scrollViewToCenter(mInsuranceControl.getInsuranceView());
            }
        });
        return view;
    }

    /**
     * Lists of zero or one package return false, so the prompt condition treats a single package
     * as unselected.
     */
    private boolean hasSelectInsurance() {
        if (mInsurePkgs != null && mInsurePkgs.size() > 1) {
            for (TrainBookableAgent.InsurePkg insurance : mInsurePkgs) {
                if (insurance.isSelected)
                    return true;
            }
        }
        return false;
    }

    private void selectMinInsurance() {
        // Chooses the type-1 package with the lowest premium; ties keep the first one seen because
        // of the strict less-than. With premiums 20, 10 and 10 the second package is selected. The
        // list is then pushed to the insurance control, and onCheckChange(true) refreshes the
        // dependent views.
        if (mInsurePkgs != null && mInsurePkgs.size() > 1) {
            TrainBookableAgent.InsurePkg minInsurance = null;
            for (TrainBookableAgent.InsurePkg insurance : mInsurePkgs) {
                if (insurance.insurePkgType == 1) {
                    if (minInsurance == null) {
                        minInsurance = insurance;
                    } else {
                        if (insurance.premium < minInsurance.premium) {
                            minInsurance = insurance;
                        }
                    }
                }

            }
            minInsurance.isSelected = true;
            mInsuranceControl.setInsurePkgs(mInsurePkgs);
            onCheckChange(true);
        }
    }

    private boolean hasInsurance() {
        // True only when the list has more than one package and at least one has insurePkgType 1,
        // the same type that selectMinInsurance picks from.
        if (mInsurePkgs != null && mInsurePkgs.size() > 1) {
            for (TrainBookableAgent.InsurePkg insurance : mInsurePkgs) {
                if (insurance.insurePkgType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initHeaderCardScope() {
        // The header stub is inflated here, and the controller then binds to the inflated header
        // and the station, time and train fields set at this point.
        ViewStub vs = (ViewStub) mMHeaderCardView.findViewById(R.id.train_header_view);
        vs.inflate();
        mNormalHeaderViewController = new NormalHeaderViewController(mAct, maskView, mStationInfos,
                departTime, arriveTime, depStation, arrStation, trainNo, costTime);
        mNormalHeaderViewController.bindHeaderView(getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This depends on mNormalHeaderViewController having been created by initHeaderCardScope
        // in onViewCreated, which the fragment lifecycle runs earlier.
        mNormalHeaderViewController.promptArrivalCity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The header controller is released on every pause; onDestroy calls destroy again.
        mNormalHeaderViewController.destroy();
    }

    /**
     * destroy() is also called in onPause, so it runs on both paths.
     */
    @Override
    public void onDestroy() {
        mNormalHeaderViewController.destroy();
        super.onDestroy();
    }

    @Override
    protected void initChooseSeatCard() {
        SeatCardView vs = (SeatCardView) findViewById(R.id.train_choose_seat_card);
        vs.setVisibility(View.VISIBLE);
        // The presenter takes seatType, the price stock and the online seat fields as they stand
        // when this is called; later book-info updates do not reach it through this call.
        mSeatPresenter = new SeatPresenter(getContext(), new SeatView(vs), seatType, mPriceInfo.stock, mOnlineBookSeat, mOnlineSeat);

    }

    @Override
    protected void initPriceDetailUI() {
        super.initPriceDetailUI();
        // The label depends on the agreement preference, which checkCert sets to true, so once an
        // order has been submitted the label no longer asks to accept the agreement.
        gotoPayText.setText(getPayButtonTxt());
        if (mPriceDetailControl != null) {
            // Passes the insurance title from book info as the insurance line of the price detail;
            // it is null until book info has been received.
            mPriceDetailControl.setInsurancePrice(mInsuranceTitle);
        }
    }

    @Override
    protected String getPayButtonTxt() {
        // The preference is false until checkCert first stores true, so the first visit shows the
        // agreement-and-book label.
        return Preferences.getInstance(mAct).isTrainCreateOrderAgreement() ? "立即预订" : "同意协议并预订";
    }

    private void hidePostTicket() {
        // This booking mode has no postal ticket option, so the view is hidden as soon as the page
        // is created.
        mPostTicketView.setVisibility(View.GONE);
    }

    private void initInsurance() {
        // A null package list hides the insurance section; otherwise the open state is checked
        // before the UI is built from mInsuranceControl.
        if (mInsurePkgs == null) {
            mInsuranceView.setVisibility(View.GONE);
        } else {
            checkInsuranceOpen();
            initInsuranceUI(mInsuranceControl);
        }
    }

    private void initActivity() {
        // The picker receives the full activity list and the current choice; its result comes back
        // with TOMAS_REQUEST_ACT_CODE and is applied by chooseActivityForResult.
        activityLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Activity");
                        Bundle args = new Bundle();
                        args.putSerializable("activity", mCurrentActivities);
                        args.putSerializable("current", mCurrentActivity);
                        openPageForResult(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, args, Anim.city_guide, TOMAS_REQUEST_ACT_CODE);
                    }
                }
        );
    }

    @Override
    public void setPassengers(ArrayList<MostUserBean> mostUserBeens) {
        if (mInsuranceControl != null) {
            mInsuranceControl.setUsers(mostUserBeens);
        }
    }

    @Override
    public void removePassenger(MostUserBean mMostUserBean) {
        if (mMostUserBean != null && mInsuranceControl != null) {
            mInsuranceControl.removeUser(mMostUserBean);
        }
        updateSeatTips();
        updatePromotionView();
        setTotalPrice();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The controllers are paused only when the page is hidden and both exist; showing the page
        // again does nothing here.
        if (hidden && mPassengersCtrl != null && mContactCtrl != null) {
            mPassengersCtrl.onPageHidden();
            mContactCtrl.onPause();
        }
    }

    private void createOrderForThomas() {
        // The passenger list is converted twice, once for the occupy control and once to JSON for
        // the request. The occupy control gets this fragment as its listener, so its outcome comes
        // back through onSuccess.
        OccupyViewControl mOccupyViewControl = new OccupyViewControl(this, depStation, arrStation, departTime, trainNo, convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null), this, this);
        TrainCreateOderNet.ThomasRequest request = new TrainCreateOderNet.ThomasRequest();
        // acceptNoSeat is set only for the two seat types named here with the no-seat box ticked;
        // otherwise the request keeps its default value.
        if ((seatType == SeatType.YING_ZUO.value || seatType == SeatType.ER_DENG_ZUO.value) && mNoSeat.isChecked()) {
            request.acceptNoSeat = 1;
        }
        request.onlineBookSeat = getCreateOrderOnlineSeatParam();
        request.depStation = depStation;
        request.arrStation = arrStation;
        request.trainNo = trainNo;
        // Numeric fields are sent as strings by appending "", so a ticketPrice of 100 becomes
        // "100".
        request.trainType = trainType + "";
        request.seatType = seatType + "";
        request.departTime = departTime;
        request.arriveTime = arriveTime;
        request.ticketPrice = ticketPrice + "";
        request.costTime = costTime + "";
        request.bookNum = getPassengerCount() + "";
        // All spaces are stripped from the phone text, so a value typed as 138 0000 0000 is sent
        // as 13800000000.
        request.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";
        request.passengers = JSON.toJSONString(convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, null));
        if (isValidActivity()) {
            // Discount id and amount are sent only when isValidActivity holds; otherwise both stay
            // unset.
            request.orderDiscountActivityId = mCurrentActivity.id;
            request.orderDiscountPrice = mCurrentActivity.formulaResult;
        }
        if (mInsuranceControl != null) {
            // hasInsurance is "1" whenever the insurance control exists; the price and invoice
            // email come from that control.
            request.hasInsurance = "1";
            request.insurancePrice = getCurrentInsurancePrice(mInsuranceControl) + "";
            request.eInvoiceEmail = mInsuranceControl.getEmail();
        }
        if (isFrom12306) {
            // orderType 1 marks an order started from 12306 and 0 marks any other order.
            request.orderType = 1;
        } else {
            request.orderType = 0;
        }
        mOccupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage<TrainCreateOderNet.ThomasRequest>(request, TrainCreateOderNet.ThomasResponse.class));
    }

    @Override
    protected String getEmail() {
        // Null when there is no insurance control, since the email field lives in that control.
        return mInsuranceControl != null ? mInsuranceControl.getEmail() : null;
    }

    @Override
    public void updateEmailInfo(String email) {
        // An empty email is ignored, so an existing email is not cleared.
        if (!TextUtils.isEmpty(email) && mInsuranceControl != null)
            mInsuranceControl.setEmailAndShow(email);
    }

    protected void dealPrice() {
        super.dealPrice();
        // These price-detail settings are applied after the base pricing, so they take precedence
        // over whatever the base set.
        mPriceDetailControl.setThomasSeat(true);
        mPriceDetailControl.setPriceType(0);

    }

    @Override
    protected boolean selfCheck() {
        // There is no extra check in this mode, so the base flow always goes on past this step.
        return true;
    }

    @Override
    protected void setTotalPrice() {
        super.setTotalPrice();
        String couponStr;
        int coupons = 0;
        // The discount counts only with a valid activity and at least one passenger; otherwise
        // coupons stays 0 and the heading reads "订单总价".
        if (isValidActivity() && getPassengerCount() > 0) {
            coupons = mCurrentActivity.formulaResult;
            couponStr = Utils.formatPrice(String.valueOf(coupons));
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            priceTipsText.setText(String.format("已优惠￥%s", couponStr));
        } else {
            priceTipsText.setText("订单总价");
        }
        mPriceDetailControl.showDiscount(String.valueOf(coupons), mCurrentActivity);
        mPriceDetailControl.updateTicketInfo(getPassengerCount(), getInsurancePassengerCount(mInsuranceControl), getCurrentInsurancePrice(mInsuranceControl));
        // With 2 passengers, ticketPrice 100, insurance 30 and a discount of 20, the total is 2 ×
        // 100 + 30 − 20 = 210.
        int price = getPassengerCount() * ticketPrice + calculatePriceForInsurance(mInsuranceControl) - coupons;
        try {
            // A failure in the post-service line is only logged, so the total below is still
            // shown.
            mPriceDetailControl.showPostService(isPostEnable(), 0L, 0L);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // A total of 0 or less, or no passengers, shows "---" and hides the detail view.
        if (price > 0 && getPassengerCount() > 0) {
            mPriceDetailDetailView.setVisibility(View.VISIBLE);
            mTotalPriceTv.setText(TrainBookableAgent.getPriceString(price));
        } else {
            mTotalPriceTv.setText("---");
            mPriceDetailDetailView.setVisibility(View.GONE);
        }
        // "预计总价" replaces the heading only when no discount is shown. Only a non-sleeper seat with
        // a student or child passenger gets the student/child tip; every other case calls hideThomasSeatTips().
        if (SeatType.isWoPu(seatType) || hasStudent() || hasChild()) {
            if (SeatType.isWoPu(seatType) && !hasChild() && !hasStudent()) {
                if (coupons <= 0) {
                    priceTipsText.setText("预计总价");
                }
                mPriceDetailControl.hideThomasSeatTips();
            } else if (!SeatType.isWoPu(seatType) && (hasStudent() || hasChild())) {
                if (coupons <= 0) {
                    priceTipsText.setText("预计总价");
                }
                mPriceDetailControl.showThomasSeatTips(getResources().getString(R.string.train_transit_create_order_price_tip_student_child));
            } else {
                mPriceDetailControl.hideThomasSeatTips();
            }
        } else {
            if (coupons <= 0) {
                priceTipsText.setText("订单总价");
            }
            mPriceDetailControl.hideThomasSeatTips();
        }


    }

    private boolean hasStudent() {
        // Scans the currently selected passengers; an empty selection returns false.
        for (MostUserBean mostUserBean : mPassengersCtrl.getSelectedPassengers()) {
            if (mostUserBean.getPassengerType() == PassengerType.TYPE_STUDENT) {
                return true;
            }
        }
        return false;
    }

    private boolean hasChild() {
        // Same scan as hasStudent, matching the child passenger type instead.
        for (MostUserBean mostUserBean : mPassengersCtrl.getSelectedPassengers()) {
            if (mostUserBean.getPassengerType() == PassengerType.TYPE_CHILD) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCountsChanged(int adultCount, int childCount) {
        // The promotion view is refreshed before the price so that setTotalPrice uses the updated
        // activity; the seat tips follow the new counts.
        super.onCountsChanged(adultCount, childCount);
        updatePromotionView();
        if (mInsuranceControl != null) {
            mInsuranceControl.updateUserCount(adultCount, childCount);
        }
        setTotalPrice();
        updateSeatTips();
    }

    @Override
    protected String getStudentConfirmTip() {
        // Shown before booking when a student ticket is selected, since prices display at the
        // adult rate.
        return "学生票暂显示为成人票价，占座后按实际票价收取";
    }

    /**
     * Stores the flag through Preferences setTrainCreateOrderAgreement(true), then builds and submits the order.
     */
    @Override
    public void checkCert() {
        Preferences.getInstance(mAct).setTrainCreateOrderAgreement(true);
        createOrderForThomas();
    }

    @Override
    protected void go2PayBtnClick() {
        // Tracks the booking tap; checkOrder then leads to showInsuranceWindow and possibly the
        // prompt.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToBook");
        checkOrder();
    }

    private void openPageOrderDetail(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean, boolean fromOccupy) {
        Bundle args = new Bundle();
        args.putInt("popbackAfterCancel", 1);
        // orderType is parsed with Integer.valueOf, so it must be a numeric string. "from" is
        // first set to create_order and is replaced by occupy only when fromOccupy is true.
        args.putInt("orderType", Integer.valueOf(bean.orderType));
        args.putString("orderId", bean.orderId);
        args.putString("orderIdStr", bean.orderIdStr);
        args.putString("tabType", "detail");
        args.putString("from", "create_order");
        if (fromOccupy) {
            args.putString("from", "occupy");
        }
        openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, args, Anim.present);
    }

    @Override
    protected void pressBack() {
        // Before the confirm dialog, the soft keyboard is hidden so it does not cover the dialog.
        TripUserTrack.getInstance().uploadClickProps(null, "Back", null, "181.7406759.1998410410.9504");
        Utils.hideSoftInput(mAct);
        // Only the confirm button has a listener, which pops the page; the cancel button is passed
        // null.
        showAlertDialog("", "订单尚未提交，确定放弃吗？", "取消", null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popToBack();
            }
        }, false);
    }

    @Override
    protected String getStudentChildrenTip() {
        // Adds the sleeper note to the student and child price tip.
        return "*学生票、儿童票暂显示为成人票价，卧铺暂显示为下铺价格，占座后按实际票价收取";
    }

    @Override
    protected String getStudentAlertTip() {
        return getResources().getString(R.string.trip_train_student_tips_thomas);
    }

    @Override
    protected String getChildAlertTip() {
        return getResources().getString(R.string.trip_train_child_tips_thomas);
    }

    @Override
    public void onSuccess(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean mOccupyBeanPullingData) {
        // The parameter shadows the field, so this.-qualified assignment is what stores it; the
        // heading is reset to "订单总价" after occupation.
        this.mOccupyBeanPullingData = mOccupyBeanPullingData;
        priceTipsText.setText("订单总价");
    }

    public void onPaySuccess(String resultStatus, String memo, String result) {
        // Success and failure share one handler, which decides the outcome from resultStatus
        // alone.
        dealWithPayResult(resultStatus, memo, result);
    }

    public void onPayFailed(String resultStatus, String memo, String result) {
        // Same routing as onPaySuccess.
        dealWithPayResult(resultStatus, memo, result);
    }

    /**
     * The memo toast shows for every result. Only "9000" leads to the pay-success page, opened
     * after popping back to "train_no_detail". Any other status opens the order detail when an
     * occupy bean is stored.
     */
    private void dealWithPayResult(String resultStatus, String memo, String result) {
        // An empty memo produces no toast.
        if (!TextUtils.isEmpty(memo)) {
            toast(memo, Toast.LENGTH_LONG);
        }
        if ("9000".equals(resultStatus)) {
            Bundle bundle = new Bundle();
            // Without a stored occupy bean, the success page gets no orderId and the other status
            // paths open nothing.
            if (mOccupyBeanPullingData != null) {
                bundle.putString("orderId", mOccupyBeanPullingData.orderId);
            }
            bundle.putString("bizType", PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN);
            bundle.putInt("isPopFlag", 1);
            popToBack("train_no_detail", null);
            openPage("commbiz_pay_success", bundle, Anim.city_guide);
        } else if (mOccupyBeanPullingData != null) {
            openPageOrderDetail(mOccupyBeanPullingData, false);
        }
    }

    @Override
    protected String getStudentAlertDialogBtnText() {
        // The student alert button uses the same label as the pay button, so both follow the
        // agreement preference.
        return getPayButtonTxt();
    }

    protected String getPageSpmCnt() {
        return "181.7406759.0.0";
    }

    @Override
    public String getPageName() {
        return "Train_OrderFill";
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The activity result is handled whatever the result code; the login branches check
        // RESULT_OK before RESULT_CANCELED.
        if (requestCode == TOMAS_REQUEST_ACT_CODE) {
            chooseActivityForResult(data);
        } else if (Activity.RESULT_OK == resultCode && requestCode == TOMAS_12306_LOGIN) {
            getBookInfo();
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == TOMAS_12306_LOGIN) {
            // A cancelled 12306 login leaves the page only when mSwitchBookApp is "6"; other modes
            // stay on the page without book info.
            if (mSwitchBookApp.equals("6")) {
                popToBack();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 15) {
            // For request code 15 cancelled in mode "6", book info is refetched only while no
            // 12306 account is bound.
            if (mSwitchBookApp.equals("6") && !Train12306Model.isBind()) {
                getBookInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling is the base class's.
        return super.onKeyDown(keyCode, event);
    }

    void chooseActivityForResult(Intent data) {
        // Null data is ignored. Any exception while reading or applying the activity is logged,
        // and the remaining steps are skipped, so a failed cast leaves the current activity and
        // the price unchanged.
        if (data != null) {
            TrainOrderActivityFragment.OrderActivity orderActivity = null;
            try {
                orderActivity = (TrainOrderActivityFragment.OrderActivity) data.getExtras().getSerializable("activity");
                setCurrentActivity(orderActivity);
                updatePromotionText();
                setTotalPrice();
            } catch (Exception e) {
                TLog.w(TAG, "get activity error.");
            }
        }
    }
}
