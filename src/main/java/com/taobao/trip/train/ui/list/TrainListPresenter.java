/*
 * Drives a train search result screen that can also offer flight and bus tabs: it reads launch
 * arguments, asks the server through the fusion bus which tabs to show, and builds or swaps the
 * matching list fragments. The expected call order is parseArguments, then refreshDepDate, then
 * buildDateItems, then loadTrainFlightTabs, because each step reads what the one before it set.
 * The tab callback fills the resolved city codes and names, writes the state back into the shared
 * arguments bundle, lays out the fragments and then requests bus sell limits for the range
 * calendar. The date nav arrows, the three calendar result codes and the bus recommended dates all
 * funnel into one date-change path, which updates depDate and either refetches the tabs or reloads
 * the visible list. The fragmentAction field tracks the visible list and receives reloads,
 * scroll-to-top and title clicks.
 */
package com.taobao.trip.train.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.crossbusiness.buslist.BusListFragment;
import com.taobao.trip.crossbusiness.buslist.ui.BusListRecommendDatesGridAdapter;
import com.taobao.trip.crossbusiness.flight.api.ITrainFlightFragmentAction;
import com.taobao.trip.crossbusiness.flight.ui.CrossTrainFlightListFragment;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.TrainFlightTabBean;
import com.taobao.trip.train.netrequest.TrainFlightTabNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.TrainListFragment;
import com.taobao.trip.train.ui.TrainListFragment_;
import com.taobao.trip.train.ui.adapter.TrainListTabAdapter;
import com.taobao.trip.train.ui.list.buslist.BusHomeSellRequestBean;
import com.taobao.trip.train.ui.list.buslist.BusSellDate;
import com.taobao.trip.train.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mtopsdk.mtop.global.SDKUtils;

/**
 * Holds all screen state itself; the view is only told what to show, and every field is touched on
 * the main thread through view and fusion bus callbacks.
 */
public class TrainListPresenter {

    private static final String TAG = TrainListPresenter.class.getSimpleName();

    //初始参数
    private String depCity;
    private String arrCity;
    private String depDateParam;
    /**
     * Parsed from the camel-case string keys and used as filter fallbacks only when the underscore
     * keys carry no route or date.
     */
    private boolean isStudent;
    private boolean onlyGd;
    /**
     * Both arrive as strings and are parsed to int; an emilyType above zero marks a special scene,
     * which skips the tab request entirely.
     */
    private int emilyType;
    private int sceneType;

    //view
    private TrainListContract.View view;

    /**
     * Obtained from the view's context in the constructor and used for both network requests.
     */
    private FusionBus fusionBus;
    /**
     * Non-null only while a tab request is pending; requestTrainFlightTab sends nothing while it
     * is set, and both callback outcomes reset it to null.
     */
    private MTopNetTaskMessage<TrainFlightTabNet.TrainFlightTabRequest> tabRequest;

    /**
     * Index into dateItems, kept between 0 and CommonDefine.dateCount - 1 by the arrow methods; it
     * stays 0 when depDate is not in the built window.
     */
    private int selectedIndex = 0;
    /**
     * onDateChanged passes its negation to the view and then flips it, so it alternates on every
     * arrow step; selectDate passes it unchanged and does not flip it.
     */
    private boolean navBarFlag = true;

    /**
     * The same Bundle object given to parseArguments is handed to every train fragment, so
     * saveStateToArguments changes what those fragments read later; it must be non-null before a
     * tab response arrives.
     */
    private Bundle argumentsBundle;

    private String depLocation;
    private String arrLocation;
    /**
     * Held as a zero-padded yyyy-MM-dd string, which lets refreshDepDate compare it with plain
     * string ordering.
     */
    private String depDate;
    private boolean filterOnlyGdc;
    private boolean filterOnlyStudent;
    private String studentCalendarText;
    private int studentCalendarSwitch;

    //dates shown in the date nav bar, also used to build the calendar dialog
    private List<DateItem> dateItems = new ArrayList<DateItem>();

    /**
     * When false, onTabSelected swaps single fragments through view.replaceFragment instead of
     * using the pager built by setupTabs; nothing in this class sets it to true.
     */
    private boolean tabsEnabled = false;
    /**
     * Backing list for the pager adapter; setupTabs adds each fragment at most once, and the
     * adapter keeps this same list.
     */
    private List<Fragment> fragments;

    private TrainListFragment trainListFragment;
    private TrainListFragment currentTrainFragment;
    private CrossTrainFlightListFragment flightListFragment;
    private BusListFragment busListFragment;

    private TrainListTabAdapter tabAdapter;
    /**
     * Kept apart from trainListFragment and used only when no tabs are shown, so each of the two
     * layouts reuses its own instance.
     */
    private TrainListFragment defaultTrainFragment;

