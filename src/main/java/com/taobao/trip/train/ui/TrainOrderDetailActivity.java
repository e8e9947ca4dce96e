/*
 * Hosts a train order detail screen by placing the detail fragment inside a guess-like scroll
 * view. The fragment reports load success or failure through OrderDetailFragmentCallback, which
 * switches between the scroll view and an error view and ends any pull-down refresh.
 * Pull-to-refresh, the error view's retry and some activity results all reload the fragment
 * through loadDetailData(false). The fragment is also stored as the activity callback, so the
 * navigation bar's back button is handed to it. While the pay button is not visible, a scroll
 * listener slides the secretary toolbar in or out according to where the guess-like tabs sit on
 * the screen.
 */
package com.taobao.trip.train.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenvelix.commonui.secretarytoolbar.ZenvelixSecretaryToolBar;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.guesslike.ZenvelixGuessLikeView;
import com.taobao.trip.commonbusiness.guesslike.data.ExtraParams;
import com.taobao.trip.commonbusiness.guesslike.view.NestedRefreshScrollView;
import com.taobao.trip.commonbusiness.minipay.PayUtils;
import com.taobao.trip.commonbusiness.minipay.TripAlipayResult;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.orderdetail.OrderDetailActivityCallback;
import com.taobao.trip.train.orderdetail.OrderDetailFragmentCallback;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.ut.mini.internal.UTTeamWork;

public class TrainOrderDetailActivity extends BaseActivity implements ZenvelixGuessLikeView.OnPullRefreshListener, OrderDetailFragmentCallback {

