/*
 * Drives the seat-holding step of a train booking for one host fragment. It sends the create-order
 * call, shows a progress dialog while CountDownTimer loops poll every 3000 ms, and turns the final
 * polling result into a success, failure or pending-order dialog. Orders enter by three public
 * paths: submitOrder runs a script-based create call with link progress polling and may fall back
 * to the host's own create call; sendLinkOrderMessage and sendOrderCreateMessage send a
 * caller-built message with their own callbacks. orderBean holds the created order and pollingBean
 * the latest polling result, and the dialogs, payment and cancel calls read these shared fields.
 * Payment first resolves an alipayId or pay URL, caches them for later clicks, then hands off to
 * MiniPay with the listener passed in.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.widget.TrainZhanZuoFailedView;
import com.taobao.trip.train.widget.TrainZhanzuoFailedCallback;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.bridge.TripTrainOrder;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainAgentInfoData;
import com.taobao.trip.train.model.TrainJSOrderBean;
import com.taobao.trip.train.model.TrainJSOrderParaModel;
import com.taobao.trip.train.model.TrainLinkOrderStatus;
import com.taobao.trip.train.model.TrainTomasChangeTicketPaidData;
import com.taobao.trip.train.netrequest.TrainCancelRescheduleNet;
import com.taobao.trip.train.netrequest.TrainCheckPayNet;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketPaidNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketPayNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketStatusNet;
import com.taobao.trip.train.netrequest.TripHistoryOrderCancellInfoNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.ui.TrainCreateOrderFragment;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.traintransit.TrainTransitCreateOrderFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderPayUtil;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.CustProgressDlgController;
import com.taobao.trip.train.widget.TrainFixedHViewPager;
import com.taobao.trip.train.widget.TrainOccupyCreateOrderProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车票占座相关的view逻辑
 */
public class OccupyViewControl {
    // 轮询计时器
    private LinkPollingTimer linkPollingTimer;
    /**
     * Re-created by every startOrderPollingTimer call, which cancels the old one first. It is
     * canceled when a poll ends in a final status, when the progress dialog is dismissed or
     * closed, or when a poll request fails, which also sets it to null.
     */
    private OrderPollingTimer orderPollingTimer;
    // 轮询请求
    private FusionMessage orderPollingMessage;
    /**
     * Each tick replaces this with a fresh message after detaching the previous one's callback, so
     * only the newest request can still move the progress bar. The order-polling message above
     * follows the same rule.
     */
    private FusionMessage linkPollingMessage;
    // 加载动画
    private CustProgressDlgController progressDialog;
    /**
     * The order being held. It is set from the script result in submitCreateOrder or from the
     * create response in the two create callbacks. A non-empty applyId switches polling to the
     * change-ticket status call and sends failures back to the reschedule pages instead of the
     * normal ones.
     */
    private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean orderBean;
    /**
     * Latest polling result. A response that is not a polling bean leaves the previous value in
     * place. handleErrorCode, the failure dialogs, both success dialogs, submitChangeTicketPaid
     * and openOrderDetailPageWithBean all read it, so it must be set before any of them runs.
     */
    private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean pollingBean;
    /**
     * Set while the two-segment success dialog is built; that dialog's page listener hides it once
     * the second page is selected.
     */
    private RelativeLayout multiTrainTipsView;

    /**
     * Passed in by the caller. It fills the passenger line of the progress dialog and the
     * passenger list of the script order JSON.
     */
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers;
    private MiniPay.OnPayListener payListener;
    private OccupyResultListener resultListener;
    private OnCheckResultListener checkResultListener;
    private OnPayIdEmptyListener payIdEmptyListener;
    /**
     * Cached payment ids, together with payUrl below. When alipayId or the query part of payUrl is
     * non-empty, payOrder skips its request and pays at once. Polling success and the pay-check
     * responses overwrite both values; CreateOrderCallBack sets only alipayId.
     */
    private String alipayId;
    private String payUrl;
    /**
     * Host page used for every dialog, toast, page jump, user-track call and network send. It is
     * also cast to TrainCreateOrderFragment or TrainTransitCreateOrderFragment where a fallback or
     * retry needs one of their own methods.
     */
    private TrainBaseFragment fragment;
    private boolean checkPending;
    /**
     * Booking start time in milliseconds, as given to setStartTime. A value of 0 or below turns
     * off all three timing stats.
     */
    private long startTime;
    /**
     * When true, OccupyFailCallBack shows no progress dialog and recordCreateOrderStat skips the
     * non-link create-and-hold timing stat.
     */
    private boolean progressSkipped;

    /*UT Params*/
    private boolean linkOrder;
    /**
     * Single-train route fields. A non-empty depLocation selects the single-train layout in
     * initProgressDialog. These fields also feed the stat dimensions, the script order JSON, the
     * train-list return bundle and the order info built after a paid change.
     */
    private String depLocation;
    private String arrLocation;
    private String trainNo;
    private String depDate;

    /**
     * Only the value 1 is tested. In that mode, error code 777777 and the transfer-agent create
     * failure both open the popup failure view with type 2.
     */
    private int occupyMode;

    /**
     * Per-segment values for a two-leg trip. initProgressDialog reads indexes 0 and 1 of the
     * station lists, so when they are non-empty they need at least two entries each.
     */
    private ArrayList<String> trainNos;
    private ArrayList<String> dates;
    private ArrayList<String> depStations;
    private ArrayList<String> arrStations;

    public void setOccupyMode(int mode) {
        occupyMode = mode;
    }

    public void setCheckPending(boolean pending) {
        checkPending = pending;
    }

    /**
     * Single-train constructor. The four list fields stay null, so initProgressDialog and the
     * close button treat the order as one train.
     */
    public OccupyViewControl(TrainBaseFragment fragment, String depLocation, String arrLocation, String depDate, String trainNo, ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers, MiniPay.OnPayListener payListener, OccupyResultListener listener) {
        this.depLocation = depLocation;
        this.arrLocation = arrLocation;
        this.depDate = depDate;
        this.trainNo = trainNo;
        this.passengers = passengers;
        this.payListener = payListener;
        this.resultListener = listener;
        this.fragment = fragment;
    }

    /**
     * Multi-segment constructor. depLocation stays null, so initProgressDialog uses the station
     * lists. Closing the progress dialog then opens the order page with from set to
     * pay_success_page.
     */
    public OccupyViewControl(TrainBaseFragment fragment, ArrayList<String> depStations, ArrayList<String> arrStations, ArrayList<String> dates, ArrayList<String> trainNos, ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers, MiniPay.OnPayListener payListener, OccupyResultListener listener) {
        this.depStations = depStations;
        this.arrStations = arrStations;
        this.dates = dates;
        this.trainNos = trainNos;
        this.passengers = passengers;
        this.payListener = payListener;
        this.resultListener = listener;
        this.fragment = fragment;
    }

    /**
     * Builds the link-progress request routed on the bus to train_service/link_polling. key1 and
     * key2 carry the literal names orderId and percent, and LinkPollingCallBack reads those same
     * two fields from the TrainLinkOrderStatus response.
     */
    private FusionMessage createLinkPollingMessage() {
        FusionMessage message = new FusionMessage("train_service", "link_polling");
        message.setParam("key1", "orderId");
        message.setParam("key2", "percent");
        return message;
    }

