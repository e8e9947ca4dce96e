/*
 * Drives the train ticket search home screen. It fills the departure and arrival stations and the
 * date from fragment arguments, records and replays search history, and opens the train list page
 * after prefetching its query. Once views are bound, afterViews builds the helper controllers and
 * starts request chains: sale tips, then a TMS document that sets the notice bar, banners and
 * global settings held in CommonDefine. For a logged-in user it also sends a coupon query, which
 * can show a floating icon and an animated coupon dialog, and a 12306 binding check, which can
 * lead to a one-time mobile verification alert. Network callbacks check destroyFlag so they leave
 * views alone once the view is gone.
 */
package com.taobao.trip.train.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.widget.ZenvelixButton;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.tms.TmsWidget;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.CouponVO;
import com.taobao.trip.train.model.HomeBannerBean;
import com.taobao.trip.train.model.MainModel;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainQueryCouponResult;
import com.taobao.trip.train.netrequest.Train12306AutoLoginNet;
import com.taobao.trip.train.netrequest.TrainQueryCouponNet;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.netrequest.TripTrainTicketSaleTipsNet;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.ui.main.widget.TrianHomeFangXinFeiDialog;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataController;
import com.taobao.trip.train.widget.TrainMainSearchHistoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations binds the layout named here and fills the ViewById and FragmentArg fields
 * before afterViews runs, so those fields are null until then.
 */
@EFragment(resName = "train_main")
public class TrainMainFragment extends TrainMainBaseFragment {

    private static final String TAG = "TrainMainFragment";
    @ViewById(resName = "train_main_header")
    RelativeLayout mTrainMainHeader;
    @ViewById(resName = "train_main_top_tips_textview")
    TextView mTrainMainHeaderContent;
    @ViewById(resName = "train_main_top_item")
    View mTopItemView;
    @ViewById(resName = "train_main_search_view")
    TrainMainSearchHistoryView mSearchHistoryView;
    @ViewById(resName = "trip_home_notice_tms")
    TmsWidget tmsNotice;
    @ViewById(resName = "train_home_top_item_tv")
    TextView mTopItemViewContent;
    @ViewById(resName = "train_main_float")
    ZenvelixImageView mFloatView;
    @ViewById(resName = "switch_filter")
    CheckBox mFilterSwitch;
    @ViewById(resName = "switch_filter_student")
    CheckBox mFilterSwitchStudent;
    @ViewById(resName = "train_home_top_item_img")
    View mTopItemViewImg;
    @ViewById(resName = "train_main_tab_flight")
    //飞机场景切换
    View mTabFlight;
    @ViewById(resName = "train_main_tab_train")
    //火车场景切换
    View mTabTrain;
    @ViewById(resName = "train_main_tab_bus")
    //汽车切换
    View mTabBus;

    @ViewById(resName = "bt_train_main_search")
    ZenvelixButton mSearchBtn;

    @ViewById(resName = "train_main_slide_tab_bar")
    View mTrainMainSlideBar;

    /**
     * These arguments are read only when the dep_location set below is incomplete and the arrCity
     * set is not fully given; with from equal to global_search, ignoring case, departCity and
     * arriveCity fill the stations when both are non-null.
     */
    @FragmentArg("from")
    String mFrom;
    @FragmentArg("departTime")
    String mDepartTime;
    @FragmentArg("departCity")
    String mDepartCity;
    @FragmentArg("arriveCity")
    String mArriveCity;

    /**
     * When all three are non-null, extraArguments uses this set ahead of every other argument;
     * onFragmentDataReset can overwrite them with a new bundle.
     */
    @FragmentArg("dep_location")
    String mDepLocation;
    @FragmentArg("arr_location")
    String mArrLocation;
    @FragmentArg("dep_date")
    String mDepDate;

    /**
     * This set is read only when the dep_location set is incomplete. The cities apply only when
     * arrCity, depCity and depDate are all non-empty, and an isStudent of "1" checks the student
     * filter.
     */
    @FragmentArg("arrCity")
    String mUrlArrCity;
    @FragmentArg("depCity")
    String mUrlDepCity;
    @FragmentArg("depDate")
    String mUrlDepDate;
    @FragmentArg("isStudent")
    String mUrlStudent;


    /**
     * onDestroyView sets this to true and onCreateView sets it back to false; most network
     * callbacks check it first, so a late response does not touch views that are gone.
     */
    private boolean destroyFlag;

    /**
     * Bundle key for the GDC-only filter that is passed to the train list page.
     */
    private static final String FILTER_ONLY_GDC = "filter_only_gdc";

    /**
     * onFragmentResult matches these request codes: the two city codes go to the station
     * controller and the calendar code goes to the date controller.
     */
    private static final int REQUEST_CODE_CITY_SELECT_DEP = 0;
    private static final int REQUEST_CODE_CITY_SELECT_ARR = 1;
    public static final int REQUEST_CODE_CALENDAR_SELECT = 2;
    private MainModel model;
    private TrainMainBannerController mBannerController;
    private TrainMainSelectStationController mSelectStationController;
    private TrainMainDepartDateContoller mDepartDateContoller;
    private TrainMainTabBarController mTabbarController;
    private TrainHomeSearchDataController mSharedPreferencesControl;
    private Context mContext;
    /**
     * afterViews creates one request object, and every senPrefetch call fills it with the current
     * stations and date.
     */
    private TrainStationToStationQueryNet.Request mPrefetchRequest;