    /**
     * The visible list's control interface, or null when the selected tab's fragment does not
     * exist or does not implement it; the scroll and title handlers do nothing while it is null.
     */
    private ITrainFlightFragmentAction fragmentAction;

    /**
     * True means the fragment already existed when its tab was chosen, so onTabSelected may send
     * it a reload with its own argument set; false means it was just created with current
     * arguments.
     */
    private boolean flightListReady = false;
    private boolean busListReady = false;

    /**
     * These codes and names come only from the tab response, so they stay null until the first
     * successful callback.
     */
    private String depCityCode;
    private String depCityName;
    private String arrCityCode;
    private String arrCityName;

    /**
     * Used only for the flight tab title, with the launch locations as fallback.
     */
    private String planeDepCityName; //飞机出发城市
    private String planeArrCityName; //飞机到达城市

    /**
     * Together with emilyType this decides isSpecialScene.
     */
    private boolean fromPost = false;
    /**
     * Makes showTrainFragment set fragmentAction only the first time, so later silent refreshes
     * keep the action of the tab the user is on.
     */
    private boolean trainTabShown = false;

    /**
     * Defaults used by showRangeCalendar until the bus sell response replaces them.
     */
    private int preSellDays = 30;
    private int preOrderDays = 0;

    /**
     * The view must already supply a context here, since the fusion bus is fetched from it.
     */
    public TrainListPresenter(TrainListContract.View view) {
        this.view = view;
        fusionBus = FusionBus.getInstance(view.getViewContext());
    }

    /**
     * The city names are filled by the tab response, so before it arrives the start and end values
     * are null.
     */
    public HashMap<String, String> getSearchParams(){
        HashMap<String, String> params = new HashMap();
        params.put("startCity", depCityName);
        params.put("endCity", arrCityName);
        params.put("startDate", depDate);
        return params;
    }

    /**
     * Reads two key families: the underscore keys win, and the camel-case keys replace route, date
     * and both filters only when all three underscore values are empty. A null bundle leaves every
     * field at its default.
     */
    public void parseArguments(Bundle bundle){
        argumentsBundle = bundle;
        if(bundle != null){
            depLocation = bundle.getString("dep_location");
            arrLocation = bundle.getString("arr_location");
            depDate = bundle.getString("dep_date");
            filterOnlyGdc = bundle.getBoolean("filter_only_gdc");
            filterOnlyStudent = bundle.getBoolean("filter_only_student");
            studentCalendarSwitch = bundle.getInt("STUDENT_CALENDAR_SWITCH");
            studentCalendarText = bundle.getString("STUDENT_CALENDAR_TEXT");
            fromPost = bundle.getBoolean("is_from_post");

            depCity = bundle.getString("depCity");
            arrCity = bundle.getString("arrCity");
            depDateParam = bundle.getString("depDate");

            // containsKey checks only that the key is present; the stored value is a string and is
            // parsed with Integer.parseInt.
            if(bundle.containsKey("sceneType"))
                sceneType = Integer.parseInt(bundle.getString("sceneType"));

            if(bundle.containsKey("emilyType"))
                emilyType = Integer.parseInt(bundle.getString("emilyType"));

            // Boolean.parseBoolean gives true only for the text true in any letter case, and false
            // for null or anything else.
            try{
                isStudent = Boolean.parseBoolean(bundle.getString("isStudent"));
                onlyGd = Boolean.parseBoolean(bundle.getString("onlyGD"));
            }catch(Exception e){
                Log.w(TAG, e);
            }

            // For example, a launch that carries only depCity, arrCity and depDate takes this
            // branch and copies them in; if dep_date alone is set, the camel-case route is
            // ignored.
            if(TextUtils.isEmpty(arrLocation) && TextUtils.isEmpty(depLocation) && TextUtils.isEmpty(depDate)){
                arrLocation = arrCity;
                depLocation = depCity;
                depDate = depDateParam;
                filterOnlyGdc = onlyGd;
                filterOnlyStudent = isStudent;
            }
        }
    }

    /**
     * Compares as strings against today's date from the corrected clock; zero-padded
     * year-month-day text sorts in calendar order, so an empty or past depDate becomes today.
     */
    public void refreshDepDate(){
        /* 修正出发日期 */
        String todayDate = formatDate(TrainApplication.getCorrectionTimeMillis());
        if(TextUtils.isEmpty(depDate) || depDate.compareTo(todayDate) < 0){
            depDate = todayDate;
        }
    }

    public boolean isSpecialScene(){
        return fromPost || emilyType > 0;
    }

    String formatDate(long millis){
        // A new formatter each call, using the device default time zone and locale.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        date.setTime(millis);
        return format.format(date);
    }

