/*
 * Fetches the detail of a two-train transit journey and feeds the result into the details
 * fragment's header, seat and tracking views. The request is built from the intent arguments and
 * sent through the fragment's MTOP service as soon as the controller is built, and again on each
 * refresh. DetailCallBack handles the response: it stores the data in detailData and derives
 * per-leg seat counts. The getters and getTransferHint read that state, so they return defaults
 * until a response has arrived. Failures, and responses without two legs, are shown as a full-page
 * error.
 */
package com.taobao.trip.train.viewcontrol;

import android.support.annotation.NonNull;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.model.transit.SingleLineItem;
import com.taobao.trip.train.model.transit.TrainTransitBean;
import com.taobao.trip.train.netrequest.TrainTransitDetailNet;
import com.taobao.trip.train.ui.TrainTransitDetailsPageFragment;
import com.taobao.trip.train.utils.DateTool;

public class TrainTransitHeaderController {
    private TrainTransitDetailsPageFragment.TransitIntentArguments transitArguments;
    private TrainTransitDetailsPageFragment fragment;
    /**
     * Null until the first response with data arrives. It is then replaced by every response that
     * carries data, even one that is afterwards shown as an error.
     */
    private TrainTransitDetailData detailData;
    /**
     * Number of seat prices on the first and second legs. Both are 0 until countSeats runs.
     */
    private int firstSeatCount;
    private int secondSeatCount;

    public TrainTransitHeaderController(TrainTransitDetailsPageFragment fragment, TrainTransitDetailsPageFragment.TransitIntentArguments transitArguments) {
        // With null arguments nothing is stored or requested, so a later refresh does nothing
        // either.
        if (transitArguments != null) {
            this.fragment = fragment;
            this.transitArguments = transitArguments;
            requestDetail(fragment, transitArguments);
        }
    }

    public void refresh() {
        if (fragment != null && transitArguments != null) {
            requestDetail(fragment, transitArguments);
        }
    }

    /**
     * Copies the route fields one to one into the request. The callback uses the controller's
     * fragment field, not this parameter, so both must be the same fragment, as they are from the
     * constructor and refresh.
     */
    private void requestDetail(final TrainTransitDetailsPageFragment fragment, TrainTransitDetailsPageFragment.TransitIntentArguments transitArguments) {
        TrainTransitDetailNet.Request request = new TrainTransitDetailNet.Request();
        request.arrStation = transitArguments.arrStation;
        request.depStation = transitArguments.depStation;
        request.depDate = transitArguments.depDate;
        request.middleStation = transitArguments.middleStation;
        request.middleDate = transitArguments.middleDate;
        request.firstTrainCode = transitArguments.firstTrainCode;
        request.secondTrainCode = transitArguments.secondTrainCode;
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainTransitDetailNet.Response.class);
        DetailCallBack callBack = new DetailCallBack();
        message.setFusionCallBack(callBack);

