/*
 * Base class for the order-detail screen's controllers. It holds the detail fragment and routes
 * strings, alert dialogs, tracking, the progress dialog, toasts, reloads, view lookup and page
 * navigation through it. The second group of methods are alias names that only forward to the
 * first group. Only getStringById and showAlertDialog check for a null fragment; the rest
 * dereference it directly.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;

public class TrainOrderDetailBaseController extends TrainBaseViewController {
    protected TrainOrderDetailFragment fragment;

    public TrainOrderDetailBaseController(@NonNull TrainOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    protected String getStringById(@StringRes int id) {
        // With no fragment, the string is resolved through the application context from
        // StaticContext.
        return fragment != null ? fragment.getString(id) : StaticContext.context().getString(id);
    }

    protected String getStringWithArg(@StringRes int id, String arg) {
        return fragment.getString(id, arg);
    }

    protected void showAlertDialog(String title, String content, String positiveButtonText,
                                   DialogInterface.OnClickListener onclickListener,
                                   String negativeButtonText, DialogInterface.OnClickListener onclickListener1) {
        // With no fragment, the dialog request is dropped.
        if (fragment != null) {
            fragment.showAlertDialog(title, content, positiveButtonText, onclickListener, negativeButtonText, onclickListener1);
        }
    }

    protected void trackEvent(CT ct, String param) {
        fragment.userTrack(ct, param);
    }

    protected Context getFragmentContext() {
        return fragment.getContext();
    }

    protected Activity getFragmentActivity() {
        return fragment.getActivity();
    }

    protected void showProgress() {
        fragment.getUIHelper().showProgressDialog("");
    }

    protected void dismissProgress() {
        fragment.getUIHelper().dismissProgressDialog();
    }

    protected void showToast(String msg, int duration) {
        fragment.toast(msg, duration);
    }

    protected void loadDetail(boolean loadFromNetwork) {
        fragment.loadDetailData(loadFromNetwork);
    }

    protected View findFragmentView(@IdRes int id) {
        return fragment.findViewById(id);
    }

    /**
     * Hands the fragment's activity, the path and the bundle to NavHelper.gotoPage.
     */
    protected void navigateTo(String path, Bundle bundle, TripBaseFragment.Anim anim) {
        NavHelper.gotoPage(getFragmentActivity(), path, bundle);
    }

    /*
     * The names the controllers call the helpers above by.
     */

    protected Context getContext() {
        return getFragmentContext();
    }

    protected Activity getActivity() {
        return getFragmentActivity();
    }

    /**
     * This overload and the next one forward to getStringById and getStringWithArg. Only the
     * no-arg form has the null-fragment fallback.
     */
    protected String getString(@StringRes int id) {
        return getStringById(id);
    }

    protected String getString(@StringRes int id, String arg) {
        return getStringWithArg(id, arg);
    }

    /**
     * findViewById and findView both resolve through fragment.findViewById.
     */
    protected View findViewById(@IdRes int id) {
        return findFragmentView(id);
    }

    protected View findView(@IdRes int id) {
        return findFragmentView(id);
    }

    protected void showLoading() {
        showProgress();
    }

    protected void hideLoading() {
        dismissProgress();
    }

    /**
     * Passes the flag on to loadDetailData, which decides whether to fetch from the network.
     */
    protected void reloadOrder(boolean loadFromNetwork) {
        loadDetail(loadFromNetwork);
    }

    /**
     * trackClick and userTrack both end in fragment.userTrack with the same arguments.
     */
    protected void trackClick(CT ct, String param) {
        trackEvent(ct, param);
    }

    protected void userTrack(CT ct, String param) {
        trackEvent(ct, param);
    }

    protected void openPage(String path, Bundle bundle, TripBaseFragment.Anim anim) {
        navigateTo(path, bundle, anim);
    }
}
