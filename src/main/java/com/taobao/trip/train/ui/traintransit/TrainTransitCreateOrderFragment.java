/*
 * Drives the order-filling page for a two-leg transit train trip: it builds per-leg data from the
 * page arguments, loads booking information from the server, and submits the order. Arguments are
 * read first, and initData turns the two legs of the transit bean into parallel per-leg lists and
 * prices. onViewCreated sets up the views and calls getTrainsitBookInfo, whose callback chooses
 * login, mobile check, or the seat cards and booking state in onBookInfoSuccess. checkCert then
 * sends one of two request shapes through a fresh OccupyViewControl, chosen by mHoldingSeat. The
 * occupy and pay callbacks store the polling result and open the order detail or the pay-success
 * web page.
 */
package com.taobao.trip.train.ui.traintransit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.widget.TrainZhanZuoFailedView;
import com.taobao.trip.train.widget.TrainZhanzuoFailedCallback;
import com.taobao.trip.commonbusiness.ui.paysuccess.PaySucFragment;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainBookInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.model.transit.SingleLineItem;
import com.taobao.trip.train.model.transit.TrainTransitBean;
import com.taobao.trip.train.model.transit.TrainTransitPageBean;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.spm.TrainSpmTransitCreateOrder;
import com.taobao.trip.train.ui.TrainCreateOrderBaseFragment;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.OccupyViewControl;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderPriceDetailControl;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainTripMaskInfoControl;
import com.taobao.trip.train.widget.seatview.ISeatContract;
import com.taobao.trip.train.widget.seatview.SeatView;
import com.taobao.trip.train.widget.seatview.TrainTransitSeatPresenter;
import com.taobao.trip.train.widget.seatview.uiview.SeatCardView;
import com.taobao.trip.train.widget.transit.TrainTransitHeaderView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Passes itself to each OccupyViewControl it creates, both as the fragment and as the
 * occupy-result listener, and registers itself for the check-result and empty-pay-id callbacks, so
 * results of an order submission return to the methods at the end of this class.
 */
public class TrainTransitCreateOrderFragment extends TrainCreateOrderBaseFragment implements OccupyViewControl.OccupyResultListener, OccupyViewControl.OnCheckResultListener, OccupyViewControl.OnPayIdEmptyListener {
    private static final String TAG = TrainTransitCreateOrderFragment.class.getSimpleName();
    /**
     * Request code for the manual 12306 login page; onFragmentResult retries the order with
     * createOrderForThomas when this result comes back OK.
     */
    private static final int TRAIN_12306_LOGIN_BY_HAND = 0xB;
    /**
     * Set from outside through setNeedToDaiGou and read by checkCert and createOrderForThomas;
     * onFragmentResult clears it after the passenger list returns with a deleted passenger under
     * request code 119.
     */
    public boolean isNeedToDaiGou;
    private AlertDialog alertDialogs;
    private TrainTripMaskInfoControl mTrainMaskView;
    /**
     * Read from the arguments in injectFragmentArguments_; every later use reads
     * singleLineItems.get(0) and get(1), so the bean must carry at least two legs.
     */
    private TrainTransitPageBean mTrainTransitPageBean;
    /**
     * Holds the selected seat price per leg: index 0 for the first leg, index 1 for the second.
     * initData fills it once, and initPriceDetailUI, onBookInfoSuccess and setTotalPrice all read
     * both entries.
     */
    private ArrayList<TrainTransitDetailData.TransitSeatPrice> mPriceList = new ArrayList();
    /**
     * Set to 1 when the 12306 account's pass status is 1. dealNormalOrder also resets it to 0, but
     * dealAgentOrder never lowers it.
     */
    private int mAgentType;

    /**
     * Request code for the discount activity picker opened from initActivity; onFragmentResult
     * passes its result to chooseActivityForResult.
     */
    private static final int TOMAS_REQUEST_ACT_CODE = 20;

    /**
     * These four lists run in parallel, one entry per leg in leg order, and initData fills them.
     * They are handed to every OccupyViewControl so it can show per-leg stations, times and train
     * codes.
     */
    ArrayList<String> depStationList = new ArrayList<>();
    ArrayList<String> arrStationList = new ArrayList<>();
    ArrayList<String> departTimeList = new ArrayList<>();
    ArrayList<String> trainNoList = new ArrayList<>();
    /**
     * Copied from the book info; createOrderForThomas compares it with 1 to pick the order type,
     * and it is also passed to the passenger controller and used as the occupy mode.
     */
    private int supportTransferAgent;
    /**
     * True only when the book info's holdingSeat is "1". It decides which request shape
     * createOrderForThomas sends, whether the pay button label is rewritten, and how a payment
     * result is handled.
     */
    private boolean mHoldingSeat = false;
    /**
     * Seat type per leg in leg order, taken from the selected seat prices in initData; isWopu,
     * hasWopu and the seat presenter read it.
     */
    private ArrayList<Integer> mSeatType = new ArrayList<>();

    /**
     * Created in initData; it loads the transit book info and picks the selected seat price from a
     * leg's price list.
     */
    private CreateOrderViewModel mCreateOrderViewModel;

    /**
     * Bound in setupExceptionView; the book-info callbacks hide it on success and show it with the
     * server's error text on a failure with no redirect or login error.
     */
    TrainNetErrorView mNetErrorView;

    /**
     * Last result from the occupy-seat flow, stored by onSuccess. The payment handlers and
     * onAlipayIdEmpty read its order ids, so it must be set before they run.
     */
    private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean mOccupyBeanPullingData;
    /**
     * Holds the last phone number read from the contacts query, then its digits-only form after
     * dealWithContacts normalizes it.
     */
    private String phoneNumber;

    /**
     * Copied unchanged from the argument of the same name. It is forwarded with the book-info
     * request and with both order request shapes.
     */
    private String fliggytrainConnection;

    public boolean isNeedToDaiGou() {
        return isNeedToDaiGou;
    }

    public void setNeedToDaiGou(boolean needToDaiGou) {
        isNeedToDaiGou = needToDaiGou;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each step depends on the one before it. initPriceDetailUI reads mPriceList, which
        // initData filled while arguments were read. setupExceptionView binds mNetErrorView, which
        // the callbacks of getTrainsitBookInfo use, so the request goes last.
        super.onViewCreated(view, savedInstanceState);
        hidePostTicket();
        initInsurance();
        initActivity();
        initPriceDetailUI();
        setupExceptionView();
        getTrainsitBookInfo();
    }

    /**
     * Left empty because this page loads its booking data through getTrainsitBookInfo, which sends
     * the two-leg transit request instead.
     */
    @Override
    protected void getBookInfo() {

    }

    /**
     * Returns null for the same reason: the transit request in getTrainsitBookInfo builds its own
     * callback inline.
     */
    @Override
    protected FusionCallBack getBookInfoCallback() {
        return null;
    }

    /**
     * 登录12306
     */
    public void openPage12306Login() {
        // The from_transit flag goes to the 12306 login page, and its result comes back to
        // onFragmentResult under request code 501, which reloads the book info or leaves the page.
        Bundle params = new Bundle();
        params.putBoolean("from_transit", true);
        openPage12306LoginForResult(params, TripBaseFragment.Anim.city_guide, 501);
    }

    /**
     * 无账号购买
     */
    private void openPage12306LoginDirectBuy() {
        // Also sets buy_ticket. When the result under code 501 carries buy_ticket back as true,
        // onFragmentResult switches to mNoAccountBuy and reloads the book info.
        Bundle params = new Bundle();
        params.putBoolean("from_transit", true);
        params.putBoolean("buy_ticket", true);
        openPage12306LoginForResult(params, TripBaseFragment.Anim.city_guide, 501);
    }