    /**
     * The detail fragment is created in onCreate and used as the activity callback, so it must
     * exist before any navigation-bar, retry, refresh or activity-result path runs.
     */
    private TrainOrderDetailFragment_ fragment;
    private NavgationbarView navBar;
    private ZenvelixSecretaryToolBar secretaryToolBar;
    private OrderDetailActivityCallback activityCallback;
    private ZenvelixGuessLikeView guessLikeView;
    private TrainNetErrorView netErrorView;
    private View payButtonView;
    private String orderId;
    private Bundle arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail);
        UTTeamWork.getInstance().startExpoTrack(this);
        secretaryToolBar = (ZenvelixSecretaryToolBar) findViewById(R.id.train_order_detail_customer_service);
        guessLikeView = (ZenvelixGuessLikeView) findViewById(R.id.guess_like_view);
        netErrorView = (TrainNetErrorView)findViewById(R.id.train_net_error);
        payButtonView = (View) findViewById(R.id.train_order_pay_button);

        guessLikeView.setSpmCnt(getPageSpmCnt());
        // Arguments come from BaseActivity and go to the fragment unchanged. Without an orderId,
        // the guess-like view gets no extra params, but the fragment still receives the same
        // bundle.
        arguments = getArguments();
        if (arguments != null && arguments.containsKey("orderId")) {
            // The key is known to exist here, so the empty-string default applies only when the
            // stored value is null.
            orderId = arguments.getString("orderId", "");
            ExtraParams extraParams = ExtraParams.createBuilder()
                    .setBizType("train")
                    .setOrderId(orderId)
                    .build();
            guessLikeView.setExtraParams(extraParams);
        }
        fragment = new TrainOrderDetailFragment_();
        fragment.setArguments(arguments);
        fragment.setOrderDetailFragmentCallback(this);
        guessLikeView.setFragment(getSupportFragmentManager(), fragment);
        guessLikeView.setPullDownRefreshListener(this);

        // Retry on the error view reloads only the fragment's detail data. When that load
        // succeeds, onSuccessCallback shows the content again.
        netErrorView.setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.loadDetailData(false);
            }
        });

        // The back listener reads activityCallback only when clicked, so setting the fragment as
        // callback after initNavBar still works.
        initNavBar();
        setOrderDetailActivityCallback(fragment);
        loadGuessLikeData();
        guessLikeView.setOnScrollChangeListener(new NestedRefreshScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(ScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A y value of -1 is treated as "no tab position" and ends the handler without
                // touching the toolbar.
                int[] thisLoc = guessLikeView.getTabLocationOnScreen();
                if (payButtonView.getVisibility() != View.VISIBLE) {
                    if (thisLoc[1] == -1) {
                        return;
                    }
                    // A positive delta means the content moved toward its bottom, which is the
                    // swipe-up branch below. Zero or negative counts as pulling down.
                    boolean isScrollUp = scrollY - oldScrollY > 0;

                    try {
                        int screenHeight = (int)UIUtils.getScreenHeight(TrainOrderDetailActivity.this);
                        if(guessLikeView == null){
                            return;
                        }
                        if(thisLoc.length <= 0){
                            return ;
                        }
                        if (!isScrollUp) { //下拉
                            Log.e("GuessLikeView",secretaryToolBar.getVisibility()+"dsada8");
                            // When the tabs are below the screen's bottom edge and the toolbar is
                            // hidden, it animates translationY from its own height to 0 over 300
                            // ms. For example, with a height of 120 it goes 120 to 0, and it is
                            // made visible at once.
                            if (thisLoc[1] > screenHeight && secretaryToolBar.getVisibility() != View.VISIBLE) {
                                ObjectAnimator animatorY = ObjectAnimator.ofFloat(secretaryToolBar, View.TRANSLATION_Y, secretaryToolBar.getHeight(), 0);
                                animatorY.setDuration(300);
                                animatorY.start();
                                secretaryToolBar.setVisibility(View.VISIBLE);

                            }
                        } else { //上划
                            // The reverse happens once the tabs come onto the screen: the toolbar
                            // slides from 0 down by its height and is set INVISIBLE, not GONE, so
                            // getHeight still measures it for the next slide-in.
                            if (thisLoc[1] <= screenHeight && secretaryToolBar.getVisibility() == View.VISIBLE) {
                                ObjectAnimator animatorY = ObjectAnimator.ofFloat(secretaryToolBar, View.TRANSLATION_Y, 0, secretaryToolBar.getHeight());
                                animatorY.setDuration(300);
                                animatorY.start();
                                secretaryToolBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
        });

    }

    private void initNavBar() {
        navBar = (NavgationbarView) findViewById(R.id.nav_bar);
        navBar.setTitle(getString(R.string.train_order_title));
        navBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activityCallback.onStatusBarLeftBtnClick();
            }
        });
        navBar.setShowNavigationView();

        // Status-bar mode is enabled only where StatusBarUtils reports immersive display is
        // supported.
        if (StatusBarUtils.immersiveEnable() && navBar != null) {
            navBar.setStatusBarEnable(true);
        }
    }

    public OrderDetailActivityCallback getOrderDetailActivityCallback() {
        return activityCallback;
    }

    public void setOrderDetailActivityCallback(OrderDetailActivityCallback callback) {
        this.activityCallback = callback;
    }


    public String getPageName() {
        return null;
    }

    public String getPageSpmCnt() {
        return "181.8548046.0.0";
    }

    /**
     * 加载猜你喜欢的布局
     */
    private void loadGuessLikeData() {
        // Guess-like content is loaded once here. Success or failure ends the pull-down indicator,
        // and the start hook does nothing.
        guessLikeView.refreshAllData(new ZenvelixGuessLikeView.OnRefreshCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                guessLikeView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailed() {
                guessLikeView.onPullDownRefreshFailed();
            }
        });
    }


    /**
     * The fragment calls this when detail loading fails. The whole guess-like container, fragment
     * included, is hidden behind the error view. An empty message leaves the error view's current
     * text in place.
     */
    @Override
    public void onErrorCallback(String errorMsg) {
        guessLikeView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorMsg)) {
            netErrorView.setErrorContent(errorMsg);
        }
        guessLikeView.onPullDownRefreshFailed();
    }

    /**
     * Restores the content after a successful load, whether it came from the first load, the retry
     * or pull-to-refresh.
     */
    @Override
    public void onSuccessCallback() {
        guessLikeView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        guessLikeView.onPullDownRefreshComplete();
    }


    /**
     * Pulling down reloads the fragment only. The guess-like content is not requested again here.
     */
    @Override
    public void onPullRefresh() {
        fragment.loadDetailData(false);
    }

    @Override
    public void onPullDownDistance(int distance) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10, the progress dialog is dismissed and the payment result read from
        // the returned intent is passed to the fragment. Handling then goes on to the checks
        // below.
        if (10 == requestCode) {
            fragment.getUIHelper().dismissProgressDialog();
            TripAlipayResult result = PayUtils.getAlipayResult(data);
            fragment.dealAlipayCallbackFinish(result);
        }


        // Request code 41 with a cancel result leaves for the user center home page and skips the
        // branches below. Every other combination falls through to the checks for 21 and 0.
        if (41 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            NavHelper.gotoPage(this, "usercenter_home", null);
        } else {
            // For request code 21, a toast is shown only on RESULT_OK, but the detail reload runs
            // for any result code.
            if (requestCode == 21) {
                if (Activity.RESULT_OK == resultCode) {
                    try {
                        // If data is null this throws. The catch only logs a warning and skips the
                        // toast, and the reload still runs.
                        boolean isTicket = data.getBooleanExtra("isRefundTicket", false);
                        if (isTicket) {
                            UIHelper.toast(this, getString(R.string.train_order_refund_ticket_commit), Toast.LENGTH_LONG);
                        } else {
                            UIHelper.toast(this, getString(R.string.train_order_refund_cash_commit), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                         TLog.w("","isRefundTicket error.");
                    }

                }
                fragment.loadDetailData(false);
            }
            // Request code 0 closes this activity, whatever the result code.
            if (requestCode == 0) {
                finish();
            }
        }
    }
}
