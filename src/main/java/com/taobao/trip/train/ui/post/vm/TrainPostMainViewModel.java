/*
 * Drives the train search home screen, holding the departure city, arrival city and departure
 * date, and pushing each change to the view through live events. Construction immediately requests
 * remote config, and either its result or its failure becomes the seat-preference tab list, plus a
 * banner on success. The host calls setArgument to seed cities and date, then setHistoryController
 * so that stored searches can fill in any city still missing. The city and calendar pickers are
 * opened for a result that handlePageResult routes by request code. search records the current
 * pair and date in history and opens the list page with them.
 */
package com.taobao.trip.train.ui.post.vm;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.netrequest.TrainEmilyHomeNet;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.post.model.TrainEmilyHomeResponse;
import com.taobao.trip.train.ui.post.model.TrainPostCity;
import com.taobao.trip.train.ui.post.model.TrainPostConfigItem;
import com.taobao.trip.train.ui.post.model.TrainPostDate;
import com.taobao.trip.train.ui.post.model.TrainPostTabItem;
import com.taobao.trip.train.ui.post.model.TrainYellowItem;
import com.taobao.trip.train.ui.post.repository.TrainPostMainRepository;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the MainActions target for TrainPostMainListener, so every view click ends in one of the
 * overridden methods below.
 */
public class TrainPostMainViewModel extends BaseViewModel  implements TrainPostMainListener.MainActions {
    private static final String TAG = TrainPostMainViewModel.class.getSimpleName();
    /**
     * Request codes for the three picker pages; handlePageResult uses them to decide which value a
     * returned Intent updates.
     */
    private static  final int HOME_ARR_CITY_REQUEST = 10;
    private static  final int HOME_DEP_CITY_REQUEST = 11;
    private static  final int HOME_DEP_DATE_REQUEST = 12;
    /**
     * Key under which each history entry stores its city pair as the text dep---arr.
     */
    public static final String SEARCH_LATELY_CITY = "train_search_city";
    private LifecycleOwner owner;

    private TrainPostMainRepository repository;
    private TrainHomeSearchDataController historyController;

    private SingleLiveEvent<TrainPostCity> trainPostCitySingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<List<Map<String, String>>> trainPostHistoryEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<TrainPostDate> trainPostDateEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<TrainPostCity> postHistoryEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<TrainPostConfigItem> configItemSingleLiveEvent = new SingleLiveEvent<>();

    private String currentDepCity; 
    private String currentArrCity; 
    /**
     * Held as yyyy-MM-dd text, the format chooseDepDate parses and sendDateSingleEvent splits.
     */
    private String currentDepDate;
    private ArrayList<TrainPostTabItem> trainPostTabItems;
    /**
     * Date supplied by setArgument and read only by getDefaultDate.
     */
    private String searchDate;

    /**
     * A value of 1 shows studentText as the calendar tip, but only when no holiday message exists.
     */
    private int studentSwitch;
    private String studentText;

