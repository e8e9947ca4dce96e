/*
 * Renders the home-page card for a 12306 account and handles its taps and status refresh. Taps on
 * the card, and a CLICK_TAB12306 event carrying a View, go through cardClick, which either starts
 * app login or opens the account management or login page. A SHOW_LOGIN12306 event triggers
 * refreshLoginStatus. That method fetches buyer data, may run an auto-login to check phone
 * verification, and writes title, status text and colors through the bound view model. Each status
 * update posts this view on UPDATE_TAB12306 so other listeners can follow the card's state.
 */
package com.taobao.trip.train.home.LoginCard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.databinding.Login12306CardBinding;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306AutoLoginNet;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.utils.Preferences;

public class LoginCardView extends LinearLayout implements ViewModelSettable {

    private Login12306CardBinding binding;

    public LoginCardView(Context context) {
        super(context);
        bindViews();
    }

    public LoginCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public LoginCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.login12306_card,this,true);
        // The whole card root is the tap target, and every tap goes through cardClick.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cardClick(v);
            }
        });
    }

    public void cardClick(View v){
        LoginManager loginManager = LoginManager.getInstance();
        // When the user is logged in, nothing happens until the buyer-data request flag is set.
        // When the user is not logged in, the tap is tracked under a different spm and app login
        // starts instead.
        if(loginManager.hasLogin()){
            if (Train12306Model.isRequest12306BuyerData) {
                TripUserTrack.getInstance().bindSpmForDataBoard(v, TrainSpmHome.LOGIN.getSpm());
                TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.LOGIN.getName(), null, TrainSpmHome.LOGIN.getSpm());
                openManagementOrLogin();
            }
        }else{
            TripUserTrack.getInstance().bindSpmForDataBoard(v, TrainSpmHome.MAGE.getSpm());
            TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.MAGE.getName(), null, TrainSpmHome.MAGE.getSpm());
            loginManager.login(true,null,321);
        }
    }


    private void openManagementOrLogin(){
        // The page is chosen only by whether cached buyer data exists: non-null opens management,
        // null opens login.
        if (Train12306Model.get12306BuyerData() != null) {
            openManagementPage();
        } else {
            openLoginPage();
        }
    }

    private void openLoginPage(){
        String pageName = MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName;
        Bundle bundle = new Bundle();
        TrainApplication.getCorrectionTimeMillis();
        NavHelper.openPage(getContext(), pageName,bundle);
    }

    private void openManagementPage() {
        String pageName = MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName;
        NavHelper.openPage(getContext(), pageName,null, NavHelper.Anim.city_guide);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Both event observers use the view model's lifecycle owner. Binding the view model here
        // is also what the status methods rely on, since they read it back from the binding.
        if(viewModel instanceof LoginCardViewModel){
            binding.setLoginCardViewModel((LoginCardViewModel) viewModel);
            ((LoginCardViewModel) viewModel).getEventCenter().getEvent("SHOW_LOGIN12306").observe(((LoginCardViewModel) viewModel).getLifecycle(), new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    refreshLoginStatus();
                }
            });
            ((LoginCardViewModel) viewModel).getEventCenter().getEvent("CLICK_TAB12306").observe(((LoginCardViewModel) viewModel).getLifecycle(), new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // Payloads that are not a View are ignored, because cardClick needs the view
                    // for tracking.
                    if(o instanceof View){
                        cardClick((View) o);
                    }
                }
            });
        }
    }

    private void refreshLoginStatus() {
        //判断当前是否登录
        LoginManager loginManager = LoginManager.getInstance();
        // When the user is not logged in to the app, the network request is skipped and the
        // logged-out text shows at once.
        if (loginManager != null && loginManager.hasLogin()) {
            //已经登录, 获取用户12306信息
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {

                @Override
                public void doBindEventStart() {
                }

                @Override
                public void doBindEventFinish(FusionMessage fusionMessage) {
                    // The auto-login check runs only when the phone-check prompt has not been
                    // shown yet, isBind() is true and checkMobile is 0.
                    if (!Preferences.getInstance(getContext()).isMainShowCheckMobile() && Train12306Model.isBind() &&
                            Train12306Model.get12306BuyerData().getCheckMobile() == 0) {
                        //自动登录检查是否需要核验手机号
                        Train12306Model.autoLogin(new FusionCallBack(){
                            @Override
                            public void onFinish(FusionMessage fusionMessage) {
                                super.onFinish(fusionMessage);
                                checkMobileVerification(fusionMessage);
                            }
                        });
                    }
                    // This runs right after the auto-login starts, not after it finishes, so the
                    // status appears without waiting for the phone check.
                    showLoginStatus();
                }

                @Override
                public void doBindEventFailed(FusionMessage fusionMessage) {
                    showNotLoggedIn();
                }
            });
        } else {
            showNotLoggedIn();
        }
    }

    private void checkMobileVerification(FusionMessage message) {
        // The response data is cast to the auto-login response type, so this must only receive
        // messages from that call.
        if (message != null && message.getResponseData() != null) {
            Train12306AutoLoginNet.Response response = (Train12306AutoLoginNet.Response) message.getResponseData();
            if (response.getData() != null && response.getData().isNeedMobileCheck()) {
                // The flag is set before the alert, so later refreshes skip the auto-login check
                // even if the user dismisses it.
                Preferences.getInstance(getContext()).setMainShowCheckMobile(true);
                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button,
                        "ShowMobCheck");
                // 头部
                String title = "手机未通过12306核验";
                // 内容
                String content = "为保证正常下单，建议您立即前往核验";
                // 立即核验
                String path = "立即核验";
                // 稍后再说
                String cancelStr = "稍后再说";
                binding.getLoginCardViewModel().getEventCenter().showAlert(title, content, path, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button,
                                "GoMobCheck");
                        // The home marker is appended with an ampersand, so the page address from
                        // the model is expected to already hold a query.
                        String url = Train12306Model.getMobileCheckPage() + "&isFrom=home";
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        NavHelper.openPage(getContext(), "act_webview", bundle);
                    }
                }, cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button,
                                "CancelCheck");
                    }
                });
            }
        }
    }

    private void showLoginStatus() {
        if (Train12306Model.get12306BuyerData() != null) {
            String statusName;
            String desName;
            // Checks run in order and the first match wins. For example, passStatus 1, checkMobile
            // 0 and checkAccount 1 fail the first two checks and give the phone-pending status in
            // the warning color.
            if (Train12306Model.get12306BuyerData().getPassStatus() != 1) {
                statusName = "账号失效";
                desName = "#FF7300";
            } else if (Train12306Model.get12306BuyerData().getCheckMobile() == 0
                    && Train12306Model.get12306BuyerData().getCheckAccount() == 0) {
                statusName = "待核验";
                desName = "#FF7300";
            } else if (Train12306Model.get12306BuyerData().getCheckMobile() == 0) {
                statusName = "手机待核验";
                desName = "#FF7300";
            } else if (Train12306Model.get12306BuyerData().getCheckAccount() == 0) {
                statusName = "账号待核验";
                desName = "#FF7300";
            } else if (Train12306Model.get12306BuyerData().getPassStatus() == 1) {
                statusName = "已登录";
                desName = "#00A2FF";
            } else {
                showNotLoggedIn();
                return;
            }
            binding.getLoginCardViewModel().title.set("12306账号管理");
            binding.getLoginCardViewModel().desc.set(statusName);
            // If a color string fails to parse, both views fall back to the normal logged-in
            // color.
            try{
                binding.jinruIcon.setTextColor(Color.parseColor(desName));
                binding.descText.setTextColor(Color.parseColor(desName));
            }catch (Exception e){
                binding.jinruIcon.setTextColor(Color.parseColor("#00A2FF"));
                binding.descText.setTextColor(Color.parseColor("#00A2FF"));
            }
            // Publishes this view so listeners of UPDATE_TAB12306 can read the updated card.
            binding.getLoginCardViewModel().getEventCenter().getEvent("UPDATE_TAB12306").setValue(this);
        } else {
            showNotLoggedIn();
        }
    }

    /**
     * Requires the view model to be bound, since it reads it from the binding. Resets the text and
     * both colors to the logged-out defaults.
     */
    private void showNotLoggedIn() {
        binding.getLoginCardViewModel().title.set("登录12306");
        binding.getLoginCardViewModel().desc.set("极速出票 享VIP特权");
        binding.jinruIcon.setTextColor(Color.parseColor("#00A2FF"));
        binding.descText.setTextColor(Color.parseColor("#00A2FF"));
        binding.getLoginCardViewModel().getEventCenter().getEvent("UPDATE_TAB12306").setValue(this);
    }
}
