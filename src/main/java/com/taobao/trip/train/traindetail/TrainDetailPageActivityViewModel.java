/*
 * Drives a train-detail page: it reads the launch bundle in booking or reschedule mode, requests
 * the train's detail, and passes the response to the header, body and recommendation child view
 * models. setArguments must run before requestData or the calendar event, because both use the
 * fields it fills and openCalendarPage reads the saved bundle. The fields depDate, mUData,
 * mDetail, trainDetailNetResponse and hasSuccess are shared by the request observer, the calendar
 * pages and the tip logic. Each new date, whether picked in the calendar or changed in the body
 * card, sets the title and starts requestData again. A later station-timetable request can add a
 * cross-station warning.
 */
package com.taobao.trip.train.traindetail;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.Train12306QueryBuyerNet;
import com.taobao.trip.train.traindetail.BodyCard.BodyCardViewModel;
import com.taobao.trip.train.traindetail.CrossStationSuggest.CrossStationSuggestViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.HeaderCardViewModel;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatPopupViewModel;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatViewModel;
import com.taobao.trip.train.traindetail.RecommentCard.RecommentCardViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailRespository;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds page-level state and owns one instance of each child card view model, all built on the
 * same lifecycle owner and event center so their events meet in one place.
 */
public class TrainDetailPageActivityViewModel extends BaseViewModel {
    /**
     * Keys into the shared event center. Of these five, only OPEN_CALENDAR_PAGE is observed by
     * this class, in its constructor.
     */
    public static final String OPEN_CALENDAR_PAGE = "OPEN_CALENDAR_PAGE";
    public static final String SELECT_SEAT = "SELECT_SEAT";
    public static final String OPEN_ONLINE_SELECT_SEAT = "OPEN_ONLINE_SELECT_SEAT";
    public static final String OPEN_TRANSIT_PAGE = "OPEN_TRANSIT_PAGE";
    public static final String SEAT_BTN = "SEAT_BTN";
    /**
     * Departure date with weekday, formatted by Utils.formatDateWithWeekday. It is rewritten each
     * time depDate changes.
     */
    public MutableLiveData<String> title = new MutableLiveData<>();
    /**
     * Page-level error state: "" after a successful load, and "no_result" or "net_error" for
     * failures before the first success. After the first success, errors go to
     * bodyCardViewModel.errorCode instead.
     */
    public MutableLiveData<String> errorCode = new MutableLiveData<>();
    public MutableLiveData<ArrayList<String>> recommendOrder = new MutableLiveData<>();
    /**
     * Status text from Train12306Model.get12306Status(true). It is refreshed in the constructor,
     * after any calendar result, and by request12306BuyerData.
     */
    public ObservableField<String> tv12305 = new ObservableField<>();
    public ObservableField<String> tv12306red = new ObservableField<>();
    /**
     * Footer message chosen by setFooterTips. It is cleared when a load fails or when the
     * recommendation modules are suppressed.
     */
    public ObservableField<String> tvFooterTips = new ObservableField<>();
    public ObservableBoolean showPopupTips = new ObservableBoolean();
    /**
     * Filled from the response's noStockPlan. noStockPlanText below is filled from noStockPlanText
     * in the same response.
     */
    public ObservableField<String> popupTips = new ObservableField<>();
    public ObservableField<String> noStockPlanText = new ObservableField<>();

    private static final String TAG = TrainDetailPageActivityViewModel.class.getSimpleName();
    private String depLocation;
    private String arrLocation;
    private String trainNo;
    private String depDate;
    /**
     * Latest detail response. onLoadStart sets it to null and it stays null until a request
     * succeeds; setFooterTips and requestStationTable read it.
     */
    public TrainNoDetailNet.Response trainDetailNetResponse;
    /**
     * Becomes true on the first successful load and is never reset. Once set, later failures are
     * shown inside the body card rather than as a page error.
     */
    private boolean hasSuccess = false;
    private ObservableBoolean showDivView = new ObservableBoolean();
    /**
     * Launch bundle kept by setArguments. openCalendarPage reads the student-calendar keys from
     * it, so it must be set before the calendar event fires.
     */
    private Bundle dataArgs;
    public String errorMsg;
    /**
     * Reschedule window as yyyy-MM-dd strings, filled only in reschedule mode when an order detail
     * is present. They are parsed by openRescheduleCalendarPage.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Word inserted into the identical-ticket toast. It is set to "变更" or "改签" in
     * setRescheduleArguments.
     */
    public String showType = "";
    public HistoryTrainOrderDetail mDetail;
    public String sourceType;//改签变更来源 change_station
    private String rescheduleStudentTimeTips;//学生票改签时段提示
    private String crossTips;//跨站提示文案
    public HeaderCardViewModel headerCardViewModel;
    public BodyCardViewModel bodyCardViewModel;
    public OnlineSelectSeatViewModel onlineSelectSeatViewModel;
    public OnlineSelectSeatPopupViewModel onlineSelectSeatPopupViewModel;
    public RecommentCardViewModel transitCardViewModel;//中转方案
    public RecommentCardViewModel crossCardViewModel;//跨站拼票方案
    public CrossStationSuggestViewModel crossStationSuggestViewModel;//跨站购票方案

