/*
 * Shows the confirmation screen for a grab-ticket order: the price breakdown, the payment-method
 * sheet and the bottom order bar, and it drives order creation and payment. initView inflates the
 * bindings. initViewModel loads the page bean from the arguments and seeds the price detail.
 * subscribeUI links event-center events and view-model LiveData to the handler methods. From the
 * order button, control goes through viewModel.go2Pay, then handleCreateOrderResult, then either
 * the pay-success page or MiniPay, and finally handlePayResult. Most methods read and write the
 * CreateOrderPageBean held by viewModel, so ticket price, signing state and order id are shared
 * through it. subscribeUI dereferences viewModel and priceDetailViewModel, so it depends on
 * initViewModel having run first.
 */
package com.taobao.trip.train.grab;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.actor.TrainCreateOrderActor.PassengersForCreateOrder;
import com.taobao.trip.train.databinding.TrainCreateOrderBottomBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPriceDetailBinding;
import com.taobao.trip.train.databinding.TrainGrabToPayActivityBinding;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainAlipayResult;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet.Passengers;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.adapter.TrainOrderCheckAdapter;
import com.taobao.trip.train.ui.grab.bean.CreateOrderResultBean;
import com.taobao.trip.train.ui.grab.bean.CreditSignBean;
import com.taobao.trip.train.ui.grab.bean.TrianGrabSuccessRateInfoBean;
import com.taobao.trip.train.ui.grab.trainpricedetail.PriceDetailView;
import com.taobao.trip.train.ui.grab.trainpricedetail.PriceDetailViewModel;
import com.taobao.trip.train.ui.grab.traintopay.callback.TrainGrabCrossInfoCloseCallback;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabDesInfoModel;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabCrossShowInfo;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabSuccessRateInfoView;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabToPayViewModel;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TripOrderDetailManager;
import com.taobao.trip.train.widget.CustProgressDlgController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the order button, its own payment-change listener for
 * PaymentAdapter rows, and its own MiniPay callback for startMiniPay.
 */
