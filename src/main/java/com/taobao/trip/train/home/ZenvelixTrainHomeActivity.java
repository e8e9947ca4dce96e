/*
 * Runs the train home screen: it binds the home layout, wires the bottom tabs, the scroll-linked
 * background, the tips bar and the navigation bar, and reacts to events posted on the view model's
 * event center. At startup it copies a group of remote switches into static CommonDefine fields
 * and registers a ConfigChangeHandler for each key in defaultConfigs, so later updates overwrite
 * the same fields until onDestroy unregisters them. Each resume asks for the logged-in user's
 * unfinished train order and slides in a bottom tip when one is reported. Home page data arriving
 * through SHOW_FROM_NET_DATA can add a red-packet button and load a large background image whose
 * aspect ratio sets its height.
 */
package com.taobao.trip.train.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.configcenter.ConfigUpdateCallback;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.fliggyaac.activity.AacBaseActivity;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.ZenvelixTrainHomeBinding;
import com.taobao.trip.train.home.TipsCard.TipsCardItemViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;
import com.taobao.trip.train.jscache.TrainFcache;
import com.taobao.trip.train.model.TrainUnfinishOrderBean;
import com.taobao.trip.train.netrequest.TrainUnfinishOrderNet;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.ui.main.widget.TrianHomeFangXinFeiDialog;
import com.taobao.trip.train.widget.ObservableScrollView;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Screen activity; the base class supplies the initViews, initViewModel and initObservers hooks
 * that this class fills in, plus getArguments, goBack and viewModelFactory.
 */
public class ZenvelixTrainHomeActivity extends AacBaseActivity {
    /**
     * Data binding for the home layout, created in initViews; almost every other method and
     * listener reads views through it, so it must be set before them.
     */
    private ZenvelixTrainHomeBinding binding;
    /**
     * Screen view model, obtained in initViewModel; onResume, the observers and
     * updateBgContainerHeight dereference it without a null check.
     */
    private ZenvelixTrainHomeActivityViewModel viewModel;
    /**
     * Navigation bar, assigned in initNavBar at the end of initViews; the scroll listener and
     * showRedPacketIcon both use it.
     */
    NavgationbarView navBar;

