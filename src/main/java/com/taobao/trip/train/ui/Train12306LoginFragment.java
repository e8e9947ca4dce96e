/*
 * Runs the screen where a user signs in to a 12306 account by hand and then hands the account back
 * to the calling page. AndroidAnnotations wires up the views, the fragment arguments and the click
 * and text handlers. Text edits feed mTrainLoginBean, which decides whether the login button is
 * active. A login tap builds a request on a background thread, and mRequest12306LoginMsg keeps
 * that to one request at a time. LoginCallBack then writes the account into the shared
 * Train12306Model, may route through an H5 mobile check or a lottery dialog, and backToDetailPage
 * ends with RESULT_OK. Repeated failures load a picture captcha through Phenix, and every later
 * login must then carry the points the user picked on it.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.api.configcenter.ConfigUpdateCallback;
import com.taobao.trip.common.api.configcenter.TripConfigCenter;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.instrumented.imageview.Drawables;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.LotteryResponseBean;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306LoginBean;
import com.taobao.trip.train.model.Train12306LoginByHandData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306LoginByHandNet;
import com.taobao.trip.train.netrequest.TrainLotteryNet;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.Train12306LoginPrivacyView;
import com.taobao.trip.train.widget.TrainAuthImageView;

import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_12306_login_fragment")
public class Train12306LoginFragment extends TrainBaseFragment {

    /**
     * prepareRegisterAddress picks one of these register targets. Each ends with a query
     * separator, so register() can append urlAppendingParameter directly.
     */
    private static final String H5_REGISTER_PRECAST = "https://h5.precast.example/trip/train/register/fast.html?";
    private static final String H5_REGISTER_RELEASE = "https://h5.release.example/trip/train/register/fast.html?_projVer=0.4.89&";
    private static final String H5_FIND_PASSWORD = "https://h5.release.example/trip/train/findpwd/index.html";



    private static final String TAG = "Train12306LoginFragment";
    private static final String TRANSIT_TITLE = "中转换乘 极速出票";
    private static final String NORMAL_TITLE = "极速抢票 享VIP特权";

    /**
     * When this is 1 and a prefilled account name is passed, initUserName locks the name field so
     * only the password can be edited.
     */
    @FragmentArg("account_enable_status")
    int mEnableStatus;


    @FragmentArg("account12306Name")
    String m12306Name;

    @FragmentArg("account12306Password")
    String m12306Password;


    /**
     * Read only in backToDetailPage, where it adds a tracking event.
     */
    @FragmentArg("from_grab")
    boolean mFromGrab;

    /**
     * 买票打开没有12306账号的流程
     */
    @FragmentArg("buy_ticket")
    boolean mBuyTicket;


    /**
     * A value above zero turns on two things: the discount image (when discountUrl is also set)
     * and the lottery dialog after login. The value is also forwarded as the lotteryNum query
     * parameter.
     */
    @FragmentArg("bind_12306_discount")
    int bind12306Discount;

    @FragmentArg("bind_12306_url")
    String discountUrl;

    /**
     * 中转换乘流程
     */
    @FragmentArg("from_transit")
    boolean mFromTransit;

    /**
     * Stays unset until prepareRegisterAddress matches a known environment; while it is empty,
     * register() does nothing.
     */
    private String H5_REGISTER_TARGET;


    // 登录失败次数达到后刷新验证图片
    private int mImageCount;

    LoginManager mLoginService;
    FusionBus mtopService;

    /**
     * Holds a value only while a login request is in flight. sendLoginByHandRequest sends only
     * when it is null, and both doLoginFinish and LoginCallBack.onFailed clear it so the next tap
     * can send again. It is volatile so a clear made on one thread is seen by the background
     * thread that checks it.
     */
    private volatile MTopNetTaskMessage<Train12306LoginByHandNet.Request> mRequest12306LoginMsg;

    @ViewById(resName = "train_12306_navigationbar")
    NavgationbarView mTrain12306Title;

    @ViewById(resName = "train_12306_iv_discount")
    ZenvelixImageView mTrain12306DiscountIv;
    /**
     * Built in onPageResume as "lotteryNum=" followed by bind12306Discount; for example, 5 gives
     * "lotteryNum=5". It is appended to both the register URL and the mobile-check URL.
     */
    private String urlAppendingParameter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, because the generated subclass inflates the layout itself when the
        // superclass gives no view. This method therefore only prepares state.
        Drawables.init(getActivity().getResources());

        // Allows three failed logins before the captcha picture is forced to reload (see
        // LoginCallBack.onFailed).
        mImageCount = 3;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The environment must be resolved before register() can build its URL.
        prepareRegisterAddress();
    }

    /**
     * Called at the end of initView. The same check and agreement listeners go on both privacy
     * views, because refreshToken swaps which of the two is visible.
     */
    private void setupViews() {
        mDirectBuy.setVisibility(mBuyTicket ? View.VISIBLE : View.GONE);

        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.hideKeyboard(mAct);
                // The button colour in updateLoginButtonStatus depends only on canLogin. The
                // agreement flag stored here is checked again in login().
                mTrainLoginBean.isChecked = isChecked;
                updateLoginButtonStatus();
                userTrack(CT.Button, "Check");
            }
        };
        mOutter.setCheckListener(checkListener);
        mInner.setCheckListener(checkListener);

        OnSingleClickListener agreementListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                userTrack(CT.Button, "Agreement");
                Utils.hideKeyboard(mAct);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://market.example/markets/h5/train/12306-train-rules");
                bundle.putString("title", "账户授权协议");
                openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);

            }
        };
        mOutter.setAgreementClick(agreementListener);
        mInner.setAgreementClick(agreementListener);
    }

    /**
     * Maps the current environment to a register page. The daily environments share the precast
     * page, and an unmatched environment leaves H5_REGISTER_TARGET unset.
     */
    private void prepareRegisterAddress() {
        EnvironmentManager.EnvConstant envConstant = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (envConstant) {
            case PRECAST:
                H5_REGISTER_TARGET = H5_REGISTER_PRECAST;
                break;
            case RELEASE:
                H5_REGISTER_TARGET = H5_REGISTER_RELEASE;
                break;
            case DAILY:
            case DAILY2:
                H5_REGISTER_TARGET = H5_REGISTER_PRECAST;
                break;
            default:
        }
    }

    @AfterViews
    void initView() {
        // The buy-without-account path closes this page with RESULT_OK and an empty intent, so the
        // caller gets no account name back.
        if (mBuyTicket) {
            mDirectBuy.setVisibility(View.VISIBLE);
            mDirectBuy.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "No12306");
                    Intent intent = new Intent();
                    popToBack();
                    setFragmentResult(Activity.RESULT_OK, intent);
                }
            });
        } else {
            mDirectBuy.setVisibility(View.GONE);
        }
        // A title fragment argument wins. Otherwise the transit flow and the normal flow each get
        // their own fixed slogan.
        mTitle.setText(TextUtils.isEmpty(mTitleValue) ? (mFromTransit ? TRANSIT_TITLE : NORMAL_TITLE) : mTitleValue);
        // setOnClickListener marks a view clickable even when the listener is null. As a result,
        // taps on the verify panel and on the page root are consumed and never reach the views
        // beneath them.
        mTrain12306VerifyView.setOnClickListener(null);
        mTrainAuthImageView.setSelectionImage(R.drawable.ic_train_process);
        if (getView() != null) {
            getView().setOnClickListener(null);
        }

        // Loading the discount image needs both a positive discount and a non-empty URL.
        if (bind12306Discount > 0 && !TextUtils.isEmpty(discountUrl)) {
            mTrain12306DiscountIv.setImageUrl(discountUrl);
        }

        setupViews();
    }

    @AfterViews
    void initUserName() {

        // 给配置中心注册回调 更新账号授权协议
        TripConfigCenter.getInstance().register("wctrl_alitrip_android_train", "train_12306_login_privacy", "", new ConfigUpdateCallback() {
            @Override
            public void update(String value) {
                mOutter.setPrivacyContent(value);
                mInner.setPrivacyContent(value);
            }
        });

        // 获取本地配置中心 账号授权数据
        String privacy = TripConfigCenter.getInstance().getString("wctrl_alitrip_android_train", "train_12306_login_privacy", "");
        mOutter.setPrivacyContent(privacy);
        mInner.setPrivacyContent(privacy);

        if (!TextUtils.isEmpty(m12306Name)) {
            mTrainLoginBean.userName = m12306Name;
            mTrain12306UserName.setText(m12306Name);
            mTrain12306UserName.setEnabled(true);
        } else {
            mTrain12306UserName.setEnabled(true);
        }

        // The lock applies only when the caller both passed a name and set the enable status to 1.
        if (mEnableStatus == 1 && !TextUtils.isEmpty(m12306Name)) {
            mTrain12306UserName.setEnabled(false);
        }
        // The password is set on both the bean and the field here, so they agree before the first
        // updateLoginButtonStatus call.
        if (!TextUtils.isEmpty(m12306Password)) {
            mTrainLoginBean.userPwd = m12306Password;
            mTrain12306UserPwd.setText(m12306Password);
        } else {
            mTrainLoginBean.userPwd = "";
            mTrain12306UserPwd.setText("");
        }
        // The agreement starts out accepted. The checkbox and the bean flag are set together so
        // that login() sees the same state as the screen.
        mTrain12306CheckBox.setChecked(true);
        mTrainLoginBean.isChecked = true;
        updateLoginButtonStatus();
    }

    @AfterViews
    void setTitleData() {
        mTrain12306Title.setTitle("登录12306账号");
        mTrain12306Title.setIsShowDivider(false);
        setStatusBarEnable(mTrain12306Title);
    }

    /**
     * Navigation-bar back pops without setting a fragment result. The hardware back key in
     * onKeyDown, by contrast, returns RESULT_CANCELED.
     */
    @LeftItemClick(resName = "train_12306_navigationbar", tagName = "Back")
    void popBack() {
        Utils.hideKeyboard(mAct);
        popToBack();
    }

    @Click(resName = "train_12306_login_button", tagName = "")
    void login() {
        TripUserTrack.getInstance().uploadClickProps(null, "Login", null, "181.7833913.1998850330.02");
        // The bean state is checked again at tap time. When the captcha panel is visible, a login
        // needs at least one selected point; otherwise an empty image code is sent.
        if (mTrainLoginBean.canLogin() && mTrainLoginBean.isChecked) {
            if (mTrain12306VerifyView.getVisibility() == View.VISIBLE) {
                String position = getVerifyViewPosition();
                if (TextUtils.isEmpty(position)) {
                    toast("请选择图片", Toast.LENGTH_SHORT);
                    return;
                } else {
                    sendLoginByHandRequest(position);
                }
            } else {
                sendLoginByHandRequest("");
            }
            // Reached only once a request has been handed to sendLoginByHandRequest, not on the
            // early return for a missing selection.
            Utils.hideKeyboard(mAct);
        } else {
            // Covers both invalid input and an unchecked agreement; the bean supplies the message
            // shown.
            toast(mTrainLoginBean.validateLoginParameter(), Toast.LENGTH_SHORT);
        }
    }

    @Click(resName = "train_12306_refresh_token", tagName = "Refresh")
    void refresh() {
        Utils.hideKeyboard(mAct);
        refreshToken();
    }

    @Click(resName = "train_12306_register", tagName = "")
    void register() {
        TripUserTrack.getInstance().uploadClickProps(null, "register", null, "181.7833913.1998850330.3");
        // Builds the URL by concatenating the target with urlAppendingParameter, then parses it
        // into a page message. If the protocol manager cannot parse the URL, nothing opens.
        if (!TextUtils.isEmpty(H5_REGISTER_TARGET)) {
            FusionMessage message = FusionProtocolManager.parseURL(H5_REGISTER_TARGET + urlAppendingParameter);
            if (message != null) {
                openPage(message.getService(), FusionPageManager.getBundleFromMsg(message), TripBaseFragment.Anim.city_guide);
            }
        }
    }


    @AfterTextChange(resName = "train_12306_login_name")
    void textChangeOnUserNameTextView(Editable editable) {
        // Keeps the bean in step with the field on every edit, then recomputes the button state.
        // The password handler below works the same way.
        if (!TextUtils.isEmpty(editable.toString())) {
            mTrainLoginBean.userName = editable.toString();
        } else {
            mTrainLoginBean.userName = "";
        }
        updateLoginButtonStatus();
    }


    @AfterTextChange(resName = "train_12306_login_password")
    void textChangeOnPasswordTextView(Editable editable) {
        if (!TextUtils.isEmpty(editable.toString())) {
            mTrainLoginBean.userPwd = editable.toString();
        } else {
            mTrainLoginBean.userPwd = "";
        }
        updateLoginButtonStatus();
    }

    private void updateLoginButtonStatus() {
        if (mTrainLoginBean.canLogin()) {
            // Full white marks the button as enabled. The 0x4d alpha (77 of 255, about 30%) dims
            // the text when the button is disabled.
            mTrain12306LoginText.setTextColor(Color.parseColor("#FFFFFFFF"));
            // The button is made clickable or unclickable together with its colour, so its look
            // always matches whether it responds to taps.
            mLoginBtn.setClickable(true);
        } else {
            mTrain12306LoginText.setTextColor(Color.parseColor("#4dFFFFFF"));
            mLoginBtn.setClickable(false);
        }
    }


    @Click(resName = "train_12306_findpwd", tagName = "")
    void findPwd() {
        TripUserTrack.getInstance().uploadClickProps(null, "Password", null, "181.7833913.1998850330.2");
        Utils.hideKeyboard(mAct);
        Bundle bundle = new Bundle();
        bundle.putString("url", H5_FIND_PASSWORD);
        openH5Page(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back hides the keyboard, reports RESULT_CANCELED and consumes the event; any
        // other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.hideKeyboard(mAct);
            setFragmentResult(Activity.RESULT_CANCELED, new Intent());
            popToBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Joins each selected point's truncated x and y into one comma-separated list. For example,
     * points (12.7, 30.2) and (80.0, 45.9) give "12,30,80,45". No points give an empty string,
     * which login() treats as nothing chosen.
     */
    private String getVerifyViewPosition() {
        List<PointF> imageScopeList = mTrainAuthImageView.getSelectPoints();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imageScopeList.size(); i++) {
            builder.append((int) imageScopeList.get(i).x);
            builder.append(",");
            builder.append((int) imageScopeList.get(i).y);
            if (i != imageScopeList.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // A captcha that was on screen is reloaded on every resume, and refreshToken bypasses the
        // image cache, so the user never answers an old picture. The null check covers a resume
        // that happens before the views are bound.
        if (mTrain12306VerifyView != null && mTrain12306VerifyView.getVisibility() == View.VISIBLE) {
            refreshToken();
        }

        urlAppendingParameter = "lotteryNum=" + bind12306Discount;
    }

    /**
     * Callback for the manual login request: onStart shows progress, onFinish hands off to
     * doLoginFinish, and onFailed runs the captcha countdown.
     */
    class LoginCallBack extends FusionCallBack {

        @Override
        public void onStart() {
            showProgressDialog();

        }

        @Override
        public void onFinish(FusionMessage message) {
            // 登陆完成回调
            doLoginFinish(message);
        }

        @Override
        public void onFailed(FusionMessage message) {
            // The count stops at zero. Starting from 3, the third failure brings it to 0 and
            // reloads the captcha. Every later failure reloads it as well, since the count stays
            // at 0.
            if (mImageCount > 0) {
                mImageCount--;
            }
            // Cleared before anything else so that a new tap can send a fresh request.
            mRequest12306LoginMsg = null;
            dismissProgressDialog();
            toastFailed(message.getErrorDesp());
            TLog.d(TAG, "onFailed: " + message.getErrorMsg());
            if (mImageCount == 0) {
                refreshToken();
            }
        }
    }

    /**
     * Clears the in-flight marker and closes progress, then reads Train12306LoginByHandData from
     * the response. A null message, response or data is reported as a plain failure.
     */
    private void doLoginFinish(FusionMessage message) {
        mRequest12306LoginMsg = null;
        dismissProgressDialog();
        if (message == null || message.getResponseData() == null) {
            toastFailed();
            return;
        }
        TLog.d(TAG, "onFinish: " + message.getResponseData());
        Train12306LoginByHandData loginByHandData = (Train12306LoginByHandData) ((Train12306LoginByHandNet.Response) message.getResponseData()).getData();
        if (loginByHandData != null) {
            // Copies the returned account fields into the shared Train12306Model buyer data. The
            // object is created when absent and updated in place otherwise, so other train pages
            // read the signed-in account.
            if (loginByHandData.getLogin12306AccountVO() != null) {
                if (Train12306Model.get12306BuyerData() == null) {
                    Train12306BuyerData data = new Train12306BuyerData();
                    data.setMobile(loginByHandData.getMobile());
                    data.setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                    data.setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                    data.setCheckAccount(loginByHandData.getLogin12306AccountVO().checkAccount);
                    data.setCheckMobile(loginByHandData.getLogin12306AccountVO().checkMobile);
                    data.setPassStatus(loginByHandData.getLogin12306AccountVO().passStatus);
                    Train12306Model.set12306BuyerData(data);
                } else {
                    Train12306Model.get12306BuyerData().setMobile(loginByHandData.getMobile());
                    Train12306Model.get12306BuyerData().setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                    Train12306Model.get12306BuyerData().setAccount12306Name(loginByHandData.getLogin12306AccountVO().account12306Name);
                    Train12306Model.get12306BuyerData().setCheckAccount(loginByHandData.getLogin12306AccountVO().checkAccount);
                    Train12306Model.get12306BuyerData().setCheckMobile(loginByHandData.getLogin12306AccountVO().checkMobile);
                    Train12306Model.get12306BuyerData().setPassStatus(loginByHandData.getLogin12306AccountVO().passStatus);
                }
            }


            // If no mobile check is needed, login is done and the lottery step follows. If a check
            // is needed but CommonDefine.mobileCheckSwitch is not "1", the check is skipped and
            // the flow continues the same way.
            if (!loginByHandData.isNeedMobileCheck()) {
                toastSuccess();
                showGetLotteryDialog();
            } else {
                if ("1".equals(CommonDefine.mobileCheckSwitch)) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Check");
                    // After this, onFragmentDataReset looks for the check's success flags in a
                    // returned bundle and shows the lottery dialog when they are set.
                    openMobileCheckPage();
                } else {
                    toastSuccess();
                    showGetLotteryDialog();
                }
            }

        } else {
            toastFailed();

        }
    }

    @Background
    synchronized void sendLoginByHandRequest(String position) {
        if (mRequest12306LoginMsg == null) {
            Train12306LoginByHandNet.Request request = new Train12306LoginByHandNet.Request();
            request.setSid(mLoginService.getSid());
            request.setUserId(mLoginService.getUserId());
            request.setAccount12306Name(mTrain12306UserName.getText().toString());
            request.setAccount12306Password(mTrain12306UserPwd.getText().toString());
            request.setImageSeccode(position);
            mRequest12306LoginMsg = new MTopNetTaskMessage<Train12306LoginByHandNet.Request>(
                    request, Train12306LoginByHandNet.Response.class);
            mRequest12306LoginMsg.setFusionCallBack(new LoginCallBack());
            mtopService.sendMessage(mRequest12306LoginMsg);
        }
    }

    private void openMobileCheckPage() {
        // Appends the lotteryNum parameter to the check page URL taken from Train12306Model.
        openH5Page(Train12306Model.getMobileCheckPage() + urlAppendingParameter);
    }


    /**
     * With a discount, a confirm dialog lets the user draw a reward, and both outcome dialogs lead
     * to backToDetailPage through leaveClick. Without a discount the page returns straight away.
     */
    private void showGetLotteryDialog() {
        if (bind12306Discount > 0) {
            showAlertDialog(null, "领取红包", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrainLotteryNet.TrainLotteryRequest request = new TrainLotteryNet.TrainLotteryRequest();
                    request.setSubActId(195L);
                    request.setUserId(mLoginService.getUserId());
                    MTopNetTaskMessage<TrainLotteryNet.TrainLotteryRequest> msg =
                            new MTopNetTaskMessage<TrainLotteryNet.TrainLotteryRequest>(request, TrainLotteryNet.Response.class);
                    msg.setFusionCallBack(new FusionCallBack() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onFinish(FusionMessage message) {
                            dismissProgressDialog();
                            // A success dialog appears only when the response carries data with a
                            // non-empty message. Otherwise the page stays open once the progress
                            // dialog closes.
                            if (message.getResponseData() instanceof TrainLotteryNet.Response) {
                                TrainLotteryNet.Response response = (TrainLotteryNet.Response) message.getResponseData();
                                if (response != null) {
                                    LotteryResponseBean data = response.getData();
                                    if (data != null) {
                                        showLotterySuccessDialog(data.getMsg());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(FusionMessage message) {
                            dismissProgressDialog();
                            showLotteryFailedDialog();
                        }
                    });
                    msg.setParam("issec", "1");
                    mtopService.sendMessage(msg);
                }
            }, null, null, false);
        } else {
            backToDetailPage();
        }
    }

    private DialogInterface.OnClickListener leaveClick() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                backToDetailPage();
            }
        };
    }

    private void showLotterySuccessDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            showAlertDialog(null, message, "我知道了", leaveClick(), null, null, false);
        }
    }

    private void showLotteryFailedDialog() {
        showAlertDialog(null, "抱歉，您未抽中奖", "我知道了", leaveClick(), null, null, false);
    }

    /**
     * Returns to the caller with RESULT_OK. The typed name and password go into the result intent
     * and into the shared buyer data, along with a passStatus of 1.
     */
    private void backToDetailPage() {
        if (mFromGrab) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "GrabBind12306");
        }

        Intent intent = new Intent();
        intent.putExtra("account12306Name", mTrain12306UserName.getText().toString());
        intent.putExtra("account12306Password", mTrain12306UserPwd.getText().toString());
        // Creates the shared buyer data if it is missing, so the setters below never run on a null
        // object.
        if (Train12306Model.get12306BuyerData() == null) {
            Train12306Model.set12306BuyerData(new Train12306BuyerData());
        }

        Train12306Model.get12306BuyerData().setAccount12306Name(mTrain12306UserName.getText().toString());
        Train12306Model.get12306BuyerData().setAccount12306Password(mTrain12306UserPwd.getText().toString());
        Train12306Model.get12306BuyerData().setPassStatus(1);
        // A user id that is not numeric is logged and leaves the buyer id unchanged.
        try {
            Train12306Model.get12306BuyerData().setBuyerId(Long.parseLong(mLoginService.getUserId()));
        } catch (NumberFormatException e) {
            Log.w("StackTrace", e);
        }

        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }

    /**
     * These two read string flags from the fragment arguments. The Bundle overloads below instead
     * read int flags from a bundle passed to onFragmentDataReset. In every case, success needs
     * both keys of a pair equal to 1.
     */
    private boolean hasH5RegisterSuccess() {
        Bundle bundle = getArguments();
        return "1".equals(bundle.getString("h5_register")) && "1".equals(bundle.getString("state"));
    }

    private boolean hasH5HeyanSuccess() {
        Bundle bundle = getArguments();
        return "1".equals(bundle.getString("h5_mobilePhone_check")) && "1".equals(bundle.getString("mobilePhoneCheckState"));
    }

    private void h5CallBack() {
        // Either a successful H5 mobile check or a successful H5 registration leads to the lottery
        // step.
        if (hasH5HeyanSuccess() || hasH5RegisterSuccess()) {
            showGetLotteryDialog();
        }
    }

    private void h5CallBack(Bundle bundle) {
        if (hasH5HeyanSuccess(bundle) || hasH5RegisterSuccess(bundle)) {
            // The dialog is posted 100 ms later through a Handler on the current thread's looper,
            // rather than shown inside the reset callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGetLotteryDialog();
                }
            }, 100);
        }
    }

    private boolean hasH5RegisterSuccess(Bundle bundle) {
        return 1 == bundle.getInt("h5_register") && 1 == bundle.getInt("state");
    }

    private boolean hasH5HeyanSuccess(Bundle bundle) {
        return 1 == bundle.getInt("h5_mobilePhone_check") && 1 == bundle.getInt("mobilePhoneCheckState");
    }


    /**
     * Loads a fresh captcha picture, skipping the cache so each call fetches a new one. On a
     * final, non-intermediate image it hides the outer privacy view, shows the inner one and the
     * verify panel, and clears old selections. On failure it restores the outer view, hides the
     * panel and shows a toast. Intermediate images leave the progress dialog up.
     */
    private void refreshToken() {
        showProgressDialog();
        Phenix.instance()
                .load(getVerifyPicUrl())
                .skipCache()
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (event.getDrawable() != null && !event.isIntermediate()) {
                            dismissProgressDialog();
                            mOutter.setVisibility(View.GONE);
                            mInner.setVisibility(View.VISIBLE);
                            mTrain12306VerifyView.setVisibility(View.VISIBLE);
                            mTrainAuthImageView.reset();
                            mTrainAuthImageView.setImageBitmap(event.getDrawable().getBitmap());
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        dismissProgressDialog();
                        mTrain12306VerifyView.setVisibility(View.GONE);
                        mOutter.setVisibility(View.VISIBLE);
                        mInner.setVisibility(View.GONE);
                        mTrainAuthImageView.reset();
                        toast("获取验证码失败", Toast.LENGTH_SHORT);
                        return false;
                    }
                })
                .fetch();
    }

    @NonNull
    private String getVerifyPicUrl() {
        String base = "";
        EnvironmentManager.EnvConstant envConstant = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (envConstant) {
            case PRECAST:
                base = "https://train.example/imageCode.do?buyerId=";
                break;
            case RELEASE:
                base = "https://train.example/imageCode.do?buyerId=";
                break;
            case DAILY:
            case DAILY2:
                base = "https://train.daily.example/imageCode.do?buyerId=";
                break;
        }

        return base + mLoginService.getUserId();
    }

    @Override
    public String getPageName() {
        return "Train_12306Login";
    }

    @Override
    protected String getPageSpmCnt() {
        return "181.7833913.0.0";
    }

    /**
     * If a returned bundle carries an account name, that name fills the name field and the
     * password is cleared for it. The bundle is then checked for H5 success flags.
     */
    @Override
    public void onFragmentDataReset(Bundle bundle) {
        super.onFragmentDataReset(bundle);
        if (bundle != null) {
            String accountName = bundle.getString("account12306Name");
            if (!TextUtils.isEmpty(accountName)) {
                mTrain12306UserName.setText(accountName);
                mTrain12306UserPwd.setText("");
            }
            h5CallBack(bundle);
        }
    }

    private void toastSuccess() {
        // A success-text fragment argument overrides the default message; toastFailed works the
        // same way.
        if (TextUtils.isEmpty(toastSuccessText)) {
            toast("登录成功", Toast.LENGTH_SHORT);
        } else {
            toast(toastSuccessText, Toast.LENGTH_SHORT);
        }
    }

    private void toastFailed() {
        if (TextUtils.isEmpty(toastFailedText)) {
            toast("登录失败", Toast.LENGTH_SHORT);
        } else {
            toast(toastFailedText, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Takes the prefix from toastFailedText or the default, then appends the server error when
     * there is one. For example, with no custom text and an error of X, the toast reads "登录失败: X".
     */
    private void toastFailed(String errorMsg) {
        if (TextUtils.isEmpty(toastFailedText)) {
            if (TextUtils.isEmpty(errorMsg)) {
                toast("登录失败", Toast.LENGTH_SHORT);
            } else {
                toast("登录失败: " + errorMsg, Toast.LENGTH_SHORT);
            }
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                toast(toastFailedText, Toast.LENGTH_SHORT);
            } else {
                toast(toastFailedText + ": " + errorMsg, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initUserName, so the config center stops calling into this
        // fragment once it is destroyed.
        TripConfigCenter.getInstance().unRegister("wctrl_alitrip_android_train", "train_12306_login_privacy");
    }

    @FragmentArg("title")
    String mTitleValue;

    @FragmentArg("toast_success_text")
    String toastSuccessText;

    @FragmentArg("toast_failed_text")
    String toastFailedText;

    @ViewById(resName = "train_12306_login_top_title")
    TextView mTitle;

    @ViewById(resName = "train_12306_login_name")
    EditText mTrain12306UserName;

    @ViewById(resName = "train_12306_login_password")
    EditText mTrain12306UserPwd;

    @ViewById(resName = "train_12306_login_button")
    View mLoginBtn;

    @ViewById(resName = "train_12306_btn_text")
    TextView mTrain12306LoginText;

    @ViewById(resName = "train_12306_findpwd")
    TextView mTrain12306FindPwd;

    @ViewById(resName = "train_12306_refresh_token")
    TextView mTrain12306RefreshToken;

    @ViewById(resName = "train_12306_verify_view")
    RelativeLayout mTrain12306VerifyView;

    @ViewById(resName = "train_12306_verify_verify_image")
    TrainAuthImageView mTrainAuthImageView;

    @ViewById(resName = "train_12306_login_checkbox")
    CheckBox mTrain12306CheckBox;

    @ViewById(resName = "train_12306_login_agreement")
    TextView mTrain12306Agreement;

    /**
     * mInner and mOutter carry the same check and agreement content. mInner shows alongside the
     * captcha panel; mOutter shows when there is no captcha.
     */
    @ViewById(resName = "train_12306_login_inner")
    Train12306LoginPrivacyView mInner;

    @ViewById(resName = "train_12306_login_outter")
    Train12306LoginPrivacyView mOutter;

    /**
     * 直接购买按钮
     */
    @ViewById(resName = "train_12306_login_direct_buy")
    TextView mDirectBuy;

    /**
     * An injected holder for the name, password and agreement flag. Its canLogin and
     * validateLoginParameter decide the button state and the error text.
     */
    @Bean
    Train12306LoginBean mTrainLoginBean;
}
