/*
 * Shows the seat-holding status banner on the order detail page, polls the server for the result
 * and turns failures into dialogs. setData stores the host fragment and the order, then calls
 * setStatusView, which either shows the tip with a progress bar and starts pollingTask, or hides
 * the view and, for status "17", opens a failure dialog at once. pollingTask repeats every 10
 * seconds and sends a seat-polling or change-ticket request chosen through OrderUtil; both use one
 * callback that updates progress, stops the loop on a result or error, and routes failures to the
 * dialog helpers. onDestroy clears pending posts.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketStatusNet;
import com.taobao.trip.train.netrequest.TripTrainOrderMarketingMergeNet;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.TextViewUtils;

import java.util.Random;

/**
 * 订单详情页的状态提示view，带有轮训和占座进度
 * 订单占座失败后的对话框提示
 */
public class TrainOccupyTipsAndProgressView extends LinearLayout {

    /**
     * Child views looked up in initView; the polling callback later rewrites the text and icon,
     * and moves the progress bar, while requests are running.
     */
    private TextView tipContent;
    private IconFontTextView tipIcon;
    private SeekBarNoAllowDragView seatProgress;

    /**
     * Host fragment, cast in setData; every dialog, page jump and reload goes through it, and the
     * polling callback is built with it.
     */
    private TrainOrderDetailFragment orderFragment;
    /**
     * The order passed to setData; each polling run reads its order id and change state again, so
     * it must be set before pollingTask first runs.
     */
    private HistoryTrainOrderDetail orderDetail;

    /**
     * Creates the view in code; passes a null attribute set down the constructor chain.
     */
    public TrainOccupyTipsAndProgressView(Context context) {
        this(context, null);
    }