    public TrainPostMainViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter )
    {
        super(owner,eventCenter);
        this.owner = owner;
        repository = new TrainPostMainRepository(owner.getLifecycle());
        // The observer is registered before the request on the next line is sent, so the result
        // always finds a receiver.
        repository.getResultLiveData().observeForever(new ConfigResultObserver());
        queryConfigData();
    }

    private void queryConfigData() {
        repository.requestConfigData();
    }

    public void updateCity(String depCity,String arrCity){
        currentArrCity = arrCity;
        currentDepCity = depCity;
    }

    @Override
    public void chooseDepDate() {
        long correctMillis = TrainApplication.getCorrectionTimeMillis();
        Calendar toNow = Calendar.getInstance();
        Calendar from = Calendar.getInstance();
        // The corrected server time serves as now when it is positive; zero or less keeps the
        // device clock for both ends of the range.
        if(correctMillis>0){
            from.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
            toNow.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        }
        // The selectable range ends CommonDefine.tipsDay days after the start instant.
        toNow.add(Calendar.DATE, CommonDefine.tipsDay);

        final Bundle bundle = new Bundle();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Holiday markings are passed to the calendar page inside a CalendarDayInfo.
        List<HashMap<String, String>> dateInfos = Utils.getHolidayCalendarList();
        CalendarDayInfo dayInfo = new CalendarDayInfo();
        dayInfo.setDayInfos(dateInfos);
        bundle.putSerializable("calendar_day_infos", dayInfo);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", from.getTime());
        bundle.putSerializable("calendar_date_end",toNow.getTime());
        bundle.putSerializable("selected_text", "出发");

        // A null currentDepDate or one not in yyyy-MM-dd makes parse throw, so the calendar opens
        // with today preselected instead.
        try {
            bundle.putSerializable("calendar_single_start", dateFormat.parse(currentDepDate));
        }catch (Exception e){
            bundle.putSerializable("calendar_single_start",new Date());
        }
        bundle.putString("calendar_title", "出发日期");
        // The holiday message and its scroll date take priority; the student tip is used only
        // without one and when studentSwitch is 1.
        if(CommonDefine.holidayBarMessage != null){
            bundle.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            bundle.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        }else{
            if(studentSwitch == 1){
                bundle.putString("calendar_top_tips", studentText) ; 
                bundle.putBoolean("calendar_top_tips_show", true);
            }
        }
        // Each call observes a fresh result with the owner's lifecycle, and handlePageResult
        // applies it according to HOME_DEP_DATE_REQUEST.
        getEventCenter()
                .openPageForResult(OpenPageManager.newOpenData("train_calendar", bundle,HOME_DEP_DATE_REQUEST))
                .observe(owner, new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData data) {
                        handlePageResult(data);
                    }
                });
    }

    @Override
    public void chooseDepCity() {
        openPageSelectCity(currentDepCity,HOME_DEP_CITY_REQUEST);
    }

    @Override
    public void chooseArrCity() {
        openPageSelectCity(currentArrCity,HOME_ARR_CITY_REQUEST);
    }

    /**
     * 获取定位城市
     */
    private void getLocation(){
        LocationManager locationManager = LocationManager.getInstance();
        // A missing LocationManager is treated like an empty city name, which selects the fixed
        // default pair below.
        String depLocation = locationManager == null ? "" :locationManager.getCurrentCityName();
        if (!TextUtils.isEmpty(depLocation)) {
            // if nt empty, use location as depStation location.
            currentDepCity = depLocation;
            // default arrival city differs from the departure city.
             if(TextUtils.equals("上海",depLocation)){
                 currentArrCity = "北京";
             }else{
                 currentArrCity = "上海";
             }
        } else {
            currentDepCity = "上海";
            currentArrCity = "北京";
        }
        sendCitySingleEvent(currentDepCity,currentArrCity);
    }

    private void sendCitySingleEvent(String depCity,String arrCity){
        // Nothing is emitted unless both cities are non-empty, so the view keeps its previous pair
        // when either is missing.
        if(TextUtils.isEmpty(arrCity) || TextUtils.isEmpty(depCity)  )
            return;
        TrainPostCity trainPostCity = new TrainPostCity();
        trainPostCity.depStation = depCity;
        trainPostCity.arrStation = arrCity;
        getTrainPostCitySingleLiveEvent().setValue(trainPostCity);
    }


    /**
     * 获取默认出发日期
     *  首页传入日期不早于今天时使用传入日期，否则取明天
     */
    private String getDefaultDate() {

        String departureDepart;
        try {
            String now = DateTool.getToday();
            // An empty searchDate, or one for which compareTime returns a positive value (a date
            // before today, per the comment above), is replaced by tomorrow; any exception also
            // yields tomorrow.
            if(TextUtils.isEmpty(searchDate) || DateUtil.compareTime("yyyy-MM-dd",now, searchDate)>0){
                departureDepart = DateTool.getTomorrow();
            }else
                departureDepart = searchDate;
        } catch (Exception ex) {
            departureDepart = DateTool.getTomorrow();
        }
        return departureDepart;
    }

    private void openPageSelectCity(String currentCity, final int requestCode){
        Bundle bundle = new Bundle();
        bundle.putString("biz_name","train");
        bundle.putString("bundle_current_city", currentCity);
        getEventCenter()
                .openPageForResult(OpenPageManager.newOpenData("train_city_selection", bundle,requestCode))
                .observe(owner, new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData data) {
                        handlePageResult(data);
                    }
                });

    }

    private void handlePageResult(OpenPageData result) {
        // Results without an Intent are ignored, and so are results other than RESULT_OK, so the
        // current values stay as they were.
        if(result == null || result.intent == null)
            return;
        int resultCode = result.resultCode;
        if (resultCode == Activity.RESULT_OK) {
            if(result.requestCode == HOME_ARR_CITY_REQUEST) {
                updateArrCity(result.intent);
                return;
            }if(result.requestCode == HOME_DEP_CITY_REQUEST) {
                updateDepCity(result.intent);
                return;
            }if(result.requestCode == HOME_DEP_DATE_REQUEST) {
                updateDepDate(result.intent);
                return;
            }
            // An OK result whose request code matches none of the three is only logged.
            TLog.d(TAG,"no use data.");
        }
    }

    /**
     * 更新出发日期
     */
    private void updateDepDate(Intent data) {
        // A calendar result without the calendar_single extra leaves the current date unchanged.
        if(data == null || data.getStringExtra("calendar_single") == null)
            return;
        currentDepDate  = data.getStringExtra("calendar_single");
        sendDateSingleEvent();
    }

    private void sendDateSingleEvent() {
        TrainPostDate trainPostDate = new TrainPostDate();
        // Only a value with at least three dash-separated parts is reformatted into month and day
        // with a tag from DateTool; any other value, including null, passes through as depDate
        // with no tag.
        if(currentDepDate!= null && currentDepDate.split("-").length>=3){
            trainPostDate.depDate = getMonthDay(currentDepDate);
            // The null cast selects the Context overload of getDisplayDate.
            trainPostDate.depDateTag = DateTool.getDisplayDate((Context) null, currentDepDate);
        }else{
            trainPostDate.depDate = currentDepDate;
        }
        trainPostDateEvent.setValue(trainPostDate);
    }

    /**
     * 获取月日
     */
    @NonNull
    private String getMonthDay(@NonNull String date) {
        // Returns the month and day segments joined with the 月 and 日 characters, keeping any
        // leading zeros exactly as they appear in the input; empty input gives an empty string.
        String result = "";
        if(TextUtils.isEmpty(date))
            return result;
        if(date.split("-").length>=2){
            result = date.split("-")[1]+"月"+date.split("-")[2]+"日";
        }

        return result;
    }

    /**
     * 更新出发城市
     */
    private void updateDepCity(Intent data) {
        // The picker's station_name becomes the departure city; the view hears of it only if both
        // cities are then non-empty.
        currentDepCity = data.getStringExtra("station_name");
        sendCitySingleEvent(currentDepCity,currentArrCity);
    }

    /**
     * 更新目的城市
     */
    private void updateArrCity(Intent data) {
        currentArrCity= data.getStringExtra("station_name");
        sendCitySingleEvent(currentDepCity,currentArrCity);
    }

    /**
     * Turns the config response into the banner and the tab list for the view; on failure it still
     * emits the tab list, without a banner.
     */
    private class ConfigResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            FusionMessage fusionMessage = resource.data;
            if (fusionMessage != null && fusionMessage.getResponseData() != null) {
                // The payload is read as a TrainEmilyHomeNet.Response whose data is a
                // TrainEmilyHomeResponse.
                TrainEmilyHomeResponse response = (TrainEmilyHomeResponse)
                        ((TrainEmilyHomeNet.Response)fusionMessage.getResponseData()).getData();
                TrainPostConfigItem postConfigItem = new TrainPostConfigItem();
                postConfigItem.yellowItem = new TrainYellowItem();
                postConfigItem.yellowItem.title = response.getBanner().getText();
                postConfigItem.yellowItem.href = response.getBanner().getTarget();

                postConfigItem.tabItem = setOnlineData(response.getEmilyTypes());
                // Kept so that search can pass the tabs on and the tab selection methods can
                // change them.
                trainPostTabItems = postConfigItem.tabItem;
                configItemSingleLiveEvent.setValue(postConfigItem);
            }
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            TrainPostConfigItem postConfigItem = new TrainPostConfigItem();
            // A null type list gives the four built-in tabs with no description content.
            postConfigItem.tabItem = setOnlineData(null);
            configItemSingleLiveEvent.setValue(postConfigItem);
        }
    }

    @Override
    public void clickHistoryItem(int index) {
        // The index is applied directly to the stored history list, so it must lie within that
        // list's range.
        Map<String, String> map = historyController.getSearchHistory().get(index);    
        String cityVla = "";   
        if (map != null) {
            cityVla = map.get(SEARCH_LATELY_CITY);
        }
         
        // Entries without a city pair leave the current cities unchanged.
        if (!cityVla.equals("")) {
             
            // The stored text has the form dep---arr, as written by search.
            String[] depArrCity = cityVla.split("---");   

            if (depArrCity.length > 1) {

                TrainPostCity trainPostCity = new TrainPostCity();
                trainPostCity.depStation = depArrCity[1];
                trainPostCity.arrStation = depArrCity[0];

                currentDepCity = depArrCity[0];
                currentArrCity = depArrCity[1];

                // Only the history event is emitted here; the city event is not sent.
                postHistoryEvent.setValue(trainPostCity);
            }
        }
        
    }

    @Override
    public void clickClearHistory() {
        // Clearing then pushing history makes sendHistoryEvent emit an empty list and return
        // false; history is re-enabled afterwards.
        if (historyController != null) {
            historyController.clearSearchHistory();
            sendHistoryEvent(historyController,false);
            historyController.setHistoryEnabled(true);
        }
    }

    @Override
    public void search() {

        if (historyController != null) {
            if(!TextUtils.isEmpty(currentDepCity) && !TextUtils.isEmpty(currentArrCity)){
                // Stored as dep---arr, the format that clickHistoryItem and setCityByHistory split
                // on.
                historyController.addSearchCity(currentDepCity + "---" + currentArrCity);
            }
            if(!TextUtils.isEmpty(currentDepDate)){
                // The date is saved separately from the city pair, and only when one is set.
                historyController.saveSearchCity(currentDepDate);
            }
            historyController.setHistoryEnabled(true);
            // Passing true lets the first history entry overwrite the current cities; this runs
            // before the bundle below is built, so the list page receives those cities.
            sendHistoryEvent(historyController,true);
        }

        Bundle bundle = new Bundle();
        bundle.putString("arr_location", currentArrCity);
        bundle.putString("dep_location", currentDepCity);
        bundle.putString("dep_date", currentDepDate);
        bundle.putBoolean("is_from_post",true) ; 
        // Tabs are passed only after config has produced them.
        if(trainPostTabItems!= null)
            bundle.putSerializable("post_tab", trainPostTabItems);
        getEventCenter().openPage(OpenPageManager.newOpenData("train_list", bundle));
    }

    public SingleLiveEvent<TrainPostCity> getPostHistoryEvent() {
        return postHistoryEvent;
    }

    public SingleLiveEvent<TrainPostConfigItem> getConfigItemSingleLiveEvent() {
        return configItemSingleLiveEvent;
    }

    public SingleLiveEvent<TrainPostCity> getTrainPostCitySingleLiveEvent() {
        return trainPostCitySingleLiveEvent;
    }

    public SingleLiveEvent<List<Map<String, String>>> getTrainPostHistoryEvent() {
        return trainPostHistoryEvent;
    }

    public void setHistoryController(TrainHomeSearchDataController historyController){
        this.historyController = historyController;
        // Cities are taken from history only when setArgument left either city empty; a controller
        // that has not yet been set leaves both fields null, so history then decides.
        boolean isNeedCity = false;
         if(TextUtils.isEmpty(currentDepCity) || TextUtils.isEmpty(currentArrCity)){
             isNeedCity = true;
         }
        if(this.historyController != null && sendHistoryEvent(historyController,isNeedCity)){
        }
    }

    /**
     * Every stored map is copied into a new HashMap and the copies are emitted as a separate list,
     * even when that list is empty. The return value tells whether any entry existed. With
     * isNeedCity set, the first entry sets the cities before the list is emitted.
     */
    private boolean sendHistoryEvent(TrainHomeSearchDataController historyController,boolean isNeedCity) {
        List<Map<String, String>> list = historyController.getSearchHistory();
        List<Map<String, String>> result = new ArrayList<>();
        Map<String, String> historyItem;
        for (Map<String, String> item : list) {
            historyItem = new HashMap<>();
            for (Map.Entry<String, String> entry : item.entrySet()) {
                historyItem.put(entry.getKey(), entry.getValue());
            }
            result.add(historyItem);
        }
        if (result.size() > 0) {
            if(isNeedCity)
                setCityByHistory(result);
            trainPostHistoryEvent.setValue(result);
            return true;
        }else {
            trainPostHistoryEvent.setValue(result);
        }
        return false;
    }


    /**
     * Only the first entry is read, and callers pass a non-empty list. If its text lacks a ---
     * separator the current cities stay, and the city event is attempted either way.
     */
    private void setCityByHistory(List<Map<String, String>> list) {

        String cityVla = "";
        Map<String, String> mapItem = list.get(0);
        if (mapItem != null) {
            cityVla = mapItem.get(SEARCH_LATELY_CITY);
        }
        if (!TextUtils.isEmpty(cityVla)) {
            String[] depArrCity = cityVla.split("---");
            if (depArrCity.length > 1) {
                currentDepCity = depArrCity[0];
                currentArrCity = depArrCity[1];
            }
        }
        sendCitySingleEvent(currentDepCity,currentArrCity);
    }

    public SingleLiveEvent<TrainPostDate> getTrainPostDateEvent() {
        return trainPostDateEvent;
    }

    /**
     * A null bundle keeps earlier values; absent keys give 0 for the int and null for the strings.
     * The date is always recomputed through getDefaultDate, and then the city and date events are
     * emitted.
     */
    public void setArgument(Bundle bundle) {
        if (bundle != null) {
            studentSwitch = bundle.getInt("student_switch");
            studentText = bundle.getString("student_text");
            currentDepCity = bundle.getString("current_dep");
            currentArrCity = bundle.getString("current_arr");
            searchDate = bundle.getString("search_date");
        }

        currentDepDate = getDefaultDate();
        sendCitySingleEvent(currentDepCity,currentArrCity);
        sendDateSingleEvent();
    }

    private ArrayList<TrainPostTabItem> initData() {
        // Builds the four fixed tabs with types 1 to 4 in order and only the first one selected;
        // content is left unset here.
        ArrayList<TrainPostTabItem> trainPostTabItems = new ArrayList<>(4);
        TrainPostTabItem item = new TrainPostTabItem();
        item.title = "下铺票";
        item.pic = R.drawable.train_post_main_xiapu;
        item.type = 1;
        item.isSelected = true;
        trainPostTabItems.add(item);

        item = new TrainPostTabItem();
        item.title = "过道/靠窗";
        item.pic = R.drawable.train_post_main_guodao;
        item.type = 2;
        item.isSelected = false;
        trainPostTabItems.add(item);

        item = new TrainPostTabItem();
        item.title = "连座/包厢";
        item.pic = R.drawable.train_post_main_lianzuo;
        item.type = 3;
        item.isSelected = false;
        trainPostTabItems.add(item);

        item = new TrainPostTabItem();
        item.title = "团体票";
        item.pic = R.drawable.train_post_main_tuanti;
        item.type = 4;
        item.isSelected = false;
        trainPostTabItems.add(item);

        return  trainPostTabItems;
    }

    private ArrayList<TrainPostTabItem> setOnlineData(List<TrainEmilyHomeResponse.TrainEmilySeatTypes> typesList) {
         ArrayList<TrainPostTabItem> trainPostTabItems = null;
         if(typesList != null){
             trainPostTabItems = initData();
             // Descriptions are copied by position only when the server returns exactly as many
             // types as there are local tabs. For example, 3 types against 4 tabs copies nothing,
             // and the tabs keep no content.
             if(typesList.size() == trainPostTabItems.size()){
                 for(int i = 0 ;i<trainPostTabItems.size() ; i++){
                     trainPostTabItems.get(i).content = typesList.get(i).getDesc();
                 }
             }
         }else{
                 trainPostTabItems = initData();
         }

         return trainPostTabItems;
    }

    /**
     * The index must be a valid tab position; before config arrives the call does nothing.
     */
    public void updateUnSelectedTabItem(int index) {
        if(trainPostTabItems != null){
            trainPostTabItems.get(index).isSelected = false;
        }
    }
    
    /**
     * Marks the tab selected and builds one line per content string, each ending in a newline. The
     * color #FFB200 covers only the first character, the bullet (span 0 to 1). Before config
     * arrives the result is an empty builder.
     */
    public SpannableStringBuilder updateSelectedTabItem(int index){
        SpannableStringBuilder builder;
        if(trainPostTabItems != null){
            TrainPostTabItem item = trainPostTabItems.get(index);
            item.isSelected = true;
              builder = new SpannableStringBuilder();
            for (String textStr:item.content) {
                SpannableStringBuilder tx = new SpannableStringBuilder("• "+ textStr);
                tx.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB200")), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tx.append("\n");
                builder.append(tx);
            }
        }else{
            builder = new SpannableStringBuilder("");
        }
        return builder;
    }
}
