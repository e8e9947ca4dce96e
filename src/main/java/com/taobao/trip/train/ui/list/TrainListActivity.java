/*
 * An Activity that hosts the train, flight and bus result lists under a navigation bar and a
 * scrolling calendar bar, and leaves the logic to TrainListPresenter through
 * TrainListContract.View and ITrainListInteraction. onCreate parses arguments into the presenter
 * before building any view, because the nav bar and calendar read their titles and dates from it.
 * It then shows either a default train list or the tabs loaded from the network. One of three
 * content areas is visible at a time: the tab container, the no-tab container or the error layout.
 * selectedTab and the per-position title caches let each tab restore its own nav bar texts when it
 * is selected.
 */
package com.taobao.trip.train.ui.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.thememanager.ThemeManager;
import com.zenvelix.thememanager.ThemeUpdateCallback;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.commonui.widget.CommonTabLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.crossbusiness.buslist.BusListFragment;
import com.taobao.trip.crossbusiness.flight.api.ITrainListInteraction;
import com.taobao.trip.crossbusiness.flight.ui.CrossTrainFlightListFragment;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainFlightTabBean;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.TrainListFragment;
import com.taobao.trip.train.utils.ScrollLinkEffectHelper;
import com.taobao.trip.train.widget.TrainCalendarBarView;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.tab.TrainTabContainer;