    private boolean mFromReschedule = false;//是否是改签，否则就是普通预订
    /**
     * Cross-station item parsed from the "uData" JSON argument. When it is non-null it selects its
     * own request variant, blanks the footer, hides the recommendation modules and changes the
     * tracking keys.
     */
    private TrainCrossStationData.TrainCrossStationDataItem mUData;
    /**
     * Boarding and alighting stations from the order detail. checkPassStation compares them
     * against the fetched station list.
     */
    private TrainCrossStationData.TrainCrossStationDataItem crossStationInfo;//要和trainStationListBean去匹配
    /**
     * Read from "emilyType" with a default of 0. Any value above 0 picks a separate request
     * variant, hides the recommendation modules and adds deliveryType to the tracking map.
     */
    private int emilyType;

    private String trackInfo;
    /**
     * Passengers from the reschedule bundle. hasStudent scans them for passenger type "2".
     */
    public ArrayList<SubOrder> mSelectedPassengers;

    /**
     * Tracking parameters filled once in setArguments, holding station keys or cross-station keys
     * depending on mUData.
     */
    Map<String, String> pageUtParams = new HashMap<>();

    public final static String REQUEST_DONE = "REQUEST_DONE";
    public final static String CROSS_STATION_HAS_GET = "CROSS_STATION_HAS_GET";//跨站购票拿到了
    public final static String TRANSIT_HAS_GET = "TRANSIT_HAS_GET";//中转拿到了
    public final static String CROSS_SALE_HAS_GET = "CROSS_SALE_HAS_GET";//跨站拼票拿到了
    public final static String SHOW_POPUP_TIPS_SWITCH = "SHOW_POPUP_TIPS_SWITCH";
    public final static String SHOW_POPUP_TIPS = "SHOW_POPUP_TIPS";//要显示提示弹层
    public final static String SHOW_STATION_TABLE = "SHOW_STATION_TABLE";//要显示经停站弹层
    public final static String UT_EXP = "UT_EXP";
    public final static String UT_CLICK = "UT_CLICK";
    /**
     * Station timetable. requestData sets it to null, and requestStationTable keeps it only when
     * it has stations and a comma in its bindex.
     */
    public TrainStationListBean trainStationListBean;

    /**
     * Both flags are reset to false at the start of every requestData call.
     */
    boolean crossStationHasGet;//是否已取过跨站购票数据
    boolean transitHasGet;//是否已取过中转数据

