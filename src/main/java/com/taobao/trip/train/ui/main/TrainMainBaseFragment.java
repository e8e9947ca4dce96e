/*
 * Base for the train home page that loads the train remote configuration, keeps it current and
 * starts the 12306 link script. onCreate copies the "wctrl_alitrip_android_train" values into
 * static CommonDefine fields and registers one TrainConfigUpdateCallback per key; onDestroy
 * unregisters the same seven keys. onViewCreated logs the page load and asks the train service to
 * resolve the 12306 PC host once. It also sends a FusionBus message that runs the init method of
 * the TripTrainSearch bridge in the link script, and preloads DB cache data. CommonDefine is the
 * state shared with the rest of the module, so its fields change whenever the config center pushes
 * a value.
 */
package com.taobao.trip.train.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.configcenter.ConfigUpdateCallback;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.bridge.TripTrainSearch;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.db.DBCacheUtil;
import com.taobao.trip.train.jscache.TrainFcache;
import com.taobao.trip.train.ui.TrainNavBarFragment;
import com.taobao.trip.train.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 首页基类
 */
public abstract class TrainMainBaseFragment extends TrainNavBarFragment {

    private static final String TAG = "TrainMainBaseFragment";
    private static final String TRAIN_HOMEBAR_THIRDPOSITION = "Train_HomeBar_OnlineSeat";
    private static final String TRAIN_HOMEBAR_GRAB = "Train_HomeBar_Grab";  //抢票开关
    private static final String ENABLE_LINK_KEY = "Train_Switch_link12306";
    private static final String ENABLE_LINK_ORDER_KEY = "Train_link12306_order_switch";
    private static final String ENABLE_LINK_LOGIN_KEY = "Train_link12306_login_switch";
    private static final String LINK_WIFI = "Train_Switch_link12306_wifi_use";
    private static final String PARSE_DOMAIN = "Train_12306_pc_host";
    /**
     * Every key this fragment registers, each mapped to the default passed to the config center;
     * the LinkedHashMap keeps registration in the order written below.
     */
    private static LinkedHashMap<String, String> mTripConfigMap = new LinkedHashMap<String, String>();

    static {
        mTripConfigMap.put(ENABLE_LINK_KEY, "false");
        mTripConfigMap.put(ENABLE_LINK_ORDER_KEY, "false");
        mTripConfigMap.put(LINK_WIFI, "true");
        mTripConfigMap.put(PARSE_DOMAIN, "");
        mTripConfigMap.put(TRAIN_HOMEBAR_THIRDPOSITION, "");
        mTripConfigMap.put(TRAIN_HOMEBAR_GRAB, "");
        mTripConfigMap.put(ENABLE_LINK_LOGIN_KEY, "false");
    }

