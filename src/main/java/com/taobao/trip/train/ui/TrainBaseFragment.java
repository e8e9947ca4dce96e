/*
 * Turns events from ZenvelixEventCenter and BaseUiHelper into screen actions for train fragments.
 * onCreate builds the page opener, the event center and a factory that is handed that same center,
 * which subscribeUI later observes. subscribeUI maps toast, loading, back and open-page events to
 * fragment calls. An open-page request that carries a result event is parked in mResultEventMap
 * under its request code, and onFragmentResult later hands the page result to that event once and
 * then drops it. The remaining methods wrap login, database, messaging, alert-dialog and
 * click-tracking helpers.
 */
package com.taobao.trip.train.ui;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonservice.evolved.tms.TmsManager;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.spm.ISpmWrapper;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for train screens. It wires ZenvelixEventCenter and BaseUiHelper LiveData to toasts, loading
 * dialogs, back navigation and page opening. It also routes page results back to the
 * SingleLiveEvent that asked for them.
 */
public class TrainBaseFragment extends TripBaseFragmentWithLifecycle {

    /**
     * Log tag for the exceptions swallowed by the dialog overrides below.
     */
    private static final String TAG = TrainBaseFragment.class.getSimpleName();

    /**
     * Used by userTrack; spmTrack and spmTrackWithParam call TripUserTrack.getInstance() directly
     * instead.
     */
    private TripUserTrack mUserTrack = TripUserTrack.getInstance();
    private OpenPageManager mOpenManager;
    private BaseUiHelper mBaseUiHelper;
    private ZenvelixEventCenter mZenvelixEventCenter;
    protected BaseViewModelFactory factory;
    /**
     * Maps a request code to the event waiting for that page's result. An entry is added when an
     * open-page event carries mResultData. It is removed as soon as the result is delivered, so
     * each registration fires at most once.
     */
    private HashMap<Integer, SingleLiveEvent> mResultEventMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the activity this fragment is attached to when onCreate runs; every open-page
        // event from subscribeUI goes through it.
        mOpenManager = new OpenPageManager(getActivity());
        // The event center must exist before the factory, because the factory is handed
        // getZenvelixEventCenter() on the next line.
        mZenvelixEventCenter = new ZenvelixEventCenter();
        factory = new BaseViewModelFactory(this, getZenvelixEventCenter());
        mBaseUiHelper = BaseUiHelper.getInstance();
    }

    protected void setStatusBarEnable(NavgationbarView nav) {
        // Both conditions must hold; a null bar or a device without immersive support leaves the
        // bar unchanged.
        if (StatusBarUtils.immersiveEnable() && nav != null) {
            nav.setStatusBarEnable(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public ZenvelixEventCenter getZenvelixEventCenter() {
        return mZenvelixEventCenter;
    }

    /**
     * Must run after onCreate, since it dereferences mZenvelixEventCenter and mBaseUiHelper.
     * Observers are bound to this fragment's lifecycle.
     */
    protected void subscribeUI() {
        // LiveData only delivers to these observers while the fragment is at least started, and
        // removes them when it is destroyed.
        mZenvelixEventCenter.getShowToast().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object data) {
                // The payload is cast, so anything posted here must be a String or null.
                showToastMessage((String) data);
            }

            private void showToastMessage(@Nullable String msg) {
                toast(msg, Toast.LENGTH_SHORT);

            }
        });
        mZenvelixEventCenter.getShowToast().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                toast(msg, Toast.LENGTH_SHORT);
            }
        });
        // The value is ignored: any post, even null, pops this fragment.
        mZenvelixEventCenter.getGoBackEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                popToBack();
            }
        });

        mBaseUiHelper.getToastData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                // Null and empty messages are skipped here, while the event-center toasts above
                // have no such check.
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
        mBaseUiHelper.getLoadingData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                // Null does nothing, true shows the progress dialog with an empty message and
                // false dismisses it.
                if (isShow != null) {
                    if (isShow) {
                        showProgressDialog("");
                    } else {
                        dismissProgressDialog();
                    }
                }
            }
        });
        mZenvelixEventCenter.getOpenPage().observe(this, new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                if (openPageData != null) {
                    // If the code already has a waiting event, the earlier one keeps the slot and
                    // the new one is not stored. The page still opens either way, even when no
                    // result event was given.
                    if (openPageData.mResultData != null && !mResultEventMap.containsKey(openPageData.requestCode)) {
                        mResultEventMap.put(openPageData.requestCode, openPageData.mResultData);
                    }
                    mOpenManager.openPage(openPageData);
                }
            }
        });
    }

    public void openH5Page(Bundle bundles) {
        // Both overloads open the same web page with the city_guide animation.
        openPage(true, "act_webview", bundles, Anim.city_guide);
    }

    public void openH5Page(String url) {
        // A null or empty URL opens nothing; otherwise it goes to the web page under the "url"
        // key.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            openPage(true, "act_webview", bundle, Anim.city_guide);
        }
    }

    public void openPage12306Login(Bundle nextPara, Anim animType) {
        // Request code 0 means no result is wanted; see openPageInternal.
        openPage12306Login(nextPara, animType, 0);
    }

    public void openPage12306LoginForResult(Bundle nextPara, Anim animType, int requestCode) {
        openPage12306Login(nextPara, animType, requestCode);
    }

    private void openPage12306Login(Bundle nextPara, Anim animType, int requestCode) {
        String PAGE_12306_URL = MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName;
        long param = TrainApplication.getCorrectionTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        if (param > 0) {
            mCalendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        }
        openPageInternal(nextPara, animType, requestCode, PAGE_12306_URL);

    }

    private void openPageInternal(Bundle nextPara, Anim animType, int requestCode, String page_url) {
        // Code 0 opens with the caller's animType. Any other code opens for a result and always
        // uses Anim.present, so openPage12306LoginForResult(b, Anim.city_guide, 5) animates with
        // present.
        if (requestCode == 0) {
            openPage(page_url, nextPara, animType);
        } else {
            openPageForResult(page_url, nextPara, Anim.present, requestCode);
        }
    }


    /**
     * 上报控件点击事件
     */
    public void userTrack(CT type, String trackName) {
        // Records the click under getPageName(), which is "train" unless a subclass overrides it.
        mUserTrack.trackCtrlClickedOnPage(getPageName(), type, trackName);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Only codes registered through an open-page event with mResultData are
        // routed below; any other code, such as TrainCalendarBaseFragment's calendar code, passes
        // through untouched.
        super.onFragmentResult(requestCode, resultCode, data);
        if (mResultEventMap != null && mResultEventMap.containsKey(requestCode) && mResultEventMap.get(requestCode) != null) {
            OpenPageData openPageData = new OpenPageData();
            openPageData.requestCode = requestCode;
            openPageData.resultCode = resultCode;
            openPageData.intent = data;
            // The event receives the request code, result code and intent before its entry is
            // removed, so a second result with the same code finds nothing and is ignored.
            mResultEventMap.get(requestCode).setValue(openPageData);
            mResultEventMap.remove(requestCode);
        }
    }

    public View findViewById(int id) {
        // Returns null until the view is created and after it is destroyed, so callers must check
        // the result.
        return getView() != null ? getView().findViewById(id) : null;
    }

    public LoginManager getLoginService() {
        return LoginManager.getInstance();
    }

    public boolean isLoginTaoBao() {
        // A null login service counts as not logged in.
        return getLoginService() != null && getLoginService().hasLogin();
    }

    public void gotoLoginTaoBao() {
        if (getLoginService() != null) {

            getLoginService().login(true);
        }
    }

    @NonNull
    public DBManager getDBService() {
        return DBManager.getInstance();
    }

    @NonNull
    TmsManager getTmsService() {
        return TmsManager.getInstance();
    }

    public FusionBus getMtopService() {
        return FusionBus.getInstance(StaticContext.context());
    }

    public void sendMtopMsg(FusionMessage message) {
        // When the bus is null the message is dropped without any error.
        if (getMtopService() != null) {
            getMtopService().sendMessage(message);
        }
    }

    @Override
    public void showAlertDialog(String message, String title, String leftButtonTitle,
                                DialogInterface.OnClickListener leftListener, String rightButtonTitle,
                                DialogInterface.OnClickListener rightListener) {
        // Any exception from the base dialog is logged as a warning and swallowed: the dialog
        // simply does not appear, and the caller gets no signal.
        try {
            super.showAlertDialog(message, title, leftButtonTitle, leftListener, rightButtonTitle, rightListener);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void showAlertDialog(String message, String title, String leftButtonTitle,
                                String middleButtonTitle, DialogInterface.OnClickListener middleListener,
                                String rightButtonTitle, DialogInterface.OnClickListener rightListener,
                                Boolean cancelable) {
        try {
            super.showAlertDialog(message, title, leftButtonTitle, middleButtonTitle, middleListener, rightButtonTitle, rightListener, cancelable);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

    }

    @Override
    public void showAlertDialog(String message, String title, String leftButtonTitle,
                                DialogInterface.OnClickListener leftListener, String rightButtonTitle,
                                DialogInterface.OnClickListener rightListener, Boolean cancelable) {
        try {
            super.showAlertDialog(message, title, leftButtonTitle, leftListener, rightButtonTitle, rightListener, cancelable);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void alertCustomDialog(String message, String title, String leftButtonTitle,
                                  View.OnClickListener leftListener, String rightButtonTitle,
                                  View.OnClickListener rightListener) {
        try {
            // The custom-dialog variants follow the same swallow-and-log pattern as
            // showAlertDialog above.
            super.alertCustomDialog(message, title, leftButtonTitle, leftListener, rightButtonTitle, rightListener);

        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public void alertCustomDialog(String message, String title, String left, String middleTitle,
                                  View.OnClickListener mLister, String right, View.OnClickListener rightLister,
                                  Boolean cancelable) {
        try {
            super.alertCustomDialog(message, title, left, middleTitle, mLister, right, rightLister, cancelable);

        } catch (Exception e) {

            Log.w(TAG, e);
        }
    }

    @Override
    public void alertCustomDialog(String message, String title, String left, View.OnClickListener listener,
                                  String right, View.OnClickListener rightLister, Boolean cancelable) {
        try {
            super.alertCustomDialog(message, title, left, listener, right, rightLister, cancelable);

        } catch (Exception e) {

            Log.w(TAG, e);
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name that userTrack reports under.
        return "train";
    }

    public void spmTrack(View view, ISpmWrapper spmWrapper) {
        // A null wrapper uploads nothing; this variant sends no extra properties, while
        // spmTrackWithParam passes its map.
        if (null != spmWrapper) {
            TripUserTrack.getInstance().uploadClickProps(view, spmWrapper.getName(), null, spmWrapper.getSpm());
        }
    }

    /**
     * @param params     埋点的参数
     */
    public void spmTrackWithParam(View view, ISpmWrapper spmWrapper, Map<String, String> params) {
        if (null != spmWrapper) {
            TripUserTrack.getInstance().uploadClickProps(view, spmWrapper.getName(), params, spmWrapper.getSpm());
        }
    }
}
