/*
 * Stand-in for the host MVVM layer's AacBaseActivity, the base of the newer pages. On create it makes the
 * page's event center and a view model factory on it (viewModelFactory: every view model it makes shares
 * the center), lets the page build its views (initView, initViews) and its view model (initViewModel,
 * observeViewModel), then observes the center (initObservers): toasts, alerts, loading, going back, and
 * pages to open (through the module's OpenPageManager; a result comes back to the event that asked).
 * toast and alert serve the page itself.
 */
package com.taobao.trip.fliggyaac.activity;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.eventcenter.AlertDialogData;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;

public abstract class AacBaseActivity extends TripBaseActivity {

    protected BaseViewModelFactory viewModelFactory;

    private ZenvelixEventCenter eventCenter;
    private UIHelper uiHelper;
    private OpenPageManager openPageManager;
    private final SparseArray<SingleLiveEvent<OpenPageData>> resultEvents = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventCenter = new ZenvelixEventCenter();
        viewModelFactory = new BaseViewModelFactory(this, eventCenter);
        uiHelper = new UIHelper(this);
        openPageManager = new OpenPageManager(this);
        initView();
        initViews();
        initViewModel();
        observeViewModel();
        initObservers();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initViewModel() {
    }

    protected void observeViewModel() {
    }

    protected void initObservers() {
        eventCenter.getShowToast().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                toast(msg, Toast.LENGTH_SHORT);
            }
        });
        eventCenter.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (Boolean.TRUE.equals(show)) {
                    uiHelper.showProgressDialog("");
                } else {
                    uiHelper.dismissProgressDialog();
                }
            }
        });
        eventCenter.getShowAlertDialog().observe(this, new Observer<AlertDialogData>() {
            @Override
            public void onChanged(AlertDialogData data) {
                if (data != null) {
                    alert(data.getTitle(), data.getMsg(), data.getPositive(), data.getPositiveListener(),
                            data.getNegative(), data.getNegativeListener());
                }
            }
        });
        eventCenter.getOpenPage().observe(this, new Observer<OpenPageData>() {
            @Override
            public void onChanged(OpenPageData data) {
                if (data != null) {
                    if (data.mResultData != null) {
                        resultEvents.put(data.requestCode, data.mResultData);
                    }
                    openPageManager.openPage(data);
                }
            }
        });
        eventCenter.getGoBackEvent().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                if (data instanceof OpenPageData) {
                    setResult(((OpenPageData) data).resultCode);
                }
                finish();
            }
        });
    }

    public void toast(String msg, int time) {
        uiHelper.toast(msg, time);
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        uiHelper.alert(title, msg, positive, positiveListener, negative, negativeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SingleLiveEvent<OpenPageData> event = resultEvents.get(requestCode);
        if (event != null) {
            resultEvents.remove(requestCode);
            OpenPageData result = new OpenPageData();
            result.requestCode = requestCode;
            result.resultCode = resultCode;
            result.intent = data;
            event.setValue(result);
        }
    }
}