    private void requestBusSellDates(){
        BusHomeSellRequestBean.Request request = new BusHomeSellRequestBean.Request();
        request.fromCityName = depCityName;
        request.fromCityCode = depCityCode;
        // Pairs the request with the response class that the fusion callback later receives as
        // response data.
        MTopNetTaskMessage<BusHomeSellRequestBean.Request> msg = new MTopNetTaskMessage(request, BusHomeSellRequestBean.Response.class);
        msg.setFusionCallBack(new BusHomeSellCallBack());
        fusionBus.sendMessage(msg);
    }

    /**
     * The silent flag of the callback decides whether a progress dialog shows and whether the
     * current list reloads afterwards. Special scenes never request tabs, and a missing route or
     * date only logs and returns, so no fragment is laid out by this path.
     */
    private void requestTrainFlightTab(FusionCallBack callback){
        /* special case */
        if(isSpecialScene()){
            return;
        }

        // Acts as a single-flight guard: while a request is pending, a later date change sends
        // nothing new.
        if(tabRequest == null){
            if(TextUtils.isEmpty(depLocation)) {
                TLog.d(TAG, "dep location is empty");
                return;
            }

            if(TextUtils.isEmpty(arrLocation)) {
                TLog.d(TAG, "arr location is empty");
                return;
            }

            if(TextUtils.isEmpty(depDate)) {
                TLog.d(TAG, "dep date is empty");
                return;
            }

            TrainFlightTabNet.TrainFlightTabRequest request = new TrainFlightTabNet.TrainFlightTabRequest();
            request.setDepLocation(depLocation);
            request.setArrLocation(arrLocation);
            request.setDepDate(depDate);
            tabRequest = new MTopNetTaskMessage(request, TrainFlightTabNet.TrainFlightTabResponse.class);
            tabRequest.setFusionCallBack(callback);
            fusionBus.sendMessage(tabRequest);
        }
    }

    /**
     * Non-silent first load: the callback shows and dismisses the progress dialog, and new
     * fragments get current arguments at creation instead of a reload.
     */
    public void loadTrainFlightTabs(){
        requestTrainFlightTab(new TrainFlightTabCallBack(false));
    }

    /**
     * Creates the fallback fragment once with the shared arguments bundle, shows it without tabs
     * and makes it the action target when it implements the interface.
     */
    public void showDefaultTrainList(){
        if(defaultTrainFragment == null){
            defaultTrainFragment = TrainListFragment_.builder().build();
            defaultTrainFragment.setArguments(argumentsBundle);
        }
        currentTrainFragment = defaultTrainFragment;
        view.showNoTabContent(currentTrainFragment);
        if(currentTrainFragment instanceof ITrainFlightFragmentAction){
            fragmentAction = (ITrainFlightFragmentAction)currentTrainFragment;
        }
    }

    /**
     * Writes both key families back into the shared bundle so a train fragment reading either set
     * sees the resolved route and date. The booleans are stored as true or false text so that
     * parseArguments can read them back with parseBoolean.
     */
    private void saveStateToArguments(){
        /* store state in argumentsBundle */
        argumentsBundle.putString("dep_location", depLocation);
        argumentsBundle.putString("arr_location", arrLocation);
        argumentsBundle.putString("dep_date", depDate);
        argumentsBundle.putBoolean("filter_only_gdc", filterOnlyGdc);
        argumentsBundle.putBoolean("filter_only_student", filterOnlyStudent);
        argumentsBundle.putInt("STUDENT_CALENDAR_SWITCH", studentCalendarSwitch);
        argumentsBundle.putString("STUDENT_CALENDAR_TEXT", studentCalendarText);

        /* string-typed keys */
        argumentsBundle.putString("depCity", depCity);
        argumentsBundle.putString("arrCity", arrCity);
        argumentsBundle.putString("depDate", depDateParam);
        argumentsBundle.putString("isStudent", isStudent ? "true" : "false");
        argumentsBundle.putString("onlyGD", onlyGd ? "true" : "false");
    }