    /**
     * Per-instance guard so parseHost sends at most one parse_host message during the life of this
     * fragment.
     */
    private boolean mAlreadyParseHost = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TrainApplication().onCreate();
        getTripConfig();
        getTrainFcache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //trackPageLoad 日志
        trackPageLoad();
        parseHost();
        callJSRequest();
        DBCacheUtil.getInstance().preLoadCacheData(0, mAct);
    }

    private boolean getTripBooleanConfig(String key, boolean defaultValue) {
        return TripConfigCenter.getInstance().getBoolean("wctrl_alitrip_android_train", key, defaultValue);
    }

    private String getTripStringConfig(String key, String defaultValue) {
        return TripConfigCenter.getInstance().getString("wctrl_alitrip_android_train", key, defaultValue);
    }

    private void getTrainFcache() {
        TrainFcache.getInstance().preloadJs();
    }

    private void getTripConfig() {
        // Becomes true whenever the config center returns a map, even one lacking some keys; then
        // the per-key reads in the loop below are skipped and missing keys keep their current
        // CommonDefine values.
        boolean alreadInit = false;
        HashMap<String, String> paramsHashMap = (HashMap<String, String>) TripConfigCenter.getInstance().getConfigs("wctrl_alitrip_android_train");
        if (paramsHashMap != null) {
            if (paramsHashMap.containsKey(ENABLE_LINK_KEY)) {
                // Boolean.valueOf gives false for null or any text other than "true" in any letter
                // case, so a malformed value turns the switch off.
                CommonDefine.linkJsSwitch = Boolean.valueOf(paramsHashMap.get(ENABLE_LINK_KEY));
            }
            if (paramsHashMap.containsKey(ENABLE_LINK_ORDER_KEY)) {
                CommonDefine.linkOrderJsSwitch = Boolean.valueOf(paramsHashMap.get(ENABLE_LINK_ORDER_KEY));
            }
            if (paramsHashMap.containsKey(LINK_WIFI)) {
                CommonDefine.wifiSwitch = Boolean.valueOf(paramsHashMap.get(LINK_WIFI));
            }
            if (paramsHashMap.containsKey(PARSE_DOMAIN)) {
                CommonDefine.PC_HOST_12306 = paramsHashMap.get(PARSE_DOMAIN);
            }
            if (paramsHashMap.containsKey(TRAIN_HOMEBAR_THIRDPOSITION)) {
                CommonDefine.X = paramsHashMap.get(TRAIN_HOMEBAR_THIRDPOSITION);
            }
            if (paramsHashMap.containsKey(ENABLE_LINK_LOGIN_KEY)) {
                CommonDefine.ENABLE_LINK_12306_LOGIN = Boolean.valueOf(paramsHashMap.get(ENABLE_LINK_LOGIN_KEY));
            }
            if (paramsHashMap.containsKey(TRAIN_HOMEBAR_GRAB)) {
                CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG = paramsHashMap.get(TRAIN_HOMEBAR_GRAB);
            }
            alreadInit = true;
        }
        //特殊处理一个配置
        getTripStringConfig("train_12306_login_privacy", "");

        // Every key is registered whether or not the map was read, so later pushes always reach a
        // TrainConfigUpdateCallback.
        for (String key : mTripConfigMap.keySet()) {
            String defaultValue = mTripConfigMap.get(key);
            TripConfigCenter.getInstance().register("wctrl_alitrip_android_train", key,
                    defaultValue, new TrainConfigUpdateCallback(key));
            // values already loaded from the config map; only the listener is needed
            if (alreadInit) {
                continue;
            }
            // Fallback when no map came back: only five keys are read here, with the same defaults
            // as mTripConfigMap; ENABLE_LINK_LOGIN_KEY and TRAIN_HOMEBAR_GRAB reach default and
            // keep their current values until an update arrives.
            switch (key) {
                case ENABLE_LINK_KEY:
                    CommonDefine.linkJsSwitch = getTripBooleanConfig(key, false);
                    break;
                case ENABLE_LINK_ORDER_KEY:
                    CommonDefine.linkOrderJsSwitch = getTripBooleanConfig(key, false);
                    break;
                case LINK_WIFI:
                    CommonDefine.wifiSwitch = getTripBooleanConfig(key, true);
                    break;
                case PARSE_DOMAIN:
                    CommonDefine.PC_HOST_12306 = getTripStringConfig(key, "");
                    break;
                case TRAIN_HOMEBAR_THIRDPOSITION:
                    CommonDefine.X = getTripStringConfig(key, "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same seven keys that getTripConfig registered, before the base class
        // tears down, so the config center drops this fragment's callbacks.
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", ENABLE_LINK_KEY);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", ENABLE_LINK_ORDER_KEY);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", LINK_WIFI);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", TRAIN_HOMEBAR_THIRDPOSITION);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", ENABLE_LINK_LOGIN_KEY);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", PARSE_DOMAIN);
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", TRAIN_HOMEBAR_GRAB);
        super.onDestroy();
    }

    public void callJSRequest() {
        // Nothing is sent when Utils.isJsEnabled is false for this context, so neither success nor
        // failure is reported to AppMonitor.
        if (Utils.isJsEnabled(getContext())) {
            FusionMessage message = new FusionMessage("train_service", "js");
            /**
             * 传入js地址
             */
            message.setParam("js", CommonDefine.linkJs);
            /**
             * 传入java接口调用的名称
             */
            message.setParam("js_key", "TripTrainSearch");
            /**
             * 传入java类的Class对象
             */
            message.setParam("js_class", TripTrainSearch.class);
            /**
             * 传入java接口名称
             */
            message.setParam("js_method", "init");
            message.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    String result = (String) message.getResponseData();

                    // Only a non-empty script result counts as a success in the init_success_rate
                    // alarm; an empty one is just logged.
                    if (!TextUtils.isEmpty(result)) {
                        AppMonitor.Alarm.commitSuccess("Train_12306_Link", "init_success_rate");
                    }
                    TLog.d(TAG, "js result: " + result);
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);

                    TLog.i(TAG, message.getErrorMsg());
                    // The failure is reported with the code derived by getErrCode together with
                    // the raw error text.
                    AppMonitor.Alarm.commitFail("Train_12306_Link", "init_success_rate", getErrCode(message), message.getErrorMsg());
                }
            });
            FusionBus.getInstance(getContext()).sendMessage(message);
        }
    }

    /**
     * Maps the failure text to a code by the first phrase it contains, in this order: "init
     * 接口调用失败" gives -2, "init 接口 2 调用失败" gives -3, "invoke 接口调用失败" gives -4. A text containing
     * "js_no_result" keeps -1, as do a null message and an empty text; any other text, e.g.
     * "timeout", gives -5.
     */
    private String getErrCode(FusionMessage message) {
        String errorCode = "-1";
        if (message == null || TextUtils.isEmpty(message.getErrorMsg())) {
            return errorCode;
        }
        if (message.getErrorMsg().trim().contains("init 接口调用失败")) {
            errorCode = "-2";
        } else if (message.getErrorMsg().contains("init 接口 2 调用失败")) {
            errorCode = "-3";
        } else if (message.getErrorMsg().contains("invoke 接口调用失败")) {
            errorCode = "-4";
        } else if (!message.getErrorMsg().contains("js_no_result")) {
            errorCode = "-5";
        }
        return errorCode;
    }

    // 提前解析域名
    private void parseHost() {
        // Returns when Utils.hasUrlConfig reports no URL config; the flag stays false, so a later
        // call can still send.
        if (!Utils.hasUrlConfig()) {
            TLog.d(TAG, "host is null");
            return;
        }
        if (mAlreadyParseHost) {
            TLog.d(TAG, "already parse the host");
            return;
        }
        FusionMessage message = new FusionMessage("train_service", "parse_host");
        message.setParam("domain_address", CommonDefine.PC_HOST_12306);
        getMtopService().sendMessage(message);
        mAlreadyParseHost = true;
    }

    /**
     * Holds one config key, fixed at construction, and writes each pushed value into the matching
     * CommonDefine field.
     */
    private class TrainConfigUpdateCallback implements ConfigUpdateCallback {

        private String key;

        TrainConfigUpdateCallback(String key) {
            this.key = key;
        }

        public void update(String value) {
            try {
                switch (key) {
                    case ENABLE_LINK_KEY:
                        // Boolean.parseBoolean turns null or anything other than "true", ignoring
                        // case, into false.
                        CommonDefine.linkJsSwitch = Boolean.parseBoolean(value);
                        break;
                    case ENABLE_LINK_ORDER_KEY:
                        CommonDefine.linkOrderJsSwitch = Boolean.parseBoolean(value);
                        break;
                    case ENABLE_LINK_LOGIN_KEY:
                        CommonDefine.ENABLE_LINK_12306_LOGIN = Boolean.parseBoolean(value);
                        break;
                    case LINK_WIFI:
                        CommonDefine.wifiSwitch = Boolean.parseBoolean(value);
                        break;
                    case PARSE_DOMAIN:
                        // The new host is stored first, then parseHost runs; it sends the host
                        // only if this fragment has not yet sent one, so a later domain change is
                        // stored but not resolved here.
                        CommonDefine.PC_HOST_12306 = value;
                        parseHost();
                        break;
                    case TRAIN_HOMEBAR_THIRDPOSITION:
                        CommonDefine.X = value;
                        break;
                    case TRAIN_HOMEBAR_GRAB:
                        CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG = value;
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                TLog.e("TripConfigCenter", e.getMessage());
            }
        }
    }

}
