/*
 * Drives a login screen for a rail ticketing account. It exposes data-binding observables and
 * one-shot LiveData events to the view, forwards user actions to a Train12306RepositoryHelper, and
 * reacts to its results through private observers registered in the constructor. A typical pass
 * runs setArgument to seed the form, then onLogin to send the request. The login observer hands
 * the response to onLoginFinish, which updates the shared buyer data in Train12306Model and either
 * asks for mobile verification or continues to onLoginSuccess. Success requests a promotion award
 * only when requestQueryPmt has already stored activity info; otherwise backToDetailPage returns
 * to the caller. mUrlAppendingParameter is set only by updateUrlAppendParam, so that call must
 * come before any flow that appends it.
 */
package com.taobao.trip.train.ui.login.vm;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.LotteryResponseBean;
import com.taobao.trip.train.model.QueryPmtInfoBean;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306ListAccountBean;
import com.taobao.trip.train.model.Train12306LoginBean;
import com.taobao.trip.train.model.Train12306LoginByHandData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainPmtAward;
import com.taobao.trip.train.netrequest.Train12306HisBindAccountsNet;
import com.taobao.trip.train.netrequest.Train12306LoginByHandNet;
import com.taobao.trip.train.netrequest.TrainLotteryNet;
import com.taobao.trip.train.netrequest.TrainPmtAwardNet;
import com.taobao.trip.train.netrequest.TrainqueryPmtInfoNet;
import com.taobao.trip.train.spm.Train12306LoginSpm;
import com.taobao.trip.train.ui.login.bean.LotteryDlgBean;
import com.taobao.trip.train.ui.login.bean.ObservableChecked;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.repository.Train12306RepositoryHelper;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

/**
 * Implements Train12306Callback, so the view's button and text events arrive as onLogin,
 * onRegister, onUserNameUpdate and similar calls. The mutable login input lives in mLoginBean; the
 * observable fields below mirror it for the view.
 */
public class Train12306LoginModel extends BaseViewModel implements Train12306Callback {
    /**
     * Lets the captcha view report the image code the user picked. mTokenClickListener stores it
     * in mImageCode for the next login request.
     */
    public interface OnTokenClickListener {

        void onTokenClicked(String imageCode);
    }