    /**
     * Copies the server's booking flags into the base-class fields before any UI that reads them
     * is built. The order matters: doAfterViewCreated runs first, then the passenger controller is
     * told about transfer-agent support, then the header, protocol and pay button text are set.
     */
    private void initBookInfoData(TrainBookInfo bookInfo) {
        supportStudentTicket = bookInfo.supportStudentTicket;
        isStudentTicketTime = bookInfo.studentTicketTime;
        mPromotionItems = bookInfo.promotionItems;
        creditRefund = bookInfo.creditRefund;
        user12306Status = bookInfo.user12306Status;
        creditRefundFee = bookInfo.creditRefundFee;
        creditRefundDescUrl = bookInfo.creditRefundDescUrl;
        insuranceSwitch = bookInfo.insuranceSwitch;
        activityRuleDescUrl = bookInfo.activityRuleDescUrl;
        mYellowContent = bookInfo.yText;
        agreementInfo = bookInfo.agreementInfo;
        remark = bookInfo.remark;
        // A holding-seat booking sets the ticket type to "4", and any other booking sets "0". This
        // overwrites the "4" that injectFragmentArguments_ set as the default.
        mHoldingSeat = "1".equals(bookInfo.holdingSeat);
        mCurrentTicketType = mHoldingSeat ? "4" : "0";
        // isFrom12306 follows user12306Status exactly: true only for "1", false for any other
        // value, including null.
        if ("1".equals(bookInfo.user12306Status)) {
            isFrom12306 = true;
        } else {
            isFrom12306 = false;
        }
        supportTransferAgent = bookInfo.supportTransferAgent;
        doAfterViewCreated();
        // Null-guarded because the passenger controller may not exist at this point; when it is
        // missing, the transfer-agent flag is simply not passed on.
        if (mPassengersCtrl != null) {
            mPassengersCtrl.setSupportTransferAgent(supportTransferAgent);
        }
        initHeaderCardScope();
        setupProtocol();
        updatePayButtonTxt();
    }

    /**
     * Runs only for non-holding bookings. It picks the pay label by whether the agreement
     * preference is set, so holding-seat bookings keep the label that initPriceDetailUI set from
     * getPayButtonTxt.
     */
    private void updatePayButtonTxt() {
        if (!mHoldingSeat) {
            if (Preferences.getInstance(mAct).isTrainCreateOrderAgreement()) {
                gotoPayText.setText("去付款");
            } else {
                gotoPayText.setText("同意协议并付款");
            }
        }
    }

