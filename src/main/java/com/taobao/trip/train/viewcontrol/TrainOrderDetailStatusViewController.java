/*
 * Drives the status section of a train order detail screen: bindDetail takes a
 * HistoryTrainOrderDetail, derives orderStatus, payStatus, cancelMode and loadingMode from it,
 * then fills the status text, countdown, price, grab-ticket cards and the action buttons that fit
 * the status. Button listeners start network requests through FusionBus, fusionBus or the
 * fragment's mtopService, show a loading state while they run, and on success mostly call
 * reloadOrder so a fresh detail is bound again. Payment goes through OrderPayUtil or MiniPay.
 * cancelInProgress blocks payClick while a cancel request runs, and only one CountDownTimer at a
 * time rewrites the describe text.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.secretarytoolbar.ZenvelixSecretaryToolBar;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.train.bean.ZenvelixBuyGrabSpeedPadBean;
import com.taobao.trip.commonbusiness.train.ui.GrabSpeedPadListener;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.BooleanResult;
import com.taobao.trip.train.model.CheckGrabHoldActivePayData;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TrainLogisticsConfirmationData;
import com.taobao.trip.train.model.TrainTomasChangeTicketPaidData;
import com.taobao.trip.train.netrequest.CheckGrabHoldActivePayNet;
import com.taobao.trip.train.netrequest.GrabSpeedUpCreatOrderNet;
import com.taobao.trip.train.netrequest.GrabSpeedUpNet;
import com.taobao.trip.train.netrequest.TrainCancelRescheduleNet;
import com.taobao.trip.train.netrequest.TrainCheckPayNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;
import com.taobao.trip.train.netrequest.TrainLogisticsConfirmationNet;
import com.taobao.trip.train.netrequest.TrainOnsaleRefundNet;
import com.taobao.trip.train.netrequest.TrainQueryRescheduleAlipayNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketPaidNet;
import com.taobao.trip.train.netrequest.TrainTomasChangeTicketPayNet;
import com.taobao.trip.train.netrequest.TrainUrgeNet;
import com.taobao.trip.train.netrequest.TripHistoryOrderCancellInfoNet;
import com.taobao.trip.train.orderdetail.view.GrabChannelsDialog;
import com.taobao.trip.train.orderdetail.view.GrabSpeedUpDialog;
import com.taobao.trip.train.orderdetail.view.GrabTaskAnalysisDialog;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;
import com.taobao.trip.train.utils.OrderPayUtil;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.TextViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Implements GrabSpeedPadListener with empty callbacks; all work is driven by bindDetail and by
 * the listeners it installs on views taken from the base controller and the host activity.
 */
public class TrainOrderDetailStatusViewController extends TrainOrderDetailBaseController implements GrabSpeedPadListener {
    private static final String TAG = TrainOrderDetailStatusViewController.class.getSimpleName();
    /**
     * Created lazily by payOrder on first use and then reused, so its listener for loading, the
     * no-ticket check and cancellation is built once per controller and always reads the current
     * fields.
     */
    private OrderPayUtil orderPayUtil = null;

    /**
     * At most one timer is live: startCountdown cancels the previous one before replacing it, and
     * cancelCountdown cancels and nulls it so the next countdown starts from a fresh instance.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept across calls of startLoadingAnimation; an existing instance is reset and reconfigured
     * rather than rebuilt.
     */
    private RotateAnimation rotateAnimation;

    /**
     * The detail last passed to bindDetail. Every button handler and request reads it at click or
     * callback time, so a detail must be bound before any of those listeners can fire.
     */
    private HistoryTrainOrderDetail orderDetail;
    /**
     * Parsed from newOrderStatusVO.orderStatus in bindDetail and switched on in bindStatusButtons.
     * The initial -100 matches no case, so no status buttons appear until a detail with a status
     * arrives; a detail without newOrderStatusVO leaves the previous value in place.
     */
    private int orderStatus = -100;
    /**
     * Copied from the detail; the value 3 selects separate paths in payOrder, requestCancelOrder
     * and openPriceDetail, and 6 changes which buttons statuses 11 and 12 get.
     */
    private int orderType;
    /**
     * Result of OrderUtil.parseOrderStatus on the detail's pay status; payOrder's cancellation
     * callback overwrites it with the value reported by OrderPayUtil.
     */
    private int payStatus;
    /**
     * Takes the values 0 to 4, assigned by updateCancelModeFromStatus,
     * updateCancelModeFromPayStatus and reset to 0 after a successful cancel request.
     */
    @OperOrderDef
    private int cancelMode = 0;
    /**
     * HTML body used by showCancelSeatDialog and by the Tomas branch of cancelRescheduleClick; it
     * carries a font tag that colors one figure #FF5000.
     */
    private String cancelTipHtml = "<html>" + "铁路局规定，每个12306账号一天最多取消<font color=\"#FF5000\">3</font>次占座订单（包括超时未支付自动取消），当日不可再使用该12306账号购票" + "</html>";
    private boolean flagF = false;
    /**
     * True only when the detail's ticketRefresh equals "1". bindOrderStatus sets it, and
     * bindPrice, bindPriceClick and bindStatusButtons then read it, which is why bindOrderStatus
     * runs before them in bindDetail.
     */
    private boolean loadingMode = false;
    /**
     * True from the start of requestCancelOrder until its finish, failure or cancel callback;
     * payClick refuses to pay while it is set.
     */
    private boolean cancelInProgress = false;
    /**
     * Set true by bindPayButton for paymentType "2" orders that carry a grabHold2ActivePay value;
     * it routes payClick to the hold-pay check and payOrder to payData. Nothing in this class sets
     * it back to false.
     */
    private boolean holdPayEnabled = false;