    /**
     * Builds the child view models on the shared lifecycle and event center, then wires the
     * events. The three *_HAS_GET events all call setFooterTips, so the footer is recomputed each
     * time any recommendation module reports data.
     */
    public TrainDetailPageActivityViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        headerCardViewModel = new HeaderCardViewModel(owner, eventCenter);
        bodyCardViewModel = new BodyCardViewModel(owner, eventCenter);
        onlineSelectSeatViewModel = new OnlineSelectSeatViewModel(getLifecycle(), getEventCenter());
        onlineSelectSeatPopupViewModel = new OnlineSelectSeatPopupViewModel(getLifecycle(), getEventCenter());
        transitCardViewModel = new RecommentCardViewModel(getLifecycle(), getEventCenter());
        crossCardViewModel = new RecommentCardViewModel(getLifecycle(), getEventCenter());
        crossStationSuggestViewModel = new CrossStationSuggestViewModel(getLifecycle(), getEventCenter());
        tv12305.set(Train12306Model.get12306Status(true).toString());
        // All three observers do the same thing, so the footer always reflects the latest
        // visibility of the cross-sale, cross-station and transit modules, whatever order they
        // arrive in.
        getEventCenter().getEvent(CROSS_STATION_HAS_GET).observe(getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                setFooterTips();
            }
        });
        getEventCenter().getEvent(TRANSIT_HAS_GET).observe(getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                setFooterTips();
            }
        });
        getEventCenter().getEvent(CROSS_SALE_HAS_GET).observe(getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                setFooterTips();
            }
        });

        getEventCenter().getEvent(OPEN_CALENDAR_PAGE).observe(getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // mDetail is assigned only by setRescheduleArguments. A non-null order detail
                // therefore picks the reschedule calendar, which is limited to the order's window.
                if (mDetail == null) {
                    openCalendarPage();
                } else {
                    openRescheduleCalendarPage();
                }

            }
        });
    }

    public int getEmilyType() {
        return emilyType;
    }

    public TrainCrossStationData.TrainCrossStationDataItem getmUData() {
        return mUData;
    }

    /**
     * Picks the footer text in a fixed order of checks. Not yet on sale and no cross-sale card
     * gives blank; a cross-station item gives blank; then it names whichever of cross-station and
     * transit is missing. Example: the train is on sale, mUData is null, the cross-station
     * suggestion is shown and transit is hidden, giving "暂无中转方案". It ends by calling
     * showPopupTips.
     */
    public void setFooterTips() {
        long opentime = 0;
        // If the response or its base info is missing, or the open time does not parse, opentime
        // stays 0. The train is then treated as already on sale.
        try {
            Date d = DateUtil.parseString(trainDetailNetResponse.data.getBaseInfoModule().openTime, "yyyy-MM-dd HH:mm:ss");
            if (d != null) {
                opentime = DateUtil.getTimeMillis(d);
            }
        }catch (Exception e){

        }
        // Times are compared in epoch milliseconds against the corrected clock. An open time one
        // hour ahead of it is larger, so the train counts as not yet on sale.
        if (opentime > TrainApplication.getCorrectionTimeMillis() && !crossCardViewModel.showModule.get()) {
            tvFooterTips.set("");
        } else if (mUData != null) {
            tvFooterTips.set("");
        } else if (!crossStationSuggestViewModel.showModule.get() && !transitCardViewModel.showModule.get()) {
            tvFooterTips.set("暂无跨站购票、中转方案");
        } else if (!crossStationSuggestViewModel.showModule.get()) {
            tvFooterTips.set("暂无跨站购票方案");
        } else if (!transitCardViewModel.showModule.get()) {
            tvFooterTips.set("暂无中转方案");
        } else {
            tvFooterTips.set("");
        }
        showPopupTips();
    }

    /**
     * Fires SHOW_POPUP_TIPS, carrying this view model, only when at least one of the three
     * recommendation modules is visible. Otherwise it does nothing.
     */
    private void showPopupTips() {
        if(crossCardViewModel.showModule.get() || crossStationSuggestViewModel.showModule.get() ||
                transitCardViewModel.showModule.get()){
            getEventCenter().getEvent(SHOW_POPUP_TIPS).setValue(this);
        }

    }

    /**
     * Fills the booking-mode fields. Each one is read from its snake_case key first and falls back
     * to the camelCase key when that is null or empty. The title is set from depDate in both
     * branches.
     */
    public void setNormalArguments(Bundle dataArgs) {
        depLocation = dataArgs.getString("dep_location");
        if(TextUtils.isEmpty(depLocation)){
            depLocation =  dataArgs.getString("depStation");
        }
        arrLocation = dataArgs.getString("arr_location");
        if(TextUtils.isEmpty(arrLocation)){
            arrLocation =  dataArgs.getString("arrStation");
        }
        trainNo = dataArgs.getString("train_no");
        if(TextUtils.isEmpty(trainNo)){
            trainNo = dataArgs.getString("trainNo");
        }
        depDate = dataArgs.getString("dep_date");
        if(TextUtils.isEmpty(depDate)){
            depDate =  dataArgs.getString("depDate");
            title.setValue(Utils.formatDateWithWeekday(depDate));
        }else{
            title.setValue(Utils.formatDateWithWeekday(depDate));
        }
        if (dataArgs.containsKey("trackInfo")) {
            trackInfo = dataArgs.getString("trackInfo");
        }
        // mUData is set to null before parsing, so a bundle without "uData", or with JSON that
        // fails to parse, leaves no cross-station item.
        mUData = null;
        emilyType = dataArgs.getInt("emilyType", 0);
        if (dataArgs.containsKey("uData")) {
            try {
                mUData = JSON.parseObject(
                        dataArgs.getString("uData")
                        , TrainCrossStationData.TrainCrossStationDataItem.class);
            } catch (Exception e) {
                mUData = null;

            }
        }
        // getInt returns 0 when "STUDENT_CALENDAR_SWITCH" is absent, and getString returns null
        // when "STUDENT_CALENDAR_TEXT" is absent.
        bodyCardViewModel.studentCalendarSwitch = dataArgs.getInt("STUDENT_CALENDAR_SWITCH");
        bodyCardViewModel.studentCalendarText = dataArgs.getString("STUDENT_CALENDAR_TEXT");
    }

    /**
     * Entry point for page arguments; it must be called before requestData. "from_reschedule"
     * decides the mode, and getBoolean gives false when the key is absent. Afterwards it fills the
     * tracking map. With mUData, the same on, off and end station values go under both the station
     * and the city keys. Without it, the departure and arrival locations are used, and
     * deliveryType is added only when emilyType is above 0 (for example, 2 becomes "2").
     */
    public  void setArguments(Bundle dataArgs) {
        this.dataArgs = dataArgs;
        mFromReschedule = dataArgs.getBoolean("from_reschedule");
        if (mFromReschedule) {
            setRescheduleArguments(dataArgs);
        } else {
            setNormalArguments(dataArgs);
        }
        pageUtParams.put("trainNo", trainNo);
        pageUtParams.put("depDate", depDate);
        if (mUData != null) {
            pageUtParams.put("upStation", mUData.getStationGetOn());
            pageUtParams.put("offStation", mUData.getStationGetOff());
            pageUtParams.put("stopStation", mUData.getEndStation());
            pageUtParams.put("upCity", mUData.getStationGetOn());
            pageUtParams.put("offCity", mUData.getStationGetOff());
            pageUtParams.put("stopCity", mUData.getEndStation());
            pageUtParams.put("crossType", mUData.getCrossType());

        } else {
            pageUtParams.put("startStation", depLocation);
            pageUtParams.put("endStation", arrLocation);
            pageUtParams.put("startCity", depLocation);
            pageUtParams.put("endCity", arrLocation);
            if (emilyType > 0) {
                pageUtParams.put("deliveryType", emilyType + "");
            }
        }

        //当日期改变时，外层需要更新标题
        bodyCardViewModel.depDate.observe(getLifecycle(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                updateDepDate(o);
            }

            void updateDepDate(@Nullable String date) {
                if (!TextUtils.equals(date, depDate)) {
                    depDate = date;
                    title.setValue(Utils.formatDateWithWeekday(depDate));
                    requestData();
                }
            }
        });
    }

    /**
     * Fills the reschedule-mode fields. Unlike booking mode, the date comes from "dep_time",
     * trimmed to its date part by DateTool.toDateOnly, with no fallback key. This path also loads
     * the order detail, the selected passengers and the reschedule window.
     */
    private void setRescheduleArguments(Bundle dataArgs) {
        depLocation = dataArgs.getString("dep_location");
        if(TextUtils.isEmpty(depLocation)){
            depLocation =  dataArgs.getString("depStation");
        }
        arrLocation = dataArgs.getString("arr_location");
        if(TextUtils.isEmpty(arrLocation)){
            arrLocation =  dataArgs.getString("arrStation");
        }
        trainNo = dataArgs.getString("train_no");
        if(TextUtils.isEmpty(trainNo)){
            trainNo = dataArgs.getString("trainNo");
        }
        depDate = DateTool.toDateOnly(dataArgs.getString("dep_time"));
        title.setValue(Utils.formatDateWithWeekday(depDate));
        if (dataArgs.containsKey("trackInfo")) {
            trackInfo = dataArgs.getString("trackInfo");
        }
        sourceType = dataArgs.getString("source_type");
        // The match on "change_station" ignores case. A null or empty source type falls through to
        // "改签".
        if (!TextUtils.isEmpty(sourceType) && sourceType.equalsIgnoreCase("change_station")) {
            showType = "变更";
        } else {
            showType = "改签";
        }
        mUData = null;
        emilyType = dataArgs.getInt("emilyType", 0);
        if (dataArgs.containsKey("uData")) {
            try {
                mUData = JSON.parseObject(
                        dataArgs.getString("uData")
                        , TrainCrossStationData.TrainCrossStationDataItem.class);
            } catch (Exception e) {
                mUData = null;

            }
        }
        // If the serialized order detail is missing, crossStationInfo, mStartDate and mEndDate
        // keep their previous values.
        mDetail = (HistoryTrainOrderDetail) dataArgs.getSerializable("history_train_order_detail");
        if (mDetail != null) {
            crossStationInfo = mDetail.getCrossStationInfo();
        }
        this.mSelectedPassengers = (ArrayList) dataArgs.getSerializable("train_reschedule_selected_passengers");
        bodyCardViewModel.studentCalendarSwitch = dataArgs.getInt("STUDENT_CALENDAR_SWITCH");
        bodyCardViewModel.studentCalendarText = dataArgs.getString("STUDENT_CALENDAR_TEXT");
        if (mDetail != null) {
            mStartDate = regularizationDate(mDetail.getRescheduleTicketStart());
            mEndDate = regularizationDate(mDetail.getRescheduleTicketEnd());
        }
    }

    /**
     * Normalises a date string to yyyy-MM-dd. It tries the date-only pattern first, then the
     * date-time pattern, so a "yyyy-MM-dd HH:mm:ss" value loses its time part. Any exception is
     * swallowed and the result stays "".
     */
    private String regularizationDate(String date) {
        String result = "";
        try {
            Date mDate = DateUtil.parseString(date, "yyyy-MM-dd");
            if (mDate == null) {
                mDate = DateUtil.parseString(date, "yyyy-MM-dd HH:mm:ss");
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf.format(mDate);
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Starts a fresh detail load. It clears the timetable and fetch flags, fires
     * SHOW_POPUP_TIPS_SWITCH, then picks exactly one request variant in priority order:
     * cross-station item, then emilyType above 0, then order detail, then a plain request. A
     * reschedule that also has mUData therefore uses the cross-station variant. Each call creates
     * a new repository and attaches a new result observer to it.
     */
    public void requestData() {
        trainStationListBean = null;
        crossStationHasGet = false;
        transitHasGet = false;
        getEventCenter().getEvent(SHOW_POPUP_TIPS_SWITCH).setValue(this);
        TrainNoDetailRespository trainNoDetailRespository = new TrainNoDetailRespository(getLifecycle());
        if (mUData != null) {
            trainNoDetailRespository.requestTrainNoDetail(depDate, depLocation, arrLocation, trainNo, "0", emilyType, 1002, 1,mUData.getCrossType());
            trainNoDetailRespository.getResultLiveData().observe(getLifecycle(), new RequestResultObserver());
        } else if (emilyType > 0) {
            trainNoDetailRespository.requestTrainNoDetail(depDate, depLocation, arrLocation, trainNo, "0", emilyType, 1002, 3);
            trainNoDetailRespository.getResultLiveData().observe(getLifecycle(), new RequestResultObserver());
        } else if(mDetail != null){
            trainNoDetailRespository.requestTrainNoDetailForOrder(depDate, depLocation, arrLocation, trainNo,
                    "0", emilyType, 1002,mDetail,mSelectedPassengers );
            trainNoDetailRespository.getResultLiveData().observe(getLifecycle(), new RequestResultObserver());
        } else {
            trainNoDetailRespository.requestTrainNoDetail(depDate, depLocation, arrLocation, trainNo, "0", emilyType, 1002, 0);
            trainNoDetailRespository.getResultLiveData().observe(getLifecycle(), new RequestResultObserver());
        }
    }

    /**
     * Requests the timetable through FusionBus. needShow controls the user-facing result: a
     * loading reset plus a toast on failure, or the SHOW_STATION_TABLE event on success. With
     * needShow false, the list is only stored for checkPassStation.
     */
    public void requestStationTable(boolean needShow) {

        FusionMessage fusionMessage = new FusionMessage("train_service", "train_station_table");
        fusionMessage.setParam("arr_location", arrLocation);
        fusionMessage.setParam("dep_location", depLocation);
        fusionMessage.setParam("dep_date", depDate);
        fusionMessage.setParam("train_no", trainNo);
        // trainNoLong is added only after a detail response with base info has arrived. Before
        // that, the request carries just the four location, date and train fields.
        if (trainDetailNetResponse != null && trainDetailNetResponse.data != null &&
                trainDetailNetResponse.data.getBaseInfoModule() != null) {
            fusionMessage.setParam("trainNoLong", trainDetailNetResponse.data.getBaseInfoModule().trainNoLong);
        }
        fusionMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailed(FusionMessage errored) {
                super.onFailed(errored);
                if (needShow) {
                    trainStationListBean = null;
                    getEventCenter().showLoading(false);
                    // Uses the server's error description when there is one, and the fixed text
                    // "获取时刻表失败" otherwise.
                    if (TextUtils.isEmpty(errored.getErrorDesp())) {
                        getEventCenter().showToast("获取时刻表失败");
                    } else {
                        getEventCenter().showToast(errored.getErrorDesp());
                    }
                }
            }

            @Override
            public void onFinish(FusionMessage info) {
                super.onFinish(info);
                trainStationListBean = (TrainStationListBean) info.getResponseData();
                // checkPassStation runs on the raw response before validation. The list it checks
                // may still be dropped by the test below.
                checkPassStation();
                // A response counts as usable only when it has a station list and a bindex
                // containing a comma. Anything else sets the field to null and, with needShow,
                // gives the failure toast.
                if (trainStationListBean != null && trainStationListBean.getStation() != null
                        && trainStationListBean.getBindex() != null && trainStationListBean.getBindex().contains(",")) {
                } else {
                    trainStationListBean = null;
                }
                if (needShow) {
                    if (trainStationListBean == null) {
                        getEventCenter().showLoading(false);
                        getEventCenter().showToast("获取时刻表失败");
                    } else {
                        getEventCenter().getEvent(SHOW_STATION_TABLE).setValue(trainStationListBean);
                    }
                }
            }
        });
        FusionBus.getInstance(StaticContext.context()).sendMessage(fusionMessage);
    }

    /**
     * Builds a warning only when the station list, crossStationInfo and crossTips are all present.
     * A station matches when either name contains the other, and the first "{{}}" in crossTips is
     * replaced with the unmatched station. Example: stations "A" and "B", getting on at "A",
     * getting off at "C". Then passOn is true and passOff false, so the warning names "C". If
     * nothing is built, the existing yellow text is left as it is.
     */
    public void checkPassStation() {
        String warning="";
        if(trainStationListBean != null && crossStationInfo != null && !TextUtils.isEmpty(crossTips)){
            ArrayList<TrainStationListBean.Station> s = trainStationListBean.getStation();
            String onStation = crossStationInfo.getStationGetOn();
            String offStation = crossStationInfo.getStationGetOff();
            boolean passOn = false;//是否有上车的
            boolean passOff = false;//是否有下车的
            if(CollectionUtils.isNotEmpty(s)){
                for(TrainStationListBean.Station station : s){
                    // Because of the else-if, a station that matches the boarding station is not
                    // also checked against the alighting station.
                    if(StringUtils.contains(station.getSnm(),onStation) || StringUtils.contains(onStation,station.getSnm())){
                        passOn = true;
                    } else if(StringUtils.contains(station.getSnm(),offStation) || StringUtils.contains(offStation,station.getSnm())){
                        passOff = true;
                    }
                }
                if(!passOff){
                    warning = crossTips.replace("{{}}",offStation);
                }
                // When both stations are unmatched, this assignment runs last, so the boarding
                // station's warning replaces the alighting one.
                if(!passOn){
                    warning = crossTips.replace("{{}}",onStation);
                }
            }

        }
        if(!TextUtils.isEmpty(warning)){
            TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText = new TrainNoDetailNet.Response.TrainNoDetailBean.StyleText();
            styleText.text = warning;
            bodyCardViewModel.topYellowText.setValue(styleText);
        }
    }

    /**
     * Returns true as soon as one non-null passenger has type "2", compared ignoring case. A null
     * or empty list gives false.
     */
    private boolean hasStudent(){
        boolean hasStudent = false;
        if(CollectionUtils.isNotEmpty(mSelectedPassengers)){
            for(int i =0 ;i < mSelectedPassengers.size() ;i++){
                if(mSelectedPassengers.get(i) != null && mSelectedPassengers.get(i).getPassengerType().equalsIgnoreCase("2")){
                    hasStudent =  true;
                    break;
                }
            }
        }
        return hasStudent;
    }

    /**
     * TextUtils.substring(depDate, 5, 10) takes the MM-dd part of a yyyy-MM-dd date. A
     * server-supplied student tip takes priority. Otherwise, for an order detail whose MM-dd falls
     * in 04-01..05-31 or 10-01..11-30 (bounds inclusive), a built-in tip is used, but only when
     * hasStudent is true. In either case, confirming the alert fires the go-back event. Example:
     * MM-dd "04-15" lies in the first range.
     */
    private void showRescheduleTimeTips(){
        String mmdd = TextUtils.substring(depDate, 5, 10);
        if(!TextUtils.isEmpty(rescheduleStudentTimeTips) && hasStudent()){
            getEventCenter().showAlert("",
                    rescheduleStudentTimeTips, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getEventCenter().getGoBackEvent().setValue(dialogInterface);
                        }
                    }, null, null);
        }else if(mDetail != null &&
                (((DateUtil.compareTime("MM-dd", mmdd, "04-01") >= 0 && DateUtil.compareTime("MM-dd", mmdd, "05-31") <= 0)
                        || (DateUtil.compareTime("MM-dd", mmdd, "10-01") >= 0 && DateUtil.compareTime("MM-dd", mmdd, "11-30") <= 0)))
                && hasStudent()){

            rescheduleStudentTimeTips = "学生票可改签时段为6月1日-9月30日，12月1日-3月31日，目前不可改签学生票，请重新选择日期";
            getEventCenter().showAlert("",
                    rescheduleStudentTimeTips, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getEventCenter().getGoBackEvent().setValue(dialogInterface);
                        }
                    }, null, null);
        }
    }

    /**
     * One instance is attached per requestData call. It maps loading, success and failure onto the
     * page, the child cards and the event center.
     */
    private class RequestResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onLoadStart() {
            super.onLoadStart();
            // Clearing the response and both tip strings means a late footer or cross-station
            // check during loading sees no open time and no tips.
            trainDetailNetResponse = null;
            crossTips = "";
            rescheduleStudentTimeTips = "";
            if (trainDetailNetResponse == null) {

            }
            getEventCenter().getShowLoading().setValue(true);
        }

        @Override
        protected void handleSuccess(Resource<FusionMessage> resource) {
            getEventCenter().getShowLoading().setValue(false);
            getEventCenter().getEvent(REQUEST_DONE).setValue("REQUEST_DONE");
            if (resource == null || resource.data == null) {
                if (hasSuccess) {
                    crossCardViewModel.showModule.set(false);
                    onlineSelectSeatViewModel.showModule.set(false);
                    transitCardViewModel.showModule.set(false);
                    crossStationSuggestViewModel.showModule.set(false);
                    bodyCardViewModel.errorMsg = "报告长官，这里什么都没有找到";
                    bodyCardViewModel.errorCode.setValue("no_result");
                    bodyCardViewModel.sellRemindViewModel.showModule.set(false);
                    tvFooterTips.set("");
                    showPopupTips.set(false);
                    showPopupTips();
                } else {
                    errorMsg = "报告长官，这里什么都没有找到";
                    errorCode.setValue("no_result");
                }
                requestStationTable(false);
                return;
            }
            FusionMessage data = resource.data;

            trainDetailNetResponse = ((TrainNoDetailNet.Response) data.getResponseData());

            // The header and body cards always render. The recommendation cards depend on the sale
            // time and the mode checks below.
            headerCardViewModel.renderWithData(trainDetailNetResponse.data,mUData);
            bodyCardViewModel.renderWithData(trainDetailNetResponse.data,mUData);
            recommendOrder.setValue(trainDetailNetResponse.data.getRecommendOrder());
            long nowTime = TrainApplication.getCorrectionTimeMillis();
            popupTips.set(trainDetailNetResponse.data.noStockPlan);
            noStockPlanText.set(trainDetailNetResponse.data.noStockPlanText);
            long opentime = 0;
            try {
                Date d = DateUtil.parseString(trainDetailNetResponse.data.getBaseInfoModule().openTime, "yyyy-MM-dd HH:mm:ss");
                if (d != null) {
                    opentime = DateUtil.getTimeMillis(d);
                }
            }catch (Exception e){

            }
            // Example: the open time is one hour ahead of the corrected clock. Only the cross-sale
            // card renders from the data, and the seat, transit and cross-station modules are
            // hidden.
            if (opentime > nowTime) {//未开售时没有智能方案
                onlineSelectSeatViewModel.showModule.set(false);
                transitCardViewModel.showModule.set(false);
                crossCardViewModel.renderCrossSaleWithData(trainDetailNetResponse.data,mUData);
                crossStationSuggestViewModel.showModule.set(false);
            } else {
                // Any one of these conditions hides all four recommendation modules and blanks the
                // footer: emilyType above 0, a cross-station item, a reschedule order, or the
                // server flag being off.
                if (emilyType > 0 || mUData != null || mDetail != null ||
                        !trainDetailNetResponse.data.isShowRecommendPlan()) {
                    tvFooterTips.set("");
                    onlineSelectSeatViewModel.showModule.set(false);
                    transitCardViewModel.showModule.set(false);
                    crossCardViewModel.showModule.set(false);
                    crossStationSuggestViewModel.showModule.set(false);
                } else {
                    onlineSelectSeatPopupViewModel.renderWithData(trainDetailNetResponse.data,mUData);
                    onlineSelectSeatViewModel.renderWithData(trainDetailNetResponse.data,mUData);
                    transitCardViewModel.renderTransitCardWithData(trainDetailNetResponse.data,mUData);
                    crossCardViewModel.renderCrossSaleWithData(trainDetailNetResponse.data,mUData);
                    crossStationSuggestViewModel.renderWithData(trainDetailNetResponse.data,mUData);
                }
            }
            // A success clears both error states, so an earlier failure shown in the body card
            // disappears.
            errorCode.setValue("");
            bodyCardViewModel.errorCode.setValue("");
            // Both personalised tips must be stored before showRescheduleTimeTips and
            // checkPassStation, which read rescheduleStudentTimeTips and crossTips.
            if (trainDetailNetResponse.data.getPersonaliseTips() != null && trainDetailNetResponse.data.getPersonaliseTips().containsKey("RESCHEDULE_CROSS"))
                crossTips = trainDetailNetResponse.data.getPersonaliseTips().get("RESCHEDULE_CROSS");
            if (trainDetailNetResponse.data.getPersonaliseTips() != null && trainDetailNetResponse.data.getPersonaliseTips().containsKey("RESCHEDULE_STUDENT_TIME"))
                rescheduleStudentTimeTips = trainDetailNetResponse.data.getPersonaliseTips().get("RESCHEDULE_STUDENT_TIME");
            showRescheduleTimeTips();
            // The toast appears only when the order's departure time and train number both equal
            // the new response's values, ignoring case. Any exception from missing order or
            // response data is logged, and the method continues.
            try {
                //改签的车次和时间与原车票相同时提示
                if (mDetail.getTrain().getDepartTime().equalsIgnoreCase(trainDetailNetResponse.data.getBaseInfoModule().departDateTime) &&
                        mDetail.getTrain().getTrainNo().equalsIgnoreCase(trainDetailNetResponse.data.getBaseInfoModule().trainNo)) {
                    getEventCenter().showToast("温馨提示：您" + showType + "的车票与原车次时间完全相同，请查看信息是否有误，以免影响出行！");

                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            if (!hasSuccess) {
                hasSuccess = true;
            }
            // This first check uses whatever timetable is present at this point. The silent
            // timetable request then runs the check again in its callback with the new list.
            checkPassStation();
            requestStationTable(false);
        }

        @Override
        protected void handleFailure(Resource<FusionMessage> resource) {
            super.handleFailure(resource);
            getEventCenter().getEvent(REQUEST_DONE).setValue("REQUEST_FAIL");
            getEventCenter().getShowLoading().setValue(false);
            int errorType = 0;//1：无结果，2：网络问题
            String errorMsg="";
            if(resource.data.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_TRAIN_NO_ERROR") ||
                    resource.data.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_NO_TRAIN_RECORD_ERROR") ||
                    resource.data.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_OUTDATE") ||
                resource.data.getErrorMsg().equalsIgnoreCase("FAIL_BIZ_TRAIN_INVALID-PARAMETER")
            ){
                errorType = 1;
                errorMsg = resource.data.getErrorDesp();
            }else if(resource.data.getErrorCode()==2||resource.data.getErrorCode()==7
                    || resource.data.getErrorCode()==1){
                errorType = 2;
                errorMsg = "报告长官，这里什么都没有找到";
            }else{
                errorMsg = resource.data.getErrorDesp();
                errorType = 1;
            }
            // Same split as on success: after a first success the error goes inside the body card
            // and the recommendation modules are hidden; otherwise the page-level errorMsg and
            // errorCode are set.
            if (hasSuccess) {
                crossCardViewModel.showModule.set(false);
                onlineSelectSeatViewModel.showModule.set(false);
                transitCardViewModel.showModule.set(false);
                crossStationSuggestViewModel.showModule.set(false);
                bodyCardViewModel.errorMsg =errorMsg;
                bodyCardViewModel.sellRemindViewModel.showModule.set(false);
                bodyCardViewModel.errorCode.setValue(errorType == 2 ?"net_error":"no_result");
                tvFooterTips.set("");
                showPopupTips.set(false);
                showPopupTips();
            } else {
                TrainDetailPageActivityViewModel.this.errorMsg = errorMsg;
                errorCode.setValue(errorType == 2 ?"net_error":"no_result");
            }
        }
    }


    /**
     * Opens the single-date picker for booking mode. The preselected date is the body card's
     * current depDate. Holiday tips are added when configured, but a student-calendar text
     * replaces them when the switch is 1. Request code 403 is the one onActivityResult accepts.
     */
    private void openCalendarPage() {
        Bundle args = new Bundle();

        // The earliest day uses the corrected clock, while the latest day adds CommonDefine.tipsDay
        // to the device clock. With no parseable current date, the earliest day is preselected.
        Calendar calendarDateMin = Calendar.getInstance();
        calendarDateMin.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        Calendar calendarDateMax = Calendar.getInstance();
        calendarDateMax.add(Calendar.DATE, CommonDefine.tipsDay);
        Date calendarSelectDate = DateUtil.parseString((String) bodyCardViewModel.depDate.getValue(), "yyyy-MM-dd");
        if (calendarSelectDate == null) {
            calendarSelectDate = calendarDateMin.getTime();
        }
        List<HashMap<String, String>> temList = Utils.getHolidayCalendarList();
        CalendarDayInfo mCalendarDayInfo = new CalendarDayInfo();
        mCalendarDayInfo.setDayInfos(temList);
        args.putSerializable("calendar_day_infos", mCalendarDayInfo);

        args.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        args.putSerializable("calendar_date_start", calendarDateMin.getTime());
        args.putSerializable("calendar_date_end", calendarDateMax.getTime());
        args.putSerializable("calendar_single_start", calendarSelectDate);
        args.putString("selected_text", "出发");
        args.putString("calendar_title", "出发日期");
        if (CommonDefine.holidayBarMessage != null) {
            args.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            args.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        }
        // dataArgs is filled by setArguments. If this runs before that call, getInt is invoked on
        // a null bundle.
        int switchFlag = dataArgs.getInt("STUDENT_CALENDAR_SWITCH");
        String studentCalendarText = dataArgs.getString("STUDENT_CALENDAR_TEXT");
        if (switchFlag == 1) {
            args.putString("calendar_top_tips", studentCalendarText);
            args.putBoolean("calendar_top_tips_show", true);
        }
        OpenPageData calendarOpen = new OpenPageData();
        calendarOpen.action = 3;
        calendarOpen.requestCode = 403;
        calendarOpen.bundle = args;
        calendarOpen.pageName = "train_calendar";
        getEventCenter().openPageForResult(calendarOpen);
    }

    /**
     * Opens the picker for a reschedule, limited to the order's window in mStartDate and mEndDate.
     * If either string is empty or fails to parse, the exception is logged and the range stays at
     * the current device time for both ends. The selected date falls back from date-only, to
     * date-time, to now.
     */
    private void openRescheduleCalendarPage() {
        Bundle args = new Bundle();

        Calendar calendarDateMin = Calendar.getInstance();

        Calendar calendarDateMax = Calendar.getInstance();

        Date calendarSelectDate = DateUtil.parseString(depDate, "yyyy-MM-dd");
        if (calendarSelectDate == null) {
            calendarSelectDate = DateUtil.parseString(depDate, "yyyy-MM-dd HH:mm:ss");
        }
        if (calendarSelectDate == null) {
            calendarSelectDate = calendarDateMin.getTime();
        }
        //改签可选日期范围取订单的改签起止日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showDateFormat = new SimpleDateFormat("MM月dd日");
        try {
            calendarDateMin.setTime(simpleDateFormat.parse(mStartDate));
            calendarDateMax.setTime(simpleDateFormat.parse(mEndDate));
            //改签时间离发车时间小于48小时
            int diffHdateMin=(int) ((calendarDateMax.getTimeInMillis()-calendarDateMin.getTimeInMillis())/1000/60/60);
            if(diffHdateMin>=24&&diffHdateMin<=48){
                args.putString("calendar_top_tips","距离您车票的发车时间已不足48小时,只能选择"+showDateFormat.format(calendarDateMin.getTime())+" ~ "+showDateFormat.format(calendarDateMax.getTime())+"的车次");


            }
            if(diffHdateMin<24){
                args.putString("calendar_top_tips","距离您车票的发车时间已不足48小时,只能选择"+showDateFormat.format(calendarSelectDate)+"的车次");


            }
            // The end is extended by one day only after the tips are built, so the tip text shows
            // the unextended end date.
            calendarDateMax.add(Calendar.DATE, 1);

        } catch (Exception e) {
            Log.w(TAG, e);
        }


        List<HashMap<String, String>> temList = Utils.getHolidayCalendarList();
        CalendarDayInfo mCalendarDayInfo = new CalendarDayInfo();
        mCalendarDayInfo.setDayInfos(temList);
        args.putSerializable("calendar_day_infos", mCalendarDayInfo);
        args.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        args.putSerializable("calendar_date_start", calendarDateMin.getTime());
        args.putSerializable("calendar_date_end", calendarDateMax.getTime());
        args.putSerializable("calendar_single_start", calendarSelectDate);
        args.putString("calendar_title", "选择改签日期");
        // Marks the order's original departure day as "原日期". If that date cannot be trimmed or
        // parsed, the method returns early and no calendar opens.
        if (mFromReschedule && mDetail != null) {
            ArrayList<HashMap<Date, String>> dateMap = new ArrayList<>();
            HashMap<Date, String> date = new HashMap<>();
            try{
                date.put(simpleDateFormat.parse(DateTool.toDateOnly(mDetail.getTrain().getDepartTime())), "原日期");
                dateMap.add(date);
                args.putSerializable("calendar_single_date", dateMap);
            }catch (Exception e){
                return;
            }

        }

        OpenPageData calendarOpen = new OpenPageData();
        calendarOpen.action = 3;
        calendarOpen.requestCode = 403;
        calendarOpen.bundle = args;
        calendarOpen.pageName = "train_calendar";
        getEventCenter().openPageForResult(calendarOpen);
    }

    /**
     * Accepts only request code 403 with RESULT_OK and a non-null "calendar_single" extra. depDate
     * is assigned before the body card receives the same value, so the body-card observer does not
     * reload again and requestData runs once. Any exception is logged with TLog. The status text
     * is refreshed on every call, whatever the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            if (requestCode == 403 && resultCode == Activity.RESULT_OK && data != null) {
                String date = data.getStringExtra("calendar_single");
                if (date != null) {
                    depDate = data.getStringExtra("calendar_single");
                    bodyCardViewModel.depDate.setValue(depDate);
                    title.setValue(Utils.formatDateWithWeekday(depDate));
                    requestData();
                }
            }
        } catch (Exception e) {
            TLog.w(TAG, "calendar error.");
        }
        // Runs after every activity result, including cancelled or unrelated ones.
        tv12305.set(Train12306Model.get12306Status(true).toString());
    }

    /**
     * Fetches the buyer data only when no cached data exists or its account name is empty;
     * otherwise it just refreshes the status text. On success the fetched data replaces the cache.
     * On failure the cached entry, if any, gets pass status -1, and the text is refreshed so it
     * reflects that status.
     */
    public void request12306BuyerData(){
        if (Train12306Model.get12306BuyerData() == null ||
                TextUtils.isEmpty(Train12306Model.get12306BuyerData().getAccount12306Name())) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {
                }

                @Override
                public void doBindEventFinish(FusionMessage msg) {
                    // A null message or response leaves both the cache and the status text
                    // untouched.
                    if (msg == null || msg.getResponseData() == null)
                        return;
                    TLog.d(TAG, "onFinish: " + msg.getResponseData());
                    Train12306BuyerData bindData = ((Train12306QueryBuyerNet.Response) msg.getResponseData()).getData();
                    Train12306Model.set12306BuyerData(bindData);
                    tv12305.set(Train12306Model.get12306Status(true).toString());
                }

                @Override
                public void doBindEventFailed(FusionMessage msg) {
                    if (Train12306Model.get12306BuyerData() != null) {
                        Train12306Model.get12306BuyerData().setPassStatus(-1);
                    }
                    tv12305.set(Train12306Model.get12306Status(true).toString());
                    TLog.d(TAG, "onFailed: " + msg.getErrorMsg());
                }
            });
        } else {
            tv12305.set(Train12306Model.get12306Status(true).toString());
        }
    }

}