    /**
     * Shows the progress dialog and sends the transit book request for both legs. The callback
     * routes to dealAgentOrder or dealNormalOrder depending on mNoAccountBuy. Every path that ends
     * here without opening the seat cards dismisses the dialog or moves on to another page.
     */
    public void getTrainsitBookInfo() {
        showProgressDialog();
        // The no-account flag and the connection string go along with the request, so a reload
        // after onFragmentResult sets mNoAccountBuy sends the no-account variant.
        mCreateOrderViewModel.bookTrainTransit(getMtopService(), mTrainTransitPageBean.trainTransitDetailData, new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                mNetErrorView.setVisibility(View.GONE);
                // A missing response body counts as no booking data. mBookInfo is cleared and the
                // dialog closed without showing the error view, which was just hidden.
                TrainBookableAgentNet.TrainBookInfoThomasResponse response = (TrainBookableAgentNet.TrainBookInfoThomasResponse) message.getResponseData();
                if (response != null) {
                    TrainBookInfo bookInfo = response.getData();
                    mBookInfo = bookInfo;
                    // mBookInfo is stored before the branch, so isWopu and hasWopu can use the
                    // server's seat rules as soon as this callback runs.
                    if (mNoAccountBuy) {
                        dealAgentOrder(bookInfo);
                    } else {
                        dealNormalOrder(bookInfo);
                    }
                } else {
                    mBookInfo = null;
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                // Failures are handled in priority order. A responseUrl opens that page in a web
                // view; the auto-login error code opens one of the two login pages; any other
                // failure shows the retry view with the server's description when one is present.
                super.onFailed(message);
                mBookInfo = null;
                dismissProgressDialog();
                String url = (String)message.getParam("responseUrl");
                if(!TextUtils.isEmpty(url)){
                    Bundle params = new Bundle();
                    params.putString("url", url);
                    Nav.from(mAct).withExtras(params).toUri("page://act_webview");
                }else if ("FAIL_BIZ_TRAIN_ERR_AUTO_LOGIN_ERROR".equals(message.getErrorMsg())) {
                    boolean showNoAccountBuy = false;
                    // The showNoAccountBuy parameter may arrive as a String or as an Integer. The
                    // cast to String is tried first, and on ClassCastException the value is
                    // compared as an Integer with 1. A missing parameter makes the string
                    // comparison false.
                    try {
                        showNoAccountBuy = "1".equals((String) message.getParam("showNoAccountBuy"));
                    } catch (ClassCastException ex) {
                        showNoAccountBuy = (Integer) message.getParam("showNoAccountBuy") == 1;
                    }
                    if (showNoAccountBuy) {
                        // With showNoAccountBuy true the login page opens with buy_ticket set;
                        // otherwise the plain 12306 login opens.
                        openPage12306LoginDirectBuy();
                    } else {
                        openPage12306Login();
                    }
                } else {
                    // The refresh listener set in setupExceptionView calls getTrainsitBookInfo
                    // again, so this view doubles as the retry path.
                    mNetErrorView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(message.getErrorDesp())) {
                        mNetErrorView.setErrorContent(message.getErrorDesp());
                    }
                }
            }
        }, mNoAccountBuy, fliggytrainConnection);
    }

    /**
     * Handles book info in no-account mode. A ticket count of 0 ends the page with a toast before
     * the account is looked at. A null account object goes straight to onBookInfoSuccess, unlike
     * dealNormalOrder.
     */
    private void dealAgentOrder(TrainBookInfo bookInfo) {
        if (bookInfo.login12306AccountVO != null && bookInfo.login12306AccountVO.getPassStatus() == 1) {
            mAgentType = 1;
        }
        // Zero tickets shows the no-more-tickets message and pops the page. No other field of
        // bookInfo is read on this path.
        if (bookInfo.count == 0) {
            toast(getString(R.string.train_no_more_ticket), Toast.LENGTH_SHORT);
            popToBack();
        } else if (bookInfo.login12306AccountVO != null) {
            // Pass status 2 sends the user to 12306 login; the reload after that login happens in
            // onFragmentResult under request code 501.
            if (bookInfo.login12306AccountVO.getPassStatus() == 2) {
                dismissProgressDialog();
                openPage12306Login();
            } else {
                // Either of the two server flags set to "true" requires a mobile check.
                // openMobileCheckPage also pops this page, so the seat cards are never built on
                // that path.
                if ("true".equals(bookInfo.isNeedMobileCheck) || "true".equals(bookInfo.needMobileCheck)) {
                    openMobileCheckPage(bookInfo.login12306AccountVO.getMobile());
                    dismissProgressDialog();
                } else {
                    onBookInfoSuccess(bookInfo);
                }
            }
        } else {
            onBookInfoSuccess(bookInfo);
        }
    }

    /**
     * Finishes a successful load. It copies the booking state, shows both seat cards, and creates
     * the seat presenter from the per-leg seat types, stock flags and any seats the server already
     * assigned. It then sizes the presenter to the passenger count and closes the progress dialog.
     */
    private void onBookInfoSuccess(TrainBookInfo bookInfo) {
        initBookInfoData(bookInfo);

        // Both cards are looked up without a null check, so the layout must contain both ids.
        SeatCardView cardView1 = (SeatCardView) findViewById(R.id.train_choose_seat_card);
        SeatCardView cardView2 = (SeatCardView) findViewById(R.id.train_choose_seat_card2);

        cardView1.setVisibility(View.VISIBLE);
        cardView2.setVisibility(View.VISIBLE);

        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.onlineSeatTips))
            cardView1.showNormalTopTips(bookInfo.onlineSeatTips);
        // Each SeatView wraps one card with a 1-based leg number: card one is leg 1 and card two
        // is leg 2, matching index 0 and 1 in the per-leg lists.
        ArrayList<ISeatContract.ISeatView> seatViews = new ArrayList<>(0);
        seatViews.add(new SeatView(cardView1, 1));
        seatViews.add(new SeatView(cardView2, 2));

        ArrayList<Boolean> seatStockEnough = new ArrayList<>();
        ArrayList<String> seats = new ArrayList<>();
        // connectionOnlineSeatVOList must have at least two entries, in leg order. A null or empty
        // onlineBookSeat becomes "" so the presenter always gets a string per leg.
        seats.add(TextUtils.isEmpty(bookInfo.connectionOnlineSeatVOList.get(0).onlineBookSeat) ? ""
                : bookInfo.connectionOnlineSeatVOList.get(0).onlineBookSeat);
        seats.add(TextUtils.isEmpty(bookInfo.connectionOnlineSeatVOList.get(1).onlineBookSeat) ? ""
                : bookInfo.connectionOnlineSeatVOList.get(1).onlineBookSeat);

        // Each leg's stock map is looked up by that leg's seat type. For example, seat type 3 on
        // leg one reads key "3" from stockDetails.get(0) and counts as enough only when
        // getStockEnough() returns 1.
        seatStockEnough.add(hasEnoughStock(mPriceList.get(0).seatType, mTrainTransitPageBean.stockDetails.get(0)));
        seatStockEnough.add(hasEnoughStock(mPriceList.get(1).seatType, mTrainTransitPageBean.stockDetails.get(1)));
        mSeatPresenter = new TrainTransitSeatPresenter(getContext(), seatViews, mSeatType, seatStockEnough, seats, bookInfo.getOnlineSeat());
        // The seat count is set only when passengers are already selected; with zero passengers
        // the presenter keeps its own default.
        if (getPassengerCount() != 0) {
            mSeatPresenter.setSeatCount(getPassengerCount());
        }
        if(bookInfo != null && !TextUtils.isEmpty(bookInfo.onlineSeatTips)){
            mSeatPresenter.setTip(bookInfo.onlineSeatTips);
        }
        dismissProgressDialog();
    }

    /**
     * Label used by initPriceDetailUI; it depends only on whether the agreement preference is
     * already set. updatePayButtonTxt later replaces it with a pay label for non-holding bookings.
     */
    @Override
    protected String getPayButtonTxt() {
        return Preferences.getInstance(mAct).isTrainCreateOrderAgreement() ? "立即预订" : "同意协议并预订";
    }

    /**
     * Handles book info when an account is expected. A null account object sends the user to 12306
     * login. Otherwise pass status 2 wins over the ticket count, and zero tickets wins over the
     * mobile check, which is the reverse of the order in dealAgentOrder.
     */
    private void dealNormalOrder(TrainBookInfo bookInfo) {
        if (bookInfo.login12306AccountVO != null) {
            // Unlike dealAgentOrder, this path sets the agent type both ways: 1 for pass status 1
            // and 0 for any other status.
            if (bookInfo.login12306AccountVO.getPassStatus() == 1) {
                mAgentType = 1;
            } else {
                mAgentType = 0;
            }
            if (bookInfo.login12306AccountVO.getPassStatus() == 2) {
                dismissProgressDialog();
                openPage12306Login();
            } else if (bookInfo.count == 0) {
                toast(getString(R.string.train_no_more_ticket), Toast.LENGTH_SHORT);
                popToBack();
            } else {
                if ("true".equals(bookInfo.isNeedMobileCheck) || "true".equals(bookInfo.needMobileCheck)) {
                    openMobileCheckPage(bookInfo.login12306AccountVO.getMobile());
                } else {
                    onBookInfoSuccess(bookInfo);
                }
            }
        } else {
            dismissProgressDialog();
            openPage12306Login();
        }
    }

    /**
     * Builds the mobile-check web page address for the current environment and fills in the 12306
     * account name, password and, when present, the mobile number, each escaped with Uri.encode.
     * It opens that page in the web view and pops this fragment.
     */
    private void openMobileCheckPage(String mobile) {
        EnvironmentManager.EnvConstant envConstant = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        String wapUrl = "";
        // Only DAILY, DAILY2, PRECAST and RELEASE pick a template; any other environment leaves
        // wapUrl as "".
        switch (envConstant) {
            case DAILY:
            case DAILY2:
                wapUrl = "https://h5-test.travel.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                wapUrl = "https://h5-pre.travel.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                wapUrl = "https://h5.travel.example/trip/train-12306/check-mobile/index.html?account12306Name=%s&account12306Password=%s";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(wapUrl);
        String url;
        // A non-empty mobile adds a third %s parameter, so String.format gets three arguments;
        // otherwise the template's two placeholders take only the account name and password.
        if (!TextUtils.isEmpty(mobile)) {
            sb.append("&mobile=%s");
            url = String.format(sb.toString(), Uri.encode(account12306Name), Uri.encode(account12306Password), Uri.encode(mobile));
        } else {
            url = String.format(sb.toString(), Uri.encode(account12306Name), Uri.encode(account12306Password));
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        openPage(true,
                "act_webview",
                params,
                TripBaseFragment.Anim.city_guide);
        // Popping right after opening the check page means this order page is not resumed; the
        // user comes back through a fresh load.
        popToBack();
    }

    /**
     * Looks up the label whose key is the seat type written as a decimal string and checks its
     * stock flag; only a flag of exactly 1 counts as enough stock.
     */
    private boolean hasEnoughStock(int seatType, Map<String, TrainListItem.TrainsBean.LabelsBean> labels) {
        return labels.get(String.valueOf(seatType)).getStockEnough() == 1;
    }

    @Override
    protected void injectFragmentArguments_() {
        // The base class reads its own arguments first; this override then adds the transit bean
        // and the connection string.
        super.injectFragmentArguments_();
        // Default ticket type until the book info arrives; initBookInfoData replaces it with "4"
        // or "0".
        mCurrentTicketType = "4";
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("transit_detail_page_bean")) {
                mTrainTransitPageBean = (TrainTransitPageBean) bundle.getSerializable("transit_detail_page_bean");
                TrainTransitDetailData.SingleLineItem trainFirstSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(0);
                TrainTransitDetailData.SingleLineItem trainSecondSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(1);
                // Times are built as date, a space, the HH:mm time and ":00"; a depTime of "08:30"
                // ends up as "08:30:00" after the date. Departure comes from the first leg and
                // arrival from the second, so they span the whole trip.
                departTime = trainFirstSection.depDate + " " + trainFirstSection.depTime + ":00";
                arriveTime = trainSecondSection.arrDate + " " + trainSecondSection.arrTime + ":00";
                depStation = mTrainTransitPageBean.trainTransitDetailData.depStation;
                arrStation = mTrainTransitPageBean.trainTransitDetailData.arrStation;
            }

            if(bundle.containsKey("fliggytrainConnection")){
                fliggytrainConnection = bundle.getString("fliggytrainConnection");
            }

        }
        // initData runs after the bundle is read because every value it derives comes from
        // mTrainTransitPageBean.
        initData();
    }

    /**
     * Fills all per-leg state from the two legs of the transit bean: selected seat prices, the
     * combined ticket price, seat types, and the station, time and train-code lists. Each list
     * gets exactly two entries per call, so calling it again would append a second pair.
     */
    private void initData() {
        mCreateOrderViewModel = new CreateOrderViewModel(getContext());
        TrainTransitDetailData.SingleLineItem trainFirstSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem trainSecondSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(1);
        // The view model picks the selected entry from each leg's price list. Both results are
        // used without a null check, so each leg needs a selectable price.
        TrainTransitDetailData.TransitSeatPrice firstSeatPrice = mCreateOrderViewModel.getSelectedSeatPrice(trainFirstSection.seatPrices);
        TrainTransitDetailData.TransitSeatPrice secondSeatPrice = mCreateOrderViewModel.getSelectedSeatPrice(trainSecondSection.seatPrices);
        mPriceList.add(firstSeatPrice);
        mPriceList.add(secondSeatPrice);

        // The base ticket price is the sum of both legs for one passenger; for leg prices 5000 and
        // 3000 it is 8000. setTotalPrice treats these amounts as cents when showing discounts.
        ticketPrice = firstSeatPrice.price + secondSeatPrice.price;
        mSeatType.add(firstSeatPrice.seatType);
        mSeatType.add(secondSeatPrice.seatType);

        // Entries are added in leg order, so index 0 always describes the first train and index 1
        // the second.
        depStationList.add(trainFirstSection.depStation);
        depStationList.add(trainSecondSection.depStation);
        arrStationList.add(trainFirstSection.arrStation);
        arrStationList.add(trainSecondSection.arrStation);
        departTimeList.add(trainFirstSection.depDate + " " + trainFirstSection.depTime + ":00");
        departTimeList.add(trainSecondSection.depDate + " " + trainSecondSection.depTime + ":00");
        trainNoList.add(trainFirstSection.trainCode);
        trainNoList.add(trainSecondSection.trainCode);
    }

    private void showMaskView() {
        // Logs the train-detail click, then fills the mask container with a fresh train info card
        // and shows it. Tapping outside closes it, and onKeyDown also closes it on back.
        spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_TrainDetail);
        mTrainMaskView = (TrainTripMaskInfoControl) getView().findViewById(R.id.train_create_order_return_tickets_train_tips_container);
        View trainInfo = LayoutInflater.from(mAct).inflate(R.layout.train_transit_train_info_card, null);
        mTrainMaskView.setContent(trainInfo);
        mTrainMaskView.setClickOutsideDismiss(true);
        TrainTransitHeaderView trainTransitHeaderView = (TrainTransitHeaderView) trainInfo.findViewById(R.id.train_transit_header);
        trainTransitHeaderView.setVisibility(View.VISIBLE);
        trainTransitHeaderView.setActivity(mAct);
        // The header view gets a TrainTransitBean converted from the detail data rather than the
        // detail data itself.
        trainTransitHeaderView.setTransitBean(buildTrainTransitBean(mTrainTransitPageBean.trainTransitDetailData));
        mTrainMaskView.showMaskInfo(true);
    }

    @NonNull
    private TrainTransitBean buildTrainTransitBean(TrainTransitDetailData trainTransitDetailData) {
        TrainTransitBean trainTransitBean = new TrainTransitBean();
        trainTransitBean.setAllCostTime(trainTransitDetailData.allCostTime);
        trainTransitBean.setArrStation(trainTransitDetailData.arrStation);
        trainTransitBean.setDepStation(trainTransitDetailData.depStation);
        trainTransitBean.setFirstTrainCode(trainTransitDetailData.firstTrainCode);
        trainTransitBean.setMiddleStation(trainTransitDetailData.middleStation);
        trainTransitBean.setSecondTrainCode(trainTransitDetailData.secondTrainCode);
        trainTransitBean.setTransMapUrl(trainTransitDetailData.transMapUrl);
        trainTransitBean.setWaitTime(trainTransitDetailData.waitTime);
        TrainTransitDetailData.SingleLineItem trainFirstSection = trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem trainSecondSection = trainTransitDetailData.singleLineItems.get(1);
        trainTransitBean.setSingleLineItems(new SingleLineItem[]{getSingleLineItem(trainFirstSection), getSingleLineItem(trainSecondSection)});
        trainTransitBean.setSameStation(trainTransitDetailData.sameStation);
        return trainTransitBean;
    }

    @NonNull
    private SingleLineItem getSingleLineItem(TrainTransitDetailData.SingleLineItem trainFirstSection) {
        SingleLineItem singleLineItem = new SingleLineItem();
        singleLineItem.setArrDayTag(trainFirstSection.arrDayTag);
        singleLineItem.setArrStation(trainFirstSection.arrStation);
        singleLineItem.setArrStationCode(trainFirstSection.arrStationCode);
        singleLineItem.setArrTime(trainFirstSection.arrTime);
        singleLineItem.setCostTime(trainFirstSection.costTime);
        singleLineItem.setDepDate(trainFirstSection.depDate);
        singleLineItem.setDepTime(trainFirstSection.depTime);
        singleLineItem.setDepStation(trainFirstSection.depStation);
        singleLineItem.setDepStationCode(trainFirstSection.depStationCode);
        singleLineItem.setTrainCode(trainFirstSection.trainCode);
        singleLineItem.setTrainNo(trainFirstSection.trainNo);
        return singleLineItem;
    }

    @Override
    protected void initHeaderCardScope() {
        // After the first inflate, the ViewStub is replaced in the hierarchy, so a later lookup
        // returns null. The null check keeps repeat calls from inflating twice.
        ViewStub trainTransitHeaderView = (ViewStub) mMHeaderCardView
                .findViewById(R.id.train_transit_header_view);
        if (null != trainTransitHeaderView) {
            trainTransitHeaderView.inflate();
        }
        // The transit header shows the bean's route, and tapping it opens the train detail mask
        // through showMaskView.
        TrainInfoHeaderView trainInfoHeaderView = (TrainInfoHeaderView) findViewById(R.id.ll_train_transit_head);
        trainInfoHeaderView.setData(mTrainTransitPageBean);
        trainInfoHeaderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMaskView();
            }
        });
        // The single-train seat chooser is hidden; this page uses the two per-leg seat cards built
        // in onBookInfoSuccess.
        RelativeLayout seatChooseParent = (RelativeLayout) findViewById(R.id.rl_train_seat_choose);
        seatChooseParent.setVisibility(View.GONE);
    }

    @Override
    protected void initChooseSeatCard() {
    }

    @Override
    protected void initPriceDetailUI() {
        // The price detail control gets one price per leg, in leg order, taken from mPriceList.
        ArrayList<Integer> prices = new ArrayList<>();
        prices.add(mPriceList.get(0).price);
        prices.add(mPriceList.get(1).price);
        mPriceDetailControl = new TrainCreateOrderPriceDetailControl(mAct, prices, 0);
        // Post-ticket tips appear only when posting is shown, and then follow mPostEnable;
        // otherwise they are off.
        if (mPostShow) {
            mPriceDetailControl.showSeatPostTips(mPostEnable);
        } else {
            mPriceDetailControl.showSeatPostTips(false);
        }
        // dealPrice is called after the control is created because this class's override
        // configures mPriceDetailControl directly.
        super.showPriceBottomAgreement();
        dealPrice();
        gotoPayText.setText(getPayButtonTxt());
        if (mPriceDetailControl != null) {
            // Guarded even though the control was just created, so the insurance title is applied
            // only to an existing control.
            mPriceDetailControl.setInsurancePrice(mInsuranceTitle);
        }
    }

    private void hidePostTicket() {
        // Posted tickets are not offered for transit orders, so the post-ticket view is hidden
        // before the price UI reads the post flags.
        mPostTicketView.setVisibility(View.GONE);
    }

    private void initInsurance() {
        // With no insurance packages the insurance view is hidden and no insurance controller is
        // set up here; the many mInsuranceControl null checks below cover that case.
        if (mInsurePkgs == null) {
            mInsuranceView.setVisibility(View.GONE);
        } else {
            checkInsuranceOpen();
            initInsuranceUI(mInsuranceControl);
        }
    }

    private void initActivity() {
        // Opens the discount activity picker with the current list and the current choice. The
        // result returns under TOMAS_REQUEST_ACT_CODE and is applied in chooseActivityForResult.
        activityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Activity");
                Bundle bundle = new Bundle();

                bundle.putSerializable("activity", mCurrentActivities);
                bundle.putSerializable("current", mCurrentActivity);
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_ORDER_ACTIVITY_PAGE.openPageName, bundle, TripBaseFragment.Anim.city_guide, TOMAS_REQUEST_ACT_CODE);
            }

        });
    }

    @Override
    public void setPassengers(ArrayList<MostUserBean> mostUser) {
        if (mInsuranceControl != null) {
            mInsuranceControl.setUsers(mostUser);
        }
    }

    @Override
    public void removePassenger(MostUserBean user) {
        if (user != null && mInsuranceControl != null) {
            mInsuranceControl.removeUser(user);
        }
        updateSeatTips();
        updatePromotionView();
        setTotalPrice();
    }

    @Override
    protected boolean isWopu(int index) {
        if (mBookInfo == null) {
            return SeatType.isWoPu(mSeatType.get(0)) || SeatType.isWoPu(mSeatType.get(1));
        } else {
            return mBookInfo.isWopu(mSeatType.get(0) + "") || mBookInfo.isWopu(mSeatType.get(1) + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both controllers are notified only when both exist; if either is null, neither is
        // paused.
        if (hidden) {
            if (mPassengersCtrl != null && mContactCtrl != null) {
                mPassengersCtrl.onPageHidden();
                mContactCtrl.onPause();
            }
        }
    }

    /**
     * Builds and sends the two-leg order through a new OccupyViewControl. Non-holding bookings
     * send a ThomasPostRequest through sendOrderCreateMessage; holding-seat bookings send a
     * ThomasRequest with per-leg seats, activity, insurance and order type through
     * sendLinkOrderMessage.
     */
    public void createOrderForThomas() {
        // A new control is built on every call with the per-leg lists and the current passengers,
        // so each submission has its own listeners.
        OccupyViewControl occupyViewControl = new OccupyViewControl(this, depStationList, arrStationList, departTimeList, trainNoList, convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers), this, this);
        occupyViewControl.setCheckResultListener(this);
        occupyViewControl.setPayIdEmptyListener(this);
        TrainCreateOderNet.ThomasRequest request = new TrainCreateOderNet.ThomasRequest();
        ArrayList<TrainCreateOderNet.CreateOrderConnectionParam> connectionParams = new ArrayList<>();
        TrainTransitDetailData.SingleLineItem trainFirstSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem trainSecondSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(1);
        // The second argument is the 0-based leg index the seat presenter uses to return that
        // leg's selected seats.
        connectionParams.add(getCreateOrderConnectionParam(trainFirstSection, 0));
        connectionParams.add(getCreateOrderConnectionParam(trainSecondSection, 1));
        // A non-holding booking does not send seat choices, activity, insurance or order type;
        // those are set only in the holding-seat branch.
        if (!mHoldingSeat) {
            TrainCreateOderNet.ThomasPostRequest postRequest = new TrainCreateOderNet.ThomasPostRequest();
            postRequest.VERSION = "2.0";
            postRequest.bookNum = getPassengerCount() + "";
            postRequest.agentType = mAgentType;
            postRequest.agentType = 1;
            postRequest.ticketPrice = ticketPrice + "";
            postRequest.isPost = "0";
            // emilyType is sent only when positive; zero or a negative value leaves the field
            // unset.
            if (mEmilyType > 0) {
                postRequest.emilyType = mEmilyType + "";
            }
            postRequest.fliggytrainConnection = fliggytrainConnection;
            postRequest.trainConnection = "1";
            // Both legs are serialized as one JSON array, in leg order.
            postRequest.connectionParam = JSON.toJSONString(connectionParams);
            postRequest.passengers = JSON.toJSONString(convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers));
            // Spaces from the formatted phone field are removed, so "12 34" is sent as "1234".
            postRequest.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";
            occupyViewControl.sendOrderCreateMessage(new MTopNetTaskMessage<TrainCreateOderNet.ThomasPostRequest>(postRequest, TrainCreateOderNet.ThomasResponse.class));
        } else {
            // The holding-seat request also carries whole-trip fields: stations and times from
            // injectFragmentArguments_, plus trainNo, trainType, seatType and costTime from the
            // base class.
            request.trainConnection = "1";
            if (mEmilyType > 0) {
                request.emilyType = mEmilyType + "";
            }
            request.fliggytrainConnection = fliggytrainConnection;
            request.connectionParam = JSON.toJSONString(connectionParams);
            request.onlineBookSeat = getCreateOrderOnlineSeatParam();
            request.depStation = depStation;
            request.arrStation = arrStation;
            request.trainNo = trainNo;
            request.trainType = trainType + "";
            request.seatType = seatType + "";
            request.departTime = departTime;
            request.arriveTime = arriveTime;
            request.ticketPrice = ticketPrice + "";
            request.costTime = costTime + "";
            request.bookNum = getPassengerCount() + "";
            request.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";

            request.passengers = JSON.toJSONString(
                    convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers));
            // The discount is sent only when the base class reports the current activity as valid;
            // the id and formulaResult come from the same activity that setTotalPrice subtracted.
            if (isValidActivity()) {
                request.orderDiscountActivityId = mCurrentActivity.id;
                request.orderDiscountPrice = mCurrentActivity.formulaResult;
            }
            // Insurance fields are sent whenever an insurance controller exists; hasInsurance is
            // "1" even if no passenger picked insurance, and the price comes from
            // getCurrentInsurancePrice.
            if (mInsuranceControl != null) {
                request.hasInsurance = "1";
                request.insurancePrice = getCurrentInsurancePrice(mInsuranceControl) + "";
                request.eInvoiceEmail = mInsuranceControl.getEmail();
            }
            // Order type 0 is used for no-account purchases, and for account purchases where
            // transfer agents are supported (value 1) and isNeedToDaiGou is set. Every other case
            // uses 1.
            if (mNoAccountBuy) {
                request.orderType = 0;
            } else {
                if (supportTransferAgent == 1 && isNeedToDaiGou) {
                    request.orderType = 0;
                } else {
                    request.orderType = 1;
                }
            }
            // The occupy mode is the transfer-agent support value from the book info.
            occupyViewControl.setOccupyMode(supportTransferAgent);
            occupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage<TrainCreateOderNet.ThomasRequest>(request, TrainCreateOderNet.ThomasResponse.class));
        }

    }

    /**
     * 强制代购
     */
    public void createOrderForThomasWithOrderType(int orderTypeWithDaiGou) {
        OccupyViewControl occupyViewControl = new OccupyViewControl(this, depStationList, arrStationList, departTimeList, trainNoList, convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers), this, this);
        occupyViewControl.setCheckResultListener(this);
        occupyViewControl.setPayIdEmptyListener(this);
        TrainCreateOderNet.ThomasRequest request = new TrainCreateOderNet.ThomasRequest();
        ArrayList<TrainCreateOderNet.CreateOrderConnectionParam> connectionParams = new ArrayList<>();
        TrainTransitDetailData.SingleLineItem trainFirstSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem trainSecondSection = mTrainTransitPageBean.trainTransitDetailData.singleLineItems.get(1);
        connectionParams.add(getCreateOrderConnectionParam(trainFirstSection, 0));
        connectionParams.add(getCreateOrderConnectionParam(trainSecondSection, 1));
        if (!mHoldingSeat) {
            TrainCreateOderNet.ThomasPostRequest postRequest = new TrainCreateOderNet.ThomasPostRequest();
            postRequest.VERSION = "2.0";
            postRequest.bookNum = getPassengerCount() + "";
            postRequest.agentType = mAgentType;
            postRequest.agentType = 1;
            postRequest.ticketPrice = ticketPrice + "";
            postRequest.isPost = "0";
            postRequest.fliggytrainConnection = fliggytrainConnection;
            postRequest.trainConnection = "1";
            postRequest.connectionParam = JSON.toJSONString(connectionParams);
            postRequest.passengers = JSON.toJSONString(convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers));
            postRequest.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";
            occupyViewControl.sendOrderCreateMessage(new MTopNetTaskMessage<TrainCreateOderNet.ThomasPostRequest>(postRequest, TrainCreateOderNet.ThomasResponse.class));
        } else {
            request.trainConnection = "1";
            request.fliggytrainConnection = fliggytrainConnection;
            request.connectionParam = JSON.toJSONString(connectionParams);
            request.onlineBookSeat = getCreateOrderOnlineSeatParam();
            request.depStation = depStation;
            request.arrStation = arrStation;
            request.trainNo = trainNo;
            request.trainType = trainType + "";
            request.seatType = seatType + "";
            request.departTime = departTime;
            request.arriveTime = arriveTime;
            request.ticketPrice = ticketPrice + "";
            request.costTime = costTime + "";
            request.bookNum = getPassengerCount() + "";
            request.contactMobile = contactPhone.getText().toString().replaceAll(" ", "").trim() + "";

            request.passengers = JSON.toJSONString(
                    convertMostUserBean2PassengersForCreateOrder(mInsuranceControl, mFailedPassengers));
            if (isValidActivity()) {
                request.orderDiscountActivityId = mCurrentActivity.id;
                request.orderDiscountPrice = mCurrentActivity.formulaResult;
            }
            if (mInsuranceControl != null) {
                request.hasInsurance = "1";
                request.insurancePrice = getCurrentInsurancePrice(mInsuranceControl) + "";
                request.eInvoiceEmail = mInsuranceControl.getEmail();
            }
            // The caller's order type replaces the rule in createOrderForThomas; the failure popup
            // calls this with 0.
            request.orderType = orderTypeWithDaiGou;
            occupyViewControl.setOccupyMode(supportTransferAgent);
            occupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage<TrainCreateOderNet.ThomasRequest>(request, TrainCreateOderNet.ThomasResponse.class));
        }
    }

    /**
     * Builds one leg's entry for the connection array. Times get ":00" appended as in
     * injectFragmentArguments_, the book count is the current passenger count, and seat type and
     * price come from that leg's selected price.
     */
    private TrainCreateOderNet.CreateOrderConnectionParam getCreateOrderConnectionParam(TrainTransitDetailData.SingleLineItem trainTransitSection, int index) {
        TrainCreateOderNet.CreateOrderConnectionParam connectionParam = new TrainCreateOderNet.CreateOrderConnectionParam();
        connectionParam.setArriveTime(trainTransitSection.arrDate + " " + trainTransitSection.arrTime + ":00");
        connectionParam.setArrStation(trainTransitSection.arrStation);
        connectionParam.setBookNum(getPassengerCount() + "");
        connectionParam.setCostTime(trainTransitSection.costTimeMin);
        connectionParam.setDepStation(trainTransitSection.depStation);
        connectionParam.setDepartTime(trainTransitSection.depDate + " " + trainTransitSection.depTime + ":00");
        // Selected seats are included only when the presenter exists and returned a non-empty
        // string for this leg; commas are removed, so "X,Y" becomes "XY".
        if (mSeatPresenter != null && !TextUtils.isEmpty(mSeatPresenter.getSelectedSeats(index))) {
            connectionParam.setOnlineBookSeat(mSeatPresenter.getSelectedSeats(index).replace(",", ""));
        }
        // The view model picks the selected price again from the leg's price list, separately from
        // mPriceList; both read the same seatPrices.
        connectionParam.setSeatType(mCreateOrderViewModel.getSelectedSeatPrice(trainTransitSection.seatPrices).seatType);
        connectionParam.setTicketPrice(mCreateOrderViewModel.getSelectedSeatPrice(trainTransitSection.seatPrices).price);
        connectionParam.setTrainNo(trainTransitSection.trainCode);
        connectionParam.setTrainType(trainTransitSection.trainType);
        return connectionParam;
    }

    @Override
    protected String getEmail() {
        if (mInsuranceControl != null) {
            return mInsuranceControl.getEmail();
        }
        return null;
    }

    @Override
    public void updateEmailInfo(String email) {
        if (!TextUtils.isEmpty(email) && mInsuranceControl != null) {
            mInsuranceControl.setEmail(email);
        }
    }

    @Override
    protected void dealPrice() {
        // After the base setup, the control switches to multi-ticket display with seat tips on and
        // price type 0.
        super.dealPrice();
        mPriceDetailControl.setMultiTicket(true);
        mPriceDetailControl.setSeatTipsEnabled(true);
        mPriceDetailControl.setPriceType(0);
    }

    @Override
    protected boolean selfCheck() {
        return true;
    }

    @Override
    protected void setTotalPrice() {
        super.setTotalPrice();
        int priceActivity = 0;
        // The discount counts only with a valid activity and at least one passenger. The caption
        // then shows the discount converted from cents, and later branches keep that caption
        // because priceActivity is above zero.
        if (isValidActivity() && getPassengerCount() > 0) {
            priceActivity = mCurrentActivity.formulaResult;
            String activityDiscounts = Utils.centsToYuan(String.valueOf(priceActivity));
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Campaign");
            priceTipsText.setText(String.format("已优惠￥%s", activityDiscounts));
        } else {
            priceTipsText.setText("订单总价");
        }
        mPriceDetailControl.showDiscount(String.valueOf(priceActivity), mCurrentActivity);
        mPriceDetailControl.updateTicketInfo(getPassengerCount(), getInsurancePassengerCount(mInsuranceControl),
                getCurrentInsurancePrice(mInsuranceControl));
        int totalPrice = 0;
        // Uses the per-leg prices in mPriceList rather than ticketPrice; both hold the same sum.
        totalPrice = getPassengerCount() * (mPriceList.get(0).price + mPriceList.get(1).price);

        int insuranceSumPrice = calculatePriceForInsurance(mInsuranceControl);
        totalPrice += insuranceSumPrice;
        totalPrice -= priceActivity;

        // Any exception from the post-service display is logged and ignored, so the total still
        // updates.
        try {
            mPriceDetailControl.showPostService(isPostEnable(), 0L, 0L);
        } catch (Exception ex) {
            Log.w(TAG, ex);
        }
        // A total of zero or less, or no passengers, shows "---" and hides the price detail link.
        if (totalPrice > 0 && getPassengerCount() > 0) {
            mPriceDetailDetailView.setVisibility(View.VISIBLE);
            mTotalPriceTv.setText(TrainBookableAgent.getPriceString(totalPrice));
        } else {
            mTotalPriceTv.setText("---");
            mPriceDetailDetailView.setVisibility(View.GONE);
        }
        // The caption and tip follow the trip's content: no sleeper, student or child keeps the
        // order-total caption and hides the tip. Any of them switches to the estimated-total
        // caption with one of three tips, and a caption set by the discount is kept.
        if (!hasWopu() && !hasStudent() && !hasChild()) {
            if (priceActivity <= 0) {
                priceTipsText.setText("订单总价");
            }
            mPriceDetailControl.hideThomasSeatTips();
        } else if (hasWopu() && !hasChild() && !hasStudent()) {
            if (priceActivity <= 0) {
                priceTipsText.setText("预计总价");
            }
            mPriceDetailControl.showThomasSeatTips(getResources().getString(R.string.train_transit_create_order_price_tip_wopu));
        } else if (!hasWopu() && (hasStudent() || hasChild())) {
            if (priceActivity <= 0) {
                priceTipsText.setText("预计总价");
            }
            mPriceDetailControl.showThomasSeatTips(getResources().getString(R.string.train_transit_create_order_price_tip_student_child));
        } else if (hasWopu() && (hasStudent() || hasChild())) {
            if (priceActivity <= 0) {
                priceTipsText.setText("预计总价");
            }
            mPriceDetailControl.showThomasSeatTips(getResources().getString(R.string.train_transit_create_order_price_tip_wopu_student_child));
        } else {
            mPriceDetailControl.hideThomasSeatTips();
        }
    }

    private boolean hasWopu() {
        // Returns false until mBookInfo is loaded, because only the book info's sleeper rule is
        // consulted here, unlike isWopu.
        for (Integer seatType : mSeatType) {
            if (mBookInfo != null && mBookInfo.isWopu(seatType + "")) {
                return true;
            }
        }
        return false;
    }

    private boolean hasStudent() {
        // Scans the currently selected passengers for the student type; mPassengersCtrl must exist
        // when setTotalPrice runs.
        for (MostUserBean mostUserBean : mPassengersCtrl.getSelectedPassengers()) {
            if (mostUserBean.getPassengerType() == PassengerType.TYPE_STUDENT) {
                return true;
            }
        }
        return false;
    }

    private boolean hasChild() {
        // Same scan as hasStudent, but for the child type.
        for (MostUserBean mostUserBean : mPassengersCtrl.getSelectedPassengers()) {
            if (mostUserBean.getPassengerType() == PassengerType.TYPE_CHILD) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCountsChanged(int currentNum, int current) {
        super.onCountsChanged(currentNum, current);
        updatePromotionView();
        if (mInsuranceControl != null) {
            mInsuranceControl.updateUserCount(currentNum, current);
        }
        setTotalPrice();
        updateSeatTips();
    }

    @Override
    protected String getStudentConfirmTip() {
        return "学生票暂显示为成人票价，占座后按实际票价收取";
    }

    @Override
    public void checkCert() {
        // The agreement is marked accepted before submitting. If isNeedToDaiGou is set on a
        // holding-seat booking, the failure popup with type 3 is shown instead of submitting.
        super.checkCert();
        Preferences.getInstance(mAct).setAgreementAccepted(true);
        if (isNeedToDaiGou() && mHoldingSeat) {
            showZhanzuoFailedView("12306常旅客已达15人上限，建议选择商家购票，或删除180天前添加的常旅客", 3);
        } else {
            createOrderForThomas();
        }
    }

    private void showZhanzuoFailedView(String content, final int type) {
        // Shows a centered popup 96 pixels narrower than the display and dims the window to 40
        // percent alpha until it closes. The left button of a type-3 popup opens the 12306
        // passenger list under request code 119; the other action resubmits with order type 0.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(display.getWidth() - 96);
        TrainZhanZuoFailedView failedView = new TrainZhanZuoFailedView(getContext(), content, type, false, new TrainZhanzuoFailedCallback() {
            @Override
            public void leftBtnAction(int eventId) {
                popupWindow.dismiss();
                // Only type 3 opens the passenger list; for any other type the left button just
                // closes the popup.
                if (type == 3) {
                    Bundle params = new Bundle();
                    params.putBoolean("is_for_result", true);
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, params,
                            TripBaseFragment.Anim.city_guide, 119);
                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_DelPsg.getName(), null,
                            TrainSpmList.OrderFill_DelPsg.getSpm());
                }
            }

            @Override
            public void toDaiGou() {
                popupWindow.dismiss();
                // Resubmits with order type 0 through createOrderForThomasWithOrderType, bypassing
                // the order-type rule in createOrderForThomas.
                createOrderForThomasWithOrderType(0);
            }
        });
        popupWindow.setContentView(failedView);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The dimming lasts until the dismiss listener below restores full opacity.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable background is set along with focus and outside-touch, so a touch
        // outside the popup closes it and triggers the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to full opacity however the popup closes: a button, an
                // outside touch or back.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void go2PayBtnClick() {
        // Logs the book click, then hands over to the base class's checkOrder.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ToBook");
        checkOrder();
    }

    @Override
    protected Pair<Boolean, String> getSeatTips() {
        if (mSeatPresenter != null && getCreateOrderOnlineSeatCount(0) != 0)
            if (getCreateOrderOnlineSeatCount(0) < getPassengerCount())
                return new Pair<>(false, "第1程还有" + (getPassengerCount() - getCreateOrderOnlineSeatCount(0)) + "位乘车人没有选座");

        if (mSeatPresenter != null && getCreateOrderOnlineSeatCount(1) != 0)
            if (getCreateOrderOnlineSeatCount(1) < getPassengerCount())
                return new Pair<>(false, "第2程还有" + (getPassengerCount() - getCreateOrderOnlineSeatCount(1)) + "位乘车人没有选座");

        return new Pair<>(true, null);
    }

    private String getCreateOrderOnlineSeatParam(int index) {
        // Returns one leg's seats with commas removed, or null when no presenter exists or nothing
        // is selected.
        return mSeatPresenter == null || TextUtils.isEmpty(mSeatPresenter.getSelectedSeats(index)) ? null
                : mSeatPresenter.getSelectedSeats(index).replace(",", "");
    }

    private int getCreateOrderOnlineSeatCount(int index) {
        // Counts seats by splitting on commas, so "X,Y" counts as 2; a missing presenter or empty
        // selection counts as 0.
        return mSeatPresenter == null || TextUtils.isEmpty(mSeatPresenter.getSelectedSeats(index)) ? 0
                : mSeatPresenter.getSelectedSeats(index).split(",").length;
    }

    private void openPageOrderDetail(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data, boolean popBack) {
        // Opens the order detail page from the polling result; the popBack argument is not read.
        Bundle params = new Bundle();
        params.putInt("popbackAfterCancel", 0);
        params.putInt("orderType", Integer.valueOf(data.orderType));
        params.putString("orderId", data.orderId);
        params.putString("orderIdStr", data.orderIdStr);
        params.putString("tabType", "detail");
        params.putString("from", "pay_success_page");
        openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, params, TripBaseFragment.Anim.present);
    }

    @Override
    protected void setTipsTitle() {
        mTip.setVisibility(View.VISIBLE);
        // Both the tip container and the transit tips view are shown, with no text set here.
        mTranTransitTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void pressBack() {
        // Hides the keyboard and asks for confirmation before leaving; only the confirm button
        // pops the page, and cancel passes a null listener.
        TripUserTrack.getInstance().uploadClickProps(null, "Back", null, "181.7406759.1998410410.9504");
        Utils.hideSoftInput(mAct);
        showAlertDialog("", "订单尚未提交，确定放弃吗？", "取消",
                null, "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popToBack();
                    }
                }, false);

    }


    @Override
    protected String getLowerSetTip() {
        return "*卧铺出票随机分配，预定先按下铺票价收取，出票后按实际票价退还差额到您的支付宝账户";
    }

    private String getTransitTips() {
        // Reads the transit tips from string resources.
        return getResources().getString(R.string.trip_train_transit_tips);
    }

    @Override
    protected String getStudentChildrenTip() {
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
    public void onSuccess(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data) {
        mOccupyBeanPullingData = data;
        priceTipsText.setText("订单总价");
    }

    public void onPaySuccess(String resultStatus, String memo, String result) {
        // Success and failure share one handler; the result status decides what happens.
        dealWithPayResult(resultStatus, memo, result);
    }

    public void onPayFailed(String resultStatus, String memo, String result) {
        dealWithPayResult(resultStatus, memo, result);
    }

    private void dealWithPayResult(String resultStatus, String memo, String result) {
        // Any non-empty memo is shown as a long toast whatever the status.
        if (!TextUtils.isEmpty(memo)) {
            toast(memo, Toast.LENGTH_LONG);
        }
        // Only status "9000" counts as paid. It opens the pay-success web page with the stored
        // order id, and does nothing further when onSuccess has not stored a result. Any other
        // status opens the order detail, by two routes depending on mHoldingSeat.
        if ("9000".equals(resultStatus)) {
            Bundle bundle = new Bundle();
            if(null != mOccupyBeanPullingData){
                bundle.putString("orderId", mOccupyBeanPullingData.orderId);
                // Only PRECAST and RELEASE add a page address. In other environments the bundle
                // carries just the order id into the web view route.
                if(EnvironmentManager.EnvConstant.PRECAST.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())){
                    bundle.putString("url", "https://h5-pre.travel.example/trip/rx-pay-success/index/index.html?_wx_tpl=https%3A%2F%2Fh5-pre.travel.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js&bizType="+ PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN+"&orderId="+mOccupyBeanPullingData.orderId);
                }else if(EnvironmentManager.EnvConstant.RELEASE.name().equals(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().name())){
                    bundle.putString("url","https://h5.travel.example/trip/rx-pay-success/index/index.html?_wx_tpl=https%3A%2F%2Fh5.travel.example%2Ftrip%2Frx-pay-success%2Findex%2Findex.weex.js&bizType="+ PaySucFragment.PAY_SUCCESS_ORDER_BIZTYPE_TRAIN+"&orderId="+mOccupyBeanPullingData.orderId);
                }
                // Falls back to the top running activity when this fragment has no context, and
                // gives up quietly if there is none.
                Context activity = getContext();
                if(activity == null){
                    activity = RunningPageStack.getTopActivity();
                    if(activity == null){
                        return;
                    }
                }

                Nav.from(activity).withExtras(bundle).toUri("page://act_webview");
            }
        } else {
            if (mHoldingSeat) {
                // Holding-seat bookings go straight to the order detail with the stored polling
                // data.
                openPageOrderDetail(mOccupyBeanPullingData, false);
            } else {
                onAlipayIdEmpty();
            }
        }
    }

    @Override
    protected String getStudentAlertDialogBtnText() {
        return "立即预订";
    }

    protected String getPageSpmCnt() {
        // Page tracking id used by the base class.
        return "181.7406759.2017121211.0";
    }

    @Override
    public String getPageName() {
        return "Train_OrderFill";
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == TOMAS_REQUEST_ACT_CODE) {
            chooseActivityForResult(data);
        } else if (requestCode == 501) {
            // The second check below runs whatever the result code was. After a cancel the page
            // has been popped, but a buy_ticket extra or a valid account still triggers a reload.
            if (resultCode == Activity.RESULT_OK) {
                if (mPassengersCtrl != null) {
                    mPassengersCtrl.refreshPassengerViews(false);
                }
            } else {
                popToBack();
            }
            // A returned buy_ticket flag switches to no-account purchase before the reload, so the
            // next request sends the no-account variant.
            if (data != null && data.getExtras() != null && data.getExtras().getBoolean("buy_ticket", false)) {
                mNoAccountBuy = true;
                getTrainsitBookInfo();
            } else if (!Train12306Model.isValid()) {
                popToBack();
            } else {
                getTrainsitBookInfo();
            }
        } else if (requestCode == 15) {
            // If the account is still unbound after request 15, login reopens after 200 ms.
            // RunnableWithLifecycle ties the delayed call to this fragment's lifecycle.
            if (!Train12306Model.isBind()) {
                new Handler().postDelayed(new RunnableWithLifecycle(this) {
                    @Override
                    public void runWithLifecycle() {
                        openPage12306Login();
                    }
                }, 200);
            }
        } else if (requestCode == TRAIN_12306_LOGIN_BY_HAND) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful manual login the page and the passenger controller are marked
                // as from 12306, and the order is submitted again.
                isFrom12306 = true;
                mPassengersCtrl.setFrom12306(true);
                createOrderForThomas();
            }
        } else if (requestCode == 119) {
            // Only a result reporting a deleted passenger refreshes the list and clears
            // isNeedToDaiGou, so the next checkCert submits normally instead of showing the popup
            // again.
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("id_delete_psg", false)) {
                    if (mPassengersCtrl != null) {
                        mPassengersCtrl.refreshPassengerViews(false);
                    }
                    isNeedToDaiGou = false;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    dealWithContacts(data);
                    break;

                default:
                    break;
            }
        }
    }

    private void dealWithContacts(Intent data) {
        // Reads a picked contact in two queries: the first gets its has-number flag and id, the
        // second lists that contact's phone numbers. The last number found is normalized into the
        // contact phone field. Any exception is logged and the field is left as it was.
        try {
            Uri result = data.getData();
            if (result == null) {
                return;
            }
            // One cursor variable serves both queries; each try block closes its own cursor in
            // finally.
            Cursor c = null;
            String contactId = "";
            String keyHas_phone_number = "";
            try {
                c = mAct.getContentResolver().query(result, null, null,
                        null, null);
                // The has-number value is reduced to "true" for "1" and "false" for anything else,
                // so Boolean.parseBoolean can read it below.
                if (c != null && !c.isClosed() && c.moveToFirst()) {
                    keyHas_phone_number = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    if ("1".equalsIgnoreCase(keyHas_phone_number)) {
                        keyHas_phone_number = "true";
                    } else {
                        keyHas_phone_number = "false";
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            try {
                // Phone rows are matched by the contact id from the first query; if that query
                // found nothing, the id stays "".
                c = mAct.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{
                                contactId
                        }, null);
                // Cleared first so a contact without numbers leaves phoneNumber null and reaches
                // the permission toast.
                phoneNumber = null;
                if (Boolean.parseBoolean(keyHas_phone_number)) {
                    // When a contact has several numbers, each row overwrites the last, so the
                    // final row wins.
                    while (c != null && c.moveToNext()) {
                        phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                // Strip the country code prefix and any non-digit characters
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(3);
                } else if (phoneNumber.startsWith("0086")) {
                    phoneNumber = phoneNumber.substring(4);
                } else if (phoneNumber.startsWith("+0086")) {
                    phoneNumber = phoneNumber.substring(5);
                }
                // The index steps back after each deletion so the character shifted into that slot
                // is checked too. For "12-3 4" the dash and the space are removed, leaving "1234".
                StringBuilder sb = new StringBuilder(phoneNumber);
                for (int i = 0; i < sb.length(); i++) {
                    char c1 = sb.charAt(i);
                    if (c1 > '9' || c1 < '0') {
                        sb.deleteCharAt(i);
                        i--;
                    }
                }
                phoneNumber = sb.toString();
                contactPhone.setText(Utils.formatPhoneNumber(phoneNumber));
            } else {
                // An empty result is shown as a contacts-permission hint, even when the contact
                // simply has no phone number.
                toast("亲~请到手机设置里开通“旅行助手”访问通讯录权限，即可导入。", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            // Failures here are only logged; no message is shown.
            TLog.w(getPageName(), e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && getView() != null
                && getView().findViewById(R.id.train_create_order_return_tickets_train_tips_container) != null
                && getView().findViewById(R.id.train_create_order_return_tickets_train_tips_container).getVisibility() == View.VISIBLE) {
            mTrainMaskView.showMaskInfo(false);
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    protected void navbarScrollUp() {

    }

    @Override
    protected void navbarScrollDown() {

    }

    private void setupExceptionView() {
        // Must run before getTrainsitBookInfo, whose callbacks show and hide this view; its
        // refresh button repeats the book-info request.
        mNetErrorView = (TrainNetErrorView) findViewById(R.id.transit_net_error);
        mNetErrorView.setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTrainsitBookInfo();
            }
        });
    }

    void chooseActivityForResult(Intent data) {
        // Applies the activity returned by the picker, logs a no-discount event when it is
        // unselected, then refreshes the promotion text and the total. A missing extra or wrong
        // type is caught and only logged.
        if (data != null) {
            try {
                TrainOrderActivityFragment.OrderActivity activity = (TrainOrderActivityFragment.OrderActivity) data.getExtras().getSerializable("activity");

                setCurrentActivity(activity);
                if (!activity.selected) {
                    spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_NoDiscount);
                }
                updatePromotionText();
                setTotalPrice();
            } catch (Exception e) {
                TLog.w(TAG, "get activity error.");
            }
        }
    }

    @Override
    protected void uploadSpmOpenReturnRefundPage() {
        spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_RefundRule);
    }

    @Override
    protected void uploadSpm12306ViewBinded(View view) {
        spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_12306Mag);
    }

    @Override
    protected void uploadSpmPhoneChange() {
        spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddContact);
    }

    @Override
    protected void uploadSpmAgreementWeb() {
        spmTrack(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AboutBooking);
    }

    @Override
    protected void uploadSpmPriceDetail(View isPrice) {
        spmTrack(isPrice, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_PriceDetail);
    }

    @Override
    protected void uploadSpmGoPay(View view) {
        spmTrack(view, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_ToPay);
    }

    @Override
    protected Bundle getBind12306Arg() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_transit", true);
        return bundle;
    }

    @Override
    protected void getUnbind12306Arg(Bundle bundle) {
        // Adds the same transit flag to the caller's unbind bundle; a null bundle is left alone.
        if (bundle != null) {
            bundle.putBoolean("from_transit", true);
        }
    }

    @Override
    public void onCheckResult(TrainAgentInfoData data) {
        super.onCheckResult(data);
    }

    @Override
    public void onAlipayIdEmpty() {
        Bundle params = new Bundle();
        params.putInt("popbackAfterCancel", 0);
        params.putString("orderId", mOccupyBeanPullingData.orderId);
        String orderIdStr = mOccupyBeanPullingData.orderIdStr;
        params.putString("orderIdStr", TextUtils.isEmpty(orderIdStr) ? mOccupyBeanPullingData.orderIdString : orderIdStr);
        params.putString("tabType", "detail");
        params.putString("from", "pay_success_page");
        openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, params, TripBaseFragment.Anim.present);
    }

}