    /**
     * Used for XML inflation; defaults the style attribute to 0.
     */
    public TrainOccupyTipsAndProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once for each instance, whichever constructor
     * is used.
     */
    public TrainOccupyTipsAndProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds a vertical layout from the inflated XML and keeps references to its three children.
     */
    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.LEFT);
        this.setPadding(0, 0, 0, 5);
        // Inflating with this view as the parent attaches the XML children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.train_occupy_seat_tips_and_progress_view, this);
        tipContent = (TextView) findViewById(R.id.train_tip_content);
        tipIcon = (IconFontTextView) findViewById(R.id.image_tip);
        seatProgress = (SeekBarNoAllowDragView) findViewById(R.id.train_occupy_seat_progress);
    }

    /**
     * The fragment must really be a TrainOrderDetailFragment, or the cast throws
     * ClassCastException. The detail must not be null, because setStatusView reads it at once.
     * This method is the only entry point that starts polling.
     */
    public void setData(@NonNull TripBaseFragment fragment, HistoryTrainOrderDetail detail) {
        orderFragment = (TrainOrderDetailFragment)fragment;
        orderDetail = detail;
        setStatusView(detail);
    }

    /**
     * Picks one of three outcomes from the order status. The view is shown and polling starts, or
     * the view is hidden and a failure dialog opens, or the view is only hidden.
     */
    private void setStatusView(HistoryTrainOrderDetail orderDetail) {
        if (orderDetail.newOrderStatusVO != null) {
            String status = orderDetail.newOrderStatusVO.orderStatus;
            // Either the order status string "16" or a change-status type of 6 from OrderUtil
            // leads into the progress branch. The same type value 6 later decides which request
            // pollingTask sends.
            if ("16".equals(status) || OrderUtil.getChangeStatusType(orderDetail) == 6) {
                //显示占位进度
                setVisibility(VISIBLE);
                // Needs the fragment to be attached, since getActivity() supplies the icon string.
                tipIcon.setText(orderFragment.getActivity().getString(R.string.icon_shijian));
                // The server tip is used when present; an empty or null tip falls back to a fixed
                // waiting message.
                if(TextUtils.isEmpty(orderDetail.newOrderStatusVO.orderStatusTip)){
                    tipContent.setText("正在为您占座，请耐心等待");
                }else {
                    tipContent.setText(orderDetail.newOrderStatusVO.orderStatusTip);
                }
                // The starting progress is a random 60 to 70 inclusive, because nextInt(11)
                // returns 0 to 10. For example, a draw of 4 shows 64%.
                isShowProgress(true, 60 + new Random().nextInt(11));
                // The first poll fires after 100 ms; pollingTask then schedules its own repeats.
                handler.postDelayed(pollingTask, 100);

            } else if ("17".equals(status)) {
                // For status "17" the banner is hidden and only the failure dialog is shown.
                setVisibility(GONE);
                //占位失败
                showOrderFailure(orderDetail);
            } else {
                // Any other status hides the banner and starts no polling.
                setVisibility(GONE);
            }
        } else {
            // An order with no status object is treated like an unknown status: the view is
            // hidden.
            setVisibility(GONE);
        }
    }

    /**
     * 是否显示进度条
     *
     * @param showProgress true或者false
     * @param percent      百分比
     */
    public void isShowProgress(boolean showProgress, int percent) {
        if (showProgress) {
            seatProgress.setVisibility(VISIBLE);
            seatProgress.setProgress(percent);
        } else {
            seatProgress.setVisibility(GONE);
        }
    }

    /**
     * Changes only the progress value, not visibility; the callback calls it with 100 on a result,
     * or with the server percent while seats are still being held.
     */
    public void setSeekBar(int percent) {
        seatProgress.setProgress(percent);
    }

    /**
     * 占座失败时根据 failTicketCode 弹出对应的对话框
     */
    private void showOrderFailure(HistoryTrainOrderDetail orderDetail) {
        // failTicketCode can be null; a null code falls through to the plain dialog below instead
        // of failing when unboxed.
        if (orderDetail.failTicketCode != null) {
            int defeatCode = orderDetail.failTicketCode;
            // The codes 5, 10, 15, 17, 23, 24 and 25 each get a dialog with an extra action; any
            // other code gets the single-button dialog.
            switch (defeatCode) {
                case 5:
                case 10:
                    // Codes 5 and 10 open a help page at a fixed web address.
                    showFailDialogWithHelpLink(orderDetail.newOrderStatusVO.orderStatusTip, false,
                            getResources().getString(R.string.check_help),
                            "https://market.example/markets/h5/heyangonglue");
                    break;
                case 15:
                    showFailDialogWithLogin(orderDetail.newOrderStatusVO.orderStatusTip, false,
                            getResources().getString(R.string.login_again));
                    break;
                case 23:
                    // Code 23 passes an empty link, so the helper falls back to the 12306 mobile
                    // check page.
                    showFailDialogWithHelpLink(orderDetail.newOrderStatusVO.orderStatusTip, false,
                            getResources().getString(R.string.check_phone_help), "");
                    break;
                case 24:
                case 25:
                    // Codes 24 and 25 offer to open the 12306 account management page.
                    showFailDialogWithManagement(orderDetail.newOrderStatusVO.orderStatusTip, false,
                            getResources().getString(R.string.change_account));
                    break;
                case 17:
                    // Code 17 offers two actions: account management, or the passenger list page.
                    showFailDialogWithPassengerList(orderDetail.newOrderStatusVO.orderStatusTip,
                        false, getResources().getString(R.string.change_account),
                            getResources().getString(R.string.delete_passenger));
                    break;
                default:
                    showFailDialog(orderDetail.newOrderStatusVO.orderStatusTip, false);
                    break;
            }
        }else {
            showFailDialog(orderDetail.newOrderStatusVO.orderStatusTip, false);
        }
    }

    private void showFailureByCode(int failTicketCode, String desc, boolean supportLazy) {
        switch (failTicketCode) {
            case 5:
            case 10:
                showFailDialogWithHelpLink(desc, supportLazy,
                        getResources().getString(R.string.check_help),
                        "https://market.example/markets/h5/heyangonglue");
                break;
            case 15:
                showFailDialogWithLogin(desc, supportLazy,
                        getResources().getString(R.string.login_again));
                break;
            case 23:
                showFailDialogWithLink(desc, supportLazy,
                        getResources().getString(R.string.check_phone_help), "");
                break;
            case 24:
            case 25:
                showFailDialogWithManagement(desc, supportLazy,
                        getResources().getString(R.string.change_account));
                break;
            case 17:
                showFailDialogWithPassengerList(desc, supportLazy,
                        getResources().getString(R.string.change_account),
                        getResources().getString(R.string.delete_passenger));
                break;
            default:
                showFailDialog(desc, supportLazy);
                break;
        }
    }

    /**
     * 带链接的对话框提示
     */
    private void showFailDialogWithLink(String desc, boolean supportLazy, String buttonText,
                                        final String link) {
        //这边需要判断是预定还是刷新列表
        if (supportLazy) {
            // In lazy mode the page stays open: the first button opens a web view, and the second
            // button reloads the order detail.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            // An empty link falls back to the 12306 mobile check page, tagged with
                            // isFrom=order.
                            if (!TextUtils.isEmpty(link)) {
                                bundle.putString("url", link);
                            } else {
                                bundle.putString("url", Train12306Model.getMobileCheckPage()
                                        + "&isFrom=order");
                            }
                            // Opens the shared web view page with the chosen url in the bundle.
                            orderFragment.openPage(true, "act_webview", bundle,
                                    TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reloads the detail data, which refreshes the page from the server.
                            orderFragment.loadDetailData(true);
                        }
                    });
        } else {
            // In non-lazy mode both buttons first pop the current page, so the user leaves the
            // order detail.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(link)) {
                                bundle.putString("url", link);
                            } else {
                                bundle.putString("url", Train12306Model.getMobileCheckPage()
                                        + "&isFrom=order");
                            }
                            orderFragment.openPage(true, "act_webview", bundle,
                                    TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                        }
                    });
        }
    }

    /**
     * 关闭当前view，跳转到12306账户详情
     */
    private void showFailDialogWithPassengerList(String desc, boolean supportLazy, String
            buttonText, String button2Text) {
        //这边需要判断是预定还是刷新列表
        if (supportLazy) {
            // The first button opens 12306 account management with the buyer's account name. The
            // second button opens the passenger list. In lazy mode neither button reloads the
            // detail.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            // The account name is added only when buyer data exists; if not, the
                            // page opens with an empty bundle.
                            if (Train12306Model.get12306BuyerData() != null) {
                                bundle.putString("account12306Name",
                                        Train12306Model.get12306BuyerData().getAccount12306Name());
                            }
                            orderFragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT
                                    .openPageName, bundle, TripBaseFragment.Anim.city_guide);
                        }
                    },
                    button2Text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The passenger list page is opened with no arguments.
                            orderFragment.openPage(MetaInfo.Page
                                    .PAGE_TRAIN_12306_GET_PASSENGER_LIST
                                    .openPageName, null, TripBaseFragment.Anim.city_guide);
                        }
                    });
        } else {
            // Same two targets as the lazy branch, but each button pops the current page before
            // opening its page.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            Bundle bundle = new Bundle();
                            if (Train12306Model.get12306BuyerData() != null) {
                                bundle.putString("account12306Name",
                                        Train12306Model.get12306BuyerData().getAccount12306Name());
                            }
                            orderFragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT
                                    .openPageName, bundle, TripBaseFragment.Anim.city_guide);
                        }
                    },
                    button2Text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            orderFragment.openPage(MetaInfo.Page
                                    .PAGE_TRAIN_12306_GET_PASSENGER_LIST
                                    .openPageName, null, TripBaseFragment.Anim.city_guide);
                        }
                    });
        }

    }

    /**
     * 关闭当前view，跳转到12306账户详情
     */
    private void showFailDialogWithManagement(String desc, boolean supportLazy, final String
            buttonText) {
        //这边需要判断是预定还是刷新列表
        if (supportLazy) {
            // The first button opens account management with no bundle. The second button,
            // labelled "later", reloads the detail.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT
                                    .openPageName, null, TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.loadDetailData(true);
                        }
                    });
        } else {
            // Non-lazy form: the first button pops the page and then opens management; the second
            // button only pops.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            orderFragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT
                                    .openPageName, null, TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                        }
                    });
        }

    }

    /**
     * 重新登陆窗口
     */
    private void showFailDialogWithLogin(String desc, boolean supportLazy, final String
            buttonText) {
        //这边需要判断是预定还是刷新列表
        if (supportLazy) {
            // The first button opens the 12306 login page, passing the buyer's account name if
            // known. In lazy mode the second button reloads the detail.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            if (Train12306Model.get12306BuyerData() != null) {
                                bundle.putString("account12306Name",
                                        Train12306Model.get12306BuyerData().getAccount12306Name());
                            }
                            // Login goes through a dedicated fragment method, not through openPage
                            // with a page name.
                            orderFragment.openPage12306Login(bundle, TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.loadDetailData(true);
                        }
                    });
        } else {
            // In non-lazy mode the first button pops the page before opening login.
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            Bundle bundle = new Bundle();
                            if (Train12306Model.get12306BuyerData() != null) {
                                bundle.putString("account12306Name",
                                        Train12306Model.get12306BuyerData().getAccount12306Name());
                            }
                            orderFragment.openPage12306Login(bundle, TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.train_later_on),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the other non-lazy helpers, the second button here pops the
                            // page and then goes to train_home, with an empty bundle and no
                            // animation.
                            Bundle bundle = new Bundle();
                            orderFragment.popToBack();
                            orderFragment.gotoPage("train_home", bundle, TripBaseFragment
                                    .Anim.none);
                        }
                    });
        }

    }

    /**
     * 带帮助链接的对话框
     */
    private void showFailDialogWithHelpLink(String desc, boolean supportLazy, String buttonText,
                                            final String link) {
        //这边需要判断是预定还是刷新列表
        if (supportLazy) {
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(link)) {
                                bundle.putString("url", link);
                            } else {
                                bundle.putString("url", Train12306Model.getMobileCheckPage()
                                        + "&isFrom=order");
                            }
                            orderFragment.openPage(true, "act_webview", bundle,
                                    TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.trip_alert_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.loadDetailData(true);
                        }
                    });
        } else {
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, buttonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(link)) {
                                bundle.putString("url", link);
                            } else {
                                bundle.putString("url", Train12306Model.getMobileCheckPage()
                                        + "&isFrom=order");
                            }
                            orderFragment.openPage(true, "act_webview", bundle,
                                    TripBaseFragment.Anim.city_guide);
                        }
                    }, getResources().getString(R.string.trip_alert_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderFragment.popToBack();
                        }
                    });
        }

    }

    /**
     * A single-button dialog; the empty second label and null listener leave the second button
     * with no text and no listener.
     */
    private void showFailDialog(String desc, boolean supportLazy) {
        if (supportLazy) {
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, getResources()
                            .getString(R
                                    .string.trip_alert_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In lazy mode, dismissing reloads the detail so the page shows the
                            // latest status.
                            orderFragment.loadDetailData(true);
                        }
                    }, "", null);
        } else {
            orderFragment.showAlertDialog(getResources().getString(R.string
                            .trip_occupy_seat_fail_title), desc, getResources()
                            .getString(R
                                    .string.trip_alert_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In non-lazy mode the page is popped only when the fragment does not
                            // require a forced jump; otherwise the click only closes the dialog.
                            if (!orderFragment.needForceJump()) {
                                orderFragment.popToPreviousPage();
                            }
                        }
                    }, "", null);
        }

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so pollingTask
     * and its UI updates run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The repeating poll; each run picks the request type from the order's current change state.
     */
    private Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            // The next run is posted before the request goes out, so the loop keeps going if a
            // response never arrives. The callback's removeCallbacks cancels this pending post
            // once a result or error comes back.
            handler.postDelayed(this, 10 * 1000);
            // A change-status type of 6 polls the change-ticket status; every other value polls
            // the seat-holding status.
            int state = OrderUtil.getChangeStatusType(orderDetail);
            if (state == 6) {
                reschedulePolling();
            } else {
                startPolling();
            }
        }
    };

    /**
     * Sends the seat-holding poll for the stored order. Its callback runs in non-lazy mode, so
     * failure dialogs leave the page.
     */
    private void startPolling() {
        TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest request = new
                TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest();
        request.setOrderId(orderDetail.getOrderId());
        MTopNetTaskMessage<TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest> message =
                new MTopNetTaskMessage<TrainOccupySeatPollingNet.TrainOccupySeatPollingRequest>(request,
                        TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            // Unwraps the response to its data object. Anything else becomes null, which onFinish
            // ignores, so polling simply continues.
            @Override
            public Object convertToNeedObject(Object data) {
                if (data instanceof TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse) {
                    return ((TrainOccupySeatPollingNet.TrainOccupySeatPollingResponse) data)
                            .getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(createPollingCallBack(false));
        // Sends the message asynchronously; the result arrives in the callback set just above.
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * 轮询改签状态
     */
    private void reschedulePolling() {
        // Sends the change-ticket status poll. Its callback runs in lazy mode, so failure dialogs
        // keep the page and offer a reload.
        FusionMessage orderStatusFusionMessage = getReschedulePollingFusionMessage();
        orderStatusFusionMessage.setFusionCallBack(createPollingCallBack(true));
        FusionBus.getInstance(getContext()).sendMessage(orderStatusFusionMessage);
    }

    private FusionCallBack createPollingCallBack(final boolean supportLazy) {
        // One callback serves both request types. supportLazy only decides how failure dialogs
        // behave.
        return new FusionCallBack(orderFragment) {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                // Only a TrainOccupySeatPollingBean is processed; a null or different response
                // leaves the progress unchanged, and the next scheduled poll still runs.
                TrainOccupySeatPollingNet.TrainOccupySeatPollingBean bean = null;
                if (fusionMessage.getResponseData() instanceof
                        TrainOccupySeatPollingNet.TrainOccupySeatPollingBean) {
                    bean = (TrainOccupySeatPollingNet.TrainOccupySeatPollingBean) fusionMessage
                            .getResponseData();
                }
                if (bean != null) {
                    //status 为 0 表示仍在占座，其他值表示已有结果
                    if (bean.status != 0) {
                        //已有结果，停止轮询
                        handler.removeCallbacks(pollingTask);
                        // When the server sends a holding-status text, the banner is shown with
                        // the clock icon and that text replaces the tip.
                        if (!TextUtils.isEmpty(bean.holdingStatus)) {
                            //显示占位进度
                            setVisibility(VISIBLE);
                            tipIcon.setText(orderFragment.getActivity().getString(R.string
                                    .icon_shijian));
                            tipContent.setText(bean.holdingStatus);
                        }
                        //进度条直接到100%
                        setSeekBar(100);
                        // A status of -1 goes to the failure branches. Any other nonzero status is
                        // treated as success and reloads the detail.
                        if (-1 == bean.status) {
                            //已存在占座订单
                            if (bean.errorCode == 30) {

                                // Error code 30 converts the bean into an order detail, wraps it,
                                // and hands it to the fragment's existing-order prompt.
                                TripTrainOrderMarketingMergeNet.MarketingDetail marketingDetail =
                                        new TripTrainOrderMarketingMergeNet.MarketingDetail();
                                marketingDetail.trainOrder = new HistoryTrainOrderDetail();
                                marketingDetail.trainOrder = TrainOccupySeatPollingNet.changeTypeOrderDetail(bean);
                                // The fragment records the out-order id before each prompt that
                                // may need it.
                                orderFragment.setOutOrderId(bean.outOrderId);
                                orderFragment.tipOccupySeatExistOrder(marketingDetail);
                            } else if (bean.errorCode == 29) {
                                orderFragment.setOutOrderId(bean.outOrderId);
                                // Error code 29 sends the message, train, order id, apply id and
                                // out-order id to a dedicated fragment prompt, not to the dialogs
                                // here.
                                orderFragment.tipOccupySeatFailed29(bean.errorMsg, bean.train,
                                        Long.valueOf(bean.orderId), bean.applyId, bean.outOrderId);
                                //其他异常
                            } else {
                                // Any other error code goes through the shared code-to-dialog
                                // mapping, using the server message.
                                showFailureByCode(bean.errorCode, bean.errorMsg, supportLazy);
                            }
                        } else {
                            //座位描述，更新下列表
                            if (!TextUtils.isEmpty(bean.seatDescription)) {
                                // Seat text is shown in orange (hex F6A200) before the detail
                                // reload.
                                orderFragment.showSeatDescription(TextViewUtils.wrapColoredText(bean
                                        .seatDescription, "F6A200"));
                            }
                            //预定成功的
                            orderFragment.loadDetailData(true);
                        }
                    } else {
                        // Status 0 means seats are still being held: only the server percentage is
                        // applied, and the loop keeps running.
                        setSeekBar(bean.percent);
                    }

                }
            }

            // A failed request shows a network error with the exclamation icon and stops polling
            // for good; only a new setData call restarts it.
            @Override
            public void onFailed(FusionMessage fusionMessage) {
                tipContent.setText("网络异常，请下拉刷新尝试");
                tipIcon.setText(orderFragment.getActivity().getString(R.string.icon_gantanhao));
                handler.removeCallbacks(pollingTask);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * 获取轮询的网络请求
     */
    private FusionMessage getReschedulePollingFusionMessage() {
        // Builds the change-ticket status request from the order id and the change apply id that
        // OrderUtil reads from the stored order.
        TrainTomasChangeTicketStatusNet.Request request = new TrainTomasChangeTicketStatusNet
                .Request();
        request.orderId = orderDetail.getOrderId();
        request.applyId = OrderUtil.getChangeApplyId(orderDetail);
        MTopNetTaskMessage<TrainTomasChangeTicketStatusNet.Request> msg = new MTopNetTaskMessage
                <TrainTomasChangeTicketStatusNet.Request>(request, TrainTomasChangeTicketStatusNet
                .TrainTomasChangeTicketResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            // Returns the response's data, or null when the type differs; the shared callback then
            // ignores the result.
            @Override
            public Object convertToNeedObject(Object obj) {
                if (obj instanceof TrainTomasChangeTicketStatusNet.TrainTomasChangeTicketResponse) {
                    return ((TrainTomasChangeTicketStatusNet.TrainTomasChangeTicketResponse) obj)
                            .getData();
                }
                return null;
            }
        };
        return msg;
    }

    /**
     * Removes every pending post, including the next pollingTask, so no request or UI update runs
     * after the host is gone. The host must call this when it is destroyed, because nothing else
     * stops the 10-second loop.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