public class TrainListActivity extends BaseActivity implements ThemeUpdateCallback,
        ITrainListInteraction, TrainListContract.View, TrainCalendarBarView.OnCalendarScrollListener {
    private NavgationbarView navBar;
    private TrainCalendarBarView calendarBar;
    private FrameLayout noTabContainer;
    private TrainTabContainer tabContainer;

    private RelativeLayout errorLayout;
    private TrainNetErrorView netErrorView;

    private TrainListPresenter presenter;

    private UIHelper uiHelper;
    /**
     * This holds the last non-zero scroll height from the calendar bar. When the bar collapses and
     * reports 0, this value gives the amount to take back off.
     */
    private int lastScrollHeight;

    /**
     * replaceFragment looks these up again by the tags "train", "flight" and "bus", so a fragment
     * already in the manager is reused instead of being added twice.
     */
    private TrainListFragment trainFragment;
    private CrossTrainFlightListFragment flightFragment;
    private BusListFragment busFragment;

    /**
     * This stays null until the first tab selection. Code that reads it falls back to position 0
     * or does nothing.
     */
    private CommonTabLayout.Tab selectedTab;
    /**
     * Both caches are keyed by tab position and read back in onTabSelected, so switching tabs
     * restores that tab's subtitle and right title.
     */
    private SparseArray<String> subTitles = new SparseArray<>();
    private SparseArray<String> rightTitles = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TrainListPresenter(this);
        Bundle savedBundle = getArguments();
        // This must run before setContentView and the init calls, since initNavBar and
        // initCalendarBar read titles and date items from the presenter.
        presenter.parseArguments(savedBundle);

        uiHelper = new UIHelper(this);
        setContentView(R.layout.train_list_activity);

        //初始化导航栏
        navBar = (NavgationbarView)findViewById(R.id.train_list_act_navigation_bar);
        navBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);

        //初始化日历
        calendarBar = (TrainCalendarBarView)findViewById(R.id.train_list_act_date_navigation_bar);
        calendarBar.setOnCalendarScrollListener(this);
        // The shared helper needs the calendar bar so that tab selection can make the calendar
        // visible again through it.
        ScrollLinkEffectHelper.getInstance().setCalendarBar(calendarBar);
        //无Tab容器
        noTabContainer = (FrameLayout)findViewById(R.id.train_list_no_tab_content);

        //初始化Tab栏
        tabContainer = (TrainTabContainer)findViewById(R.id.train_list_act_tab_container);
        tabContainer.addOnTabSelectedListener(new CommonTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CommonTabLayout.Tab tab) {
                // Positions 0, 1 and 2 are tracked as the train, flight and bus tabs. Only the
                // flight click carries the search params, and any other position records nothing.
                int position = tab.getPosition();
                if(position == 0) {
                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TAB_TRAIN.getName(), null, TrainSpmList.TAB_TRAIN.getSpm());
                } else if(position == 1) {
                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TAB_FLIGHT.getName(), presenter.getSearchParams(), TrainSpmList.TAB_FLIGHT.getSpm());
                } else if(position == 2){
                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.TAB_BUS.getName(), null, TrainSpmList.TAB_BUS.getSpm());
                }
                // selectedTab is set before the titles are restored, so setNavBarRightTitle stores
                // under the new tab's position.
                selectedTab = tab;
                String s = subTitles.get(selectedTab.getPosition());
                setSubTitle(s, TextUtils.isEmpty(s));
                String rightTitle = rightTitles.get(selectedTab.getPosition());
                // A null entry means this tab never set a right title, so the previous tab's right
                // component stays. A stored empty string clears it instead.
                if(rightTitle != null){
                    setNavBarRightTitle(rightTitle);
                }

                presenter.onTabSelected(tab.getPosition());
                // Selecting any tab brings back a calendar hidden by scrolling and shows the
                // bottom filter again.
                if(!calendarBar.isCalendarVisible()){
                    ScrollLinkEffectHelper.getInstance().setCalendarVisible(true);
                }
                ScrollLinkEffectHelper.getInstance().showBottomFilter();
            }

            @Override
            public void onTabUnselected(CommonTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(CommonTabLayout.Tab tab) {

            }

        });

        tabContainer.setOnTabDoubleTapListener(new CommonTabLayout.OnTabDoubleTapListener() {
            @Override
            public void onTabDoubleTap(CommonTabLayout.Tab tab) {
                presenter.scrollToTop();
            }
        });

        //错误页面
        errorLayout = (RelativeLayout)findViewById(R.id.train_list_error_rl);
        netErrorView = (TrainNetErrorView)findViewById(R.id.train_list_net_error);
        netErrorView.findViewById(R.id.trip_btn_refresh).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_net_error_refresh));
        netErrorView.setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh repeats the same tab request as the non-special start path in onCreate.
                presenter.loadTrainFlightTabs();
            }
        });
        //初始化导航条
        initNavBar();

        //更新日期
        presenter.refreshDepDate();
        //初始化时间条
        initCalendarBar();

        // A special scene skips the tab request and shows a single train list with no tabs.
        if (presenter.isSpecialScene()) {
            //某一些特殊场景, 显示一个默认的列车页面, 无联运
            presenter.showDefaultTrainList();
        } else {
            //请求接口, 加载联运导航栏
            presenter.loadTrainFlightTabs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the theme callback registered in initNavBar.
        ThemeManager.getInstance().unregisterChangeCallback(this);
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_LIST.trackPageName;
    }

    @Override
    public String getPageSpmCnt() {
        return "181.7406757.0.0";
    }

    /**
     * onCreate calls this before any tab exists, so at that point the title is always the one for
     * position 0.
     */
    private void initNavBar(){
        ThemeManager.getInstance().getZenvelixTheme(this).enable();
        ThemeManager.getInstance().registerChangeCallback(this);
        if (StatusBarUtils.immersiveEnable()) {
            this.navBar.setStatusBarEnable(true);
        }

        navBar.setShowNavigationView();
        if(selectedTab == null){
            navBar.setTitle(presenter.getTabTitle(0));
        } else {
            navBar.setTitle(presenter.getTabTitle(selectedTab.getPosition()));
        }

        navBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The presenter is told about the back press before the activity finishes.
                presenter.onLeftTitleClicked();
                finish();
            }
        });
    }

    private void initCalendarBar(){
        // The date items must be built before the current date title is read and the arrows are
        // updated.
        presenter.buildDateItems();
        calendarBar.setStyle(CalendarNavBarView.STYLE.THEME);
        calendarBar.setMiddleFirstText(presenter.getCurrentDateTitle());
        presenter.updateDateNavBar();
        calendarBar.setLeftRightClickListener(new CalendarNavBarView.onLeftRightClickListener() {
            @Override
            public boolean onRightClick() {
                // The presenter's boolean result is passed straight back to the calendar bar for
                // both arrows.
                return presenter.moveToNextDay();
            }

            @Override
            public boolean onLeftClick() {
                return presenter.moveToPreviousDay();
            }

            @Override
            public void onMiddleClick() {
                // Flight opens the low-price calendar and bus opens the range calendar. Train, and
                // the state before any tab is selected, open the plain picker.
                if(selectedTab != null && selectedTab.getPosition() == 1){
                    presenter.showLowPriceCalendar();
                } else if(selectedTab != null && selectedTab.getPosition() == 2){
                    presenter.showRangeCalendar();
                } else if(selectedTab != null && selectedTab.getPosition() == 0){
                    presenter.showCalendarPicker();
                } else {
                    presenter.showCalendarPicker();
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        if (uiHelper != null) uiHelper.showProgressDialog("");
    }

    @Override
    public void dismissProgressDialog() {
        if (uiHelper != null) uiHelper.dismissProgressDialog();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void setDateNavBarMiddleText(boolean first, String text) {
        if (first) {
            calendarBar.setMiddleFirstText(text);
        } else  {
            calendarBar.setMiddleSecondText(text);
        }
    }

    @Override
    public void onGotoDataReset(Bundle extra) {
        super.onGotoDataReset(extra);
        // The list reloads only when the extra holds "refresh" set to true. A missing key or false
        // does nothing.
        if (extra != null && extra.containsKey("refresh")) {
            boolean refresh = extra.getBoolean("refresh");
            if (refresh) {
                presenter.requestCurrentListData();
            }
        }
    }

    @Override
    public void setDateNavBarAvail(boolean left, boolean isActive) {
        if (left) {
            calendarBar.setPreNavAvailable(isActive);
        } else {
            calendarBar.setNextNavAvailable(isActive);
        }
    }

    @Override
    public void addTabs(TrainFlightTabBean.TabVOBean[] beanTabs) {
        tabContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        noTabContainer.setVisibility(View.GONE);

        tabContainer.addTabs(beanTabs);

        // The exposure is recorded only for more than two tabs, so three tabs record it and two or
        // a null array do not.
        if(beanTabs != null && beanTabs.length > 2){
            TripUserTrack.getInstance().trackExposure("181.7406757.tab.air",
                    getPageName(), "planeRrecommend_tab",
                    presenter.getSearchParams());
        }
    }

    @Override
    public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
        tabContainer.setViewPagerAdapter(adapter);
    }

    @Override
    public void showNoTabContent(TrainListFragment fragment) {
        tabContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noTabContainer.setVisibility(View.VISIBLE);

        // 添加无Tabfragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.train_list_no_tab_content, fragment);
        // Allowing state loss lets the swap go through even after the state has been saved, but
        // such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showOrHideViewPager(boolean isVisible) {
        if(isVisible){
            tabContainer.showViewPager();
        } else {
            tabContainer.hideViewPager();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Nothing is committed once the activity is finishing.
        if (isFinishing()) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Each branch reuses a fragment already added under its tag and ignores the argument in
        // that case, hides the other two and shows the target. Switching from train to flight the
        // first time adds flight, hides train and shows flight.
        if (fragment instanceof TrainListFragment) {
            trainFragment = (TrainListFragment) fragmentManager.findFragmentByTag("train");
            if (trainFragment == null){
                trainFragment = (TrainListFragment) fragment;
                transaction.add(R.id.train_tab_container_content, trainFragment, "train");
            }
            if (flightFragment != null)
                transaction.hide(flightFragment);
            if (busFragment != null)
                transaction.hide(busFragment);

            transaction.show(trainFragment);
        } else if (fragment instanceof CrossTrainFlightListFragment) {
            flightFragment = (CrossTrainFlightListFragment) fragmentManager.findFragmentByTag("flight");
            if (flightFragment == null){
                flightFragment = (CrossTrainFlightListFragment) fragment;
                transaction.add(R.id.train_tab_container_content, flightFragment, "flight");
            }
            if (trainFragment != null)
                transaction.hide(trainFragment);
            if (busFragment != null)
                transaction.hide(busFragment);

            transaction.show(flightFragment);
        } else if(fragment instanceof BusListFragment){
            busFragment = (BusListFragment) fragmentManager.findFragmentByTag("bus");
            if(busFragment == null){
                busFragment = (BusListFragment) fragment;
                transaction.add(R.id.train_tab_container_content, busFragment, "bus");
            }
            if (flightFragment != null){
                transaction.hide(flightFragment);
            }
            if(trainFragment != null){
                transaction.hide(trainFragment);
            }

            transaction.show(busFragment);
        }

        // One commit applies the add, hides and show together, so two lists are never visible at
        // once. It runs at once: the presenter asks the shown list for its date right after.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.GONE);
        noTabContainer.setVisibility(View.GONE);
    }

    @Override
    public void setSubTitle(String subTitle, boolean showBottomLine) {
        // A null or empty subtitle becomes "", which clears the subtitle shown under the title.
        if (navBar != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                navBar.setSubTitle(subTitle);
            } else {
                navBar.setSubTitle("");
            }
        }
    }

    @Override
    public void setNavBarRightTitle(String title){
        if (navBar != null) {
            // An empty or null title removes the right component and stores "" for the current
            // tab, so reselecting that tab clears it too.
            if (TextUtils.isEmpty(title)) {
                if(selectedTab != null){
                    rightTitles.put(selectedTab.getPosition(), "");
                }
                navBar.setThirdComponent(null);
            } else {
                // A new component is built for each non-empty title, and its click is sent to the
                // presenter.
                ZenvelixIconFontComponent iconFontComponent =
                        ComponentFactory.createIconFontComponent(this);
                iconFontComponent.setText(title);
                iconFontComponent.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        TrainListActivity.this.presenter.onRightTitleClicked();
                    }
                });

                navBar.setThirdComponent(iconFontComponent);

                if(selectedTab != null){
                    rightTitles.put(selectedTab.getPosition(), title);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void switchTab(int index) {
        // Indexes outside 0 to 2 are ignored.
        if(index == 0
                || index == 1
                || index == 2){
            tabContainer.switchTab(index);
        }
    }

    @Override
    public void animateCalendar(boolean show) {
        if(show){
            calendarBar.show();
        } else {
            calendarBar.hide();
        }
    }

    @Override
    public boolean isTabMode() {
        // Tab mode holds only while the tab container is visible, so the no-tab and error states
        // both return false.
        return tabContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDateViewScroll(){
        //滚动日历, 需要联动上下组件的高度
        final int scrollHeight = calendarBar.getScrollHeight();
        if (scrollHeight != 0) {
            lastScrollHeight = scrollHeight;
        }
        // The error layout is never resized here; outside tab mode the no-tab container is
        // adjusted instead.
        final View targetView = tabContainer.getVisibility() == View.VISIBLE ? tabContainer : noTabContainer;
        final int heightBefore = targetView.getHeight();

        // ViewPropertyAnimator.setUpdateListener needs API 19, so older versions jump straight to
        // the final state below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            int desHeight;

            if (scrollHeight != 0) {
                //从收缩状态到展开状态
                desHeight = Math.abs(scrollHeight) + heightBefore;
            } else {
                //从展开状态到收缩状态
                desHeight = heightBefore - Math.abs(lastScrollHeight);
            }

            if (heightBefore != 0) {
                float tar = (float) desHeight / heightBefore;
            }

            //动画过程中按平移量逐帧调整高度
            final View animTarget = targetView;
            targetView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300).translationY(scrollHeight).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The height follows the current translation each frame, so the layout grows
                    // or shrinks in step with the slide instead of jumping at the end.
                    int offset = (int) animTarget.getTranslationY();

                    if (scrollHeight != 0) {
                        // This cast assumes the target's parent is a LinearLayout.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) animTarget.getLayoutParams();
                        lp.height = heightBefore + Math.abs(offset);
                        animTarget.setLayoutParams(lp);
                        Log.d("onDateViewScroll", "" + offset + "_" + lp.height);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) animTarget.getLayoutParams();
                        lp.height = heightBefore - Math.abs(lastScrollHeight) + Math.abs(offset);
                        animTarget.setLayoutParams(lp);
                        Log.d("onDateViewScroll", "" + offset + "_" + lp.height);
                    }
                }
            });
        } else {
            // Without animation, translation and height are set once to the same end values the
            // animated path reaches.
            targetView.setTranslationY(scrollHeight);
            if (scrollHeight != 0) {
                //scrollHeight有负数和正数两种情况
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                lp.height = Math.abs(scrollHeight) + heightBefore;
                targetView.setLayoutParams(lp);
            } else {
                //收起的时候, 减去了一次高度
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                lp.height = heightBefore - Math.abs(lastScrollHeight);
                targetView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void updateTitle() {
        // This does nothing until a tab has been selected, so the title set in initNavBar stays.
        if(presenter != null && selectedTab != null){
            navBar.setTitle(presenter.getTabTitle(selectedTab.getPosition()));
        }
    }

    @Override
    public void onThemeUpdate() {
        if (this == null || isFinishing()) {
            return;
        }
    }

}
