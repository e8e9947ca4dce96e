/*
 * Runs the order-filling screen for a grab train ticket order. It collects passengers, a contact
 * phone, insurance and a payment mode, validates them, has the view model verify passenger
 * identity, creates the order, and then either pays through MiniPay or opens the success page
 * directly when withholding is signed and selected. initView inflates and wires the sub-layouts,
 * initViewModel creates the view models and starts the first requests, and subscribeUI sends each
 * view-model event to one process or show method in this class. Child views report back through
 * named LiveData channels on the shared event center. The isCanLeave and hasStopped fields
 * together let the page open the order detail when it comes back from payment without a pay
 * callback.
 */
package com.taobao.trip.train.ui.grab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.TrainConditionBlueHeaderViewBinding;
import com.taobao.trip.train.databinding.TrainCreateOrderBottomBinding;
import com.taobao.trip.train.databinding.TrainGlobalYellowItemBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderActivityBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderContentBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerContactViewBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPriceDetailBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderSelectPaymentBinding;
import com.taobao.trip.train.databinding.TrainGrabDaikouBinding;
import com.taobao.trip.train.databinding.TrainInsuranceBinding;
import com.taobao.trip.train.databinding.TripFlightFillInOrderPassenerCellBinding;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainAlipayResult;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.adapter.TrainOrderCheckAdapter;
import com.taobao.trip.train.ui.grab.bean.CheckAgentResultBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderResultBean;
import com.taobao.trip.train.ui.grab.bean.CreditSignBean;
import com.taobao.trip.train.ui.grab.bean.GrabTmsBean;
import com.taobao.trip.train.ui.grab.bean.PromotionBean;
import com.taobao.trip.train.ui.grab.bean.SignAlipayBean;
import com.taobao.trip.train.ui.grab.bean.UserResultBean;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactView;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;
import com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerView;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;
import com.taobao.trip.train.ui.grab.trainpricedetail.PriceDetailView;
import com.taobao.trip.train.ui.grab.trainpricedetail.PriceDetailViewModel;
import com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel;
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainPassengersControl;
import com.taobao.trip.train.viewcontrol.TripOrderDetailManager;
import com.taobao.trip.train.widget.CustProgressDlgController;
import com.taobao.trip.train.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as click listener, MiniPay payment listener, payment-mode listener for
 * PaymentAdapter, passenger-count listener and scroll listener for the root scroll view. Every one
 * of these callbacks therefore reads and writes the same fields: the bindings, mSignAlipayBean,
 * the view models and the navigation flags.
 */
public class TrainGrabCreateOrderActivity extends TrainBaseActivity implements View.OnClickListener, MiniPay.OnPayListener, TrainGrabPayChangeListener, TrainPassengersControl.OnPassengergCntChangedListener, ObservableScrollView.ScrollViewListener {

    private static final String TAG = TrainGrabCreateOrderActivity.class.getSimpleName();
    private TrainGrabCreateOrderActivityBinding binding;
    private TrainPassengerViewModel mPassengersCtrl;
    private TrainGrabCreateOrderPassengerBinding mPassengerBinding;
    private TrainContactViewModel mContactCtrl;
    private TrainCreateOrderInsuranceViewModel mOrderInsuranceControl;
    private TrainGrabCreateOrderViewModel mViewModel;
    private SignAlipayBean mSignAlipayBean;
    /**
     * Screen Y of the tip and header block as first seen by onScrollChanged. Integer.MAX_VALUE
     * means "not measured yet", so the first scroll event records the starting position and every
     * later event compares against it.
     */
    private int mTipHeaderPositionY = Integer.MAX_VALUE;
    private TrainGrabCreateOrderContentBinding tipAndHeadercontentBinding;
    private TrainCreateOrderBottomBinding trainBottomLayoutBinding;
    private TrainGrabCreateOrderPriceDetailBinding trainGrabCreateOrderPriceDetailBinding;
    private PriceDetailViewModel mPriceDetailContro;
    private TrainGrabCreateOrderSelectPaymentBinding trainGrabCreateOrderSelectPaymentBinding;
    private TrainConditionBlueHeaderViewBinding trainConditionBlueHeaderViewBinding;
    private TrainGlobalYellowItemBinding trainGlobalYellowItemBinding;
    private TrainGrabDaikouBinding trainGrabDaikouBinding;
    private CustProgressDlgController mCustProgressDlgController;
    private AlertDialog alertDialogs;
    private AlertDialog studentAlertDialogs;

    /**
     * State of the title animation. UP means the title is in its starting place, DOWN means it has
     * been shifted up by the nav bar height, and SCROLLING covers a running animation, so
     * onScrollChanged starts neither animation until one finishes.
     */
    private enum NavBarState {
        SCROLLING, UP, DOWN
    }

    private NavgationbarView mNavBar;
    private TextView title;
    private View container;
    private NavBarState state = NavBarState.UP;
    /**
     * isCanLeave is cleared by payMoney and set again by the pay callbacks or the order-detail
     * handler; while it is false the back key is consumed and does nothing. hasStopped is set in
     * onStop and cleared at the end of onResume, so onResume can tell that the activity really
     * went to the background.
     */
    private boolean isCanLeave = true;
    private boolean hasStopped;