    /**
     * Register page targets. prepareRegisterAddress picks one of these once, in the constructor,
     * from the current environment.
     */
    private static final String H5_REGISTER_PRECAST = "https://h5.wapa.taobao.com/trip/train-12306/12306-register/index.html";
    private static final String H5_REGISTER_RELEASE = "https://h5.m.taobao.com/trip/train-12306/12306-register/index.html";
    /**
     * Public and static so that getFindPwdUrl, which is also static, can be used without an
     * instance.
     */
    public static final String H5_FIND_PASSWORD_PRECAST = "https://h5.wapa.taobao.com/trip/train-12306/retrieve-password/index.html?_projVer=0.1.30";
    public static final String H5_FIND_PASSWORD = "https://h5.m.taobao.com/trip/train-12306/retrieve-password/index.html?_projVer=0.1.30";
    /**
     * Config key that setArgument reads to fill mPrivacyContent. If the key is absent, the content
     * is an empty string.
     */
    private static final String PRIVACY = "train_12306_login_privacy";
    /**
     * Fallback titles. setArgument uses them only when the argument bundle carries no title.
     */
    private static final String TRANSIT_TITLE = "中转换乘 极速出票";
    private static final String NORMAL_TITLE = "极速抢票 享VIP特权";
    private static final String TRUE = "1";
    /**
     * Kept in step with mLoginBean.canLogin() by updateLoginBtnStatus, together with
     * mLoginBtnTextColor.
     */
    public final ObservableBoolean mLoginClickable = new ObservableBoolean(); // 是否可以登录
    public final ObservableInt mLoginBtnTextColor = new ObservableInt(); //登录按钮文字颜色
    public final ObservableField<String> mTopTitle = new ObservableField<>(); // title
    public final ObservableBoolean mShowBuyTicket = new ObservableBoolean(); //是否显示购票
    public final ObservableField<String> mPrivacyContent = new ObservableField<>(); // 12306隐私声明
    public final ObservableField<String> mUserNameContent = new ObservableField<>(); //用户名
    /**
     * Starts true from the constructor. setArgument turns it off only when an account name arrives
     * together with enable status 1.
     */
    public final ObservableBoolean mUserNameEnabled = new ObservableBoolean();
    public final ObservableField<String> mUserPwdContent = new ObservableField<>(); // 密码
    public final ObservableBoolean mShowVerifyView = new ObservableBoolean(); // 是否显示图片验证码
    /**
     * Set to true on every captcha result, success or failure. mAuthViewBitmap carries the new
     * image, or null.
     */
    public final ObservableBoolean mAuthViewReset = new ObservableBoolean(); //是否刷新图片验证码
    public final ObservableField<Bitmap> mAuthViewBitmap = new ObservableField<>(); // 图片验证码
    public final ObservableField<Bitmap> mDiscountBitmap = new ObservableField<>(); // 折扣bitmap
    public final ObservableChecked mPrivacyChecked = new ObservableChecked(); //隐私是否选中
    public ObservableField<TrainPmtAward> mTrainPmtAward = new ObservableField<>();
    public boolean mPwdShow; // 显示密码
    /**
     * Read from bind_12306_discount. A value above zero enables loading the discount image, and it
     * is the number written into mUrlAppendingParameter.
     */
    private int mBind12306Discount;
    /**
     * Null until updateUrlAppendParam runs. It is appended to the register URL after '?' and to
     * the mobile-check URL after '&'.
     */
    private String mUrlAppendingParameter; //外链添加参数
    /**
     * Single holder of the username, password and privacy flag that login requests and
     * backToDetailPage read. The text listeners replace null with an empty string.
     */
    private Train12306LoginBean mLoginBean = new Train12306LoginBean();
    /**
     * Set by mTokenClickListener and sent with each login. If the captcha view is showing and this
     * is empty, the login is refused with a toast.
     */
    private String mImageCode;
    private String mToastFailedText;
    private String mToastSuccessText;
    /**
     * Filled by QueryPmtResultObserver and cleared on its failure or cancel. showGetLotteryDialog
     * checks its activityInfo to decide whether to request an award.
     */
    private QueryPmtInfoBean mQueryPmtInfoBean;
    private Train12306ListAccountBean mTrain12306ListAccountBean;
    /**
     * Stays null in any environment other than the four handled in prepareRegisterAddress. In that
     * case onRegister returns without opening anything.
     */
    private String mH5RegisterTarget;
    private boolean mFromGrab = false;
    private boolean mDirectBuyTicket = false;
    /**
     * Budget of failed logins before the captcha is refreshed. Each failure lowers it until it
     * reaches zero. Example: starting at 3, the third failure brings it to 0 and calls
     * refreshToken; the fourth failure refreshes again because the value stays at 0.
     */
    private int mImageCount = 3;  //获取图形验证码刷新次数
    /**
     * These events are private and reach the view only as read-only LiveData through the getters
     * below. The observers in this class post to them.
     */
    private SingleLiveEvent<LotteryDlgBean> mLotteryData = new SingleLiveEvent<>();
    /**
     * Set to true by onLogin when privacy is unchecked, so the view can ask for agreement before
     * any request goes out.
     */
    private SingleLiveEvent<Boolean> mPopViewData = new SingleLiveEvent<>();
    private SingleLiveEvent<String> mAccountName = new SingleLiveEvent<>();
    private SingleLiveEvent<String> mShowPwdError = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mShowAndHidePwd = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mSeeAccountOrNot = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mShowLoginSuccessAlert = new SingleLiveEvent<>();
    /**
     * Fired with a null value purely as a signal. The data itself is read through
     * getQueryPmtInfoBean.
     */
    private SingleLiveEvent<Object> mQueryPmt = new SingleLiveEvent<>();
    public OnSingleClickListener mAgreementListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The keyboard is hidden before the agreement page opens in a web view through the
            // event center.
            mBaseUiHelper.hideKeyboard(true);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://terms.alicdn.com/legal-agreement/terms/Flyingpig/Flyingpig201802011618_38232.html");
            bundle.putString("title", "火车票12306账号授权及预订服务协议");
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(bundle));
        }
    };
    /**
     * Mirrors the checkbox into both mPrivacyChecked and mLoginBean.isChecked, then recomputes the
     * login button.
     */
    public CompoundButton.OnCheckedChangeListener mPrivacyCheckChanged = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes only on a real change, so a value that came from the binding is not written
            // back to it.
            if (mPrivacyChecked.get() != isChecked) {
                mPrivacyChecked.setValue(isChecked);
            }
            mBaseUiHelper.hideKeyboard(true);
            mLoginBean.isChecked = isChecked;
            updateLoginBtnStatus();
        }
    };
    public OnTokenClickListener mTokenClickListener = new OnTokenClickListener() {
        @Override
        public void onTokenClicked(String imageCode) {
            mImageCode = imageCode;
        }
    };
    /**
     * Shared helper for the keyboard, toast and loading-indicator calls made throughout this
     * class.
     */
    protected BaseUiHelper mBaseUiHelper = BaseUiHelper.getInstance();
    private Train12306RepositoryHelper mRepositoryHelper;

    /**
     * All result observers are attached here, before any request can be sent, so no result from
     * the repository helper arrives unobserved.
     */
    public Train12306LoginModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);

        // Runs before the repository helper exists; it only reads the environment.
        prepareRegisterAddress();
        mRepositoryHelper = new Train12306RepositoryHelper(owner.getLifecycle());
        // observeForever attaches each observer regardless of the owner's lifecycle state, so
        // results are delivered even while the screen is stopped.
        mRepositoryHelper.getLoginLiveData().observeForever(new LoginResultObserver());
        mRepositoryHelper.getTokenData().observeForever(new TokenResultObserver());
        mRepositoryHelper.getLotteryLiveData().observeForever(new LotteryResultObserver());
        mRepositoryHelper.getDiscountResource().observeForever(new DiscountResultObserver());
        mRepositoryHelper.get12306AccountListLiveData().observeForever(new Trian12306AccountListResultObserver());
        mRepositoryHelper.getPmtAwardLiveData().observeForever(new PmtAwardResultObserver());
        mRepositoryHelper.getQueryPmtLiveData().observeForever(new QueryPmtResultObserver());
        mUserNameEnabled.set(true);
    }

    public Train12306ListAccountBean getTrain12306ListAccountBean() {
        return mTrain12306ListAccountBean;
    }

    public LiveData<String> getShowPwdError() {
        return mShowPwdError;
    }

    public LiveData<Boolean> getShowAndHidePwd() {
        return mShowAndHidePwd;
    }

    public LiveData<String> getAccountName() {
        return mAccountName;
    }

    public LiveData<Boolean> getSeeAccountOrNot() {
        return mSeeAccountOrNot;
    }

    public LiveData<Boolean> getShowLoginSuccessAlert() {
        return mShowLoginSuccessAlert;
    }

    public LiveData<Object> getQueryPmt() {
        return mQueryPmt;
    }

    public QueryPmtInfoBean getQueryPmtInfoBean() {
        return mQueryPmtInfoBean;
    }

    /**
     * Seeds the form from the caller's bundle. A null bundle leaves every value at its default:
     * privacy stays unchecked, the normal title is used and no discount image is loaded.
     */
    public void setArgument(Bundle argument) {
        String privacy = TripConfigCenter.getInstance().getString("wctrl_alitrip_android_train", PRIVACY, "");

        mPrivacyContent.set(privacy);

        boolean privacyConfirmed = false;
        boolean fromTransit = false;
        String title = "";
        String accountName = "";
        String accountPwd = "";
        int accountEnableStatus = 0;
        String bindUrl = "";
        if (argument != null) {
            accountName = argument.getString("account12306Name");
            accountPwd = argument.getString("account12306Password");
            mToastSuccessText = argument.getString("toast_success_text");
            mToastFailedText = argument.getString("toast_failed_text");
            // Bundle.getInt returns 0 when the key is absent, which disables the discount image
            // below.
            mBind12306Discount = argument.getInt("bind_12306_discount");
            bindUrl = argument.getString("bind_12306_url");
            mFromGrab = argument.getBoolean("from_grab");
            mDirectBuyTicket = argument.getBoolean("buy_ticket", false);
            title = argument.getString("title");
            accountEnableStatus = argument.getInt("account_enable_status");
            fromTransit = argument.getBoolean("from_transit");
            privacyConfirmed = argument.getBoolean("train_12306_privacy_checked");
        }

        // The observable checkbox and mLoginBean.isChecked get the same flag, so the view and the
        // login checks agree.
        mPrivacyChecked.set(privacyConfirmed);
        mShowBuyTicket.set(mDirectBuyTicket);
        // Example: an empty title with from_transit true gives the transit title. With
        // from_transit false or missing, it gives the normal title.
        if (TextUtils.isEmpty(title)) {
            if (fromTransit) {
                title = TRANSIT_TITLE;
            } else {
                title = NORMAL_TITLE;
            }
        }
        mTopTitle.set(title);

        // Both conditions are required. A positive discount with an empty URL loads nothing, and
        // so does a URL with discount 0.
        if (mBind12306Discount > 0 && !TextUtils.isEmpty(bindUrl)) {
            mRepositoryHelper.getDiscountImage(bindUrl);
        }

        if (!TextUtils.isEmpty(accountName)) {
            mLoginBean.userName = accountName;
            mUserNameContent.set(accountName);
            mUserNameEnabled.set(true);
        }

        // Example: a non-empty name with account_enable_status 1 locks the username field. Status
        // 1 with an empty name leaves the field editable.
        if (accountEnableStatus == 1 && !TextUtils.isEmpty(accountName)) {
            mUserNameEnabled.set(false);
        }

        // An empty password keeps whatever mLoginBean already holds.
        if (!TextUtils.isEmpty(accountPwd)) {
            mLoginBean.userPwd = accountPwd;
            mUserPwdContent.set(accountPwd);
        }

        mLoginBean.isChecked = privacyConfirmed;
        // Recomputes the button state after all three login fields have been set.
        updateLoginBtnStatus();
    }

    public LiveData<LotteryDlgBean> getLotteryData() {
        return mLotteryData;
    }

    public LiveData<Boolean> getPopViewData() {
        return mPopViewData;
    }

    /**
     * Checks run in order: privacy first, then mLoginBean.canLogin(), then the captcha choice. The
     * request is sent only when all three pass; each failing step ends with a prompt or a toast
     * instead.
     */
    @Override
    public void onLogin() {
        // Click tracking is uploaded before any validation, so refused attempts are counted too.
        TripUserTrack.getInstance().uploadClickProps(null, Train12306LoginSpm.TRAIN_12306_LOGIN_BTN_SPM.getName(), null, Train12306LoginSpm.TRAIN_12306_LOGIN_BTN_SPM.getSpm());
        mBaseUiHelper.hideKeyboard(true);
        if (!mLoginBean.isChecked) {
            mPopViewData.setValue(true);
        } else {
            if (mLoginBean.canLogin()) {
                if (mShowVerifyView.get() && TextUtils.isEmpty(mImageCode)) {
                    mBaseUiHelper.toast("请选择图片");
                } else {
                    mRepositoryHelper.sendLoginRequest(mImageCode, mLoginBean);
                }
            } else {
                // The toast text comes from the bean's own validation message.
                mBaseUiHelper.toast(mLoginBean.validateLoginParameter());
            }
        }
    }

    /**
     * Requests a new captcha; the image arrives through TokenResultObserver.
     */
    @Override
    public void onRefreshToken() {
        mRepositoryHelper.refreshToken();
    }

    @Override
    public void onRegister() {
        TripUserTrack.getInstance().uploadClickProps(null, Train12306LoginSpm.TRAIN_12306_REGISTER_SPM.getName(), null, Train12306LoginSpm.TRAIN_12306_REGISTER_SPM.getSpm());
        // No target means an unhandled environment, so nothing is opened.
        if (TextUtils.isEmpty(mH5RegisterTarget)) {
            return;
        }
        // Example: with mBind12306Discount 2 and updateUrlAppendParam already called, the parsed
        // URL ends in '?lotteryNum=2'.
        FusionMessage message = FusionProtocolManager.parseURL(mH5RegisterTarget + "?" + mUrlAppendingParameter);
        // A URL that FusionProtocolManager cannot parse yields null, and the tap is ignored.
        if (message != null) {
            getEventCenter().openPageForResult(OpenPageManager.newOpenData(message.getService(), FusionPageManager.getBundleFromMsg(message), 1025))
                    .observe(getLifecycle(), new Observer<OpenPageData>() {
                        @Override
                        public void onChanged(@Nullable OpenPageData data) {
                            // Results without an intent or without a 'value' extra are ignored,
                            // and so is an empty value.
                            if (data == null || data.intent == null || !data.intent.hasExtra("value")) {
                                return;
                            }
                            String value = data.intent.getStringExtra("value");
                            if (!TextUtils.isEmpty(value)) {
                                // The value is parsed as JSON. Only h5_register equal to 1 leads
                                // to binding; any other state does nothing.
                                JSONObject object = JSON.parseObject(value);
                                if (object.containsKey("h5_register")) {
                                    int state = object.getIntValue("h5_register");
                                    if (state == 1) { //register success
                                        bind12306Account();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onFindPassword() {
        toFindPassword();
    }

    /**
     * Public so the view can start the flow directly; onFindPassword delegates here.
     */
    public void toFindPassword() {
        TripUserTrack.getInstance().uploadClickProps(null, Train12306LoginSpm.TRAIN_12306_FIND_PASSWORD_SPM.getName(), null, Train12306LoginSpm.TRAIN_12306_FIND_PASSWORD_SPM.getSpm());
        mBaseUiHelper.hideKeyboard(true);

        Bundle bundle = new Bundle();
        bundle.putString("url", getFindPwdUrl());
        // Opens the web view page for a result. It acts only when the returned JSON has
        // findpwd_state equal to 1, in the same way as the register flow.
        getEventCenter().openPageForResult(OpenPageManager.newOpenData("act_webview", bundle, 1024))
                .observe(getLifecycle(), new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData data) {
                        if (data == null || data.intent == null || !data.intent.hasExtra("value")) {
                            return;
                        }
                        String value = data.intent.getStringExtra("value");
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject object = JSON.parseObject(value);
                            if (object.containsKey("findpwd_state")) {
                                int state = object.getIntValue("findpwd_state");
                                if (state == 1) { //password retrieved
                                    bind12306Account();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Fetches buyer data through Train12306Model after a register or password-recovery success. On
     * finish the page closes with RESULT_OK and a null bundle; on failure only a toast is shown.
     */
    private void bind12306Account() {
        Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
            @Override
            public void doBindEventStart() {

            }

            @Override
            public void doBindEventFinish(FusionMessage fusionMessage) {
                getEventCenter().openPage(OpenPageManager.newBackData(null, Activity.RESULT_OK));
            }

            @Override
            public void doBindEventFailed(FusionMessage fusionMessage) {
                getEventCenter().showToast("登录失败");
            }
        });
    }

    @Override
    public void onDirectBuy() {
        // Closes the page with RESULT_OK and buy_ticket set to true, with no login attempted.
        TripUserTrack.getInstance().trackCtrlClickedOnPage("Train_12306Login", CT.Button, "No12306");
        Bundle bundle = new Bundle();
        bundle.putBoolean("buy_ticket", true);
        getEventCenter().openPage(OpenPageManager.newBackData(bundle, Activity.RESULT_OK));
    }

    @Override
    public void onUserNameUpdate(String userName) {
        // Null or empty input is stored as an empty string, so after an edit the bean holds no
        // null name.
        mLoginBean.userName = TextUtils.isEmpty(userName) ? "" : userName;
        updateLoginBtnStatus();
    }

    @Override
    public void onUserPwdUpdate(String userPwd) {
        // Same normalisation as the username: null becomes an empty string.
        mLoginBean.userPwd = TextUtils.isEmpty(userPwd) ? "" : userPwd;
        updateLoginBtnStatus();
    }

    /**
     * Same flow as the checked branch of onLogin, but it first marks privacy as accepted in both
     * the bean and the observable. It does no click tracking and does not hide the keyboard.
     */
    @Override
    public void onAgreeToLogin() {
        mLoginBean.isChecked = true;
        mPrivacyChecked.set(true);
        if (mLoginBean.canLogin()) {
            if (mShowVerifyView.get() && TextUtils.isEmpty(mImageCode)) {
                mBaseUiHelper.toast("请选择图片");
            } else {
                mRepositoryHelper.sendLoginRequest(mImageCode, mLoginBean);
            }
        } else {
            mBaseUiHelper.toast(mLoginBean.validateLoginParameter());
        }
    }

    /**
     * Must run after setArgument, since it reads mBind12306Discount. Example: a discount of 3
     * gives 'lotteryNum=3'.
     */
    public void updateUrlAppendParam() {
        mUrlAppendingParameter = "lotteryNum=" + mBind12306Discount;
    }


    /**
     * The result arrives through LotteryResultObserver, which may post a dialog to getLotteryData.
     */
    public void sendLotteryRequest() {
        mRepositoryHelper.sendLotteryRequest();

    }

    /**
     * Called after every change to the name, password or privacy flag, so the button's enabled
     * state and colour follow mLoginBean.canLogin().
     */
    private void updateLoginBtnStatus() {
        final boolean canLogin = mLoginBean.canLogin();
        mLoginClickable.set(canLogin);
        mLoginBtnTextColor.set(getColorByClickable(canLogin));
    }

    /**
     * The enabled state uses an opaque grey. The disabled state uses the same grey with an alpha
     * prefix, because parseColor reads an eight-digit value as ARGB.
     */
    private int getColorByClickable(boolean clickable) {
        return clickable ? Color.parseColor("#3D3D3D") : Color.parseColor("#4D3D3D3D");
    }

    /**
     * Release maps to the production page, and the three test environments map to the pre-release
     * page. There is no default branch, so any other environment leaves mH5RegisterTarget null.
     */
    private void prepareRegisterAddress() {
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environmentName) {
            case RELEASE:
                mH5RegisterTarget = H5_REGISTER_RELEASE;
                break;
            case DAILY:
            case DAILY2:
            case PRECAST:
                mH5RegisterTarget = H5_REGISTER_PRECAST;
                break;
        }
    }

    /**
     * Unlike prepareRegisterAddress, the default branch falls back to the release URL, so this
     * always returns one of the two constants.
     */
    public static String getFindPwdUrl() {
        String url = "";
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environmentName) {
            case RELEASE:
                url = H5_FIND_PASSWORD;
                break;
            case DAILY:
            case DAILY2:
            case PRECAST:
                url = H5_FIND_PASSWORD_PRECAST;
                break;
            default:
                url = H5_FIND_PASSWORD;
                break;
        }
        return url;
    }

    /**
     * Handles a completed login response. A missing message, response data or payload ends with
     * the failure toast. Otherwise the shared buyer data is created or updated from the returned
     * account, and the mobile-check flag decides the next step.
     */
    private void onLoginFinish(FusionMessage msg) {
        if (msg == null || msg.getResponseData() == null) {
            toastFailed();
            return;
        }
        // The response data is read as the login-by-hand response, and its payload as
        // Train12306LoginByHandData.
        Train12306LoginByHandNet.Response response = (Train12306LoginByHandNet.Response) msg.getResponseData();
        Train12306LoginByHandData loginByHandData = (Train12306LoginByHandData) response.getData();
        if (loginByHandData == null) {
            toastFailed();
            return;
        }

        // Without an account object, the stored buyer data is left untouched, but the flow still
        // continues to the mobile check.
        if (loginByHandData.getLogin12306AccountVO() != null) {
            // A new buyer object is created only when none exists. An existing one keeps the
            // fields not copied here, such as a stored password or buyer id.
            if (Train12306Model.get12306BuyerData() == null) {
                Train12306BuyerData defaultData = new Train12306BuyerData();
                defaultData.setMobile(loginByHandData.getMobile());
                defaultData.setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                defaultData.setCheckAccount(loginByHandData.getLogin12306AccountVO().checkAccount);
                defaultData.setCheckMobile(loginByHandData.getLogin12306AccountVO().checkMobile);
                defaultData.setPassStatus(loginByHandData.getLogin12306AccountVO().passStatus);
                Train12306Model.set12306BuyerData(defaultData);
            } else {
                Train12306Model.get12306BuyerData().setMobile(loginByHandData.getMobile());
                Train12306Model.get12306BuyerData().setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                Train12306Model.get12306BuyerData().setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                Train12306Model.get12306BuyerData().setCheckAccount(loginByHandData.getLogin12306AccountVO().checkAccount);
                Train12306Model.get12306BuyerData().setCheckMobile(loginByHandData.getLogin12306AccountVO().checkMobile);
                Train12306Model.get12306BuyerData().setPassStatus(loginByHandData.getLogin12306AccountVO().passStatus);
            }
        }


        if (loginByHandData.isNeedMobileCheck()) { // 检验手机号是否通过铁道部的校验
            // When a check is needed, the success path is not taken. The alert's button opens the
            // mobile-check page with mUrlAppendingParameter appended after '&'.
            getEventCenter().showAlert("核验提示", String.format("您的手机号%s尚未通过12306核验，为了保障您的账户安全，请先进行核验",
                    loginByHandData.getMobile()),
                    "去核验", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(Train12306LoginSpm.TRAIN_12306_LOGIN_PAGE_SPM.getName(), CT.Button, "Check");
                            String url = Train12306Model.getMobileCheckPage() + "&" + mUrlAppendingParameter;
                            getEventCenter().openPage(OpenPageManager.newOpenH5Data(url));
                        }
                    }, null, null);
        } else {
            onLoginSuccess();
        }

    }

    private void toastFailed() {
        // A caller-supplied toast_failed_text takes priority. If it is empty or missing, the
        // default failure text is used.
        String text = TextUtils.isEmpty(mToastFailedText) ? "登录失败" : mToastFailedText;
        mBaseUiHelper.toast(text);
    }

    private void toastSuccess() {
        // A caller-supplied toast_success_text takes priority; otherwise the default success text
        // is used.
        String text = TextUtils.isEmpty(mToastSuccessText) ? "登录成功" : mToastSuccessText;
        mBaseUiHelper.toast(text);
    }

    /**
     * Shows the success toast before choosing between the award request and returning.
     */
    private void onLoginSuccess() {
        toastSuccess();
        showGetLotteryDialog();
    }

    /**
     * Depends on requestQueryPmt having finished earlier. If no query result or no activity info
     * is stored, the page returns at once.
     */
    private void showGetLotteryDialog() {
        if (getQueryPmtInfoBean() != null && getQueryPmtInfoBean().activityInfo != null) {
            mRepositoryHelper.sendPmtAwardRequest();
        } else {
            backToDetailPage();
        }
    }

    /**
     * The result goes to Trian12306AccountListResultObserver, which posts the first account name
     * and whether to show the see-all link.
     */
    public void requestHisBindAccountCount() {
        mRepositoryHelper.sendHisAccountListRequest();
    }

    /**
     * Its result fills mQueryPmtInfoBean, which showGetLotteryDialog checks later.
     */
    public void requestQueryPmt() {
        mRepositoryHelper.sendQueryPmtRequest();
    }

    /**
     * Final step of a successful login. It returns the entered name and password to the caller and
     * writes them into the shared buyer data, creating that object if it is missing, with pass
     * status 1.
     */
    public void backToDetailPage() {
        if (mFromGrab) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(Train12306LoginSpm.TRAIN_12306_LOGIN_PAGE_SPM.getName(), CT.Button, "GrabBind12306");
        }

        Bundle bundle = new Bundle();
        bundle.putString("account12306Name", mLoginBean.userName);
        bundle.putString("account12306Password", mLoginBean.userPwd);
        if (Train12306Model.get12306BuyerData() == null) {
            Train12306Model.set12306BuyerData(new Train12306BuyerData());
        }
        Train12306Model.get12306BuyerData().setAccount12306Name(mLoginBean.userName);
        Train12306Model.get12306BuyerData().setAccount12306Password(mLoginBean.userPwd);
        Train12306Model.get12306BuyerData().setPassStatus(1);
        // The user id is parsed as a long. A null or non-numeric id throws NumberFormatException,
        // which is logged, and the buyer id keeps its previous value.
        try {
            Train12306Model.get12306BuyerData().setBuyerId(Long.parseLong(LoginManager.getInstance().getUserId()));
        } catch (NumberFormatException e) {
            TLog.w("StackTrace", e);
        }
        // newBackData is called here without a result code, unlike in onDirectBuy and
        // bind12306Account.
        getEventCenter().openPage(OpenPageManager.newBackData(bundle));
    }

    /**
     * Posts the choice to mShowAndHidePwd for the view; the mPwdShow field is not changed here.
     */
    public void setShowOrHidePwd(boolean pwdShow) {
        mShowAndHidePwd.setValue(pwdShow);
    }

    /**
     * Routes login results. The loading indicator is shown on start and hidden on both finish and
     * failure.
     */
    private class LoginResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            FusionMessage data = resource.data;
            onLoginFinish(data);
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            // The decrement stops at zero, so the counter never goes negative.
            if (mImageCount > 0) {
                mImageCount--;
            }

            // Error codes are read from the FusionMessage's error message and matched ignoring
            // case. This first code sends the server message to mShowPwdError instead of a toast.
            if (resource != null && resource.data != null && "FAIL_BIZ_TRAIN_1005".equalsIgnoreCase(resource.data.getErrorMsg())) {
                mShowPwdError.setValue(resource.message);

            } else if (resource != null && resource.data != null && "FAIL_BIZ_TRAIN_2103".equalsIgnoreCase(resource.data.getErrorMsg())) {
                // 2103错误码，告知用户去手机核验页面
                getEventCenter().showAlert("核验提示", resource.message,
                        "去核验", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(Train12306LoginSpm.TRAIN_12306_LOGIN_PAGE_SPM.getName(), CT.Button, "Check");
                                String url = Train12306Model.getMobileCheckPage() + "&" + mUrlAppendingParameter;
                                getEventCenter().openPage(OpenPageManager.newOpenH5Data(url));
                            }
                        }, null, null);
            } else {
                // Example: with no custom failure text and a message 'X', the toast reads the
                // default text followed by ': X'. An empty message leaves only the default text.
                String toast = TextUtils.isEmpty(mToastFailedText) ? "登录失败" : mToastFailedText;
                toast = TextUtils.isEmpty(resource.message) ? toast : (toast + ": " + resource.message);
                mBaseUiHelper.toast(toast);
            }

            if (mImageCount == 0) {
                mRepositoryHelper.refreshToken();
            }
        }

    }

    private class TokenResultObserver extends BaseResultObserver<Bitmap> {

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFinish(Resource<Bitmap> resource) {
            mBaseUiHelper.showLoading(false);
            Bitmap image = resource.data;
            // A successful fetch always reveals the captcha view. From then on onLogin requires an
            // image selection, until a failed fetch hides the view again.
            mShowVerifyView.set(true);
            mAuthViewReset.set(true);
            mAuthViewBitmap.set(image);
        }

        @Override
        protected void onFailed(Resource<Bitmap> resource) {
            mBaseUiHelper.showLoading(false);
            // A failed fetch hides the view and drops the bitmap, so login no longer asks for an
            // image.
            mShowVerifyView.set(false);
            mAuthViewReset.set(true);
            mAuthViewBitmap.set(null);
            mBaseUiHelper.toast(resource.message);
        }
    }

    private class LotteryResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onStart() {
            mBaseUiHelper.showLoading(true);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            FusionMessage data = resource.data;
            // Only a lottery response is handled. Any other response type, an empty payload or an
            // empty message posts nothing.
            if (data.getResponseData() instanceof TrainLotteryNet.Response) {
                TrainLotteryNet.Response pmtAward = (TrainLotteryNet.Response) data.getResponseData();
                if (pmtAward == null || pmtAward.getData() == null) {
                    return;
                }
                LotteryResponseBean bean = pmtAward.getData();
                if (bean != null) {
                    LotteryDlgBean dlgBean = new LotteryDlgBean();
                    String msg = bean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        dlgBean.msg = msg;
                        dlgBean.positive = R.string.trip_alert_i_know;
                        // The dialog's only button returns to the caller through backToDetailPage.
                        dlgBean.positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backToDetailPage();
                            }
                        };
                        mLotteryData.setValue(dlgBean);
                    }

                }
            }
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            mBaseUiHelper.showLoading(false);
            // Failure still posts a dialog, using the no-lottery string resource instead of server
            // text. Its button also returns to the caller.
            LotteryDlgBean dlgBean = new LotteryDlgBean();
            dlgBean.msgRes = R.string.train_12306_login_no_lottery;
            dlgBean.positive = R.string.trip_alert_i_know;
            dlgBean.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backToDetailPage();
                }
            };
            mLotteryData.setValue(dlgBean);
        }
    }

    /**
     * Only completion is handled. setArgument starts this load only when the discount and the URL
     * are both present.
     */
    private class DiscountResultObserver extends BaseResultObserver<Bitmap> {
        @Override
        protected void onFinish(Resource<Bitmap> resource) {
            Bitmap bitmap = resource.data;
            mDiscountBitmap.set(bitmap);
        }
    }

    private class Trian12306AccountListResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            // A null resource posts nothing at all, unlike the other empty cases below.
            if (resource != null) {
                FusionMessage data = resource.data;
                if (data != null) {
                    if (data.getResponseData() != null) {
                        Train12306HisBindAccountsNet.Response response = (Train12306HisBindAccountsNet.Response) data.getResponseData();
                        if (response != null) {
                            mTrain12306ListAccountBean = (Train12306ListAccountBean) response.getData();
                            // Example: three names post the first name and true for see-all;
                            // exactly one name posts it and false; an empty or missing list posts
                            // only false.
                            if (mTrain12306ListAccountBean != null && mTrain12306ListAccountBean.accountNameList != null && mTrain12306ListAccountBean.accountNameList.size() > 0) {
                                mAccountName.setValue(mTrain12306ListAccountBean.accountNameList.get(0));
                                if (mTrain12306ListAccountBean.accountNameList.size() == 1) {  //如果只有一条账号信息就别展示“查看全部”
                                    mSeeAccountOrNot.setValue(false);
                                } else {  //否在展示“查看全部”
                                    mSeeAccountOrNot.setValue(true);
                                }
                            } else {
                                mSeeAccountOrNot.setValue(false);  //没有账号信息的时候不展示
                            }
                        } else {
                            mSeeAccountOrNot.setValue(false);  //没有账号信息的时候不展示
                        }
                    } else {
                        mSeeAccountOrNot.setValue(false);  //没有账号信息的时候不展示
                    }
                } else {
                    mSeeAccountOrNot.setValue(false);  //没有账号信息的时候不展示
                }
            }
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            mSeeAccountOrNot.setValue(false);  //没有账号信息的时候不展示
        }

        @Override
        protected void onCancel() {
            // A cancelled request clears the account name with an empty string but posts no
            // see-all value.
            mAccountName.setValue("");
        }
    }

    private class PmtAwardResultObserver extends BaseResultObserver<FusionMessage> {
        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            // Any missing piece of the award response returns to the caller.
            if (resource == null) {
                backToDetailPage();
                return;
            }
            FusionMessage data = resource.data;
            if (data == null) {
                backToDetailPage();
                return;
            }
            if (data.getResponseData() == null) {
                backToDetailPage();
                return;
            }
            TrainPmtAwardNet.Response response = (TrainPmtAwardNet.Response) data.getResponseData();
            if (response != null) {
                // A present response stores its payload, which may be null, and fires
                // mShowLoginSuccessAlert for the view.
                mTrainPmtAward.set((TrainPmtAward) response.getData());
                mShowLoginSuccessAlert.setValue(true);
            } else {
                backToDetailPage();
            }
        }


        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            // Failure returns to the caller without showing any award.
            backToDetailPage();
        }
    }

    private class QueryPmtResultObserver extends BaseResultObserver<FusionMessage> {

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            if (resource != null) {
                FusionMessage data = resource.data;
                if (data != null) {
                    if (data.getResponseData() != null) {
                        TrainqueryPmtInfoNet.Response response = (TrainqueryPmtInfoNet.Response) data.getResponseData();
                        if (response != null) {
                            // The stored bean is replaced only on a usable response. Missing data
                            // leaves the previous value in place and sends no signal.
                            mQueryPmtInfoBean = response.getData();
                            mQueryPmt.setValue(null);
                        }
                    }
                }
            }

        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            // Clearing on failure or cancel makes a later login success skip the award request and
            // return directly.
            mQueryPmtInfoBean = null;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            mQueryPmtInfoBean = null;
        }
    }
}