    /**
     * These are static, so every instance shares them. updateTmsSettings writes them from the TMS
     * banner and openPageTrainListPage forwards them; until a TMS response arrives they keep their
     * defaults of 0 and null.
     */
    static int STUDENT_CALENDAR_SWITCH;
    static String STUDENT_CALENDAR_TEXT;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.d("train_ali82", "instan run hahasjdflkjsdflhaha");
        // The fragment keeps the context for Preferences calls in callbacks, and CouponListAdapter
        // uses it to obtain its row holders.
        mContext = activity;
    }

    /**
     * Stub for the coupon dialog; afterViews looks it up and showBind12306Dlg inflates it.
     */
    private ViewStub mBind12306;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting the flag here means callbacks started for a new view are handled again after
        // an earlier onDestroyView.
        destroyFlag = false;
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the OFF codes for both switches at start; filterSwitch and studentFilterSwitch rebind
     * them on each change so the data board reflects the current state.
     */
    private void initDataBoard() {
        //允许触发数据面板的标志位
        TripUserTrack.getInstance().bindSpmForDataBoard(mFilterSwitchStudent, TrainSpmHome.STUDENTOFF.getSpm());
        TripUserTrack.getInstance().bindSpmForDataBoard(mFilterSwitch, TrainSpmHome.SEARCHGDCOFF.getSpm());
        TripUserTrack.getInstance().bindSpmForDataBoard(mSearchBtn, TrainSpmHome.SEARCH.getSpm());
        TripUserTrack.getInstance().bindSpmForDataBoard(mTopItemViewContent, TrainSpmHome.NOTICEBAR.getSpm());
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // This relies on afterViews having run, because mTabbarController is created there.
        mTabbarController.refreshTabbar();
        mTabbarController.checkUnfinishOrder();
        // When the controller's history flag is set, the list is reloaded once and the flag is
        // cleared, so later resumes skip the reload until the flag is set again.
        if (mSharedPreferencesControl != null && mSharedPreferencesControl.isHistoryEnabled()) {
            initListViewData();

            mSharedPreferencesControl.setHistoryEnabled(false);
        }
    }

    @AfterViews
    void afterViews() {
        // The steps below run in a fixed order. The controllers, model and
        // mSharedPreferencesControl must exist before setupSearchView, initHeaderTips and
        // initListViewData use them, and mTabbarController must exist before the first
        // refreshTabbar.
        mSearchBtn.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnSolidStrong, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
        mSharedPreferencesControl = new TrainHomeSearchDataController(mAct);

        setTitle("火车票搜索");
        // The nav bar back arrow and the hardware back key both go through jumpToAppHome.
        getNavBar().showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                jumpToAppHome();
            }
        });

        mBannerController = new TrainMainBannerController(this);
        mSelectStationController = new TrainMainSelectStationController(this);
        mDepartDateContoller = new TrainMainDepartDateContoller(this);
        mTabbarController = new TrainMainTabBarController(this);
        model = new MainModel();
        mPrefetchRequest = new TrainStationToStationQueryNet.Request();
        PrefetchManager.getInstance();
        // If the lookup fails, the exception is logged and mBind12306 stays null; showBind12306Dlg
        // checks for null before inflating.
        try {
            mBind12306 = (ViewStub) findViewById(R.id.train_home_bind_12306_dlg);
        } catch (Exception e) {
            Log.w("StackTrace", e);
        }
        setupSearchView();
        setupTabView();
        mTabbarController.refreshTabbar();
        // Starts the tips chain. TrainTipsCallBack then requests the TMS document, so the yellow
        // header state is known before updateBlueItemView decides on the blue notice item.
        model.initHeaderTips(new TrainTipsCallBack());
        // queryCoupons and updateBind12306 send their requests only for a logged-in user.
        queryCoupons();
        initListViewData();
        updateBind12306();
        initDataBoard();
    }

    /**
     * The history view shows at most four items. Clearing empties the stored history and then
     * reloads the now empty list.
     */
    private void setupSearchView() {
        initTrainSearchView();
        mSearchHistoryView.setMaxItem(4);
        mSearchHistoryView.setOnSerchHistoryClickListener(new TrainMainSearchHistoryView.OnSerchHistoryClickListener() {
            @Override
            public void onItemClick(int position) {
                onSearchHistoryItemClick(position);
            }

            @Override
            public void onClearHistory() {
                getmSharedPreferencesControl().clearSearchHistory();
                initListViewData();
            }
        });
    }

    /**
     * With no controller the list stays empty. Each stored item is copied into a new HashMap, so
     * the view holds its own maps rather than the ones getSearchHistory returned.
     */
    private void initListViewData() {
        List<Map<String, String>> data = new LinkedList<>();
        if (mSharedPreferencesControl != null) {
            data = mSharedPreferencesControl.getSearchHistory();
        }
        List<Map<String, String>> dataList = new ArrayList<>();
        for (Map<String, String> historyItemData : data) {
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, String> entry : historyItemData.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            dataList.add(map);
        }
        mSearchHistoryView.setData(dataList);
    }

    /**
     * Only the flight and bus tabs get listeners here: flight opens through a page URL, and bus
     * opens by page name with the city_guide animation.
     */
    private void setupTabView() {
        mTabFlight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FusionMessage message = FusionProtocolManager.parseURL("page://flight_home");
                openPage(message);
            }
        });

        mTabBus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openPage("bus_main", new Bundle(), Anim.city_guide);
            }
        });
    }

    /**
     * Puts a red-packet icon on the right of the nav bar. A click from a logged-in user is tracked
     * and opens the red-packet list; otherwise login is requested with code 350, which
     * onLoginSuccess maps back to openH5RedPackagePage.
     */
    private void addRedPacket() {
        ZenvelixIconFontComponent iconFontComponent = ComponentFactory.createIconFontComponent(getContext());
        iconFontComponent.setText(getString(com.taobao.trip.R.string.icon_hongbao));
        getNavBar().setRightComponent(iconFontComponent);
        iconFontComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getLoginService().hasLogin()) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Red");
                    openH5RedPackagePage();
                } else {
                    getLoginService().login(true, null, 350);
                }
            }
        });
    }

    /**
     * The sources take precedence in this order: the dep_location set (through extraArguments),
     * then the arrCity/depCity/depDate set, then the global_search cities. The student switch is
     * set from isStudent only when the first set is incomplete.
     */
    private void initTrainSearchView() {
        if (extraArguments()) {
            mSelectStationController.showCities(mDepLocation, mArrLocation);
        } else {
            // A non-empty isStudent other than "1" clears the switch; an empty or absent one
            // leaves the switch as it is.
            if (!TextUtils.isEmpty(mUrlStudent)) {
                if (mUrlStudent.equals("1")) {
                    mFilterSwitchStudent.setChecked(true);
                } else {
                    mFilterSwitchStudent.setChecked(false);
                }
            }

            if (!TextUtils.isEmpty(mUrlArrCity) && !TextUtils.isEmpty(mUrlDepCity) && !TextUtils.isEmpty(mUrlDepDate)) {
                mSelectStationController.showCities(mUrlDepCity,mUrlArrCity);
                // The date is applied only if it has at least ten characters and splits on '-'
                // into three or more parts; a value such as 1-2 is ignored and the controller
                // keeps its own date.
                if (mUrlDepDate.length() >= 10 && mUrlDepDate.split("-").length >= 3) {
                    mDepartDateContoller.setDate(mUrlDepDate);
                }
            } else if (mFrom != null && mFrom.equalsIgnoreCase("global_search")) {
                if (mArriveCity != null && mDepartCity != null) {
                    mSelectStationController.showCities(mDepartCity, mArriveCity);
                }
            }
        }
    }

    /**
     * Returns true only when dep_location, arr_location and dep_date are all non-null. As a side
     * effect it applies dep_date, using the same shape check as initTrainSearchView. An exception
     * from setDate is logged and the result is still true, so the caller still shows the cities.
     */
    private boolean extraArguments() {
        boolean result = false;
        if (mArrLocation != null && mDepLocation != null && mDepDate != null) {
            try {
                if (mDepDate.length() >= 10 && mDepDate.split("-").length >= 3) {
                    mDepartDateContoller.setDate(mDepDate);
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, because jumpToAppHome returns true; any other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return jumpToAppHome();
        }
        return false;
    }

    /**
     * A back argument of train_order_detail goes to the home page with no animation instead of
     * popping. A missing argument gives null, which fails the equals check and pops.
     */
    private boolean jumpToAppHome() {
        String back = "";
        if (getArguments() != null) {
            back = getArguments().getString("back");
        }
        TLog.d("train_home", back);
        if ("train_order_detail".equals(back)) {
            gotoPage("home", null, Anim.none);
        } else {
            popToBack();
        }

        return true;
    }

    /**
     * Only the GDC switch is persisted through Preferences; studentFilterSwitch tracks the student
     * switch but does not store it.
     */
    @org.androidannotations.annotations.CheckedChange(resName = "switch_filter")
    void filterSwitch(boolean isChecked, CompoundButton compoundButton) {
        if (isChecked) {
            TripUserTrack.getInstance().bindSpmForDataBoard(compoundButton, TrainSpmHome.SEARCHGDCON.getSpm());
            TripUserTrack.getInstance().uploadClickProps(compoundButton, TrainSpmHome.SEARCHGDCON.getName(), null, TrainSpmHome.SEARCHGDCON.getSpm());
        } else {
            TripUserTrack.getInstance().bindSpmForDataBoard(compoundButton, TrainSpmHome.SEARCHGDCOFF.getSpm());
            TripUserTrack.getInstance().uploadClickProps(compoundButton, TrainSpmHome.SEARCHGDCOFF.getName(), null, TrainSpmHome.SEARCHGDCOFF.getSpm());
        }
        Preferences.getInstance(mAct).setFilterGdc(isChecked);
    }

    @org.androidannotations.annotations.CheckedChange(resName = "switch_filter_student")
    void studentFilterSwitch(boolean isChecked, CompoundButton compoundButton) {
        if (isChecked) {
                TripUserTrack.getInstance().bindSpmForDataBoard(compoundButton, TrainSpmHome.STUDENTON.getSpm());
                TripUserTrack.getInstance().uploadClickProps(compoundButton, TrainSpmHome.STUDENTON.getName(), null, TrainSpmHome.STUDENTON.getSpm());
        } else {
            TripUserTrack.getInstance().bindSpmForDataBoard(compoundButton, TrainSpmHome.STUDENTOFF.getSpm());
            TripUserTrack.getInstance().uploadClickProps(compoundButton, TrainSpmHome.STUDENTOFF.getName(), null, TrainSpmHome.STUDENTOFF.getSpm());
        }
    }

    /**
     * History entries hold train_search_city as departure---arrival, written by
     * openPageSearchList. For an entry A---B, cites is [A, B] and animateStations receives B
     * first, then A. An entry without the separator is ignored.
     */
    private void onSearchHistoryItemClick(int position) {
        Map<String, String> data = mSearchHistoryView.getData().get(position);
        String city = "";
        if (data != null) {
            city = data.get("train_search_city");
        }
        if (!city.equals("")) {
            String[] cites = city.split("---");
            if (cites.length > 1) {
                mSelectStationController.animateStations(cites[1], cites[0]);
            }
        }
    }

    /**
     * Tracks the search click with the chosen stations and date, then calls openPageSearchList,
     * which may still stop at the student date check.
     */
    @org.androidannotations.annotations.Click(resName = "bt_train_main_search")
    void openSearchList() {
        Map<String, String> map = new HashMap<>();
        map.put("start_location", mSelectStationController.getDepartureCity());
        map.put("arr_location", mSelectStationController.getArrivalCity());
        map.put("start_date", mDepartDateContoller.getDate());
        TripUserTrack.getInstance().uploadClickProps(mSearchBtn, TrainSpmHome.SEARCH.getName(), map, TrainSpmHome.SEARCH.getSpm());
        openPageSearchList();
    }

    @org.androidannotations.annotations.Click(resName = "train_slogan_iv")
    void clickSlogan() {
        TrianHomeFangXinFeiDialog trianHomeFangXinFeiDialog = new TrianHomeFangXinFeiDialog(getActivity());
        trianHomeFangXinFeiDialog.show();
    }

    /**
     * City results require a station_name extra, but the calendar result is passed on even when
     * data is null. Any exception from the controllers is caught and only logged.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        try {
            if (data != null && data.getStringExtra("station_name") != null) {
                if (requestCode == REQUEST_CODE_CITY_SELECT_DEP) {
                    mSelectStationController.onDepartureResult(data);
                } else if (requestCode == REQUEST_CODE_CITY_SELECT_ARR) {
                    mSelectStationController.onArrivalResult(data);
                }
            }

            if (requestCode == REQUEST_CODE_CALENDAR_SELECT) {
                mDepartDateContoller.onCalendarResult(data);
            }
        } catch (Exception e) {
            TLog.w(TAG, "main extra error.");
        }
    }

    /**
     * 隐藏TMS广告主体以及内部元素
     */
    private void hideTmsNotice() {
        if (tmsNotice != null) {
            tmsNotice.setVisibility(View.GONE);
        }
    }

    /**
     * The yellow header shows sale tips. While it is visible, updateBlueItemView leaves the blue
     * notice item alone.
     */
    private void hideYellowHeader() {
        if (mTrainMainHeader != null) {
            mTrainMainHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text keeps the previous text but still shows the header.
     */
    private void showYellowHeader(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mTrainMainHeaderContent.setText(text);
        }
        mTrainMainHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when the header view is absent, which lets the blue item be shown.
     */
    private boolean isYellowHeaderShown() {
        if (mTrainMainHeader != null && mTrainMainHeader.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    private void hideBlueItem() {
        if (mTopItemView != null) {
            mTopItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null only makes the item visible and keeps its text; updateBlueItemView does this
     * before it reads the title.
     */
    private void showBlueItem(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mTopItemViewContent.setText(text);
        }
        mTopItemView.setVisibility(View.VISIBLE);
    }

    /**
     * The arrow image is shown only when a listener is given; with null the arrow is hidden.
     */
    private void setBlueItemClick(View.OnClickListener listener) {
        if (listener != null) {
            mTopItemViewImg.setVisibility(View.VISIBLE);
            mTopItemViewContent.setOnClickListener(listener);
        } else {
            mTopItemViewImg.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onLoginSuccess(int code) {
        super.onLoginSuccess(code);
        // Each code is a request code passed to login. 350 is the code addRedPacket uses, and 321
        // reruns the binding check now that a user is logged in; other codes are ignored.
        switch (code) {
            case 350:
                openH5RedPackagePage();
                break;
            case 301:
                openPageRedPackagePage();
                break;
            case 302:
                mTabbarController.openGrabTaskList();
                break;
            case 303:
                mTabbarController.openMyOrderList();
                break;
            case 321:
                updateBind12306();
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Detaching the TMS listener before destroy keeps widget callbacks from reaching this
        // fragment. The buyer data held statically in Train12306Model is cleared along with the
        // fragment.
        if (tmsNotice != null) {
            tmsNotice.setOnTMSListener(null);
            tmsNotice.destroy();
        }
        Train12306Model.set12306BuyerData(null);
        super.onDestroy();
    }

    @Override
    public int navbarId() {
        return R.id.train_main_nav_bar;
    }

    /**
     * Shows the coupon dialog at most maxShowTime times, counted in Preferences; if maxShowTime is
     * not a number the limit stays at 3. With maxShowTime "2" and a stored count of 1, the dialog
     * shows and the count becomes 2; on the next call 2 < 2 is false, so nothing shows.
     */
    private void showBind12306Dlg(final TrainQueryCouponResult result) {
        int showTime = 3;
        try {
            showTime = Integer.parseInt(result.maxShowTime);
        } catch (NumberFormatException e) {
            Log.w("StackTrace", e);
        }
        if (Preferences.getInstance(mAct).getMainCouponShowTimes() < showTime) {
            // The count goes up before the delayed post, so a call counts even if mBind12306 is
            // null and nothing is drawn.
            Preferences.getInstance(mAct).setMainCouponShowTimes(Preferences.getInstance(mAct).getMainCouponShowTimes() + 1);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "ShowRed");
            // Posted 100 ms later inside a RunnableWithLifecycle tied to this fragment.
            new Handler().postDelayed(new RunnableWithLifecycle(this) {
                @Override
                public void runWithLifecycle() {
                    if (mBind12306 != null) {
                        // A ViewStub can be inflated only once. After that, setVisibility on the
                        // stub acts on the inflated view, which is how the close and go buttons
                        // hide the dialog.
                        View dlg_parent = mBind12306.inflate();
                        TextView title = (TextView) dlg_parent.findViewById(R.id.train_home_coupon_alert_title);
                        Button btn = (Button) dlg_parent.findViewById(R.id.train_home_coupon_alert_btn);
                        title.setText(result.topTitle);
                        btn.setText(result.bomTitle);
                        View anim_view = dlg_parent.findViewById(R.id.train_main_ainm_view);
                        View content_view = dlg_parent.findViewById(R.id.train_main_coupon_content_view);
                        ListView listView = (ListView) dlg_parent.findViewById(R.id.train_home_coupon_alert_listview);
                        if (result.couponVOs != null) {
                            CouponListAdapter adapter = new CouponListAdapter(mAct, result.couponVOs);
                            listView.setAdapter(adapter);
                        }
                        ImageView btn_close = (ImageView) dlg_parent.findViewById(R.id.bind_12306_btn_close);
                        // swallows clicks so they do not reach the dialog background
                        content_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        // Clicks on the background are only tracked and do not close the dialog.
                        dlg_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Cancel12306");
                            }
                        });

                        // Hides the dialog and tracks the cancel; the inflated view stays in the
                        // hierarchy.
                        btn_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBind12306.setVisibility(View.GONE);
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "CancelRed");
                            }
                        });

                        // Opens the coupon page at mainWebUrl, then hides the dialog.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "GoRed");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", result.mainWebUrl);
                                openH5Page(bundle);
                                mBind12306.setVisibility(View.GONE);
                            }
                        });

                        // Recorded each time the dialog is drawn.
                        Preferences.getInstance(mAct).markFirstShow12306();
                        // Scales the inner view from zero to full size on both axes together over
                        // 1000 ms, and makes the stub visible when the scaleX animation starts.
                        AnimatorSet set = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(anim_view, "scaleX", 0.0f, 1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(anim_view, "scaleY", 0.0f, 1.0f);
                        set.setDuration(1000);
                        scaleX.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mBind12306.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        set.play(scaleX).with(scaleY);
                        set.start();
                    }
                }
            }, 100);

        }
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.7406756.0.0";
    }

    private boolean isGDCChecked() {
        return mFilterSwitch.isChecked();
    }

    private boolean isStudentChecked() {
        return mFilterSwitchStudent.isChecked();
    }

    private void setFloatViewAction(String url, final String nextUrl) {
    }

    /**
     * The floating icon appears only when there is an image URL; it falls back to the default
     * red-packet drawable on error and opens mainWebUrl when tapped. The dialog is attempted only
     * when there are coupons and both bomTitle and mainWebUrl are non-empty.
     */
    private void setupRedPacket(@NonNull final TrainQueryCouponResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.btnCouponImgUrl)) {
                mFloatView.setImageUrl(result.btnCouponImgUrl);
                mFloatView.setErrorImageResId(R.drawable.train_main_redpacket_default_icon);
                mFloatView.setVisibility(View.VISIBLE);
                mFloatView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "RedIcon");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", result.mainWebUrl);
                        openH5Page(bundle);
                    }
                });
            }
            if (result.couponVOs != null && !result.couponVOs.isEmpty()) {
                if (!TextUtils.isEmpty(result.bomTitle) && !TextUtils.isEmpty(result.mainWebUrl)) {
                    showBind12306Dlg(result);
                }
            }
        }
    }

    /**
     * Casts the response data to TrainQueryCouponNet.Response and passes its data to
     * setupRedPacket only while the view exists.
     */
    private class QueryCouponCallBack extends FusionCallBack {

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {
                TrainQueryCouponNet.Response response = (TrainQueryCouponNet.Response) message.getResponseData();
                TrainQueryCouponResult result = response.getData();
                setupRedPacket(result);
            }
        }
    }

    /**
     * Runs when the fragment is reused with a new bundle. H5 results may refresh the binding
     * state, and an order_detail_repurchase of yes replaces the location and date arguments and
     * reapplies them through extraArguments.
     */
    @Override
    public void onFragmentDataReset(Bundle newBundle) {
        super.onFragmentDataReset(newBundle);
        if (newBundle != null) {
            h5CallBack(newBundle);
            String order_detail_repurchase = newBundle.getString("order_detail_repurchase");
            if ("yes".equals(order_detail_repurchase)) {
                mArrLocation = newBundle.getString("arr_location");
                mDepLocation = newBundle.getString("dep_location");
                mDepDate = newBundle.getString("dep_date");
                if (extraArguments()) {
                    mSelectStationController.showCities(mDepLocation, mArrLocation);
                }
            }
        }
    }

    /**
     * A successful H5 mobile check or registration both lead to the same binding refresh.
     */
    private void h5CallBack(Bundle bundle) {
        if (hasH5HeyanSuccess(bundle) || hasH5RegisterSuccess(bundle)) {
            updateBind12306();
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so h5_register and state must both be present and
     * equal to 1.
     */
    private boolean hasH5RegisterSuccess(Bundle bundle) {
        boolean result = false;
        if (1 == bundle.getInt("h5_register") && 1 == bundle.getInt("state")) {
            result = true;
        }
        return result;
    }

    /**
     * Like the registration check, both h5_mobilePhone_check and mobilePhoneCheckState must be
     * present and equal to 1.
     */
    private boolean hasH5HeyanSuccess(Bundle bundle) {
        boolean result = false;
        if (1 == bundle.getInt("h5_mobilePhone_check") && 1 == bundle.getInt("mobilePhoneCheckState")) {
            result = true;
        }
        return result;
    }

    /**
     * Shows the header for a non-empty tips result and hides it otherwise. Success and failure
     * both go on to the TMS request, so the notice document loads even when the tips request
     * fails.
     */
    private class TrainTipsCallBack extends FusionCallBack {

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {
                TripTrainTicketSaleTipsNet.TrainTipsData responseData = (TripTrainTicketSaleTipsNet.TrainTipsData) message.getResponseData();
                if (responseData != null) {
                    if (responseData.result != null && responseData.result.length() > 0) {
                        showYellowHeader(responseData.result);
                    } else {
                        hideYellowHeader();
                    }
                } else {
                    hideYellowHeader();
                }
                model.sentTopItemTms(new TopItemTmsCallBack());
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            if (!destroyFlag) {
                hideYellowHeader();
                model.sentTopItemTms(new TopItemTmsCallBack());
            }
        }
    }

    /**
     * The TMS response is a JSON string, and each section handler reads its own key. A malformed
     * string is only logged, which leaves the notice, banners and settings unchanged. On failure
     * the blue item is hidden.
     */
    private class TopItemTmsCallBack extends FusionCallBack {
        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {
                String result = (String) message.getResponseData();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject rootJSON = new JSONObject(result);
                        // Runs after TrainTipsCallBack has set the yellow header, so it can give
                        // way to the header.
                        updateBlueItemView(rootJSON);
                        mBannerController.loadBanners(rootJSON);
                        updateTmsSettings(rootJSON);
                        setFloatView(rootJSON);
                    } catch (JSONException e) {
                        Log.w("StackTrace", e);
                    }
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            hideBlueItem();
        }
    }


    /**
     * Packs the chosen stations, date, both filter states and the student calendar values for the
     * train list page.
     */
    private void openPageTrainListPage() {
        Bundle bundle = new Bundle();
        bundle.putString("arr_location", mSelectStationController.getArrivalCity());
        bundle.putString("dep_location", mSelectStationController.getDepartureCity());
        bundle.putString("dep_date", mDepartDateContoller.getDate());
        bundle.putBoolean(FILTER_ONLY_GDC, isGDCChecked());
        bundle.putBoolean("filter_only_student", isStudentChecked());
        // These values come from the last TMS response and are 0 and null if none has arrived yet.
        bundle.putInt("STUDENT_CALENDAR_SWITCH", STUDENT_CALENDAR_SWITCH);
        bundle.putString("STUDENT_CALENDAR_TEXT", STUDENT_CALENDAR_TEXT);

        openPage("train_list", bundle, Anim.city_guide);
    }

    public TrainMainSelectStationController getmSelectStationController() {
        return mSelectStationController;
    }

    public TrainMainDepartDateContoller getmDepartDateContoller() {
        return mDepartDateContoller;
    }

    /**
     * Each row shows one CouponVO with its price and name, using the
     * train_main_red_packet_alert_item layout.
     */
    class CouponListAdapter extends TrainCommonBaseAdapter<CouponVO> {

        CouponListAdapter(Context context, List<CouponVO> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder holder = TrainCommonViewHolder.obtain(mContext, position, convertView, parent, R.layout.train_main_red_packet_alert_item);
            TextView moneyTv = (TextView) holder.findView(R.id.train_home_coupon_item_money);
            TextView description = (TextView) holder.findView(R.id.train_home_coupon_item_description);
            // The price gets a ￥ prefix. The span covers only index 0 to 1, so just the currency
            // sign gets the 15 dp size, converted to pixels; for example, priceStr 10 gives ￥10
            // with only ￥ resized.
            SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + mData.get(position).priceStr);
            ssb.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(mAct, 15)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            moneyTv.setText(ssb);
            description.setText(mData.get(position).couponName);
            return holder.getRootView();
        }
    }

    private void queryCoupons() {
        if (getLoginService().hasLogin()) {
            model.queryCouponRequest(new QueryCouponCallBack());
        }
    }

    /**
     * For a logged-in user, requests the 12306 buyer data. When it arrives, auto login may run,
     * and its result decides whether to show the mobile verification alert.
     */
    private void updateBind12306() {
        if (getLoginService().hasLogin()) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {

                }

                @Override
                public void doBindEventFinish(FusionMessage message) {
                    // The alert is offered once, because dealWithBindFinish sets
                    // isMainShowCheckMobile when it shows it. Auto login runs only for a bound
                    // account whose checkMobile is 0.
                    if (!Preferences.getInstance(mContext).isMainShowCheckMobile() && Train12306Model.isBind() && Train12306Model.get12306BuyerData().getCheckMobile() == 0) {
                        Train12306Model.autoLogin(new FusionCallBack() {
                            @Override
                            public void onFinish(FusionMessage message) {
                                super.onFinish(message);
                                if (!destroyFlag) {
                                    dealWithBindFinish(message);
                                }
                            }
                        });
                    }
                    // The tab bar is refreshed on both finish and failure so it reflects the
                    // latest binding state.
                    mTabbarController.refreshTabbar();
                }

                @Override
                public void doBindEventFailed(FusionMessage message) {
                    mTabbarController.refreshTabbar();
                }
            });
        }
    }

    /**
     * Assumes the response data is a Train12306AutoLoginNet.Response. When it says a mobile check
     * is needed, the flag is stored first so updateBind12306 does not offer the alert again. The
     * alert then offers to open the verification page or to postpone.
     */
    private void dealWithBindFinish(FusionMessage message) {
        if (message != null && (message.getResponseData() != null)) {
            Train12306AutoLoginNet.Response response = (Train12306AutoLoginNet.Response) message.getResponseData();
            if (response.getData() != null && (response.getData().isNeedMobileCheck())) {
                Preferences.getInstance(mContext).setMainShowCheckMobile(true);
                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button, "ShowMobCheck");
                showAlertDialog("手机未通过12306核验", "为保证正常下单，建议您立即前往核验",
                        "立即核验"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button, "GoMobCheck");
                                // The page URL comes from Train12306Model, with isFrom=home
                                // appended as an extra query parameter.
                                String url = Train12306Model.getMobileCheckPage() + "&isFrom=home";
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                openH5Page(bundle);
                            }
                        }
                        , "稍后再说"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button, "CancelCheck");
                            }
                        });
            }
        }
    }

    /**
     * Reads train_tip.banner[0] and the JSON strings nested in it, and writes the results into
     * static CommonDefine fields, the student calendar statics and Preferences. It then updates
     * the tab bar and the nav bar icon.
     */
    private void updateTmsSettings(JSONObject rootJSON) {
        try {
            // get throws JSONException when train_tip is missing, which jumps to the catch and
            // hides the TMS notice. get(0) also throws on an empty banner array.
            JSONObject trainTipJSONObject = (JSONObject) rootJSON.get("train_tip");
            if (trainTipJSONObject != null) {
                JSONArray bannerJSONArray = trainTipJSONObject.getJSONArray("banner");
                JSONObject bannerJSONObject = (JSONObject) bannerJSONArray.get(0);
                STUDENT_CALENDAR_SWITCH = bannerJSONObject.optInt("calendarSwitch", 0);
                STUDENT_CALENDAR_TEXT = bannerJSONObject.optString("calendarText");
                // trainSetting is itself a JSON string. An absent value gives an empty string,
                // which new JSONObject rejects, so the catch runs; fields assigned before that
                // point keep their new values.
                CommonDefine.TRAIN_SETTING = bannerJSONObject.optString("trainSetting");
                JSONObject trainSettingJSONObject = new JSONObject(CommonDefine.TRAIN_SETTING);
                CommonDefine.TRAIN_LIST_COUPON_TAG = trainSettingJSONObject.optString("train_list_Coupon_tag");
                CommonDefine.TRAIN_12306_SHOW = trainSettingJSONObject.optString("train_12306_show");
                CommonDefine.TRAIN_12306_CHECK_MOBILE = trainSettingJSONObject.optString("train_12306_check_mobile");
                CommonDefine.TRAIN_BIND_12306_ACTIVITY = trainSettingJSONObject.optString("train_bind_12306_activity");

                // for marketing
                CommonDefine.TRAIN_MARKETING = trainSettingJSONObject.optString("train_marketing");
                CommonDefine.TRAIN_MARKETING_DETAIL = trainSettingJSONObject.optString("train_marketing_detail");

                String trainBannerString = trainSettingJSONObject.optString("train_home_banner");
                CommonDefine.TRAIN_INDEX_COUPON_TEXT = trainSettingJSONObject.optString("train_index_coupon_text");

                CommonDefine.TRAIN_DETAIL_PAGE_BIND_ALERT_SWITCH = trainSettingJSONObject.optString("train_detailPage_bindAlert_switch");

                String agentGrab = trainSettingJSONObject.optString("train_agent_grab", "0");
                CommonDefine.A = agentGrab;

                //欧铁
                CommonDefine.TRAIN_EUROPE = trainSettingJSONObject.optString("train_europe", "0");

                //navigation Redpacket
                String redPacketSwitcher = trainSettingJSONObject.optString("train_index_navbar_coupon", "0");
                CommonDefine.TRAIN_INDEX_NAVBAR_COUPON = redPacketSwitcher;

                // optInt falls back to 70 when the key is missing or not a number.
                CommonDefine.maxBookingDays = trainSettingJSONObject.optInt("train_snatch_calendar", 70);

                // train_home_banner and train_12306_content are also JSON strings, and either one
                // being absent or malformed ends the method in the catch.
                JSONObject bannerObj = new JSONObject(trainBannerString);
                CommonDefine.BAND_12306 = bannerObj.optString("band_12306");
                // Both grab switches are set to "1" whatever the response says, so
                // processGrabTabbar below refreshes the tab bar.
                CommonDefine.grabSwitch = CommonDefine.GRAB_TAB_SWITCH = "1";

                String upper12306Content = trainSettingJSONObject.optString("train_12306_content");
                JSONObject up12306ContentJSONObject = new JSONObject(upper12306Content);
                CommonDefine.TRAIN_12306_TITLE = up12306ContentJSONObject.optString("train_12306_title");
                CommonDefine.TRAIN_12306_SUB_TITLE = up12306ContentJSONObject.optString("train_12306_sub_title");
                CommonDefine.TRAIN_12306_ICON_SHOW = up12306ContentJSONObject.optString("train_12306_icon_show");
                CommonDefine.TRAIN_QUA_TITLE = up12306ContentJSONObject.optString("train_qua_title");
                CommonDefine.TRAIN_QUA_SUB_TITLE = up12306ContentJSONObject.optString("train_qua_sub_title");
                CommonDefine.TRAIN_QUA_ICON_SHOW = up12306ContentJSONObject.optString("train_qua_icon_show");

                // An empty or non-numeric value, or any value of zero or below, becomes 3; a value
                // of "5" stays 5.
                try {
                    CommonDefine.TRAIN_SNATCH_MAX_MULTI_DATE = Integer.parseInt(trainSettingJSONObject.optString("train_snatch_max_multi_date"));
                } catch (NumberFormatException e) {
                    Log.w("StackTrace", e);
                    CommonDefine.TRAIN_SNATCH_MAX_MULTI_DATE = 3;
                }

                if (CommonDefine.TRAIN_SNATCH_MAX_MULTI_DATE <= 0) {
                    CommonDefine.TRAIN_SNATCH_MAX_MULTI_DATE = 3;
                }

                // train_reward must be a JSON string too; its values are persisted through
                // Preferences, with isshow defaulting to 0.
                JSONObject rewardDetailJsonObject = new JSONObject(trainSettingJSONObject.optString("train_reward"));

                int isShow = rewardDetailJsonObject.optInt("isshow", 0);
                String cell_title = rewardDetailJsonObject.optString("cell_title");
                String cell_subtitle = rewardDetailJsonObject.optString("cell_subtitle");
                String layer_image = rewardDetailJsonObject.optString("layer_image");
                String share_title = rewardDetailJsonObject.optString("share_title");
                String share_content = rewardDetailJsonObject.optString("share_content");
                String share_url = rewardDetailJsonObject.optString("share_url");
                String share_image = rewardDetailJsonObject.optString("share_image");

                Preferences.getInstance(mContext).setShowCoupon(isShow);
                Preferences.getInstance(mContext).setCellTitleCoupon(cell_title);
                Preferences.getInstance(mContext).setCellSubtitleCoupon(cell_subtitle);
                Preferences.getInstance(mContext).setLayerImageCoupon(layer_image);
                Preferences.getInstance(mContext).setShareTitleCoupon(share_title);
                Preferences.getInstance(mContext).setShareContentCoupon(share_content);
                Preferences.getInstance(mContext).setShareUrlCoupon(share_url);
                Preferences.getInstance(mContext).setShareImageCoupon(share_image);

                // processRedPacket reads TRAIN_INDEX_NAVBAR_COUPON, which was assigned above, so
                // these calls come after all the parsing.
                processGrabTabbar();
                processRedPacket();
                mTabbarController.refreshTabbar();


            }
        } catch (JSONException e) {
            // Any JSON failure hides the TMS notice widget, while values already assigned stay in
            // CommonDefine.
            hideTmsNotice();
        }
    }

    private void processGrabTabbar() {
        if ("1".equals(CommonDefine.GRAB_TAB_SWITCH)) {
            mTabbarController.refreshTabbar();
        }
    }

    private void processRedPacket() {
        if (TextUtils.equals(CommonDefine.TRAIN_INDEX_NAVBAR_COUPON, "1")) {
            addRedPacket();
        }
    }

    /**
     * Does nothing while the yellow header is visible. Otherwise it shows the first banner title
     * from train_home_banner and, when an href is present, makes it tappable.
     */
    private void updateBlueItemView(JSONObject rootJSON) {
        if (!isYellowHeaderShown()) {
            try {
                // opt returns null for a missing key, which hides the item.
                JSONObject bannerJSONObject = (JSONObject) rootJSON.opt("train_home_banner");
                if (bannerJSONObject == null) {
                    hideBlueItem();
                    return;
                }
                // A missing banner key throws here; the catch only logs, so the item keeps its
                // current visibility.
                JSONArray bannerJSONArray = bannerJSONObject.getJSONArray("banner");
                if (bannerJSONArray.length() > 0) {
                    // A banner with an empty title still makes the item visible, keeping its
                    // previous text.
                    showBlueItem(null);
                    JSONObject itemJson = (JSONObject) bannerJSONArray.opt(0);
                    String blueItemText = itemJson.optString("title");
                    if (!TextUtils.isEmpty(blueItemText)) {
                        // {[ and ]} mark red text: a title a{[b]}c becomes a<font
                        // color='red'>b</font>c, which Html.fromHtml parses, and toString then
                        // keeps only the characters abc.
                        blueItemText = blueItemText.replace("{[", "<font color='red'>").replace("]}", "</font>");
                        CharSequence content = Html.fromHtml(blueItemText).toString();
                        showBlueItem(content);
                        final String href = itemJson.optString("href");
                        // With an href, tapping the text parses it as a page URL and opens that
                        // service with its bundle; a URL that parses to null is ignored.
                        if (!TextUtils.isEmpty(href)) {
                            setBlueItemClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FusionMessage message = FusionProtocolManager.parseURL(href);
                                    if (message != null) {
                                        TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.NOTICEBAR.getName(), null, TrainSpmHome.NOTICEBAR.getSpm());
                                        openPage(message.getService(), FusionPageManager.getBundleFromMsg(message), Anim.city_guide);
                                    }
                                }
                            });
                        } else {
                            setBlueItemClick(null);
                        }
                    }
                } else {
                    hideBlueItem();
                }
            } catch (JSONException e) {
                Log.w("StackTrace", e);
            }
        }
    }

    /**
     * With the student filter on, a date outside DateTool.isWithinDateRanges shows an alert and nothing
     * else happens.
     */
    private void openPageSearchList() {
        if (isStudentChecked() && !DateTool.isWithinDateRanges(mDepartDateContoller.getDate())) {
            showAlertDialog("", STUDENT_CALENDAR_TEXT + "。\n请更改出发日期", "知道了", null, null, null);
        } else {
            // The first-open flag is cleared on the first search that passes the student check.
            if (Preferences.getInstance(mContext).isFirstOpenTrainPage()) {
                Preferences.getInstance(mContext).setFirstOpenTrainPage(false);
            }
            // History is stored as departure---arrival, the form that onSearchHistoryItemClick
            // splits; if either city is empty, nothing is added.
            if (!TextUtils.isEmpty(mSelectStationController.getDepartureCity()) && !TextUtils.isEmpty(mSelectStationController.getArrivalCity())) {
                mSharedPreferencesControl.addSearchCity(mSelectStationController.getDepartureCity() + "---" + mSelectStationController.getArrivalCity());
            }
            // The date is saved and the history list reloaded before leaving, and the prefetch is
            // sent before the list page opens so that query has already started.
            mDepartDateContoller.saveDate();
            initListViewData();
            senPrefetch();
            openPageTrainListPage();
        }

    }

    /**
     * The request key is arrival, departure and date joined with no separator, so arrival A,
     * departure B and date D give ABD. The policy is a MemoryPrefetchPolicy with forceRefresh
     * false and a 2000 ms timeout, and the response is typed as
     * TrainStationToStationQueryNet.Response.
     */
    private void senPrefetch() {
        if (mPrefetchRequest != null) {
            PrefetchPolicy policy = new MemoryPrefetchPolicy.Builder()
                    .setForceRefresh(false)
                    .setTimeoutMillis(2000)
                    .setRequestKey(mSelectStationController.getArrivalCity() + mSelectStationController.getDepartureCity() + mDepartDateContoller.getDate())
                    .build();
            mPrefetchRequest.setArrLocation(mSelectStationController.getArrivalCity())
                    .setDepLocation(mSelectStationController.getDepartureCity())
                    .setDepDate(mDepartDateContoller.getDate())
                    .setPrefetchPolicy(policy);
            PrefetchManager.getInstance().prefetch(mPrefetchRequest, TrainStationToStationQueryNet.Response.class);
        }
    }

    /**
     * Both red-packet pages track the same Bangding click.
     */
    private void openH5RedPackagePage() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Bangding");
        openH5Page("https://h5.m.shop.example/trip/redpackets/list/index.html");
    }

    /**
     * The bind page URL carries the logged-in user's id as buyerId.
     */
    private void openPageRedPackagePage() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Bangding");
        openH5Page("https://quamarket.m.shop.example/markets/h5/train/bind12306?buyerId=" + getLoginService().getUserId());
    }

    /**
     * Tracks a click with an empty name and opens the 12306 login page with the city_guide
     * animation.
     */
    public void openPage12306Login() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "");
        openPage12306Login(null, Anim.city_guide);
    }

    public TrainHomeSearchDataController getmSharedPreferencesControl() {
        return mSharedPreferencesControl;
    }

    /**
     * Parses train_home_global.banner with fastjson into HomeBannerBean objects and passes the
     * first one's image and href to setFloatViewAction; an absent or empty banner skips that call.
     */
    private void setFloatView(JSONObject rootJSON) {
        JSONObject trainBannerJSONObject = rootJSON.optJSONObject("train_home_global");
        if (trainBannerJSONObject != null && trainBannerJSONObject.has("banner")) {
            List<HomeBannerBean> navBannerBeanList = JSON.parseArray(trainBannerJSONObject.optJSONArray("banner").toString(), HomeBannerBean.class);
            if (navBannerBeanList != null && !navBannerBeanList.isEmpty()) {
                setFloatViewAction(navBannerBeanList.get(0).image, navBannerBeanList.get(0).href);
            }
        }
    }
}
