/*
 * Turns a transit bean into header text and lazily loads per-leg station lists for a timetable
 * overlay. setTransitData stores the bean, clears both cached station lists and pushes every
 * header field into the view. Leg details and the map URL are applied only when the bean has at
 * least two leg items. showDepStationList and showArrStationList reuse a cached list that passes
 * isValidStationList; otherwise they send a request over FusionBus whose callback caches the
 * result and shows it. Calling either show method before setTransitData does nothing, because no
 * request can be built without a bean.
 */
package com.taobao.trip.train.widget.transit;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.transit.SingleLineItem;
import com.taobao.trip.train.model.transit.TrainTransitBean;
import com.taobao.trip.train.netrequest.TripTrainStationNet;
import com.taobao.trip.train.utils.DateTool;

public class TrainTransitHeaderPresenter implements TrainTransitHeaderContract.Presenter {

    private TrainTransitHeaderContract.View view;
    /**
     * Set from the bean only when it has two or more legs; otherwise a value from an earlier bean
     * stays in place.
     */
    private String transMapUrl;
    private TrainTransitBean transitBean;
    /**
     * Per-leg caches filled by fetchStationList and reset by every setTransitData call.
     */
    private TrainStationListBean depStationList;
    private TrainStationListBean arrStationList;


    /**
     * Every method calls the view without a null check, so a non-null view is required.
     */
    public TrainTransitHeaderPresenter(TrainTransitHeaderContract.View view) {
        this.view = view;
    }

    public void setTransMapUrl(String transMapUrl) {
        this.transMapUrl = transMapUrl;
    }