    /**
     * Builds an MTop seat-polling request for orderId. convertToNeedObject unwraps the response to
     * its data bean, or returns null for any other result type. OrderPollingCallBack then ignores
     * that result and keeps the previous pollingBean.
     */
    private FusionMessage createOrderPollingMessage(String orderId) {
        TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest pollingRequest = new TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest();
        pollingRequest.setOrderId(orderId);
        return new MTopNetTaskMessage<TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest>(pollingRequest, TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse) {
                    return ((TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse) result).getData();
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Status request for the change-ticket flow. It takes orderId and applyId from orderBean, and
     * with a null orderBean it goes out with neither set. Its unwrapped data also reaches
     * OrderPollingCallBack, which acts on it only when it is a polling bean.
     */
    private FusionMessage createChangeStatusMessage() {
        TrainTomasChangeTicketStatusNet.Request statusRequest = new TrainTomasChangeTicketStatusNet.Request();
        if (orderBean != null) {
            statusRequest.orderId = orderBean.orderId;
            statusRequest.applyId = orderBean.applyId;
        }
        return new MTopNetTaskMessage<TrainTomasChangeTicketStatusNet.Request>(statusRequest, TrainTomasChangeTicketStatusNet.TrainTomasChangeTicketResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TrainTomasChangeTicketStatusNet.TrainTomasChangeTicketResponse) {
                    return ((TrainTomasChangeTicketStatusNet.TrainTomasChangeTicketResponse) result).getData();
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Confirm step before a cancel. isSecond picks the change-ticket cancel call and its track
     * names. isCancel picks where the dismiss button leads back to: the other-order dialog when
     * true, the pending-order dialog otherwise.
     */
    private void showCancelOrderDialog(final boolean isSecond, final boolean isCancel, final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        fragment.userTrack(CT.Button, "CancelOther");
        // The first button (取消) backs out and the second (确定) confirms. A confirmed cancel only
        // sends the request; no dialog is reopened afterwards, and the result appears as a toast.
        fragment.showAlertDialog("您确定取消这个订单么？", null, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isSecond) {
                    fragment.userTrack(CT.Button, "SecdCancel");
                } else {
                    fragment.userTrack(CT.Button, "BerthCancel");
                }
                if (isCancel) {
                    // Reopens the dialog that led here. isSecond is passed as its change-order
                    // flag, so the same variant comes back.
                    showOtherOrderDialog(bean, isSecond);
                } else {
                    if (null != bean && null != bean.train) {
                        // Reopens the pending dialog as a normal order, whatever isSecond was.
                        // That dialog builds its message from bean.train, hence the null check.
                        showPendingOrderDialog(false, bean);
                    } else {
                        TLog.e("OccupyViewControl", "final polling data or train is null");
                    }
                }
            }
        }, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isSecond) {
                    fragment.userTrack(CT.Button, "SecdSubmit");
                    cancelReschedule(bean);
                } else {
                    fragment.userTrack(CT.Button, "BerthSubmit");
                    cancelOrder(bean);
                }
            }
        });
    }

    /**
     * Runs on each link timer tick. The field is replaced before sending, so finishLinkPolling and
     * the next tick detach the newest request's callback.
     */
    private void startLinkPolling() {
        linkPollingMessage = null;
        linkPollingMessage = createLinkPollingMessage();
        linkPollingMessage.setFusionCallBack(new LinkPollingCallBack());
        FusionBus.getInstance(fragment.getContext()).sendMessage(linkPollingMessage);
    }

    /**
     * Runs on each order timer tick. orderBean must be non-null here, which startOrderPollingTimer
     * guarantees before it creates a timer. An empty applyId means a normal order polled by
     * orderId; otherwise the change-ticket status call is used, which reads its ids from orderBean
     * rather than from the argument.
     */
    private void startOrderPolling(String orderId) {
        orderPollingMessage = null;
        if (TextUtils.isEmpty(orderBean.applyId)) { //非改签流程
            orderPollingMessage = createOrderPollingMessage(orderId);
        } else { //改签流程
            orderPollingMessage = createChangeStatusMessage();
        }
        orderPollingMessage.setFusionCallBack(new OrderPollingCallBack(orderId));
        FusionBus.getInstance(fragment.getContext()).sendMessage(orderPollingMessage);
    }

    /**
     * Builds the progress dialog on first use and reuses it afterwards; only the passenger line is
     * refreshed on later calls. Callers show it themselves, except CreateOrderCallBack, which only
     * prepares it.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            /*是多段车*/
            final boolean isMultiTrain = !CollectionUtils.isEmpty(depStations);
            progressDialog = new CustProgressDlgController(fragment.getActivity());
            progressDialog.setDlgListener(new CustProgressDlgController.DlgListener() {
                @Override
                public void onDismissed() {
                    // Once the dialog reports it was dismissed, order polling stops, so no later
                    // tick polls for a dialog that is gone.
                    if (null != orderPollingTimer) {
                        orderPollingTimer.cancel();
                    }
                }

                // Closing mid-poll stops the timer, detaches the in-flight request and hides the
                // dialog. It then opens the order detail page for the held order and records the
                // quit stat. It dereferences orderBean, so an order must have been created before
                // the close button is used.
                @Override
                public void onCloseClicked() {
                    if (null != orderPollingTimer) {
                        orderPollingTimer.cancel();
                    }
                    if (null != orderPollingMessage) {
                        orderPollingMessage.setFusionCallBack(null);
                    }
                    hideProgressDialog();
                    if (isMultiTrain) {
                        //是多段车
                        openOrderDetailPage(orderBean, "pay_success_page");
                    } else {
                        openOrderDetailPage(orderBean, "create_order");
                    }
                    recordQuitStat();
                }
            });
            progressDialog.setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                @Override
                public void onAnimPlayDone() {
                }
            });
            // Single-train data wins when depLocation is set. With neither, the dialog gets no
            // route text. The multi branch labels exactly two segments, from indexes 0 and 1, with
            // 站 appended to each station name.
            if (!TextUtils.isEmpty(depLocation)) {
                progressDialog.setDepArr(depLocation + "站-" + arrLocation + "站");
                progressDialog.setDateTime(depDate);
                progressDialog.setFlightNo(trainNo);
            } else if (!CollectionUtils.isEmpty(depStations)) {
                ArrayList<String> trainInfoLists = new ArrayList<String>(2);
                trainInfoLists.add(depStations.get(0) + "站-" + arrStations.get(0) + "站");
                trainInfoLists.add(depStations.get(1) + "站-" + arrStations.get(1) + "站");
                progressDialog.setDepArrList(trainInfoLists);
                progressDialog.setDateTimeList(dates);
                progressDialog.setFlightNoList(trainNos);
            }
            progressDialog.setAnimPlayDoneListener(new CustProgressDlgController.OnAnimPlayDoneListener() {
                @Override
                public void onAnimPlayDone() {
                }
            });
        }
        // Recomputed on every call, so a changed passengers list shows on the reused dialog.
        String passengerName = buildPassengerNames(passengers);
        progressDialog.setPassengerNames(passengerName);
    }

    /**
     * Joins non-empty passenger names with 、 and counts passengerType 1 separately, appending it
     * as 儿童票X followed by the count. Example: A (type 0), B (type 2), C (type 1), D (type 1) gives
     * A、B、儿童票X2. If only type 1 entries are present, the result is 儿童票X2 alone. A null or empty
     * list gives an empty string.
     */
    private String buildPassengerNames(List<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {
        String passengersInfo = "";
        if (passengers != null && !passengers.isEmpty()) {
            List<String> names = new ArrayList<String>();
            int studentCount = 0;

            for (TrainCreateOrderActor.PassengersForCreateOrder passenger : passengers) {
                if (passenger.passengerType != 1) {
                    if (!TextUtils.isEmpty(passenger.passengerName)) {
                        names.add(passenger.passengerName);
                    }
                } else {
                    studentCount++;
                }
            }
            passengersInfo = TextUtils.join("、", names.toArray());
            if (studentCount > 0) {
                if (TextUtils.isEmpty(passengersInfo)) {
                    passengersInfo = "儿童票X" + studentCount;
                } else {
                    passengersInfo = passengersInfo + "、儿童票X" + studentCount;
                }
            }
        }
        return passengersInfo;
    }

    /**
     * Serialises the script createOrder arguments with fastjson. trainType, costTime and
     * ticketPrice go through Integer.valueOf, so they must be numeric strings; otherwise
     * NumberFormatException ends the submit before anything is sent. The buyer account name is
     * empty when no buyer data is loaded, and depDate is converted by DateTool first.
     */
    private String buildOrderJson(TrainCreateOderNet.ThomasRequest request) {
        TrainJSOrderParaModel model = new TrainJSOrderParaModel();
        if (Train12306Model.get12306BuyerData() != null) {
            model.user_name = Train12306Model.get12306BuyerData().getAccount12306Name();
        } else {
            model.user_name = "";
        }
        model.depLocation = depLocation;
        model.arrLocation = arrLocation;
        model.depDate = DateTool.toChineseMonthDayFromDateTime(depDate);
        model.trainNo = trainNo;
        model.trainType = Integer.valueOf(request.trainType);
        model.mobile_no = request.contactMobile;
        model.arriveTime = request.arriveTime;
        model.departTime = request.departTime;
        model.costTime = Integer.valueOf(request.costTime);
        model.seatType = request.seatType;
        model.ticketPrice = Integer.valueOf(request.ticketPrice);
        model.onlineBookSeat = request.onlineBookSeat;
        // acceptNoSeat and crossStationInfo are copied only when present; otherwise the model
        // keeps its own defaults.
        if (request.acceptNoSeat != null) {
            model.acceptNoSeat = request.acceptNoSeat;
        }
        if (!TextUtils.isEmpty(request.crossStationInfo)) {
            model.crossStationInfo = request.crossStationInfo;
        }
        model.passengerList = new ArrayList<TrainJSOrderParaModel.PassengerLink>();
        // Each passenger is sent with certificate number, name and type, so passengers must be
        // non-null on this path.
        for (TrainCreateOrderActor.PassengersForCreateOrder pfco : passengers) {
            TrainJSOrderParaModel.PassengerLink pl = new TrainJSOrderParaModel.PassengerLink();
            pl.certificateNum = pfco.certificateNum;
            pl.passengerName = pfco.passengerName;
            pl.passengerType = pfco.passengerType;
            model.passengerList.add(pl);
        }

        return JSON.toJSONString(model);
    }

    /**
     * Script path for creating the order. The bus runs createOrder in the TripTrainOrder script
     * class with the JSON built above. onStart opens the progress dialog and starts link polling,
     * so progress moves while the script works. onFinish and onFailed then stop link polling
     * before choosing the next step.
     */
    private void submitCreateOrder(final TrainCreateOderNet.ThomasRequest request) {
        FusionMessage message = new FusionMessage("train_service", "js");
        message.setParam("js", CommonDefine.TRAIN_ORDER_JS);
        message.setParam("js_key", "TripTrainOrder");
        message.setParam("js_class", TripTrainOrder.class);
        message.setParam("js_method", "createOrder");
        message.setParam("js_parameter", buildOrderJson(request));
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                initProgressDialog();
                progressDialog.show();
                startReschedulePolling();
            }

            @Override
            public void onFinish(FusionMessage mtopIntent) {
                super.onFinish(mtopIntent);
                String result = (String) mtopIntent.getResponseData();
                TLog.d("anet.DownloadManager", "link result: " + result);
                // Link polling is stopped before the result is read, whatever the result holds. An
                // empty result goes no further.
                finishLinkPolling(true);
                if (!TextUtils.isEmpty(result)) {
                    TrainJSOrderBean bean = JSON.parseObject(result, TrainJSOrderBean.class);
                    // A failed result with downGrade set commits a failure alarm with the script's
                    // error code and message, then falls back to the native create call. Without
                    // downGrade, the dialog closes and the script's message is shown. Only the
                    // success branch commits the success alarm and the link timing stat.
                    if (!bean.isSuccess) {
                        if (bean.downGrade) {
                            AppMonitor.Alarm.commitFail("Train_12306_Link", "js_link_success_rate", bean.errorCode, bean.message);
                            fallbackCreateOrder();
                        } else {
                            hideProgressDialog();
                            showOrderFailedDialog(bean.message);
                        }
                    } else {
                        AppMonitor.Alarm.commitSuccess("Train_12306_Link", "js_link_success_rate");
                        recordLinkSuccessStat();
                        // The new orderBean holds only orderId and payInfo4Link. applyId stays
                        // empty, so polling uses the normal seat-polling call.
                        orderBean = new TrainOccupySeatPollingNet.TrainOccupySeatPollingBean();
                        orderBean.orderId = bean.orderId;
                        orderBean.payInfo4Link = bean.payInfo4Link;
                        startOrderPollingTimer(false);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                TLog.i("anet.DownloadManager", fusionMessage.getErrorMsg());
                // A transport failure stops link polling without the SusShow track and falls back
                // to the native create call, just as a downgrade result does.
                finishLinkPolling(false);
                fallbackCreateOrder();
            }
        });
        fragment.getMtopService().sendMessage(message);
    }

    /**
     * Only a TrainCreateOrderFragment host has a fallback, which it runs with true; for any other
     * host this does nothing.
     */
    private void fallbackCreateOrder() {
        if (fragment instanceof TrainCreateOrderFragment) {
            ((TrainCreateOrderFragment) fragment).createOrderForThomas(true);
        }
    }

    /**
     * result is true only when the script call returned; only then is SusShow tracked.
     */
    private void finishLinkPolling(boolean result) {
        if (result) {
            fragment.userTrack(CT.Button, "SusShow");
        }
        // A failed link poll may already have cleared the link timer and message. The timer is
        // made in onStart and the message on the first tick.
        if (null != linkPollingTimer) {
            linkPollingTimer.cancel();
        }
        if (null != linkPollingMessage) {
            linkPollingMessage.setFusionCallBack(null);
        }
    }

    /**
     * Public entry for the script path. The request's fields feed buildOrderJson, and the order's
     * own route fields come from the constructor.
     */
    public void submitOrder(final TrainCreateOderNet.ThomasRequest request) {
        submitCreateOrder(request);
    }

    /**
     * Public entry for a caller-built create message, handled by OccupyFailCallBack: success
     * starts order polling, and failure is decoded into dialogs. The message is sent on the
     * fragment's MTop service.
     */
    public void sendLinkOrderMessage(FusionMessage fusionMessage) {
        fusionMessage.setFusionCallBack(new OccupyFailCallBack());
        fragment.getMtopService().sendMessage(fusionMessage);
    }

    /**
     * Goes back to an existing train-list page when NavHelper finds one; otherwise it opens a new
     * one.
     */
    private void gotoTrainList() {
        if (NavHelper.findPage(MetaInfo.Page.PAGE_TRAIN_LIST.openPageName)) {
            NavHelper.gotoPage(fragment.getContext(), MetaInfo.Page.PAGE_TRAIN_LIST.openPageName, null);
        } else {
            NavHelper.openPage(fragment.getContext(), MetaInfo.Page.PAGE_TRAIN_LIST.openPageName, null);
        }
    }

    /**
     * Public entry for a create message handled by CreateOrderCallBack. On success that callback
     * pays straight away instead of polling for a held seat.
     */
    public void sendOrderCreateMessage(FusionMessage fusionMessage) {
        fusionMessage.setFusionCallBack(new CreateOrderCallBack());
        fragment.getMtopService().sendMessage(fusionMessage);
    }

    /**
     * Failure dialog whose only button pops back to the train list, or to the reschedule list for
     * a change order. Both polling timers also use it, with an empty message, when they run out.
     */
    private void showOrderFailedDialog(String message) {
        fragment.showAlertDialog("抱歉亲，占座失败", message, "我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                backToTrainList();
            }
        }, null, null);
    }

    /**
     * Popup failure view whose width is the screen width minus 96 pixels, e.g. 984 on a 1080-pixel
     * display. type goes to the view and also picks the left-button action: 3 opens the passenger
     * list for a result with request code 119, and 2 opens the login page on either create-order
     * host. Other values only dismiss.
     */
    private void showZhanZuoFailedView(String message, final int type) {
        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        final PopupWindow mPopupWindow;
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(display.getWidth() - 96);
        mPopupWindow.setContentView(
                new TrainZhanZuoFailedView(fragment.getContext(), message, type, true,
                        new TrainZhanzuoFailedCallback() {
                            // The toDaiGou action dismisses the popup and re-creates the order
                            // through the host. The plain create page calls its own method; the
                            // transit page passes order type 0. Other hosts only dismiss.
                            @Override
                            public void toDaiGou() {
                                mPopupWindow.dismiss();
                                if (fragment instanceof TrainCreateOrderFragment) {
                                    ((TrainCreateOrderFragment) fragment).createOrderForThomasFor2DaiGou();
                                } else if (fragment instanceof TrainTransitCreateOrderFragment) {
                                    ((TrainTransitCreateOrderFragment) fragment).createOrderForThomasWithOrderType(0);
                                }
                            }

                            @Override
                            public void leftBtnAction(int action) {
                                mPopupWindow.dismiss();
                                if (type == 3) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("is_for_result", true);
                                    fragment.openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, bundle, TripBaseFragment.Anim.city_guide, 119);
                                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_DelPsg.getName(), null, TrainSpmList.OrderFill_DelPsg.getSpm());
                                } else if (type == 2) {
                                    if (fragment instanceof TrainCreateOrderFragment) {
                                        ((TrainCreateOrderFragment) fragment).openPage12306Login();
                                    } else if (fragment instanceof TrainTransitCreateOrderFragment) {
                                        ((TrainTransitCreateOrderFragment) fragment).openPage12306Login();
                                    }
                                }
                            }
                        }));

        // Dims the whole window to 40% opacity while the popup is up; the dismiss listener below
        // sets it back to 1.0.
        WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        fragment.getActivity().getWindow().setAttributes(lp);
        // Focusable and outside-touchable with a background drawable set, so a touch outside can
        // close the popup. That also fires the dismiss listener that restores the alpha.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                fragment.getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Maps pollingBean.errorCode to a failure dialog after polling ends with status -1. In mode 1,
     * code 777777 goes to the popup view before the switch is reached. Code 0 and any unlisted
     * code show a plain dialog with no action. The other codes choose dialogs that return to the
     * train list, pop back a page, or open a login, verification, passenger, account or
     * pending-order step.
     */
    private void handleErrorCode() {
        fragment.userTrack(CT.Button, "ErrShow");
        if (occupyMode == 1 && pollingBean.errorCode == 777777) {
            showZhanZuoFailedView(pollingBean.errorMsg, 2);
        } else {
            switch (pollingBean.errorCode) {
                case 0:
                    fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "我知道了", null, null, null);
                    break;
                case 1:
                case 20:
                    showOccupyFailDialog();
                    break;
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 13:
                case 18:
                case 21:
                case 22:
                    showOrderFailedDialog(pollingBean.errorMsg);
                    break;
                case 5:
                case 10:
                    showAttackGuideDialog();
                    break;
                case 11:
                case 12:
                case 14:
                case 19:
                    showFailDialogPopBack();
                    break;
                case 15:
                    showRelogin12306Dialog();
                    break;
                case 17:
                    showDeleteTravellerDialog();
                    break;
                case 23:
                    showPhoneVerifyDialog();
                    break;
                case 25:
                    show12306AccountDialog();
                    break;
                case 29:
                    // Codes 29 and 30 show the same other-order dialog: 29 as a change order, 30
                    // as a normal order.
                    showOtherOrderDialog(pollingBean, true);
                    break;
                case 30:
                    showOtherOrderDialog(pollingBean, false);
                    break;
                case 100: { //有待处理订单，需要取消一个
                    // Code 100 opens the pending prompt as a normal order, so its cancel uses the
                    // plain cancel call.
                    showUnprocessedOrderDialog(false, pollingBean);
                    break;
                }
                default:
                    fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "我知道了", null, null, null);
                    break;
            }
        }
    }

    /**
     * Shown first for a multi-segment success that carries a seat description. The text is
     * coloured by TextViewUtils, and the only button opens the two-segment success dialog for
     * pollingBean.
     */
    private void showSeatDescriptionDialog(String seatDescription) {
        fragment.showAlertDialog("", TextViewUtils.wrapColoredText(seatDescription, "f6a200"), "我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showOccupySuccessDialog(pollingBean);
            }
        }, null, null, false);
    }

    /**
     * Used for codes 1 and 20; the button goes back to the train list.
     */
    private void showOccupyFailDialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                backToTrainList();
            }
        }, null, null);
    }

    /**
     * Used for codes 11, 12, 14 and 19. The button pops back to the reschedule detail page for a
     * change order (orderBean.applyId set), otherwise to the train-number detail page.
     */
    private void showFailDialogPopBack() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (null != orderBean && !TextUtils.isEmpty(orderBean.applyId)) {
                    /*改签占座失败*/
                    NavHelper.popToBack(fragment.getContext(), MetaInfo.Page.PAGE_TRAIN_DETAIL_RESCHEDULE.openPageName, null);
                } else {                                                                                           /*普通占座失败*/
                    NavHelper.popToBack(fragment.getContext(), MetaInfo.Page.PAGE_TRAIN_NO_DETAIL.openPageName, null);
                }
            }
        }, null, null);
    }

    /**
     * Code 25: the first button opens the account management page; 稍后再说 only closes.
     */
    private void show12306AccountDialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "更换12306账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goto12306Management();
            }
        }, "稍后再说", null);
    }

    /**
     * Code 23: the first button opens the mobile-check H5 page from Train12306Model.
     */
    private void showPhoneVerifyDialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "手机核验", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openMobileCheck();
            }
        }, "稍后再说", null);
    }

    /**
     * Code 15: relogin opens the login page for a result with request code 1, prefilling the
     * account name when buyer data is loaded.
     */
    private void showRelogin12306Dialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                if (Train12306Model.get12306BuyerData() != null) {
                    bundle.putString("account12306Name", Train12306Model.get12306BuyerData().getAccount12306Name());
                }
                fragment.openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 1);
            }
        }, "稍后再说", null);
    }

    /**
     * Codes 5 and 10: the first button opens the binding guide H5 page; the second only closes.
     */
    private void showAttackGuideDialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "核验攻略", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openBindingGuide();
            }
        }, "我知道了", null);
    }

    /**
     * Code 17: one button opens the passenger list and the other opens account management.
     */
    private void showDeleteTravellerDialog() {
        fragment.showAlertDialog("抱歉亲，占座失败", pollingBean.errorMsg, "删除常旅客", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gotoPassengerList();
            }
        }, "更换12306账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goto12306Management();
            }
        });
    }

    /**
     * Two-segment success dialog for a multiple result. After the null and finishing checks, a
     * transfer result pays at once and no dialog is shown. SubOrders are split by segmentIndex 1
     * and 2 into a two-page pager with matching indicator dots; other indexes are left out. The
     * price area and button follow changeType as in showCreateOrderSuccessDialog. The close button
     * opens the order detail page with popbackAfterCancel 0.
     */
    private void showOccupySuccessDialog(final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        if (null == bean) {
            return;
        }
        final Activity context = fragment.getActivity();
        if (null == context || context.isFinishing()) {
            return;
        }
        if (handleTransferIfNeeded(bean)) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.TrainCustDialog);
        dialog.setContentView(R.layout.train_create_order_occupy_success);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View v = dialog.findViewById(R.id.occupy_success_divider);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dialog.findViewById(R.id.occupy_success_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                fragment.userTrack(CT.Button, "CancelPay");
                dialog.dismiss();
                openOrderDetailPageForResult(bean, "pay_success_page", 0);
            }
        });
        TextView status = (TextView) dialog.findViewById(R.id.occupy_success_status_title);
        if (!TextUtils.isEmpty(bean.holdSeatTitle)) {
            status.setText(bean.holdSeatTitle);
        }
        multiTrainTipsView = (RelativeLayout) dialog.findViewById(R.id.rl_muti_train_scroll_tips);
        // Made visible for the first page; the page listener hides it once the second page is
        // selected.
        multiTrainTipsView.setVisibility(View.VISIBLE);

        TextView poTv = (TextView) dialog.findViewById(R.id.occupy_success_price_title);
        TextView poTvSub = (TextView) dialog.findViewById(R.id.occupy_success_price_subtitle);
        TextView price = (TextView) dialog.findViewById(R.id.occupy_success_price);
        TextView yuanTv = (TextView) dialog.findViewById(R.id.occupy_success_price_rmb);
        TextView handFee = (TextView) dialog.findViewById(R.id.occupy_success_price_hand_fee);

        final LinearLayout llSingle = (LinearLayout) dialog.findViewById(R.id.ll_single_train);
        // Both success dialogs share this layout. Here the single-train block is hidden and the
        // multi pager shown instead.
        llSingle.setVisibility(View.GONE);

        TrainFixedHViewPager mPager = (TrainFixedHViewPager) dialog.findViewById(R.id.vp_occupy_success_list);
        LinearLayout multi = (LinearLayout) dialog.findViewById(R.id.rl_occupy_suc);
        multi.setVisibility(View.VISIBLE);

        final TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText("第1程");

        final ViewPagerAdapter adapter = new ViewPagerAdapter(dialog.getContext());
        Pair<ArrayList<SubOrder>, ArrayList<SubOrder>> dataPair;
        ArrayList<SubOrder> first = new ArrayList<>();
        ArrayList<SubOrder> second = new ArrayList<>();
        ArrayList<String> tipDrawableList = new ArrayList<>();
        // seatTipMap keys are segment numbers as strings: key 1 tags the first-segment sub-orders
        // and key 2 the second. The tip is set on each sub-order, and ViewPagerAdapter reads it
        // from the first sub-order on each page.
        for (SubOrder subOrder : bean.subOrders) {
            if (subOrder.segmentIndex == 1) {
                if (bean.seatTipMap != null && bean.seatTipMap.containsKey("1")) {
                    subOrder.setSeatTip(bean.seatTipMap.get("1"));
                }
                first.add(subOrder);
            } else if (subOrder.segmentIndex == 2) {
                if (bean.seatTipMap != null && bean.seatTipMap.containsKey("2")) {
                    subOrder.setSeatTip(bean.seatTipMap.get("2"));
                }
                second.add(subOrder);
            }
        }
        dataPair = new Pair<>(first, second);
        adapter.setPages(dataPair);
        mPager.setAdapter(adapter);

        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.vp_occupy_indicator);
        // Exactly two indicator dots, matching the adapter's fixed count of 2. They are disabled,
        // so tapping a dot does not change the page. Each dot is 12 by 12 pixels with a 24-pixel
        // left margin.
        for (int i = 0; i < 2; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.indicator_cycle_selector));
            radioButton.setChecked(false);
            radioButton.setEnabled(false);
            group.addView(radioButton);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
            layoutParams.leftMargin = 24;
            radioButton.setLayoutParams(layoutParams);
        }
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        // Keeps the dot, title and tips view in step with the page. Position 1 checks the second
        // dot, hides the tips and sets 第2程; position 0 sets 第1程.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) group.getChildAt(position)).setChecked(true);
                if (position == 1) {
                    multiTrainTipsView.setVisibility(View.INVISIBLE);
                    title.setText("第2程");
                } else {
                    title.setText("第1程");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        TextView instranceTitle = (TextView) dialog.findViewById(R.id.train_create_order_occupy_insurance_title);
        instranceTitle.setText(bean.instranceTitle);

        Button payButton = (Button) dialog.findViewById(R.id.occupy_success_pay);
        // allTicketPrice is the default price; changeType 1, 2 and 3 overwrite it below.
        price.setText(Utils.formatPrice("" + bean.allTicketPrice));
        // 保险相关
        View insuranceView = dialog
                .findViewById(R.id.train_create_order_occupy_insure_view);
        // The insurance row shows only for a value above 0. The string goes through
        // Integer.valueOf, so a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(bean.insurancePrice)
                && Integer.valueOf(bean.insurancePrice) > 0) {
            TextView insurancePrice = (TextView) dialog.findViewById(
                    R.id.train_create_order_occupy_insure_price);
            insuranceView.setVisibility(View.VISIBLE);
            insurancePrice.setText(PriceUtils.formatPrice(bean.insurancePrice));
        } else {
            insuranceView.setVisibility(View.GONE);
        }
        // 活动相关
        View activityView = dialog
                .findViewById(R.id.train_create_order_occupy_activity_view);
        // The discount row follows the same rule and shows the formatted fee after a -￥ prefix.
        if (!TextUtils.isEmpty(bean.discountFee)
                && Integer.valueOf(bean.discountFee) > 0) {
            TextView activityPrice = (TextView) dialog.findViewById(
                    R.id.train_create_order_occupy_activity_price);
            activityView.setVisibility(View.VISIBLE);
            activityPrice.setText(String.format("-\uffe5%s",
                    PriceUtils.formatPrice(bean.discountFee)));
        } else {
            activityView.setVisibility(View.GONE);
        }

        // Pay path: dismiss, then payOrder, which reuses cached pay ids or requests them first.
        OnSingleClickListener payListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                fragment.userTrack(CT.Button, "ToPay");
                dialog.dismiss();
                payOrder(bean);
            }
        };

        // Confirm path for a change with nothing to pay now: it reports the change as paid with an
        // empty trade number.
        OnSingleClickListener submitListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                submitChangeTicketPaid("");
            }
        };

        // changeType 0 pays a normal order in full. 1 confirms a change at price 0. 2 confirms a
        // change and shows the refund in green. 3 pays applyTotalPayPrice. Any other value leaves
        // the button text and listener as the layout defines them.
        if (bean.changeType == 0) {
            payButton.setText("去付款");
            payButton.setOnClickListener(payListener);
        } else if (bean.changeType == 1) {
            poTv.setText("支付改签票价");
            price.setTextColor(fragment.getResources().getColor(R.color.train_color_FF5000));
            price.setText("0");
            payButton.setText("确认改签");
            payButton.setOnClickListener(submitListener);
        } else if (bean.changeType == 2) {
            poTv.setText("退还改签差额");
            payButton.setText("确认改签");
            price.setText(PriceUtils.formatPrice(bean.refundfee));
            price.setTextColor(fragment.getResources().getColor(R.color.gray_green_color_44DB5E));
            yuanTv.setTextColor(fragment.getResources().getColor(R.color.gray_green_color_44DB5E));
            // The hand fee shows only when handfee parses to a non-zero integer. A non-numeric
            // value counts as 0 and stays hidden.
            if (!TextUtils.isEmpty(bean.handfee)) {
                int num = 0;
                try {
                    num = Integer.parseInt(bean.handfee);
                } catch (NumberFormatException e) {
                }
                if (num != 0) {
                    handFee.setVisibility(View.VISIBLE);
                    handFee.setText(fragment.getString(R.string.train_occupy_has_paid, PriceUtils.formatPrice(bean.handfee)));
                }
            }
            if (!TextUtils.isEmpty(bean.tipDesc)) {
                poTvSub.setVisibility(View.VISIBLE);
                poTvSub.setText(bean.tipDesc);
            }
            payButton.setOnClickListener(submitListener);
        } else if (bean.changeType == 3) {
            if (!TextUtils.isEmpty(bean.payPriceDesc)) {
                poTv.setText(bean.payPriceDesc);
            } else {
                poTv.setText("支付改签票价");
            }
            // When the change total equals allTicketPrice, a subtitle says the old fare
            // (oldTicketPrice) goes back to the original pay account.
            if (bean.allTicketPrice == bean.applyTotalPayPrice) {
                poTvSub.setText(Html.fromHtml("原票价<font color='#44DB5E'>\uffe5" + PriceUtils.formatPrice(bean.oldTicketPrice) + "</font>将原路退回支付账户"));
                poTvSub.setVisibility(View.VISIBLE);
            } else {
                poTvSub.setVisibility(View.GONE);
            }
            price.setText(PriceUtils.formatPrice(bean.applyTotalPayPrice));
            payButton.setText("去付款");
            payButton.setOnClickListener(payListener);
        }

        // The finishing check repeats just before show, because showing a dialog on a finishing
        // activity's window fails.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A transferCode of 1 skips the success dialog and goes straight to payOrder. It returns true
     * in that case so the caller stops.
     */
    private boolean handleTransferIfNeeded(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        boolean result = false;
        if (bean != null && bean.transferCode == 1) {
            result = true;
            payOrder(bean);
        }
        return result;
    }

    /**
     * Single-train success dialog. It uses the same layout, price rows and changeType rules as the
     * two-segment version, but puts all subOrders in one OccupyAdapter list. The close button
     * opens the order detail page with popbackAfterCancel 1 and from set to create_order.
     */
    private void showCreateOrderSuccessDialog(final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        if (null == bean) {
            return;
        }
        final Activity context = fragment.getActivity();
        if (null == context || context.isFinishing()) {
            return;
        }
        if (handleTransferIfNeeded(bean)) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.TrainCustDialog);
        dialog.setContentView(R.layout.train_create_order_occupy_success);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View v = dialog.findViewById(R.id.occupy_success_divider);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dialog.findViewById(R.id.occupy_success_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                fragment.userTrack(CT.Button, "CancelPay");
                dialog.dismiss();
                openOrderDetailPageAfterCancel(bean, "create_order");
            }
        });
        TextView status = (TextView) dialog.findViewById(R.id.occupy_success_status_title);
        if (!TextUtils.isEmpty(bean.holdSeatTitle)) {
            status.setText(bean.holdSeatTitle);
        }

        TextView poTv = (TextView) dialog.findViewById(R.id.occupy_success_price_title);
        TextView poTvSub = (TextView) dialog.findViewById(R.id.occupy_success_price_subtitle);
        TextView price = (TextView) dialog.findViewById(R.id.occupy_success_price);
        TextView yuanTv = (TextView) dialog.findViewById(R.id.occupy_success_price_rmb);
        TextView handFee = (TextView) dialog.findViewById(R.id.occupy_success_price_hand_fee);

        View seatTipsLayout  = dialog.findViewById(R.id.occupy_seat_tips_layout);
        TextView seatTips = (TextView) dialog.findViewById(R.id.occupy_seat_tips_txt);

        TextView instranceTitle = (TextView) dialog.findViewById(R.id.train_create_order_occupy_insurance_title);
        instranceTitle.setText(bean.instranceTitle);

        LinearListView list = (LinearListView) dialog.findViewById(R.id.occupy_success_list);
        Button payButton = (Button) dialog.findViewById(R.id.occupy_success_pay);
        price.setText(Utils.formatPrice("" + bean.allTicketPrice));
        // OccupyAdapter receives bean.subOrders as is; that list must be non-null.
        list.setAdapter(new OccupyAdapter(fragment.getContext(), bean.subOrders));
        // 保险相关
        View insuranceView = dialog
                .findViewById(R.id.train_create_order_occupy_insure_view);
        if (!TextUtils.isEmpty(bean.insurancePrice)
                && Integer.valueOf(bean.insurancePrice) > 0) {
            TextView insurancePrice = (TextView) dialog.findViewById(
                    R.id.train_create_order_occupy_insure_price);
            insuranceView.setVisibility(View.VISIBLE);
            insurancePrice.setText(PriceUtils.formatPrice(bean.insurancePrice));
        } else {
            insuranceView.setVisibility(View.GONE);
        }
        // 活动相关
        View activityView = dialog
                .findViewById(R.id.train_create_order_occupy_activity_view);
        if (!TextUtils.isEmpty(bean.discountFee)
                && Integer.valueOf(bean.discountFee) > 0) {
            TextView activityPrice = (TextView) dialog.findViewById(
                    R.id.train_create_order_occupy_activity_price);
            activityView.setVisibility(View.VISIBLE);
            activityPrice.setText(String.format("-\uffe5%s",
                    PriceUtils.formatPrice(bean.discountFee)));
        } else {
            activityView.setVisibility(View.GONE);
        }
        // This dialog shows no seat tip row; only the two-segment pages show tips.
        seatTipsLayout.setVisibility(View.GONE);

        OnSingleClickListener payListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                fragment.userTrack(CT.Button, "ToPay");
                dialog.dismiss();
                payOrder(bean);
            }
        };

        OnSingleClickListener submitListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                submitChangeTicketPaid("");
            }
        };

        if (bean.changeType == 0) {
            payButton.setText("去付款");
            payButton.setOnClickListener(payListener);
        } else if (bean.changeType == 1) {
            poTv.setText("支付改签票价");
            price.setTextColor(fragment.getResources().getColor(R.color.train_color_FF5000));
            price.setText("0");
            payButton.setText("确认改签");
            payButton.setOnClickListener(submitListener);
        } else if (bean.changeType == 2) {
            poTv.setText("退还改签差额");
            payButton.setText("确认改签");
            price.setText(PriceUtils.formatPrice(bean.refundfee));
            price.setTextColor(fragment.getResources().getColor(R.color.gray_green_color_44DB5E));
            yuanTv.setTextColor(fragment.getResources().getColor(R.color.gray_green_color_44DB5E));
            if (!TextUtils.isEmpty(bean.handfee)) {
                int num = 0;
                try {
                    num = Integer.parseInt(bean.handfee);
                } catch (NumberFormatException e) {
                }
                if (num != 0) {
                    handFee.setVisibility(View.VISIBLE);
                    handFee.setText(fragment.getString(R.string.train_occupy_has_paid, PriceUtils.formatPrice(bean.handfee)));
                }
            }
            if (!TextUtils.isEmpty(bean.tipDesc)) {
                poTvSub.setVisibility(View.VISIBLE);
                poTvSub.setText(bean.tipDesc);
            }
            payButton.setOnClickListener(submitListener);
        } else if (bean.changeType == 3) {
            if (!TextUtils.isEmpty(bean.payPriceDesc)) {
                poTv.setText(bean.payPriceDesc);
            } else {
                poTv.setText("支付改签票价");
            }
            if (bean.allTicketPrice == bean.applyTotalPayPrice) {
                poTvSub.setText(Html.fromHtml("原票价<font color='#44DB5E'>\uffe5" + PriceUtils.formatPrice(bean.oldTicketPrice) + "</font>将原路退回支付账户"));
                poTvSub.setVisibility(View.VISIBLE);
            } else {
                poTvSub.setVisibility(View.GONE);
            }
            price.setText(PriceUtils.formatPrice(bean.applyTotalPayPrice));
            payButton.setText("去付款");
            payButton.setOnClickListener(payListener);
        }

        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reports a change order as paid, using pollingBean's order and apply ids, paidResult 1 and
     * the given trade number; the dialogs pass an empty one. Success means data.result equals the
     * string true. It toasts and opens the order detail page. A failed request also opens that
     * page after the error toast. A response of another type only closes the spinner.
     */
    public void submitChangeTicketPaid(String tradeNo) {
        TrainTomasChangeTicketPaidNet.Request request = new TrainTomasChangeTicketPaidNet.Request();
        request.changeApplyId = pollingBean.applyId;
        request.orderId = pollingBean.orderId;
        request.paidResult = 1;
        request.tradeNo = tradeNo;

        MTopNetTaskMessage<TrainTomasChangeTicketPaidNet.Request> message
                = new MTopNetTaskMessage<TrainTomasChangeTicketPaidNet.Request>(request, TrainTomasChangeTicketPaidNet.Response.class) {

            private static final long serialVersionUID = 2030869282823182394L;

            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TrainTomasChangeTicketPaidNet.Response) {
                    return ((TrainTomasChangeTicketPaidNet.Response) result).getData();
                } else {
                    return null;
                }
            }
        };

        message.setFusionCallBack(
                new FusionCallBack(fragment) {

                    @Override
                    public void onStart() {
                        fragment.showProgressDialog();
                    }

                    @Override
                    public void onFinish(FusionMessage resultMessage) {
                        fragment.dismissProgressDialog();
                        if (resultMessage.getResponseData() instanceof TrainTomasChangeTicketPaidData) {
                            TrainTomasChangeTicketPaidData data = (TrainTomasChangeTicketPaidData) resultMessage.getResponseData();
                            // A null data or any result other than true shows the message's error
                            // description, and the page stays where it is.
                            if (null == data || !"true".equals(data.result)) {
                                fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                            } else {
                                fragment.toast("改签申请成功", Toast.LENGTH_SHORT);
                                openOrderDetailPageWithBean();
                            }
                        }
                    }

                    @Override
                    public void onFailed(FusionMessage resultMessage) {
                        fragment.dismissProgressDialog();
                        fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                        openOrderDetailPageWithBean();
                    }

                    @Override
                    public void onCancel() {
                        fragment.dismissProgressDialog();
                    }
                }
        );
        FusionBus.getInstance(fragment.getContext()).sendMessage(message);
    }

    /**
     * Opens the train order detail page on its detail tab for pollingBean.orderId, marked as
     * coming from reschedule. Train times are read only when pollingBean.train is set.
     */
    private void openOrderDetailPageWithBean() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", pollingBean.orderId);
        bundle.putString("orderType", "train");
        bundle.putString("from", "reschedule");
        bundle.putString("tabType", "detail");
        TripOrderDetailManager.OrderInfo orderInfo = new TripOrderDetailManager.OrderInfo();
        orderInfo.setArriveCity("");
        orderInfo.setArriveTerminal(arrLocation);
        orderInfo.setDepartCity("");
        if (pollingBean.train != null) {
            orderInfo.setArriveDate(pollingBean.train.arriveTime);
            orderInfo.setDepartDate(pollingBean.train.departTime);
        }
        orderInfo.setDepartTerminal(depLocation);
        orderInfo.setItemNum(trainNo);
        fragment.gotoPage(MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle, TripBaseFragment.Anim.city_guide);
    }

    private void goto12306Management() {
        fragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName, null,
                TripBaseFragment.Anim.city_guide);
    }

    private void gotoPassengerList() {
        fragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, null,
                TripBaseFragment.Anim.city_guide);
    }

    /**
     * Other-order dialog. Its message needs bean.train for the departure day, stations and train
     * number, plus the daily cancel limit of 3 in orange. A change order offers only a cancel
     * button, leading to the change-ticket cancel. A normal order offers view or cancel.
     */
    private void showOtherOrderDialog(
            final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean,
            boolean isChangeOrder) {
        fragment.userTrack(CT.Button, "OtherOrder");
        String msg = DateTool.formatMonthDayWeekdayParen(bean.train.departTime) + " "
                + bean.train.departStation + "-" + bean.train.arriveStation
                + " " + bean.train.trainNo
                + " 请先支付或取消订单，每天最多取消<font color=\"#FF5000\">3</font>次";
        if (isChangeOrder) {
            fragment.showAlertDialog("您有未处理的改签订单", msg, null, null, "取消订单",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //用户点击取消按钮后弹出取消订单
                            showCancelOrderDialog(true, true, bean);
                        }
                    });
        } else {
            fragment.showAlertDialog("您有未处理订单", msg, "查看订单",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            viewOrder(bean);
                        }
                    }, "取消订单", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            showCancelOrderDialog(false, true, bean);
                        }
                    });
        }
    }

    /**
     * Pending-order prompt. For a multiple result, the server's errorMsg is used; otherwise a
     * message is built from bean.train. With neither, the message is null. Cancel opens the
     * confirm step, passing isChange as the back-target flag; 稍后再试 only closes.
     */
    private void showUnprocessedOrderDialog(final boolean isChange, final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        String message = null;
        if (bean.multiple) {
            if (!TextUtils.isEmpty(bean.errorMsg)) {
                // Example: an errorMsg ending in 最多取消3次 becomes 最多取消<font
                // color="#FF5000">3</font>次. One without 3次 is used unchanged.
                message = bean.errorMsg.contains("3次") ? bean.errorMsg.replace("3次", "<font color=\"#FF5000\">3</font>次") : bean.errorMsg;
            }
        } else if (null != bean.train) {
            message = DateTool.formatMonthDayWeekdayParen(bean.train.departTime) + " "
                    + bean.train.departStation + "-"
                    + bean.train.arriveStation + " "
                    + bean.train.getTrainNo()
                    + ",请先取消订单，每天最多取消<font color=\"#FF5000\">3</font>次";
        }
        fragment.showAlertDialog("您有未处理订单", message, "取消订单", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showCancelOrderDialog(false, isChange, bean);
            }
        }, "稍后再试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Turns the server text's {{ and }} markers into orange font tags and newlines into <br>. For
     * example, a{{b}}c followed by a newline and d becomes a<font color='#ff5000'>b</font>c<br>d.
     * It is used for multi-trip pending orders.
     */
    private void showUnprocessedOrderHtmlDialog(String message, final boolean isChange, final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        String html = message.replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>");
        fragment.showAlertDialog("您有未处理订单", html, "查看订单", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                viewOrder(bean);
            }
        }, "取消订单", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showCancelOrderDialog(false, isChange, bean);
            }
        });
    }

    /**
     * Pending-order dialog in four variants. The title depends on whether applyId is set, meaning
     * a change order. Only status 1 offers a cancel button; any other status offers view or try
     * later. The confirm step uses the change-ticket cancel only in the change-order variant.
     */
    private void showPendingOrderDialog(final boolean isChange, final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        if (null == bean || null == bean.train) {
            TLog.e("OccupyViewControl", "polling data or train is null");
            return;
        }
        String msg = DateTool.formatMonthDayWeekdayParen(bean.train.departTime) + " "
                + bean.train.departStation + "-" + bean.train.arriveStation
                + " " + bean.train.trainNo
                + " 请先支付或取消订单，每天最多取消<font color=\"#FF5000\">3</font>次";
        if (TextUtils.isEmpty(bean.applyId)) { //原流程
            if (bean.status != 1) {
                fragment.showAlertDialog("您有未处理订单", msg, "查看订单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                viewOrder(bean);
                            }
                        }, "稍后再试",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
            } else {
                fragment.showAlertDialog("您有未处理订单", msg, "查看订单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                viewOrder(bean);
                            }
                        }, "取消订单", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                showCancelOrderDialog(false, isChange, bean);
                            }
                        }
                );
            }
        } else { //改签流程
            if (bean.status != 1) {
                fragment.showAlertDialog("您有未处理改签订单", msg, "查看订单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                viewOrder(bean);
                            }
                        }, "稍后再试",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
            } else {
                fragment.showAlertDialog("您有未处理改签订单", msg, "查看订单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                viewOrder(bean);
                            }
                        }, "取消订单", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                showCancelOrderDialog(true, isChange, bean);
                            }
                        }
                );
            }
        }
    }

    /**
     * Starts the link-progress loop used by the script path. Progress begins, any old link timer
     * is canceled, and a new one ticks every 3000 ms with its first tick at start. Its total of
     * Integer.MAX_VALUE ms is about 24.8 days, so the loop runs until finishLinkPolling or a
     * failed poll cancels it.
     */
    private void startReschedulePolling() {
        progressDialog.startProgress();
        if (linkPollingTimer != null) {
            linkPollingTimer.cancel();
            linkPollingTimer = null;
        }
        linkPollingTimer = new LinkPollingTimer(Integer.MAX_VALUE, 3000L);
        //启动轮询定时器
        linkPollingTimer.start();
        progressDialog.showNormal();
    }

    /**
     * Starts or restarts order polling. reduceGray is true only from the progress dialog's
     * occupy-failed listener and restarts the progress; false starts it. Without an orderId in
     * orderBean, the method returns after that progress call and no timer runs. Otherwise the old
     * timer is canceled and a new one bound to that orderId polls every 3000 ms.
     */
    private void startOrderPollingTimer(boolean reduceGray) {
        if (reduceGray && null != progressDialog) {
            progressDialog.restartProgress();
        } else if (null != progressDialog) {
            progressDialog.startProgress();
        }
        if (orderBean == null || TextUtils.isEmpty(orderBean.orderId)) {
            return;
        }
        if (orderPollingTimer != null) {
            orderPollingTimer.cancel();
            orderPollingTimer = null;
        }
        orderPollingTimer = new OrderPollingTimer(Integer.MAX_VALUE, 3000L);
        orderPollingTimer.setOrderId(orderBean.orderId);
        //启动轮询定时器
        orderPollingTimer.start();
        if (null != progressDialog) {
            progressDialog.showNormal();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the given order's detail page with popbackAfterCancel 1 and from set to occupy.
     */
    private void viewOrder(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        fragment.userTrack(CT.Button, "ViewOrder");
        openOrderDetailPageAfterCancel(bean, "occupy");
    }

    /**
     * orderType is fixed at 5 here. The two helpers below parse bean.orderType with
     * Integer.valueOf instead, so for them it must be a numeric string.
     */
    private void openOrderDetailPage(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt("popbackAfterCancel", 1);
        bundle.putInt("orderType", 5);
        bundle.putString("orderId", bean.orderId);
        bundle.putString("orderIdStr", bean.orderIdStr);
        bundle.putString("tabType", "detail");
        bundle.putString("from", from);
        fragment.openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle,
                TripBaseFragment.Anim.present);
    }

    /**
     * pop is stored as popbackAfterCancel; the two-segment success dialog passes 0.
     */
    private void openOrderDetailPageForResult(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean, String from, int pop) {
        Bundle bundle = new Bundle();
        bundle.putInt("popbackAfterCancel", pop);
        bundle.putInt("orderType", Integer.valueOf(bean.orderType));
        bundle.putString("orderId", bean.orderId);
        bundle.putString("orderIdStr", bean.orderIdStr);
        bundle.putString("tabType", "detail");
        bundle.putString("from", from);
        fragment.openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle,
                TripBaseFragment.Anim.present);
    }

    private void openOrderDetailPageAfterCancel(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt("popbackAfterCancel", 1);
        bundle.putInt("orderType", Integer.valueOf(bean.orderType));
        bundle.putString("orderId", bean.orderId);
        bundle.putString("orderIdStr", bean.orderIdStr);
        bundle.putString("tabType", "detail");
        bundle.putString("from", from);
        fragment.openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle,
                TripBaseFragment.Anim.present);
    }

    /**
     * Pops back to the train list with the route and date. A change order returns to the
     * reschedule list instead.
     */
    private void backToTrainList() {
        Bundle bundle = new Bundle();
        bundle.putString("arr_location", arrLocation);
        bundle.putString("dep_location", depLocation);
        // depDate is cut to its first 10 characters only when it is longer than 11. For example, a
        // 16-character yyyy-MM-dd HH:mm value passes yyyy-MM-dd, while a bare 10-character date is
        // not passed at all.
        if (!TextUtils.isEmpty(depDate) && depDate.length() > 11) {
            bundle.putString("dep_date", depDate.substring(0, 10));
        }
        //往回跳转的车票列表必须是对应的界面，改签回改签列表
        if (null != orderBean && !TextUtils.isEmpty(orderBean.applyId)) {
            /*回车次列表*/
            NavHelper.popToBack(fragment.getContext(),
                    MetaInfo.Page.PAGE_TRAIN_LIST_RESCHEDULE.openPageName, bundle);
        } else {
            /*回车次列表*/
            NavHelper.popToBack(fragment.getContext(),
                    MetaInfo.Page.PAGE_TRAIN_LIST.openPageName, bundle);
        }
    }

    private void openBindingGuide() {
        fragment.openH5Page("https://market.example/markets/h5/bangdinggonglue?from=12306manage");
    }

    /**
     * Pays for the held order. Cached ids from polling or an earlier check skip the request.
     * Otherwise changeType 0 asks the pay-check service, and any other changeType asks the
     * change-ticket pay service. Both are keyed by orderId and outOrderId, with applyId added for
     * a change. A response with pay data caches alipayId and payUrl, then starts payment.
     */
    private void payOrder(final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        if (!TextUtils.isEmpty(alipayId)
                || !TextUtils.isEmpty(OrderPayUtil.getQueryString(payUrl))) {
            startPay();
            return;
        }
        if (bean.changeType == 0) {
            TrainCheckPayNet.TrainCheckPayRequest payRequest = new TrainCheckPayNet.TrainCheckPayRequest();
            payRequest.setOrderId(bean.orderId);
            payRequest.setOutOrderId(bean.outOrderId);
            MTopNetTaskMessage<TrainCheckPayNet.TrainCheckPayRequest> message = new MTopNetTaskMessage<TrainCheckPayNet.TrainCheckPayRequest>(payRequest, TrainCheckPayNet.TrainCheckPayResponse.class) {
                private static final long serialVersionUID = -6253969814694165070L;

                @Override
                public Object convertToNeedObject(Object result) {
                    if (result instanceof TrainCheckPayNet.TrainCheckPayResponse) {
                        return ((TrainCheckPayNet.TrainCheckPayResponse) result).getData();
                    } else {
                        return null;
                    }
                }
            };
            message.setFusionCallBack(new FusionCallBack(fragment) {
                @Override
                public void onStart() {
                    fragment.showProgressDialog();
                }

                @Override
                public void onFinish(FusionMessage resultMessage) {
                    fragment.dismissProgressDialog();
                    TrainCheckPayNet.TrainCheckPayBean data = null;
                    if (resultMessage.getResponseData() instanceof TrainCheckPayNet.TrainCheckPayBean) {
                        data = (TrainCheckPayNet.TrainCheckPayBean) resultMessage.getResponseData();
                    }
                    // Cached here so a second pay click, for example after a closed pay sheet,
                    // goes straight to startPay without another request.
                    if (data != null) {
                        alipayId = data.alipayId;
                        payUrl = data.payurl;
                        startPay();
                    } else {
                        fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailed(FusionMessage resultMessage) {
                    fragment.dismissProgressDialog();
                    if (resultMessage != null && !TextUtils.isEmpty(resultMessage.getErrorDesp())) {
                        fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                }
            });
            fragment.getMtopService().sendMessage(message);
        } else {
            TrainTomasChangeTicketPayNet.Request payRequest = new TrainTomasChangeTicketPayNet.Request();
            payRequest.applyId = bean.applyId;
            payRequest.orderId = bean.orderId;
            payRequest.outOrderId = bean.outOrderId;
            MTopNetTaskMessage<TrainTomasChangeTicketPayNet.Request> message
                    = new MTopNetTaskMessage<TrainTomasChangeTicketPayNet.Request>(payRequest, TrainTomasChangeTicketPayNet.Response.class) {

                private static final long serialVersionUID = 2030869282823182394L;

                @Override
                public Object convertToNeedObject(Object result) {
                    if (result instanceof TrainTomasChangeTicketPayNet.Response) {
                        return ((TrainTomasChangeTicketPayNet.Response) result).getData();
                    } else {
                        return null;
                    }
                }
            };
            message.setFusionCallBack(
                    new FusionCallBack(fragment) {

                        @Override
                        public void onStart() {
                            fragment.showProgressDialog();
                        }

                        @Override
                        public void onFinish(FusionMessage resultMessage) {
                            fragment.dismissProgressDialog();
                            if (resultMessage.getResponseData() instanceof TrainCheckPayNet.TrainCheckPayBean) {
                                TrainCheckPayNet.TrainCheckPayBean data = (TrainCheckPayNet.TrainCheckPayBean) resultMessage.getResponseData();
                                if (data != null) {
                                    alipayId = data.alipayId;
                                    payUrl = data.payurl;
                                    startPay();
                                } else {
                                    fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        @Override
                        public void onFailed(FusionMessage resultMessage) {
                            fragment.dismissProgressDialog();
                            if (resultMessage != null && !TextUtils.isEmpty(resultMessage.getErrorDesp())) {
                                fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
            );
            fragment.getMtopService().sendMessage(message);
        }
    }

    /**
     * A non-empty alipayId takes precedence and goes to MiniPay.pay with the login session id.
     * Otherwise the pay action is the query string of payUrl, and the token is a JSON object with
     * user_token set to the session id and user_token_type tbsid. If building that JSON throws,
     * the token stays empty.
     */
    private void startPay() {
        if (!TextUtils.isEmpty(alipayId)) {
            MiniPay.getInstance().pay(fragment.getActivity(), LoginManager.getInstance()
                    .getSid(), alipayId, null, payListener, "");
        } else {
            String payAction = OrderPayUtil.getQueryString(payUrl);
            String payToken = "";
            try {
                JSONObject json = new JSONObject();
                json.put("user_token", LoginManager.getInstance().getSid());
                json.put("user_token_type", "tbsid");
                payToken = json.toString();
            } catch (Exception e) {
            }
            MiniPay.getInstance().payWithUrl(fragment.getActivity(), payAction, payToken, payListener, null);
        }
    }

    /**
     * Used after a direct create. It pays with alipayId when present; otherwise it tells
     * payIdEmptyListener, if one is set, and does nothing more.
     */
    private void payWithAlipayId() {
        // 优先用alipayId
        if (!TextUtils.isEmpty(alipayId)) {
            MiniPay.getInstance().pay(fragment.getActivity(), LoginManager.getInstance()
                    .getSid(), alipayId, null, payListener, "");
        } else if (payIdEmptyListener != null) {
            payIdEmptyListener.onAlipayIdEmpty();
        }
    }

    private void openMobileCheck() {
        fragment.openH5Page(Train12306Model.getMobileCheckPage());
    }

    /**
     * Cancels an order with VERSION 2.0 and bizOrderId set. Success is toasted only when the
     * response message, trimmed, is empty; a non-empty message shows nothing. A failure toasts the
     * server text or a default line.
     */
    private void cancelOrder(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        fragment.userTrack(CT.Button, "CancelOther");
        TripHistoryOrderCancellInfoNet.OrderCancelRequest cancelRequest = new TripHistoryOrderCancellInfoNet.OrderCancelRequest();
        MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest> message = new MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest>(cancelRequest, TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse.class) {
            private static final long serialVersionUID = -2519673934561140489L;

            @Override
            public Object convertToNeedObject(Object result) {
                if (result instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) {
                    return ((TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) result).getData();
                } else {
                    return null;
                }
            }
        };
        cancelRequest.VERSION = "2.0";
        cancelRequest.setBizOrderId(bean.orderId);
        if (!TextUtils.isEmpty(bean.outOrderId)) {
            cancelRequest.setOutOrderId(bean.outOrderId);
        }
        // applyId is written after outOrderId into the same field, so for a change order it
        // replaces the out-order id.
        if (!TextUtils.isEmpty(bean.applyId)) {
            cancelRequest.setOutOrderId(bean.applyId);
        }
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                fragment.showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage resultMessage) {
                fragment.dismissProgressDialog();
                String msg = null;
                if (resultMessage != null
                        && resultMessage.getResponseData() instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) {
                    TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen data = (TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) resultMessage
                            .getResponseData();
                    if (data.getMsg() != null) {
                        msg = data.getMsg().trim();
                    }
                }
                // A null response or data of another type also counts as success here, since msg
                // stays null.
                if (TextUtils.isEmpty(msg)) {
                    fragment.toast("取消订单成功", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailed(FusionMessage resultMessage) {
                if (resultMessage != null && !TextUtils.isEmpty(resultMessage.getErrorDesp())) {
                    fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_SHORT);
                } else {
                    fragment.toast("取消订单失败，请稍后再试！", Toast.LENGTH_SHORT);
                }
                fragment.dismissProgressDialog();
            }
        });
        FusionBus.getInstance(fragment.getContext()).sendMessage(message);
    }

    /**
     * Cancels a change request by order, apply and out-order ids. Any finished call counts as
     * success and shows a long toast; a failure shows the error description.
     */
    private void cancelReschedule(final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean) {
        TrainCancelRescheduleNet.RequestV2 request = new TrainCancelRescheduleNet.RequestV2();
        request.VERSION = "2.0";
        request.orderId = bean.orderId;
        request.applyId = bean.applyId;
        request.outOrderId = bean.outOrderId;
        MTopNetTaskMessage<TrainCancelRescheduleNet.RequestV2> requestMessage = new MTopNetTaskMessage<TrainCancelRescheduleNet.RequestV2>(request, TrainCancelRescheduleNet.Response.class);
        requestMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                fragment.showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                fragment.dismissProgressDialog();
                fragment.toast("取消改签成功", Toast.LENGTH_LONG);
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                fragment.dismissProgressDialog();
                fragment.toast(fusionMessage.getErrorDesp(), Toast.LENGTH_LONG);
            }
        });
        FusionBus.getInstance(fragment.getContext()).sendMessage(requestMessage);
    }

    public void setCheckResultListener(OnCheckResultListener checkResultListener) {
        this.checkResultListener = checkResultListener;
    }

    public void setPayIdEmptyListener(OnPayIdEmptyListener payIdEmptyListener) {
        this.payIdEmptyListener = payIdEmptyListener;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setProgressSkipped(boolean progressSkipped) {
        this.progressSkipped = progressSkipped;
    }

    public void setLinkOrder(boolean linkOrder) {
        this.linkOrder = linkOrder;
    }

    /**
     * Timing stats run only when startTime is above 0. A link order records link time and rate.
     * Otherwise, a run with the progress dialog records the create-and-hold time and rate. A
     * non-link run with progress skipped records nothing.
     */
    private void recordCreateOrderStat() {
        if (startTime > 0) {
            DimensionValueSet dimensionValues = buildDimensionValues();
            MeasureValueSet measureValues = buildMeasureValues();
            if (linkOrder) {
                AppMonitor.Stat.commit("Train_12306_Link", "create_order_link_time", dimensionValues, measureValues);
                AppMonitor.Alarm.commitSuccess("Train_12306_Link", "create_order_link_rate");
            } else if (!progressSkipped) {
                AppMonitor.Stat.commit("Train_12306_Link", "create_order_and_holding_seat_time", dimensionValues, measureValues);
                AppMonitor.Alarm.commitSuccess("Train_12306_Link", "create_order_rate");
            }
        }
    }

    /**
     * Recorded when the user closes the progress dialog while polling is still running.
     */
    private void recordQuitStat() {
        if (startTime > 0) {
            DimensionValueSet dimValues = buildDimensionValues();
            MeasureValueSet measureValues = buildMeasureValues();
            AppMonitor.Stat.commit("Train_12306_Link", "quit_holding_seat", dimValues, measureValues);
        }
    }

    private void recordLinkSuccessStat() {
        if (startTime > 0) {
            DimensionValueSet dimValues = buildDimensionValues();
            MeasureValueSet measureValues = buildMeasureValues();
            AppMonitor.Stat.commit("Train_12306_Link", "js_link_success_time", dimValues, measureValues);
        }
    }

    /**
     * totalTime is the elapsed milliseconds since startTime. For example, a startTime of 1000 and
     * a current time of 8500 give 7500.
     */
    private MeasureValueSet buildMeasureValues() {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("totalTime", System.currentTimeMillis() - startTime);
        return measureValueSet;
    }

    /**
     * Every stat uses the single-train route and date as dimensions; after the multi-segment
     * constructor these are null.
     */
    private DimensionValueSet buildDimensionValues() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("depStation", depLocation);
        dimensionValueSet.setValue("arrStation", arrLocation);
        dimensionValueSet.setValue("depDate", depDate);
        return dimensionValueSet;
    }

    /**
     * True only for a link order whose orderBean carries payInfo4Link. onPollingSuccess then
     * copies it onto the polling result before passing it to the listener.
     */
    private boolean hasPayInfo4Link() {
        return linkOrder && orderBean != null && !TextUtils.isEmpty(orderBean.payInfo4Link);
    }

    /**
     * Told about the created or held order: from CreateOrderCallBack.onFinish and from
     * onPollingSuccess. It must be non-null on those paths.
     */
    public interface OccupyResultListener {
        public void onSuccess(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean);
    }

    /**
     * Receives the agent check result decoded from a create failure's checkAgentResult param.
     */
    public interface OnCheckResultListener {
        public void onCheckResult(TrainAgentInfoData result);
    }

    /**
     * Called by payWithAlipayId when a direct create returns no alipayId.
     */
    public interface OnPayIdEmptyListener {
        public void onAlipayIdEmpty();
    }

    /**
     * Row adapter for the success dialogs. It builds one row per SubOrder with name, ticket tag,
     * coach and seat, seat tag and price. mContext must be an Activity, because getView reads its
     * display width.
     */
    public static class OccupyAdapter extends TrainCommonBaseAdapter<SubOrder> {

        public OccupyAdapter(Context context, @NonNull List<SubOrder> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder holder = TrainCommonViewHolder.get(mContext, position, convertView, parent,
                    R.layout.train_create_order_occupy_success_item);

            TextView name = (TextView) holder.getView(R.id.train_occupy_name);
            TextView passengerType = (TextView) holder.getView(R.id.train_occupy_tag);
            TextView coachAndSeat = (TextView) holder.getView(R.id.train_occupy_num);
            TextView price = (TextView) holder.getView(R.id.train_occupy_price);

            TextView seatTag = (TextView) holder.getView(R.id.train_occupy_seat_tag);

            SubOrder subOrder = mData.get(position);
            // passengerType 1 shows 儿童票 and 2 shows 学生票; any other value hides the tag.
            if (TextUtils.equals(subOrder.passengerType, "1")) {
                passengerType.setText("儿童票");
                passengerType.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(subOrder.passengerType, "2")) {
                passengerType.setText("学生票");
                passengerType.setVisibility(View.VISIBLE);
            } else {
                passengerType.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(subOrder.seatTag)) {
                seatTag.setText(subOrder.seatTag);
                seatTag.setVisibility(View.VISIBLE);
            } else {
                seatTag.setVisibility(View.GONE);
            }

            name.setText(mData.get(position).passengerName);
            // Display width in pixels, held in versionCode. At 750 or more, names are cut to 4
            // characters. Below that, names are cut to 3 and the ticket tag is hidden even when
            // set above.
            int versionCode = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            if (versionCode >= 750) {
                InputFilter[] filters = new InputFilter[]{
                        new InputFilter.LengthFilter(4)
                };
                name.setFilters(filters);
            } else {
                InputFilter[] filters = new InputFilter[]{
                        new InputFilter.LengthFilter(3)
                };
                name.setFilters(filters);
                passengerType.setVisibility(View.GONE);
            }
            coachAndSeat.setText(mData.get(position).coachAndSeat);
            // Price prefixed with the full-width yuan sign, after Utils.formatPrice.
            price.setText(String.format("\uffe5%s", Utils.formatPrice(mData.get(position).ticketPrice)));
            return holder.getConvertView();
        }
    }


    /**
     * Callback for each link_polling message. A non-null status moves the progress bar to its
     * percent, which must be a numeric string for Integer.valueOf.
     */
    class LinkPollingCallBack extends FusionCallBack {
        @Override
        public void onFinish(FusionMessage mtopIntent) {
            TrainLinkOrderStatus linkOrderStatus = (TrainLinkOrderStatus) mtopIntent.getResponseData();
            if (linkOrderStatus != null) {
                // Only the percent is used; the parsed orderId does not change orderBean.
                int percent = Integer.valueOf(linkOrderStatus.percent);
                String orderId = linkOrderStatus.orderId;
                //更新进度条
                progressDialog.setProgress(percent, true, null, "");
            }
        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            // One failed poll ends link polling for good. The script call itself keeps running,
            // and its callback still decides the next step.
            super.onFailed(fusionMessage);
            //停止计时器
            linkPollingTimer.cancel();
            linkPollingTimer = null;
            //关闭请求
            linkPollingMessage.setFusionCallBack(null);
            linkPollingMessage = null;
        }
    }

    /**
     * Callback for sendLinkOrderMessage. onStart opens the progress dialog unless progressSkipped
     * is set. It also wires the dialog's occupy-failed listener to restart polling with reduceGray
     * true.
     */
    class OccupyFailCallBack extends FusionCallBack {
        @Override
        public void onStart() {
            super.onStart();
            if (!progressSkipped) {
                initProgressDialog();
                // The listener is replaced on each start, so it always restarts polling for the
                // current orderBean.
                progressDialog.occupyFailedListener = new CustProgressDlgController.OnOccupyFailedListener() {
                    @Override
                    public void onOccupyFailed() {
                        startOrderPollingTimer(true);
                    }
                };
                progressDialog.show();
            }
        }

        @Override
        public void onFinish(FusionMessage mtopIntent) {
            super.onFinish(mtopIntent);
            // The response's data becomes orderBean and polling starts. If the data or its orderId
            // is null, startOrderPollingTimer only starts progress and no timer runs.
            TrainCreateOderNet.ThomasResponse thomasResponse = (TrainCreateOderNet.ThomasResponse) mtopIntent.getResponseData();
            orderBean = thomasResponse.getData();
            startOrderPollingTimer(false);
        }

        @Override
        public void onFailed(FusionMessage createOrderCallback) {
            // Rebuilds a polling bean from params on the failed message: status, orderId, applyId,
            // orderType and the train JSON. A missing or non-numeric status makes parseInt throw
            // NumberFormatException, which is logged, and status keeps its default.
            super.onFailed(createOrderCallback);
            hideProgressDialog();
            final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean = new TrainOccupySeatPollingNet.TrainOccupySeatPollingBean();
            try {
                bean.status = Integer.parseInt((String) createOrderCallback.getParam("status"));
            } catch (NumberFormatException e) {
                TLog.w("OccupyViewControl", e);
            }
            bean.orderId = (String) createOrderCallback.getParam("orderId");
            bean.applyId = (String) createOrderCallback.getParam("applyId");
            bean.orderType = (String) createOrderCallback.getParam("orderType");
            JSONObject train = (JSONObject) createOrderCallback.getParam("train");
            if (null != train) {
                bean.train = JSON.parseObject(train.toString(), HistoryTrainOrderDetail.Train.class);
            }
            JSONObject checkAgentResult = (JSONObject) createOrderCallback.getParam("checkAgentResult");
            // Failure routing; the first match wins. The departure-time check error opens a
            // change-train dialog. Any checkAgentResult goes to checkResultListener. An
            // unfinished-order error opens the HTML dialog for a multi-trip train with text, else
            // the pending dialog. In mode 1, the transfer-agent error opens the popup view.
            // Anything else gets the plain failure dialog.
            if (TextUtils.equals(createOrderCallback.getErrorMsg(), "FAIL_BIZ_TRAIN_HK_CHECK_DEPTIME_MIN_ERROR")) {
                String html = createOrderCallback.getErrorDesp().replace("{{", "<font color='#ff5000'>").replace("}}", "</font>").replace("\n", "<br>");
                new AlertDialog.Builder(fragment.getContext()).setTitle("").setMessage(html).setCancelable(true).setPositiveButton("更换车次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoTrainList();
                    }
                }).show();
            } else if (null != checkAgentResult) {
                bean.checkAgentResult = JSON.parseObject(checkAgentResult.toString(), TrainAgentInfoData.class);
                if (checkResultListener != null) {
                    checkResultListener.onCheckResult(bean.checkAgentResult);
                }
            } else if (TextUtils.equals(createOrderCallback.getErrorMsg(), "FAIL_BIZ_TRAIN_UNFINISH-ORDER-ERROR")) {
                if (null != bean.train && "1".equals(bean.train.multiTrip) && !TextUtils.isEmpty(createOrderCallback.getErrorDesp())) {
                    showUnprocessedOrderHtmlDialog(createOrderCallback.getErrorDesp(), false, bean);
                } else {
                    showPendingOrderDialog(false, bean);
                }
            } else if (occupyMode == 1 && TextUtils.equals(createOrderCallback.getErrorMsg(), "FAIL_BIZ_TRAIN_TRANSFER-AGENT")) {
                showZhanZuoFailedView("铁路局规定，12306账号取消超过3次，当日不可再购票，建议更换12306账号或选择商家购票", 2);
            } else {
                showOrderFailedDialog(createOrderCallback.getErrorDesp());
            }
        }
    }

    /**
     * Callback for sendOrderCreateMessage. The progress dialog is prepared but not shown. Success
     * hides it, notifies resultListener, then pays with the returned alipayId.
     */
    class CreateOrderCallBack extends FusionCallBack {
        @Override
        public void onStart() {
            super.onStart();
            initProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage mtopIntent) {
            super.onFinish(mtopIntent);
            TrainCreateOderNet.ThomasResponse thomasResponse = (TrainCreateOderNet.ThomasResponse) mtopIntent.getResponseData();
            orderBean = thomasResponse.getData();
            hideProgressDialog();
            resultListener.onSuccess(orderBean);
            // Set after the listener call, so the listener sees the order before any payment
            // starts.
            alipayId = orderBean.alipayId;
            payWithAlipayId();
        }

        @Override
        public void onFailed(FusionMessage resultMessage) {
            super.onFailed(resultMessage);
            hideProgressDialog();
            // Decodes params as OccupyFailCallBack does. Here the departure-time error also needs
            // a checkAgentResult, and its dialog passes that result to checkResultListener from
            // the button. Any other unmatched error becomes a long toast rather than a dialog.
            final TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean = new TrainOccupySeatPollingNet.TrainOccupySeatPollingBean();
            if (bean != null) {
                try {
                    bean.status = Integer.parseInt((String) resultMessage.getParam("status"));
                } catch (NumberFormatException e) {
                    TLog.w("OccupyViewControl", e);
                }
                bean.orderId = (String) resultMessage.getParam("orderId");
                bean.applyId = (String) resultMessage.getParam("applyId");
                bean.orderType = (String) resultMessage.getParam("orderType");
                JSONObject train = (JSONObject) resultMessage.getParam("train");
                if (null != train) {
                    bean.train = JSON.parseObject(train.toString(), HistoryTrainOrderDetail.Train.class);
                }
                JSONObject checkAgentResult = (JSONObject) resultMessage.getParam("checkAgentResult");
                if (TextUtils.equals(resultMessage.getErrorMsg(), "FAIL_BIZ_TRAIN_HK_CHECK_DEPTIME_MIN_ERROR")
                        && null != checkAgentResult) {
                    bean.checkAgentResult = JSON.parseObject(checkAgentResult.toString(), TrainAgentInfoData.class);
                    new AlertDialog.Builder(fragment.getContext()).setTitle("").setMessage(resultMessage.getErrorDesp()).setCancelable(true).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkResultListener.onCheckResult(bean.checkAgentResult);
                        }
                    }).show();
                } else if (null != checkAgentResult) {
                    bean.checkAgentResult = JSON.parseObject(checkAgentResult.toString(), TrainAgentInfoData.class);
                    if (checkResultListener != null) {
                        checkResultListener.onCheckResult(bean.checkAgentResult);
                    }
                } else if (TextUtils.equals(resultMessage.getErrorMsg(), "FAIL_BIZ_TRAIN_UNFINISH-ORDER-ERROR")) {
                    if (null != bean.train && "1".equals(bean.train.multiTrip) && !TextUtils.isEmpty(resultMessage.getErrorDesp())) {
                        showUnprocessedOrderHtmlDialog(resultMessage.getErrorDesp(), false, bean);
                    } else {
                        showPendingOrderDialog(false, bean);
                    }
                } else {
                    fragment.toast(resultMessage.getErrorDesp(), Toast.LENGTH_LONG);
                }
            } else {
                TLog.e("OccupyViewControl", "bean or train is null");
            }
        }
    }

    /**
     * Link loop timer. Each tick detaches the previous request's callback and sends a new one, so
     * at most one response can still move progress. onFinish runs only after the full
     * Integer.MAX_VALUE ms have passed.
     */
    class LinkPollingTimer extends CountDownTimer {

        public LinkPollingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //首先判断上个请求是否结束，若还没结束，取消回调
            if (null != linkPollingMessage) { //还没有结束就发消息不合适
                linkPollingMessage.setFusionCallBack(null);
            }
            startLinkPolling();
        }

        @Override
        public void onFinish() {
            //首先判断上个请求是否结束，若还没有结束，取消回调
            if (null != orderPollingMessage) {
                // On expiry it detaches the order-polling request, shows the failure dialog with
                // an empty message, and hides the progress dialog.
                orderPollingMessage.setFusionCallBack(null);
            }
            showOrderFailedDialog("");
            hideProgressDialog();
        }
    }

    /**
     * Order loop timer bound to one orderId. It follows the same tick rule as LinkPollingTimer
     * and, on expiry, shows the failure dialog that returns to the train list.
     */
    class OrderPollingTimer extends CountDownTimer {
        private String orderId;

        OrderPollingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //首先判断上个请求是否结束，若还没结束，取消回调
            if (null != orderPollingMessage) { //还没有结束就发消息不合适
                orderPollingMessage.setFusionCallBack(null);
            }
            startOrderPolling(orderId);
        }

        @Override
        public void onFinish() {
            //已经超过总占座时长了，跳车次列表
            if (null != orderPollingMessage) {
                orderPollingMessage.setFusionCallBack(null);
            }
            showOrderFailedDialog("");
            hideProgressDialog();
        }
    }

    /**
     * Handles each polling response. Status -1 stops polling and maps the error code. Status 1
     * finishes through onPollingSuccess. Status 0 moves the progress bar to percent with the
     * holdingStatus text. Any other status does nothing, and polling goes on.
     */
    class OrderPollingCallBack extends FusionCallBack {
        String orderId;

        OrderPollingCallBack(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onFinish(FusionMessage mtopIntent) {
            // The unwrapped data is a polling bean for both the seat-polling and change-status
            // calls; any other type leaves pollingBean as it was.
            if (mtopIntent.getResponseData() instanceof TrainOccupySeatPollingNet.TrainOccupySeatPollingBean) {
                pollingBean = (TrainOccupySeatPollingNet.TrainOccupySeatPollingBean) mtopIntent.getResponseData();
            }

            if (pollingBean != null) {
                if (-1 == pollingBean.status) {//占座失败
                    //停止轮询计时器
                    orderPollingTimer.cancel();
                    //停止轮询
                    orderPollingMessage.setFusionCallBack(null);
                    hideProgressDialog();
                    handleErrorCode();
                } else if (1 == pollingBean.status) {//占座成功
                    onPollingSuccess();
                } else if (pollingBean.status == 0) { //占座中状态，需要显示进度条的百分比
                    if (null != progressDialog) {
                        progressDialog.setProgress(pollingBean.percent, false, null, pollingBean.holdingStatus);
                    }
                }
            }
        }

        /**
         * Stops polling, then lets the progress bar reach pollingBean.percent. The success dialog
         * opens from the animation's end action, or at once when there is no progress dialog. A
         * multiple result gets the two-segment dialog, with the seat description shown first when
         * present. Any other result gets the single list dialog.
         */
        private void onPollingSuccess() {
            //PV
            fragment.userTrack(CT.Button, "SusShow");
            //UT
            recordCreateOrderStat();
            //停止轮询计时器
            orderPollingTimer.cancel();
            //停止轮询请求
            orderPollingMessage.setFusionCallBack(null);
            //关闭进度条
            TrainOccupyCreateOrderProgressView.AnimFinishAction action = new TrainOccupyCreateOrderProgressView.AnimFinishAction() {
                @Override
                public void onFinished() {
                    hideProgressDialog();
                    // The action reads the field when it runs, so it uses whatever pollingBean
                    // holds at that point.
                    if (pollingBean.multiple) {
                        if (!TextUtils.isEmpty(pollingBean.seatDescription)) {
                            showSeatDescriptionDialog(pollingBean.seatDescription);
                        } else {
                            showOccupySuccessDialog(pollingBean);
                        }
                    } else {
                        showCreateOrderSuccessDialog(pollingBean);
                    }
                }
            };
            if (null != progressDialog) {
                progressDialog.setProgress(pollingBean.percent, false, action, pollingBean.holdingStatus);
            } else {
                action.onFinished();
            }
            // The pay ids are cached from this result so payOrder can skip its request.
            // resultListener is called here, not from the end action.
            payUrl = pollingBean.payUrl;
            alipayId = pollingBean.alipayId;
            if (hasPayInfo4Link()) {
                pollingBean.payInfo4Link = orderBean.payInfo4Link;
            }
            resultListener.onSuccess(pollingBean);
        }

        /**
         * A transport failure stops and clears the timer, marks the progress as errored, then
         * hides the dialog. No message is shown here.
         */
        @Override
        public void onFailed(FusionMessage resultMessage) {
            super.onFailed(resultMessage);
            //停止轮询计时器
            orderPollingTimer.cancel();
            orderPollingTimer = null;
            //更新进度条灰色占位退出按钮
            if (null != progressDialog) {
                progressDialog.showError();
            }
            hideProgressDialog();
        }
    }

    /**
     * Fixed two-page adapter for the two-segment dialog: page 0 lists pages.first and page 1 lists
     * pages.second. setPages must be called before the pager asks for a page. Each page shows the
     * seat tip of its first sub-order, so each segment list needs at least one entry.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        Pair<ArrayList<SubOrder>, ArrayList<SubOrder>> pages;
        LayoutInflater inflater;

        public ViewPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }

        public void setPages(Pair<ArrayList<SubOrder>, ArrayList<SubOrder>> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two indicator dots and the 第1程 and 第2程 titles.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        private Object createPage(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.train_create_order_occupy_suc_viewpager_item, null, false);
            LinearListView list = (LinearListView) view.findViewById(R.id.occupy_success_list);

            TextView seatTips = (TextView) view.findViewById(R.id.occupy_seat_tips_txt);
            LinearLayout seatTipsLayout= (LinearLayout) view.findViewById(R.id.occupy_seat_tips_layout);

            // Each page gets its own OccupyAdapter. The tip row shows only when that segment's
            // first sub-order has a tip.
            if (position == 0) {
                list.setAdapter(new OccupyAdapter(fragment.getContext(), pages.first));
                if (!TextUtils.isEmpty(pages.first.get(0).getSeatTip())) {
                    seatTipsLayout.setVisibility(View.VISIBLE);
                    seatTips.setText(pages.first.get(0).getSeatTip());
                } else {
                    seatTipsLayout.setVisibility(View.GONE);
                }
            } else {
                list.setAdapter(new OccupyAdapter(fragment.getContext(), pages.second));
                if (!TextUtils.isEmpty(pages.second.get(0).getSeatTip())) {
                    seatTipsLayout.setVisibility(View.VISIBLE);
                    seatTips.setText(pages.second.get(0).getSeatTip());
                } else {
                    seatTipsLayout.setVisibility(View.GONE);
                }
            }
            container.addView(view);
            return view;
        }

        /**
         * The page object returned by instantiateItem is the inflated view itself, so identity
         * comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * No pager state is saved or restored; the pages come from setPages each time the dialog
         * is built.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

}