    /**
     * Walks the server tab list in order and creates each known fragment once, reusing it on later
     * calls; keys other than train, flight and bus are ignored, and each key must be non-null for
     * equals.
     */
    private void setupTabs(TrainFlightTabBean.TabVOBean[] tabVOList){

        view.showOrHideViewPager(true);

        if(fragments == null)
            fragments = new ArrayList<Fragment>();

        for(TrainFlightTabBean.TabVOBean tabVO : tabVOList){

            String key = tabVO.getKey();

            if (key.equals("train")) {
                if (trainListFragment == null) {
                    trainListFragment = TrainListFragment_.builder().build();
                    trainListFragment.setArguments(argumentsBundle);
                }
                currentTrainFragment = trainListFragment;
                if (!fragments.contains(currentTrainFragment))
                    fragments.add(currentTrainFragment);
            }

            if (key.equals("flight")) {
                if (flightListFragment == null)
                    flightListFragment = new CrossTrainFlightListFragment();
                // A fresh bundle on every call, so the flight list picks up the codes and date
                // from the latest response.
                Bundle flightArguments = new Bundle();
                putFlightArguments(flightArguments);
                flightListFragment.setArguments(flightArguments);
                if (!fragments.contains(flightListFragment))
                    fragments.add(flightListFragment);
            }

            if (key.equals("bus")) {
                if (busListFragment == null) {
                    busListFragment = new BusListFragment();
                    busListFragment.setDateChangedListener(dateSelectedCallback);
                }
                Bundle busArguments = new Bundle();
                putBusArguments(busArguments);
                busListFragment.setArguments(busArguments);
                if (!fragments.contains(busListFragment))
                    fragments.add(busListFragment);
            }
        }

        // The train tab becomes the action target whenever it was in the list.
        if(currentTrainFragment instanceof ITrainFlightFragmentAction)
            fragmentAction = (ITrainFlightFragmentAction)currentTrainFragment;

        // This cast requires the view's context to be a TrainListActivity.
        TrainListActivity activity = (TrainListActivity)view.getViewContext();
        // The adapter is created and attached only once; later calls only add to the same
        // fragments list it already holds.
        if(tabAdapter == null) {
            tabAdapter = new TrainListTabAdapter(activity.getSupportFragmentManager(), fragments);
            view.setViewPagerAdapter(tabAdapter);
        }

        flightListReady = true;
    }

    /**
     * Flight lists use the resolved city codes and names plus depDate as leaveDate.
     */
    private void putFlightArguments(Bundle outBundle){
        outBundle.putString("depCode", depCityCode);
        outBundle.putString("depName", depCityName);
        outBundle.putString("arrCode", arrCityCode);
        outBundle.putString("arrName", arrCityName);
        outBundle.putString("leaveDate", depDate);
    }

    /**
     * Carries the bus key names and the flight-style names together, plus a from marker, so the
     * bus fragment finds whichever set it reads.
     */
    private void putBusArguments(Bundle outBundle){
        outBundle.putString("fromName",depCityName);
        outBundle.putString("toName",arrCityName);
        outBundle.putString("depDate",depDate);
        outBundle.putString("depCode",depCityCode);
        outBundle.putString("depName", depCityName);
        outBundle.putString("arrCode",arrCityCode);
        outBundle.putString("arrName", arrCityName);
        outBundle.putString("leaveDate", depDate);
        outBundle.putString("from","crossbiz");
    }

    /**
     * Hides the pager and prepares the train fragment without attaching it; onTabSelected with
     * index 0 later passes currentTrainFragment to view.replaceFragment.
     */
    private void showTrainFragment(){
        view.showOrHideViewPager(false);
        if (trainListFragment == null) {
            trainListFragment = TrainListFragment_.builder().build();
            trainListFragment.setArguments(argumentsBundle);
        }
        currentTrainFragment = trainListFragment;
        if(!trainTabShown){
            if(currentTrainFragment instanceof ITrainFlightFragmentAction)
                fragmentAction = (ITrainFlightFragmentAction)currentTrainFragment;
            trainTabShown = true;
        }
    }

    /**
     * Builds CommonDefine.dateCount consecutive days starting from the corrected server today and
     * appends them to dateItems without clearing it, so a second call would add another run. If
     * depDate equals the date built at step i, selectedIndex becomes i; for example a depDate two
     * days after today gives index 2.
     */
    public void buildDateItems(){
        int count = CommonDefine.dateCount;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Starts from the corrected time, so the window follows server time rather than the device
        // clock.
        calendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());