        fragment.getMtopService().sendMessage(message);

    }

    public String getTransferHint() {
        String transferHint = "";
        // Empty until detail data has loaded, and also when sameStation is 1. Otherwise it is an
        // HTML string with the middle station and the formatted wait minutes wrapped in font tags.
        if (transitArguments != null && detailData != null && detailData.sameStation != 1)
            transferHint = String.format("需要在<font color=\"#F6A200\">%s</font>换乘，两程间隔<font color=\"#F6A200\">%s</font>，请注意换乘时间及路况信息，确保顺利换乘", transitArguments.middleStation, DateTool.formatDurationMinutes(detailData.waitTimeMin));
        return transferHint;
    }

    public int getFirstSeatCount() {
        return firstSeatCount;
    }

    public int getSecondSeatCount() {
        return secondSeatCount;
    }

    private void countSeats(TrainTransitDetailData trainTransitDetailData) {
        // Only a response with exactly two legs updates the counts; otherwise the earlier values
        // stay. A leg with null or empty seatPrices counts as 0, e.g. three prices on the first
        // leg and none on the second give 3 and 0.
        if (trainTransitDetailData.singleLineItems == null || trainTransitDetailData.singleLineItems.size() != 2) return;
        TrainTransitDetailData.SingleLineItem firstItem = trainTransitDetailData.singleLineItems.get(0);
        if (CollectionUtils.isNotEmpty(firstItem.seatPrices))
            firstSeatCount = firstItem.seatPrices.size();
        else firstSeatCount = 0;

        TrainTransitDetailData.SingleLineItem secondItem = trainTransitDetailData.singleLineItems.get(1);
        if (CollectionUtils.isNotEmpty(secondItem.seatPrices)) {

            secondSeatCount = secondItem.seatPrices.size();
        } else secondSeatCount = 0;
    }

    /**
     * Requires singleLineItems to hold at least two entries, and only the first two become the
     * bean's legs, in order. Minute values become text by concatenation, e.g. 95 becomes "95".
     */
    @NonNull
    private TrainTransitBean toTransitBean(TrainTransitDetailData trainTransitDetailData) {
        TrainTransitBean bean = new TrainTransitBean();
        bean.setAllCostTime(trainTransitDetailData.allCostTime);
        bean.setAllCostTimeMin(trainTransitDetailData.allCostTimeMin + "");
        bean.setArrStation(trainTransitDetailData.arrStation);
        bean.setDepStation(trainTransitDetailData.depStation);
        bean.setFirstTrainCode(trainTransitDetailData.firstTrainCode);
        bean.setMiddleStation(trainTransitDetailData.middleStation);
        bean.setSecondTrainCode(trainTransitDetailData.secondTrainCode);
        bean.setTransMapUrl(trainTransitDetailData.transMapUrl);
        bean.setWaitTime(trainTransitDetailData.waitTime);
        bean.setWaitTimeMin(trainTransitDetailData.waitTimeMin + "");
        TrainTransitDetailData.SingleLineItem firstItem = trainTransitDetailData.singleLineItems.get(0);
        TrainTransitDetailData.SingleLineItem secondItem = trainTransitDetailData.singleLineItems.get(1);
        SingleLineItem singleLineItem1 = toSingleLineItem(firstItem);
        SingleLineItem singleLineItem2 = toSingleLineItem(secondItem);
        bean.setSingleLineItems(new SingleLineItem[]{singleLineItem1, singleLineItem2});
        bean.setSameStation(trainTransitDetailData.sameStation);
        return bean;
    }

    /**
     * Copies one leg field by field, and trainCode fills both the train code and the train number.
     */
    @NonNull
    private SingleLineItem toSingleLineItem(TrainTransitDetailData.SingleLineItem firstItem) {
        SingleLineItem singleLineItem1 = new SingleLineItem();
        singleLineItem1.setArrDayTag(firstItem.arrDayTag);
        singleLineItem1.setArrStation(firstItem.arrStation);
        singleLineItem1.setArrStationCode(firstItem.arrStationCode);
        singleLineItem1.setArrTime(firstItem.arrTime);
        singleLineItem1.setCostTime(firstItem.costTime);
        singleLineItem1.setDepDate(firstItem.depDate);
        singleLineItem1.setDepTime(firstItem.depTime);
        singleLineItem1.setDepStation(firstItem.depStation);
        singleLineItem1.setDepStationCode(firstItem.depStationCode);
        singleLineItem1.setTrainCode(firstItem.trainCode);
        singleLineItem1.setTrainNo(firstItem.trainCode);
        return singleLineItem1;
    }

    /**
     * A member class, so it writes the controller's detailData and seat counts and calls the
     * controller's current fragment.
     */
    private class DetailCallBack extends FusionCallBack {
        @Override
        public void onStart() {
            // The dialog opened here is closed in onFinish or onFailed, but only while the
            // activity is still alive.
            fragment.showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage fusionMessage) {
            // Skips every view update when the fragment is gone or its activity is finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            } else {
                fragment.dismissProgressDialog();
                fragment.hideTotalErrorView();

                // Without response data it returns after hiding the error view, keeping the
                // previous detailData and counts.
                if (fusionMessage == null || fusionMessage.getResponseData() == null)
                    return;

                TrainTransitDetailNet.Response response = (TrainTransitDetailNet.Response) fusionMessage.getResponseData();
                detailData = (TrainTransitDetailData) response.getData();
                // A response without data or with fewer than two legs is shown as a full-page error
                // using the message's error description.
                if (detailData != null && detailData.singleLineItems != null && detailData.singleLineItems.size() >= 2) {
                    // Counts are set before the fragment receives the data, so getters read during
                    // the following calls see this response's values. With more than two legs,
                    // countSeats keeps the old counts.
                    countSeats(detailData);
                    TrainTransitBean bean = toTransitBean(detailData);
                    fragment.showHeaderView(bean);
                    fragment.updateSeatViewWoStock(detailData);
                    fragment.setFliggytrainConnection(detailData.algorithmPlan);
                    fragment.setTrackParam(bean);
                } else {
                    fragment.showTotalErrorView(fusionMessage.getErrorDesp());
                }
            }
        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            } else {
                fragment.dismissProgressDialog();
                // A request failure shows the full-page error with the message's error
                // description.
                fragment.showTotalErrorView(fusionMessage.getErrorDesp());
            }
        }
    }
}
