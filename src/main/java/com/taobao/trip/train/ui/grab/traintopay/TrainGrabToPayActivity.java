/*
 * Shows the payable total for a grab (ticket-snatching) order and takes the user through payment.
 * initView inflates the root, bottom-bar and price-detail bindings. initViewModel loads the launch
 * arguments into TrainGrabToPayViewModel and seeds PriceDetailViewModel. subscribeUI then connects
 * event-center keys and view-model live events to handlers, so it relies on both earlier steps
 * having set up the bindings and both view models. The order button calls go2Pay. Verification
 * results come back to onCheckResult and order results to processOrderResult, which either jumps
 * straight to the success page or starts MiniPay. The MiniPay callbacks then pass through
 * dealAlipayCallbackFinish. Most methods read, and some write, the same create-order page bean
 * held by the view model.
 */
package com.taobao.trip.train.ui.grab.traintopay;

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
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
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
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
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
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TripOrderDetailManager;
import com.taobao.trip.train.widget.CustProgressDlgController;

import java.util.ArrayList;
import java.util.List;

/**
 * <DL>
 * <DT><B>Description:</B></DT>
 * <DT></DT>
 * <DT>此页面显示需要支付的总额，并进行支付</DT>
 * </DL>
 */
public class TrainGrabToPayActivity extends TrainBaseActivity implements View.OnClickListener, MiniPay.OnPayListener, TrainGrabPayChangeListener {
    /**
     * Created once in initViewModel and bound to the root layout. Its create-order page bean is
     * the shared state for this screen: prices, stations, passengers, order id and signing status
     * are all read from it, and setPrice, payCreditForSign and dealAlipayCallbackFinish write back
     * into it.
     */
    private TrainGrabToPayViewModel mTrainGrabToPayViewModel;
    /**
     * Bottom bar inflated into mBinding.bottomLayout; it holds the total label, total amount,
     * unit, passenger count and the order button that setTotalPrice, setPrice and
     * processOrderResult update.
     */
    private TrainCreateOrderBottomBinding trainBottomLayoutBinding;
    /**
     * Root binding from setContentView; it owns the overlay (alfaView), the payment list and
     * panel, and the price-detail container.
     */
    private TrainGrabToPayActivityBinding mBinding;
    /**
     * Created lazily by showCustProgressDlg and reused afterwards. It is dismissed by
     * processOrderResult and by the "close_create_order_dialog" event, and both check it for null
     * because neither may run after it exists.
     */
    private CustProgressDlgController mCustProgressDlgController;
    // 本地是否可以完成Activity的关闭
    private boolean isCanLeave = true;
    /**
     * Assigned only by checkCertDialog. The other check-result branches and a successful order
     * dismiss it when it is non-null, so a stale verification dialog does not stay over a newer
     * prompt.
     */
    private AlertDialog alertDialogs;

    /**
     * Price-detail model taken from the same factory as the page view model. It keeps the person
     * count, ticket price, insurance count and price, and the running total that setPrice reads
     * back.
     */
    private PriceDetailViewModel mPriceDetailContro;
    /**
     * Binding for the price-detail panel, inflated into mBinding.orderPriceDetail and bound to
     * mPriceDetailContro in initPriceDetailUI.
     */
    private TrainGrabCreateOrderPriceDetailBinding trainGrabCreateOrderPriceDetailBinding;

