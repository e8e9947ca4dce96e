/*
 * Abstract base activity for train pages that connects view-model events to toasts, dialogs,
 * keyboard hiding and page navigation. onCreate builds a per-activity event center, a view-model
 * factory bound to it, the UI helper and the page opener, then calls initView. The first onStart
 * calls initViewModel and then subscribeUI, which observes both that event center and the shared
 * BaseUiHelper instance. Pages opened for a result register their SingleLiveEvent under the
 * request code, and onActivityResult hands the result back through that event and drops the entry.
 * Most other public methods pass through to UIHelper, the login manager or the FusionBus and do
 * nothing when the target is null.
 */
package com.taobao.trip.train;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.eventcenter.AlertDialogData;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public abstract class TrainBaseActivity extends BaseActivity implements LifecycleOwner {

    /**
     * Created in onCreate before initView, so subclasses can use it from initView onward and in
     * initViewModel.
     */
    protected BaseViewModelFactory factory;

    /**
     * Read once in onCreate, before initView runs.
     */
    protected Bundle mArgs;
    
    /**
     * One instance per activity; it is handed to the factory and its LiveData are observed in
     * subscribeUI.
     */
    private ZenvelixEventCenter mZenvelixEventCenter;

    private UIHelper mUIHelper;

    /**
     * Shared instance from BaseUiHelper.getInstance; this activity observes its toast, page,
     * loading and keyboard data.
     */
    private BaseUiHelper mBaseUiHelper;

    private OpenPageManager mOpenManager;

    /**
     * Returned by getLifecycle, so it is the lifecycle every observer registered in subscribeUI is
     * bound to.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Maps a request code to the event awaiting its result; entries are added in openPageFromEvent
     * and removed in onActivityResult once the result is delivered.
     */
    private HashMap<Integer, SingleLiveEvent> mResultEventMap = new HashMap<>();

    private boolean hasInitViewModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZenvelixEventCenter = new ZenvelixEventCenter();
        factory = new BaseViewModelFactory(this, getZenvelixEventCenter());
        mArgs = getArguments();
        mUIHelper = new UIHelper(this);
        mOpenManager = new OpenPageManager(this);
        mBaseUiHelper = BaseUiHelper.getInstance();
        // Runs last, so subclass view setup can use every helper created above; view models do not
        // exist yet because initViewModel runs in onStart.
        initView();
    }


    protected abstract void initView();

    /**
     * Does nothing unless the immersive status bar is enabled and a bar is passed.
     */
    protected void setStatusBarEnable(NavgationbarView navgationbarView) {
        if (StatusBarUtils.immersiveEnable() && navgationbarView != null) {
            navgationbarView.setStatusBarEnable(true);
        }
    }

    public LoginManager getLoginService() {
        return LoginManager.getInstance();
    }

    /**
     * Reports not logged in when no login manager is available.
     */
    public boolean isLoginTaoBao() {
        if (getLoginService() != null) {
            return getLoginService().hasLogin();
        }
        return false;
    }

    public void gotoLoginTaoBao() {
        if (getLoginService() != null) {
            getLoginService().login(true);
        }
    }


    public FusionBus getMtopService() {
        // The bus is obtained with the application context on every call rather than cached.
        return FusionBus.getInstance(StaticContext.context());
    }

    public void sendMtopMsg(FusionMessage msg) {
        if (getMtopService() != null) {
            getMtopService().sendMessage(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // View models are created and subscribed to once per instance; a restart reuses them, and
        // the observers, bound to this owner, stay until it is destroyed.
        if(!hasInitViewModel) {
            initViewModel();
            // The flag is set before subscribeUI, so the subscriptions below are registered only
            // once per instance.
            hasInitViewModel = true;
            subscribeUI();
        }
    }

    protected abstract void initViewModel();
    
    public ZenvelixEventCenter getZenvelixEventCenter() {
        return mZenvelixEventCenter;
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState) {
        // Moving the registry to CREATED makes LiveData observers bound to this owner inactive, so
        // no observer callback runs after the state has been saved.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    public void showProgressDialog() {
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog("");
        }
    }

    public void showProgressDialog(String message) {
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog(message);
        }
    }

    @Override
    public void finish() {
        // The progress dialog is dismissed when the activity finishes, so no dialog stays open
        // over a finishing page.
        super.finish();
        if (mUIHelper != null) {
            mUIHelper.dismissProgressDialog();
        }
    }
    
    public void showProgressDialog(String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        if (mUIHelper != null) {
            mUIHelper.showProgressDialog(message, cancelable, cancelListener,
                    true);
        }
    }

    public void dismissProgressDialog() {
        if (mUIHelper != null) {
            mUIHelper.dismissProgressDialog();
        }
    }

    public void alert(String title, String msg, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener) {
        if (mUIHelper != null) {
            mUIHelper.alert(title, msg, positive, positiveListener, negative,
                    negativeListener);
        }
    }

    public void alert(String title, String msg, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener, Boolean isSubLine) {
        if (mUIHelper != null) {
            mUIHelper.alert(title, msg, positive, positiveListener, negative,
                    negativeListener, isSubLine);
        }
    }

    public void alert(String title, String msg, String intro, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener, Boolean isSubLine) {
        if (mUIHelper != null) {
            mUIHelper.alert(title, msg, intro, positive, positiveListener,
                    negative, negativeListener, isSubLine);
        }
    }

    public void alertCustomDialog(String title, String msg, String positiveBtn,
            final View.OnClickListener positiveBtnListener, String negativeBtn,
            final View.OnClickListener negativeBtnListener) {
        if (mUIHelper != null) {
            mUIHelper.alertCustomDialog(title, msg, positiveBtn,
                    positiveBtnListener, negativeBtn, negativeBtnListener);
        }
    }

    public void alertCustomDialog(String title, String msg, String positiveBtn,
            final View.OnClickListener positiveBtnListener, String negativeBtn,
            final View.OnClickListener negativeBtnListener,
            Boolean isBottomPadding) {
        if (mUIHelper != null) {
            mUIHelper.alertCustomDialog(title, msg, positiveBtn,
                    positiveBtnListener, negativeBtn, negativeBtnListener,
                    isBottomPadding);
        }
    }

    public void alertCustomDialog(String title, String msg, SpannableString msgColor, String positiveBtn,
                                  String negativeBtn,
                                  final View.OnClickListener positiveBtnListener,
                                  String neutralBtn, final View.OnClickListener neutralBtnListener,
                                  Boolean isBottomPadding) {
        if (mUIHelper != null) {
            mUIHelper.alertCustomDialog(title, msg, msgColor, positiveBtn, negativeBtn,
                    positiveBtnListener, neutralBtn, neutralBtnListener,
                    isBottomPadding);
        }
    }

    public void toast(String msg, int time) {
        if (mUIHelper != null) {
            mUIHelper.toast(msg, time);
        }
    }

    public void toast(int id, String title, String msg, int time) {
        if (mUIHelper != null) {
            mUIHelper.toast(id, title, msg, time);
        }
    }

    protected void back() {
        // The keyboard is hidden before finishing, and RESULT_CANCELED tells a caller waiting for
        // a result that the page was left without one.
        Utils.hideSoftInput(this);
        setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public String getPageName() {
        // Returns null unless a subclass overrides it; the same holds for getPageSpmCnt below.
        return null;
    }

    public String getPageSpmCnt() {
        return null;
    }

    protected void subscribeUI() {

        // Every posted string is shown as a short toast; unlike the BaseUiHelper toast below, no
        // empty check is made here.
        mZenvelixEventCenter.getShowToast().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showToastMessage(s);
            }

            public void showToastMessage(@Nullable String toast) {
                TrainBaseActivity.this.toast(toast, Toast.LENGTH_SHORT);
            }
        });

        mZenvelixEventCenter.getGoBackEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Only an OpenPageData payload sets a result code; any other payload, including
                // null, finishes without setting one.
                if (o instanceof OpenPageData) {
                    OpenPageData pageData = (OpenPageData) o;
                    setResult(pageData.resultCode);
                }
                TrainBaseActivity.this.finish();
            }
        });

        mBaseUiHelper.getToastData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showToastIfNotEmpty(s);
            }

            public void showToastIfNotEmpty(@Nullable String toast) {
                // Null or empty strings are ignored, so clearing the value shows nothing.
                if (!TextUtils.isEmpty(toast)) {
                    TrainBaseActivity.this.toast(toast, Toast.LENGTH_SHORT);
                }
            }
        });

        mBaseUiHelper.getOpenPageData().observe(this, new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                if (openPageData != null) {
                    // Opens the page directly; no result event is registered on this path.
                    mOpenManager.openPage(openPageData);
                }
            }
        });

        mBaseUiHelper.getLoadingData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                setLoading(aBoolean);
            }

            public void setLoading(@Nullable Boolean isLoading) {
                // Null is ignored; true shows a progress dialog with an empty message and false
                // dismisses it.
                if (isLoading != null) {
                    if (isLoading) {
                        TrainBaseActivity.this.showProgressDialog("");
                    } else {
                        TrainBaseActivity.this.dismissProgressDialog();
                    }
                }
            }
        });

        mBaseUiHelper.getHideKeyboardData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                hideKeyboard(aBoolean);
            }

            public void hideKeyboard(@Nullable Boolean hideKeyboard) {
                if (hideKeyboard != null && hideKeyboard) {
                    Utils.hideSoftInput(TrainBaseActivity.this);
                }
            }
        });


        mZenvelixEventCenter.getOpenPage().observe(this, new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                openPageFromEvent(openPageData);
            }

            public void openPageFromEvent(@Nullable OpenPageData openPageData) {
                if (openPageData != null) {
                    // Registration happens only when the event carries a result holder and no
                    // holder is pending for that request code, so a second open with the same code
                    // keeps the first holder and the result goes to it.
                    if (openPageData.mResultData != null && !mResultEventMap.containsKey(openPageData.requestCode)) {
                        mResultEventMap.put(openPageData.requestCode, openPageData.mResultData);
                    }
                    mOpenManager.openPage(openPageData);
                }
            }
        });

        mZenvelixEventCenter.getShowAlertDialog().observe(this, new Observer<AlertDialogData>() {
            @Override
            public void onChanged(@Nullable AlertDialogData alertDialogData) {
                showAlert(alertDialogData);
            }

            public void showAlert(@Nullable AlertDialogData alertDialogData) {
                if (alertDialogData != null) {
                    // Uses the six-argument alert with title, message and two buttons.
                    alert(alertDialogData.getTitle(), alertDialogData.getMsg(), alertDialogData.getPositive(), alertDialogData.getPositiveListener(),
                            alertDialogData.getNegative(), alertDialogData.getNegativeListener());
                }
            }
        });

        mZenvelixEventCenter.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                setLoadingFromEvent(aBoolean);
            }

            public void setLoadingFromEvent(@Nullable Boolean isShowLoading) {
                // Same handling as the BaseUiHelper loading data: null is ignored, true shows and
                // false dismisses.
                if (isShowLoading != null) {
                    if (isShowLoading) {
                        TrainBaseActivity.this.showProgressDialog("");
                    } else {
                        TrainBaseActivity.this.dismissProgressDialog();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes registered in openPageFromEvent are answered; any other result is
        // left to the superclass.
        if (mResultEventMap != null && mResultEventMap.containsKey(requestCode) && mResultEventMap.get(requestCode) != null) {
            // Request code, result code and returned intent are wrapped in a fresh OpenPageData
            // for the waiting event.
            OpenPageData openPageData = new OpenPageData();
            openPageData.requestCode = requestCode;
            openPageData.resultCode = resultCode;
            openPageData.intent = data;
            mResultEventMap.get(requestCode).setValue(openPageData);
            // Removing the entry makes each registration deliver once; a later result with the
            // same code is ignored unless the page is opened for a result again.
            mResultEventMap.remove(requestCode);
        }
    }

    public void openPage12306Login(Bundle mBundle, TripBaseFragment.Anim anim) {
        // Request code 0 means no result is awaited, which openPageInternal treats as a plain
        // open.
        openPage12306Login(mBundle, anim, 0);
    }

    public void openPage12306LoginForResult(Bundle mBundle, TripBaseFragment.Anim anim, int requestCode) {
        openPage12306Login(mBundle, anim, requestCode);
    }

    private void openPage12306Login(Bundle mBundle, TripBaseFragment.Anim anim, int requestCode) {
        // The target page name comes from MetaInfo's 12306 login page entry.
        String pageName = MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName;
        long current = TrainApplication.getCorrectionTimeMillis();
        Calendar calendar = Calendar.getInstance();
        if (current > 0) {
            calendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        }

        openPageInternal(mBundle, anim, requestCode, pageName);
    }

    public void openPageForResult(String pageName, Bundle bundle, TripBaseFragment.Anim anim, int requestCode) {
        Nav.from(this).withExtras(bundle).forResult(requestCode).toUri("page://" + pageName);
    }

    private void openPageInternal(Bundle mBundle, TripBaseFragment.Anim anim, int requestCode, String pageName) {
        // With request code 0 the page opens directly through OpenPageManager; any other code is
        // passed to the event center's openPageForResult instead.
        if (requestCode == 0) {
            OpenPageData openPageData = new OpenPageData();
            openPageData.action = 3;
            openPageData.requestCode = requestCode;
            openPageData.bundle = mBundle;
            openPageData.pageName = pageName;
            mOpenManager.openPage(openPageData);
        } else {
            OpenPageData openPageData = new OpenPageData();
            openPageData.action = 3;
            openPageData.requestCode = requestCode;
            openPageData.bundle = mBundle;
            openPageData.pageName = pageName;
            getZenvelixEventCenter().openPageForResult(openPageData);
        }

    }


}