    @Override
    protected void initViews() {
        // Inflates the layout and keeps the binding; every listener set below captures this
        // binding.
        binding = AtlasDataBindingUtil.setContentView(this, R.layout
                .zenvelix_train_home);
        binding.bottomTab12306.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the click when no view model is bound yet; otherwise the clicked view is
                // posted as the value of the CLICK_TAB12306 event for observers outside this
                // class.
                if (binding!=null&&binding.getActivityViewModel()!=null){
                    binding.getActivityViewModel().getEventCenter().getEvent("CLICK_TAB12306").setValue(view);
                }
            }
        });
        binding.bottomOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager instance = LoginManager.getInstance();
                boolean flag = instance.hasLogin();
                // Logged-in users go straight to the order list; others are sent to login with
                // request code 303 and the list is not opened from here.
                if (flag){
                    openOrderList();
                }else {
                    instance.login(true, null, 303);
                }
            }
        });
        binding.bgImageNormal.setPlaceHoldImageResId(R.drawable.trainhomebg);
        // Both background layers move up with the content by setting their top margin to minus the
        // scroll offset, and the nav bar's title range offset grows linearly with it.
        binding.homeScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                RelativeLayout.LayoutParams normalLp = (RelativeLayout.LayoutParams) binding.bgImageNormal.getLayoutParams();
                RelativeLayout.LayoutParams bigLp = (RelativeLayout.LayoutParams) binding.bgBigContainer.getLayoutParams();
                normalLp.topMargin = 0 - scrollView.getScrollY();
                bigLp.topMargin = 0 - scrollView.getScrollY();
                // The offset is scrollY / 300, so 150 px of scroll gives 0.5 and 300 px gives 1.0;
                // larger scrolls give values above 1.
                navBar.setTitleBarRangeOffset(scrollView.getScrollY() / 300f);
                // A negative scroll offset would give a positive margin; only the normal image's
                // margin is clamped back to zero.
                if (normalLp.topMargin > 0) {
                    normalLp.topMargin = 0;
                }
                binding.bgBigContainer.setLayoutParams(bigLp);
                binding.bgImageNormal.setLayoutParams(normalLp);
            }
        });
        // Tapping the brand image opens the TrianHomeFangXinFeiDialog on this activity.
        binding.brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrianHomeFangXinFeiDialog trianHomeFangXinFeiDialog = new TrianHomeFangXinFeiDialog(ZenvelixTrainHomeActivity.this);
                trianHomeFangXinFeiDialog.show();
            }
        });

        // Close button for the bottom tips bar: slides it 35 dp down while fading it from opaque
        // to transparent over 300 ms.
        binding.bottomTipsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator a1 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                        "translationY",
                        new float[]{0.0F, Utils.dip2px(ZenvelixTrainHomeActivity.this,
                                35f)});
                ObjectAnimator a2 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                        "alpha",
                        new float[]{1.0F, 0.0F});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(a1, a2);
                animatorSet.setDuration(300);
                animatorSet.start();
                // The listener is attached right after start(); since the end callback fires
                // later, it still runs, and it clears bottomTips to an empty string once the bar
                // is out of view.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.getActivityViewModel().bottomTips.set("");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        });

        // Runs last so the binding and its views exist when the nav bar and image height are set
        // up.
        initNavBar();
    }

    /**
     * Asks the shared TrainFcache instance to preload its JavaScript; called once from onCreate.
     */
    private void preloadJsCache() {
        TrainFcache.getInstance().preloadJs();
    }

    /**
     * Opens the order_list page filtered to train orders, with a pop flag of 1 and the source
     * marked as train_home.
     */
    public void openOrderList() {
        Bundle bundle = new Bundle();
        bundle.putString("selectType", "train");
        bundle.putInt("pagePopFlag", 1);
        bundle.putString("orderListPre", "train_home");
        NavHelper.openPage(this, "order_list", bundle, NavHelper.Anim.city_guide);
    }

    /**
     * Sizes the normal background image from the screen width and configures the transparent nav
     * bar with a title and a back button.
     */
    protected void initNavBar() {
        NavgationbarView navgationbarView;
        ViewGroup.LayoutParams layoutParams = binding.bgImageNormal.getLayoutParams();
        float screenWidth = com.taobao.trip.train.utils.Utils.getScreenWidth((Context) this);
        // A screen width of zero or less leaves the layout height untouched.
        if (screenWidth > 0.0F) {
            // Keeps a 1125:962 width-to-height ratio; with a 1080 px screen the height is 962 *
            // 1080 / 1125 = 923.52, truncated to 923.
            layoutParams.height = (int) (962.0F * screenWidth / 1125.0F);
        }
        navgationbarView = (NavgationbarView) binding.topNaviBar;
        navBar = navgationbarView;
        // The bar starts transparent; the scroll listener then drives its range offset.
        navgationbarView.enableTransparent(true);
        navgationbarView.setTitleComponent().setLayoutAlwaysShow(true);
        navgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        navgationbarView.setTitle("火车票");
        navgationbarView.setShowNavigationView();
        // The back arrow logs a click event with the BACK spm and then shares the hardware back
        // key's handling.
        navgationbarView.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.BACK.getName(),
                                null, TrainSpmHome.BACK.getSpm());
                handleBackPress();
            }
        });
    }

    /**
     * Reads the back argument: when it is train_order_detail or train_grab_order_list the app home
     * page opens with no bundle and no animation instead of going back. It returns true in all
     * cases, so the back key is always consumed.
     */
    private boolean handleBackPress(){
        String id = "";
        Bundle bundle = getArguments();
        if (bundle != null){
            // A bundle without a back key gives null here, and null matches neither string, so
            // goBack runs.
            id = bundle.getString("back");
        }
        if ("train_order_detail".equals(id)) {
            Bundle bundle1 = null;
            NavHelper.openPage(this, "home", bundle1, NavHelper.Anim.none);
        } else {
            if ("train_grab_order_list".equals(id)) {
                Bundle bundle1 = null;
                NavHelper.openPage(this, "home", bundle1, NavHelper.Anim.none);
            } else {
                goBack();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; every other key returns false without reaching the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBackPress();
            default:
                break;
        }
        return false;
    }

    @Override
    protected void initViewModel() {
        // The view model comes from the base class's viewModelFactory, is bound to the layout so
        // the XML and listeners can reach it, and is then seeded with the page arguments.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ZenvelixTrainHomeActivityViewModel.class);
        binding.setActivityViewModel(viewModel);
        viewModel.initDefault(getArguments());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first; the exposure tracking, remote config load and JS
        // preload follow it in that order.
        super.onCreate(savedInstanceState);

        UTTeamWork.getInstance().startExpoTrack(this);
        loadRemoteConfigs();
        preloadJsCache();
    }

    @Override
    protected void onDestroy() {
        // Drops the listeners loadRemoteConfigs registered, so the config center keeps no finished page.
        for (String key : defaultConfigs.keySet()) {
            // Unregisters each key of the static defaultConfigs from the
            // wctrl_alitrip_android_train group; these are the same keys loadRemoteConfigs
            // registered.
            TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", key);
        }
        super.onDestroy();
    }

    /**
     * Fixed page spm string reported for tracking.
     */
    public String getPageSpmCnt() {
        return "181.7406756.0.0";
    }

    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName;
    }

    /**
     * Per instance, so each new home activity may send one parse_host message.
     */
    private boolean hostParsed = false;

    /**
     * Returns the FusionBus tied to the application context, which parseHost sends through.
     */
    public FusionBus getMtopService() {
        return FusionBus.getInstance(StaticContext.context());
    }

    /**
     * Sends a parse_host message to train_service with the current PC_HOST_12306 as
     * domain_address. It does nothing when Utils.hasUrlConfig() is false or when this instance has
     * already sent it.
     */
    private void parseHost() {
        if (!com.taobao.trip.train.utils.Utils.hasUrlConfig()) {
            TLog.d("ZenvelixTrainHomeActivity", "host is null");
            return;
        }
        if (hostParsed) {
            TLog.d("ZenvelixTrainHomeActivity", "already parse the host");
            return;
        }
        FusionMessage fusionMessage = new FusionMessage("train_service", "parse_host");
        fusionMessage.setParam("domain_address", CommonDefine.PC_HOST_12306);
        getMtopService().sendMessage(fusionMessage);
        // Set only after the send, and only when both guards passed, so a call while hasUrlConfig
        // is false can still be followed by a successful one.
        hostParsed = true;
    }

    /**
     * Config-center callback bound to one key; each update writes the new value into the
     * CommonDefine field that key maps to.
     */
    private class ConfigChangeHandler implements ConfigUpdateCallback {

        private String key;

        ConfigChangeHandler(String key) {
            this.key = key;
        }

        @Override
        public void update(String value) {
            try {
                switch (key) {
                    case "Train_Switch_link12306":
                        CommonDefine.linkJsSwitch = Boolean.parseBoolean(value);
                        break;
                    case "Train_link12306_order_switch":
                        CommonDefine.linkOrderJsSwitch = Boolean.parseBoolean(value);
                        break;
                    case "Train_link12306_login_switch":
                        CommonDefine.LINK_12306_LOGIN_SWITCH = Boolean.parseBoolean(value);
                        break;
                    case "Train_Switch_link12306_wifi_use":
                        CommonDefine.wifiSwitch = Boolean.parseBoolean(value);
                        break;
                    // Only this path triggers parseHost; the value read in loadRemoteConfigs is
                    // stored without parsing.
                    case "Train_12306_pc_host":
                        CommonDefine.PC_HOST_12306 = value;
                        parseHost();
                        break;
                    case "Train_HomeBar_OnlineSeat":
                        CommonDefine.X = value;
                        break;
                    case "Train_HomeBar_Grab":
                        CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG = value;
                        break;
                    // The boolean is stored as the string "1" or "0": "true" gives "1", anything
                    // else "0".
                    case "train_link_request_log":
                        CommonDefine.aa = Boolean.parseBoolean(value) ? "1" : "0";
                        break;
                }


            } catch (Throwable e) {
                TLog.e("TripConfigCenter", e.getMessage());
            }
        }
    }

    /**
     * Reads a boolean from the train config group, returning defaultVal when the key has no value
     * there.
     */
    private boolean getConfigBoolean(String key, boolean defaultVal) {
        return TripConfigCenter.getInstance().getBoolean("wctrl_alitrip_android_train", key, defaultVal);
    }

    private String getConfigString(String key, String defaultVal) {
        return TripConfigCenter.getInstance().getString("wctrl_alitrip_android_train", key, defaultVal);
    }

    /**
     * Static and ordered: insertion order fixes the order of registration and unregistration, and
     * the map is shared by every instance of the activity.
     */
    private static LinkedHashMap<String, String> defaultConfigs = new LinkedHashMap<>();

    static {
        // Defaults are stored as strings because register takes string defaults; the same defaults
        // appear again in the getConfigBoolean and getConfigString calls of loadRemoteConfigs.
        defaultConfigs.put("Train_Switch_link12306", "false");
        defaultConfigs.put("Train_link12306_order_switch", "false");
        defaultConfigs.put("Train_Switch_link12306_wifi_use", "true");
        defaultConfigs.put("Train_12306_pc_host", "");
        defaultConfigs.put("Train_HomeBar_OnlineSeat", "");
        defaultConfigs.put("Train_HomeBar_Grab", "");
        defaultConfigs.put("train_link_request_log", "false");
        defaultConfigs.put("Train_link12306_login_switch", "false");
    }

    /**
     * Copies the train group's values into CommonDefine, then registers a ConfigChangeHandler for
     * each default key so later changes keep those fields current.
     */
    private void loadRemoteConfigs() {
        String configGroup = "wctrl_alitrip_android_train";
        // The cast assumes getConfigs returns a HashMap; a null result sends every key through the
        // per-key reads below instead.
        HashMap<String, String> configs = (HashMap<String, String>) TripConfigCenter.getInstance().getConfigs(configGroup);
        boolean singleVersion = false;
        // Keys in the returned map that are not among the eight handled ones are ignored.
        if (configs != null) {
            for (String key : configs.keySet()) {
                if ("Train_Switch_link12306".equals(key)) {
                    CommonDefine.linkJsSwitch = Boolean.parseBoolean(configs.get(key));
                }
                if ("Train_link12306_order_switch".equals(key)) {
                    CommonDefine.linkOrderJsSwitch = Boolean.parseBoolean(configs.get(key));
                }
                if ("Train_Switch_link12306_wifi_use".equals(key)) {
                    CommonDefine.wifiSwitch = Boolean.parseBoolean(configs.get(key));
                }
                if ("Train_12306_pc_host".equals(key)) {
                    CommonDefine.PC_HOST_12306 = configs.get(key);
                }
                if ("Train_HomeBar_OnlineSeat".equals(key)) {
                    CommonDefine.X = configs.get(key);
                }
                if ("Train_link12306_login_switch".equals(key)) {
                    CommonDefine.LINK_12306_LOGIN_SWITCH = Boolean.parseBoolean(configs.get(key));
                }
                if ("Train_HomeBar_Grab".equals(key)) {
                    CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG = configs.get(key);
                }
                if ("train_link_request_log".equals(key)) {
                    CommonDefine.aa = Boolean.parseBoolean(configs.get(key)) ? "1" : "0";
                }
            }
            // Set even when the map is empty, in which case no field is written here and the
            // per-key reads are skipped too.
            singleVersion = true;
        }
        getConfigString("train_12306_login_privacy", "");

        // Each key gets a new handler instance that remembers its own key.
        for (String key : defaultConfigs.keySet()) {
            String defaultVal = defaultConfigs.get(key);
            ConfigChangeHandler handler = new ConfigChangeHandler(key);
            TripConfigCenter.getInstance().register(configGroup, key, defaultVal, handler);
            // Values were already read from the loaded configs; only the listeners are needed then.
            if (!singleVersion) {
                // Covers the same eight keys as ConfigChangeHandler, with defaults matching
                // defaultConfigs: false for switches, true for wifi use, empty string for text
                // values.
                switch (key) {
                    case "Train_Switch_link12306":
                        CommonDefine.linkJsSwitch = getConfigBoolean(key, false);
                        break;
                    case "Train_link12306_order_switch":
                        CommonDefine.linkOrderJsSwitch = getConfigBoolean(key, false);
                        break;
                    case "Train_Switch_link12306_wifi_use":
                        CommonDefine.wifiSwitch = getConfigBoolean(key, true);
                        break;
                    case "Train_12306_pc_host":
                        CommonDefine.PC_HOST_12306 = getConfigString(key, "");
                        break;
                    case "Train_HomeBar_OnlineSeat":
                        CommonDefine.X = getConfigString(key, "");
                        break;
                    // Same "1" or "0" string mapping as the update callback.
                    case "train_link_request_log":
                        CommonDefine.aa = getConfigBoolean(key, false) ? "1" : "0";
                        break;
                    case "Train_link12306_login_switch":
                        CommonDefine.LINK_12306_LOGIN_SWITCH = getConfigBoolean(key, false);
                        break;
                    case "Train_HomeBar_Grab":
                        CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG = getConfigString(key, "");
                        break;
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The unfinished-order request is sent only for a logged-in user; the two events below
        // fire on every resume either way.
        LoginManager instance = LoginManager.getInstance();
        boolean flag = instance.hasLogin();
        if (flag){
            requestUnfinishedOrder(new FusionCallBack(){
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    // Tips are shown only when the response data is a TrainUnfinishOrderBean.
                    if (message != null && message.getResponseData() != null && message.getResponseData() instanceof TrainUnfinishOrderBean){
                        TrainUnfinishOrderBean trainUnfinishOrderBean = (TrainUnfinishOrderBean) message.getResponseData();
                        // Only statuses "0", "1" and "7" show the order's tip text; any other
                        // status, including null, goes the null path. For example status "7" with
                        // tips "Pay now" shows "Pay now", while status "3" shows nothing.
                        if (!"0".equals(trainUnfinishOrderBean.status) && !"1".equals(trainUnfinishOrderBean.status) && !"7".equals(trainUnfinishOrderBean.status)){
                            // A null tip is ignored by showBottomTips, so this leaves any tip
                            // already on screen as it is.
                            showBottomTips((String) null);
                        }else {
                            showBottomTips(trainUnfinishOrderBean.unfinishedOrderTips);
                        }
                    }else {
                        showBottomTips((String) null);
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    // A failed request also passes null, which shows nothing.
                    showBottomTips((String) null);
                }
            });

        }
        // The view model itself is the event value; observers outside this class refresh history
        // and the login prompt.
        viewModel.getEventCenter().getEvent("REFRESH_HISTORY").setValue(viewModel);
        viewModel.getEventCenter().getEvent("SHOW_LOGIN12306").setValue(viewModel);
    }

    /**
     * Sets the tip text and slides the bar in from 35 dp below while fading it in over 300 ms,
     * logging a show event with the UNTREATEDSHOW spm. Null or empty text does nothing, so it
     * never hides the bar.
     */
    private void showBottomTips(String tips) {
        if (!TextUtils.isEmpty(tips)){
            TripUserTrack.getInstance().uploadClickProps(binding.bottomTipsText, TrainSpmHome.UNTREATEDSHOW.getName(), null, TrainSpmHome.UNTREATEDSHOW.getSpm());
            viewModel.bottomTips.set(tips);
            ObjectAnimator a1 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                    "translationY",
                    new float[]{Utils.dip2px(this, 35.0F), 0.0F});
            ObjectAnimator a2 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                    "alpha",
                    new float[]{0.0F, 1.0F});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(a1, a2);
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }


    @Override
    protected void initObservers() {
        super.initObservers();
        // All observers are tied to the view model's lifecycle rather than the activity, so they
        // follow whatever lifecycle it reports.
        viewModel.getEventCenter().getEvent("SHOW_FROM_NET_DATA").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Values that are not a HomePageBean are ignored.
                if (o instanceof ZenvelixTrainHomePageNet.HomePageBean) {
                    applyHomePage((ZenvelixTrainHomePageNet.HomePageBean) o);
                }

            }
        });
        viewModel.getEventCenter().getEvent("REFRESH").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // REFRESH makes the view model request its data again; its result is expected back
                // through SHOW_FROM_NET_DATA.
                viewModel.requestData();
            }
        });
        viewModel.tipsCardViewModel.tipsList.observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Unchecked cast: a value that is not an ArrayList would throw here.
                ArrayList<TipsCardItemViewModel> list = (ArrayList<TipsCardItemViewModel>) o;
                    updateTipsLayout(list);
            }

            // With a non-empty list and tips not closed, the scroll view slides 42 dp down and the
            // brand image's bottom margin becomes 72 dp; otherwise the margin is 30 dp and no
            // animation runs.
            private void updateTipsLayout(@Nullable ArrayList<TipsCardItemViewModel> data) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.brandImage.getLayoutParams();
                if (CollectionUtils.isNotEmpty(data) && !CommonDefine.TIPS_CLOSED) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(binding.homeScrollView,
                            "translationY",
                            new float[]{0.0F, Utils.dip2px(ZenvelixTrainHomeActivity.this,
                                    42f)});
                    animator.setDuration(300);
                    animator.start();
                    lp.bottomMargin = Utils.dip2px(ZenvelixTrainHomeActivity.this, 72);
                }else {
                    lp.bottomMargin = Utils.dip2px(ZenvelixTrainHomeActivity.this, 30);
                }

                binding.brandImage.setLayoutParams(lp);

            }
        });
        // Closing tips reverses the list case: the scroll view returns from 42 dp to 0, the big
        // background moves 42 dp up, and the brand margin drops back to 30 dp.
        viewModel.getEventCenter().getEvent("CLOSE_TIPS").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.homeScrollView, "translationY",
                        new float[]{Utils.dip2px(ZenvelixTrainHomeActivity.this,
                                42f), 0.0F});
                animator.setDuration(300);
                animator.start();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.bgBigContainer,
                        "translationY",
                        new float[]{0.0F, Utils.dip2px(ZenvelixTrainHomeActivity.this,
                                -42f)});
                animator2.setDuration(300);
                animator2.start();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.brandImage.getLayoutParams();
                    lp.bottomMargin = Utils.dip2px(ZenvelixTrainHomeActivity.this, 30);
                binding.brandImage.setLayoutParams(lp);
            }
        });
        // Replays the slide-in and fade-in of the bottom tips bar without changing its text; the
        // text is expected to be set already.
        viewModel.getEventCenter().getEvent("SHOW_BOTTOM_TIPS").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                ObjectAnimator a1 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                        "translationY",
                        new float[]{Utils.dip2px(ZenvelixTrainHomeActivity.this, 35F), 0.0F});
                ObjectAnimator a2 = ObjectAnimator.ofFloat(binding.bottomTipsLayout,
                        "alpha",
                        new float[]{0.0F, 1.0F});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(a1, a2);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        });
        // Recomputes the big background container's height when another component asks for it.
        viewModel.getEventCenter().getEvent("RESET_BIG_BG_CONTAINER").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateBgContainerHeight();
            }
        });
    }

    /**
     * Null beans are ignored. A big image URL starts an async Phenix load and shows the big image
     * view at once; a normal image URL alone hides it; with neither URL, visibility stays
     * unchanged.
     */
    private void applyHomePage(ZenvelixTrainHomePageNet.HomePageBean pageBean) {
        if (pageBean != null) {
            // Adds the red-packet button to the nav bar when the bean asks for it.
            if (pageBean.isShowRed()) {
                showRedPacketIcon();
            }

            if (!TextUtils.isEmpty(pageBean.getBigBgImgUrl())) {
                Phenix.instance().load(pageBean.getBigBgImgUrl()).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent phenixEvent) {
                        return handleBigBgSuccess(phenixEvent);
                    }

                    public boolean handleBigBgSuccess(SuccPhenixEvent success) {
                        // The drawable is applied only when present and isIntermediate() is
                        // false. Both listeners return true.
                        if (success.getDrawable() != null && !success.isIntermediate()) {
                            BitmapDrawable drawable = success.getDrawable();
                            applyBigBgDrawable(drawable);
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent phenixEvent) {
                        return handleBigBgFailure(phenixEvent);
                    }

                    public boolean handleBigBgFailure(FailPhenixEvent failEvent) {
                        Log.d("FailPhenixEvent", "FailPhenixEvent");
                        return true;
                    }
                }).fetch();

                // Made visible before the fetch completes, so the view shows whatever it held
                // until applyBigBgDrawable runs.
                binding.bgImageBig.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(pageBean.getBgImgUrl())) {
                binding.bgImageBig.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onGotoDataReset(Bundle bundle) {
        super.onGotoDataReset(bundle);
        if (bundle != null) {
            handleLoginCallback(bundle);
            String id = bundle.getString("order_detail_repurchase");
            // Only the exact string "yes" counts; the view model and its search card may be null,
            // and then the bundle is dropped.
            if ("yes".equals(id)) {
                if (viewModel!=null){
                    if (viewModel.trainSearchCardViewModel!=null) {
                        viewModel.trainSearchCardViewModel.setArgs(bundle);
                    }
                }
            }
        }
    }

    /**
     * Fires SHOW_LOGIN12306 when the bundle reports either a passed phone check or a successful
     * registration.
     */
    private void handleLoginCallback(Bundle bundle){
        if (isPhoneCheckPassed(bundle) || isRegisterSuccess(bundle)) {
            if (viewModel != null) {
                viewModel.getEventCenter().getEvent("SHOW_LOGIN12306").setValue(viewModel);
            }
        }
    }

    private boolean isRegisterSuccess(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so both flags must be present and equal to 1.
        return 1 == bundle.getInt("h5_register") && 1 == bundle.getInt("state");
    }

    private boolean isPhoneCheckPassed(Bundle bundle) {
        return 1 == bundle.getInt("h5_mobilePhone_check") && 1 == bundle
                .getInt("mobilePhoneCheckState");
    }

    /**
     * Sets the big image's height from the bitmap's aspect ratio at full screen width, then
     * recomputes the container height. Without a usable width or bitmap the old height is written
     * back.
     */
    private void applyBigBgDrawable(BitmapDrawable drawable) {
        ViewGroup.LayoutParams lp = binding.bgImageBig.getLayoutParams();
        float screenwidth = com.taobao.trip.train.utils.Utils.getScreenWidth((Context) this);
        if (screenwidth > 0.0F && drawable.getBitmap() != null && drawable.getBitmap().getWidth() > 0) {
            // For a 1080 px screen and a 750 x 1000 bitmap, height = 1080 * 1000 / 750 = 1440 px.
            lp.height = (int) (screenwidth * (float) drawable.getBitmap().getHeight() / (float) drawable.getBitmap().getWidth());
            updateBgContainerHeight();
        }

        binding.bgImageBig.setLayoutParams(lp);

    }

    /**
     * Height of the big background container: nav content height plus the search card's measured
     * height plus the status bar, plus 42 dp when the tips module is shown, plus 84 dp when the
     * banner module is shown, plus 12 dp.
     */
    private void updateBgContainerHeight() {
        // getHeight is the laid-out height, so before the search card has been measured it adds 0.
        int height = NavgationbarView.getNavContentHeight() + binding.trainSearchCardView.getHeight() + NavgationbarView.getStatusBarHeight(this);
        if (viewModel.tipsCardViewModel.showModule.get()){
            height = height + Utils.dip2px(this, 42f);
        }
        if (viewModel.slideBannersViewModel.showModule.get()){
            height = height + Utils.dip2px(this, 84f);
        }
        height = height + Utils.dip2px(this, 12f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.bgBigContainer.getLayoutParams();
        layoutParams.height = height;
        binding.bgBigContainer.setLayoutParams(layoutParams);
    }

    /**
     * Builds a new icon-font component with the red-packet glyph and sets it as the nav bar's
     * right component; a tap logs a Red click and opens the red-packet list.
     */
    private void showRedPacketIcon() {
        ZenvelixIconFontComponent rightComponent = ComponentFactory.createIconFontComponent
                (this);
        rightComponent.setText(this.getString(com.taobao.trip.R.string.icon_hongbao));
        navBar.setRightComponent(rightComponent);
        rightComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT
                        .Button, "Red");
                openRedPacketList();
            }
        });
    }

    /**
     * Logs a Bangding click and asks the event center to open the red-packet list URL, so one tap
     * on the nav icon logs both Red and Bangding.
     */
    private void openRedPacketList() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button,
                "Bangding");
        String url = "https://h5.m.taobao.com/trip/redpackets/list/index.html?needLogin=true";
        viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an async MTop request for the current user's unfinished train order through FusionBus;
     * the given callback gets start, finish and failure events.
     */
    private void requestUnfinishedOrder(FusionCallBack callBack) {
        FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());
        LoginManager instance = LoginManager.getInstance();
        TrainUnfinishOrderNet.TrainUnfinishOrderRequest request = new TrainUnfinishOrderNet.TrainUnfinishOrderRequest();
        String userID = instance.getUserId();
        // Uses whatever user id LoginManager has; the only caller in this class runs after a
        // hasLogin check.
        request.setUserId(userID);
        MTopNetTaskMessage message = new MTopNetTaskMessage<TrainUnfinishOrderNet.TrainUnfinishOrderRequest>(request, TrainUnfinishOrderNet.TrainUnfinishOrderResponse.class) {
            private static final long serialVersionUID = 1L;

            // Unwraps the response to its data object; anything that is not a
            // TrainUnfinishOrderResponse becomes null, which onResume treats as no tip.
            public Object convertToNeedObject(Object objResponse) {
                if (objResponse instanceof TrainUnfinishOrderNet.TrainUnfinishOrderResponse) {
                    TrainUnfinishOrderNet.TrainUnfinishOrderResponse response = (TrainUnfinishOrderNet.TrainUnfinishOrderResponse) objResponse;
                    Object responseData = response.getData();
                    return responseData;
                } else {
                    return null;
                }
            }
        };
        message.setFusionCallBack(callBack);
        fusionBus.sendMessage(message);

    }
}