    /**
     * setContentView must run first, because the two inflate calls below attach to
     * mBinding.bottomLayout and mBinding.orderPriceDetail, which exist only after the root binding
     * is created.
     */
    @Override protected void initView() {
        mBinding = AtlasDataBindingUtil.setContentView(this, R.layout.train_grab_to_pay_activity);
        trainBottomLayoutBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_create_order_bottom, mBinding.bottomLayout, true);
        trainGrabCreateOrderPriceDetailBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_grab_create_order_price_detail, mBinding.orderPriceDetail, true);

        // Routed to onClick(View), which dispatches by view id; the button is enabled here, and
        // processOrderResult is the only place that disables it again.
        trainBottomLayoutBinding.orderButtonText.setOnClickListener(this);
        trainBottomLayoutBinding.orderButtonText.setEnabled(true);
        // Placeholder count; setTotalPrice replaces it with the real passenger count during
        // initViewModel.
        trainBottomLayoutBinding.passengerCount.setText("(共0人)");
        NavgationbarView navigation = (NavgationbarView) findViewById(R.id.train_main_navigationbar);
        navigation.setTitle("购票成功率");
        navigation.setLeftItemClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View paramView) {
                finish();
            }
        });
        setStatusBarEnable(navigation);

        // Tapping the dim overlay behind the payment panel closes the panel; showSelectPayment
        // makes the overlay clickable only after its slide-in animation ends.
        mBinding.alfaView.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View paramView) {
                hideSelectPayment();
            }
        });
    }

    /**
     * The null check makes the setup run once. setArgument must come before any
     * getCreateOrderPageBean read, and initPriceDetailUI must come before mPriceDetailContro is
     * used a few lines below.
     */
    @Override protected void initViewModel() {
        if (mTrainGrabToPayViewModel == null) {
            mTrainGrabToPayViewModel = ViewModelProviders.of(this, factory).get(TrainGrabToPayViewModel.class);
            mBinding.setViewModel(mTrainGrabToPayViewModel);
            Bundle bundle = getArguments();
            mTrainGrabToPayViewModel.setArgument(bundle);
            initPriceDetailUI();
            // Seeds the detail panel with one person per passenger in the order list.
            mPriceDetailContro.mPersonCount.set(mTrainGrabToPayViewModel.getCreateOrderPageBean().passengerListForOrder.size());
            mPriceDetailContro.init(mTrainGrabToPayViewModel.getCreateOrderPageBean().depStation, mTrainGrabToPayViewModel.getCreateOrderPageBean().arrStation,
                    mTrainGrabToPayViewModel.getCreateOrderPageBean().departTime, mTrainGrabToPayViewModel.getCreateOrderPageBean().ticketPrice,
                    mTrainGrabToPayViewModel.getCreateOrderPageBean().mInsurancePrice);
            // First total with no insured passengers and an insurance price of 0. It is recomputed
            // with real insurance values whenever the detail model raises "set_toticket_price".
            setTotalPrice(mTrainGrabToPayViewModel.getCreateOrderPageBean().passengerListForOrder.size(), 0, 0);
        }

    }

    /**
     * Computes insurance plus tickets minus the discount, and pushes the result to both the detail
     * panel and the bottom bar. Example: ticketPrice 100, 2 people, an active discount whose
     * formulaResult is 10, and insurance at 20 for 2 people give 40 + 200 - 10 = 230.
     */
    private void setTotalPrice(int personNum, int insurancePersonNum, int insurancePrice) {
        int totalPrice;
        int activityPrice;
        // No discount applies when there is no current activity, when its id or name matches
        // ACTIVITY_NONE, or when there are no passengers. In that case the label reverts to the
        // plain total caption.
        if (mTrainGrabToPayViewModel.getCreateOrderPageBean().mCurrentActivity == null || mTrainGrabToPayViewModel.getCreateOrderPageBean().mCurrentActivity.id
                .equals(TrainOrderActivityFragment.ACTIVITY_NONE.id) || mTrainGrabToPayViewModel.getCreateOrderPageBean().mCurrentActivity.name
                .equals(TrainOrderActivityFragment.ACTIVITY_NONE.name) || personNum <= 0) {

            activityPrice = 0;
            trainBottomLayoutBinding.totalAmountText.setText("订单总价");
        } else {
            // formulaResult is taken off the whole order once, not per passenger.
            activityPrice = mTrainGrabToPayViewModel.getCreateOrderPageBean().mCurrentActivity.formulaResult;
            String activityPriceStr = Utils.formatPrice(String.valueOf(activityPrice));
            // Logged on every recalculation while a discount is active, not just once per page.
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            trainBottomLayoutBinding.totalAmountText.setText("已优惠￥" + activityPriceStr);
        }
        int orderActivityPrice = activityPrice;

        // 设置活动价格
        mPriceDetailContro.updateActivityLayout(String.valueOf(orderActivityPrice), mTrainGrabToPayViewModel.getCreateOrderPageBean().mCurrentActivity);

        // When insurance is switched off, the insured count is forced to 0, so neither the panel
        // count nor the total includes insurance, even though insurancePrice is still passed on.
        if (!mTrainGrabToPayViewModel.checkInsuranceOpen()) {
            insurancePersonNum = 0;
        }

        // Example: 3 insured at 20 gives 60; an insured count of 0 gives 0 whatever the price.
        int insuranceTotal = insurancePersonNum <= 0 ? 0 : insurancePrice * insurancePersonNum;

        mPriceDetailContro.setCount(personNum, insurancePersonNum, insurancePrice);
        totalPrice = insuranceTotal + mTrainGrabToPayViewModel.getCreateOrderPageBean().ticketPrice * personNum - orderActivityPrice;
        mPriceDetailContro.setTotalPrice(totalPrice);

        // A total of zero or less, or no passengers, shows "---" and hides the unit. For example,
        // a discount of 250 on two tickets of 100 gives -50 and shows "---".
        if (totalPrice <= 0 || personNum <= 0) {
            trainBottomLayoutBinding.orderTotalPrice.setText("---");
            trainBottomLayoutBinding.totalUnit.setVisibility(View.GONE);

        } else {
            trainBottomLayoutBinding.orderTotalPrice.setText(TrainBookableAgent.getPriceString(totalPrice));
            trainBottomLayoutBinding.totalUnit.setVisibility(View.VISIBLE);
        }

        // Updates the count text; the value comes from a list size at every call site here.
        if (personNum >= 0) {
            trainBottomLayoutBinding.passengerCount.setText("(共" + personNum + "人)");
        }
    }

    /**
     * The super call runs first; every observer below is tied to this activity's lifecycle, and
     * the mPriceDetailContro and view-model references need initViewModel to have run already.
     */
    @Override protected void subscribeUI() {
        super.subscribeUI();
        // The ticket-confirm prompt hands a confirmed choice back through the event center under
        // "create_order"; nothing in this class observes that key itself.
        getZenvelixEventCenter().getEventData("alert_ticket_conform").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                alert("", getString(R.string.train_create_order_ticket_comfirm_tips), "确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        getZenvelixEventCenter().getEventData("create_order").setValue(true);
                    }
                }, "取消", null);
            }
        });

        // The payload is cast to String and used as the text shown in the progress dialog.
        getZenvelixEventCenter().getEventData("showCustProgressDlg").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                showCustProgressDlg((String) o);
            }
        });

        // Fires when the view model needs a withholding contract signed before the order can be
        // placed.
        mTrainGrabToPayViewModel.getCreditSignBeanSingleLiveEvent().observe(this, new Observer<CreditSignBean>() {
            @Override public void onChanged(@Nullable CreditSignBean creditSignBean) {
                payCreditForSign(creditSignBean);
            }
        });

        // Carries the outcome of order creation; processOrderResult decides between a no-ticket
        // dialog, an error toast, payment, or disabling the button.
        mTrainGrabToPayViewModel.getOrderResultBeanSingleLiveEvent().observe(this, new Observer<CreateOrderResultBean>() {
            @Override public void onChanged(@Nullable CreateOrderResultBean createOrderResultBean) {
                processOrderResult(createOrderResultBean);
            }
        });

        // Carries verification failures; onCheckResult branches on their result code.
        mTrainGrabToPayViewModel.getCheckAgentFailResultBeanSingleLiveEvent().observe(this, new Observer<TrainAgentInfoData>() {
            @Override public void onChanged(@Nullable TrainAgentInfoData trainAgentInfoData) {
                onCheckResult(trainAgentInfoData);
            }
        });

        // The order-button label follows the selected payment option from the payment-selection
        // sub-model.
        mTrainGrabToPayViewModel.mTrainGrabPayOtherSelViewModel.getGotoTextSingleLiveEvent().observe(this, new Observer<String>() {
            @Override public void onChanged(@Nullable String s) {
                trainBottomLayoutBinding.orderButtonText.setText(s);
            }
        });

        // Recomputes the total using the detail model's current insurance count and unit price,
        // with the passenger count taken from the order list.
        mPriceDetailContro.getEventCenter().getEventData("set_toticket_price").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                setTotalPrice(mTrainGrabToPayViewModel.getCreateOrderPageBean().passengerListForOrder.size(), mPriceDetailContro.insuranceCount.get(),
                        mPriceDetailContro.insurancePrice.get());
            }
        });

        // The payload is the new per-ticket price as an Integer and replaces the stored ticket
        // price through setPrice.
        getZenvelixEventCenter().getEventData("price_change").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                Integer coupPrice = (Integer) o;
                setPrice(coupPrice);
            }
        });

        // Shows the buy-success explanation popup; a null model is ignored by showBuySuccessInfo.
        getZenvelixEventCenter().getEventData("to_show_cross_buy").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                showBuySuccessInfo((TrainGrabDesInfoModel) o);
            }
        });

        // Shows the success-rate explanation popup built from the model's title and first
        // description.
        getZenvelixEventCenter().getEventData("to_show_success_rate").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                showSuccessRateInfo((TrainGrabDesInfoModel) o);
            }
        });

        getZenvelixEventCenter().getEventData("to_show_select_payment").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                showSelectPayment();
            }
        });

        // The payload is the list of payment options; it replaces the adapter on the payment list
        // each time.
        getZenvelixEventCenter().getEventData("to_create_payment_adapter").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                createPaymentAdapter((List<Payment>) o);

            }
        });

        // Closes the order-creation progress dialog when the view model signals it, without
        // touching the other dialogs.
        getZenvelixEventCenter().getEventData("close_create_order_dialog").observe(this, new Observer() {
            @Override public void onChanged(@Nullable Object o) {
                if (mCustProgressDlgController != null) {
                    mCustProgressDlgController.dismiss();
                }
            }
        });

    }

    /**
     * Swaps the per-ticket price inside the existing total without recomputing discount or
     * insurance. The old ticketPrice is read before it is overwritten. Example: total 230, 2
     * people, old price 100 and new price 90 give 230 - 200 + 180 = 210.
     */
    private void setPrice(int coupPrice) {
        //人数乘以每张票价格 之前，之后的差值   修改之后的总价
        int pp = mPriceDetailContro.getTotalPrice() - mPriceDetailContro.ticketPrice.get() * mPriceDetailContro.mPersonCount.get()
                + mPriceDetailContro.mPersonCount.get() * coupPrice;

        // The unit is made visible whatever the new total is, unlike setTotalPrice, which hides it
        // for totals of zero or less.
        trainBottomLayoutBinding.orderTotalPrice.setText(TrainBookableAgent.getPriceString(pp));

        mPriceDetailContro.ticketPrice.set(coupPrice);
        // Written to the page bean as well, so later setTotalPrice calls and the progress dialog
        // use the new price.
        mTrainGrabToPayViewModel.getCreateOrderPageBean().ticketPrice = coupPrice;
        trainBottomLayoutBinding.totalUnit.setVisibility(View.VISIBLE);

        mPriceDetailContro.setTotalPrice(pp);
    }

    /**
     * Gets the detail model from the shared factory, then binds it and a PriceDetailView callback
     * to the detail layout before initialising that view.
     */
    private void initPriceDetailUI() {
        mPriceDetailContro = ViewModelProviders.of(this, factory).get(PriceDetailViewModel.class);
        // PriceDetailView receives this activity's event center, which it can use to raise events
        // such as "set_toticket_price" that subscribeUI listens for.
        PriceDetailView priceDetailView = new PriceDetailView(trainGrabCreateOrderPriceDetailBinding, this, this, getZenvelixEventCenter());
        trainGrabCreateOrderPriceDetailBinding.setModel(mPriceDetailContro);

        trainGrabCreateOrderPriceDetailBinding.setCallback(priceDetailView);
        priceDetailView.initPriceDetailView();
    }

    /**
     * 核验接口  结果处理
     */
    public void onCheckResult(TrainAgentInfoData result) {
        // A null result does nothing. Codes -6, -5 and -2 each close any verification dialog and
        // open their own prompt; -1 builds the per-passenger failure dialog; every other code
        // shows a toast.
        if (result != null) {
            switch (result.getCheckResult()) {
            case -6: //手机号未核验，弹出核验弹层
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                showCheckCertDialog(result.getUserTel());
                break;
            // Code -5 asks the user to switch to another 12306 login account.
            case -5:
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                showChangeNumberDialog();
                break;
            // Code -2 shows the re-verification prompt, whose buttons depend on whether the order
            // came from 12306.
            case -2:
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                show12306CertDialog();
                break;
            // Builds the dialog list in place in the result's own passenger list. Every returned
            // entry whose type is not 1 gets each local type-1 passenger with the same id inserted
            // right after it, carrying over that entry's status. Then every local passenger whose
            // certificate type is not "0" is appended with status 1. certificateType and
            // passengerId must parse as integers.
            case -1:
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Heyan");
                //身份核验未通过，整理乘客列表后弹出校验失败弹层
                List<PassengersForCreateOrder> adultPassengers = new ArrayList<>();
                List<PassengersForCreateOrder> childPass = new ArrayList<>();
                List<TrainCertVerificateDataNet.Passengers> errorPassengers = new ArrayList();
                getPassengersWithoutAdult(adultPassengers,childPass);
                TrainCertVerificateDataNet.Passengers passengers1;
                List<TrainCertVerificateDataNet.Passengers> passengersList = result.getPassengers();
                // The size is re-read on each pass, so inserted copies are visited too. They keep
                // type 1 and fail the type check, so they add no further entries. Example: a
                // returned entry with id 7 and a local type-1 passenger "7" give the entry
                // followed by that passenger's copy.
                for(int i=0;i<passengersList.size();i++){
                    passengers1 = passengersList.get(i);
                    if(passengers1.getPassengerType() != 1){
                        for(int s=0;s<childPass.size();s++){
                            PassengersForCreateOrder pg2 = childPass.get(s);
                            if((""+passengers1.getPassengerId()).equalsIgnoreCase(pg2.passengerId)){
                                TrainCertVerificateDataNet.Passengers pgDatas1 = new TrainCertVerificateDataNet.Passengers();
                                pgDatas1.setCertNumber(pg2.certificateNum);
                                pgDatas1.setName(pg2.passengerName);
                                pgDatas1.setCertType(Integer.parseInt(pg2.certificateType));
                                pgDatas1.setPassengerId(Integer.parseInt(pg2.passengerId));
                                pgDatas1.setStatus(passengers1.getStatus());
                                pgDatas1.setPassengerType(pg2.passengerType);
                                passengersList.add(i+1,pgDatas1);
                            }
                        }
                    }
                }
                for (PassengersForCreateOrder pg : adultPassengers) {
                    TrainCertVerificateDataNet.Passengers pgDatas = new TrainCertVerificateDataNet.Passengers();
                    pgDatas.setCertNumber(pg.certificateNum);
                    pgDatas.setName(pg.passengerName);
                    pgDatas.setCertType(Integer.parseInt(pg.certificateType));
                    pgDatas.setPassengerId(Integer.parseInt(pg.passengerId));
                    pgDatas.setStatus(1);
                    pgDatas.setPassengerType(pg.passengerType);
                    passengersList.add(pgDatas);
                }
                // The dialog gets its own list, filled from the enlarged result list.
                errorPassengers.addAll(passengersList);

                checkCertDialog(errorPassengers);
                break;
            // Any unlisted code shows the server's message, or a generic retry text when the
            // message is empty.
            default:
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                String msg = result.getCheckResultMsg();
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg, Toast.LENGTH_SHORT);
                } else {
                    toast("系统失败，请稍候重试", Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    /**
     * Splits the order's passengers into the two output lists. A type-1 passenger whose
     * certificate type is not "0" goes into both. An empty or null order list leaves both lists
     * untouched.
     */
    private void getPassengersWithoutAdult(List<PassengersForCreateOrder> adultPassenger,List<PassengersForCreateOrder> chidPassen){
        List<PassengersForCreateOrder> passengers =  mTrainGrabToPayViewModel.getCreateOrderPageBean().passengerListForOrder;
        if(CollectionUtils.isNotEmpty(passengers)){
            for (PassengersForCreateOrder pg:passengers){
                if(pg.passengerType == 1){
                    chidPassen.add(pg);
                }
                if(!pg.certificateType.equals("0")){
                    adultPassenger.add(pg);
                }
            }
        }
    }

    /**
     * 弹出12306登录的弹层
     */
    private void show12306CertDialog() {
        // Tracks the prompt with agent=1 when the order came from 12306, otherwise agent=0.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Maoyong",
                new String[]{"agent=" + (mTrainGrabToPayViewModel.getCreateOrderPageBean().isFrom12306 ? 1 : 0)});

        // Orders from 12306 get a single button with no action. Other orders also get a second
        // button that opens the 12306 login page.
        if (mTrainGrabToPayViewModel.getCreateOrderPageBean().isFrom12306) {
            alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人",
                    null, null, null, Boolean.valueOf(false));
        } else {
            alert("", "抱歉，铁路局检测到您的身份信息需要再次核验，目前无法购票。建议您在登录12306账号购票，或更换其他乘车人购票", "更换乘车人",
                    null, "登录12306购票",
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int position) {
                            TripUserTrack.getInstance()
                                    .trackCtrlClickedOnPage(getPageName(), CT.Button, "Login12306");
                            open12306LoginPage();
                        }
                    }, Boolean.valueOf(false));
        }
    }

    /**
     * 打开12306登录
     */
    private void open12306LoginPage() {
        // Prefills the login page only with a stored account name and password that are non-empty.
        // Whatever the login page returns, verification runs again through checkAgent2(null); the
        // returned data is ignored.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Name)) {
            bundle.putString("account12306Name", mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Name);
        }
        if (!TextUtils.isEmpty(mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Password)) {
            bundle.putString("account12306Password", mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Password);
        }
        getZenvelixEventCenter().openPageForResult(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName,
                bundle, 10))
                .observe(this, new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData openPageData) {
                        mTrainGrabToPayViewModel.checkAgent2(null);
                    }

                });

    }

    /**
     * 弹出更换12306账号的弹层
     */
    private void showChangeNumberDialog() {
        // Only the positive button does anything: it reopens the 12306 login page so another
        // account can be used.
        alert("", "您登录的12306账号尚未通过铁路局核验，请尝试更换其他登录账号", "更换登录账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                open12306LoginPage();
            }
        }, "暂不处理", null, Boolean.valueOf(false));
    }

    /**
     * 弹出手机号核验的弹层
     */
    private void showCheckCertDialog(final String userTel) {
        // The recommended button opens the mobile check page with the phone number from the check
        // result.
        alert("", "根据12306的最新要求，您需要核验手机号才能购票", "快速核验(推荐)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMobileCheckPage(userTel);
            }
        }, "暂不核验", null, Boolean.valueOf(false));
    }

    /**
     * Picks a URL template by environment name and fills its three placeholders with the
     * URI-encoded phone, account name and password. An unmatched environment leaves the template
     * empty, so the URL is empty too. The page opens only when the phone number is non-empty.
     */
    private void openMobileCheckPage(String userTel) {
        String mobileCheckUrl = "";
        switch (EnvironmentManager.getInstance().getEnvironment().getEnvironmentName()) {
            case DAILY:
            case DAILY2:
                mobileCheckUrl = "https://h5.waptest.taobao.com/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                mobileCheckUrl = "https://h5.wapa.taobao.com/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                mobileCheckUrl = "https://h5.m.taobao.com/trip/train/mobile-check/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            default:
                break;
        }

        String url = String.format(mobileCheckUrl, Uri.encode(userTel), Uri.encode(mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Name),
                Uri.encode(mTrainGrabToPayViewModel.getCreateOrderPageBean().account12306Password));
        if (!TextUtils.isEmpty(userTel)) {
            BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenH5Data(url));
        }

    }

    /**
     * 身份校验失败dialog
     */
    public void checkCertDialog(List<TrainCertVerificateDataNet.Passengers> list) {
        // Cannot be cancelled by touch or back, so the only ways out are the dialog's own buttons.
        // It is shown before its window content is replaced, because the dialog installs its
        // default layout on first show.
        alertDialogs = new AlertDialog.Builder(this).create();
        alertDialogs.setCancelable(false);
        alertDialogs.show();

        View rv = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_dialog, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.train_create_order_check_cert_footer, null);
        alertDialogs.getWindow().setContentView(rv);
        TextView title = (TextView)rv.findViewById(R.id.text_train_create_order_check_cert_dialog_title);
        View topDIdiver = rv.findViewById(R.id.v_top_divider);
        // A null or empty list hides the top divider.
        if(list == null||list.size() == 0){
            topDIdiver.setVisibility(View.GONE);
        }
        final ListView lv = (ListView)rv.findViewById(R.id.list_train_create_order_check_cert_dialog_list);

        TextView txt2 = (TextView)footer.findViewById(R.id.text_train_create_order_check_cert_dialog_content);
        TextView txt3 = (TextView)rv.findViewById(R.id.text_train_create_order_check_cert_dialog_back);
        TextView txt4 = (TextView)rv.findViewById(R.id.text_train_create_order_check_cert_dialog_continue);
        LinearLayout layout_check_success = (LinearLayout)rv.findViewById(R.id.layout_train_create_order_check_cert_success);
        TextView btn_ok = (TextView)rv.findViewById(R.id.button_train_create_order_check_cert_dialog_ok);
        BaseLoadingView loading = (BaseLoadingView)rv.findViewById(R.id.loading_train_check_cert);
        loading.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);

        title.setText("身份校验失败");
        // The footer holds the message text, so it scrolls as the last list row.
        lv.addFooterView(footer);
        float screenheight = UIUtils.getScreenHeight(this);
        // On screens shorter than 900 (in UIUtils units), the dialog gets a fixed size 50 narrower
        // than the screen and 560 tall, and the list is capped at 400.
        if (screenheight < 900) {
            int screenWidth = (int)UIUtils.getScreenWidth(this);
            alertDialogs.getWindow().setLayout(screenWidth - 50, 560);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lv.getLayoutParams();
            params.height = 400;
            lv.setLayoutParams(params);
        }
        lv.setDivider(null);
        TrainOrderCheckAdapter toca = new TrainOrderCheckAdapter(TrainGrabToPayActivity.this, list);
        lv.setAdapter(toca);

        // Entries with status 0 are the passengers named in the message.
        List<TrainCertVerificateDataNet.Passengers> success = new ArrayList<>();
        for (TrainCertVerificateDataNet.Passengers pg : list) {
            if (pg.getStatus() == 0 || TextUtils.isEmpty(pg.getStatus() + "")) {
                success.add(pg);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("亲，经铁路局核验，乘客");
        // Only named entries whose type is not 1 are written, each in coloured font. A separator
        // is added unless the entry is the last one, so if the last entry is type 1 a trailing
        // separator is left behind, which is trimmed below. Example: [A type 0, B type 1] gives
        // "A、", trimmed to "A".
        for (int i = 0; i <success.size(); i++) {
            if (success.get(i).getPassengerType()!=1) {
                sb.append("<font color='#47abef'>");
                sb.append(success.get(i).getName());
                sb.append("</font>");
                if (i != success.size() - 1) {
                    sb.append("、");
                }
            }
        }
        // If no names were added, the last character belongs to the prefix and nothing is trimmed.
        if (sb.charAt(sb.length() - 1) == '、') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("信息未激活，无法网上购票，需持该乘客证件到车站售票处或代售点激活。");

        // When at least one entry does not have status 0, the back text closes the dialog and a
        // delete-this-contact hint is added. Otherwise the OK button closes it. Both branches hide
        // the success layout and show the OK button.
        if (success.size() < list.size()) {
            layout_check_success.setVisibility(View.GONE);
            btn_ok.setVisibility(View.VISIBLE);
            txt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
            sb.append("请返回删除该联系人.");
        } else {
            layout_check_success.setVisibility(View.GONE);
            btn_ok.setVisibility(View.VISIBLE);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogs.dismiss();
                }
            });
        }

        // Html.fromHtml turns the font tags built above into coloured spans.
        txt2.setText(Html.fromHtml(sb.toString()));

    }

    private void dissmissCustProgressDlg() {
        if (mCustProgressDlgController != null) {
            mCustProgressDlgController.dismiss();
        }
    }

    /**
     * Checks in priority order: no-ticket dialog (which leaves the page on confirm), then error
     * toast, then payment when there is an order id. With none of these, it tracks a failed
     * creation and disables the order button with a translucent dark background.
     */
    private void processOrderResult(@Nullable CreateOrderResultBean result) {
        dissmissCustProgressDlg();
        if (result != null) {
            if (result.showNoTicketDialog) {
                new AlertDialog.Builder(TrainGrabToPayActivity.this).setTitle("").setMessage(result.errorMsg).setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                goBack();
                            }
                        }).show();
            } else if (!TextUtils.isEmpty(result.errorMsg)) {

                BaseUiHelper.getInstance().toast(result.errorMsg);

            } else if (!TextUtils.isEmpty(result.orderId)) {
                if (alertDialogs != null) {
                    alertDialogs.dismiss();
                }
                // A signed withholding contract together with withholding selected skips MiniPay
                // and goes straight to the success page with isGrabFirst true. Otherwise payment
                // starts with the returned payment id.
                if (mTrainGrabToPayViewModel.getCreateOrderPageBean().isSighedAlipay && mTrainGrabToPayViewModel.mTrainGrabPayOtherSelViewModel.useDaikou()) {
                    go2PaySuccess(result.orderId, true);
                } else {
                    payMoney(result.alipayId);
                }
            } else {
                TripUserTrack.getInstance().trackCreateOrderResult("train", false);
                trainBottomLayoutBinding.orderButtonText.setEnabled(false);
                trainBottomLayoutBinding.orderButtonText.setBackgroundColor(Color.parseColor("#99202325"));
            }
        }
    }

    /**
     * The flag is cleared again only in dealAlipayCallbackFinish. An empty payment id starts no
     * payment.
     */
    private void payMoney(String alipayId) {
        isCanLeave = false;
        if (!TextUtils.isEmpty(alipayId)) {
            MiniPay.getInstance().pay(TrainGrabToPayActivity.this, LoginManager.getInstance().getSid(), alipayId, null, this, "");
        }
    }

    /**
     * The price is read from the bottom-bar text, so it reflects the last setTotalPrice or
     * setPrice. The train field joins trainNo and mTrains with a comma when mTrains is non-empty.
     * The condition extras are added only for a condition grab.
     */
    private void go2PaySuccess(String orderId, boolean isForce) {

        Bundle bundle = new Bundle();
        bundle.putString("depart_city", mTrainGrabToPayViewModel.getCreateOrderPageBean().depStation);
        bundle.putString("arrive_city", mTrainGrabToPayViewModel.getCreateOrderPageBean().arrStation);
        bundle.putString("depart_time", mTrainGrabToPayViewModel.getCreateOrderPageBean().departTime);
        String mTrainNo = TextUtils.isEmpty(mTrainGrabToPayViewModel.getCreateOrderPageBean().mTrains) ?
                mTrainGrabToPayViewModel.getCreateOrderPageBean().trainNo :
                mTrainGrabToPayViewModel.getCreateOrderPageBean().trainNo + "," + mTrainGrabToPayViewModel.getCreateOrderPageBean().mTrains;
        bundle.putString("show_date", mTrainGrabToPayViewModel.getCreateOrderPageBean().mShowTrainDate);
        bundle.putString("station_info", mTrainNo);
        bundle.putString("price", trainBottomLayoutBinding.orderTotalPrice.getText().toString());
        bundle.putString("order_id", orderId);
        bundle.putString("from", "grab");
        bundle.putString("grab_end_time", mTrainGrabToPayViewModel.getCreateOrderPageBean().grabEndingTimePaySucc);
        bundle.putBoolean("isGrabFirst", isForce);
        bundle.putString("grabSpeedUrl", mTrainGrabToPayViewModel.getCreateOrderPageBean().grabSpeedUrl);
        if (mTrainGrabToPayViewModel.getCreateOrderPageBean().isConditionGrab) {
            bundle.putBoolean("condition_grab", true);
            bundle.putString("condition_time_type", mTrainGrabToPayViewModel.getCreateOrderPageBean().mConditionTimeAndType);
            bundle.putString("condition_station", mTrainGrabToPayViewModel.getCreateOrderPageBean().mConditionStation);
            bundle.putString("condition_dep_time", mTrainGrabToPayViewModel.getCreateOrderPageBean().mConditionDepartDate);
        }
        Nav.from(this).withExtras(bundle).toUri("page://" + MetaInfo.Page.PAGE_TRAIN_GRAB_PAY_SUCCESS.openPageName);

    }

    public void goBack() {
        finish();

    }

    /**
     * 签约支付宝代扣协议
     */
    private void payCreditForSign(CreditSignBean creditSignBean) {
        if (!TextUtils.isEmpty(creditSignBean.agreementSignature)) {
            MiniPay.getInstance().signContract(this, creditSignBean.agreementSignature, new MiniPay.OnPayListener() {
                @Override public void onPaySuccess(String resultStatus, String result, String alipaySignAgrementNO) {
                    TrainAlipayResult alipayResult = getAlipayResult(resultStatus, result);
                    if (alipayResult != null) {
                        if (alipayResult.success) {
                            mTrainGrabToPayViewModel.getCreateOrderPageBean().isSighedAlipay = true;
                            mTrainGrabToPayViewModel.updateGrabFirst();
                            creatOrderRequest();
                        }
                    } else {
                        toast("亲! 服务器出错了.", Toast.LENGTH_SHORT);
                    }
                }

                @Override public void onPayFailed(String resultStatus, String result, String alipaySignAgrementNO) {
                    toast("支付宝代扣未开通", Toast.LENGTH_SHORT);
                }
            }, "");
        }
    }

    /**
     * Shows progress with the selected passengers' text, then re-runs verification; the outcome
     * comes back through the live events that subscribeUI observes.
     */
    private void creatOrderRequest() {
        showCustProgressDlg(mTrainGrabToPayViewModel.getSelectedPgers(mTrainGrabToPayViewModel.getCreateOrderPageBean().passengerListForOrder));

        mTrainGrabToPayViewModel.checkAgent2(null);
    }

    /**
     * Success only when the status equals "9000". Any other status also logs a "PasswordError"
     * click.
     */
    private TrainAlipayResult getAlipayResult(String resultStatus, String detail) {
        TrainAlipayResult result = new TrainAlipayResult();
        result.resultStatus = resultStatus;
        result.memo = detail;
        if ("9000".equals(result.resultStatus)) {
            result.success = true;
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PasswordError");
            result.success = false;
        }
        return result;
    }

    /**
     * The route, date and train number are set only when the controller is first created. Later
     * calls reuse it and only change the text passed to show. A condition grab shows
     * mConditionTimeAndType where others show trainNo.
     */
    private void showCustProgressDlg(String priceInfo) {
        if (mCustProgressDlgController == null) {
            mCustProgressDlgController = new CustProgressDlgController(this);
            mCustProgressDlgController
                    .setDepArr(mTrainGrabToPayViewModel.getCreateOrderPageBean().depStation + "-" + mTrainGrabToPayViewModel.getCreateOrderPageBean().arrStation);
            mCustProgressDlgController.setDateTime(mTrainGrabToPayViewModel.getCreateOrderPageBean().departTime);
            if (mTrainGrabToPayViewModel.getCreateOrderPageBean().isConditionGrab) {
                mCustProgressDlgController.setFormattedDate(mTrainGrabToPayViewModel.getCreateOrderPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mTrainGrabToPayViewModel.getCreateOrderPageBean().mConditionTimeAndType);
            } else {
                mCustProgressDlgController.setFormattedDate(mTrainGrabToPayViewModel.getCreateOrderPageBean().mShowTrainDate);
                mCustProgressDlgController.setFlightNo(mTrainGrabToPayViewModel.getCreateOrderPageBean().trainNo);
            }
        }
        mCustProgressDlgController.show(priceInfo);
    }

    /**
     * A success callback still counts as paid only when the status is "9000".
     */
    @Override public void onPaySuccess(String resultStatus, String result, String alipaySignAgrementNO) {
        TripAlipayResult alipayResult = new TripAlipayResult();
        alipayResult.resultStatus = resultStatus;
        alipayResult.memo = result;
        if ("9000".equals(alipayResult.resultStatus)) {
            alipayResult.success = true;
        } else {
            alipayResult.success = false;
        }
        dealAlipayCallbackFinish(alipayResult);

    }

    /**
     * Uses the same "9000" rule as onPaySuccess, so what counts as paid depends only on the
     * status, not on which callback fired.
     */
    @Override public void onPayFailed(String resultStatus, String result, String alipaySignAgrementNO) {
        TripAlipayResult alipayResult = new TripAlipayResult();
        alipayResult.resultStatus = resultStatus;
        alipayResult.memo = result;
        alipayResult.success = "9000".equals(alipayResult.resultStatus);
        dealAlipayCallbackFinish(alipayResult);
    }

    /**
     * When payment succeeds, both trackers log it, leaving is allowed again, and the success page
     * opens. When it fails and an order id exists, the order detail page opens and the id is
     * cleared so a repeated failure does not reopen it. With no order id, only tracking happens.
     */
    private void dealAlipayCallbackFinish(TripAlipayResult alipayResult) {
        if (alipayResult != null && alipayResult.success) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            TripUserTrack.getInstance().trackPayResult("train", true);
            isCanLeave = true;
            openPaySuccessPage(mTrainGrabToPayViewModel.getCreateOrderPageBean().orderId);
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");

            TripUserTrack.getInstance().trackPayResult("train", false);

            isCanLeave = true;
            if (!TextUtils.isEmpty(mTrainGrabToPayViewModel.getCreateOrderPageBean().orderId)) {
                Bundle payBundle = new Bundle();
                payBundle.putString("orderId", mTrainGrabToPayViewModel.getCreateOrderPageBean().orderId);
                payBundle.putString("orderType", "train");
                payBundle.putString("tabType", "detail");
                TripOrderDetailManager.OrderInfo payOrderInfo = new TripOrderDetailManager.OrderInfo();
                payOrderInfo.setArriveCity("");
                payOrderInfo.setArriveDate(mTrainGrabToPayViewModel.getCreateOrderPageBean().arriveTime);
                payOrderInfo.setArriveTerminal(mTrainGrabToPayViewModel.getCreateOrderPageBean().arrStation);
                payOrderInfo.setDepartCity("");
                payOrderInfo.setDepartDate(mTrainGrabToPayViewModel.getCreateOrderPageBean().departTime);
                payOrderInfo.setDepartTerminal(mTrainGrabToPayViewModel.getCreateOrderPageBean().depStation);
                payOrderInfo.setItemNum(mTrainGrabToPayViewModel.getCreateOrderPageBean().trainNo);
                payOrderInfo.setItemUrl("");
                payBundle.putSerializable("orderitem", payOrderInfo);
                payBundle.putString("fromPay", "yes");
                payBundle.putString("from", "grab");
                BaseUiHelper.getInstance().openPage(OpenPageManager.newOpenData("train_order_detail", payBundle));
                mTrainGrabToPayViewModel.getCreateOrderPageBean().orderId = "";
            }
        }

    }

    /**
     * finish() only marks the activity to close, so go2PaySuccess still runs and starts the
     * success page.
     */
    private void openPaySuccessPage(String orderId) {
        finish();
        go2PaySuccess(orderId, false);
    }

    /**
     * The soft keyboard is hidden on every click before dispatching by id: the detail container
     * closes the price panel, and the order button starts payment through the view model.
     */
    @Override public void onClick(View v) {
        Utils.hideSoftInput(this);
        int id = v.getId();
        if (id == R.id.order_price_detail) {
            mPriceDetailContro.hideDetailView();
        } else if (id == R.id.trip_train_fill_in_order_btn_text) {
            mTrainGrabToPayViewModel.go2Pay();
        }
    }

    /**
     * While the price-detail container is visible, back closes it and consumes the key instead of
     * leaving the page.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBinding != null && mBinding.orderPriceDetail != null && mBinding.orderPriceDetail.getVisibility() == View.VISIBLE) {
            mPriceDetailContro.hideDetailView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null model is ignored. The window is dimmed to 0.4 alpha, and the dismiss listener
     * restores it to 1. Focusable, outside-touchable and a background drawable together let back
     * or an outside touch dismiss the popup as well as its close callback.
     */
    private void showBuySuccessInfo(TrainGrabDesInfoModel trainGrabDesInfoModel) {
        if (trainGrabDesInfoModel != null) {
            Display display = getWindowManager().getDefaultDisplay();
            TrainGrabCrossShowInfo trainGrabCrossShowInfo = new TrainGrabCrossShowInfo(getBaseContext(), trainGrabDesInfoModel);
            final PopupWindow popupWindow = new PopupWindow(trainGrabCrossShowInfo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
            trainGrabCrossShowInfo.setCallback(new TrainGrabCrossInfoCloseCallback() {
                @Override public void close() {
                    popupWindow.dismiss();
                }
            });

            // 使其聚集
            popupWindow.setFocusable(true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            popupWindow.showAtLocation(mBinding.getRoot(), Gravity.CENTER, display.getWidth() / 2 - popupWindow.getWidth() / 2,
                    display.getHeight() / 2 - popupWindow.getHeight() / 2);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    getWindow().setAttributes(layoutParams);
                }
            });
        }
    }

    /**
     * Only the title and the first description are shown, so descLsit must have at least one
     * entry. Dimming and dismissal work as in showBuySuccessInfo.
     */
    private void showSuccessRateInfo(TrainGrabDesInfoModel trainGrabDesInfoModel) {
        if (trainGrabDesInfoModel != null) {
            Display display = getWindowManager().getDefaultDisplay();
            TrainGrabSuccessRateInfoView trainGrabSuccessRateInfoView = new TrainGrabSuccessRateInfoView(getBaseContext());
            final PopupWindow popupWindow = new PopupWindow(trainGrabSuccessRateInfoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TrianGrabSuccessRateInfoBean trianGrabSuccessRateInfoBean = new TrianGrabSuccessRateInfoBean();
            trianGrabSuccessRateInfoBean.successRateDescTitle.set(trainGrabDesInfoModel.title);
            trianGrabSuccessRateInfoBean.successRateDescList.set(trainGrabDesInfoModel.descLsit.get(0).description);
            trainGrabSuccessRateInfoView.mBinding.setBean(trianGrabSuccessRateInfoBean);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
            trainGrabSuccessRateInfoView.setCallback(new TrainGrabCrossInfoCloseCallback() {
                @Override public void close() {
                    popupWindow.dismiss();
                }
            });

            // 使其聚集
            popupWindow.setFocusable(true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            popupWindow.showAtLocation(mBinding.getRoot(), Gravity.CENTER, display.getWidth() / 2 - popupWindow.getWidth() / 2,
                    display.getHeight() / 2 - popupWindow.getHeight() / 2);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    getWindow().setAttributes(layoutParams);
                }
            });
        }
    }

    /**
     * The overlay becomes visible at once but clickable only when the slide-in ends, so a tap
     * during the animation does not close the panel. Animations load from the top running
     * activity.
     */
    private void showSelectPayment() {
        mBinding.alfaView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(RunningPageStack.getTopActivity(), R.anim.push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBinding.paymentContentView.setAnimation(null);
                mBinding.alfaView.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBinding.paymentContentView.startAnimation(animation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(RunningPageStack.getTopActivity(), R.anim.alpha_in);
        mBinding.alfaView.startAnimation(alphaAnimation);
    }

    /**
     * The overlay is hidden and made unclickable before the slide-out starts, so it stops taking
     * taps straight away.
     */
    private void hideSelectPayment() {
        mBinding.alfaView.setVisibility(View.GONE);
        mBinding.alfaView.setClickable(false);
        Animation animation = AnimationUtils.loadAnimation(RunningPageStack.getTopActivity(), R.anim.train_push_out_down);
        mBinding.paymentContentView.startAnimation(animation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(RunningPageStack.getTopActivity(), R.anim.alpha_out);
        mBinding.alfaView.startAnimation(alphaAnimation);
    }

    /**
     * Static, so it holds no reference to the activity. The listener is stored here so the
     * item-click handler can reach it through the adapter.
     */
    static class PaymentAdapter extends TrainCommonBaseAdapter<Payment> {
        TrainGrabPayChangeListener onPaymentChangeListener;

        void setOnPaymentChangeListener(TrainGrabPayChangeListener listener) {
            this.onPaymentChangeListener = listener;
        }

        TrainGrabPayChangeListener getOnPaymentChangeListener() {
            return onPaymentChangeListener;
        }

        PaymentAdapter(Context context, @NonNull List<Payment> data) {
            super(context, data);
        }

        /**
         * Recycles rows through TrainCommonViewHolder. The first row has no divider, an empty
         * description is hidden, and the select mark shows only for the entry whose isSelected is
         * set.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_grab_create_order_payment_item);
            TextView title = (TextView) viewHolder.getView(R.id.train_grab_create_order_payment_item_title);
            TextView description = (TextView) viewHolder.getView(R.id.train_grab_create_order_payment_item_description);
            TextView subtitle = (TextView) viewHolder.getView(R.id.train_grab_create_order_payment_item_subtitle);
            View dividerView = viewHolder.getView(R.id.train_grab_create_order_payment_item_divider);
            View selectView = viewHolder.getView(R.id.train_grab_create_order_payment_item_select);

            if (position == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            title.setText(mData.get(position).title);
            subtitle.setText(mData.get(position).subTitle);
            description.setText(mData.get(position).description);

            description.setVisibility(TextUtils.isEmpty(mData.get(position).description) ? View.GONE : View.VISIBLE);
            selectView.setVisibility(mData.get(position).isSelected ? View.VISIBLE : View.GONE);
            return viewHolder.getConvertView();
        }
    }

    /**
     * Each call builds a new adapter and click handler over the given list. A tap marks exactly
     * one entry selected, refreshes the rows, reports the choice through onPaymentChange on this
     * activity, and closes the panel.
     */
    private void createPaymentAdapter(List<Payment> paymentLis) {
        final List<Payment> payments = paymentLis;
        final PaymentAdapter adapter = new PaymentAdapter(this, payments);
        adapter.setOnPaymentChangeListener(this);
        mBinding.paymentListView.setAdapter(adapter);
        mBinding.paymentListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override public void onItemClick(LinearListView l, View itemView, int position, long longposition) {
                // The comparison is by reference, so two equal-looking entries are still told
                // apart by position.
                for (Payment e : payments) {
                    e.isSelected = e == payments.get(position);
                }
                adapter.notifyDataSetChanged();
                if (adapter.getOnPaymentChangeListener() != null) {
                    adapter.getOnPaymentChangeListener().onPaymentChange(payments.get(position));
                }
                hideSelectPayment();

            }
        });
    }

    /**
     * Hands the chosen payment to the sub-model's current-payment live data, which in turn drives
     * the order-button label observed in subscribeUI.
     */
    @Override public void onPaymentChange(Payment payment) {
        mBinding.getViewModel().mTrainGrabPayOtherSelViewModel.getSetCurrentPayment().setValue(payment);
    }

    /**
     * Used as the page name in every tracking call in this class.
     */
    @Override public String getPageName() {
        return "Train_GrabOrderSubmit";
    }

    @Override public String getPageSpmCnt() {
        return "181.8279525.0.0";
    }
}
