/*
 * Static, process-wide store and helpers for the user's bound 12306 account. request12306BuyerData
 * sends an MTOP query over FusionBus using the LoginManager session. The nested callback stores
 * the returned buyer data, or null on failure, through set12306BuyerData and passes start, finish
 * and failure on to an optional OnBindListener. get12306Status, isBind, isValid and
 * getMobileCheckPage all read that shared buyer data, so their answers depend on whether a query
 * has come back. URL fields and methods choose an H5 host from the current EnvironmentManager
 * environment, while autoLogin sends a separate request and leaves all result handling to its
 * caller.
 */
package com.taobao.trip.train.model;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.netrequest.Train12306AutoLoginNet;
import com.taobao.trip.train.netrequest.Train12306QueryBuyerNet;

public class Train12306Model {

    /**
     * Buyer data shared by every reader in this class; null before any successful query and again
     * after a failed one.
     */
    private static Train12306BuyerData _12306BuyerData;

    /**
     * Bridges the FusionBus query lifecycle to an OnBindListener and writes the query result into
     * the shared static buyer data.
     */
    private static class Train12306BuyerDataFusionCallBack extends FusionCallBack {

        private Train12306BuyerData.OnBindListener listener;

        Train12306BuyerDataFusionCallBack(Train12306BuyerData.OnBindListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The listener is optional, so every callback checks it for null before forwarding.
            if (listener != null) {
                listener.doBindEventStart();
            }
        }

        @Override
        public void onFinish(FusionMessage fusionMessage) {
            super.onFinish(fusionMessage);
            // If the message or its response data is null, nothing is stored and the listener gets
            // no finish call, so the cached data keeps its previous value.
            if (fusionMessage != null && fusionMessage.getResponseData() != null) {
                // The response data must be a Train12306QueryBuyerNet.Response whose getData holds
                // a Train12306BuyerData; any other type throws ClassCastException here.
                Train12306BuyerData buyerData = (Train12306BuyerData) ((Train12306QueryBuyerNet.Response) fusionMessage.getResponseData()).getData();
                // The data is stored before the listener runs, so doBindEventFinish can already
                // read the new value through get12306BuyerData.
                Train12306Model.set12306BuyerData(buyerData);
                if (listener != null) {
                    listener.doBindEventFinish(fusionMessage);
                }
            }
        }

        @Override
        public void onFailed(FusionMessage fusionMessage) {
            super.onFailed(fusionMessage);
            if (listener != null) {
                listener.doBindEventFailed(fusionMessage);
            }
            // The listener is notified before the data is cleared, so during doBindEventFailed
            // get12306BuyerData still returns the old value.
            Train12306Model.set12306BuyerData(null);
        }
    }

    public static Train12306BuyerData get12306BuyerData() {
        return _12306BuyerData;
    }
    
    /**
     * The flag is set even when the value is null, so it records that an answer arrived (success
     * or failure), not that data exists.
     */
    public static void set12306BuyerData(Train12306BuyerData train12306BuyerData) {
        _12306BuyerData = train12306BuyerData;
        isRequest12306BuyerData = true;
    }
    
