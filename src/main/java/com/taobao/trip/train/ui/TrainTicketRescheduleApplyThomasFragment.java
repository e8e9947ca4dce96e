/*
 * Variant of the reschedule apply screen that shows the chosen new seat and a rule tip, and hands
 * order creation and payment to OccupyViewControl. onCreate takes the selected seat from
 * mNewPriceInfo when new train info exists. onViewCreated then wires the views and the apply
 * button in findViews and builds occupyViewControl from the selected passengers in setupControl. A
 * click on the apply button sends the request from generateRequest through that control. The pay
 * callbacks either submit the paid order id back through it or open the order detail page.
 * occupyViewControl is set in the same onViewCreated as the click listener, so it exists before
 * any click can arrive.
 */
package com.taobao.trip.train.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.netrequest.TrainCreateOderNet;
import com.taobao.trip.train.netrequest.TrainCreateRescheduleResultNet;
import com.taobao.trip.train.netrequest.TrainOccupySeatPollingNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.OrderPayUtil;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.viewcontrol.OccupyViewControl;

import java.util.ArrayList;

public class TrainTicketRescheduleApplyThomasFragment extends TrainTicketRescheduleApplyFragment implements OccupyViewControl.OccupyResultListener {

    /**
     * Callback type returned by getCallback; it adds nothing to FusionCallBack.
     */
    class ThomasRescheduleCallBack extends FusionCallBack {


    }

    private OccupyViewControl occupyViewControl;

    private TextView mTip;

    private TextView mSeatName;

    private TextView mSeatPrice;