    /**
     * Field initializers run after the TrainOrderDetailBaseController constructor returns, so
     * these lookups rely on the base being able to find views by then. statusContainer and
     * statusBox look up the same id.
     */
    private TextView statusTextView = (TextView) findViewById(R.id.train_order_detail_status_text_view);
    private TextView priceView = (TextView) findViewById(R.id.train_order_detail_price_view);
    private TextView priceDetailView = (TextView) findViewById(R.id.train_order_detail_price_detail_view);
    private View priceDetailContainer = findViewById(R.id.train_order_detail_price_detail);
    private LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.train_order_detail_btn_container);
    private View statusLastGapView = findViewById(R.id.train_order_detail_status_last_gap_view);
    private TextView describeView = (TextView) findViewById(R.id.train_order_detail_describe_view);
    private View statusView = findViewById(R.id.train_order_detail_status_view);
    private View statusContainer = findViewById(R.id.train_order_detail_status_container);
    private ImageView statusArrow = (ImageView) findViewById(R.id.train_order_detail_status_arrow);
    private TextView cancelOrderView = (TextView) findViewById(R.id.train_order_detail_cancel_order);
    /**
     * The pay button and customer-service toolbar are looked up in the host activity through
     * findViewById2, not through the base class lookup used for the other views.
     */
    private Button payButton = (Button) findViewById2(R.id.train_order_pay_button);
    private ZenvelixSecretaryToolBar customerServiceToolBar = (ZenvelixSecretaryToolBar) findViewById2(R.id.train_order_detail_customer_service);
    private View monitorView = findViewById(R.id.train_order_detail_monitor_view);
    private TextView progressTitleView = (TextView) findViewById(R.id.train_order_detail_progress_title);
    private View statusLeftView = findViewById(R.id.train_order_detail_status_left);
    private View statusBox = findViewById(R.id.train_order_detail_status_container);
    private View grabChannelCard = findViewById(R.id.grab_channel_card);
    private View grabSpeedCard = findViewById(R.id.grab_speed_card);
    private View grabTaskAnalysisCard = findViewById(R.id.grab_task_analysis);

    public boolean isHoldPayEnabled() {
        return holdPayEnabled;
    }

    /**
     * Data returned by the hold-pay check in payClick; payOrder reads its alipayId only while
     * holdPayEnabled is true.
     */
    private CheckGrabHoldActivePayData payData;

    /**
     * Source-retention marker with no members; it is discarded at compile time, so it documents
     * cancelMode without restricting the values assigned to it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperOrderDef {
    }

    /**
     * Registers exposure tracking for the three grab cards up front; whether each card is visible
     * is decided later by bindDetail.
     */
    public TrainOrderDetailStatusViewController(@NonNull TrainOrderDetailFragment fragment) {
        super(fragment);

        TripUserTrack.getInstance(getContext()).trackExposure("181.8548046.analysis.d0", grabTaskAnalysisCard, null);
        TripUserTrack.getInstance(getContext()).trackExposure("181.8548046.grabDetail.d0", grabChannelCard, null);
        TripUserTrack.getInstance(getContext()).trackExposure("181.8548046.speedUp.d0", grabSpeedCard, null);
    }

    /**
     * Returns null when there is no fragment; otherwise it searches the whole attached activity,
     * so views outside the controller's own section can be reached.
     */
    private View findViewById2(int id) {
        return null != fragment ? fragment.getAttachActivity().findViewById(id) : null;
    }

    /**
     * Entry point for each new detail. A null detail only clears the stored field and leaves every
     * view as it was.
     */
    public void bindDetail(final HistoryTrainOrderDetail detail) {

        orderDetail = detail;

        if (null != orderDetail) {
            if (null != orderDetail.newOrderStatusVO) {
                // Integer.parseInt throws NumberFormatException for an empty or non-numeric
                // status, and nothing here catches it.
                orderStatus = Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus);
            }

            bindOrderStatus();
            orderType = orderDetail.orderType;
            payStatus = OrderUtil.parseOrderStatus(orderDetail.getPayStatus());
            // Order types 2 and 6 use the status-based rules, all others the pay-status rules;
            // both methods only change cancelMode.
            if (orderDetail.orderType == 2 || orderDetail.orderType == 6) {
                updateCancelModeFromStatus(payStatus);
            } else {
                updateCancelModeFromPayStatus(payStatus);
            }
            bindPrice(orderDetail.hasChangeTicketToPay);

            // Without alternateBookSpeedUpData both speed-up cards are hidden together; with it,
            // bindTaskAnalysis and bindSpeedUp each decide their own card from their own part of
            // the data.
            if (detail != null && detail.alternateBookSpeedUpData != null) {
                bindTaskAnalysis(detail.alternateBookSpeedUpData.taskAnalysis);
                bindSpeedUp(detail.alternateBookSpeedUpData.speedUpModule);
            } else {
                grabTaskAnalysisCard.setVisibility(View.GONE);
                grabSpeedCard.setVisibility(View.GONE);
            }

            if (detail != null) {
                bindAlternateBook(detail.alternateBookData);
            } else {
                grabChannelCard.setVisibility(View.GONE);
            }

            // Bound last, once loadingMode, orderStatus and orderType all reflect this detail.
            bindStatusButtons();
        }
    }

    /**
     * The channel card shows only when the alternate and book channel data are both present, and
     * showing it also forces statusView visible. Each channel's bookStatusVO must be non-null for
     * its statusText to be read.
     */
    private void bindAlternateBook(final HistoryTrainOrderDetail.AlternateBookData alternateBook) {
        if (alternateBook == null || alternateBook.alternateChannelData == null || alternateBook.bookChannelData == null) {
            grabChannelCard.setVisibility(View.GONE);
            return;
        }

        statusView.setVisibility(View.VISIBLE);
        grabChannelCard.setVisibility(View.VISIBLE);

        TextView alternateSubtitle = (TextView) findViewById(R.id.grab_channel_alternate_subtitle);
        TextView bookSubtitle = (TextView) findViewById(R.id.grab_channel_book_subtitle);

        alternateSubtitle.setText(alternateBook.alternateChannelData.bookStatusVO.statusText);
        bookSubtitle.setText(alternateBook.bookChannelData.bookStatusVO.statusText);
        // View.setBackground exists from API 16 (JELLY_BEAN); older devices get the same drawable
        // through the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            alternateSubtitle.setBackground(createStatusBackground(alternateBook.alternateChannelData.bookStatusVO));
            bookSubtitle.setBackground(createStatusBackground(alternateBook.bookChannelData.bookStatusVO));
        } else {
            alternateSubtitle.setBackgroundDrawable(createStatusBackground(alternateBook.alternateChannelData.bookStatusVO));
            bookSubtitle.setBackgroundDrawable(createStatusBackground(alternateBook.bookChannelData.bookStatusVO));
        }

        // The listener captures alternateBook but reads orderDetail.serverTime at click time, so a
        // later bindDetail updates the time passed to the dialog while the channel data stays as
        // bound here.
        findViewById(R.id.grab_channel_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "grabDetail_click", null, "181.8548046.grabDetail.d1");
                new GrabChannelsDialog(getContext()).showAlternateChannels(alternateBook, orderDetail.serverTime);
            }
        });
    }

    /**
     * Builds a left-to-right two-color gradient with 8dp corners. A null statusVO gives empty
     * strings, and Color.parseColor rejects empty or malformed values with
     * IllegalArgumentException, which lands in the catch and yields the fixed yellow gradient
     * instead.
     */
    private GradientDrawable createStatusBackground(HistoryTrainOrderDetail.BookStatusVO statusVO) {
        GradientDrawable gradientDrawable;
        try {
            String start = null == statusVO ? "" : statusVO.backgroundColorStart;
            String end = null == statusVO ? "" : statusVO.backgroundColorEnd;
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(start), Color.parseColor(end)});
        } catch (Exception e) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#99FFE925"), Color.parseColor("#99FFCD0C")});
        }
        gradientDrawable.setCornerRadius(Utils.dip2px(getContext(), 8.0F));
        return gradientDrawable;
    }

    /**
     * Shows the speed-up card: button, title, joined subtitle, and a row of speed labels over a
     * progress bar whose length reaches the currently selected speed. A null module hides the
     * card.
     */
    private void bindSpeedUp(HistoryTrainOrderDetail.SpeedUpModule speedUpModule) {
        if (speedUpModule == null) {
            grabSpeedCard.setVisibility(View.GONE);
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        grabSpeedCard.setVisibility(View.VISIBLE);

        final View speedUpButton = findViewById(R.id.grab_speed_info_btn);
        // Hiding the button also clears its listener, so a rebind cannot leave an earlier handler
        // attached to an invisible view.
        if (speedUpModule.showSpeedUpButton) {
            speedUpButton.setVisibility(View.VISIBLE);
            speedUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v, "speedUp_click", null, "181.8548046.speedUp.d1");
                    requestSpeedUp();
                }
            });
        } else {
            speedUpButton.setVisibility(View.GONE);
            speedUpButton.setOnClickListener(null);
        }

        ((TextView) findViewById(R.id.grab_speed_info_title)).setText(speedUpModule.topText);
        TextView subtitleTextView = (TextView) findViewById(R.id.grab_speed_info_subtitle);
        // Joins the bottom lines with " | " and no trailing separator, for example ["a","b","c"]
        // becomes "a | b | c". A null or empty list hides the subtitle.
        if (speedUpModule.bottomText != null && speedUpModule.bottomText.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int seq = 0;
            for (String text : speedUpModule.bottomText) {
                sb.append(text);
                if (seq < speedUpModule.bottomText.size() - 1) {
                    sb.append(" | ");
                }
                seq++;
            }
            subtitleTextView.setText(sb.toString());
            subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }

        RelativeLayout llSpeedTitle = (RelativeLayout) findViewById(R.id.ll_speed_title);
        View llSpeedBarContent = findViewById(R.id.ll_speed_bar_content);
        View vSpeed = findViewById(R.id.ll_speed_bar);

        if (speedUpModule.speedNameList != null && speedUpModule.speedNameList.size() > 0) {
            // Usable track width is the screen width minus 36dp on each side. If the screen is
            // 1080px and 36dp is 108px, screenWidth is 1080 - 216 = 864; with four labels
            // averageWidth, the maximum width of each label, is 864 / 4 = 216.
            int screenWidth = (int) UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(36.0F) * 2;
            int averageWidth;
            if (speedUpModule.speedNameList.size() > 0) {
                averageWidth = screenWidth / speedUpModule.speedNameList.size();
            } else {
                averageWidth = screenWidth;
            }

            int averageWidth2;
            // averageWidth2 is the distance between neighbouring ticks, since n labels span n - 1
            // gaps: four labels over 864px give 288. A single label falls back to the full width.
            if (speedUpModule.speedNameList.size() > 1) {
                averageWidth2 = screenWidth / (speedUpModule.speedNameList.size() - 1);
            } else {
                averageWidth2 = screenWidth;
            }

            int selectedIndex = 0;
            View view = null;
            // Old labels are removed first so that rebinding does not stack a second set on top.
            llSpeedTitle.removeAllViews();
            for (int i = 0; i < speedUpModule.speedNameList.size(); i++) {
                // The selected label is the one equal to currentSpeedName; with duplicate names
                // the last match wins, and with no match selectedIndex stays 0.
                boolean selected = TextUtils.equals(speedUpModule.currentSpeedName, speedUpModule.speedNameList.get(i));
                if (selected) {
                    selectedIndex = i;
                }
                // The first label hugs the left edge, the last the right edge, and the others are
                // centred, so end labels never overhang the track.
                if (i == 0) {
                    view = createSpeedView(averageWidth, alignLeft, TextViewUtils.toHighlightHtml(speedUpModule.speedNameList.get(i), "FF5000"), selected);
                } else if (i == speedUpModule.speedNameList.size() - 1) {
                    view = createSpeedView(averageWidth, alignRight, TextViewUtils.toHighlightHtml(speedUpModule.speedNameList.get(i), "FF5000"), selected);
                } else {
                    view = createSpeedView(averageWidth, alignCenter, TextViewUtils.toHighlightHtml(speedUpModule.speedNameList.get(i), "FF5000"), selected);
                }
                llSpeedTitle.addView(view);

                // measure(0, 0) passes UNSPECIFIED specs, so the label reports its natural width
                // before layout. With averageWidth2 = 288 and a 100px label, index 1 gets left
                // margin 288 - 50 = 238 (centred on its tick) and the last index 3 gets 864 - 100
                // = 764 (right edge on the tick).
                view.measure(0, 0);
                // The inflated view had no parent, so addView gave it default RelativeLayout
                // params; they are changed in place and take effect at the next layout pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (i == 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    if (i == speedUpModule.speedNameList.size() - 1) {
                        layoutParams.setMargins((averageWidth2) * i - view.getMeasuredWidth(), 0, 0, 0);
                    } else {
                        layoutParams.setMargins((averageWidth2) * i - view.getMeasuredWidth() / 2, 0, 0, 0);
                    }
                }
            }

            // The bar runs to the selected tick: selectedIndex 2 of four labels over 864px gives 2
            // * 864 / 3 = 576. Multiplying before dividing keeps integer precision; a first
            // selection or a single label gives 0, which the 12dp minimum below raises so the bar
            // stays visible.
            int barWidth = speedUpModule.speedNameList.size() > 1
                    ? selectedIndex * screenWidth / (speedUpModule.speedNameList.size() - 1) : 0;
            int mind = Utils.dip2px(getContext(), 12.0F);
            if (barWidth < mind) {
                barWidth = mind;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSpeedBarContent.getLayoutParams();
            layoutParams.width = barWidth;
            llSpeedBarContent.setLayoutParams(layoutParams);

            vSpeed.setVisibility(View.VISIBLE);
            llSpeedTitle.setVisibility(View.VISIBLE);
        } else {
            vSpeed.setVisibility(View.GONE);
            llSpeedTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Alignment codes for createSpeedView; bindSpeedUp picks left for the first label, right for
     * the last and center for the rest.
     */
    int alignLeft = 0;
    int alignRight = 1;
    int alignCenter = 2;

    /**
     * Inflates one label without a parent; the text is parsed as HTML so the highlight markup from
     * toHighlightHtml renders, is capped at maxWidth, and is dark when selected and grey
     * otherwise.
     */
    private View createSpeedView(int maxWidth, int align, String text, boolean selected) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_degree, null);
        TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        View v_degree = view.findViewById(R.id.v_degree);
        // Only the v_degree tick receives the parent-alignment rule; the text view gets fresh
        // wrap-content params and is aligned within its row by gravity.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_degree.getLayoutParams();
        tv_speed.setText(Html.fromHtml(text));
        tv_speed.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tv_speed.setMaxWidth(maxWidth);
        if (align == alignLeft) {
            tv_speed.setGravity(Gravity.LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        } else if (align == alignRight) {
            tv_speed.setGravity(Gravity.RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        } else if (align == alignCenter) {
            tv_speed.setGravity(Gravity.CENTER);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        }
        v_degree.setLayoutParams(layoutParams);
        if (selected) {
            tv_speed.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_speed.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }

    /**
     * A null analysis hides the card. Otherwise the whole card opens the analysis dialog, whose
     * speed-up action starts the same request as the speed-up button.
     */
    private void bindTaskAnalysis(final HistoryTrainOrderDetail.TaskAnalysis taskAnalysis) {
        if (taskAnalysis == null) {
            grabTaskAnalysisCard.setVisibility(View.GONE);
            return;
        }
        grabTaskAnalysisCard.setVisibility(View.VISIBLE);
        grabTaskAnalysisCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "analysis_click", null, "181.8548046.analysis.d1");
                new GrabTaskAnalysisDialog(getContext()).showAnalysis(taskAnalysis, new GrabTaskAnalysisDialog.Listener() {
                    @Override
                    public void onSpeedUpClick() {
                        requestSpeedUp();
                    }
                });
            }
        });
    }

    /**
     * First step of the speed-up chain: this query fetches the speed pad, showSpeedUpDialog lets
     * the user pick a speed, and createSpeedUpOrder creates and pays the order before the detail
     * reloads. It reads orderDetail, so a bound detail is required.
     */
    private void requestSpeedUp() {
        GrabSpeedUpNet.Request request = new GrabSpeedUpNet.Request();
        request.setOrderId(orderDetail.getOrderId());
        MTopNetTaskMessage<GrabSpeedUpNet.Request> message = new MTopNetTaskMessage<GrabSpeedUpNet.Request>(request, GrabSpeedUpNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                super.onFinish(response);
                hideLoading();
                if (response != null && response.getResponseData() instanceof GrabSpeedUpNet.Response) {
                    GrabSpeedUpNet.Response responseData = (GrabSpeedUpNet.Response) response.getResponseData();
                    ZenvelixBuyGrabSpeedPadBean speedPadBean = responseData.getData();
                    // The show flag is forced on before the bean goes to the pad dialog.
                    speedPadBean.show = true;
                    showSpeedUpDialog(speedPadBean);
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                super.onFailed(response);
                hideLoading();
                if (null != response && !TextUtils.isEmpty(response.getErrorDesp())) {
                    showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }
        });

        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    private void showSpeedUpDialog(final ZenvelixBuyGrabSpeedPadBean speedPadBean) {
        new GrabSpeedUpDialog(getContext()).showSpeedPad(speedPadBean, new GrabSpeedUpDialog.Listener() {
            @Override
            public void onSpeedChosen(ZenvelixBuyGrabSpeedPadBean.Speed speed) {
                // A null choice ends the chain without a request.
                if (speed != null) {
                    createSpeedUpOrder(speed, speedPadBean);
                }
            }
        });
    }

    private void createSpeedUpOrder(final ZenvelixBuyGrabSpeedPadBean.Speed speed, final ZenvelixBuyGrabSpeedPadBean speedPadBean) {
        GrabSpeedUpCreatOrderNet.Request request = new GrabSpeedUpCreatOrderNet.Request();
        // Both parameter blocks are derived from the chosen speed together with the pad bean it
        // came from.
        request.setCommonParams(GrabSpeedUpCreatOrderNet.CommonParams.getCommonParams(speed, speedPadBean));
        request.setItemParams(GrabSpeedUpCreatOrderNet.ItemParam.getItemParams(speed, speedPadBean));
        MTopNetTaskMessage<GrabSpeedUpCreatOrderNet.Request> message = new MTopNetTaskMessage<GrabSpeedUpCreatOrderNet.Request>(request, GrabSpeedUpCreatOrderNet.Response.class);

        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                super.onFinish(response);
                hideLoading();
                if (response.getResponseData() instanceof GrabSpeedUpCreatOrderNet.Response) {
                    GrabSpeedUpCreatOrderNet.Response responseData = (GrabSpeedUpCreatOrderNet.Response) response.getResponseData();
                    // Payment starts only when the created order returned non-empty
                    // aliPayOrderIds, and the detail reloads after payment whether it succeeded or
                    // failed.
                    if (responseData != null && responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().aliPayOrderIds)) {
                        MiniPay.getInstance().pay(TrainOrderDetailStatusViewController.this.getActivity(), LoginManager.getInstance().getSid(), responseData.getData().aliPayOrderIds, null, new MiniPay.OnPayListener() {
                            public void onPaySuccess(String from, String code, String act) {
                                reloadOrder(true);
                            }

                            public void onPayFailed(String from, String code, String act) {
                                reloadOrder(true);
                            }
                        }, null);


                    }
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                super.onFailed(response);
                hideLoading();
                if (!TextUtils.isEmpty(response.getErrorDesp())) {
                    showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }
        });

        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * Chooses what the price line shows. An active change application shows the change payment or
     * refund; a pending change-ticket payment shows only that amount with no detail link; any
     * other order shows the total price with a detail or discount hint.
     */
    private void bindPrice(boolean onlyChangeTicketAmount) {
        if (OrderUtil.hasActiveChangeApply(orderDetail)) {
            priceDetailView.setVisibility(View.VISIBLE);
            if (OrderUtil.isChangeInProgress(orderDetail)) {
                priceDetailView.setText(fragment.getString(R.string.train_order_detail_reschedule_pay));
                setPriceText(String.valueOf(OrderUtil.getChangePayPrice(orderDetail)), "#FF5000");
            } else {
                // A positive refund, say 5000, is shown green with the refund label; zero or less
                // is shown orange with the reschedule-pay label.
                long refundAmount = OrderUtil.getRefundPrice(orderDetail);
                if (refundAmount > 0) {
                    priceDetailView.setText(fragment.getString(R.string.train_order_detail_refund_extra));
                    setPriceText(String.valueOf(refundAmount), "#44DB5E");
                } else {
                    priceDetailView.setText(fragment.getString(R.string.train_order_detail_reschedule_pay));
                    setPriceText(String.valueOf(refundAmount), "#FF5000");
                }
            }

            bindPriceClick();
        } else if (onlyChangeTicketAmount) {
            priceDetailView.setVisibility(View.GONE);
            statusArrow.setVisibility(View.GONE);
            statusView.setOnClickListener(null);
            setPriceText(String.valueOf(getChangeTicketPayAmount()), "#FF5000");
        } else {
            setPriceText(orderDetail.getPriceDetail().getTotalPrice(), "#FF5000");
            bindPriceClick();
            // The discount text appears only when the activity id, activity name and discount
            // price are all non-empty; otherwise the plain see-detail label is used.
            if (null != orderDetail.getPriceDetail() && !TextUtils.isEmpty(orderDetail.getPriceDetail().orderDiscountActivityId)
                    && !TextUtils.isEmpty(orderDetail.getPriceDetail().orderDiscountActivityName)
                    && !TextUtils.isEmpty(orderDetail.getPriceDetail().orderDiscountPrice)) {
                priceDetailView.setText("已优惠" + Utils.changeStringToMoney(orderDetail.getPriceDetail().orderDiscountPrice));
            } else {
                priceDetailView.setText(fragment.getString(R.string.train_order_detail_see_detail));
            }

            priceDetailView.setVisibility(View.VISIBLE);
            statusArrow.setVisibility(View.VISIBLE);
        }
        // In loading mode the price and its detail are hidden whatever the branches above set.
        if (loadingMode) {
            priceView.setVisibility(View.GONE);
            priceDetailView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the status container open the price detail page.
     */
    private void bindPriceClick() {
        PriceDetailClickListener priceDetailClickListener = new PriceDetailClickListener();
        statusContainer.setOnClickListener(priceDetailClickListener);

        // In loading mode the monitor view gets an empty listener; setting any click listener
        // makes a view clickable, so taps on it are consumed there instead of reaching views
        // beneath.
        if (loadingMode) {
            monitorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View monitor) {
                }
            });
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSelectChange(int type) {
    }

    /**
     * Shared by bindPriceClick for every rebind; it tracks the click and opens the price detail
     * page.
     */
    private class PriceDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            trackClick(CT.Button, "PriceDetail");
            openPriceDetail();
        }
    }

    /**
     * Returns the pay amount of the first change-ticket apply in STATUS_PENDING, in the map's
     * iteration order, and 0 when the map is null, empty or has no pending entry.
     */
    private int getChangeTicketPayAmount() {
        if (orderDetail.getChangeTicketApplyVOMap() != null && orderDetail.getChangeTicketApplyVOMap().size() > 0) {
            for (HistoryTrainOrderDetail.ChangeTicketApplyVO ticketApplyVO : orderDetail.getChangeTicketApplyVOMap().values()) {
                if (ticketApplyVO.getChangeTicketStatus() == OrderDetailDataExchanger.changeTicket.STATUS_PENDING) {
                    return ticketApplyVO.getPayAmount();
                }
            }
        }
        return 0;
    }

    /**
     * Rotates only for a positive duration; any other value just clears the animation.
     */
    private void startLoadingAnimation(int loadingRotationRate) {
        findViewById(R.id.train_order_detail_progress_view).clearAnimation();
        if (loadingRotationRate > 0) {
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation.reset();
            }
            rotateAnimation.setFillBefore(false);
            rotateAnimation.setFillAfter(false);
            // The rate is the duration of one full turn in milliseconds, so 1000 gives one
            // revolution per second, repeated forever at constant speed through the
            // LinearInterpolator.
            rotateAnimation.setDuration(loadingRotationRate);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            findViewById(R.id.train_order_detail_progress_view).setAnimation(rotateAnimation);
        }
    }

    /**
     * Fills the status header from newOrderStatusVO: status text, loading or night monitor,
     * visibility and color of the status area, and either a countdown or a tip in describeView.
     */
    private void bindOrderStatus() {
        if (null != orderDetail && null != orderDetail.newOrderStatusVO) {
            setStatusText(orderDetail.newOrderStatusVO.orderStatusText);
            // Status "17" or "16" hides the status area, as do reschedule and refund orders unless
            // a change-ticket payment is pending.
            boolean hideStatusView = "17".equals(orderDetail.newOrderStatusVO.orderStatus);
            boolean isSelfHelpOrder = "16".equals(orderDetail.newOrderStatusVO.orderStatus);
            boolean hideStatusContainer = orderDetail.isRescheduleOrder() && !orderDetail.hasChangeTicketToPay;
            boolean hideRefundStatusContainer = orderDetail.isRefundOrder() && !orderDetail.hasChangeTicketToPay;
            String ticketRefresh = orderDetail.getTicketRefresh();
            // Only the exact string "1" turns loading mode on; null or empty turns it off.
            if (TextUtils.isEmpty(ticketRefresh)) {
                loadingMode = false;
            } else {
                loadingMode = ticketRefresh.equals("1");
            }
            // Night time shows the night view with the spinner stopped (rate -1); otherwise the
            // spinner turns at the detail's rate with its loading text, or an empty title when
            // there is none.
            if (loadingMode) {
                if ("1".equals(orderDetail.getNightTime())) {
                    monitorView.setVisibility(View.VISIBLE);
                    startLoadingAnimation(-1);
                    findViewById(R.id.train_order_detail_night_view).setVisibility(View.VISIBLE);
                    progressTitleView.setVisibility(View.GONE);
                } else {
                    monitorView.setVisibility(View.VISIBLE);
                    findViewById(R.id.train_order_detail_night_view).setVisibility(View.GONE);
                    startLoadingAnimation(orderDetail.getLoadingRotationRate());
                    progressTitleView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderDetail.getSpeedLevelLoadingText())) {
                        progressTitleView.setText(orderDetail.getSpeedLevelLoadingText());
                    } else {
                        progressTitleView.setText("");
                    }
                }
                // setMargins takes raw pixels, so this left margin is 30px regardless of density.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceDetailContainer.getLayoutParams();
                layoutParams.setMargins(30, 0, 0, 0);
                priceDetailContainer.setLayoutParams(layoutParams);
            } else {
                if ("1".equals(orderDetail.getNightTime())) {
                    monitorView.setVisibility(View.VISIBLE);
                    startLoadingAnimation(-1);
                    findViewById(R.id.train_order_detail_night_view).setVisibility(View.VISIBLE);
                    progressTitleView.setVisibility(View.GONE);
                } else {
                    monitorView.setVisibility(View.GONE);
                }
            }

            if (hideStatusContainer || hideRefundStatusContainer || hideStatusView || isSelfHelpOrder) {
                statusView.setVisibility(View.GONE);
                statusContainer.setVisibility(View.GONE);
            } else {
                statusContainer.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
            }

            // Runs after the hide rules, so an active change application or status "1" always
            // shows the status area, in orange.
            if (OrderUtil.hasActiveChangeApply(orderDetail) || "1".equals(orderDetail.newOrderStatusVO.orderStatus)) {
                statusContainer.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                setStatusColor("#FF5000");
            }

            // Status 1, a pending change-ticket payment or an active change application start the
            // countdown; any other state stops it and shows the status tip instead.
            if (null != orderDetail.newOrderStatusVO) {
                if (Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus) == 1 || orderDetail.hasChangeTicketToPay) {
                    bindCountdown();
                } else {
                    if (OrderUtil.hasActiveChangeApply(orderDetail)) {
                        bindCountdown();
                    } else {
                        cancelCountdown();
                        String tipText = orderDetail.newOrderStatusVO.orderStatusTip;
                        // Tips containing "{{" carry highlight markup, converted to HTML with
                        // orange highlighting; other tips are shown as plain text.
                        if (tipText.contains("{{")) {
                            String tipHtml = TextViewUtils.toHighlightHtml(tipText, "ff5000");
                            describeView.setText(Html.fromHtml(tipHtml));
                        } else {
                            describeView.setText(tipText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the timer for a positive countdownSeconds, otherwise shows the status tip when there
     * is one. A null or non-numeric value makes parseInt throw, which is only logged, so
     * describeView keeps its earlier text.
     */
    private void bindCountdown() {
        try {
            int countdownSeconds = Integer.parseInt(orderDetail.countdownSeconds);
            if (countdownSeconds > 0) {

                startCountdown(countdownSeconds);
            } else {
                if (!TextUtils.isEmpty(orderDetail.newOrderStatusVO.orderStatusTip))
                    describeView.setText(orderDetail.newOrderStatusVO.orderStatusTip);
            }
        } catch (Exception ex) {
            TLog.w(TAG, ex);
        }
    }

    /**
     * Skips silently when the view was not found.
     */
    public void setStatusText(String text) {
        if (statusTextView != null) {
            statusTextView.setText(text);
        }
    }

    private void setStatusColor(String textColor) {
        if (statusTextView != null) {
            statusTextView.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Formats the amount with Utils.changeStringToMoney, shrinks its first character to 12dip and
     * colors the whole text. textColor must be a color string Color.parseColor accepts, such as
     * "#FF5000".
     */
    public void setPriceText(String text, final String textColor) {
        if (null != priceView) {
            String result = Utils.changeStringToMoney(text);
            SpannableString spannableString = new SpannableString(result);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
            priceView.setTextColor(Color.parseColor(textColor));
        }
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Rebuilds the action area: clears old buttons, sets the status box spacing for loading mode,
     * hides the pay and cancel buttons, then binds the buttons that belong to orderStatus.
     */
    private void bindStatusButtons() {
        buttonContainer.removeAllViews();
        buttonContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBox.getLayoutParams();
        if (loadingMode) {
            statusLastGapView.setVisibility(View.GONE);
            // Margins are raw pixels: loading mode gets 8px above and below, the normal layout
            // 24px above.
            layoutParams.setMargins(0, 8, 0, 8);
            statusBox.setLayoutParams(layoutParams);
        } else {
            statusLastGapView.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 24, 0, 0);
            statusBox.setLayoutParams(layoutParams);
        }
        // Done before the switch so only the branch for the current status shows the pay and
        // cancel buttons again.
        hideBottomButtons();
        // Statuses without a case, such as 16, 17 or the initial -100, end with an empty, hidden
        // button area and no toolbar.
        switch (orderStatus) {
            case 1:
                bindPayButton();
                break;
            case 2:
                bindUrgeButtons();
                bindComponentToolBar();
                break;
            case 3:
                setStatusColor("#3D3D3D");
                showCancelAppointButton(orderDetail.getOrderId());
                bindComponentToolBar();
                break;
            case 4:
                setStatusColor("#3D3D3D");
                showCancelAppointButton(orderDetail.getOrderId());
                bindComponentToolBar();
                break;
            case 5:
                bindReBuyButton();
                bindComponentToolBar();
                break;
            case 9:
            case 8:
                bindRescheduleButtons();
                break;
            case 6:
                bindReBuyButton();
                bindComponentToolBar();
                break;
            case 7:
                bindReBuyButton();
                bindComponentToolBar();
                break;
            case 10:
                setStatusColor("#3D3D3D");
                bindComponentToolBar();
                break;
            case 11:
                // Order type 6 gets only the receive button here; other types also get the
                // logistics button.
                if (orderType == 6) {
                    bindReceiveOnly();
                } else {
                    bindLogisticsAndReceive();
                }
                bindComponentToolBar();
                break;
            case 12:
                // Order type 6 gets no logistics button and keeps the current status color.
                if (orderType != 6) {
                    setStatusColor("#44DB5E");
                    Button logistics = createLogisticsButton();
                    addButtons(logistics);
                }
                bindComponentToolBar();
                break;
            case 13:
            case 14:
                setStatusColor("#3D3D3D");
                bindComponentToolBar();
                break;
            case 15:
                setStatusColor("#3D3D3D");
                bindComponentToolBar();
                break;
            case 18:
                // Unlike the other delivery statuses, 18 does not bind the customer-service
                // toolbar.
                bindReceiveOnly();
                break;
        }
    }

    /**
     * Used for status 2 when cancelling after payment is allowed; its listener goes through
     * showCancelOrderConfirm to the on-sale refund request, not to requestCancelOrder.
     */
    private void showCancelOrderButton() {
        cancelOrderView.setVisibility(View.VISIBLE);
        cancelOrderView.setText(getString(R.string.train_order_detail_cancel_order));
        cancelOrderView.setOnClickListener(cancelOrderClick);
    }

    private void hideCancelOrderButton() {
        cancelOrderView.setVisibility(View.GONE);
    }

    /**
     * Shares cancelOrderView with the other cancel modes, so the listener set last decides what a
     * tap on it does.
     */
    private void showCancelAppointButton(final String orderId) {
        cancelOrderView.setVisibility(View.VISIBLE);
        cancelOrderView.setText(getString(R.string.train_order_detail_cancel_order));
        cancelOrderView.setOnClickListener(cancelAppointClick);
    }

    private OnSingleClickListener cancelAppointClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View view) {
            String alertText = getString(R.string.train_order_detail_cancel_appoint_msg);
            if (null != orderDetail && !TextUtils.isEmpty(orderDetail.cancelAlertText)) {
                alertText = orderDetail.cancelAlertText;
            }
            // Rewrites color markup into HTML spans: "{#FF5000{3}}" becomes "<span style=\"color:
            // #FF5000\">3</span>". The default message from resources passes through the same
            // rewrite.
            alertText = alertText.replaceAll("\\{([^{]+)\\{([^}]+)\\}\\}", "<span style=\"color: $1\">$2</span>");
            showAlertDialog(getString(R.string.train_order_detail_cancel_appoint_title),
                    alertText,
                    getString(R.string.train_order_detail_cancel_appoint),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCancelOrder();
                        }
                    }, getString(R.string.train_later_on), null);
        }
    };

    /**
     * Status 1 layout. Post-payment orders (paymentType "2") show pay and cancel only when
     * grabHold2ActivePay is non-empty, and then enable hold pay; without it both are hidden and
     * the toolbar is shown. All other orders always get pay and cancel.
     */
    private void bindPayButton() {
        if (TextUtils.equals(orderDetail.paymentType, "2")) {
            if (!TextUtils.isEmpty(orderDetail.getGrabHold2ActivePay())) {
                hideCustomerService();
                cancelOrderView.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                // The label's first three characters are sized 18dip and the rest, including the
                // amount in brackets, 13dip.
                String text1 = "去付款 (" + Utils.changeStringToMoney(orderDetail.getPriceDetail().getTotalPrice()) + ")";
                SpannableString spannableString = new SpannableString(text1);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                payButton.setText(spannableString);
                payButton.setOnClickListener(payClick);
                cancelOrderView.setOnClickListener(cancelSeatOrOrderClick);
                holdPayEnabled = true;
            } else {
                cancelOrderView.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                bindComponentToolBar();
            }
        } else {
            hideCustomerService();
            cancelOrderView.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            String content = "去付款 (" + Utils.changeStringToMoney(orderDetail.getPriceDetail().getTotalPrice()) + ")";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(spannableString);
            payButton.setOnClickListener(payClick);
            cancelOrderView.setOnClickListener(cancelSeatOrOrderClick);
        }
    }

    /**
     * Ignores taps while a cancel runs. With hold pay enabled it first asks the server whether the
     * hold can be paid and pays from that answer; otherwise seat-occupying orders in status 1 are
     * checked before paying and all others go straight to payOrder.
     */
    private OnSingleClickListener payClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(final View view) {
            if (isCancelInProgress()) {
                TLog.d(TAG, "other dialog is showing");
            } else {
                if (holdPayEnabled) {
                    CheckGrabHoldActivePayNet.CheckGrabHoldActivePayRequest request = new CheckGrabHoldActivePayNet.CheckGrabHoldActivePayRequest();
                    request.setBuyerId(LoginManager.getInstance().getUserId());
                    request.setOrderId(orderDetail.getOrderId());
                    request.setPayType(2);

                    // The override hands the callbacks the response's getData() payload, or null
                    // for any other response type.
                    MTopNetTaskMessage<CheckGrabHoldActivePayNet.CheckGrabHoldActivePayRequest> mtopRequest = new MTopNetTaskMessage<CheckGrabHoldActivePayNet.CheckGrabHoldActivePayRequest>(request, CheckGrabHoldActivePayNet.CheckGrabHoldActivePayResponse.class) {
                        public Object convertToNeedObject(Object o) {
                            if (o instanceof CheckGrabHoldActivePayNet.CheckGrabHoldActivePayResponse) {
                                return ((CheckGrabHoldActivePayNet.CheckGrabHoldActivePayResponse) o).getData();
                            }
                            return null;
                        }
                    };
                    mtopRequest.setFusionCallBack(new FusionCallBack() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onFinish(FusionMessage response) {
                            hideLoading();
                            // The payload from convertToNeedObject is stored and payOrder runs
                            // even if it is null; payOrder then starts no payment because payData
                            // is null.
                            payData = (CheckGrabHoldActivePayData) response.getResponseData();

                            payOrder();


                        }

                        @Override
                        public void onFailed(FusionMessage response) {
                            fragment.toast(response.getErrorDesp(), Toast.LENGTH_LONG);
                            hideLoading();
                        }

                        @Override
                        public void onCancel() {
                            hideLoading();
                        }
                    });
                    fragment.mtopService.sendMessage(mtopRequest);
                    return;
                }

                TripUserTrack.getInstance().uploadClickProps(view, "ToPay", null, "181.8548046.0.102");
                // parseInt on the bound status is evaluated first; a non-numeric status throws
                // here.
                if (1 == Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus) && OrderUtil.isOccupySeatOrder(orderDetail)) {
                    checkPayAndPay();
                } else {
                    payOrder();
                }
            }
        }
    };


    /**
     * Status 1 seat-occupying or unpaid orders get the seat dialog with the cancel-limit warning;
     * every other case gets the plain cancel dialog. Both confirm into requestCancelOrder.
     */
    private OnSingleClickListener cancelSeatOrOrderClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (null != orderDetail.newOrderStatusVO && orderStatus == 1 && (OrderUtil.isOccupySeatOrder(orderDetail) || OrderUtil.isUnpaidAlipayOrder(orderDetail))) {
                TripUserTrack.getInstance().uploadClickProps(view, "CancelSeat", null, "181.8548046.0.101");
                showCancelSeatDialog();
            } else {
                TripUserTrack.getInstance().uploadClickProps(view, "CancelOrder", null, "181.8548046.0.101");
                showCancelOrderDialog();
            }
        }
    };

    private OnSingleClickListener cancelOrderClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            showCancelOrderConfirm();
        }
    };

    private OnSingleClickListener urgeClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            requestUrge();
        }
    };


    /**
     * Adds logistics and received buttons side by side; received asks for confirmation before the
     * request.
     */
    private void bindLogisticsAndReceive() {
        setStatusColor("#3D3D3D");
        Button recive = createYellowButton();
        recive.setText(getString(R.string.post_logistics_received));
        recive.setOnClickListener(confirmGoodsClick);
        addButtons(createLogisticsButton(), recive);
    }

    private void bindReceiveOnly() {
        setStatusColor("#3D3D3D");
        Button recive = createYellowButton();
        recive.setText(getString(R.string.post_logistics_received));
        recive.setOnClickListener(confirmGoodsClick);
        addButtons(recive);
    }

    private OnSingleClickListener logisticsClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            trackClick(CT.Button, "Logistics");
            openLogistics();
        }
    };

    private OnSingleClickListener confirmGoodsClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            trackClick(CT.Button, "ConfirmGoods");
            showConfirmReceiptDialog();
        }
    };

    /**
     * OrderUtil.getChangeStatusType 5 offers confirm or cancel, 1 offers paying the change price,
     * a pending change-ticket payment offers paying that amount, and anything else falls back to
     * the toolbar and an order-again button. The first three hide the customer-service toolbar.
     */
    private void bindRescheduleButtons() {
        if (OrderUtil.getChangeStatusType(orderDetail) == 5) {
            setBottomButtons(getString(R.string.train_order_detail_confirm_reschedule), "",
                    confirmRescheduleClick,
                    getString(R.string.train_order_detail_cancel_reschedule),
                    cancelRescheduleClick);


            hideCustomerService();
        } else if (OrderUtil.getChangeStatusType(orderDetail) == 1) {
            setBottomButtons(getString(R.string.train_order_detail_to_pay), "" + OrderUtil.getChangePayPrice(orderDetail),
                    toPayRescheduleClick,
                    getString(R.string.train_order_detail_cancel_reschedule),
                    cancelRescheduleClick);


            hideCustomerService();
        } else if (orderDetail.hasChangeTicketToPay) {
            setBottomButtons(getString(R.string.train_order_detail_to_pay), "" + getChangeTicketPayAmount(),
                    toPayRescheduleClick,
                    getString(R.string.train_order_detail_cancel_reschedule),
                    cancelRescheduleClick);


            hideCustomerService();
        } else {
            bindComponentToolBar();
            setStatusColor("#3D3D3D");
            Button buyMore = createYellowButton();
            buyMore.setText(getString(R.string.train_order_detail_order_again));
            buyMore.setOnClickListener(orderAgainClick);
            addButtons(buyMore);
        }
    }

    /**
     * Shows the pay and cancel buttons with the given listeners. A non-empty payAmount replaces
     * payText with a sized label such as "去付款 (" + formatted amount + ")"; an empty one, as in the
     * confirm case, shows payText as given.
     */
    private void setBottomButtons(CharSequence payText, String payAmount, OnSingleClickListener payListener,
                                  CharSequence cancelText, OnSingleClickListener cancelListener) {
        cancelOrderView.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(payAmount)) {
            SpannableString spannableString = new SpannableString("去付款 (" + Utils.changeStringToMoney(payAmount) + ")");
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(spannableString);
        } else {
            payButton.setText(payText);
        }
        payButton.setOnClickListener(payListener);
        cancelOrderView.setText(cancelText);
        cancelOrderView.setOnClickListener(cancelListener);
    }

    /**
     * Uses only the first component item: its name is the button text and a non-empty description
     * replaces the second title. An order without items leaves the toolbar as it was.
     */
    private void bindComponentToolBar() {
        HistoryTrainOrderDetail.ComponentDTO component = orderDetail.getComponentDTO();
        if (null != component && component.componentItem != null && component.componentItem.length > 0) {
            customerServiceToolBar.setVisibility(View.VISIBLE);

            String btnTxt = component.componentItem[0].name;
            customerServiceToolBar.setCommonDataList(btnTxt, null, null);

            TextView sencodTitle = (TextView) customerServiceToolBar.findViewById(R.id.commontext);
            String secondTitle = component.componentItem[0].description;
            if (!TextUtils.isEmpty(secondTitle) && null != sencodTitle) {
                sencodTitle.setText(secondTitle);
            }

            // The listener captures component and reads its link at click time; an empty link is
            // logged and nothing opens, otherwise the link opens in the web view page.
            customerServiceToolBar.setOnSecretayClickListener(new ZenvelixSecretaryToolBar.OnSecretaryClickListener() {

                public void onScreataryBtnClick(View v) {
                    Bundle args = new Bundle();
                    String url = component.componentItem[0].link;
                    if (TextUtils.isEmpty(url)) {
                        TLog.d(TAG, "secretary link url is empty");
                        return;
                    }
                    args.putString("url", url);
                    Nav.from(fragment.getActivity())
                            .withExtras(args)
                            .toUri("page://act_webview");
                }

                public void onMoreBtnClick(View v, int index) {

                }

                public void onCommonBtnClick(View v) {
                }
            });
        }
    }

    private void hideCustomerService() {
        customerServiceToolBar.setVisibility(View.GONE);
    }

    private OnSingleClickListener orderAgainClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            buyMore();
        }
    };

    /**
     * Tomas orders confirm through the cancel-limit warning with tracking on both buttons; others
     * through a plain message. Both send cancelReschedule with the order id, the change apply id
     * and an empty out order id.
     */
    private OnSingleClickListener cancelRescheduleClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (fragment.isTomasOrder()) {
                TripUserTrack.getInstance().uploadClickProps(view, "CancelReschedule", null, "181.8548046.0.101");
                showAlertDialog(getString(R.string.train_order_detail_cancel_reschedule_title),
                        cancelTipHtml,
                        getString(R.string.train_common_confirm),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(fragment.getPageName(), CT.Button, "RescheduleSecdSubmit");
                        // Long.valueOf throws NumberFormatException if the order id is not
                        // numeric.
                        cancelReschedule(Long.valueOf(orderDetail.getOrderId()), OrderUtil.getChangeApplyId(orderDetail), "");
                    }
                },
                        getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(fragment.getPageName(), CT.Button, "RescheduleSecdCancel");

                    }
                });
            } else {
                TripUserTrack.getInstance().uploadClickProps(view, "CancelReschedule", null, "181.8548046.0.101");
                showAlertDialog(null,
                        getString(R.string.train_order_detail_cancel_reschedule_no_dear_title),
                        getString(R.string.train_common_confirm),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelReschedule(Long.valueOf(orderDetail.getOrderId()), OrderUtil.getChangeApplyId(orderDetail), "");
                    }
                },
                        getString(R.string.dialog_cancel),
                        null);

            }
        }
    };


    /**
     * Reports the change as paid with an empty trade number, which is how a change needing no
     * payment is confirmed.
     */
    private OnSingleClickListener confirmRescheduleClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            payTomasChangeTicket("");
        }
    };

    /**
     * Tomas orders fetch pay data and pay with a reload afterwards; other orders query the payment
     * ids for the reschedule and pay them with the fragment as listener.
     */
    private OnSingleClickListener toPayRescheduleClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (fragment.isTomasOrder()) {
                trackClick(CT.Button, "ToPayReschedule");
                requestTomasPay();
            } else {
                queryReschedulePay();
            }

        }
    };

    /**
     * Multi-trip orders get no rebuy button and keep their status color.
     */
    private void bindReBuyButton() {
        if (!orderDetail.multiTrip) {
            setStatusColor("#3D3D3D");
            Button recive = createYellowButton();
            recive.setText(getString(R.string.train_order_detail_re_buy));
            recive.setOnClickListener(reBuyClick);
            addButtons(recive);
        }
    }

    /**
     * isShowUrgeButton 1 gives an enabled urge button and 2 a disabled already-urged one; 0 adds
     * no button. The cancel link appears only when canCancelAfterPayed is exactly "true".
     */
    private void bindUrgeButtons() {
        setStatusColor("#3D3D3D");
        Button urge = createYellowButton();
        if (orderDetail.isShowUrgeButton == 1) {
            urge.setEnabled(true);
            urge.setText(getString(R.string.train_order_detail_urging));
            urge.setOnClickListener(urgeClick);
        } else if (orderDetail.isShowUrgeButton == 2) {
            urge.setText(getString(R.string.train_order_detail_has_urging));
            urge.setEnabled(false);
        }

        if ("true".equals(orderDetail.getCanCancelAfterPayed())) {
            showCancelOrderButton();
        } else {
            hideCancelOrderButton();
        }

        if (orderDetail.isShowUrgeButton != 0) {
            addButtons(urge);
        }
    }

    private Button createLogisticsButton() {
        Button logistics = createYellowButton();
        logistics.setText(getString(R.string.check_logistics));
        logistics.setOnClickListener(logisticsClick);
        return logistics;
    }

    /**
     * Buttons share the row equally by weight at 36dp high; two buttons get a 9dp spacer between
     * them. Zero or more than two views add nothing, and any added button hides the trailing gap
     * view.
     */
    private void addButtons(View... views) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, PixelUtils.dip2px(getContext(), 36.0F), 1.0F);
        layoutParams.weight = 1.0F;
        if (views.length == 1) {
            buttonContainer.addView(views[0], layoutParams);
            buttonContainer.setVisibility(View.VISIBLE);
            statusLastGapView.setVisibility(View.GONE);
        } else if (views.length == 2) {
            View sep = new View(getContext());
            LinearLayout.LayoutParams layoutParamsSep = new LinearLayout.LayoutParams(PixelUtils.dip2px(getContext(), 9.0F), 1);
            buttonContainer.addView(views[0], layoutParams);
            buttonContainer.addView(sep, layoutParamsSep);
            buttonContainer.addView(views[1], layoutParams);
            buttonContainer.setVisibility(View.VISIBLE);
            statusLastGapView.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button only dismisses; the cancel request is wired to the negative button.
     */
    private void showCancelOrderDialog() {
        showAlertDialog(
                null,
                fragment.getString(R.string.trip_cancel_order),
                fragment.getString(R.string.dialog_later_on),
                null,
                getString(R.string.dialog_cancel_order),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelOrder();
                    }
                });
    }

    /**
     * Pay status 0 sets mode 1. Any status other than 2 or 3, with order status not "3" and
     * cancelling after payment allowed, sets mode 4; every other case keeps the current mode.
     */
    private void updateCancelModeFromStatus(int payStatus) {
        if (payStatus == 0) {
            cancelMode = 1;
        } else if (payStatus != 3 && payStatus != 2 && !"3".equals(orderDetail.getOrderStatus())) {
            if ("true".equalsIgnoreCase(orderDetail.getCanCancelAfterPayed())) {
                cancelMode = 4;
            }
        }
    }

    /**
     * Pay status 0 sets mode 1. Status 2 starts at 0, becomes 3 whenever returns are disabled and
     * a return ticket exists, and 2 when returns are enabled and the time status is "0", "2" or
     * "3". Other statuses give 4 if cancelling after payment is allowed, else 0.
     */
    private void updateCancelModeFromPayStatus(int payStatus) {
        if (payStatus == 0) {
            cancelMode = 1;
        } else if (payStatus == 2) {
            cancelMode = 0;
            boolean disable = orderDetail.getReturnButtonDisabledV1();
            HistoryTrainOrderDetail.ReturnTicket returnTicket = orderDetail.getReturnTicket();
            if (null != returnTicket) {
                String status = returnTicket.getTimeStatus();
                if (disable) {
                    if ("1".equalsIgnoreCase(status)) {
                        cancelMode = 3;
                    } else if ("4".equalsIgnoreCase(status)) {
                        cancelMode = 3;
                    } else {
                        cancelMode = 3;
                    }
                } else {
                    if ("0".equalsIgnoreCase(status) || "2".equalsIgnoreCase(status) || "3".equalsIgnoreCase(status)) {
                        cancelMode = 2;
                    }
                }
            }
        } else if (null != orderDetail.getCanCancelAfterPayed() && orderDetail.getCanCancelAfterPayed().equalsIgnoreCase("true")) {
            cancelMode = 4;
        } else {
            cancelMode = 0;
        }
    }

    /**
     * Both buttons are tracked; only the positive one sends the cancel request.
     */
    private void showCancelSeatDialog() {
        showAlertDialog(getString(R.string.trip_occupy_cancel_order),
                cancelTipHtml,
                getString(R.string.train_dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackClick(CT.Button, "BerthSubmit");
                        requestCancelOrder();
                    }
                },
                getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackClick(CT.Button, "BerthCancel");
                    }
                });
    }

    /**
     * Inflated without a parent and not attached; addButtons supplies the layout params when it
     * adds the button.
     */
    private Button createYellowButton() {
        return (Button) LayoutInflater.from(getContext()).inflate(R.layout.train_order_detail_btn_yellow, null, false);
    }

    /**
     * Ticks once per second and rewrites describeView with the remaining time. A non-positive
     * value starts nothing and leaves any running timer alone.
     */
    private void startCountdown(int second) {
        if (second > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            final StyleSpan style = new StyleSpan(Typeface.BOLD);
            // second * 1000 is int arithmetic, so values above 2,147,483 seconds overflow before
            // widening to long.
            countDownTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long msec) {
                    TextView textView = describeView;
                    try {
                        if (textView != null) {
                            // Hours appear only when non-zero. 3725000 ms gives hour 1, min 2, sec
                            // 5 and the text "01:02:05"; 65000 ms gives "01:05".
                            int hour = (int) (msec / 3600000L);
                            int min = (int) ((msec / 60000L) % 60L);
                            int sec = (int) ((msec / 1000L) % 60L);

                            String text = "";
                            if (hour > 0) {
                                text = text + (hour >= 10 ? hour + ":" : "0" + hour + ":");
                            }

                            text = text + (min >= 10 ? "" + min : "0" + min);
                            text = text + (sec >= 10 ? ":" + sec : ":0" + sec);
                            SpannableString spannableString;
                            // A completed change uses the confirm wording, otherwise the pay
                            // wording. The bold and orange spans cover text.length() characters
                            // from index 3, so both string resources must place the time there.
                            if (OrderUtil.isChangeCompleted(orderDetail)) {
                                spannableString = new SpannableString(getString(
                                        R.string.train_order_detail_timeout_order_confirm,
                                        text));
                            } else {
                                spannableString = new SpannableString(getString(
                                        R.string.train_order_detail_timeout_order_pay,
                                        text));
                            }
                            spannableString.setSpan(style, 3, text.length() + 3,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(
                                            fragment.getResources().getColor(
                                                    R.color.train_color_FF5000)), 3,
                                    text.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            describeView.setText(spannableString);
                        }
                    } catch (Exception ex) {
                        Log.w(TAG, ex);
                    }
                }

                @Override
                public void onFinish() {
                    // Reloads only if the fragment marks its data as loaded, clearing the flag
                    // first so the expiry triggers one reload; the pay and cancel buttons are
                    // hidden so the expired order cannot be acted on meanwhile.
                    if (fragment.mHasLoadedDetailData) {
                        fragment.mHasLoadedDetailData = false;
                        hideBottomButtons();
                        fragment.loadOrderInfo();
                    }
                }
            };

            countDownTimer.start();
        }
    }

    private void hideBottomButtons() {
        cancelOrderView.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
    }

    /**
     * Public so the timer can be stopped from outside as well as from bindOrderStatus.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Passes the price detail, offline detail, order type and a grab flag (order type 3) to the
     * price page; multi-trip orders send segment orders instead of sub orders, and reschedule info
     * is added only when present. Nothing opens without a detail.
     */
    private void openPriceDetail() {
        Bundle bundle = new Bundle();


        if (orderDetail != null) {
            bundle.putBoolean("is_grab",
                    orderType == 3);
            bundle.putSerializable("price_detail",
                    orderDetail.getPriceDetail());
            bundle.putSerializable("offline_detail",
                    orderDetail.offLineOrderDetail);
            if (orderDetail.multiTrip) {
                bundle.putSerializable("segment_orders", orderDetail.segmentSubOrders);
            } else {
                bundle.putSerializable("sub_orders", orderDetail.getSubOrders());
            }
            bundle.putSerializable("order_type", orderType);
            if (orderDetail.changeApplyStatusVO != null) {
                bundle.putSerializable("reschedule_info", orderDetail.changeApplyStatusVO);
            }
            fragment.openPage(MetaInfo.Page.PAGE_TRAIN_PRICE_DETAIL.openPageName, bundle, TripBaseFragment.Anim.city_guide);
        }
    }

    /**
     * The page opens even without offline details, just with no logisticsId in the bundle.
     */
    private void openLogistics() {
        Bundle bundle = new Bundle();
        if (orderDetail != null && orderDetail.offLineOrderDetail != null) {
            bundle.putString("logisticsId", orderDetail.offLineOrderDetail.expressId);
        }
        fragment.openPage(MetaInfo.Page.PAGE_TRAIN_BOOKING_TICKET_LOGISTICS.openPageName, bundle, TripBaseFragment.Anim.city_guide);
    }

    /**
     * Builds OrderPayUtil on first use, then pays by one of three routes chosen by hold pay and
     * order type.
     */
    private void payOrder() {
        if (orderPayUtil == null) {
            orderPayUtil = new OrderPayUtil(fragment, new OrderPayUtil.OrderPayListener() {
                @Override
                public void onLoadingStart() {
                    showLoading();
                }

                @Override
                public void onLoadingEnd() {
                    hideLoading();
                }

                @Override
                public void onCheckFailed(final String errorMessage) {
                    showAlertDialog(null,
                            getString(R.string.train_cancel_ticket_by_empty),
                            getString(R.string.train_dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    orderPayUtil
                                            .cancelNoTicketOrder(errorMessage);
                                }
                            }, null, null);
                }

                @Override
                public void onCancelled(int payStatus) {
                    // Stores the reported pay status and recomputes cancelMode; here only order
                    // type 2 uses the status-based rules.
                    TrainOrderDetailStatusViewController.this.payStatus = payStatus;
                    if (orderDetail.orderType == 2) {
                        updateCancelModeFromStatus(payStatus);
                    } else {
                        updateCancelModeFromPayStatus(payStatus);
                    }
                    reloadOrder(false);
                }
            });
        }
        // Hold pay uses the alipayId from the server check and does nothing when it is missing;
        // order type 3 pays the order's own alipayId; all others go through checkAndPayMoney.
        if (isHoldPayEnabled()) {
            if (payData != null && !TextUtils.isEmpty(payData.alipayId)) {
                orderPayUtil.payByOrderId(fragment, payData.alipayId, fragment);
            }

        } else {
            if (orderType == 3) {
                String alipayId = orderDetail.getAlipayId();
                orderPayUtil.payByOrderId(fragment, alipayId, fragment);
            }else {
                orderPayUtil.checkAndPayMoney(fragment, orderDetail, fragment);
            }
        }
    }

    /**
     * Cancels by order id with VERSION "2.0" and the fragment's out order id. Success is an empty
     * message; it toasts, resets cancelMode, broadcasts the cancellation and either pops back or
     * reloads. Failure toasts and reloads.
     */
    public void cancelOrderByOutId(String orderId) {

        TripHistoryOrderCancellInfoNet.OrderCancelRequest request = new TripHistoryOrderCancellInfoNet.OrderCancelRequest();
        MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest> message = new MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest>(request, TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse.class) {
            private static final long serialVersionUID = -2519673934561140489L;

            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) {
                    return ((TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) originResponseData).getData();
                }
                return null;
            }
        };

        request.setBizOrderId(orderId);

        request.VERSION = "2.0";
        request.setOutOrderId(fragment.getOutOrderId());
        message.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();

                String errorMsg = null;
                if (response != null && response.getResponseData() instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) {
                    TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen bean = (TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) response.getResponseData();
                    if (bean.getMsg() != null) {
                        errorMsg = bean.getMsg().trim();
                    }
                }

                // Only an empty message counts as success; a non-empty message produces no toast
                // and no reload.
                if (TextUtils.isEmpty(errorMsg)) {
                    showToast(getString(R.string.train_order_detail_cancel_order_success), Toast.LENGTH_SHORT);
                    cancelMode = 0;


                    com.taobao.trip.train.utils.Utils.sendOrderCanceledBroadcast(orderDetail.getOrderId());

                    if (OrderUtil.isOccupySeatOrder(orderDetail) && fragment.getPopBack2CreateOrder() == 1) {
                        fragment.popToBack();
                    } else {
                        reloadOrder(false);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                hideLoading();

                if (null != response && !TextUtils.isEmpty(response.getErrorDesp())) {
                    showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                } else {
                    showToast(getString(R.string.train_order_detail_cancel_order_failed),
                            Toast.LENGTH_SHORT);
                }
                reloadOrder(true);
            }


            @Override
            public void onCancel() {
                fragment.getUIHelper().dismissProgressDialog();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * Cancels the bound order. cancelInProgress stays true from start until the finish, failure or
     * cancel callback, which keeps payClick from paying meanwhile.
     */
    public void requestCancelOrder() {
        TripHistoryOrderCancellInfoNet.OrderCancelRequest request = new TripHistoryOrderCancellInfoNet.OrderCancelRequest();
        MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest> message = new MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest>(request, TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse.class) {
            private static final long serialVersionUID = -2519673934561140489L;

            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) {
                    return ((TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) originResponseData).getData();
                }
                return null;
            }
        };


        request.setBizOrderId(orderDetail.getOrderId());
        // Grab orders (type 3) send cancel times 2 once the fragment marks the order as locked,
        // otherwise 1.
        if (orderType == 3) {
            if (fragment.isLockedOrder) {
                request.setCancelTimes(2);
            } else {
                request.setCancelTimes(1);
            }
        }

        if (fragment.isTomasOrder()) {
            request.VERSION = "2.0";
        }
        request.setOutOrderId(fragment.getOutOrderId());
        message.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
                cancelInProgress = true;
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();

                String errorMsg = null;
                if (response != null && response.getResponseData() instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) {
                    TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen bean = (TripHistoryOrderCancellInfoNet.TicketOrderCancelBaen) response.getResponseData();
                    if (bean.getMsg() != null) {
                        errorMsg = bean.getMsg().trim();
                    }
                }

                cancelInProgress = false;
                if (TextUtils.isEmpty(errorMsg)) {
                    cancelMode = 0;


                    com.taobao.trip.train.utils.Utils.sendOrderCanceledBroadcast(orderDetail.getOrderId());

                    // Seat-occupying orders opened from order creation return to that page; all
                    // others reload to show the cancelled state.
                    if (OrderUtil.isOccupySeatOrder(orderDetail) && fragment.getPopBack2CreateOrder() == 1) {
                        fragment.popToBack();
                    } else {
                        reloadOrder(false);
                    }

                    // Reads the detail bound before the reload, since reloadOrder completes later.
                    // Statuses 9, 4 and 3 on grab orders get a dialog whose wording depends on
                    // paymentType "2"; everything else gets the success toast.
                    boolean isGrabOrder = Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus) == 9
                            || Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus) == 4
                            || Integer.parseInt(orderDetail.newOrderStatusVO.orderStatus) == 3;
                    if (isGrabOrder && orderType == 3) {
                        String s = "2".equals(orderDetail.paymentType) ? getString(R.string.train_order_refund_post_payment_msg) : getString(R.string.train_order_refund_pre_payment_msg);
                        showAlertDialog(getString(R.string.train_common_cancel_success),
                                s,
                                getString(R.string.train_common_i_know), null, null, null);
                    } else {
                        showToast(getString(R.string.train_order_detail_cancel_order_success), Toast.LENGTH_SHORT);

                    }
                    cancelInProgress = false;
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                cancelInProgress = false;
                // A ticketing error asks the user to confirm, marks the order locked and retries,
                // so a grab order's second request sends cancel times 2. An appointed error shows
                // an information dialog; others toast the description or a generic failure.
                if ("FAIL_BIZ_TRAIN_CANCELFAIL_TICKETING".equals(response.getErrorMsg())) {

                    showAlertDialog(getString(R.string.train_order_detail_in_grab_seat_title),
                            getString(R.string.train_order_detail_in_grab_seat_msg),
                            getString(R.string.train_common_confirm_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    fragment.isLockedOrder = true;
                                    requestCancelOrder();
                                }
                            }, getString(R.string.train_common_continue_buy_ticket), null);

                } else if ("FAIL_BIZ_TRAIN_CANCELFAIL_APPOINTED".equals(response.getErrorMsg())) {
                    showAlertDialog("",
                            getString(R.string.train_order_detail_cancel_grab_msg),
                            getString(R.string.train_common_i_know), null, null, null);
                } else {
                    showToast(TextUtils.isEmpty(response.getErrorDesp()) ? getString(R.string.train_order_detail_cancel_order_failed) : response.getErrorDesp(),
                            Toast.LENGTH_SHORT);
                }

                hideLoading();
            }


            @Override
            public void onCancel() {
                cancelInProgress = false;
                hideLoading();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * Confirming here sends the on-sale refund request, not requestCancelOrder.
     */
    private void showCancelOrderConfirm() {
        showAlertDialog(null,
                getString(R.string.trip_cancel_order),
                getString(R.string.dialog_later_on),
                null,
                getString(R.string.dialog_cancel_order),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestOnsaleRefund();
                    }
                });
    }

    /**
     * Opens the train home page with the order's stations and tomorrow's date, marking the visit
     * as a repurchase from this page.
     */
    private void buyMore() {
        trackClick(CT.Button, "BuyMore");
        Bundle bundle = new Bundle();
        bundle.putString("arr_location", orderDetail.getTrain().getArriveStation());
        bundle.putString("dep_location", orderDetail.getTrain().getDepartStation());
        String tomorrow = DateTool.getTomorrow();
        if (!TextUtils.isEmpty(tomorrow)) {
            bundle.putString("dep_date", tomorrow);
        }
        bundle.putString("back", "train_order_detail");
        bundle.putString("order_detail_repurchase", "yes");
        openPage(MetaInfo.Page.PAGE_TRAIN_HOME.openPageName, bundle, TripBaseFragment.Anim.city_guide);
    }

    /**
     * Without a depart time this falls back to buyMore. A depart time longer than 10 characters
     * opens that train's detail page for the same date, or tomorrow when departure is less than 30
     * minutes away, after starting a prefetch of that detail; shorter values do nothing.
     */
    private OnSingleClickListener reBuyClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            trackClick(CT.Button, "BuyNew");
            // NOW is corrected time plus 30 minutes. The compareTo below is a string comparison,
            // which orders times correctly only because both strings share the zero-padded
            // "yyyy-MM-dd HH:mm" pattern.
            final String NOW = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 30 * 60 * 1000, "yyyy-MM-dd HH:mm");
            String departTime = orderDetail.getTrain().getDepartTime();
            if (TextUtils.isEmpty(departTime)) {
                buyMore();
            } else {
                String depDate = orderDetail.getTrain().getDepartTime();
                if (!TextUtils.isEmpty(depDate) && depDate.length() > 10) {
                    depDate = orderDetail.getTrain().getDepartTime().substring(0, 10);
                    if (departTime.compareTo(NOW) < 0) {
                        // already departed or leaving within half an hour: use tomorrow
                        depDate = DateUtil.getDate(TrainApplication.getCorrectionTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd");
                    }
                    String trainNo = orderDetail.getTrain().getTrainNo();
                    String depStation = orderDetail.getTrain().getDepartStation();
                    String arrStation = orderDetail.getTrain().getArriveStation();
                    prefetchTrainDetail(depStation, arrStation, depDate, trainNo);
                    trackClick(CT.Button, "ReBuy");
                    Bundle bundle = new Bundle();
                    bundle.putString("train_no", trainNo);
                    bundle.putString("arr_location", arrStation);
                    bundle.putString("dep_date", depDate);
                    bundle.putString("dep_location", depStation);
                    bundle.putString("arriveCity", arrStation);
                    bundle.putString("depCity", depStation);
                    openPage("train_no_detail", bundle, TripBaseFragment.Anim.city_guide);
                }
            }
        }
    };

    /**
     * Prefetches the train detail into memory keyed by depStation + arrStation + depDate +
     * trainNo, with a 2-second timeout and no forced refresh, so a later request with the same key
     * can reuse the result.
     */
    private void prefetchTrainDetail(String depStation, String arrStation, String depDate, String trainNo) {
        TrainDetailQueryNet.TrainDetailRequest request = new TrainDetailQueryNet.TrainDetailRequest();
        PrefetchPolicy policy = new MemoryPrefetchPolicy.Builder()
                .setForceRefresh(false)
                .setTimeoutMillis(2000L)
                .setRequestKey(depStation + arrStation + depDate + trainNo)
                .build();
        request.setSupportActive(1002);
        request.setArrStation(arrStation);
        request.setDepStation(depStation);
        request.setDepDate(depDate);
        request.setTrainNo(trainNo);
        request.setPrefetchPolicy(policy);
        PrefetchManager.getInstance().prefetch(request, TrainDetailQueryNet.TrainDetailResponse.class);
    }

    /**
     * Sends the urge request through fusionBus; a true result toasts and reloads, a false one
     * changes nothing.
     */
    private void requestUrge() {
        TrainUrgeNet.Request request = new TrainUrgeNet.Request();
        MTopNetTaskMessage<TrainUrgeNet.Request> message = new MTopNetTaskMessage<TrainUrgeNet.Request>(request, TrainUrgeNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                super.onFinish(response);
                hideLoading();
                TrainUrgeNet.Response responseData = (TrainUrgeNet.Response) response.getResponseData();
                if (responseData.getData().result) {
                    showToast(getString(R.string.train_order_detail_urging_success),
                            Toast.LENGTH_SHORT);
                    reloadOrder(true);
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                super.onFailed(response);
                hideLoading();
                showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
            }
        });
        fusionBus.sendMessage(message);
    }

    /**
     * Tomas orders send a version 2.0 request with the order id as a string, brand as the apply id
     * and the out order id; other orders send only the numeric order id. Both share one callback.
     */
    public void cancelReschedule(long orderId, String brand, String outOrderId) {
        if (fragment.isTomasOrder()) {
            TrainCancelRescheduleNet.RequestV2 request = new TrainCancelRescheduleNet.RequestV2();
            request.VERSION = "2.0";
            request.orderId = orderId + "";
            request.applyId = brand;
            request.outOrderId = outOrderId;

            MTopNetTaskMessage<TrainCancelRescheduleNet.RequestV2> message = new MTopNetTaskMessage<TrainCancelRescheduleNet.RequestV2>(request, TrainCancelRescheduleNet.Response.class);
            message.setFusionCallBack(createRescheduleCallBack());
            fusionBus.sendMessage(message);
        } else {
            TrainCancelRescheduleNet.Request request = new TrainCancelRescheduleNet.Request();
            request.orderId = orderId;

            MTopNetTaskMessage<TrainCancelRescheduleNet.Request> message = new MTopNetTaskMessage<TrainCancelRescheduleNet.Request>(request, TrainCancelRescheduleNet.Response.class);
            message.setFusionCallBack(createRescheduleCallBack());
            fusionBus.sendMessage(message);
        }
    }

    /**
     * Toasts success or the error description, and reloads after both outcomes so the buttons
     * match the server state.
     */
    private FusionCallBack createRescheduleCallBack() {
        return new FusionCallBack() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                super.onFinish(response);
                hideLoading();

                BooleanResult data = ((TrainCancelRescheduleNet.Response) response.getResponseData()).getData();

                if (data != null && data.result) {
                    showToast(getString(R.string.train_order_detail_cancel_reschedule_success),
                            Toast.LENGTH_LONG);
                } else {
                    showToast(response.getErrorDesp(), Toast.LENGTH_LONG);
                }

                reloadOrder(true);
            }

            @Override
            public void onFailed(FusionMessage response) {
                super.onFailed(response);
                hideLoading();

                showToast(response.getErrorDesp(), Toast.LENGTH_LONG);
                reloadOrder(true);
            }
        };
    }

    /**
     * Parses the order id as a long, so a non-numeric id throws. A true result broadcasts the
     * confirmation and reloads; false toasts a failure.
     */
    private void confirmReceipt() {

        TrainLogisticsConfirmationNet.Request request = new TrainLogisticsConfirmationNet.Request();
        request.orderId = Long.valueOf(orderDetail.getOrderId());

        MTopNetTaskMessage<TrainLogisticsConfirmationNet.Request> message = new MTopNetTaskMessage<TrainLogisticsConfirmationNet.Request>(request, TrainLogisticsConfirmationNet.Response.class);
        message.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();

                if (response != null && response.getResponseData() != null) {
                    TrainLogisticsConfirmationNet.Response data = (TrainLogisticsConfirmationNet.Response) response
                            .getResponseData();
                    if (((TrainLogisticsConfirmationData) data.getData()).result) {

                        com.taobao.trip.train.utils.Utils.sendOrderLogisticsConfirmBroadcast(orderDetail.getOrderId());

                        reloadOrder(false);
                    } else {
                        showToast(getString(R.string.train_order_detail_confirm_receive_failed),
                                Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                hideLoading();
                showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
            }
        });

        fragment.mtopService.sendMessage(message);
    }


    /**
     * Only the received button sends the request; the other button just dismisses.
     */
    private void showConfirmReceiptDialog() {
        showAlertDialog(
                null,
                getString(R.string.post_logistics_tips),
                getString(R.string.already_received),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackClick(CT.Button, "Confirm");
                        confirmReceipt();
                    }
                },
                getString(R.string.trip_train_delete_btn), null);
    }

    /**
     * Result 1 counts as success and reloads; any other result changes nothing.
     */
    private void requestOnsaleRefund() {
        TrainOnsaleRefundNet.TrainOnsaleRefundRequest request = new TrainOnsaleRefundNet.TrainOnsaleRefundRequest();
        request.setOrderId(orderDetail.getOrderId());
        MTopNetTaskMessage<TrainOnsaleRefundNet.TrainOnsaleRefundRequest> message = new MTopNetTaskMessage<TrainOnsaleRefundNet.TrainOnsaleRefundRequest>(request, TrainOnsaleRefundNet.TrainOnsaleRefundResponse.class) {
            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TrainOnsaleRefundNet.TrainOnsaleRefundResponse) {
                    return ((TrainOnsaleRefundNet.TrainOnsaleRefundResponse) originResponseData).getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                super.onFinish(response);
                hideLoading();
                TrainOnsaleRefundNet.TrainOnsaleRefundData responseData = (TrainOnsaleRefundNet.TrainOnsaleRefundData) response.getResponseData();
                if (responseData.getResult() == 1) {
                    showToast(getString(R.string.train_common_cancel_success),
                            Toast.LENGTH_SHORT);
                    reloadOrder(false);
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                super.onFailed(response);
                hideLoading();
                showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
            }
        });
        fragment.mtopService.sendMessage(message);
    }

    /**
     * Reports the change ticket as paid, with paidResult 1 and the given trade number. Success
     * requires the string "true" in the result; otherwise the error description is shown.
     */
    public void payTomasChangeTicket(String tradeNo) {
        TrainTomasChangeTicketPaidNet.Request request = new TrainTomasChangeTicketPaidNet.Request();
        request.changeApplyId = OrderUtil.getChangeApplyId(orderDetail);
        request.orderId = orderDetail.getOrderId();
        request.paidResult = 1;
        request.tradeNo = tradeNo;

        MTopNetTaskMessage<TrainTomasChangeTicketPaidNet.Request> message = new MTopNetTaskMessage<TrainTomasChangeTicketPaidNet.Request>(request, TrainTomasChangeTicketPaidNet.Response.class) {
            private static final long serialVersionUID = 2030869282823182394L;

            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TrainTomasChangeTicketPaidNet.Response) {
                    return ((TrainTomasChangeTicketPaidNet.Response) originResponseData).getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(new FusionCallBack(fragment) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();
                if (response.getResponseData() instanceof TrainTomasChangeTicketPaidData) {
                    TrainTomasChangeTicketPaidData data = (TrainTomasChangeTicketPaidData) response.getResponseData();
                    if (data != null && "true".equals(data.result)) {
                        showToast(getString(R.string.train_order_detail_cancel_reschedule_apply_success),
                                Toast.LENGTH_SHORT);
                        reloadOrder(true);
                    } else {
                        showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                hideLoading();
                showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel() {
                hideLoading();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * Fetches pay data for the change apply and pays with a forced reload. The payload is
     * delivered as a TrainCheckPayBean; any other type is ignored.
     */
    private void requestTomasPay() {
        TrainTomasChangeTicketPayNet.Request request = new TrainTomasChangeTicketPayNet.Request();
        request.applyId = OrderUtil.getChangeApplyId(orderDetail);
        request.orderId = orderDetail.getOrderId();
        request.outOrderId = "";


        MTopNetTaskMessage<TrainTomasChangeTicketPayNet.Request> message = new MTopNetTaskMessage<TrainTomasChangeTicketPayNet.Request>(request, TrainTomasChangeTicketPayNet.Response.class) {
            private static final long serialVersionUID = 2030869282823182394L;

            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TrainTomasChangeTicketPayNet.Response) {
                    return ((TrainTomasChangeTicketPayNet.Response) originResponseData).getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(new FusionCallBack(fragment) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();

                if (response.getResponseData() instanceof TrainCheckPayNet.TrainCheckPayBean) {
                    TrainCheckPayNet.TrainCheckPayBean bean = (TrainCheckPayNet.TrainCheckPayBean) response.getResponseData();
                    if (bean != null) {
                        payWithBean(bean, true);
                    } else {
                        showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                hideLoading();
                showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel() {
                hideLoading();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    /**
     * Pays without a forced reload; the fragment receives the payment result.
     */
    private void payWithCheckBean(TrainCheckPayNet.TrainCheckPayBean trainPayBean) {
        payWithBean(trainPayBean, false);
    }

    /**
     * A non-empty alipayId goes to MiniPay, which reloads after either outcome when refresh is
     * true or reports to the fragment otherwise; without an id the fragment pays through the
     * bean's payurl.
     */
    private void payWithBean(TrainCheckPayNet.TrainCheckPayBean trainPayBean, boolean refresh) {
        if (!TextUtils.isEmpty(trainPayBean.alipayId)) {
            if (refresh) {
                MiniPay.getInstance().pay(fragment.getActivity(), LoginManager.getInstance().getSid(), trainPayBean.alipayId, null, new MiniPay.OnPayListener() {
                    public void onPaySuccess(String s, String s1, String s2) {
                        reloadOrder(true);
                    }

                    public void onPayFailed(String s, String s1, String s2) {
                        reloadOrder(true);
                    }
                }, null);
            } else {
                MiniPay.getInstance().pay(fragment.getActivity(), LoginManager.getInstance().getSid(), trainPayBean.alipayId, null, fragment, null);
            }
        } else {
            fragment.tomasPay(trainPayBean.payurl);
        }
    }

    /**
     * Collects the payment ids of all created reschedules and pays them together with the fragment
     * as listener.
     */
    private void queryReschedulePay() {
        TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequest request = new TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequest();
        request.setOrderId(orderDetail.getOrderId());
        MTopNetTaskMessage<TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequest> message =
                new MTopNetTaskMessage<TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequest>(request, TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequestResponse.class) {
                    private static final long serialVersionUID = 2030869282823182394L;

                    public Object convertToNeedObject(Object originResponseData) {
                        if (originResponseData instanceof TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequestResponse) {
                            return ((TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayRequestResponse) originResponseData).getData();
                        }
                        return null;
                    }
                };
        message.setFusionCallBack(new FusionCallBack(fragment) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(FusionMessage response) {
                hideLoading();

                if (response.getResponseData() instanceof TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayData) {
                    TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayData data =
                            (TrainQueryRescheduleAlipayNet.TrainQueryRescheduleAlipayData) response.getResponseData();

                    List<TrainQueryRescheduleAlipayNet.CreateRescheduleResultVO> createRescheduleResultVO =
                            data.getCreateRescheduleResultVO();
                    StringBuilder alipayIds = new StringBuilder();
                    // Ids are joined with ";" and no trailing separator, so "a", "b", "c" become
                    // "a;b;c"; an empty list gives "" and payAlipayIds then does nothing.
                    for (int i = 0; i < createRescheduleResultVO.size(); i++) {
                        alipayIds.append(createRescheduleResultVO.get(i).getAlipayId());
                        if (i != createRescheduleResultVO.size() - 1) {
                            alipayIds.append(";");
                        }
                    }
                    payAlipayIds(alipayIds.toString());
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                hideLoading();
                showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel() {
                hideLoading();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    private void payAlipayIds(String alipayIds) {
        if (!TextUtils.isEmpty(alipayIds)) {
            MiniPay.getInstance().pay(getActivity(), LoginManager.getInstance().getSid(), alipayIds, null, fragment, null);
        }
    }

    /**
     * Checks whether the seat-occupying order can still be paid before paying it. No loading state
     * is shown, and a failure only toasts its description when there is one.
     */
    private void checkPayAndPay() {
        TrainCheckPayNet.TrainCheckPayRequest request = new TrainCheckPayNet.TrainCheckPayRequest();
        request.setOrderId(orderDetail.getOrderId());
        request.setOutOrderId(fragment.getOutOrderId());


        MTopNetTaskMessage<TrainCheckPayNet.TrainCheckPayRequest> message = new MTopNetTaskMessage<TrainCheckPayNet.TrainCheckPayRequest>(request, TrainCheckPayNet.TrainCheckPayResponse.class) {
            private static final long serialVersionUID = -6253969814694165070L;

            public Object convertToNeedObject(Object originResponseData) {
                if (originResponseData instanceof TrainCheckPayNet.TrainCheckPayResponse) {
                    return ((TrainCheckPayNet.TrainCheckPayResponse) originResponseData).getData();
                }
                return null;
            }
        };
        message.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage response) {
                TrainCheckPayNet.TrainCheckPayBean payBean = null;
                if (response.getResponseData() instanceof TrainCheckPayNet.TrainCheckPayBean) {
                    payBean = (TrainCheckPayNet.TrainCheckPayBean) response.getResponseData();
                }


                if (payBean != null) {
                    payWithCheckBean(payBean);
                }
            }

            @Override
            public void onFailed(FusionMessage response) {
                if (null != response && !TextUtils.isEmpty(response.getErrorDesp())) {
                    showToast(response.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        fragment.mtopService.sendMessage(message);
    }

    private boolean isCancelInProgress() {
        return cancelInProgress;
    }

    /**
     * Returns "" when no detail has been bound yet.
     */
    public String getPaymentType() {
        return orderDetail != null ? orderDetail.paymentType : "";
    }
}