public class TrainGrabToPayActivity extends TrainBaseActivity implements View.OnClickListener,
        TrainGrabPayChangeListener, MiniPay.OnPayListener {

    /**
     * Root binding, whose bottomLayout and orderPriceDetail containers receive the two child
     * layouts inflated in initView.
     */
    private TrainGrabToPayActivityBinding binding;
    private TrainCreateOrderBottomBinding bottomBinding;
    private TrainGrabCreateOrderPriceDetailBinding priceDetailBinding;

    /**
     * Created in initPriceDetail. Holds person count, ticket price, insurance values and the
     * running total shown in the price detail.
     */
    private PriceDetailViewModel priceDetailViewModel;

    /**
     * Replaced on every checkCertDialog call. Other failure branches and a successful order
     * dismiss whichever instance is current.
     */
    private AlertDialog certDialog;

    private TrainGrabToPayViewModel viewModel;
    /**
     * Created lazily by showProgressDialog2 and reused afterwards. Stays null until the first
     * progress message is shown.
     */
    private CustProgressDlgController progressDlgController;


    @Override
    protected void initView() {

        // The bottom bar and price-detail layouts are inflated with attachToParent true, so they
        // sit inside the containers declared by the root layout.
        binding = AtlasDataBindingUtil.setContentView(this, R.layout.train_grab_to_pay_activity);
        bottomBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_create_order_bottom, binding.bottomLayout, true);
        priceDetailBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_price_detail, binding.orderPriceDetail, true);

        // The activity's onClick routes clicks by view id, so this button must carry the id that
        // onClick maps to go2Pay.
        bottomBinding.orderButtonText.setOnClickListener(this);
        bottomBinding.orderButtonText.setEnabled(true);
        // Placeholder count until initViewModel calls updatePriceDisplay with the real passenger
        // count.
        bottomBinding.passengerCount.setText("(共0人)");
        NavgationbarView navgationbarView = (NavgationbarView) findViewById(R.id.train_main_navigationbar);
        navgationbarView.setTitle("购票成功率");
        navgationbarView.setTitleComponent().setLayoutAlwaysShow(true);
        navgationbarView.enableTransparentBlack(true);
        navgationbarView.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        setStatusBarEnable(navgationbarView);

        // The dim overlay behind the payment sheet closes the sheet when tapped. showPaymentSelect
        // only makes it clickable once the slide-in animation ends.
        binding.alfaView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hidePaymentSelect();
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Guard so a repeated call does not fetch the view model again, re-read the arguments or
        // reset the price detail.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this, factory).get(TrainGrabToPayViewModel.class);
            binding.setViewModel(viewModel);
            // Arguments must reach the view model before anything reads getCreateOrderPageBean,
            // which every later step does.
            Bundle bundle = getArguments();
            viewModel.setArgument(bundle);
            Map<String, String> utProperties = viewModel.getUTArgs();
            // Adds grabType "0" to the view model's tracking properties before they are pushed as
            // page properties.
            utProperties.put("grabType", "0");
            TripUserTrack.getInstance().trackUpdatePageProperties(this, utProperties);
            // Must run before the passenger check because the lines after it use
            // priceDetailViewModel.
            initPriceDetail();
            // Without passengers the page cannot price or order anything, so the activity closes
            // and skips the price setup.
            if (viewModel.getCreateOrderPageBean().passengerListForOrder == null
                    || viewModel.getCreateOrderPageBean().passengerListForOrder.size() == 0) {
                finish();
                return;
            }
            priceDetailViewModel.mPersonCount.set(viewModel.getCreateOrderPageBean().passengerListForOrder.size());
            priceDetailViewModel.init(viewModel.getCreateOrderPageBean().depStation,
                    viewModel.getCreateOrderPageBean().arrStation,
                    viewModel.getCreateOrderPageBean().departTime,
                    viewModel.getCreateOrderPageBean().ticketPrice,
                    viewModel.getCreateOrderPageBean().mInsurancePrice);

            // Initial pass with no insurance. Later insurance changes come back through the
            // set_toticket_price event with the counts held by priceDetailViewModel.
            updatePriceDisplay(viewModel.getCreateOrderPageBean().passengerListForOrder.size(), 0, 0);
        }
    }

    /**
     * Amounts are in fen, as the centsToYuan conversion of the promotion shows. Example: 2
     * persons, ticket 5000, 2 insurance at 300, promotion 1000 gives 600 + 10000 - 1000 = 9600.
     */
    private void updatePriceDisplay(int personSize, int insuranceCount, int insurancePrice) {
        int promotionFenPriceFree = 0;
        // A promotion counts only when an activity is set, both its id and name differ from
        // ACTIVITY_NONE, and at least one person is booked. Otherwise the discount stays 0 and the
        // label reads as a plain total.
        if (viewModel.getCreateOrderPageBean().mCurrentActivity != null && !viewModel.getCreateOrderPageBean().mCurrentActivity.id.equals(TrainOrderActivityFragment.ACTIVITY_NONE.id)
                && !viewModel.getCreateOrderPageBean().mCurrentActivity.name.equals(TrainOrderActivityFragment.ACTIVITY_NONE.name)
                && personSize > 0) {
            promotionFenPriceFree = viewModel.getCreateOrderPageBean().mCurrentActivity.formulaResult;
            String promotionPrice = Utils.centsToYuan(String.valueOf(promotionFenPriceFree));
            // Logs a "Campaign" click on every recalculation that applies a promotion, not only on
            // user taps.
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            bottomBinding.totalAmountText.setText("已优惠￥" + promotionPrice);
        } else {
            bottomBinding.totalAmountText.setText("订单总价");
        }

        // Receives the discount as a string, which is "0" when no promotion applies.
        priceDetailViewModel.updateActivityLayout(
                String.valueOf(promotionFenPriceFree),
                viewModel.getCreateOrderPageBean().mCurrentActivity);

        // If the insurance switch is off, the count is forced to 0, so insuranceSum is 0 and the
        // price detail also receives a zero count.
        if (!viewModel.checkInsuranceOpen()) {
            insuranceCount = 0;
        }
        // 保险价格 = 保险份数 * 保险单价
        int insuranceSum = (insuranceCount > 0 ? (insurancePrice * insuranceCount) : 0);
        // 设置人数、保险份数和保险单价
        priceDetailViewModel.setCount(personSize, insuranceCount, insurancePrice);

        // Example without insurance: 1 person, ticket 5000, discount 5000 gives 0. The branch
        // below then shows "---" instead of a price.
        int totalPriceDisplay = insuranceSum + viewModel.getCreateOrderPageBean().ticketPrice * personSize - promotionFenPriceFree;
        priceDetailViewModel.setTotalPrice(totalPriceDisplay);
        // A non-positive total or zero passengers hides the price trigger view and shows
        // placeholder text.
        if (totalPriceDisplay > 0 && personSize > 0) {
            bottomBinding.totalPriceText.setText(TrainBookableAgent.getPriceString(totalPriceDisplay));
            bottomBinding.triggerView.setVisibility(View.VISIBLE);
        } else {
            bottomBinding.totalPriceText.setText("---");
            bottomBinding.triggerView.setVisibility(View.GONE);
        }
        // The count label uses the same personSize as the price, so label and total stay in step.
        if (personSize >= 0) {
            bottomBinding.passengerCount.setText("(共" + personSize + "人)");
        }
    }

    @Override
    protected void subscribeUI() {
        super.subscribeUI();
        // Asks the user to confirm the ticket. Only the confirm button posts create_order with
        // true. Cancel has no listener and just closes the alert.
        getZenvelixEventCenter().getEvent("alert_ticket_conform").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                alert("", getString(R.string.train_create_order_ticket_comfirm_tips), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getZenvelixEventCenter().getEvent("create_order").setValue(true);
                    }
                }, "取消", null);
            }
        });
        // The event value is cast to String and used as the progress message, so the poster must
        // send a String or null.
        getZenvelixEventCenter().getEvent("showCustProgressDlg").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                showProgressDialog2((String) s);
            }
        });

        // Delivers the Alipay withholding-signing payload produced by the view model.
        viewModel.getCreditSignBeanSingleLiveEvent().observe(this, new Observer<CreditSignBean>() {
            @Override
            public void onChanged(@Nullable CreditSignBean creditSignBean) {
                handleCreditSign(creditSignBean);
            }
        });

        // Every order-creation outcome arrives here, including sold-out and error cases.
        viewModel.getOrderResultBeanSingleLiveEvent().observe(this, new Observer<CreateOrderResultBean>() {
            @Override
            public void onChanged(@Nullable CreateOrderResultBean createOrderResultBean) {
                handleCreateOrderResult(createOrderResultBean);
            }
        });

        // Agent or identity check failures are routed to onCheckResult, which switches on the
        // check result code.
        viewModel.getCheckAgentFailResultBeanSingleLiveEvent().observe(this, new Observer<TrainAgentInfoData>() {
            @Override
            public void onChanged(@Nullable TrainAgentInfoData trainAgentInfoData) {
                onCheckResult(trainAgentInfoData);
            }
        });

        // The payment-selection sub view model may be absent. In that case the order button keeps
        // the text from its layout.
        if (viewModel.mTrainGrabPayOtherSelViewModel != null) {
            viewModel.mTrainGrabPayOtherSelViewModel.getGotoTextSingleLiveEvent().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    bottomBinding.orderButtonText.setText(s);
                }
            });
        }

        // Recomputes the whole bar using the passenger count from the page bean and the insurance
        // values currently held by priceDetailViewModel.
        priceDetailViewModel.getEventCenter().getEvent("set_toticket_price").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updatePriceDisplay(
                        viewModel.getCreateOrderPageBean().passengerListForOrder.size(),
                        priceDetailViewModel.insuranceCount.get(),
                        priceDetailViewModel.insurancePrice.get());
            }
        });

        // The value is unboxed into updateTicketPrice's int parameter, so the poster must send a
        // non-null Integer.
        getZenvelixEventCenter().getEvent("price_change").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Integer price = (Integer) o;
                updateTicketPrice(price);
            }
        });
        // Both info popups ignore a null model, so posting null shows nothing.
        getZenvelixEventCenter().getEvent("to_show_cross_buy").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showCrossBuyInfo((TrainGrabDesInfoModel) o);
            }
        });
        getZenvelixEventCenter().getEvent("to_show_success_rate").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showSuccessRateInfo((TrainGrabDesInfoModel) o);
            }
        });
        // Only animates the sheet in. Its rows come from a separate to_create_payment_adapter
        // event.
        getZenvelixEventCenter().getEvent("to_show_select_payment").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showPaymentSelect();
            }
        });
        getZenvelixEventCenter().getEvent("to_create_payment_adapter").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Unchecked cast. The poster must send a List of Payment, or the
                // ClassCastException appears later when rows are read.
                List<Payment> payments = (List<Payment>) o;
                showPaymentList(payments);
            }
        });

        // Lets the view model close the progress dialog without a reference to it. This does
        // nothing if the dialog was never created.
        getZenvelixEventCenter().getEvent("close_create_order_dialog").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (progressDlgController != null) {
                    progressDlgController.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the old ticket subtotal inside the current total instead of recomputing everything.
     * Example: total 9600, old price 5000, 2 persons, new price 5500 gives 9600 - 10000 + 11000 =
     * 10600.
     */
    private void updateTicketPrice(int ticketPrice) {
        int totalPrice = priceDetailViewModel.getTotalPrice()
                - priceDetailViewModel.ticketPrice.get() * priceDetailViewModel.mPersonCount.get()
                + priceDetailViewModel.mPersonCount.get() * ticketPrice;
        bottomBinding.totalPriceText.setText(TrainBookableAgent.getPriceString(totalPrice));
        // The new price is written to the price detail and the page bean, so the next
        // updatePriceDisplay and the order itself use it.
        priceDetailViewModel.ticketPrice.set(ticketPrice);
        viewModel.getCreateOrderPageBean().ticketPrice = ticketPrice;
        // Unlike updatePriceDisplay, this path always shows the trigger view and never the "---"
        // placeholder.
        bottomBinding.triggerView.setVisibility(View.VISIBLE);
        priceDetailViewModel.setTotalPrice(totalPrice);
    }


    /**
     * 初始化价格明细
     */
    private void initPriceDetail() {
        // Obtained from the same provider factory as the main view model, so it is scoped to this
        // activity.
        priceDetailViewModel = ViewModelProviders.of(this, factory).get(PriceDetailViewModel.class);
        // The view gets the binding, this activity in two roles and the shared event center,
        // through which it posts events such as set_toticket_price.
        PriceDetailView priceDetailView = new PriceDetailView(priceDetailBinding, this, this, getZenvelixEventCenter());
        priceDetailBinding.setModel(priceDetailViewModel);
        priceDetailBinding.setCallback(priceDetailView);
        // Model and callback are bound first so the view starts from a populated binding.
        priceDetailView.initPriceDetailView();

    }

    @Override
    public String getPageName() {
        // Used as the page name in every tracking call on this screen.
        return "Page_Train_grabOrder_single";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.8279525.0.0";
    }

    public void onCheckResult(TrainAgentInfoData trainAgentInfoData) {
        if (trainAgentInfoData == null) {
            return;
        }
        // Codes -1, -2, -5 and -6 each have their own flow. Any other code ends in a toast.
        switch (trainAgentInfoData.getCheckResult()) {
            case -1: {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Heyan");
                // Builds the passenger list for the certificate dialog from the passengers the
                // server returned plus the locally known ones.
                List<PassengersForCreateOrder> unCertificateList = new ArrayList<PassengersForCreateOrder>();
                List<PassengersForCreateOrder> children = new ArrayList<PassengersForCreateOrder>();
                List<Passengers> certPassengers = new ArrayList<Passengers>();
                filterPassengers(unCertificateList, children);
                List<Passengers> receivedPassengers = trainAgentInfoData.getPassengers();
                // For each returned passenger whose type is not 1, each local type-1 passenger
                // with the same id is inserted right after it. The inserted entry has type 1, so
                // the loop skips it when it reaches index i+1.
                for (int i = 0; i < receivedPassengers.size(); i++) {
                    Passengers passenger = receivedPassengers.get(i);
                    if (passenger.getPassengerType() != 1) {
                        for (int j = 0; j < children.size(); j++) {
                            PassengersForCreateOrder child = children.get(j);
                            // Ids are compared as strings ignoring case, the numeric server id
                            // turned into text by concatenation.
                            if ((passenger.getPassengerId() + "").equalsIgnoreCase(child.passengerId)) {
                                Passengers adultPassengers = new Passengers();
                                adultPassengers.setCertNumber(child.certificateNum);
                                adultPassengers.setName(child.passengerName);
                                // Integer.parseInt throws NumberFormatException unless
                                // certificateType and passengerId are numeric strings.
                                adultPassengers.setCertType(Integer.parseInt(child.certificateType));
                                adultPassengers.setPassengerId(Integer.parseInt(child.passengerId));
                                adultPassengers.setStatus(passenger.getStatus());
                                adultPassengers.setPassengerType(child.passengerType);
                                receivedPassengers.add(i + 1, adultPassengers);
                            }
                        }
                    }
                }
                // Local passengers with a non-"0" certificate type are appended with status 1, so
                // checkCertDialog does not list them as unverified.
                for (PassengersForCreateOrder p : unCertificateList) {
                    Passengers ps = new Passengers();
                    ps.setCertNumber(p.certificateNum);
                    ps.setName(p.passengerName);
                    ps.setCertType(Integer.parseInt(p.certificateType));
                    ps.setPassengerId(Integer.parseInt(p.passengerId));
                    ps.setStatus(1);
                    ps.setPassengerType(p.passengerType);
                    receivedPassengers.add(ps);
                }
                // The server's list is changed in place above, then copied into the list handed to
                // the dialog.
                certPassengers.addAll(receivedPassengers);
                checkCertDialog(certPassengers);
                break;
            }
            case -2: {
                // Each remaining branch first closes any certificate dialog still open from an
                // earlier -1 result.
                if (certDialog != null) {
                    certDialog.dismiss();
                }
                showNotSameIdentityDialog();
                break;
            }
            case -5:
                if (certDialog != null) {
                    certDialog.dismiss();
                }
                showAccountNotPassDialog();
                break;
            case -6:
                if (certDialog != null) {
                    certDialog.dismiss();
                }
                showPhoneVerifyDialog(trainAgentInfoData.getUserTel());
                break;
            default:
                if (certDialog != null) {
                    certDialog.dismiss();
                }
                // Prefers the server's message and falls back to a generic failure text when it is
                // empty.
                String msg = trainAgentInfoData.getCheckResultMsg();
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg, Toast.LENGTH_SHORT);
                } else {
                    toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Fills two output lists from the page bean's passengers. A passenger can land in both. An
     * empty or null list leaves both empty.
     */
    private void filterPassengers(List<PassengersForCreateOrder> unCertificateList, List<PassengersForCreateOrder> childPassengers) {
        List<PassengersForCreateOrder> passengersForOrder = viewModel.getCreateOrderPageBean().passengerListForOrder;
        if (CollectionUtils.isNotEmpty(passengersForOrder)) {
            for (PassengersForCreateOrder pfor : passengersForOrder) {
                // Type 1 marks the passengers collected as children.
                if (pfor.passengerType == 1) {
                    childPassengers.add(pfor);
                }
                // Every certificate type other than "0" goes to the unCertificate list.
                if (!pfor.certificateType.equals("0")) {
                    unCertificateList.add(pfor);
                }
            }
        }
    }

    private void showNotSameIdentityDialog() {
        // The agent flag in the tracking argument is 1 when the order came from a 12306 login,
        // else 0.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Maoyong",
                new String[]{"agent=" + (viewModel.getCreateOrderPageBean().isFrom12306 ? 1 : 0) + ""});
        // For 12306-sourced orders only the change-passenger button is offered. It has no
        // listener, so it just closes the alert.
        if (viewModel.getCreateOrderPageBean().isFrom12306) {
            alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。" + "建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null, null, null,
                    false);
            return;
        }
        // Otherwise a second button offers 12306 login, which leads to a fresh agent check.
        alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。" + "建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人", null, "登录12306购票", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                        CT.Button, "Login12306");
                openLogin12306();
            }
        }, false);
    }

    private void openLogin12306() {
        Bundle params = new Bundle();
        // Stored credentials are passed only when non-empty, so the login page opens blank if none
        // are kept.
        if (!TextUtils.isEmpty(viewModel.getCreateOrderPageBean().account12306Name)) {
            params.putString("account12306Name", viewModel.getCreateOrderPageBean().account12306Name);
        }
        if (!TextUtils.isEmpty(viewModel.getCreateOrderPageBean().account12306Password)) {
            params.putString("account12306Password", viewModel.getCreateOrderPageBean().account12306Password);
        }
        // The result is not inspected. Whatever the login page returns, checkAgent2 runs again,
        // and its outcome comes back through the LiveData observed in subscribeUI.
        getZenvelixEventCenter().openPageForResult(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName, params, 10)).observe(this, new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                viewModel.checkAgent2(null);
            }
        });
    }

    private void showAccountNotPassDialog() {
        // The first button reopens 12306 login. The second has no listener and leaves the order as
        // is.
        alert("", "您登录的12306账号尚未通过铁路局核验，请尝试更换其他登录账号",
                "更换登录账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLogin12306();
                    }
                }, "暂不处理", null, false);
    }

    private void showPhoneVerifyDialog(final String userTel) {
        // The first button opens the mobile verification page for the given number. The second has
        // no listener.
        alert("", "根据12306的最新要求，您需要核验手机号才能购票",
                "快速核验(推荐)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openCheckMobileH5(userTel);
                    }
                }, "暂不核验", null, false);
    }

    private void openCheckMobileH5(String userTel) {
        EnvironmentManager environmentManager = EnvironmentManager.getInstance();
        String formFormat = "";
        // Chooses the page template for the current environment. Any other environment leaves the
        // template empty, and String.format then yields an empty URL.
        switch (environmentManager.getEnvironment().getEnvironmentName()) {
            case DAILY:
            case DAILY2:
                formFormat = "https://h5.test.example/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;

            case PRECAST:
                formFormat = "https://h5.pre.example/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;

            case RELEASE:
                formFormat = "https://h5.release.example/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            default:
                break;
        }
        // Phone, account name and password are URI-encoded so each fits into its query parameter.
        String h5Url = String.format(formFormat,Uri.encode(userTel),Uri.encode(viewModel.getCreateOrderPageBean().account12306Name),Uri.encode(viewModel.getCreateOrderPageBean().account12306Password));
        // The URL is built either way, but the page opens only when a phone number is present.
        if (!TextUtils.isEmpty(userTel)) {
            getZenvelixEventCenter().openPage(OpenPageManager.newOpenH5Data(h5Url));
        }
    }


    /**
     * Builds a custom certificate-failure dialog that lists each passenger's status and names the
     * ones still unverified.
     */
    public void checkCertDialog(List<Passengers> list) {

        // 创建对话框
        certDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so only the dialog's own buttons close it.
        certDialog.setCancelable(false);
        // show() runs before setContentView so the AlertDialog's window exists. The custom layout
        // then replaces its default content.
        certDialog.show();
        // 设置显示的界面
        View view = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_dialog,
                null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_footer, null);
        Window window = certDialog.getWindow();
        window.setContentView(view);
        TextView tvCheckTitle = (TextView) view.findViewById(R.id.text_train_create_order_check_cert_dialog_title);
        View vTopDivider = view.findViewById(R.id.v_top_divider);
        // An empty list hides the divider above the list.
        if (list == null || list.size() == 0) {
            vTopDivider.setVisibility(View.GONE);
        }
        ListView listView = (ListView) view.findViewById(R.id.list_train_create_order_check_cert_dialog_list);
        TextView tvContent = (TextView) footerView.findViewById(R.id.text_train_create_order_check_cert_dialog_content);
        TextView btnBack = (TextView) view.findViewById(R.id.text_train_create_order_check_cert_dialog_back);
        TextView btnContinue = (TextView) view.findViewById(R.id.text_train_create_order_check_cert_dialog_continue);
        LinearLayout layoutSuccess = (LinearLayout) view
                .findViewById(R.id.layout_train_create_order_check_cert_success);
        TextView buttonOk = (TextView) view.findViewById(R.id.button_train_create_order_check_cert_dialog_ok);
        BaseLoadingView loadingView = (BaseLoadingView) view.findViewById(R.id.loading_train_check_cert);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        tvCheckTitle.setText("身份校验失败");
        listView.addFooterView(footerView);
        // On screens under 900 pixels tall, the window gets a fixed 560 height and width (screen
        // width minus 50), and the list is capped at 400.
        if (UIUtils.getScreenHeight(this) < 900) {
            window.setLayout((int) UIUtils.getScreenWidth(this) - 50, 560);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            lp.height = 400;
            listView.setLayoutParams(lp);
        }
        listView.setDivider(null);
        // Each row of the list is rendered from the merged passenger list built in onCheckResult.
        TrainOrderCheckAdapter adapter = new TrainOrderCheckAdapter(this, list);
        listView.setAdapter(adapter);

        List<Passengers> unCertList = new ArrayList<Passengers>();
        // Passengers with status 0 are the ones the message names.
        for (Passengers p : list) {
            if (p.getStatus() == 0 || TextUtils.isEmpty(p.getStatus() + "")) {

                unCertList.add(p);
            }
        }
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("亲，经铁路局核验，乘客");
        // Type-1 passengers are left out of the names. A separator follows every index except the
        // last one. Example: A(0), B(0), C(1) gives "A、B、", and the check below trims the trailing
        // separator.
        for (int i = 0; i < unCertList.size(); i++) {
            if (unCertList.get(i).getPassengerType() != 1) {
                strBuilder.append("<font color='#47abef'>");
                strBuilder.append(unCertList.get(i).getName());
                strBuilder.append(("</font>"));
                if (i != unCertList.size() - 1) {
                    strBuilder.append("、");
                }
            }
        }
        // The builder already holds the prefix, so it is never empty when its last character is
        // read.
        if (strBuilder.charAt(strBuilder.length() - 1) == '、') {
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }
        strBuilder.append("信息未激活，无法网上购票，需持该乘客证件到车站售票处或代售点激活。");
        // When some listed passengers passed, the message also asks the user to go back and remove
        // the unverified one, and the back button closes the dialog.
        if (unCertList.size() < list.size()) {
            layoutSuccess.setVisibility(View.GONE);
            buttonOk.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    certDialog.dismiss();
                }
            });
            strBuilder.append("请返回删除该联系人.");

        } else {
            // When every listed passenger failed, the OK button closes the dialog.
            layoutSuccess.setVisibility(View.GONE);
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    certDialog.dismiss();
                }
            });

        }
        // The names were wrapped in font tags above, so the text is parsed as HTML to colour them.
        tvContent.setText(Html.fromHtml(strBuilder.toString()));

    }


    private void dismissProgress() {
     if (progressDlgController != null) {
         progressDlgController.dismiss();
     }
    }




    /**
     * 下单完之后的结果返回。
     */

    private void handleCreateOrderResult(@Nullable CreateOrderResultBean resultBean) {
        // Any progress dialog opened for order creation is closed before the result is shown,
        // whatever the outcome.
        dismissProgress();

        if (null != resultBean) {

            // Sold out: the alert's only button finishes the activity through goBack.
            if (resultBean.showNoTicketDialog) {
                // 已售完，提醒回退
                new AlertDialog.Builder(this).setTitle("")
                        .setMessage(resultBean.errorMsg)
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goBack();
                            }
                        }).show();
            } else {
                // 下单失败，给出提示
                if (!TextUtils.isEmpty(resultBean.errorMsg)) {
                    BaseUiHelper.getInstance().toast(resultBean.errorMsg);

                } else if (!TextUtils.isEmpty(resultBean.orderId)) {
                    if (certDialog != null) {
                        certDialog.dismiss();
                    }
                    // The && short-circuit means the payment sub view model is read only when
                    // Alipay withholding is already signed. In that case the order skips MiniPay
                    // and goes straight to the success page.
                    if (viewModel.getCreateOrderPageBean().isSighedAlipay && viewModel.mTrainGrabPayOtherSelViewModel.useDaikou()) {
                        jumpToPaySuccess(resultBean.orderId, true);
                    } else {
                        // Payment goes through MiniPay with the result's alipayId, and the outcome
                        // arrives in onPaySuccess or onPayFailed.
                        startMiniPay(resultBean.alipayId);
                    }

                } else {
                    // No error and no order id: the failure is tracked and the order button is
                    // disabled and greyed out, which stops further submissions from this screen.
                    TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                    bottomBinding.orderButtonText.setEnabled(false);
                    bottomBinding.orderButtonText.setBackgroundColor(Color.parseColor("#99202325"));

                }
            }
        }
    }

    /**
     * 唤起支付
     */
    private void startMiniPay(String payToken) {


        // An empty token skips payment with no feedback to the user.
        if (!TextUtils.isEmpty(payToken)) {
            // Uses the logged-in session id and this activity as the pay listener.
            MiniPay.getInstance().pay(this, LoginManager.getInstance().getSid(), payToken, null,
                    this, "");
        }
    }

    private void jumpToPaySuccess(String orderId, boolean grabFisrt) {
        Bundle bundle = new Bundle();
        bundle.putString("depart_city", viewModel.getCreateOrderPageBean().depStation);
        bundle.putString("arrive_city", viewModel.getCreateOrderPageBean().arrStation);
        bundle.putString("depart_time", viewModel.getCreateOrderPageBean().departTime);
        // The train number is joined with mTrains when present. Example: "G1" and "G3" give
        // "G1,G3".
        String stationNameInfo = TextUtils.isEmpty(viewModel.getCreateOrderPageBean().mTrains) ? viewModel.getCreateOrderPageBean().trainNo : viewModel.getCreateOrderPageBean().trainNo + "," + viewModel.getCreateOrderPageBean().mTrains;
        bundle.putString("show_date", viewModel.getCreateOrderPageBean().mShowTrainDate);
        bundle.putString("station_info", stationNameInfo);
        // The price is the text currently in the bottom bar, so it reflects the last
        // updatePriceDisplay or updateTicketPrice call.
        bundle.putString("price", bottomBinding.totalPriceText.getText().toString());
        bundle.putString("order_id", orderId);
        bundle.putString("from", "grab");
        bundle.putString("grab_end_time", viewModel.getCreateOrderPageBean().grabEndingTimePaySucc);
        bundle.putBoolean("isGrabFirst", grabFisrt);
        bundle.putString("grabNightOrderPaySuccess", viewModel.getGrabNightOrderPaySuccess());
        bundle.putString("grabSpeedUrl",viewModel.getCreateOrderPageBean().grabSpeedUrl);
        // Opens the grab pay-success page by page URI with all the order details as extras.
        Nav.from(this).withExtras(bundle).toUri("page://" + MetaInfo.Page.PAGE_TRAIN_GRAB_PAY_SUCCESS.openPageName);
    }

    public void goBack() {
        finish();

    }

    /**
     * resultBean must not be null. An empty agreement signature skips signing entirely.
     */
    private void handleCreditSign(CreditSignBean resultBean) {
        // 调用mini签约代扣
        if (!TextUtils.isEmpty(resultBean.agreementSignature)) {
            MiniPay.getInstance().sign(this,
                    resultBean.agreementSignature, new MiniPay.OnPayListener() {
                        @Override
                        public void onPaySuccess(String resultStatus, String resultString, String orderId) {
                            //CHECKSTYLE:IGNORE:OFF
                            TrainAlipayResult resultBean = buildAlipayResult(resultStatus, resultString);
                            //CHECKSTYLE:IGNORE:ON
                            if (null != resultBean) {
                                // Only the success status marks the page bean as signed and
                                // updates grab-first. Other statuses are dropped here with no
                                // message.
                                if (resultBean.success) {
                                    viewModel.getCreateOrderPageBean().isSighedAlipay = true;
                                    viewModel.updateGrabFirst();
                                    // Signing success leads to a fresh agent check before ordering
                                    // continues.
                                    signAndCheckAgent();
                                }

                            } else {
                                toast("亲! 服务器出错了.", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onPayFailed(String resultStatus, String resultString, String orderId) {
                            // CHECKSTYLE:IGNORE:OFF
                            toast("支付宝代扣未开通", Toast.LENGTH_SHORT);
                            // CHECKSTYLE:IGNORE:ON
                        }

                    }, "");
        }
    }

    //签约成功后再调用checkAgent检测
    private void signAndCheckAgent() {
        // The progress message is the names string returned by the view model for the selected
        // passengers.
        String name = viewModel.getSelectedPgers(viewModel.getCreateOrderPageBean().passengerListForOrder);
        showProgressDialog2(name);
        // The check result returns asynchronously through the LiveData observers set up in
        // subscribeUI.
        viewModel.checkAgent2(null);
    }

    //CHECKSTYLE:IGNORE:OFF
    private TrainAlipayResult buildAlipayResult(String resultStatus, String resultString) {
        TrainAlipayResult resultObj = new TrainAlipayResult();
        resultObj.resultStatus = resultStatus;
        resultObj.memo = resultString;
        // Only result status "9000" counts as success. Any other status is tracked as
        // "PasswordError".
        if ("9000".equals(resultObj.resultStatus)) {
            resultObj.success = true;
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PasswordError");
            resultObj.success = false;
        }
        return resultObj;
    }

    private void showProgressDialog2(String msg) {
        // Route, date and train number are set only when the controller is first created, so later
        // page-bean changes do not update it.
        if (progressDlgController == null) {
            progressDlgController = new CustProgressDlgController(this);
            progressDlgController.setDepArr(viewModel.getCreateOrderPageBean().depStation + "-" + viewModel.getCreateOrderPageBean().arrStation);
            progressDlgController.setFormattedDate(viewModel.getCreateOrderPageBean().departTime);
            progressDlgController.setFormattedDate(viewModel.getCreateOrderPageBean().mShowTrainDate);
            progressDlgController.setFlightNo(viewModel.getCreateOrderPageBean().trainNo);
        }
        // Each call reuses the controller and only swaps the displayed message.
        progressDlgController.show(msg);
    }


    @Override
    public void onPaySuccess(String resultStatus, String memo, String extra) {
        TripAlipayResult alipayResult = new TripAlipayResult();
        alipayResult.resultStatus = resultStatus;
        alipayResult.memo = memo;
        // Success depends only on the status "9000", not on which callback fired.
        if ("9000".equals(alipayResult.resultStatus)) {
            alipayResult.success = true;
        } else {
            alipayResult.success = false;
        }
        handlePayResult(alipayResult);
    }

    @Override
    public void onPayFailed(String resultStatus, String memo, String extra) {
        TripAlipayResult alipayResult = new TripAlipayResult();
        alipayResult.resultStatus = resultStatus;
        alipayResult.memo = memo;
        // Same rule as onPaySuccess, so a failure callback carrying "9000" is still treated as
        // paid.
        alipayResult.success = "9000".equals(alipayResult.resultStatus);
        handlePayResult(alipayResult);
    }

    /**
     * 唤起支付状态回调
     */
    private void handlePayResult(TripAlipayResult alipayResult) {
        // Success closes the activity and opens the pay-success page with the order id stored in
        // the page bean.
        if (alipayResult != null && alipayResult.success) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            TripUserTrack.getInstance().trackPayResult("train", true);
            finishAndGoOrder(viewModel.getCreateOrderPageBean().orderId);
            // 如果没支付成功
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
            TripUserTrack.getInstance().trackPayResult("train", false);
            // On failure, a stored order id opens that order's detail page so the user can pay
            // later. Without an id, only the tracking happens.
            if (!TextUtils.isEmpty(viewModel.getCreateOrderPageBean().orderId)) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", viewModel.getCreateOrderPageBean().orderId);
                bundle.putString("orderType", "train");
                bundle.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo orderItem = new TripOrderDetailManager.OrderInfo();
                // City and item URL are left blank. The detail page gets the stations, times and
                // train number instead.
                orderItem.setArriveCity("");
                orderItem.setArriveDate(viewModel.getCreateOrderPageBean().arriveTime);
                orderItem.setArriveTerminal(viewModel.getCreateOrderPageBean().arrStation);
                orderItem.setDepartCity("");
                orderItem.setDepartDate(viewModel.getCreateOrderPageBean().departTime);
                orderItem.setDepartTerminal(viewModel.getCreateOrderPageBean().depStation);
                orderItem.setItemNum(viewModel.getCreateOrderPageBean().trainNo);
                orderItem.setItemUrl("");
                bundle.putSerializable("orderitem", orderItem);
                bundle.putString("fromPay", "yes");
                bundle.putString("from", "grab");
                getZenvelixEventCenter().openPage(OpenPageManager.newOpenData("train_order_detail", bundle));
                // The order id is cleared after opening the detail page, so another failure
                // callback does not open it again.
                viewModel.getCreateOrderPageBean().orderId = "";
            }
        }
    }

    private void finishAndGoOrder(String orderId) {
        // Finishes first so this screen is not kept under the success page. grabFirst is false on
        // this path.
        finish();
        jumpToPaySuccess(orderId, false);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any click is handled.
        Utils.hideSoftInput(this);
        int id = v.getId();
        // Ids are compared explicitly, so any other view using this listener is ignored.
        if (id == R.id.order_price_detail) {
            priceDetailViewModel.hideDetailView();
        } else if (id == R.id.trip_train_fill_in_order_btn_text) {
            viewModel.go2Pay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open price detail and consumes the key. Otherwise normal back handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding != null && binding.orderPriceDetail != null && binding.orderPriceDetail.getVisibility() == View.VISIBLE) {
            priceDetailViewModel.hideDetailView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showCrossBuyInfo(TrainGrabDesInfoModel model) {
        if (model != null) {
            Display display = getWindowManager().getDefaultDisplay();
            // The popup content uses the base context and the model passed with the event.
            TrainGrabCrossShowInfo inderInseranceLayout = new TrainGrabCrossShowInfo(getBaseContext(), model);
            final PopupWindow window = new PopupWindow(inderInseranceLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Dims the activity window while the popup is up. The dismiss listener restores alpha
            // to 1.0 whichever way the popup closes.
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
            inderInseranceLayout.setCallback(new TrainGrabCrossInfoCloseCallback() {
                @Override
                public void close() {
                    window.dismiss();
                }
            });
            // A focusable, outside-touchable popup with a background drawable closes on outside
            // touch and on back.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable());
            // Centered with Gravity.CENTER and offsets worked out from the display and popup
            // sizes.
            window.showAtLocation(binding.getRoot(), Gravity.CENTER, display.getWidth() / 2 - window.getWidth() / 2,
                    display.getHeight() / 2 - window.getHeight() / 2);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
                    layoutParams1.alpha = 1.0f;
                    getWindow().setAttributes(layoutParams1);
                }
            });

        }
    }

    private void showSuccessRateInfo(TrainGrabDesInfoModel model) {
        if (model != null) {
            Display display = getWindowManager().getDefaultDisplay();
            TrainGrabSuccessRateInfoView successRateInfo = new TrainGrabSuccessRateInfoView(getBaseContext());
            final PopupWindow window = new PopupWindow(successRateInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TrianGrabSuccessRateInfoBean successRateInfoBean = new TrianGrabSuccessRateInfoBean();
            successRateInfoBean.successRateDescTitle.set(model.title);
            // Shows only the first description entry, so descLsit must hold at least one item or
            // get(0) throws.
            successRateInfoBean.successRateDescList.set(model.descLsit.get(0).description);
            successRateInfo.mBinding.setBean(successRateInfoBean);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Same dimming and restore as the cross-buy popup.
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
            successRateInfo.setCallback(new TrainGrabCrossInfoCloseCallback() {
                @Override
                public void close() {
                    window.dismiss();
                }
            });
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable());
            window.showAtLocation(binding.getRoot(), Gravity.CENTER,
                    display.getWidth() / 2 - window.getWidth() / 2,
                    display.getHeight() / 2 - window.getHeight() / 2);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
                    layoutParams1.alpha = 1.0f;
                    getWindow().setAttributes(layoutParams1);
                }
            });
        }
    }


    private void showPaymentSelect() {
        // The overlay becomes visible, but it stays unclickable until the slide-in ends, so an
        // early tap cannot start hiding mid-animation.
        binding.alfaView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_in_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation leaves the sheet at its final position.
                binding.paymentContentView.setAnimation(null);
                binding.alfaView.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.paymentContentView.startAnimation(anim);
        binding.alfaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    private void hidePaymentSelect() {
        // The overlay is hidden and made unclickable at once. The sheet is only animated out here.
        binding.alfaView.setVisibility(View.GONE);
        binding.alfaView.setClickable(false);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.train_push_out_down);
        binding.paymentContentView.startAnimation(anim);
        binding.alfaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));
    }

    private void showPaymentList(final List<Payment> payments) {
        // A new adapter is built on every event, so the previous selection state lives only in the
        // Payment objects.
        final TrainGrabToPayActivity.PaymentAdapter adapter = new TrainGrabToPayActivity.PaymentAdapter(this, payments);
        adapter.setListener(this);
        binding.paymentListView.setAdapter(adapter);
        binding.paymentListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                for (Payment payment : payments) {
                    // Exactly the clicked object is marked selected, by reference comparison, and
                    // all others are cleared.
                    payment.isSelected = (payment == payments.get(position));
                }
                adapter.notifyDataSetChanged();
                if (adapter.getListener() != null) {
                    // The listener is this activity, so the change reaches onPaymentChange and
                    // then the payment sub view model.
                    adapter.getListener().onPaymentChange(payments.get(position));
                }
                hidePaymentSelect();
            }
        });
    }

    @Override
    public void onPaymentChange(Payment payment) {
        // Goes through the binding's view model, the same instance set in initViewModel. Observers
        // of that LiveData react to the new payment.
        binding.getViewModel().mTrainGrabPayOtherSelViewModel.getSetCurrentPayment().setValue(payment);
    }

    /**
     * Row adapter for the payment sheet. It carries a listener that the click handler in
     * showPaymentList calls after a selection.
     */
    static class PaymentAdapter extends TrainCommonBaseAdapter<Payment> {
        TrainGrabPayChangeListener listener;

        void setListener(TrainGrabPayChangeListener listener) {
            this.listener = listener;
        }

        TrainGrabPayChangeListener getListener() {
            return listener;
        }

        PaymentAdapter(Context context, @NonNull List<Payment> data) {
            super(context, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // The holder reuses the recycled row view when possible.
            TrainCommonViewHolder holder = TrainCommonViewHolder.get(mContext, i, view, parent, R.layout.train_grab_create_order_payment_item);
            TextView title = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_title);
            TextView describe = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_description);
            TextView subtitle = (TextView) holder.getView(R.id.train_grab_create_order_payment_item_subtitle);
            View divider = holder.getView(R.id.train_grab_create_order_payment_item_divider);
            View select = holder.getView(R.id.train_grab_create_order_payment_item_select);
            // The first row has no divider above it. Every later row shows one.
            if (i == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            title.setText(mData.get(i).title);
            subtitle.setText(mData.get(i).subTitle);
            describe.setText(mData.get(i).description);
            // Rows without a description collapse that line instead of leaving an empty gap.
            describe.setVisibility(TextUtils.isEmpty(mData.get(i).description) ? View.GONE : View.VISIBLE);
            // The check mark follows isSelected, which the click handler sets before refreshing.
            select.setVisibility(mData.get(i).isSelected ? View.VISIBLE : View.GONE);

            return holder.getConvertView();
        }

    }

}