    /**
     * Seat shown in the ticket block; it stays null when mNewTrainInfo was null in onCreate, and
     * setupSeat then shows nothing.
     */
    private TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule mCurrentSelectedSeat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mNewTrainInfo != null) {
            mCurrentSelectedSeat = mNewPriceInfo;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // Shown when the order disallows multiple sleeper passengers, more than one passenger is
        // selected, and either the original or the chosen seat is a sleeper. Because of the
        // short-circuit, the seat's flag is read only when mSleepSeat is false.
        if (!mDetail.moreSleeperChoose && mSelectedPassengers.size() > 1 && (mSleepSeat || mCurrentSelectedSeat.sleeperSeat)) {
            showAlertDialog(null, getResources().getString(R.string.train_reschedule_wopu_tip),
                    "\u6211\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Keeps only the first selected passenger and redraws the passenger
                            // list. For example, with passengers A and B, only A is left.
                            SubOrder passenger = mSelectedPassengers.get(0);
                            mSelectedPassengers.clear();
                            mSelectedPassengers.add(passenger);
                            setupPassengers();
                            userTrack(CT.Button, "SoloShow");
                        }
                    }, null, null);
        }
        // Runs after findViews, which already attached the click listener that uses
        // occupyViewControl.
        setupControl();
        String currentSelectedSeatType = mSelectedPassengers.get(0).seatType;
        String tip;
        // The tip depends on mDetail.sleeperSeatType and mSleepSeat. When both are false the
        // two-item text is used. Any other combination gets the same three-item text, since all
        // three of those branches assign identical strings.
        if (!mDetail.sleeperSeatType  && !mSleepSeat) {
            tip = "1. \u6bcf\u5f20\u8f66\u7968\u53ea\u80fd\u6539\u7b7e\u4e00\u6b21\uff0c\u5df2\u6539\u7b7e\u8f66\u7968\u4e0d\u80fd\u518d\u6b21\u6539\u7b7e\n2. \u6839\u636e\u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u6539\u7b7e\u53ef\u80fd\u4ea7\u751f\u6539\u7b7e\u624b\u7eed\u8d39";
        } else if (!mDetail.sleeperSeatType && mSleepSeat) {
            tip = "1. \u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u539f\u7968\u6216\u6539\u7b7e\u65b0\u7968\u4e3a\u5367\u94fa\u65f6\uff0c\u6bcf\u6b21\u4ec5\u53ef\u6539\u7b7e\u4e00\u4eba\n2. \u6bcf\u5f20\u8f66\u7968\u53ea\u80fd\u6539\u7b7e\u4e00\u6b21\uff0c\u5df2\u6539\u7b7e\u8f66\u7968\u4e0d\u80fd\u518d\u6b21\u6539\u7b7e\n3. \u6839\u636e\u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u6539\u7b7e\u53ef\u80fd\u4ea7\u751f\u6539\u7b7e\u624b\u7eed\u8d39";
        } else if (mDetail.sleeperSeatType && !mSleepSeat) {
            tip = "1. \u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u539f\u7968\u6216\u6539\u7b7e\u65b0\u7968\u4e3a\u5367\u94fa\u65f6\uff0c\u6bcf\u6b21\u4ec5\u53ef\u6539\u7b7e\u4e00\u4eba\n2. \u6bcf\u5f20\u8f66\u7968\u53ea\u80fd\u6539\u7b7e\u4e00\u6b21\uff0c\u5df2\u6539\u7b7e\u8f66\u7968\u4e0d\u80fd\u518d\u6b21\u6539\u7b7e\n3. \u6839\u636e\u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u6539\u7b7e\u53ef\u80fd\u4ea7\u751f\u6539\u7b7e\u624b\u7eed\u8d39";
        } else if (mDetail.sleeperSeatType && mSleepSeat) {
            tip = "1. \u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u539f\u7968\u6216\u6539\u7b7e\u65b0\u7968\u4e3a\u5367\u94fa\u65f6\uff0c\u6bcf\u6b21\u4ec5\u53ef\u6539\u7b7e\u4e00\u4eba\n2. \u6bcf\u5f20\u8f66\u7968\u53ea\u80fd\u6539\u7b7e\u4e00\u6b21\uff0c\u5df2\u6539\u7b7e\u8f66\u7968\u4e0d\u80fd\u518d\u6b21\u6539\u7b7e\n3. \u6839\u636e\u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u6539\u7b7e\u53ef\u80fd\u4ea7\u751f\u6539\u7b7e\u624b\u7eed\u8d39";
        } else {
            tip = "1. \u6bcf\u5f20\u8f66\u7968\u53ea\u80fd\u6539\u7b7e\u4e00\u6b21\uff0c\u5df2\u6539\u7b7e\u8f66\u7968\u4e0d\u80fd\u518d\u6b21\u6539\u7b7e\n2. \u6839\u636e\u94c1\u8def\u90e8\u95e8\u89c4\u5b9a\uff0c\u6539\u7b7e\u53ef\u80fd\u4ea7\u751f\u6539\u7b7e\u624b\u7eed\u8d39";
        }
        mTip.setText(tip);
        // The tip and its title are shown in every case, whichever text was picked.
        mTip.setVisibility(View.VISIBLE);
        mRescheduleTipsTitle.setVisibility(View.VISIBLE);


    }


    @Override
    boolean showGap() {
        return false;
    }

    private void setupControl() {
        // Converts each selected passenger into a create-order passenger. A passengerType that
        // does not parse, including null since parseInt throws NumberFormatException for it,
        // becomes 0. For example, "1" becomes 1 and "x" becomes 0.
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = new ArrayList<>();
        for (SubOrder passenger : mSelectedPassengers) {
            TrainCreateOrderActor.PassengersForCreateOrder p = new TrainCreateOrderActor.PassengersForCreateOrder();
            p.passengerName = passenger.passengerName;
            try {
                p.passengerType = Integer.parseInt(passenger.passengerType);
            } catch (NumberFormatException e) {
                p.passengerType = 0;
            }
            passengers.add(p);
        }
        // Built from the new train's stations, departure time and number. It takes a freshly built
        // list, so later changes to mSelectedPassengers, such as trimming in the sleeper dialog,
        // do not reach it.
        occupyViewControl = new OccupyViewControl(TrainTicketRescheduleApplyThomasFragment.this, mNewTrainInfo.departStation, mNewTrainInfo.arriveStation, mNewTrainInfo.departDateTime, mNewTrainInfo.trainNo, passengers, this, this);
    }

    private void findViews() {
        // These must be assigned before setupSeat, which writes into them.
        mSeatName = (TextView) findViewById(R.id.text_train_create_order_ticket_type);
        mSeatPrice = (TextView) findViewById(R.id.text_train_create_order_ticket_price);
        setupSeat();
        Button btn = (Button) findViewById(R.id.reschedule_price_detail_thomas_apply);
        btn.setVisibility(View.VISIBLE);
        // The parent's bottom bar is found through the activity, not the fragment view, and hidden
        // in favour of this screen's own apply button.
        mAct.findViewById(R.id.train_reschedule_bottom_layout).setVisibility(View.GONE);
        mTip = (TextView) findViewById(R.id.reschedule_apply_rule_thomas);
        btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Sends the request from generateRequest and expects a ThomasResponse in reply.
                occupyViewControl.sendLinkOrderMessage(new MTopNetTaskMessage(generateRequest(), TrainCreateOderNet.ThomasResponse.class));

            }
        });
        // Swaps the normal tip block for this variant's block.
        findViewById(R.id.reschedule_apply_tip_normal).setVisibility(View.GONE);
        findViewById(R.id.reschedule_apply_tip_thomas).setVisibility(View.VISIBLE);
        TextView link = (TextView) findViewById(R.id.reschedule_rule_thomas);


        // sourceType is compared ignoring case; a null or empty value falls to the else branch.
        // Each branch sets its own label and opens its own H5 page.
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            link.setText("\u53d8\u66f4\u5230\u7ad9\u89c4\u5219\u8bf4\u660e");
            link.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openH5Page("https://shop.example/markets/h5/train/changerule_Thomas");
                }
            });
        } else {
            link.setText("\u6539\u7b7e\u89c4\u5219\u8bf4\u660e");
            link.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openH5Page("https://travel.example/markets/h5/train/reschedule_Thomas");
                }
            });
        }
    }


    @Override
    boolean isThomasReschedule() {
        return true;
    }

    private void setupSeat() {
        // With no selected seat, the ticket block and the sleeper tip keep whatever visibility the
        // layout gives them.
        if (mCurrentSelectedSeat != null) {

            findViewById(R.id.text_train_create_order_ticket).setVisibility(View.VISIBLE);
            mSeatPrice.setText(PriceUtils.formatPrice(mCurrentSelectedSeat.price));
            mSeatName.setText(mCurrentSelectedSeat.seatName);

            // The sleeper tip is set in both directions, so a recycled view never keeps a stale
            // state.
            if (mCurrentSelectedSeat.sleeperSeat) {
                findViewById(R.id.reschedule_apply_wopu_tip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.reschedule_apply_wopu_tip).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_RESCHEDULE_THOMAS_APPLY_PAGE.trackPageName;
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.8972809.0.0";
    }

    @Override
    protected TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest generateRequest() {
        TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest request = new TrainCreateRescheduleResultNet.TrainCreateRescheduleResultRequest();
        request.VERSION = "2.0";
        request.setDepStation(mNewTrainInfo.departStation);
        request.setArrStation(mNewTrainInfo.arriveStation);
        request.setSubOrderParam(generateSubOrderParam());
        request.setDepartTime(mNewTrainInfo.departDateTime);
        request.setArriveTime(mNewTrainInfo.arriveDateTime);
        request.setOrderId(mDetail.getOrderId());
        request.setSeatType(mSeatType);
        // The total reschedule price is sent only when a reschedule price list is present; prices
        // are turned into strings by concatenating an empty string.
        if (mCurrentReschedulePriceList != null) {
            request.setTicketPrice(mCurrentReschedulePriceList.price + "");
            request.setTotalReschedulePrice(mCurrentReschedulePriceList.payRescheduleTotalPrice);
        }
        request.setTicketPrice(mNewPriceInfo.price + "");
        request.setTrainNo(mNewTrainInfo.trainNo);
        return request;
    }

    @Override
    public void onSuccess(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean trainOccupySeatPollingBean) {

    }

    @Override
    protected FusionCallBack getCallback() {
        return new ThomasRescheduleCallBack();
    }

    @Override
    public void onPaySuccess(String resultStatus, String memo, String result) {
        TripAlipayResult tripAlipayResult = new TripAlipayResult();
        tripAlipayResult.resultStatus = resultStatus;
        tripAlipayResult.memo = memo;
        // success is true only when the status string equals "9000" exactly; a null status gives
        // false.
        tripAlipayResult.success = "9000".equals(tripAlipayResult.resultStatus);
        // The order id passed on is the first parameter value that OrderPayUtil extracts from the
        // raw result string.
        String orderId = OrderPayUtil.getFirstParamValue(result);

        occupyViewControl.submitChangeTicketPaid(orderId);

    }

    @Override
    public void onPayFailed(String resultStatus, String memo, String result) {
        // Records the unpaid event on this page, then opens the detail page of the original order.
        // The bundle marks the order type as train and the origin as reschedule, and the page
        // opens with the present animation.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "UnPaid");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mDetail.getOrderId());
        bundle.putString("orderType", "train");
        bundle.putString("tabType", "detail");
        bundle.putString("from", "reschedule");
        gotoPage("train_order_detail", bundle, TripBaseFragment.Anim.present);
    }
}