        for(int i = 0; i < count; i++){
            DateItem item = new DateItem();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            String weekText = "";
            // Maps the calendar's day of week to its short label; the label stays empty if no case
            // matches.
            switch (calendar.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    weekText = "周日";
                    break;
                case Calendar.MONDAY:
                    weekText = "周一";
                    break;
                case Calendar.TUESDAY:
                    weekText = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    weekText = "周三";
                    break;
                case Calendar.THURSDAY:
                    weekText = "周四";
                    break;
                case Calendar.FRIDAY:
                    weekText = "周五";
                    break;
                case Calendar.SATURDAY:
                    weekText = "周六";
                    break;
            }

            item.year = year;
            item.day = dayOfMonth;
            item.month = month;
            item.weekName = weekText;
            item.date = dateFormat.format(calendar.getTime());
            item.displayText = month + "月" + dayOfMonth + "日" + " " + weekText;

            // Matching uses the same yyyy-MM-dd text as depDate, so this needs the date refreshed
            // first.
            if(TextUtils.equals(depDate, item.date)){
                selectedIndex = i;
            }

            dateItems.add(item);
            // Adding to DAY_OF_YEAR rolls over month and year ends on its own.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Needs buildDateItems to have run, or get throws on the empty list.
     */
    public String getCurrentDateTitle(){
        return dateItems.get(selectedIndex).displayText;
    }

    /**
     * Index 0 is the train tab, 1 the flight tab using the plane city names, and 2 the bus tab
     * using the resolved city names; when either name is empty, or for any other index, the launch
     * locations are used.
     */
    public String getTabTitle(int index){
        String r = "";
        switch(index){
            case 0:
                r = depLocation + " - " + arrLocation;
                break;
            case 1:
                if(!TextUtils.isEmpty(planeDepCityName) && !TextUtils.isEmpty(planeArrCityName))
                   r = planeDepCityName + " - " + planeArrCityName;
                else
                   r = depLocation + " - " + arrLocation;
                break;
            case 2:
                if(!TextUtils.isEmpty(depCityName) && !TextUtils.isEmpty(arrCityName))
                    r = depCityName + " - " + arrCityName;
                else
                    r = depLocation + " - " + arrLocation;
                break;
            default:
                r = depLocation + " - " + arrLocation;
        }
        return r;
    }

    /**
     * One day in the nav window: date is the yyyy-MM-dd key used for matching and as depDate, and
     * displayText is the nav bar label.
     */
    class DateItem{
        int year;
        int month;
        int day;
        String weekName;
        public String date;
        String displayText;
    }

    /**
     * Train lists get only the underscore route and date keys.
     */
    private void putTrainArguments(Bundle outBundle){
        outBundle.putString("dep_location", depLocation);
        outBundle.putString("arr_location", arrLocation);
        outBundle.putString("dep_date", depDate);
    }

    /**
     * The click is tracked even when the move is refused; at index dateCount - 1 it returns false
     * and nothing changes.
     */
    public boolean moveToNextDay(){
        //spm
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.AFTERDAY.getName(), null, TrainSpmList.AFTERDAY.getSpm());
        if(selectedIndex >= CommonDefine.dateCount - 1){
            return false;
        }
        selectedIndex++;
        onDateChanged();
        return true;
    }