    /**
     * Returns at once after queueing the message; the result reaches the shared data and the
     * listener later through Train12306BuyerDataFusionCallBack. The listener may be null.
     */
    public static void request12306BuyerData(Train12306BuyerData.OnBindListener listener) {
        LoginManager userAccountManager = LoginManager.getInstance();
        FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());
        Train12306QueryBuyerNet.Request request = new Train12306QueryBuyerNet.Request();
        request.setSid(userAccountManager.getSid());
        request.setUserId(userAccountManager.getUserId());
        request.setUserNick(userAccountManager.getUserNick());
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, Train12306QueryBuyerNet.Response.class);
        message.setFusionCallBack(new Train12306BuyerDataFusionCallBack(listener));
        fusionBus.sendMessage(message);
    }

    /**
     * Starts false and is set only by set12306BuyerData here; it is public and non-final, so other
     * code can read or reset it.
     */
    public static boolean isRequest12306BuyerData=false;

    /**
     * Builds a status label from the cached buyer data. htmlFlag true gives Html-spanned text,
     * with warnings colored #FF5000 and usually prefixed by 12306; false gives short plain text.
     * Example: passStatus 1, checkMobile 0, checkAccount 1 gives 手机待核验.
     */
    public static CharSequence get12306Status(boolean htmlFlag) {
        if (get12306BuyerData() == null) {
            if (htmlFlag) {
                return "12306未登录";
            } else {
                return "未登录";
            }
        }
        // passStatus 1 is the same valid state that isValid tests; any other value falls to the
        // 账号失效 label.
        if (get12306BuyerData().getPassStatus() == 1) {
            // Both checks at zero are tested first, so the combined 待核验 label wins over the two
            // single-check labels.
            if (get12306BuyerData().getCheckMobile() == 0 && get12306BuyerData().getCheckAccount() == 0) {
                //手机未核验 + 账号待核验
                if (htmlFlag) {
                    return Html.fromHtml("12306<font color='#FF5000'>(待核验)</font>");
                } else {
                    return "待核验";
                }
            } else if (get12306BuyerData().getCheckMobile() == 0) {
                //手机未核验
                if (htmlFlag) {
                    return Html.fromHtml("<font color='#FF5000'>手机待核验</font>");
                } else {
                    return "手机待核验";
                }
            } else if (get12306BuyerData().getCheckAccount() == 0) {
                //账号待核验
                if (htmlFlag) {
                    return Html.fromHtml("<font color='#FF5000'>账号待核验</font>");
                } else {
                    return "账号待核验";
                }
            }
            // Reached when both checks are nonzero; htmlFlag true gives 12306(已登录) and false gives
            // an empty string.
            if (get12306BuyerData().getPassStatus() == 1) {
                return htmlFlag ? "12306(已登录)" : "";
            }else{
                if (htmlFlag) {
                    return "12306未登录";
                } else {
                    return "未登录";
                }
            }
        } else {
            if (htmlFlag) {
                return Html.fromHtml("12306<font color='#FF5000'>(账号失效)</font>");
            } else {
                return "账号失效";
            }
        }
    }

    /**
     * 玩家是否绑定了12306
     */
    public static boolean isBind() {
        // Counts as bound only when data exists and the 12306 account name is neither null nor
        // empty.
        return _12306BuyerData != null && !TextUtils.isEmpty(_12306BuyerData.getAccount12306Name());
    }

    /**
     * 绑定的账号是否有效
     */
    public static boolean isValid() {
        // isBind runs first and short-circuits, so _12306BuyerData is known to be non-null when
        // getPassStatus is called.
        return isBind() && _12306BuyerData.getPassStatus() == 1;
    }

    private static final String H5_REGISTER_PRECAST = "https://h5.wapa.taobao.com/trip/train-12306/12306-register/index.html";

    private static final String H5_REGISTER_RELEASE = "https://h5.m.taobao.com/trip/train-12306/12306-register/index.html";

    public static final String H5_HEYAN = "https://quamarket.m.taobao.com/markets/h5/heyangonglue";

    /**
     * Set once in the static block below; it stays null when the environment name matches none of
     * the listed cases.
     */
    public static String H5_REGISTER_URL;

    public static String H5_REGISTER_URL_MANAGEMENT;

    static {
        // Runs once at class load, so a later environment switch does not change these two URLs.
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environmentName) {
            case DAILY:
            case DAILY2:
            case PRECAST:
                H5_REGISTER_URL = H5_REGISTER_PRECAST;
                // The management variant is the same page with from=12306manage added as its only
                // query parameter.
                H5_REGISTER_URL_MANAGEMENT = H5_REGISTER_PRECAST + "?from=12306manage";
                break;
            case RELEASE:
                H5_REGISTER_URL = H5_REGISTER_RELEASE;
                H5_REGISTER_URL_MANAGEMENT = H5_REGISTER_RELEASE + "?from=12306manage";
                break;
        }
    }
    /**
     * Reads the environment on every call, unlike the static URLs. Mobile, account name and
     * password each go through Uri.encode, and a null or empty value becomes an empty string. For
     * example, a name "a b" is written as a%20b.
     */
    public static String getMobileCheckPage() {
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        // The release URL is the default, so any environment not named in the switch still gets a
        // usable format.
        String format = "https://h5.m.taobao.com/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
        switch (environmentName) {
            case DAILY:
            case DAILY2:
                format = "https://h5.waptest.taobao.com/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case PRECAST:
                format = "https://h5.wapa.taobao.com/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
            case RELEASE:
                format = "https://h5.m.taobao.com/trip/train-12306/check-mobile/index.html?mobile=%s&account12306Name=%s&account12306Password=%s";
                break;
        }
        // With no cached data, all three parameters are empty, giving
        // ...?mobile=&account12306Name=&account12306Password=.
        if (_12306BuyerData == null) {
            //没有账号信息，三个参数都传空
            return String.format(format,
                    "",
                    "",
                    ""
            );
        }
        return String.format(format,
                Uri.encode(TextUtils.isEmpty(_12306BuyerData.getMobile()) ? "" : _12306BuyerData.getMobile()),//手机号
                Uri.encode(TextUtils.isEmpty(_12306BuyerData.getAccount12306Name()) ? "" : _12306BuyerData.getAccount12306Name()),//12306注册名
                Uri.encode(TextUtils.isEmpty(_12306BuyerData.getAccount12306Password()) ? "" : _12306BuyerData.getAccount12306Password())//12306登录密码
        );
    }
    /**
     * 获取12306订单列表页链接
     */
    public static String getOrderListURL() {
        // Unlike getMobileCheckPage, an environment not named in the switch returns an empty
        // string rather than the release URL.
        EnvironmentManager.EnvConstant environment = EnvironmentManager.getInstance().getEnvironment();
        String orderListUrl = "";
        switch (environment.getEnvironmentName()) {
            case DAILY:
            case DAILY2:
                orderListUrl = "https://h5.waptest.taobao.com/trip/train12306/order-list/list.html";
                break;
            case PRECAST:
                orderListUrl = "https://h5.wapa.taobao.com/trip/train12306/order-list/list.html";
                break;
            case RELEASE:
                orderListUrl = "https://h5.m.taobao.com/trip/train12306/order-list/list.html";
                break;
        }
        return orderListUrl;
    }

    /**
     * Sends only the LoginManager user id. The given callback receives the raw result, and the
     * cached buyer data and isRequest12306BuyerData are left untouched.
     */
    public static void autoLogin(FusionCallBack callback) {
        LoginManager userAccountManager = LoginManager.getInstance();
        FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());

        Train12306AutoLoginNet.Request request = new Train12306AutoLoginNet.Request();
        request.userId = userAccountManager.getUserId();
        MTopNetTaskMessage message =
                new MTopNetTaskMessage(request, Train12306AutoLoginNet.Response.class);
        message.setFusionCallBack(callback);
        fusionBus.sendMessage(message);
    }
}