    /**
     * Handles the message posted by onResume when the page returns from the payment flow and no
     * pay callback has reset isCanLeave. It builds the same order-detail bundle as the unpaid
     * branch of dealAlipayCallbackFinish and opens the detail page for the stored order id.
     */
    private Handler mGotoOrderDetailHander = new Handler() {
        @Override
        @SuppressLint("Recycle")
        public void handleMessage(Message msg) {
            // Leaving is allowed again before the order id check, so the back key works even when
            // no order was created.
            isCanLeave = true;
            if (!TextUtils.isEmpty(mViewModel.getPageBean().orderId)) {
                Bundle b = new Bundle();
                b.putString("orderId", mViewModel.getPageBean().orderId);
                b.putString("orderType", "train");
                b.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo info = new TripOrderDetailManager.OrderInfo();
                info.setArriveCity("");
                info.setArriveDate(mViewModel.getPageBean().arriveTime);
                info.setArriveTerminal(mViewModel.getPageBean().arrStation);
                info.setDepartCity("");
                info.setDepartDate(mViewModel.getPageBean().departTime);
                info.setDepartTerminal(mViewModel.getPageBean().depStation);
                info.setItemNum(mViewModel.getPageBean().trainNo);
                info.setItemUrl("");
                // The OrderInfo carries only stations, times and train number; city names and item
                // URL are passed as empty strings.
                b.putSerializable("orderitem", info);
                b.putString("fromPay", "yes");
                b.putString("from", "grab");
                BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenData("train_order_detail", b));
                // Emptying the order id makes a repeated message, or a later unpaid callback, skip
                // opening the detail page a second time.
                mViewModel.getPageBean().orderId = "";
            }
        }
    };

    /**
     * Sets the root layout with data binding, then inflates each sub-layout with attach set to
     * true so it becomes a child of its frame. The blue header, yellow tip and withholding
     * bindings are inflated into frames that belong to tipAndHeadercontentBinding, so that binding
     * must exist first. initPassengersUI fills mPassengerBinding, and initPriceDetailUI creates
     * mPriceDetailContro, which initViewModel dereferences afterwards.
     */
    @Override
    protected void initView() {

        binding = AtlasDataBindingUtil.setContentView(this, R.layout.train_grab_create_order_activity);
        initNavBarView();
        // The root scroll view reports to onScrollChanged, which drives the nav bar title
        // animation.
        binding.rootScrollview.setScrollViewListener(this);
        trainBottomLayoutBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_create_order_bottom, binding.trainBottomLayout, true);
        tipAndHeadercontentBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_content, binding.tipAndHeaderLt, true);
        trainGrabCreateOrderPriceDetailBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_price_detail, binding.grabOrderPriceDetail, true);
        trainGrabCreateOrderSelectPaymentBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_select_payment, binding.paymentAlfaView, true);


        trainConditionBlueHeaderViewBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_condition_blue_header_view, tipAndHeadercontentBinding.grabDaikouFrame, true);
        trainGlobalYellowItemBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_global_yellow_item, tipAndHeadercontentBinding.insureLayout, true);
        trainGrabDaikouBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_daikou, tipAndHeadercontentBinding.daikouFrame, true);

        mPassengerBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_passenger, tipAndHeadercontentBinding.passengersFrame, true);
        // The submit button starts enabled; processOrderResult disables it when a result carries
        // neither an error message nor an order id.
        trainBottomLayoutBinding.orderButtonText.setOnClickListener(this);
        trainBottomLayoutBinding.orderButtonText.setEnabled(true);
        // Placeholder count; setTotalPrice later rewrites this label as "(共N人)" with the ticket
        // count.
        trainBottomLayoutBinding.passengerCount.setText("(共0人)");
        trainGlobalYellowItemBinding.rootView.setYellow2White();
        initPassengersUI();
        initPriceDetailUI();
        initTriangleUI();
    }

    /**
     * Puts a custom title view into the middle of the nav bar. Its bottom_container is revealed
     * and slid together with the title by navbarScrollUp. The right item is a plain two-line text
     * label that opens the grab description page. Both nav bar clicks are tracked before they act.
     */
    private void initNavBarView() {
        mNavBar = findViewById(R.id.train_order_navigationbar);
        setStatusBarEnable(mNavBar);
        View v = LayoutInflater.from(this).inflate(R.layout.train_create_order_navbar_title, null, false);
        mNavBar.setMiddleItem(v);
        title = v.findViewById(R.id.train_text_title);
        container = v.findViewById(R.id.bottom_container);
        title.setText("填写订单");
        TextView prl = new TextView(this);

        prl.setText("预约\n说明");
        prl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        prl.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));
        mNavBar.setRightItem(prl);

        mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                // Leaving through the nav bar asks for confirmation in pressBack instead of
                // finishing at once.
                pressBack();
            }
        });

        mNavBar.setRightItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Description");
                openGrabInfoPage();
            }
        });
    }

    /**
     * Each view model is created only while its field is still null, so calling this method again
     * changes nothing. The insurance model is bound to the header content and to a freshly
     * inflated insurance layout, and then the insurance view is initialised with the event center.
     * The main view model receives the activity arguments and starts three requests: credit-sign
     * status, the TMS tip and promotions. Their results come back through the events that
     * subscribeUI observes. The method dereferences tipAndHeadercontentBinding and
     * mPriceDetailContro, so initView must have run first.
     */
    @Override
    protected void initViewModel() {

        if (mOrderInsuranceControl == null) {
            mOrderInsuranceControl = ViewModelProviders.of(this, factory).get(TrainCreateOrderInsuranceViewModel.class);
            tipAndHeadercontentBinding.setInsuranceViewModel(mOrderInsuranceControl);
            TrainInsuranceBinding insuranceBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_insurance, tipAndHeadercontentBinding.insuranceView, true);
            insuranceBinding.setViewModel(mOrderInsuranceControl);
            insuranceBinding.setCallback(mOrderInsuranceControl);
            tipAndHeadercontentBinding.insuranceView.init(this, getZenvelixEventCenter(), insuranceBinding);
        }


        if (mViewModel == null) {
            mViewModel = ViewModelProviders.of(this, factory).get(TrainGrabCreateOrderViewModel.class);
            mViewModel.setArgument(mArgs);
            mViewModel.requestWhetherCreditSign();
            mViewModel.requestTmsData();
            mViewModel.requestPromotionData();//获取优惠信息
            trainConditionBlueHeaderViewBinding.setViewModel(mViewModel);
            tipAndHeadercontentBinding.setViewModel(mViewModel);
            tipAndHeadercontentBinding.setCallback(mViewModel);
            // The insurance view posts UPDATE_INSURANCE_STATUS when insurance is switched. The
            // Boolean is unboxed into onCheckChange's boolean parameter, so a null value would
            // throw a NullPointerException.
            getZenvelixEventCenter().getLiveData("UPDATE_INSURANCE_STATUS").observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    onCheckChange(aBoolean);
                }
            });
            // Seeds the price detail with route, departure time, unit ticket price and insurance
            // price as they stand in the page bean at this moment, before any page-data event has
            // arrived.
            mPriceDetailContro.init(mViewModel.getPageBean().depStation, mViewModel.getPageBean().arrStation, mViewModel.getPageBean().departTime, mViewModel.getPageBean().ticketPrice, mViewModel.getPageBean().mInsurancePrice);
        }
    }

    /**
     * Uses mViewModel, so it must run after initViewModel. Each observer is bound to this
     * activity's lifecycle and forwards one event type to a single handler in this class. Order
     * creation runs through these events: checkAgent results go to processAgentData or
     * onCheckResult, createOrder results go to processOrderResult, and a credit-sign request goes
     * to payCreditForSign.
     */
    @Override
    protected void subscribeUI() {
        super.subscribeUI();
        mViewModel.getPageBeanSingleLiveEvent().observe(this, new Observer<CreateOrderPageBean>() {
            @Override
            public void onChanged(@Nullable CreateOrderPageBean pageBean) {
                processPageData(pageBean);
            }
        });

        mViewModel.getSignAlipayBeanSingleLiveEvent().observe(this, new Observer<SignAlipayBean>() {
            @Override
            public void onChanged(@Nullable SignAlipayBean signAlipayBean) {
                dealDaikou(signAlipayBean);
            }
        });

        mViewModel.getGrabTmsBeanSingleLiveEvent().observe(this, new Observer<GrabTmsBean>() {
            @Override
            public void onChanged(@Nullable GrabTmsBean grabTmsBean) {
                processTmsData(grabTmsBean);
            }
        });

        mViewModel.getPromotionBeanSingleLiveEvent().observe(this, new Observer<PromotionBean>() {
            @Override
            public void onChanged(@Nullable PromotionBean promotionBean) {
                // The promotion payload is not used; updatePromotionView reads showPromotion and
                // the current activity from the page bean instead.
                updatePromotionView();
            }

        });

        mViewModel.getCreditSignBeanSingleLiveEvent().observe(this, new Observer<CreditSignBean>() {
            @Override
            public void onChanged(@Nullable CreditSignBean creditSignBean) {
                payCreditForSign(creditSignBean);
            }
        });

        mViewModel.getCheckAgentResultBeanSingleLiveEvent().observe(this, new Observer<CheckAgentResultBean>() {
            @Override
            public void onChanged(@Nullable CheckAgentResultBean checkAgentResultBean) {
                processAgentData(checkAgentResultBean);
            }
        });
        mViewModel.getUserResultBeanSingleLiveEvent().observe(this, new Observer<UserResultBean>() {
            @Override
            public void onChanged(@Nullable UserResultBean userResultBean) {
                showUserErrorDialog(userResultBean);
            }
        });

        mViewModel.getOrderResultBeanSingleLiveEvent().observe(this, new Observer<CreateOrderResultBean>() {
            @Override
            public void onChanged(@Nullable CreateOrderResultBean orderResultBean) {
                processOrderResult(orderResultBean);
            }
        });


        mViewModel.getCheckAgentFailResultBeanSingleLiveEvent().observe(this, new Observer<TrainAgentInfoData>() {
            @Override
            public void onChanged(@Nullable TrainAgentInfoData trainAgentInfoData) {
                onCheckResult(trainAgentInfoData);
            }
        });
    }

    /**
     * A null bean is ignored. The email is shown when present; otherwise a blank email field is
     * shown only while insurance is selected, so the user can type an address. The passenger
     * control receives the source page name, the 12306 flag, and whether the departure date falls
     * in the student ticket period, passed as the string "true" or "false".
     */
    private void processPageData(@Nullable CreateOrderPageBean createOrderPageBean) {
        if (createOrderPageBean != null) {
            initInsurance(createOrderPageBean.mGrabWhetherSignData);
            // initInsurance already sets this title when the sign data is non-null, so this
            // repeats the same step under the same guard.
            if (mPriceDetailContro != null && createOrderPageBean.mGrabWhetherSignData != null) {
                mPriceDetailContro.setInsuranceTitle(createOrderPageBean.mGrabWhetherSignData.getInsuranceTitle());
            }

            if (!TextUtils.isEmpty(createOrderPageBean.mEmail)) {

                mOrderInsuranceControl.showEmailAddress(createOrderPageBean.mEmail);//邮箱

            } else if (mOrderInsuranceControl.getIsInsuranceSelected()) {
                mOrderInsuranceControl.showEmailAddress("");

            }

            if (mPassengersCtrl != null) {
                mPassengersCtrl.setFromPageName(createOrderPageBean.fromPageName);
                mPassengersCtrl.setIsFrom12306(createOrderPageBean.isFrom12306);
                mPassengersCtrl.setIsStudentTime(Boolean.toString(DateTool.isStudentTime(createOrderPageBean.departTime)));
            }
        }

    }

    /**
     * The tip, its tracking and its click handler are set up only when setText on the yellow item
     * returns true. The show event is tracked under the resource number plus "Show". A click
     * parses the href into a FusionMessage and opens that service with the bundle taken from the
     * message. An href that does not parse to a message makes the click do nothing.
     */
    private void processTmsData(@Nullable GrabTmsBean grabTmsBean) {
        if (grabTmsBean != null) {
            if (trainGlobalYellowItemBinding.rootView.setText(grabTmsBean.otaTipBean.getTitle(), tipAndHeadercontentBinding.insureLayout)) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, grabTmsBean.otaTipBean.get__resource_no() + "Show");
                final String nativeUrl = grabTmsBean.otaTipBean.getHref();
                trainGlobalYellowItemBinding.rootView.setClickListener(nativeUrl, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        FusionMessage fusionMessage = FusionProtocolManager.parseURL(nativeUrl);
                        if (fusionMessage != null) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, grabTmsBean.otaTipBean.get__resource_no());
                            BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenData(fusionMessage.getService(), FusionPageManager.getBundleFromMsg(fusionMessage)));
                        }
                    }
                });
            }
        }
    }
    /**
     * The progress dialog is dismissed for every result, null included. The branches are checked
     * in this order: the no-ticket dialog wins over the error toast, and the error toast wins over
     * the order id. With an order id, a leftover identity dialog is closed. A signed user who
     * chose withholding then goes straight to the success page with isGrabFirst true, and anyone
     * else is sent to MiniPay with the alipayId. When the result has neither an error nor an order
     * id, a failed creation is tracked and the submit button is disabled and greyed.
     */
    private void processOrderResult(@Nullable CreateOrderResultBean createOrderResultBean) {
        dissmissCustProgressDlg();
        if (createOrderResultBean != null) {
            if (createOrderResultBean.showNoTicketDialog) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(createOrderResultBean.errorMsg)
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the no-ticket dialog closes the page through goBack.
                                goBack(null);
                            }
                        })
                        .show();
            } else if (!TextUtils.isEmpty(createOrderResultBean.errorMsg)) {
                BaseUiHelper.getInstance().toast(createOrderResultBean.errorMsg);
            } else if (!TextUtils.isEmpty(createOrderResultBean.orderId)) {
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                if (mViewModel.getPageBean().isSighedAlipay && useDaikou()) {
                    go2PaySuccess(createOrderResultBean.orderId, true);
                } else {
                    payMoney(createOrderResultBean.alipayId);
                }
            } else {
                TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                trainBottomLayoutBinding.orderButtonText.setEnabled(false);
                trainBottomLayoutBinding.orderButtonText.setBackgroundColor(Color.parseColor("#99202325"));
            }
        }
    }

    /**
     * The merge prompt appears when either errorMsg or errorDesc contains the ambiguous-passenger
     * code. && binds tighter than ||, so each side carries its own empty check. No other error is
     * shown here. Cancel does nothing. Confirm sends saveOrUpdateUser again with the contact phone
     * stripped of spaces and the current email address.
     */
    private void showUserErrorDialog(@Nullable UserResultBean userResultBean) {
        if (userResultBean != null) {
            String errorcode = userResultBean.errorMsg;
            String reason = userResultBean.errorDesc;
            if (!TextUtils.isEmpty(errorcode) && errorcode.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")
                    || !TextUtils.isEmpty(reason) && reason.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")) {
                alert("", "亲，已添加过这个常旅客，是否合并为同一人？",
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mViewModel.saveOrUpdateUser(mContactCtrl.contactPhone.get().replaceAll(" ", "").trim(), mOrderInsuranceControl.getEmailAddress());
                            }
                        }, false);
            }
        }
    }

    /**
     * Dispatches the result of an agent check. A non-null passengersForOrders list is a progress
     * update and goes to the progress dialog, whatever checkResult holds. checkResult 1 creates
     * the order from this bean unless agentInfoNull is set, in which case only the progress dialog
     * is closed. Every other value closes the progress dialog first. -1 then lists passengers in
     * the identity dialog; -2, -5 and -6 close any earlier identity dialog before showing their
     * own alert; any other value shows the server message or a generic retry toast. onCheckResult
     * does the same for TrainAgentInfoData.
     */
    private void processAgentData(CheckAgentResultBean checkAgentResultBean) {
        if (checkAgentResultBean.passengersForOrders != null) {
            showCustProgressDlg(checkAgentResultBean.passengersForOrders);
        } else if (checkAgentResultBean.checkResult == 1) {
            if (!checkAgentResultBean.agentInfoNull) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PassedIDCheck");
                mViewModel.createOrder(checkAgentResultBean);//发起订单
            } else {
                dissmissCustProgressDlg();
            }
        } else {
            dissmissCustProgressDlg();
            if (checkAgentResultBean.checkResult == -1) {
                checkCertDialog(checkAgentResultBean.passengersList);
            } else if (checkAgentResultBean.checkResult == -2) {
                dismissAlertDialog();
                show12306CertDialog();
            } else if (checkAgentResultBean.checkResult == -5) {
                dismissAlertDialog();
                showChangeNumberDialog();
            } else if (checkAgentResultBean.checkResult == -6) {
                dismissAlertDialog();
                showCheckCertDialog(checkAgentResultBean.userTel);
            } else {
                dismissAlertDialog();
                if (!TextUtils.isEmpty(checkAgentResultBean.errorMsg)) {
                    toast(checkAgentResultBean.errorMsg, Toast.LENGTH_SHORT);
                } else {
                    toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Dismisses the last dialog built by checkCertDialog, if one was ever built; calling dismiss
     * on a dialog that is not showing is harmless.
     */
    private void dismissAlertDialog() {
        if (null != alertDialogs) {
            alertDialogs.dismiss();
        }
    }

    /**
     * Hides the keyboard before handling any click. A click on the price detail closes its panel,
     * the order button id starts go2Pay, and the two tip links fill the shared mask container with
     * the child ticket or student ticket notes. The SHOW_CHILD_TIPS_MASK and
     * SHOW_STUDENT_TIPS_MASK observers in initPassengersUI do the same.
     */
    @Override
    public void onClick(View view) {
        Utils.hideKeyboard(this);
        int id = view.getId();
        if (id == R.id.order_price_detail) {
            mPriceDetailContro.hideDetailView();
        } else if (id == R.id.trip_train_fill_in_order_btn_text) {
            go2Pay();
        } else if (id == R.id.text_buy_child_tips) {
            binding.returnTicketsTipsContainer.setTitle("儿童票购买说明");
            binding.returnTicketsTipsContainer.setContent(getString(R.string.trip_train_child_tips));
            binding.returnTicketsTipsContainer.showMaskInfo(true);

        } else if (id == R.id.text_buy_student_tips) {
            binding.returnTicketsTipsContainer.setTitle("学生票购买说明");
            binding.returnTicketsTipsContainer.setContent(getString(R.string.trip_train_student_tips));
            binding.returnTicketsTipsContainer.showMaskInfo(true);

        }
    }

    /**
     * Passes server sign data to the insurance model so it can build its packages, and copies the
     * insurance title to the price detail when that controller exists. Null sign data leaves both
     * untouched.
     */
    private void initInsurance(TrainGrabWhetherSignData signData) {
        if (signData != null) {
            mOrderInsuranceControl.setupInsuranceWithData(signData);
            if (mPriceDetailContro != null) {
                mPriceDetailContro.setInsuranceTitle(signData.getInsuranceTitle());
            }
        }
    }

    /**
     * Keeps the bean in mSignAlipayBean, where the switch listener, useDaikou and onPaymentChange
     * read it later. When withholding is not offered, the frame is hidden and nothing else is
     * wired. When it is offered, signed users get a row that opens the payment sheet, and unsigned
     * users get an on/off switch. For unsigned users the switch decides the current payment, not
     * isGrabFirst.
     */
    private void dealDaikou(SignAlipayBean signAlipayBean) {
        if (signAlipayBean != null) {
            mSignAlipayBean = signAlipayBean;
            if (mOrderInsuranceControl != null) {
                // This subtitle compares mCurrentPayment by identity before the code below
                // recalculates it, so it reflects whatever payment the bean arrived with.
                mOrderInsuranceControl.setSubTitle(signAlipayBean.mCurrentPayment == signAlipayBean.paymentGrabFirst ? signAlipayBean.insuranceSubtitle : signAlipayBean.insuranceWithholdSubtitle);
            }
            if (signAlipayBean.showDaiKou) {
                tipAndHeadercontentBinding.daikouFrame.setVisibility(View.VISIBLE);
                // The list order is pay-first then grab-first, and the sheet shows the options in
                // that order.
                final List<Payment> paymentData = new ArrayList<>();
                signAlipayBean.paymentGrabFirst.isSelected = signAlipayBean.isGrabFirst;
                signAlipayBean.paymentPayFirst.isSelected = !signAlipayBean.isGrabFirst;
                // The current payment starts from isGrabFirst. In the unsigned branch the switch
                // state overwrites it a few steps later.
                signAlipayBean.mCurrentPayment = signAlipayBean.isGrabFirst ? signAlipayBean.paymentGrabFirst : signAlipayBean.paymentPayFirst;
                paymentData.add(signAlipayBean.paymentPayFirst);
                paymentData.add(signAlipayBean.paymentGrabFirst);
                // Restores the switch from the preference that the switch listener saves, so the
                // user's last choice carries over to the next order.
                trainGrabDaikouBinding.daikouSwitch.setSwitch(Preferences.getInstance(this).isTrainDaikouSwitch());

                if (signAlipayBean.isSigned) {
                    trainGrabDaikouBinding.daikouSwitchLayout.setVisibility(View.GONE);
                    trainGrabDaikouBinding.daikouSelectView.setVisibility(View.VISIBLE);
                    // setDaikouDisplay reads mSignAlipayBean, which was assigned at the top of
                    // this method, so that assignment must come first.
                    setDaikouDisplay();
                    tipAndHeadercontentBinding.alipayProtocolLayout.setVisibility(View.GONE);

                } else {
                    trainGrabDaikouBinding.daikouSwitchLayout.setVisibility(View.VISIBLE);
                    trainGrabDaikouBinding.daikouSelectView.setVisibility(View.GONE);
                    // For unsigned users, the button label, the tip, the protocol checkbox area
                    // and the current payment all follow the switch, exactly as onSwitch updates
                    // them below. The first state and a toggled state therefore look the same.
                    trainBottomLayoutBinding.orderButtonText.setText(buildPayTxt(trainGrabDaikouBinding.daikouSwitch.isChecked()));
                    getDaikouSwitchTipVis(trainGrabDaikouBinding.daikouSwitch.isChecked());
                    tipAndHeadercontentBinding.alipayProtocolLayout.setVisibility(trainGrabDaikouBinding.daikouSwitch.isChecked() ? View.VISIBLE : View.GONE);
                    signAlipayBean.mCurrentPayment = trainGrabDaikouBinding.daikouSwitch.isChecked() ? signAlipayBean.paymentGrabFirst : signAlipayBean.paymentPayFirst;
                    setDaikouTips(trainGrabDaikouBinding.daikouSwitch.isChecked());
                }
                final PaymentAdapter adapter = new PaymentAdapter(this, paymentData);
                adapter.setOnPaymentChangeListener(this);
                trainGrabCreateOrderSelectPaymentBinding.paymentListView.setAdapter(adapter);
                trainGrabCreateOrderSelectPaymentBinding.paymentListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        for (Payment payment : paymentData) {
                            payment.isSelected = payment == paymentData.get(position);
                        }
                        adapter.notifyDataSetChanged();
                        if (adapter.getOnPaymentChangeListener() != null) {
                            adapter.getOnPaymentChangeListener().onPaymentChange(paymentData.get(position));
                        }
                        hideSelectPayment();
                    }
                });
                trainGrabDaikouBinding.daikouInfoImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenH5Data("https://market.example/markets/h5/train_rob"));
                    }
                });

                // Each toggle refreshes the label, tip, protocol area, current payment and tip
                // text, and stores the choice in Preferences for later orders.
                trainGrabDaikouBinding.daikouSwitch.setOnSwitcherSwitchListener(new SwitchButton.OnSwitcherSwitchListener() {
                    @Override
                    public void onSwitch(boolean on) {
                        trainBottomLayoutBinding.orderButtonText.setText(buildPayTxt(on));
                        getDaikouSwitchTipVis(on);
                        tipAndHeadercontentBinding.alipayProtocolLayout.setVisibility(on ? View.VISIBLE : View.GONE);
                        // Writes to the field, not the method argument, so the toggle acts on the
                        // bean from the most recent dealDaikou call.
                        mSignAlipayBean.mCurrentPayment = on ? mSignAlipayBean.paymentGrabFirst : mSignAlipayBean.paymentPayFirst;
                        Preferences.getInstance(TrainGrabCreateOrderActivity.this).setTrainDaikouSwitch(on);
                        setDaikouTips(on);

                    }
                });
                trainGrabDaikouBinding.daikouSelectView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showSelectPayment();
                    }
                });
                trainGrabCreateOrderSelectPaymentBinding.paymentRoot.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        hideSelectPayment();
                    }
                });
                // The agreement link is shown only to users who have not signed withholding;
                // clicking it opens the agreement H5 page.
                tipAndHeadercontentBinding.alipayContentText.setVisibility(signAlipayBean.isSigned == true ? View.GONE : View.VISIBLE);
                tipAndHeadercontentBinding.alipayContentText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        //签署支付宝协议
                        BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenH5Data("https://market.example/markets/h5/daikou_train"));
                    }
                });
            } else {
                tipAndHeadercontentBinding.daikouFrame.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The withholding label "开始预约(出票后扣款)" gets two size spans: characters 0 to 4 at 22 and the
     * rest at 13. The second constructor argument true makes both sizes dip. The non-withholding
     * label is plain text.
     */
    private SpannableString buildPayTxt(boolean isDaikou) {
        String txt;
        SpannableString style;
        if (isDaikou) {
            txt = "开始预约(出票后扣款)";
            style = new SpannableString(txt);
            style.setSpan(new AbsoluteSizeSpan(22, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(13, true), 4, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            txt = "去付款";
            style = new SpannableString(txt);
        }
        return style;
    }

    /**
     * List adapter for the payment options, rendered from the data list held by
     * TrainCommonBaseAdapter. It only stores the change listener: getView never calls it, and the
     * item-click handler in dealDaikou fetches it through the getter and calls it.
     */
    static class PaymentAdapter extends TrainCommonBaseAdapter<Payment> {
        TrainGrabPayChangeListener onPaymentChangeListener;

        void setOnPaymentChangeListener(TrainGrabPayChangeListener onPaymentChangeListener) {
            this.onPaymentChangeListener = onPaymentChangeListener;
        }

        TrainGrabPayChangeListener getOnPaymentChangeListener() {
            return onPaymentChangeListener;
        }

        PaymentAdapter(Context context, @NonNull List<Payment> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder reuses convertView where possible and gives access to the row's child
            // views.
            TrainCommonViewHolder holder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_grab_create_order_payment_item);
            TextView title = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_title);
            TextView description = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_description);
            TextView subTitle = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_subtitle);
            View divider = holder.getView(R.id.train_grab_create_order_payment_item_divider);
            View select = holder.getView(R.id.train_grab_create_order_payment_item_select);
            // Only the first row hides its top divider, so the dividers sit only between rows.
            if (position == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            title.setText(mData.get(position).title);
            subTitle.setText(mData.get(position).subTitle);
            description.setText(mData.get(position).description);
            // An empty description collapses its view, and the check mark is visible only on the
            // row whose isSelected is true.
            description.setVisibility(TextUtils.isEmpty(mData.get(position).description) ? View.GONE : View.VISIBLE);
            select.setVisibility(mData.get(position).isSelected ? View.VISIBLE : View.GONE);
            return holder.getConvertView();
        }
    }

    /**
     * Shows the chosen activity's name, or clears the text when there is no activity or its name
     * is empty.
     */
    private void updatePromotionText() {
        if (mViewModel.getPageBean().mCurrentActivity != null && !TextUtils.isEmpty(mViewModel.getPageBean().mCurrentActivity.name)) {
            tipAndHeadercontentBinding.textActivityContent.setText(mViewModel.getPageBean().mCurrentActivity.name);
        } else {
            tipAndHeadercontentBinding.textActivityContent.setText("");
        }
    }


    /**
     * Called with the activity returned from the activity picker (request code 15). It stores the
     * activity on the view model and recomputes the total with the selected passenger count and
     * the insurance count.
     */
    public void setmCurrentActivity(TrainOrderActivityFragment.OrderActivity mCurrentActivity) {
        mViewModel.setmCurrentActivity(mCurrentActivity);
        setTotalPrice(mPassengersCtrl.getSelectedPassengers().size(), mOrderInsuranceControl.getInsuranceCount());
    }

    /**
     * The progress dialog controller is created once. Its header is filled only when it is
     * created: the route as "dep-arr", the time, the date, and in the flight-number slot either
     * the condition time and type text for a condition grab or the train number. Later calls reuse
     * it and only pass the new passenger list, so the header keeps the page bean values from the
     * first call.
     */
    private void showCustProgressDlg(List<TrainCreateOrderActor.PassengersForCreateOrder> passengersForOrders) {
        if (mCustProgressDlgController == null) {
            mCustProgressDlgController = new CustProgressDlgController(this);
            mCustProgressDlgController.setDepArr(mViewModel.getPageBean().depStation + "-" + mViewModel.getPageBean().arrStation);
            mCustProgressDlgController.setDateTime(mViewModel.getPageBean().departTime);
            if (mViewModel.isConditionGrab()) {
                mCustProgressDlgController.setFormattedDate(mViewModel.getPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mViewModel.getPageBean().mConditionTimeAndType);
            } else {
                mCustProgressDlgController.setFormattedDate(mViewModel.getPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mViewModel.getPageBean().trainNo);
            }
            mCustProgressDlgController.show(mViewModel.getSelectedPassengers(passengersForOrders));
        } else {
            mCustProgressDlgController.show(mViewModel.getSelectedPassengers(passengersForOrders));
        }
    }

    /**
     * Same as the list overload but shows a text message. Both overloads share one controller, so
     * whichever runs first sets the header.
     */
    private void showCustProgressDlg(String checkingMsg) {
        if (mCustProgressDlgController == null) {
            mCustProgressDlgController = new CustProgressDlgController(this);
            mCustProgressDlgController.setDepArr(mViewModel.getPageBean().depStation + "-" + mViewModel.getPageBean().arrStation);
            mCustProgressDlgController.setDateTime(mViewModel.getPageBean().departTime);
            if (mViewModel.isConditionGrab()) {
                mCustProgressDlgController.setFormattedDate(mViewModel.getPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mViewModel.getPageBean().mConditionTimeAndType);
            } else {
                mCustProgressDlgController.setFormattedDate(mViewModel.getPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mViewModel.getPageBean().trainNo);
            }
            mCustProgressDlgController.show(checkingMsg);
        } else {
            mCustProgressDlgController.show(checkingMsg);
        }
    }

    /**
     * Dismissing is skipped when no progress dialog was ever created.
     */
    private void dissmissCustProgressDlg() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.dismiss();
        }
    }


    /**
     * Creates the price detail view model with the inherited factory, binds it and the
     * PriceDetailView callback to the price detail layout, and builds that view.
     * mPriceDetailContro must exist before initViewModel, setTotalPrice or onCheckChange use it.
     */
    private void initPriceDetailUI() {
        mPriceDetailContro = ViewModelProviders.of(this, factory).get(PriceDetailViewModel.class);
        PriceDetailView priceDetailView = new PriceDetailView(trainGrabCreateOrderPriceDetailBinding, this, this, getZenvelixEventCenter());
        trainGrabCreateOrderPriceDetailBinding.setModel(mPriceDetailContro);
        trainGrabCreateOrderPriceDetailBinding.setCallback(priceDetailView);
        priceDetailView.initPriceDetailView();
    }

    /**
     * Builds its own BaseViewModelFactory with the event center, then sets up the passenger
     * control, the event-center channels this page listens to, and the contact view. The passenger
     * cell and the container share the passenger view model as their callback. The contact layout
     * is inflated without a parent and then added to llContactChild.
     */
    private void initPassengersUI() {
        BaseViewModelFactory factory = new BaseViewModelFactory(this, getZenvelixEventCenter());
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPassengersCtrl = ViewModelProviders.of(this, factory).get(TrainPassengerViewModel.class);
        mPassengersCtrl.setActivity(this);

        TripFlightFillInOrderPassenerCellBinding passengerBinding = AtlasDataBindingUtil.inflate(layoutInflater, R.layout.trip_flight_fill_in_order_passener_cell, mPassengerBinding.passengerContainer, true);
        passengerBinding.setCallback(mPassengersCtrl);
        mPassengerBinding.passengerContainer.setCallback(mPassengersCtrl);

        // Ticket type "3" is set before prepare() is called on the passenger control.
        mPassengersCtrl.setTicketType("3");
        mPassengersCtrl.prepare();


        mPassengerBinding.setViewModel(mPassengersCtrl);


        // SET_PASSENGERS passes the new selection to setPassengers, which updates insurance and
        // recounts. setPassengers calls size() on the list, so a null value would throw.
        getZenvelixEventCenter().getLiveData("SET_PASSENGERS").observe(this, new Observer<ArrayList<MostUserBean>>() {
            @Override
            public void onChanged(@Nullable ArrayList<MostUserBean> selectPassengers) {
                setPassengers(selectPassengers);
            }
        });

        getZenvelixEventCenter().getLiveData("SHOW_CHILD_TIPS_MASK").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Utils.hideKeyboard(TrainGrabCreateOrderActivity.this);
                binding.returnTicketsTipsContainer.setTitle("儿童票购买说明");
                binding.returnTicketsTipsContainer.setContent(getString(R.string.trip_train_child_tips));
                binding.returnTicketsTipsContainer.showMaskInfo(true);
            }
        });

        getZenvelixEventCenter().getLiveData("SHOW_STUDENT_TIPS_MASK").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Utils.hideKeyboard(TrainGrabCreateOrderActivity.this);
                binding.returnTicketsTipsContainer.setTitle("学生票购买说明");
                binding.returnTicketsTipsContainer.setContent(getString(R.string.trip_train_student_tips));
                binding.returnTicketsTipsContainer.showMaskInfo(true);
            }
        });

        // REMOVE_PASSENGER drops the passenger from the insurance model and recomputes the total
        // from that model's person and adult counts. Seat tips, yellow tips and the promotion view
        // are refreshed even when the payload is null.
        getZenvelixEventCenter().getLiveData("REMOVE_PASSENGER").observe(this, new Observer<MostUserBean>() {
            @Override
            public void onChanged(@Nullable MostUserBean mostUserBean) {
                if (mostUserBean != null) {
                    mOrderInsuranceControl.removePassenger(mostUserBean);
                    setTotalPrice(mOrderInsuranceControl.getPersonCount(), mOrderInsuranceControl.getAdultCount());
                }
                mViewModel.updateSeatTips();
                updatePassengerYellowTips();
                updatePromotionView();
            }
        });

        // CHECK_STUDENT_VALIDATE triggers the student period and seat checks in
        // checkStudentTicketValidate.
        getZenvelixEventCenter().getLiveData("CHECK_STUDENT_VALIDATE").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                checkStudentTicketValidate();
            }
        });


        // The passenger view is not kept in a field; it receives the bindings, the event center
        // and this activity as its host.
        TrainPassengerView passengersView = new TrainPassengerView(this, mPassengerBinding, passengerBinding, getZenvelixEventCenter(), this);


        TrainGrabCreateOrderPassengerContactViewBinding constactViewBinding = AtlasDataBindingUtil.inflate(layoutInflater, R.layout.train_grab_create_order_passenger_contact_view, null, false);
        mContactCtrl = ViewModelProviders.of(this, factory).get(TrainContactViewModel.class);
        mContactCtrl.setActivity(this);
        mContactCtrl.prepare();
        constactViewBinding.setViewModel(mContactCtrl);
        constactViewBinding.setCallback(mContactCtrl);
        mPassengerBinding.llContactChild.addView(constactViewBinding.getRoot());
        TrainContactView contactView = new TrainContactView(constactViewBinding, getZenvelixEventCenter(), this);
        contactView.initUI();
    }

    /**
     * Hides the keyboard before opening the grab instruction H5 page.
     */
    private void openGrabInfoPage() {
        Utils.hideKeyboard(this);
        BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenH5Data("https://quamarket.example/markets/h5/grabinstruction"));
    }

    /**
     * Hides the insurance tip frame once 12306 buyer data exists. If payMoney has cleared
     * isCanLeave, the activity has been stopped since then, and no pay callback has reset the
     * flag, a message to the handler opens the order detail. hasStopped is cleared afterwards, so
     * a later resume without a stop does not repeat this.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != Train12306Model.get12306BuyerData() && null != tipAndHeadercontentBinding.insureLayout && tipAndHeadercontentBinding.insureLayout.getVisibility() == View.VISIBLE) {
            tipAndHeadercontentBinding.insureLayout.setVisibility(View.GONE);
        }
        if (!isCanLeave && hasStopped) {
            mGotoOrderDetailHander.sendEmptyMessage(0);
        }
        hasStopped = false;
    }

    /**
     * Cancels the progress dialog's timer before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.cancelTimer();
        }
        super.onDestroy();
    }

    /**
     * Tracks the tap. When isBizTime() is true, a confirmation alert must be accepted before the
     * checks run, and cancel stops there; otherwise the checks run at once.
     */
    private void go2Pay() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToPay");
        if (mViewModel.isBizTime()) {
            alert("", getString(R.string.train_create_order_ticket_comfirm_tips)
                    , "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkDepartTimeSurplus();
                        }
                    }
                    , "取消", null);
        } else {
            checkDepartTimeSurplus();
        }
    }

    /**
     * A validation chain in which the first failure shows a toast and stops. The order is: at
     * least one passenger, a non-empty phone, a valid phone format, the email check (when an
     * insurance model exists), the departure cutoff (skipped for condition grabs), the withholding
     * agreement checkbox (only for users who have not signed), and not children only. When
     * everything passes, the contact and phone are saved, and then student passengers get a
     * confirmation dialog before checkCert.
     */
    private void checkDepartTimeSurplus() {
        if (mPassengersCtrl.getSelectedPassengers().size() < 1) {
            toast("亲，请选择乘车人", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mContactCtrl.contactPhone.get())) {
            toast("亲，请填写联系手机，以便接收短信通知", Toast.LENGTH_SHORT);
        } else {
            // Spaces are removed before the format check, so "138 0000 0000" is checked as
            // "13800000000"; later saves use the same normalisation.
            String checkPhoneError = Utils.getPhoneNumberError(mContactCtrl.contactPhone.get().replaceAll(" ", "").trim());
            if (!TextUtils.isEmpty(checkPhoneError)) {
                toast(checkPhoneError, Toast.LENGTH_SHORT);
            } else if (mOrderInsuranceControl == null || mOrderInsuranceControl.newCheckEmail()) {
                if (!mViewModel.isConditionGrab() && !mViewModel.checkDepartTimeSurplus()) {
                    toast("亲，马上发车了，不能预约购票啦", Toast.LENGTH_SHORT);
                } else if (!mViewModel.getPageBean().isSighedAlipay && !tipAndHeadercontentBinding.alipayCheckBox.isChecked()) {
                    toast("请先阅读并同意支付宝保险委托代扣协议", Toast.LENGTH_LONG);
                } else if (PassengerUtil.isChildrenOnly(mPassengersCtrl.getSelectedPassengers())) {
                    toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
                } else {
                    mViewModel.saveOrUpdateUser(mContactCtrl.contactPhone.get().replaceAll(" ", "").trim(), mOrderInsuranceControl.getEmailAddress());
                    mViewModel.updatePhoneNumber(mContactCtrl.contactPhone.get().replaceAll(" ", "").trim());
                    if (mViewModel.hasStudent()) {
                        showStudentAlertDialog();
                    } else {
                        checkCert();
                    }

                }
            }
        }
    }

    /**
     * Withholding selected but not signed goes to credit signing, whose result returns as a
     * CreditSignBean and continues in payCreditForSign. Every other case shows the progress dialog
     * with the selected passengers and runs the agent check on all passengers, which is what the
     * null argument asks for. The tracking call runs on every path, with agent set to 1 when the
     * order comes from 12306 and 0 otherwise.
     */
    private void checkCert() {
        if (useDaikou()) {
            if (mViewModel.getPageBean().isSighedAlipay) {
                showCustProgressDlg(mViewModel.getSelectedPgers(mPassengersCtrl.getSelectedPassengers()));
                mViewModel.checkAgent(null);
            } else {
                mViewModel.gotoCreditSign();
            }
        } else {
            showCustProgressDlg(mViewModel.getSelectedPgers(mPassengersCtrl.getSelectedPassengers()));
            mViewModel.checkAgent(null);
        }
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Total", new String[]{"agent=" + (mViewModel.isFrom12306() ? 1 : 0)});
    }

    /**
     * True only when a sign bean with a current payment exists and that payment equals the page
     * bean's grab-first payment under Payment.equals. Before dealDaikou has run it returns false,
     * so the order goes through normal payment.
     */
    private boolean useDaikou() {
        return mSignAlipayBean != null && mSignAlipayBean.mCurrentPayment != null ? mViewModel.getPageBean().paymentGrabFirst.equals(mSignAlipayBean.mCurrentPayment) : false;
    }

    /**
     * Shows the dim overlay and slides the payment content in. The overlay becomes clickable again
     * only when the slide ends, and the finished animation is cleared from the content view.
     */
    private void showSelectPayment() {
        binding.paymentAlfaView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_in_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                trainGrabCreateOrderSelectPaymentBinding.paymentContent.setAnimation(null);
                binding.paymentAlfaView.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        trainGrabCreateOrderSelectPaymentBinding.paymentContent.startAnimation(anim);
        binding.paymentAlfaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    /**
     * Hides the overlay and stops it taking clicks at once, then plays the exit animations on the
     * content and the overlay.
     */
    private void hideSelectPayment() {
        binding.paymentAlfaView.setVisibility(View.GONE);
        binding.paymentAlfaView.setClickable(false);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.train_push_out_down);
        trainGrabCreateOrderSelectPaymentBinding.paymentContent.startAnimation(anim);
        binding.paymentAlfaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));

    }

    //提交代扣
    private void payCreditForSign(CreditSignBean creditSignBean) {
        // Runs only when the bean carries a non-empty agreement signature. MiniPay signs the
        // contract. A success status marks the page as signed, updates the grab-first state and
        // reruns the agent check, which leads to order creation. The failure callback shows a
        // toast saying withholding is not enabled.
        if (!TextUtils.isEmpty(creditSignBean.agreementSignature)) {
            MiniPay.getInstance().signContract(this, creditSignBean.agreementSignature, new MiniPay.OnPayListener() {
                @Override
                public void onPaySuccess(String resultStatus, String memo, String result) {
                    // getAlipayResult returns a result whose success flag is true only for status
                    // "9000"; any other status leaves the page unsigned.
                    TrainAlipayResult trainAlipayResult = getAlipayResult(resultStatus, memo);
                    if (trainAlipayResult != null) {
                        if (trainAlipayResult.success) {
                            mViewModel.getPageBean().isSighedAlipay = true;
                            mViewModel.updateGrabFirst();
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
     * 创建订单
     */
    private void creatOrderRequest() {
        // The progress dialog is shown only when the passenger control exists. The check itself
        // always starts, and its outcome returns through the agent events to processAgentData or
        // onCheckResult.
        if (mPassengersCtrl != null) {
            showCustProgressDlg(mViewModel.getSelectedPgers(mPassengersCtrl.getSelectedPassengers()));
        }
        mViewModel.checkAgent(null);//去验证乘车人合法性
    }

    /**
     * Wraps the raw MiniPay status. "9000" is the only status this code counts as success; any
     * other status is tracked as PasswordError and marked failed. It returns a new object every
     * time, never null.
     */
    private TrainAlipayResult getAlipayResult(String resultStatus, String memo) {
        TrainAlipayResult trainAlipayResult = new TrainAlipayResult();
        trainAlipayResult.resultStatus = resultStatus;
        trainAlipayResult.memo = memo;
        if ("9000".equals(trainAlipayResult.resultStatus)) {
            trainAlipayResult.success = true;
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PasswordError");
            trainAlipayResult.success = false;
        }
        return trainAlipayResult;
    }

    /**
     * Tracks the event with the 12306 agent flag. Users already booking through 12306 get only the
     * change-passenger button. Everyone else also gets a button that opens the 12306 login page,
     * and that click is tracked as well.
     */
    private void show12306CertDialog() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Maoyong", new String[]{"agent=" + (mViewModel.isFrom12306() ? 1 : 0)});
        if (mViewModel.isFrom12306()) {
            alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null, null, null, false);
        } else {
            alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null, "登录12306购票",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Login12306");
                            open12306LoginPage();
                        }
                    }, false);
        }
    }

    /**
     * Offers to switch the 12306 login account; "暂不处理" just closes the alert.
     */
    private void showChangeNumberDialog() {
        alert("", "您登录的12306账号尚未通过铁路局核验，请尝试更换其他登录账号", "更换登录账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                open12306LoginPage();
            }
        }, "暂不处理", null, false);
    }

    /**
     * Offers phone verification for the given number; the second button just closes the alert.
     */
    private void showCheckCertDialog(final String userTel) {
        alert("", "根据12306的最新要求，您需要核验手机号才能购票", "快速核验(推荐)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMobileCheckPage(userTel);
            }
        }, "暂不核验", null, false);
    }

    /**
     * Chooses the verification page template for the current environment. An environment that is
     * not listed leaves the template empty, and formatting an empty string yields an empty string.
     * The three placeholders are filled in order with the phone number, the 12306 account name and
     * the 12306 password, each passed through Uri.encode. The page opens only when the phone
     * number is non-empty.
     */
    private void openMobileCheckPage(final String userTel) {
        String url = "";
        EnvironmentManager.EnvConstant env = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (env) {
            case DAILY:
            case DAILY2:
                url = "https://h5-test.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                url = "https://h5-pre.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                url = "https://h5.example/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            default:
                break;
        }
        url = String.format(url, Uri.encode(userTel), Uri.encode(mViewModel.getPageBean().account12306Name), Uri.encode(mViewModel.getPageBean().account12306Password));
        if (!TextUtils.isEmpty(userTel)) {
            BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenH5Data(url));
        }
    }

    //跳转登录12306
    private void open12306LoginPage() {
        // Puts the stored 12306 account name and password into the bundle only when they are
        // non-empty. The page is opened with 10, the same value onActivityResult matches before it
        // marks the order as coming from 12306 and reruns the agent check.
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(mViewModel.getPageBean().account12306Name)) {
            b.putString("account12306Name", mViewModel.getPageBean().account12306Name);
        }
        if (!TextUtils.isEmpty(mViewModel.getPageBean().account12306Password)) {
            b.putString("account12306Password", mViewModel.getPageBean().account12306Password);
        }
        BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName, b, 10));
    }

    /**
     * 身份校验失败对话框
     */
    public void checkCertDialog(List<TrainCertVerificateDataNet.Passengers> passengersList) {
        // The dialog is kept in alertDialogs, so the later dismissals in processOrderResult,
        // processAgentData, onCheckResult and onKeyDown act on the most recent one. show() comes
        // before getWindow().setContentView, so the custom layout replaces the content the dialog
        // installs when it is shown. The dialog cannot be cancelled, so only its own buttons close
        // it.
        alertDialogs = new AlertDialog.Builder(this).create();
        alertDialogs.setCancelable(false);
        alertDialogs.show();
        View contentView = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_dialog, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_footer, null);
        alertDialogs.getWindow().setContentView(contentView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.text_train_create_order_check_cert_dialog_title);
        View v = (View) contentView.findViewById(R.id.v_top_divider);
        // With no passengers the top divider is hidden.
        if (passengersList == null || passengersList.size() == 0) {
            v.setVisibility(View.GONE);
        }
        ListView lv_content = (ListView) contentView.findViewById(R.id.list_train_create_order_check_cert_dialog_list);
        TextView tv_footer = (TextView) footerView.findViewById(R.id.text_train_create_order_check_cert_dialog_content);
        TextView tv_back = (TextView) contentView.findViewById(R.id.text_train_create_order_check_cert_dialog_back);
        TextView tv_continue = (TextView) contentView.findViewById(R.id.text_train_create_order_check_cert_dialog_continue);
        LinearLayout layoutSuccess = (LinearLayout) contentView.findViewById(R.id.layout_train_create_order_check_cert_success);
        TextView tv_ok_button = (TextView) contentView.findViewById(R.id.button_train_create_order_check_cert_dialog_ok);

        // The view found by id is cast through Object to BaseLoadingView.
        BaseLoadingView loadingView = (BaseLoadingView) (Object) contentView.findViewById(R.id.loading_train_check_cert);

        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        tv_title.setText("身份校验失败");
        lv_content.addFooterView(footerView);
        // On screens shorter than 900 pixels the dialog gets a fixed size: screen width minus 50
        // by 560 pixels, with the list limited to 400 pixels.
        if (UIUtils.getScreenHeight(this) < 900) {
            alertDialogs.getWindow().setLayout((int) UIUtils.getScreenWidth(this) - 50, 560);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lv_content.getLayoutParams();
            linearParams.height = 400;
            lv_content.setLayoutParams(linearParams);
        }
        lv_content.setDivider(null);


        TrainOrderCheckAdapter adapter = new TrainOrderCheckAdapter(this, passengersList);
        lv_content.setAdapter(adapter);
        // An int turned into a String is never empty, so the test reduces to the status.
        // Passengers with status 0 are collected as failed, and any other status is skipped.
        final List<TrainCertVerificateDataNet.Passengers> failedPassengers = new ArrayList<TrainCertVerificateDataNet.Passengers>();
        for (TrainCertVerificateDataNet.Passengers passengers : passengersList) {
            if (passengers.getStatus() != 0 && !(passengers.getStatus() + "").isEmpty()) {
                continue;
            }
            failedPassengers.add(passengers);
        }

        // Builds HTML with the names of failed passengers whose type is not 1, each wrapped in a
        // coloured font tag and separated by "、". Example: failed passengers A (type 0) then B
        // (type 1). A is appended followed by "、" because it is not last, and B is skipped, so the
        // trailing "、" is then deleted. When no name is appended, the text ends with "乘客" and
        // nothing is removed.
        StringBuilder tips = new StringBuilder();
        tips.append("亲，经铁路局核验，乘客");
        for (int i = 0; i < failedPassengers.size(); i++) {
            if (failedPassengers.get(i).getPassengerType() != 1) {
                tips.append("<font color='#47abef'>");
                // names are escaped because the text is rendered as HTML
                tips.append(TextUtils.htmlEncode(String.valueOf(failedPassengers.get(i).getName())));
                tips.append("</font>");
                if (i != failedPassengers.size() - 1) {
                    tips.append("、");
                }
            }
        }
        if (tips.charAt(tips.length() - 1) == '、') {
            tips.deleteCharAt(tips.length() - 1);
        }
        tips.append("信息未激活，无法网上购票，需持该乘客证件到车站售票处或代售点激活。");
        // When only some passengers failed, back and continue buttons appear, and continue reruns
        // the agent check with the failed list. The tip adds that continuing removes those
        // passengers. When all failed, only an OK button is shown and it just closes the dialog.
        if (failedPassengers.size() < passengersList.size()) {
            layoutSuccess.setVisibility(View.VISIBLE);
            tv_ok_button.setVisibility(View.GONE);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
            tv_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                    mViewModel.checkAgent(failedPassengers);
                }
            });

            tips.append("如继续下单将删除该乘车人.");
        } else {
            layoutSuccess.setVisibility(View.GONE);
            tv_ok_button.setVisibility(View.VISIBLE);
            tv_ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
        }
        // Html.fromHtml renders the font tags; the names were escaped with htmlEncode while the
        // text was built.
        tv_footer.setText(Html.fromHtml(tips.toString()));

    }

    /**
     * Finishes the activity; the bundle argument is not read here.
     */
    public void goBack(Bundle data) {
        finish();
    }

    /**
     * Opens the grab success page. The train info is the train number, followed by the extra
     * trains when present: "G1" with "G3,G5" gives "G1,G3,G5". The price is copied from the bottom
     * bar text, so it is whatever setTotalPrice last showed, "---" included. Condition grabs add
     * their condition fields.
     */
    private void go2PaySuccess(String orderId, boolean isGrabFirst) {
        Bundle bundle = new Bundle();
        bundle.putString("depart_city", mViewModel.getPageBean().depStation);
        bundle.putString("arrive_city", mViewModel.getPageBean().arrStation);
        bundle.putString("depart_time", mViewModel.getPageBean().departTime);
        String stationInfo = TextUtils.isEmpty(mViewModel.getPageBean().mTrains) ? mViewModel.getPageBean().trainNo : mViewModel.getPageBean().trainNo + "," + mViewModel.getPageBean().mTrains;
        bundle.putString("show_date", mViewModel.getPageBean().mShowTrainDate);
        bundle.putString("station_info", stationInfo);
        bundle.putString("price", trainBottomLayoutBinding.orderTotalPrice.getText().toString());
        bundle.putString("order_id", orderId);
        bundle.putString("from", "grab");
        bundle.putString("grab_end_time", mViewModel.getPageBean().mGrabEndingTime);
        bundle.putBoolean("isGrabFirst", isGrabFirst);
        if (mViewModel.isConditionGrab()) {
            bundle.putBoolean("condition_grab", true);
            bundle.putString("condition_time_type", mViewModel.getPageBean().mConditionTimeAndType);
            bundle.putString("condition_station", mViewModel.getPageBean().mConditionStation);
            bundle.putString("condition_dep_time", mViewModel.getPageBean().mConditionDepartDate);
        }
        Nav.from(this).withExtras(bundle).toUri("page://" + MetaInfo.Page.PAGE_TRAIN_GRAB_PAY_SUCCESS.openPageName);
    }

    private void payMoney(String alipayUrl) {
        // The flag is cleared before the URL check. MiniPay receives the login session id and
        // reports to this activity's onPaySuccess or onPayFailed.
        isCanLeave = false;
        if (!TextUtils.isEmpty(alipayUrl)) {
            MiniPay.getInstance().pay(this, LoginManager.getInstance().getSid(), alipayUrl, null, this, "");
        }
    }

    //学生票弹框
    private void showStudentAlertDialog() {
        // A non-cancellable dialog sized to screen width minus 50 by 400 dp. Back only closes it.
        // Continue closes it and goes on to checkCert, so student bookings reach the same identity
        // check as everyone else.
        studentAlertDialogs = new AlertDialog.Builder(this).create();
        studentAlertDialogs.setCancelable(false);
        studentAlertDialogs.show();
        View view = LayoutInflater.from(this).inflate(R.layout.train_create_order_student_dialog, null);
        studentAlertDialogs.getWindow().setContentView(view);
        studentAlertDialogs.getWindow().setLayout((int) UIUtils.getScreenWidth(this) - 50, UIUtils.dip2px(this, 400));
        TextView tv_back = (TextView) view.findViewById(R.id.text_dialog_student_back);
        TextView tv_continue = (TextView) view.findViewById(R.id.text_dialog_student_continue);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentAlertDialogs.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentAlertDialogs.dismiss();
                checkCert();
            }
        });
    }

    /**
     * Nothing happens when data is null. Code 24 creates the order directly. Code 10 with
     * RESULT_OK marks the order as from 12306 and reruns the agent check. Code 14 only marks it as
     * from 12306. Code 15 carries a chosen activity. Code 1 with is_success marks the page as
     * signed and reruns the check that leads to order creation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 24) {
                mViewModel.createOrder(null);
            } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                mViewModel.updateIsFrom12306(true);
                mPassengersCtrl.setIsFrom12306(true);
                mViewModel.checkAgent(null);
            } else if (requestCode == 14) {
                mViewModel.updateIsFrom12306(true);
                mPassengersCtrl.setIsFrom12306(true);
            } else if (requestCode == 15) {
                try {
                    // A missing extra or a wrong type is caught and only logged, so the current
                    // activity stays as it was.
                    TrainOrderActivityFragment.OrderActivity orderActivity = (TrainOrderActivityFragment.OrderActivity) data.getExtras().getSerializable("activity");
                    setmCurrentActivity(orderActivity);
                    updatePromotionText();
                } catch (Exception e) {
                    TLog.w(TAG, "get activity error.");
                }
            } else if (requestCode == 1 && data.getBooleanExtra("is_success", false)) {
                mViewModel.getPageBean().isSighedAlipay = true;
                creatOrderRequest();
            }
        }


    }

    @Override
    public String getPageName() {
        // Page name used in every trackCtrlClickedOnPage call on this screen.
        return "Train_GrabOrderSubmit";
    }

    @Override
    public String getPageSpmCnt() {
        String pageSpmCnt = "181.8279525.0.0";
        return pageSpmCnt;
    }


    /**
     * Refreshes promotions, recomputes the total, and updates the seat tips and yellow tips after
     * the selection changes. childrenCount is passed to setTotalPrice as the ticket count;
     * setPassengers passes the full selection size in that position. The insurance count comes
     * from the insurance model's adult count. A children-only selection shows a warning but is not
     * blocked here; go2Pay blocks it later.
     */
    @Override
    public void onCountsChanged(int adultsCount, int childrenCount) {
        updatePromotionView();
        mViewModel.updatePromotionData();
        setTotalPrice(childrenCount, mOrderInsuranceControl.getAdultCount());
        mViewModel.updateSeatTips();
        updatePassengerYellowTips();
        if (PassengerUtil.isChildrenOnly(mPassengersCtrl.getSelectedPassengers())) {
            toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the promotion row only while the page bean's showPromotion is set, and fills its text
     * from the current activity.
     */
    private void updatePromotionView() {
        if (mViewModel.getPageBean().showPromotion) {
            tipAndHeadercontentBinding.promotionLayout.setVisibility(View.VISIBLE);
            updatePromotionText();
        } else {
            tipAndHeadercontentBinding.promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the student tip when any selected passenger is a student, then updates the
     * multiple-passenger tip.
     */
    private void updatePassengerYellowTips() {
        ArrayList<MostUserBean> selectedPassengers = mPassengersCtrl.getSelectedPassengers();
        if (mViewModel.hasStudent()) {
            tipAndHeadercontentBinding.studentTipText.setVisibility(View.VISIBLE);
        } else {
            tipAndHeadercontentBinding.studentTipText.setVisibility(View.GONE);
        }
        showMultiplePassengerTips(selectedPassengers);
    }

    /**
     * With two or more passengers, a yellow tip suggests ordering separately; with one or none it
     * is hidden.
     */
    private void showMultiplePassengerTips(ArrayList<MostUserBean> selectedPassengers) {
        if (selectedPassengers.size() > 1) {
            mPassengerBinding.commonYellowView.setVisibility(View.VISIBLE);
            mPassengerBinding.commonYellowView.setYellowText("多个乘车人建议分别下单，成功率更高", null, null);
            mPassengerBinding.commonYellowView.hideBottomLine();
        } else {
            mPassengerBinding.commonYellowView.setVisibility(View.GONE);
        }
    }


    /**
     * Called last from initView; the body is empty.
     */
    private void initTriangleUI() {
    }

    /**
     * The back key is always consumed. An open tips mask or price detail is closed first, and
     * nothing else happens. Otherwise, only while isCanLeave is true, the dialogs are dismissed,
     * the contact listeners are cleaned, and then either the payment sheet closes or the leave
     * confirmation appears. During payment the key does nothing. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding != null) {
                if (binding.returnTicketsTipsContainer != null && binding.returnTicketsTipsContainer.getVisibility() == View.VISIBLE) {
                    binding.returnTicketsTipsContainer.showMaskInfo(false);
                    return true;
                }
                if (binding.grabOrderPriceDetail != null && binding.grabOrderPriceDetail.getVisibility() == View.VISIBLE) {
                    mPriceDetailContro.hideDetailView();
                    return true;
                }

            }
            if (isCanLeave) {
                if (null != alertDialogs) {
                    alertDialogs.dismiss();
                }
                if (null != studentAlertDialogs) {
                    studentAlertDialogs.dismiss();
                }
                if (null != mContactCtrl) {
                    mContactCtrl.cleanListener();
                }
                if (binding.paymentAlfaView.getVisibility() == View.VISIBLE) {
                    hideSelectPayment();
                } else {
                    pressBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard and asks before leaving; only "确定" closes the page through goBack.
     */
    private void pressBack() {
        Utils.hideKeyboard(this);
        alert("", "订单尚未提交，确定放弃吗？", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBack(null);
            }
        }, false);
    }

    //检查学生票有效性
    public void checkStudentTicketValidate() {
        // Runs only when a passenger control exists and a student is selected. Outside the student
        // period, the single button converts students to adults. Inside it, when the chosen seats
        // are not all student seat types, the user can go back to change the seat (goBack with
        // need_open_seat) or convert to adult. Seat tips refresh after each conversion.
        if (mPassengersCtrl != null) {
            final ArrayList<MostUserBean> selectPassengers = mPassengersCtrl.getSelectedPassengers();
            if (mViewModel.hasStudent()) {
                if (!DateTool.isStudentTime(mViewModel.getPageBean().departTime)) {
                    alert("", "学生票购票时段为6月1日-9月30日、12月1日-3月31日，目前不可购买学生票，将为您转为成人票",
                            "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeStudentToAdult(selectPassengers);
                                    mViewModel.updateSeatTips();
                                }
                            }, null, null, false);
                } else if (!Utils.containsAllKeywords(CommonDefine.STUDENT_SEAT_TYPES, mViewModel.getPageBean().mSeats)) {
                    alert("", "学生票仅支持购买二等座、硬座、硬卧、无座，请修改坐席或以成人身份购买",
                            "修改坐席", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("need_open_seat", true);
                                    goBack(bundle);
                                }
                            }, "购成人票", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeStudentToAdult(selectPassengers);
                                    mViewModel.updateSeatTips();
                                }
                            }, false);
                }
            }
        }
    }

    //学生票改成人票
    private void changeStudentToAdult(ArrayList<MostUserBean> selectPassengers) {
        // The view model changes the passengers' type, setPassengers recounts and updates
        // insurance, and the passenger list is redrawn to show the new ticket type.
        mViewModel.changeStudent2Adult(selectPassengers);
        setPassengers(selectPassengers);
        if (mPassengersCtrl != null) {
            mPassengersCtrl.reDrawPassengerScope();
        }
    }

    /**
     * Gives the new selection to the insurance model, then recounts through onCountsChanged with
     * the list size as the ticket count.
     */
    public void setPassengers(ArrayList<MostUserBean> selectPassengers) {
        if (mOrderInsuranceControl != null) {
            mOrderInsuranceControl.setPassengers(selectPassengers);
        }

        onCountsChanged(0, selectPassengers.size());
    }

    /**
     * Converts the MiniPay status into a TripAlipayResult, where only "9000" counts as success,
     * and passes it to dealAlipayCallbackFinish.
     */
    @Override
    public void onPaySuccess(String resultStatus, String memo, String result) {
        TripAlipayResult trainAlipayResult = new TripAlipayResult();
        trainAlipayResult.resultStatus = resultStatus;
        trainAlipayResult.memo = memo;
        if ("9000".equals(trainAlipayResult.resultStatus)) {
            trainAlipayResult.success = true;
        } else {
            trainAlipayResult.success = false;
        }
        dealAlipayCallbackFinish(trainAlipayResult);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded so onResume can tell a return from another screen apart from a plain resume.
        hasStopped = true;
    }

    /**
     * Both branches set isCanLeave again, so onResume posts no handler message after a callback.
     * Success tracks the payment and opens the success page. Failure tracks it and, when an order
     * id exists, opens the order detail with the same bundle as the handler, then empties the id
     * so the detail opens only once.
     */
    private void dealAlipayCallbackFinish(TripAlipayResult tripAlipayResult) {
        if (tripAlipayResult != null && tripAlipayResult.success) {// 支付成功
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            TripUserTrack.getInstance().trackPayResult("train", true);
            isCanLeave = true;
            openPaySuccessPage(mViewModel.getPageBean().orderId);
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
            TripUserTrack.getInstance().trackPayResult("train", false);
            isCanLeave = true;
            if (!TextUtils.isEmpty(mViewModel.getPageBean().orderId)) {
                Bundle b = new Bundle();
                b.putString("orderId", mViewModel.getPageBean().orderId);
                b.putString("orderType", "train");
                b.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo info = new TripOrderDetailManager.OrderInfo();
                info.setArriveCity("");
                info.setArriveDate(mViewModel.getPageBean().arriveTime);
                info.setArriveTerminal(mViewModel.getPageBean().arrStation);
                info.setDepartCity("");
                info.setDepartDate(mViewModel.getPageBean().departTime);
                info.setDepartTerminal(mViewModel.getPageBean().depStation);
                info.setItemNum(mViewModel.getPageBean().trainNo);
                info.setItemUrl("");
                b.putSerializable("orderitem", info);
                b.putString("fromPay", "yes");
                b.putString("from", "grab");
                BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenData("train_order_detail", b));
                mViewModel.getPageBean().orderId = "";
            }
        }
    }

    /**
     * Finishes this page before navigating, so going back from the success page does not return to
     * the filled form. isGrabFirst is false because this path follows a MiniPay payment.
     */
    private void openPaySuccessPage(String orderId) {
        // 退回上一界面
        finish();
        go2PaySuccess(orderId, false);
    }

    /**
     * Uses the same conversion as onPaySuccess, so a "9000" status on this path is still handled
     * as a success.
     */
    @Override
    public void onPayFailed(String resultStatus, String memo, String result) {
        TripAlipayResult tripAlipayResult = new TripAlipayResult();
        tripAlipayResult.resultStatus = resultStatus;
        tripAlipayResult.memo = memo;
        if ("9000".equals(tripAlipayResult.resultStatus)) {
            tripAlipayResult.success = true;
        } else {
            tripAlipayResult.success = false;
        }
        dealAlipayCallbackFinish(tripAlipayResult);
    }

    /**
     * Collapses the title once the header block has scrolled up by at least its own height.
     * Example: first measured Y is 300 and header height is 200. At Y 100 or less the title slides
     * up if the state is UP; above 100 it slides back if the state is DOWN. While the state is
     * SCROLLING, no new animation starts.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int commonHeaderPositionY = tipAndHeadercontentBinding.getRoot().getHeight();
        int position[] = new int[2];
        tipAndHeadercontentBinding.getRoot().getLocationOnScreen(position);
        if (mTipHeaderPositionY == Integer.MAX_VALUE) {
            mTipHeaderPositionY = position[1];
        }
        if (position[1] <= mTipHeaderPositionY - commonHeaderPositionY) {
            if (state == NavBarState.UP) {
                navbarScrollUp();
            }
        } else {
            if (state == NavBarState.DOWN) {
                navbarScrollDown();
            }
        }
    }

    /**
     * Reveals the bottom container, then moves it and the title up by the nav bar height. The
     * state is SCROLLING while the title animates and DOWN when it ends. Only the title animation
     * has the listener.
     */
    private void navbarScrollUp() {
        container.setVisibility(View.VISIBLE);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = NavBarState.SCROLLING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = NavBarState.DOWN;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        ViewPropertyAnimator.animate(title).yBy(-mNavBar.getHeight()).setListener(listener);
        ViewPropertyAnimator.animate(container).yBy(-mNavBar.getHeight());
    }

    /**
     * Moves the title and container back down by the nav bar height; the state returns to UP when
     * the title animation ends. The container stays visible.
     */
    private void navbarScrollDown() {
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = NavBarState.SCROLLING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = NavBarState.UP;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        ViewPropertyAnimator.animate(title).yBy(mNavBar.getHeight()).setListener(listener);
        ViewPropertyAnimator.animate(container).yBy(mNavBar.getHeight());
    }

    /**
     * The price detail gets the current insurance price first. The total is then recomputed with
     * the selection size and the adult count, seat tips refresh, and the insurance model's
     * passenger list is copied back when it is not empty. The on/off tap is tracked, and the
     * chosen package and the type (1 when insurance is selected, 0 when not) are published on the
     * event center.
     */
    public void onCheckChange(boolean isCheck) {
        mPriceDetailContro.setInsurancePrice(mOrderInsuranceControl.getCurrentInsurancePrice());
        if (mOrderInsuranceControl != null && mPassengersCtrl != null) {
            setTotalPrice(mPassengersCtrl.getSelectedPassengers().size(), mOrderInsuranceControl.getAdultCount());
            mViewModel.updateSeatTips();
            if (mOrderInsuranceControl.getPassengers() != null && mOrderInsuranceControl.getPassengers().size() > 0) {
                mPassengersCtrl.setPassengers(mOrderInsuranceControl.getPassengers());
            }
        }
        if (isCheck) {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOn", null, "181.7406759.1998410410.10");
        } else {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOff", null, "181.7406759.1998410410.9523");
        }
        getZenvelixEventCenter().putSerializable("INSURANCE_PKG", mOrderInsuranceControl.getCurrentInsurePkg());
        getZenvelixEventCenter().putInt("INSURANCE_TYPE", mOrderInsuranceControl.getIsInsuranceSelected() ? 1 : 0);
    }


    /**
     * Computes the bottom bar total. Total = insurance price times insurance count + ticket price
     * times size − promotion. Example: ticket 100, 2 passengers, insurance 20 times 2, promotion
     * 10 gives 40 + 200 − 10 = 230. When checkInsuranceOpen() is false, the insurance count is
     * forced to 0 before the price detail is updated.
     */
    private void setTotalPrice(int size, int insureNum) {
        int promotionPrice = 0;
        String promotionString;
        // A promotion counts only with a real activity (not ACTIVITY_NONE) and at least one
        // passenger; otherwise the label reads "订单总价" and the promotion is 0.
        if (mViewModel.getPageBean().mCurrentActivity != null && mViewModel.getPageBean().mCurrentActivity != TrainOrderActivityFragment.ACTIVITY_NONE && size > 0) {
            promotionPrice = mViewModel.getPageBean().mCurrentActivity.formulaResult;
            promotionString = Utils.formatPrice(String.valueOf(promotionPrice));
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            trainBottomLayoutBinding.totalAmountText.setText("已优惠￥" + promotionString);
        } else {
            trainBottomLayoutBinding.totalAmountText.setText("订单总价");
        }

        //优惠价格
        mPriceDetailContro.updateActivityLayout(String.valueOf(promotionPrice), mViewModel.getPageBean().mCurrentActivity);
        int insurancePrice;
        if (!mViewModel.checkInsuranceOpen()){
            insureNum = 0;
        }
        insurancePrice = insureNum <= 0 ? 0 : mOrderInsuranceControl.getCurrentInsurancePrice() * insureNum ;

        mPriceDetailContro.setCount(size, insureNum,mOrderInsuranceControl.getCurrentInsurancePrice());

        int totalPrice = insurancePrice + mViewModel.getPageBean().ticketPrice * size - promotionPrice;
        // The amount is shown only when the total is positive and at least one passenger is
        // selected; otherwise it shows "---" and the price layout is hidden.
        if (totalPrice > 0 && size > 0) {
            trainBottomLayoutBinding.orderTotalPrice.setText(TrainBookableAgent.getPriceString(totalPrice));
            trainBottomLayoutBinding.priceLayout.setVisibility(View.VISIBLE);
        } else {
            trainBottomLayoutBinding.orderTotalPrice.setText("---");
            trainBottomLayoutBinding.priceLayout.setVisibility(View.GONE);
        }
        // Any count of zero or more rewrites the label, for example "(共2人)".
        if (size >= 0) {
            trainBottomLayoutBinding.passengerCount.setText("(共" + size + "人)");
        }
    }


    @Override
    public void onPaymentChange(Payment payment) {
        mViewModel.getPageBean().mCurrentPayment = payment;
        mSignAlipayBean.mCurrentPayment = payment;

        setDaikouDisplay();
        setInsuranceSubtitle();

    }

    /**
     * Shows the current payment's display title. The switch tip and the button label use equals
     * against the page bean's grab-first payment, while the order tip compares references.
     * mSignAlipayBean and its current payment must already be set.
     */
    private void setDaikouDisplay() {
        trainGrabDaikouBinding.daikouPayTypeText.setText(mSignAlipayBean.mCurrentPayment.displayTitle);
        getDaikouSwitchTipVis(mViewModel.getPageBean().paymentGrabFirst.equals(mSignAlipayBean.mCurrentPayment));
        trainBottomLayoutBinding.orderButtonText.setText(buildPayTxt(mViewModel.getPageBean().paymentGrabFirst.equals(mSignAlipayBean.mCurrentPayment)));
        setDaikouTips(mSignAlipayBean.mCurrentPayment == mViewModel.getPageBean().paymentGrabFirst);
    }

    /**
     * The withholding tip is shown only when it is requested and the server supplied a non-empty
     * text; otherwise it is hidden.
     */
    private void getDaikouSwitchTipVis(boolean visible) {
        if (visible && !TextUtils.isEmpty(mSignAlipayBean.grabWithholdTips)) {
            trainGrabDaikouBinding.daikouSwitchTipView.setVisibility(View.VISIBLE);
            trainGrabDaikouBinding.daikouSwitchTipView.setText(mSignAlipayBean.grabWithholdTips);
        } else {
            trainGrabDaikouBinding.daikouSwitchTipView.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the order tip for withholding or for normal payment, then refreshes the insurance
     * subtitle.
     */
    private void setDaikouTips(boolean isDaikou) {
        if (isDaikou) {
            tipAndHeadercontentBinding.daikouTipsText.setText(R.string.train_grab_daikou_creat_order_tip);
        } else {
            tipAndHeadercontentBinding.daikouTipsText.setText(R.string.train_grab_creat_order_tip);
        }
        setInsuranceSubtitle();
    }

    /**
     * Skipped until the insurance model and the sign data both exist.
     */
    private void setInsuranceSubtitle() {
        if (mOrderInsuranceControl != null && mViewModel.getSignData() != null) {
            mOrderInsuranceControl.setSubTitle(getSubTitle());
        }
    }

    /**
     * The withhold subtitle applies when useDaikou() is true, the normal subtitle otherwise;
     * getSignData() must be non-null, which setInsuranceSubtitle checks first.
     */
    private String getSubTitle() {
        return useDaikou() ? mViewModel.getSignData().getInsuranceWithholdSubtitle() : mViewModel.getSignData().getInsuranceSubtitle();
    }

    /**
     * Handles a failed agent check in TrainAgentInfoData form, with the same codes as
     * processAgentData. For -1 it builds the list for the identity dialog: server passengers, plus
     * local child entries inserted after the matching server entry with its status, plus every
     * selected passenger whose certificate type is not "0", added with status 1. A null argument
     * is ignored.
     */
    public void onCheckResult(TrainAgentInfoData trainAgentInfoData) {
        if (trainAgentInfoData != null) {
            switch (trainAgentInfoData.getCheckResult()) {
                case -1://身份信息验证失败
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Heyan");
                    final List<MostUserBean> certPassengerBeans = new ArrayList<>();

                    final List<MostUserBean> childTickets = new ArrayList<>();
                    // Fills both lists from the current selection: children (type 1) and
                    // passengers whose certificate type is not "0".
                    getPassengersWithoutAdult(certPassengerBeans, childTickets);
                    List<TrainCertVerificateDataNet.Passengers> allPassengers = trainAgentInfoData.getPassengers();
                    for (int i = 0; i < allPassengers.size(); i++) {
                        TrainCertVerificateDataNet.Passengers items = allPassengers.get(i);

                        // Children are matched only against server entries whose type is not 1, by
                        // comparing the passenger id as a string, ignoring case.
                        if (items.getPassengerType() != 1) {
                            for (int j = 0; j < childTickets.size(); j++) {
                                MostUserBean bean = childTickets.get(j);
                                if ((items.getPassengerId() + "").equalsIgnoreCase(bean.getPassenger().getPassengerId())) {
                                    TrainCertVerificateDataNet.Passengers p1 = new TrainCertVerificateDataNet.Passengers();
                                    p1.setCertNumber(bean.selectedCert.getCertNumber());
                                    p1.setName(bean.selectedCert.getName());
                                    // The certificate type and passenger id are parsed with
                                    // Integer.parseInt, so they must be numeric strings or a
                                    // NumberFormatException is thrown.
                                    p1.setCertType(Integer.parseInt(bean.selectedCert.getCertType()));
                                    p1.setPassengerId(Integer.parseInt(bean.getPassenger().getPassengerId()));
                                    p1.setStatus(items.getStatus());
                                    p1.setPassengerType(bean.type);
                                    // Inserting at i + 1 places the child right after its matching
                                    // entry. The loop rereads size() on every pass, so it also
                                    // visits the inserted entry, but that entry carries the
                                    // child's type 1 and fails the type check, so it adds nothing
                                    // more.
                                    allPassengers.add(i + 1, p1);
                                }
                            }
                        }
                    }

                    // These entries get status 1, which checkCertDialog treats as passed, so they
                    // are listed but never named as failed.
                    for (MostUserBean item : certPassengerBeans) {
                        TrainCertVerificateDataNet.Passengers p = new TrainCertVerificateDataNet.Passengers();
                        p.setCertNumber(item.selectedCert.getCertNumber());
                        p.setName(item.selectedCert.getName());
                        p.setCertType(Integer.parseInt(item.selectedCert.getCertType()));
                        p.setPassengerId(Integer.parseInt(item.getPassenger().getPassengerId()));
                        p.setStatus(1);
                        p.setPassengerType(item.type);
                        allPassengers.add(p);
                    }
                    // The dialog receives a copy of the combined list.
                    List<TrainCertVerificateDataNet.Passengers> p = new ArrayList<>();
                    p.addAll(allPassengers);
                    checkCertDialog(p);
                    break;
                case -2:
                    if (null != alertDialogs) {
                        alertDialogs.dismiss();
                    }
                    show12306CertDialog();
                    break;
                case -5:
                    if (null != alertDialogs) {
                        alertDialogs.dismiss();
                    }
                    showChangeNumberDialog();
                    break;
                case -6:
                    if (null != alertDialogs) {
                        alertDialogs.dismiss();
                    }
                    showCheckCertDialog(trainAgentInfoData.getUserTel());
                    break;
                default:
                    if (null != alertDialogs) {
                        alertDialogs.dismiss();
                    }
                    String errMsg = trainAgentInfoData.getCheckResultMsg();
                    if (!TextUtils.isEmpty(errMsg)) {
                        toast(errMsg, Toast.LENGTH_SHORT);
                    } else {
                        toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the two output lists from the current selection. A passenger can land in both: a child
     * with a certificate type other than "0" is added to each. selectedCert and its type must be
     * non-null, because equals is called on the type.
     */
    private void getPassengersWithoutAdult(List<MostUserBean> certPassengerBeans, List<MostUserBean> childTickets) {
        List<MostUserBean> passengers = mPassengersCtrl.getSelectedPassengers();
        if (null != passengers) {
            for (MostUserBean item : passengers) {
                if (item.type == 1) {// 儿童票单独处理。
                    childTickets.add(item);
                }
                if (!item.selectedCert.getCertType().equals("0")) {
                    certPassengerBeans.add(item);
                }
            }
        }
    }
}