    /**
     * Tracked even when refused; at index 0 it returns false without changing state.
     */
    public boolean moveToPreviousDay(){
        //spm
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.PREDAY.getName(), null, TrainSpmList.PREDAY.getSpm());
        if(selectedIndex <= 0){
            return false;
        }
        selectedIndex--;
        onDateChanged();
        return true;
    }

    /**
     * Updates the label and flag, then depDate, then starts the reload, and only then refreshes
     * the arrows. depDate must change before the request because both the tab request and the
     * argument builders read it.
     */
    private void onDateChanged(){
        view.setDateNavBarMiddleText(!navBarFlag, dateItems.get(selectedIndex).displayText);
        navBarFlag = !navBarFlag;
        depDate = dateItems.get(selectedIndex).date;
        // Special scenes have no tabs to refresh, so only the visible list reloads.
        if(isSpecialScene()){
            requestCurrentListData();
        }else{
            requestTrainFlightTab(new TrainFlightTabCallBack(true));
        }
        updateDateNavBar();
    }

    /**
     * Picks the argument set from the concrete type of the visible fragment, checking flight, then
     * train, then bus; a type matching none of these still gets the call with an empty bundle.
     */
    public void requestCurrentListData(){
        if(fragmentAction != null){
            Bundle arguments = new Bundle();
            if(fragmentAction instanceof CrossTrainFlightListFragment){
                putFlightArguments(arguments);
            }else if(fragmentAction instanceof TrainListFragment){
                putTrainArguments(arguments);
            }else if(fragmentAction instanceof BusListFragment){
                putBusArguments(arguments);
            }
            fragmentAction.requestListData(arguments);
        }
    }

    public void updateDateNavBar(){
        // Going by the bounds, the first argument selects the previous-day control when true and
        // the next-day control when false, and the second enables it: index 0 disables previous,
        // the last index disables next, and anything between enables both.
        if(selectedIndex == 0){
            view.setDateNavBarAvail(true, false);
            view.setDateNavBarAvail(false, true);
        }else if(selectedIndex == CommonDefine.dateCount - 1){
            view.setDateNavBarAvail(true, true);
            view.setDateNavBarAvail(false, false);
        }else{
            view.setDateNavBarAvail(true, true);
            view.setDateNavBarAvail(false, true);
        }
    }

    /**
     * The request codes match the forResult codes of showCalendarPicker, showLowPriceCalendar and
     * showRangeCalendar. resultCode is not checked, so a result without the expected extra simply
     * returns, and any exception inside is logged and swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try{
            if(requestCode == 10001){
                handleCalendarPick(data);
            }else if(requestCode == 10002){
                handleLowPriceCalendarResult(data);
            }else if(requestCode == 10003){
                handleCalendarSingle(data);
            }
        }catch(Exception e){
            TLog.w(TAG, "get calendar error.");
        }
    }

    private void handleCalendarPick(Intent data){
        // A null intent, such as from a cancelled picker, leaves the date unchanged.
        if(data == null)
            return;
        if(!data.hasExtra("calendar_single"))
            return;
        String str = data.getStringExtra("calendar_single");
        /* set current date accordingly*/
        selectDate(str);
    }

    private void handleCalendarSingle(Intent data){
        if(data == null)
            return;
        if(!data.hasExtra("calendar_single"))
            return;
        String str = data.getStringExtra("calendar_single");
        selectDate(str);
    }

    private void handleLowPriceCalendarResult(Intent data){
        if(data == null)
            return;
        if(!data.hasExtra("date"))
            return;
        String str = data.getStringExtra("date");
        selectDate(str);
    }

    /**
     * Selects the item whose date text equals the given one; if none matches, selectedIndex keeps
     * its old value but the label, depDate and reload still run for that old day. Also reached
     * from the bus recommended date callback.
     */
    private void selectDate(String dateSelected){
        int sz = dateItems.size();
        for(int i = 0; i < sz; i++){
            if(TextUtils.equals(dateItems.get(i).date, dateSelected)){
                selectedIndex = i;
                break;
            }
        }
        // Unlike onDateChanged, the flag is passed as it is and not flipped.
        view.setDateNavBarMiddleText(navBarFlag, dateItems.get(selectedIndex).displayText);
        depDate = dateItems.get(selectedIndex).date;

        if(isSpecialScene()){
            requestCurrentListData();
        }else {
            requestTrainFlightTab(new TrainFlightTabCallBack(true));
        }
        updateDateNavBar();
    }

    /**
     * These delegates do nothing when no visible fragment implements the action interface.
     */
    public void scrollToTop(){
        if(fragmentAction != null)
            fragmentAction.backToListTop();
    }

    public void onLeftTitleClicked(){
        if(fragmentAction != null)
            fragmentAction.onTitleLeftClicked();
    }

    public void onRightTitleClicked(){
        if(fragmentAction != null)
            fragmentAction.onTitleRightClicked();
    }

    /**
     * With tabs disabled, builds the flight or bus fragment on first use with current arguments
     * and marks it not ready; a reused one is marked ready. It then points fragmentAction at the
     * chosen tab, reloads it if its date differs from depDate, and refreshes the title.
     */
    public void onTabSelected(int index){
        if(!tabsEnabled){
            if(index == 0){
                view.replaceFragment(currentTrainFragment);
            }else if(index == 1){
                if(flightListFragment == null){
                    flightListReady = false;
                    flightListFragment = new CrossTrainFlightListFragment();
                    Bundle flightArguments = new Bundle();
                    putFlightArguments(flightArguments);
                    flightListFragment.setArguments(flightArguments);
                }else{
                    flightListReady = true;
                }
                view.replaceFragment(flightListFragment);
            }else if(index == 2){
                if(busListFragment == null){
                    busListReady = false;
                    busListFragment = new BusListFragment();
                    busListFragment.setDateChangedListener(dateSelectedCallback);
                    Bundle busArguments = new Bundle();
                    putBusArguments(busArguments);
                    busListFragment.setArguments(busArguments);
                }else{
                    busListReady = true;
                }
                view.replaceFragment(busListFragment);
            }
        }

        // Falls back to null when the chosen tab's fragment does not exist or does not implement
        // the interface, which stops the reload below.
        if(index == 0 && currentTrainFragment != null && currentTrainFragment instanceof ITrainFlightFragmentAction){
            fragmentAction = (ITrainFlightFragmentAction)currentTrainFragment;
        }else if(index == 1 && flightListFragment != null && flightListFragment instanceof ITrainFlightFragmentAction){
            fragmentAction = (ITrainFlightFragmentAction)flightListFragment;
        }else if(index == 2 && busListFragment != null && busListFragment instanceof ITrainFlightFragmentAction){
            fragmentAction = (ITrainFlightFragmentAction)busListFragment;
        }else{
            fragmentAction = null;
        }

        /* reload the list when the fragment shows a different date */
        if(fragmentAction != null && !depDate.equals(fragmentAction.getCurrentDate())){
            Bundle arguments = new Bundle();
            // For example, after moving a day forward on the train tab, selecting an existing bus
            // tab finds busListReady true and a different date, so it reloads with bus arguments.
            // Any other case sends the train argument set.
            if(index == 1 && flightListReady){
                putFlightArguments(arguments);
                fragmentAction.requestListData(arguments);
            }else if(index == 2 && busListReady){
                putBusArguments(arguments);
                fragmentAction.requestListData(arguments);
            }else{
                putTrainArguments(arguments);
                fragmentAction.requestListData(arguments);
            }
        }

        // Runs after fragmentAction changes, since the title depends on the chosen tab index.
        if(view != null){
            view.updateTitle();
        }
    }

    /**
     * Lets a bus fragment's recommended date drive the whole screen through selectDate; it is
     * initialized with the presenter, before any bus fragment is created.
     */
    private BusListRecommendDatesGridAdapter.OnRecommendDateSelectedCallback dateSelectedCallback = new BusListRecommendDatesGridAdapter.OnRecommendDateSelectedCallback() {
        @Override
        public void onRecommendDateSelected(String date) {
            selectDate(date);
        }
    };

    /**
     * Silent requests come from date changes: they show no dialog, and after layout they reload
     * the current list because existing fragments still hold the old date. The initial non-silent
     * load instead relies on fragments being created with current arguments.
     */
    private class TrainFlightTabCallBack extends FusionCallBack{
        private boolean silent;

        public TrainFlightTabCallBack(boolean silent){
            this.silent = silent;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Only non-silent requests show the dialog, so date changes refresh without blocking
            // the screen.
            if(!silent){
                view.showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if(!silent){
                view.dismissProgressDialog();
            }
            // Cleared before anything else so the next date change can send a new request.
            tabRequest = null;
            // Expects the response data to be the tab response type named when the message was
            // built.
            TrainFlightTabBean tabBean = ((TrainFlightTabNet.TrainFlightTabResponse)message.getResponseData()).getData();

            depCityCode = tabBean.getDepCityCode();
            depCityName = tabBean.getDepCityName();
            arrCityCode = tabBean.getArrCityCode();
            arrCityName = tabBean.getArrCityName();
            planeArrCityName = tabBean.getPlaneArrCityName();
            planeDepCityName = tabBean.getPlaneDepCityName();

            // Saved before any fragment is created, so train fragments built next read the
            // resolved route and date.
            saveStateToArguments();

            // Tabs need the exact text true and more than one entry; for example true with only
            // one tab falls back to the default train list.
            boolean showTabs = tabBean.getShow().equals("true");
            int tabCount = tabBean.getTabVOList().length;
            if(showTabs && tabCount > 1){
                if(tabsEnabled)
                    setupTabs(tabBean.getTabVOList());
                else{
                    // With tabs disabled, the train fragment is prepared here and view.addTabs
                    // builds the tab strip from the server list.
                    showTrainFragment();
                    if(silent)
                        requestCurrentListData();
                }
                view.addTabs(tabBean.getTabVOList());
            }else{
                // Single-list path; a silent refresh also reloads it since it may already show an
                // older date.
                showDefaultTrainList();
                if(silent)
                    requestCurrentListData();
            }
            // Sent after every successful tab response, whether or not a bus tab exists, because
            // the range calendar reads its limits.
            requestBusSellDates();

            if(view != null){
                view.updateTitle();
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            if(!silent){
                view.dismissProgressDialog();
            }
            tabRequest = null;
            // Error codes 1, 2 and 7 show the error view; any other failure still shows the plain
            // train list.
            switch(message.getErrorCode()){
                case 1:
                case 2:
                case 7:
                    view.showErrorView();
                    break;
                default:
                    showDefaultTrainList();
                    break;
            }
        }
    }

    private class BusHomeSellCallBack extends FusionCallBack{
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);

            // On a missing response the previous limits stay, starting from 30 and 0.
            if(message != null){
                BusHomeSellRequestBean.Response response = (BusHomeSellRequestBean.Response)message.getResponseData();
                if(response != null){
                    BusSellDate data = response.getData();
                    preSellDays = data.preSellDay;
                    preOrderDays = data.preOrderDay;
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
        }
    }

    public void showCalendarPicker(){
        //spm
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.CALENDAR.getName(), null, TrainSpmList.CALENDAR.getSpm());

        Bundle bundle = new Bundle();
        // The picker range runs from the first nav item to one day past the last, and starts on
        // the selected item; a parse failure of any of these returns without opening the picker.
        DateItem dateItemStart = dateItems.get(0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date start;
        try {
            start = df.parse(dateItemStart.date);
        }catch(Exception e){
            return;
        }
        Date end;
        DateItem dateItemEnd = dateItems.get(dateItems.size()-1);
        try {
            end = df.parse(dateItemEnd.date);
            // Adds 86,400,000 ms, one day, which fits in an int before widening to long.
            end.setTime(end.getTime() + 24*60*60*1000);
        }catch(Exception e){
            return;
        }

        Date selected;
        DateItem dateItemSelected = dateItems.get(selectedIndex);
        try {
            selected = df.parse(dateItemSelected.date);
        }catch(Exception e){
            return;
        }
        List<HashMap<String, String>> list = Utils.getHolidayCalendarList();
        CalendarDayInfo calendarDayInfo = new CalendarDayInfo();
        calendarDayInfo.setDayInfos(list);
        // With the student switch at 1 the student text becomes the top tip.
        if(studentCalendarSwitch == 1){
            bundle.putString("calendar_top_tips", studentCalendarText);
            bundle.putBoolean("calendar_top_tips_show", true);
        }
        bundle.putSerializable("calendar_day_infos", calendarDayInfo);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", start);
        bundle.putSerializable("calendar_date_end", end);
        bundle.putSerializable("calendar_single_start", selected);
        bundle.putString("selected_text", "出发");
        bundle.putString("calendar_title", "出发日期");
        // Written after the student tip under the same key, so a holiday message replaces it.
        if(CommonDefine.holidayBarMessage != null){
            bundle.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            bundle.putString("calendar_top_tips_date",CommonDefine.holidayScrollDate);
        }
        bundle.putString("startActivityForResult","true");
        // The result comes back through onActivityResult with code 10001 and the calendar_single
        // extra.
        Nav.from( view.getViewContext()).withExtras(bundle).forResult(10001).toUri("page://train_calendar");
    }

    public void showLowPriceCalendar(){
        Bundle b = new Bundle();
        // All extras are strings; the picked date returns under the date key with code 10002.
        b.putString("range_count", "60");
        b.putString("date", depDate);
        b.putString("dep_iata_code", depCityCode);
        b.putString("arr_iata_code", arrCityCode);
        b.putString("dep_city_name", depCityName);
        b.putString("arr_city_name", arrCityName);
        b.putString("showPrice", "true");
        b.putString("calendar_with_tab_header", "false");
        b.putString("startActivityForResult","true");
        Nav.from(view.getViewContext()).withExtras(b).forResult(10002).toUri("page://flight_lowprice_calendar");
    }

    public void showRangeCalendar(){
        // Uses the corrected server time when it is positive and otherwise keeps the device clock.
        long serverTimeMillis = SDKUtils.getCorrectionTimeMillis();

        Calendar now = Calendar.getInstance();
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        if(serverTimeMillis > 0) {
            now.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
            startDay.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
            endDay.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
        }

        // With the defaults preOrderDays 0 and preSellDays 30, startDay is today and endDay is 29
        // days ahead.
        startDay.add(Calendar.DAY_OF_MONTH, preOrderDays);
        endDay.add(Calendar.DAY_OF_MONTH, preSellDays - 1);

        // Receives endDay, preOrderDays and preSellDays in that order, matching the helper's
        // today, startDay and endDay parameters.
        List<HashMap<String, String>> list = buildPreSellDayInfos(endDay, preOrderDays, preSellDays);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Bundle bundle = new Bundle();

        // A null list, which the helper returns when its difference is not positive, leaves the
        // picker without day info.
        if (list != null) {
            CalendarDayInfo calendarDayInfo = new CalendarDayInfo();
            calendarDayInfo.setDayInfos(list);
            bundle.putSerializable("calendar_day_infos", calendarDayInfo);
        }

        // A parse failure of the selected nav item's date returns without opening the calendar.
        DateItem dateItemSelected = dateItems.get(selectedIndex);
        Date selected;
        try {
            selected = df.parse(dateItemSelected.date);
        }catch(Exception e){
            return;
        }
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        // The range passed runs from now to startDay.
        bundle.putSerializable("calendar_date_start", now.getTime());
        bundle.putSerializable("calendar_date_end", startDay.getTime());
        bundle.putSerializable("selected_text", "出发");
        bundle.putString("calendar_title", "选择日期");
        // Starts on depDate, or on the device's current time if depDate cannot be parsed.
        try {
            bundle.putSerializable("calendar_single_start", df.parse(depDate));
        }catch(Exception e){
            bundle.putSerializable("calendar_single_start", new Date());
        }
        Nav.from(view.getViewContext()).withExtras(bundle).forResult(10003).toUri("page://train_calendar");
    }

    /**
     * Builds one single-entry map per day, keyed by yyyy-MM-dd, for the days after the given
     * calendar's day. The count is startDay minus endDay; for example 35 and 30 give five entries
     * for the five following days, while the defaults 0 and 30 give -30 and return null.
     */
    private List<HashMap<String, String>> buildPreSellDayInfos(Calendar today, int startDay, int endDay) {

        List<HashMap<String, String>> list = null;
        int preSell = startDay - endDay;
        if(preSell > 0) {
            Calendar calendar = Calendar.getInstance();
            // Works on a copy so the caller's calendar is not moved.
            calendar.setTime(today.getTime());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            list = new ArrayList<>(startDay);
            for (int i = 0; i < preSell; i++) {
                HashMap<String, String> m = new HashMap<>(1);
                // Steps first and then formats, so the first entry is the day after the given one.
                calendar.add(Calendar.DAY_OF_MONTH, 1);//天数向后推1
                m.put(df.format(calendar.getTime()), "预约");
                list.add(m);
            }
        }
        return list;
    }

}