    @Override
    public void openTransMapPage() {
        // Navigation needs both a Context and a non-empty URL. The URL reaches the web-view page
        // under the key url.
        if (view.getViewContext() != null && !TextUtils.isEmpty(transMapUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", transMapUrl);
            Nav.from(view.getViewContext()).withExtras(bundle).toUri("page://act_webview");
        }
    }

    @Override
    public void setTransitData(TrainTransitBean transitBean) {
        if (transitBean != null) {
            this.transitBean = transitBean;
            // Clearing the caches forces the next show call to fetch lists for the new legs rather
            // than showing the previous route's stations.
            depStationList = null;
            arrStationList = null;
            String depStationCN = transitBean.getDepStation();
            String arrStationCN = transitBean.getArrStation();
            view.setDepArrPlace(depStationCN, arrStationCN);
            String allCostTime = transitBean.getAllCostTime();
            view.setTotalCostTime(allCostTime);
            String firstTrainCode = transitBean.getFirstTrainCode();
            view.setFirstTrainNumber(firstTrainCode);
            String lastTrainCode = transitBean.getSecondTrainCode();
            view.setSecondTrainNumber(lastTrainCode);
            // Only the value 1 counts as the same station; any other value, including 0, gives
            // false.
            boolean isSameStation = transitBean.getSameStation() == 1;
            String waitTime = transitBean.getWaitTime();
            view.setSameTransferStation(isSameStation, waitTime);

            // Leg fields are set only when there are two or more items. A null item at index 0 or
            // 1 skips that leg's setters.
            if (transitBean.getSingleLineItems() != null && transitBean.getSingleLineItems().length >= 2) {

                SingleLineItem firstLineItem = transitBean.getSingleLineItems()[0];
                if (firstLineItem != null) {
                    String appendTag = firstLineItem.getArrDayTag();
                    view.setFirstAppendTag(appendTag);
                    String depDate = firstLineItem.getDepDate();
                    String weekday = DateTool.getWeekdayFromDate(depDate);
                    String dateStr;
                    String dayStr = DateTool.toChineseMonthDayFromDate(depDate);
                    // The date line joins DateTool's weekday text and month-day text with one
                    // space.
                    dateStr = weekday + " " + dayStr;
                    view.setFirstDepDate(dateStr);
                    String firstDepStationCN = firstLineItem.getDepStation();
                    view.setFirstDepStation(firstDepStationCN);
                    String firstDepTime = firstLineItem.getDepTime();
                    view.setFirstDepTime(firstDepTime);
                    String firstCostTime = firstLineItem.getCostTime();
                    view.setFirstCostTime(firstCostTime);
                    String firstArrStationCN = firstLineItem.getArrStation();
                    view.setFirstArrStation(firstArrStationCN);
                    String firstArrTime = firstLineItem.getArrTime();
                    view.setFirstArrTime(firstArrTime);
                }

                SingleLineItem lastLineItem = transitBean.getSingleLineItems()[1];
                if (lastLineItem != null) {
                    String appendTag = lastLineItem.getArrDayTag();
                    view.setSecondAppendTag(appendTag);
                    String depDate = lastLineItem.getDepDate();
                    String weekday = DateTool.getWeekdayFromDate(depDate);
                    String dateStr;
                    String dayStr = DateTool.toChineseMonthDayFromDate(depDate);
                    dateStr = weekday + " " + dayStr;
                    view.setSecondDepDate(dateStr);
                    String firstDepStationCN = lastLineItem.getDepStation();
                    view.setSecondDepStation(firstDepStationCN);
                    String firstDepTime = lastLineItem.getDepTime();
                    view.setSecondDepTime(firstDepTime);
                    String firstCostTime = lastLineItem.getCostTime();
                    view.setSecondCostTime(firstCostTime);
                    String firstArrStationCN = lastLineItem.getArrStation();
                    view.setSecondArrStation(firstArrStationCN);
                    String firstArrTime = lastLineItem.getArrTime();
                    view.setSecondArrTime(firstArrTime);
                }

                setTransMapUrl(transitBean.getTransMapUrl());
            }

        }
    }

    @Override
    public void showDepStationList() {
        if (isValidStationList(depStationList)) {
            // Shows the cached list; 1 marks it as the first leg's list for the view.
            view.showTimeTableMask(depStationList, transitBean.getTrackParam(), 1);
        } else {
            fetchStationList(true);
        }
    }

    @Override
    public void showArrStationList() {
        if (isValidStationList(arrStationList)) {
            // Shows the cached list; 2 marks it as the second leg's list for the view.
            view.showTimeTableMask(arrStationList, transitBean.getTrackParam(), 2);
        } else {
            fetchStationList(false);
        }
    }

    /**
     * isDep picks leg 0 or leg 1. When no request can be built, nothing is sent and no callback
     * runs.
     */
    private void fetchStationList(final boolean isDep) {
        FusionMessage fusionMessage = buildStationListRequest(isDep);
        if (fusionMessage != null) {
            fusionMessage.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(FusionMessage fusionMessage) {
                    Object data = fusionMessage.getResponseData();
                    // Only a bean that passes isValidStationList is cached and shown. Any other
                    // response is dropped without telling the user.
                    if (data instanceof TrainStationListBean) {
                        TrainStationListBean bean = (TrainStationListBean) data;
                        if (isValidStationList(bean)) {
                            if (isDep) {
                                depStationList = bean;
                                view.showTimeTableMask(depStationList, transitBean.getTrackParam(), 1);
                            } else {
                                arrStationList = bean;
                                view.showTimeTableMask(arrStationList, transitBean.getTrackParam(), 2);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(FusionMessage fusionMessage) {
                    // Failure and cancel both close the progress dialog and the mask. Only failure
                    // also shows the error text carried by the message.
                    view.dismissProgressDialog();
                    view.dismissTimeTableMaskView();
                    view.showToast(fusionMessage.getErrorDesp());
                }

                @Override
                public void onCancel() {
                    view.dismissProgressDialog();
                    view.dismissTimeTableMaskView();
                }
            });
            // The request goes out through the bus obtained with the application context, not the
            // view's context.
            FusionBus.getInstance(TrainApplication.getContext()).sendMessage(fusionMessage);
        }
    }




    private FusionMessage buildStationListRequest(boolean isDep) {
        // The array is null-checked here. Index 0 must exist for departure; a missing second leg
        // yields null.
        if (transitBean != null && transitBean.getSingleLineItems() != null) {
            String depDate;
            String depStationCode;
            String arrStationCode;
            String trainNo;
            if (isDep){
                SingleLineItem firstLineItem = transitBean.getSingleLineItems()[0];
                if (firstLineItem == null){
                    return null;
                }
                depDate = firstLineItem.getDepDate();
                depStationCode = firstLineItem.getDepStation();
                arrStationCode = firstLineItem.getArrStation();
                trainNo = firstLineItem.getTrainNo();
            }else {
                if (transitBean.getSingleLineItems().length < 2) {
                    return null;
                }
                SingleLineItem lastLineItem = transitBean.getSingleLineItems()[1];
                if (lastLineItem == null){
                    return null;
                }
                depDate = lastLineItem.getDepDate();
                depStationCode = lastLineItem.getDepStation();
                arrStationCode = lastLineItem.getArrStation();
                trainNo = lastLineItem.getTrainNo();
            }
            TripTrainStationNet.GetStationListRequest request = new TripTrainStationNet.GetStationListRequest();
            // A departure date before today is replaced with today's date, so a leg in the past is
            // queried with today's date.
            request.setDepDate(DateTool.isBeforeToday(depDate)?DateTool.getToday():depDate);
            request.setDepStation(depStationCode);
            
            request.setArrStation(arrStationCode);
            request.setTrainNo(trainNo);
            // Unwraps a TrainStationListResponse to its data payload and returns null for any
            // other object.
            return new MTopNetTaskMessage<TripTrainStationNet.GetStationListRequest>(request, TripTrainStationNet.TrainStationListResponse.class) {

                private static final long serialVersionUID = 4141411742475680625L;

                @Override
                public Object convertToNeedObject(Object baseOutDo) {
                    if (baseOutDo instanceof TripTrainStationNet.TrainStationListResponse) {
                        TripTrainStationNet.TrainStationListResponse response = (TripTrainStationNet.TrainStationListResponse) baseOutDo;
                        return response.getData();
                    }
                    return null;
                }
            };
        } else
            return null;
    }


    /**
     * A list counts as valid only when stations are present and bindex contains a comma. For
     * example, bindex "3,7" passes, while "3" or an empty string fails.
     */
    private boolean isValidStationList(TrainStationListBean stationListBean) {
        return stationListBean != null && stationListBean.getStation() != null && stationListBean.getBindex() != null && stationListBean.getBindex().contains(",");
    }
}
