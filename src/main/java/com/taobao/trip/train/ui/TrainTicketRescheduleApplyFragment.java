/*
 * Shows the confirmation page for rebooking the train tickets a user has already picked, or for
 * changing their arrival station when the source type is "change_station". It then submits the
 * request and, if money is owed, starts payment. Arguments read in onCreate carry the price quote,
 * the selected passengers, the original order and the new train, and onViewCreated builds the
 * header, the passenger rows and the totals from them. The bottom button may show a dialog first;
 * createRescheduleOrder then sends a network task whose callback either gathers alipay ids for
 * payMoney or opens the order detail page. The flags mNeedPay, mMtopProgressing and isCanLeave
 * steer the button, block a second submit and hold the back key during payment.
 */
package com.taobao.trip.train.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.netrequest.TrainCreateRescheduleResultNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.viewcontrol.TrainReschedulePriceDetailControl;
import com.taobao.trip.train.widget.TrainHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the pay listener, so this fragment provides the onPaySuccess and onPayFailed
 * callbacks. Subclasses in this package can adjust behaviour through the protected and
 * package-private hooks below.
 */
public class TrainTicketRescheduleApplyFragment extends TrainBaseFragment implements MiniPay.OnPayListener {
    protected String sourceType;
    protected HistoryTrainOrderDetail mDetail;
    /**
     * Quote for the rebooking: payRescheduleTotalPrice is positive when money is owed and negative
     * for a refund, and subOrderPriceMap holds per-sub-order prices. Amounts are divided by 100
     * for display; when this is null, most of initData is skipped and nothing is submitted.
     */
    protected TrainDetailQueryRescheduleNet.RescheduleSeatPrice mCurrentReschedulePriceList;
    protected TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule mNewPriceInfo;
    /**
     * The new train; its stations, times, train number and duration feed both the header and the
     * submit request.
     */
    protected TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule mNewTrainInfo;
    protected String mSeatType;
    protected String mSeatName;
    protected boolean mSleepSeat;
    /**
     * Passengers chosen on the previous page; only those whose isCanReschedule is true get rows
     * and affect the tips.
     */
    protected ArrayList<SubOrder> mSelectedPassengers;
    protected View mPriceDetailView;
    protected TextView mRescheduleTipsTitle;
    /**
     * True from the submit callback's onStart until onFinish or onFailed; createRescheduleOrder
     * returns early while it is set, so a second tap sends no second request.
     */
    private boolean mMtopProgressing;
    private TrainHeaderView mTrainHeadView;
    private LinearLayout mSelectedPassengerContainer;
    private LayoutInflater mInflater;
    private TextView mTotalPriceTv;
    private TextView mTotalPriceUnit;
    private TextView mTotalPriceLable;
    private TextView mPassengerCount;
    /**
     * Checked first by onKeyDown: when it is visible, back only closes the mask.
     */
    private TripMaskInfoControl maskView;
    private TextView mRescheduleTipsForChild;
    private TextView mRescheduleTipsForChunyun;
    private TextView mPayButton;
    /**
     * Set in initData when the quoted total is positive; it picks the button text, the tracking
     * labels and whether the button submits at once or asks for confirmation first.
     */
    private boolean mNeedPay;
    private TrainReschedulePriceDetailControl mPriceDetailContro;
    private TextView returnTicketTip;
    private View dividerDicount;
    private TextView textDiscount;
    /**
     * Cleared in payMoney and set back only when payment does not succeed; while it is false,
     * onKeyDown consumes the back key.
     */
    private boolean isCanLeave = true;
    /**
     * Word placed into titles, tips and toasts; onCreate replaces it with one of two labels,
     * depending on whether sourceType equals "change_station", ignoring case.
     */
    private String sourceTypeTag = "变更到站";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a missing key leaves its field null, or false for
        // sleeperSeat.
        mCurrentReschedulePriceList = (TrainDetailQueryRescheduleNet.RescheduleSeatPrice) getArguments().getSerializable("price_info_reschedule");
        mSelectedPassengers = (ArrayList) getArguments().getSerializable("train_reschedule_selected_passengers");
        mDetail = (HistoryTrainOrderDetail) getArguments().getSerializable("history_train_order_detail");
        mNewTrainInfo = (TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule) getArguments().getSerializable("new_train_info");
        mSeatType = getArguments().getString("new_seat_type");
        sourceType = getArguments().getString("source_type");
        mSeatName = getArguments().getString("seatName");
        mSleepSeat = getArguments().getBoolean("sleeperSeat");
        mNewPriceInfo = (TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule) getArguments().getSerializable("price_info");
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            sourceTypeTag = "变更到站";
        } else {
            sourceTypeTag = "改签";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_reschedule_apply_fragment, container, false);
    }

    /**
     * Binds the inflated views and wires the back, price-detail and pay-button listeners. It runs
     * from onViewCreated before mPriceDetailContro is created, so those listeners touch the
     * control only when clicked later.
     */
    private void findViews(View mMinibar) {
        NavgationbarView nav = (NavgationbarView) mMinibar.findViewById(R.id.train_reschdule_apply_navigationbar);
        setStatusBarEnable(nav);
        nav.setTitle("申请" + sourceTypeTag);
        nav.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        nav.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                popToBack();
            }
        });
        mTrainHeadView = (TrainHeaderView) mMinibar.findViewById(R.id.train_header_view);
        // Uses mNewTrainInfo from onCreate; the header stays as inflated when that is null.
        setupTrainHeaderView();
        mSelectedPassengerContainer = (LinearLayout) mMinibar.findViewById(R.id.trip_reschedule_passengers);
        mPriceDetailView = mMinibar.findViewById(R.id.reschedule_price_detail);
        mPriceDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control is flagged expanded before collapseDetail runs; the back-key handler
                // makes the same two calls.
                mPriceDetailContro.setExpanded(true);
                mPriceDetailContro.collapseDetail();
            }
        });
        mTotalPriceTv = (TextView) mMinibar.findViewById(R.id.trip_train_fill_in_order_total_price);
        mTotalPriceUnit = (TextView) mMinibar.findViewById(R.id.trip_train_order_total_unit);
        mPassengerCount = (TextView) mMinibar.findViewById(R.id.text_train_create_order_passenger_count);
        mTotalPriceLable = (TextView) mMinibar.findViewById(R.id.train_price_bar_total_price_tv);
        TextView textPassengerCount = (TextView) mMinibar.findViewById(R.id.train_price_bar_total_amount_tv);
        textPassengerCount.setText(sourceTypeTag + "人数");
        mRescheduleTipsForChild = (TextView) mMinibar.findViewById(R.id.reschedule_applytips_tv);
        mRescheduleTipsForChunyun = (TextView) mMinibar.findViewById(R.id.reschedule_applytips_chunyun);
        mRescheduleTipsTitle = (TextView) mMinibar.findViewById(R.id.reschedule_applytips_title_tv);
        mPayButton = (TextView) mMinibar.findViewById(R.id.trip_train_fill_in_order_btn_text);
        dividerDicount = mMinibar.findViewById(R.id.trip_discount_divider);
        textDiscount = (TextView) mMinibar.findViewById(R.id.text_discount);
        // The checks run in this order: several passengers on sleeper seats always get the warning
        // dialog, whose confirm button submits. Otherwise an owed amount submits at once, and a
        // zero or refund amount asks for confirmation.
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNeedPay) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Topay");
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Submit ");
                }
                if (isMultipleSleepoer()) {
                    openMultipleSleeperDialog();
                } else {
                    if (mNeedPay) {
                        createRescheduleOrder();
                    } else {
                        openRescheduleConfirmDialog();
                    }
                }
            }
        });
        returnTicketTip = (TextView) mMinibar.findViewById(R.id.reschedule_rule);
        maskView = (TripMaskInfoControl) mMinibar.findViewById(R.id.train_create_order_return_tickets_tips_container);
        findViewById(R.id.text_train_create_order_ticket).setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: views must be bound before initData writes to them, mInflater must
        // be set before setupPassengers inflates rows, and mPriceDetailContro must exist before
        // initTriangleUI queries it.
        findViews(view);
        mInflater = LayoutInflater.from(mAct);
        mPriceDetailContro = new TrainReschedulePriceDetailControl(mAct, mCurrentReschedulePriceList, mSelectedPassengers);
        mPriceDetailContro.setSource(sourceType);
        returnTicketTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the rule page title and the agent's remark URL by source type; mDetail and
                // its agent must be non-null, and no page opens when the URL is null.
                String title, url;
                if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Rule");
                    returnTicketTip.setText("变更到站规则及费用说明");
                    title = "变更到站规则及费用说明";
                    url = mDetail.getAgent().rescheduleRemarkChangeRule;
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Reschedulerule");
                    returnTicketTip.setText("改签规则及费用说明");
                    title = "改签规则及费用说明";
                    url = mDetail.getAgent().getRescheduleRemark();
                }
                if (url != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", url);
                    bundle.putInt("right_btn_type", 0);
                    openPage(true, "act_webview", bundle, Anim.city_guide);
                }
            }
        });
        // Sets the initial label; the click handler rewrites the same text.
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            returnTicketTip.setText("变更到站规则及费用说明");
        } else {
            returnTicketTip.setText("改签规则及费用说明");
        }
        initTriangleUI();
        initData();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back is handled in this order: close a visible mask, else collapse the price detail when
        // its view is visible, else swallow the key while payment is pending. Other keys and the
        // remaining case go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
                maskView.showMaskInfo(false);
                return true;
            }
            //价格详情
            if (mPriceDetailView != null && mPriceDetailView.getVisibility() == View.VISIBLE) {
                mPriceDetailContro.setExpanded(true);
                mPriceDetailContro.collapseDetail();
                return true;
            }
            if (!isCanLeave) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passenger rows are built even when the order or the quote is missing; everything after that
     * needs both and is skipped otherwise.
     */
    private void initData() {
        setupPassengers();
        if (mDetail == null || mCurrentReschedulePriceList == null) {
            return;
        }
        // Example: a total of 1250 sets mNeedPay and shows the pay label, while a total of 0 or
        // -300 shows a submit label instead.
        if (mCurrentReschedulePriceList != null && mCurrentReschedulePriceList.payRescheduleTotalPrice > 0) {
            mNeedPay = true;
            mPayButton.setText("去付款");
        } else {
            mNeedPay = false;
            if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
                mPayButton.setText("提交");
            } else {
                mPayButton.setText("申请" + sourceTypeTag);
            }
        }
        // 获取价格信息
        if (mCurrentReschedulePriceList != null && !TextUtils.isEmpty(String.valueOf(mCurrentReschedulePriceList.payRescheduleTotalPrice))) {
            // convertTicketPrice also sets the total's label and colors as a side effect.
            mTotalPriceTv.setText(convertTicketPrice(mCurrentReschedulePriceList.payRescheduleTotalPrice));
        }
        mPassengerCount.setText("(共" + mSelectedPassengers.size() + "人)");
        boolean hasDiscount = false;
        boolean hasChild = false;
        boolean hasSleeper = false;

        // Only reschedulable passengers count. Passenger type "1" marks a child, and any other
        // type counts as a sleeper passenger when the new seat is a sleeper; so children alone on
        // a sleeper give hasChild without hasSleeper.
        for (SubOrder order : mSelectedPassengers) {
            if (order.isCanReschedule()) {
                if ("1".equalsIgnoreCase(order.getPassengerType())) {
                    hasChild = true;
                } else {
                    if (mSleepSeat) {
                        hasSleeper = true;
                    }
                }
            }
        }
        //是否有折扣票
        for (SubOrder order : mSelectedPassengers) {
            // hasDiscount is a string that counts only when it equals "true", ignoring case; the
            // first such passenger ends the scan.
            if (!TextUtils.isEmpty(order.hasDiscount) && order.hasDiscount.equalsIgnoreCase("true")) {
                hasDiscount = true;
                break;
            }
        }
        //儿童票
        if (hasChild && !hasSleeper) {
            mRescheduleTipsForChild.setText("* 儿童票暂按成人票价收取，" + sourceTypeTag + "后按实际价格退还差价。");
            mRescheduleTipsForChild.setVisibility(View.VISIBLE);
            mRescheduleTipsTitle.setVisibility(View.VISIBLE);
        }
        //卧铺
        if (hasSleeper && !hasChild) {
            mRescheduleTipsForChild.setText("* 卧铺上中下铺随机出票，" + sourceTypeTag + "后按实际价格退还差价。");
            mRescheduleTipsForChild.setVisibility(View.VISIBLE);
            mRescheduleTipsTitle.setVisibility(View.VISIBLE);
        }
        //儿童票+卧铺
        if (hasChild && hasSleeper) {
            mRescheduleTipsForChild.setText("* 儿童票暂按成人票价收取，" + "卧铺上中下铺随机出票，请先支付预计补交金额，" + sourceTypeTag + "后按实际价格退还差价。");
            mRescheduleTipsForChild.setVisibility(View.VISIBLE);
            mRescheduleTipsTitle.setVisibility(View.VISIBLE);
        }
        // The discount row appears only for a refund (negative) total with at least one discounted
        // passenger.
        if (mCurrentReschedulePriceList != null && mCurrentReschedulePriceList.payRescheduleTotalPrice < 0 && hasDiscount == true) {
            dividerDicount.setVisibility(View.VISIBLE);
            textDiscount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that setupPassengers reads for the visibility of each row's gap text; this class always
     * shows it.
     */
    boolean showGap() {
        return true;
    }

    /**
     * Hook that swaps the certificate line for child and student rows in setupPassengers; this
     * class returns false.
     */
    boolean isThomasReschedule() {
        return false;
    }


    /**
     * Rebuilds the passenger list from scratch, adding a row only for passengers whose
     * isCanReschedule is true. The first pass counts those rows and notes whether any has a
     * positive gap, so the second pass can mark the last row and decide the refund hints before it
     * reaches later rows.
     */
    protected void setupPassengers() {
        mSelectedPassengerContainer.removeAllViews();
        int dynamicDisplayIndex = 0;
        int dynamicDisplayCount = 0;
        boolean dynamicDisplayMoney = false;
        for (SubOrder order : mSelectedPassengers) {
            if (order.isCanReschedule()) {
                dynamicDisplayCount++;
                // 判断由多出，有补交金额，有退还，显示价格区分文案
                long price = getReschedulePriceGap(order.getSubOrderId());
                if (price > 0) {
                    dynamicDisplayMoney = true;
                }
            }
        }

        for (SubOrder order : mSelectedPassengers) {
            if (order.isCanReschedule()) {
                View view = mInflater.inflate(R.layout.train_reschedule_ticket_passenger_item, null);
                ((TextView) view.findViewById(R.id.trip_tv_name)).setText(order.getPassengerName());
                // getCertType must parse as an int, or this throws NumberFormatException; codes
                // not listed fall back to the same label as code 0.
                int cerType = Integer.parseInt(order.getCertType());
                StringBuilder identyfy = new StringBuilder();
                switch (cerType) {
                    case 0:
                        identyfy.append("身份证").append(" ");
                        break;
                    case 1:
                        identyfy.append("护照").append(" ");
                        break;
                    case 4:
                        identyfy.append("港澳往返内地通行证").append(" ");
                        break;
                    case 5:
                        identyfy.append("台湾往返内地通行证").append(" ");
                        break;
                    case 6:
                        identyfy.append("港澳通行证").append(" ");
                        break;
                    case 12:
                        identyfy.append("台湾通行证").append(" ");
                        break;
                    default:
                        identyfy.append("身份证").append(" ");
                        break;
                }
                identyfy.append(order.getCertNum());
                ((TextView) view.findViewById(R.id.trip_tv_card)).setText(identyfy.toString());


                TextView mCert = (TextView) view.findViewById(R.id.trip_tv_card);
                TextView mTvPassengerType = (TextView) view.findViewById(R.id.trip_tv_passengerType);
                // For children, the certificate line keeps the type and number; for students, it
                // is replaced by a fixed price note. Other passenger types keep the certificate
                // text set above and leave the type label as inflated.
                if (TextUtils.equals(order.getPassengerType(), "1")) {
                    mTvPassengerType.setText("儿童票");
                    if (isThomasReschedule()) {
                        mCert.setText(String.format("使用%s的证件取票", order.getPassengerName()));
                    } else {
                        mCert.setText(identyfy);
                    }
                    mTvPassengerType.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(order.getPassengerType(), "2")) {
                    mTvPassengerType.setText("学生票");
                    if (isThomasReschedule()) {
                        mCert.setText(identyfy);
                    } else {
                        mCert.setText("暂按成人票价收取差价");
                    }
                    mTvPassengerType.setVisibility(View.VISIBLE);
                }

                TextView rescheduleGap = (TextView) view.findViewById(R.id.train_reschedule_price_gap_tv);
                long price = getReschedulePriceGap(order.getSubOrderId());
                rescheduleGap.setText(convertPrice(price));

                // Positive gaps use the owed color, and negative and zero gaps share the other
                // color. Example: with rows of +500 and -200, the -200 row shows the refund hint,
                // because the first pass already found a positive gap.
                if (price > 0) {
                    rescheduleGap.setTextColor(Color.parseColor("#FF5B45"));
                    dynamicDisplayMoney = true;
                } else if (price < 0) {
                    if (dynamicDisplayMoney) {
                        TextView titleTips = (TextView) view.findViewById(R.id.train_reschedule_price_tips_tv);
                        titleTips.setVisibility(View.VISIBLE);
                    }
                    rescheduleGap.setTextColor(Color.parseColor("#009800"));
                } else {
                    rescheduleGap.setTextColor(Color.parseColor("#009800"));
                }
                rescheduleGap.setVisibility(showGap() ? View.VISIBLE : View.GONE);
                dynamicDisplayIndex++;
                // The row whose running index equals the count from the first pass is the last one
                // rendered; it swaps the middle divider for the bottom one.
                if (dynamicDisplayCount == dynamicDisplayIndex) {
                    view.findViewById(R.id.split_mid).setVisibility(View.GONE);
                    view.findViewById(R.id.split_bottom).setVisibility(View.VISIBLE);
                }
                mSelectedPassengerContainer.addView(view);
            }
        }
    }

    /**
     * Searches the quote's price list in order for a sub-order id, ignoring case. It returns 0
     * when there is no quote, no price list or no match, and the rows then show that as no gap.
     */
    protected long getReschedulePriceGap(String subOrderId) {
        if (mCurrentReschedulePriceList == null || mCurrentReschedulePriceList.subOrderPriceMap == null) {
            return 0;
        }
        for (int i = 0; i < mCurrentReschedulePriceList.subOrderPriceMap.size(); i++) {
            TrainDetailQueryRescheduleNet.SubOrderPrice subOrderPrice = mCurrentReschedulePriceList.subOrderPriceMap.get(i);
            if (subOrderPrice.subOrderId.equalsIgnoreCase(subOrderId)) {
                return subOrderPrice.reschedulePrice;
            }
        }
        return 0;
    }

    /**
     * Turns the total into display text and, as a side effect, sets the total's label and colors:
     * zero and positive totals share the owed label and color, and negatives get the refund label.
     * Amounts are divided by 100, and whole multiples print without decimals. Example: 1200 gives
     * "12", 1250 gives "12.5", and -250 gives "2.5" with the refund label.
     */
    private String convertTicketPrice(long price) {
        String convertPrice = "0";
        if (price == 0) {
            mTotalPriceLable.setText("预计补交");
            mTotalPriceTv.setTextColor(Color.parseColor("#FF5B45"));
            mTotalPriceUnit.setTextColor(Color.parseColor("#FF5B45"));
            convertPrice = 0 + "";
        } else if (price > 0) {
            mTotalPriceLable.setText("预计补交");
            mTotalPriceTv.setTextColor(Color.parseColor("#FF5B45"));
            mTotalPriceUnit.setTextColor(Color.parseColor("#FF5B45"));
            if (price % 100 == 0) { // 等于100整数倍取整
                convertPrice = price / 100 + "";
            } else {
                // The float is widened to double for the division, so the text comes from
                // Double.toString; for example, 1999 gives "19.99".
                convertPrice = ((float) price) / 100.0 + "";
            }
        } else if (price < 0) {
            mTotalPriceLable.setText("预计退还(扣除改签费)");
            mTotalPriceTv.setTextColor(Color.parseColor("#009800"));
            mTotalPriceUnit.setTextColor(Color.parseColor("#009800"));
            if (price % 100 == 0) {
                convertPrice = Math.abs(price / 100) + "";
            } else {
                convertPrice = Math.abs(((float) price) / 100.0) + "";
            }
        }
        return convertPrice;
    }

    /**
     * Per-row text: zero yields the fixed no-gap text, a positive value an owed amount and a
     * negative value a refund amount, both without the sign. Example: 300 gives the owed prefix
     * with 3, and -150 gives the refund prefix with 1.5.
     */
    private String convertPrice(long price) {
        String convertPrice = "";
        if (price == 0) {
            convertPrice = "无差价";
        } else if (price > 0) {
            if (price % 100 == 0) {
                convertPrice = "补交 ￥" + Math.abs(price / 100);
            } else {
                convertPrice = "补交 ￥" + Math.abs((float) price / 100.0);
            }
        } else if (price < 0) {
            if (price % 100 == 0) {
                convertPrice = "退还 ￥" + Math.abs(price / 100);
            } else {
                convertPrice = "退还 ￥" + Math.abs((float) price / 100.0);
            }
        }
        return convertPrice;
    }

    /**
     * Each split result is used with the date at index 0 and the time at index 1. Station names
     * get a station suffix, and costTime is formatted as a duration in minutes; nothing is set
     * when mNewTrainInfo is null.
     */
    private void setupTrainHeaderView() {
        if (mNewTrainInfo != null) {
            String[] departResult = DateTool.splitDateAndTimeForDisplay(mAct, mNewTrainInfo.departDateTime);
            String[] arriveResult = DateTool.splitDateAndTimeForDisplay(mAct, mNewTrainInfo.arriveDateTime);
            mTrainHeadView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mTrainHeadView.setFromCity(mNewTrainInfo.departStation + "站");
            mTrainHeadView.setToCity(mNewTrainInfo.arriveStation + "站");
            mTrainHeadView.setFromTime(departResult[1]);
            mTrainHeadView.setToTime(arriveResult[1]);
            mTrainHeadView.setFromDate(departResult[0]);
            mTrainHeadView.setToDate(arriveResult[0]);
            mTrainHeadView.setTrainNo(mNewTrainInfo.trainNo);
            String totalTime = DateTool.formatDurationMinutes(mNewTrainInfo.costTime);
            mTrainHeadView.setTotalTime(totalTime);
        }
    }

    /**
     * Must run after mPriceDetailContro is created; it turns the arrow only when the control
     * reports that it is collapsed.
     */
    private void initTriangleUI() {
        // 修改价格详情指针方向
        if (!mPriceDetailContro.isExpanded()) {
            mPriceDetailContro.rotateArrow();
        }
    }

    /**
     * True when more than one passenger is selected and either the new seat or the original order
     * is a sleeper. Both seat types are parsed first, so a non-numeric seat type throws
     * NumberFormatException before the check, and mDetail must be non-null.
     */
    protected boolean isMultipleSleepoer() {
        int mSeatTypeI = Integer.parseInt(mSeatType);
        int mDSeatTypeI = Integer.parseInt(mDetail.getTrain().getSeatType());
        if (mSelectedPassengers.size() > 1 && (mSleepSeat || mDetail.sleeperSeatType)) {
            return true;
        }
        return false;
    }

    /**
     * Needs mNewTrainInfo, mDetail with its agent, and the quote to be non-null. The ticket price
     * is sent as a string, while the total keeps its numeric value.
     */
    protected TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest generateRequest() {
        TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest request = new TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest();
        request.setDepStation(mNewTrainInfo.departStation);
        request.setArrStation(mNewTrainInfo.arriveStation);
        request.setSubOrderParam(generateSubOrderParam());
        request.setDepartTime(mNewTrainInfo.departDateTime);
        request.setArriveTime(mNewTrainInfo.arriveDateTime);
        request.setOrderId(mDetail.getOrderId());
        request.setSeatType(mSeatType);
        request.setTicketPrice("" + mCurrentReschedulePriceList.price);
        request.setTotalReschedulePrice(mCurrentReschedulePriceList.payRescheduleTotalPrice);
        request.setTrainNo(mNewTrainInfo.trainNo);
        request.setSellerId(mDetail.getAgent().getSellerId());
        return request;
    }

    /**
     * Returns without sending while a request is in flight or when there is no quote. The task's
     * converter passes the callback only the response's data, or null for any other response type.
     */
    private void createRescheduleOrder() {
        if (mMtopProgressing) {
            return;
        }
        if (mCurrentReschedulePriceList != null) {
            TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest request = generateRequest();
            MTopNetTaskMessage<TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest> task =
                    new MTopNetTaskMessage<TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest>(request, TrainCreateRescheduleResultNet.TrainCreateRescheduleResuleResponse.class) {
                        @Override
                        public Object convertToNeedObject(Object response) {
                            if (response instanceof TrainCreateRescheduleResultNet.TrainCreateRescheduleResuleResponse) {
                                return ((TrainCreateRescheduleResultNet.TrainCreateRescheduleResuleResponse)response).getData();
                            }
                            return null;
                        }
                    };
            // getCallback is the hook for choosing the callback; by default it is
            // RescheduleSubmitCallback.
            task.setFusionCallBack(getCallback());
            getMtopService().sendMessage(task);

        }
    }

    protected FusionCallBack getCallback() {
        return new RescheduleSubmitCallback();
    }

    /**
     * Clears mMtopProgressing and the progress dialog on both outcomes. Success continues in
     * handleNormalOrder; failure maps known codes in getErrorDesc1 to specific long toasts, and
     * anything else, including a null message, to a generic short toast.
     */
    class RescheduleSubmitCallback extends FusionCallBack {

        @Override
        public void onStart() {
            mMtopProgressing = true;
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            mMtopProgressing = false;
            dismissProgressDialog();
            handleNormalOrder(message);
        }

        @Override
        public void onFailed(FusionMessage message) {
            mMtopProgressing = false;
            dismissProgressDialog();
            if (message != null && message.getErrorDesc1() != null && message.getErrorDesc1().equals("CHECK_CHAGE_TICKET_TIMES_FAIL")) {
                toast("抱歉您的" + sourceTypeTag + "失败次数过多，请到铁路车站窗口办理", Toast.LENGTH_LONG);
            } else if (message != null && message.getErrorDesc1() != null && message.getErrorDesc1().equals("CHECK_BUSINESS_TIME_FAIL")) {
                toast("非营业时间为22:00至7:00，如需" + sourceTypeTag + "，请到铁路车站窗口办理", Toast.LENGTH_LONG);
            } else if (message != null && message.getErrorDesc1() != null && message.getErrorDesc1().equals("CHECK_DEPT_TIME_FAIL")) {
                toast("离发车时间已不足3小时，请到铁路车站窗口办理", Toast.LENGTH_LONG);
            } else if (message != null && message.getErrorDesc1() != null && message.getErrorDesc1().equals("CHECK_DEPARTED_FAIL")) {
                toast("该车次已发车，请到铁路车站窗口办理", Toast.LENGTH_LONG);
            } else if (message != null && message.getErrorDesc1() != null && message.getErrorDesc1().equals("CHECK_STOCK_FAIL")) {
                toast("抱歉,车票不足，建议您考虑其它车次", Toast.LENGTH_LONG);
            } else {
                toast("亲，出了点问题，请再试一次", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Both pay callbacks build the same result and decide success only by the status string
     * "9000", not by which callback fired; dealAlipayCallbackFinish handles both.
     */
    @Override
    public void onPaySuccess(String resultStatus, String memo, String result) {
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
     * Same logic as onPaySuccess, so a status of "9000" arriving here is still treated as success.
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
     * Reads the data that the task's converter produced; nothing happens when its result list is
     * null. Ids of the entries that need payment are joined with ";" and sent to payMoney: entries
     * A (pay), B (no pay) and C (pay) give "A;C". When no entry needs payment, the order detail
     * page opens instead.
     */
    private void handleNormalOrder(FusionMessage message) {
        TrainCreateRescheduleResultNet.CreateRescheduleResult mRescheduleOrderResult = (TrainCreateRescheduleResultNet.CreateRescheduleResult) message.getResponseData();
        ArrayList<TrainCreateRescheduleResultNet.TrainCreateRescheduleResuleData> createRescheduleResultVO = mRescheduleOrderResult.createRescheduleResultVO;
        if (createRescheduleResultVO != null) {
            StringBuffer sb = new StringBuffer();
            boolean needpay = false;
            for (int i = 0; i < createRescheduleResultVO.size(); i++) {
                if (createRescheduleResultVO.get(i).isNeedPay) {
                    // The separator goes before every collected id except the first.
                    if (needpay) {
                        sb.append(";");
                    }
                    needpay = true;
                    sb.append(createRescheduleResultVO.get(i).alipayId);
                }
            }
            if (needpay) {
                payMoney(sb.toString());
            } else {
                toast("亲，" + sourceTypeTag + "申请已提交", Toast.LENGTH_SHORT);
                Bundle args = new Bundle();
                args.putString("orderId", mDetail.getOrderId());
                args.putString("orderType", "train");
                args.putString("tabType", "detail");
                args.putString("from", "reschedule");
                gotoPage("train_order_detail", args, Anim.present);
            }
        }
    }


    /**
     * isCanLeave is cleared before the pay call, so the back key stays blocked until
     * dealAlipayCallbackFinish sees a failed result; the pay call is skipped for empty data.
     */
    private void payMoney(String data) {
        isCanLeave = false;
        if (!TextUtils.isEmpty(data)) {
            MiniPay.a().a(mAct, LoginManager.getInstance().getSid(), data, null, this, null);
        }
    }

    /**
     * Both outcomes open the order detail page with the same arguments; only the toast, the
     * tracking label and, on failure, the reset of isCanLeave differ. A null result counts as a
     * failure.
     */
    private void dealAlipayCallbackFinish(TripAlipayResult aliPay) {
        if (aliPay != null && aliPay.success) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Paid");
            toast("亲，" + sourceTypeTag + "申请已提交", Toast.LENGTH_SHORT);
            Bundle args = new Bundle();
            args.putString("orderId", mDetail.getOrderId());
            args.putString("orderType", "train");
            args.putString("tabType", "detail");
            args.putString("from", "reschedule");
            gotoPage("train_order_detail", args, Anim.present);
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
            toast("亲，请在30分钟内支付" + sourceTypeTag + "费", Toast.LENGTH_SHORT);
            Bundle args = new Bundle();
            args.putString("orderId", mDetail.getOrderId());
            args.putString("orderType", "train");
            args.putString("tabType", "detail");
            args.putString("from", "reschedule");
            gotoPage("train_order_detail", args, Anim.present);
            isCanLeave = true;
        }

    }

    @Override
    public void setPageName(String mPageName) {
        super.setPageName(mPageName);
    }

    /**
     * Page name for every tracking call in this fragment, chosen by source type the same way as
     * sourceTypeTag.
     */
    @Override
    public String getPageName() {
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            return "Train_ChangeForm";
        } else {
            return "Train_RescheduleForm";
        }
    }

    protected String getPageSpmCnt() {
        return "181.7673181.0.0";
    }

    /**
     * Builds the JSON array of sub-orders for the request in one of three shapes. Multi-trip
     * orders send one entry per selected passenger with both ids, adding a price string only for
     * orderType 0 or 1. Otherwise the quote's price list, when present, gives an id and a numeric
     * price per entry; without it, only the selected sub-order ids are sent.
     */
    protected String generateSubOrderParam() {
        String param;
        if (mDetail.multiTrip && mSelectedPassengers != null) {
            JSONArray array = new JSONArray();
            boolean multiTripPassenger = mDetail.orderType == 0 || mDetail.orderType == 1 ? true : false;
            boolean isNeedReschedulePrice = mCurrentReschedulePriceList != null && mCurrentReschedulePriceList.subOrderPriceMap != null ? true : false;
            for (int index = 0; index < mSelectedPassengers.size(); index++) {
                SubOrder sb = mSelectedPassengers.get(index);
                Map params = new HashMap();
                params.put("subBizOrderId", sb.subOrderId);
                params.put("passengerId", sb.passengerId);
                // Prices are paired by position, not by id: the passenger at index 1 takes the
                // quote's second price, and passengers beyond the list's length get no price.
                if (isNeedReschedulePrice && multiTripPassenger && index < mCurrentReschedulePriceList.subOrderPriceMap.size()) {
                    TrainDetailQueryRescheduleNet.SubOrderPrice subOrderPrice = mCurrentReschedulePriceList.subOrderPriceMap.get(index);
                    if (subOrderPrice != null) {
                        params.put("reschedulePrice", String.valueOf(subOrderPrice.reschedulePrice));
                    }
                }
                array.add(params);
            }
            param = array.toJSONString();
        } else {
            //不需求拼装passengerId
            JSONArray array = new JSONArray();
            if (mCurrentReschedulePriceList != null && mCurrentReschedulePriceList.subOrderPriceMap != null) {
                for (int i = 0; i < mCurrentReschedulePriceList.subOrderPriceMap.size(); i++) {
                    TrainDetailQueryRescheduleNet.SubOrderPrice subOrderPrice = mCurrentReschedulePriceList.subOrderPriceMap.get(i);
                    Map params = new HashMap();
                    params.put("subBizOrderId", subOrderPrice.subOrderId);
                    params.put("reschedulePrice", subOrderPrice.reschedulePrice);
                    array.add(params);
                }
                param = array.toJSONString();
            } else {
                // Requires mSelectedPassengers to be non-null.
                for (SubOrder sb : mSelectedPassengers) {
                    Map params = new HashMap();
                    params.put("subBizOrderId", sb.subOrderId);
                    array.add(params);
                }
                param = array.toJSONString();
            }
        }
        return param;
    }

    /**
     * Warns that rebooking several sleeper tickets may only partly succeed. The confirm button
     * tracks by mNeedPay and submits; the other button only tracks and leaves the page as it is.
     */
    private void openMultipleSleeperDialog() {
        showAlertDialog("", "亲，同时改签多张卧铺车票，可能会部分" + sourceTypeTag + "成功", "确定" + sourceTypeTag,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeedPay) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthTopayY");
                        } else {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthSubmitY");
                        }
                        createRescheduleOrder();
                    }
                }, "返回修改",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeedPay) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthTopayN");
                        } else {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthSubmitN");
                        }
                    }
                });
    }

    /**
     * Shown for zero or refund totals; only the confirm button submits, and the cancel button just
     * records a tracking event.
     */
    private void openRescheduleConfirmDialog() {
        showAlertDialog("", "亲，确定申请" + sourceTypeTag + "？", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthSubmit");
                        createRescheduleOrder();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "BerthCancel");
                    }
                });
    }
}
