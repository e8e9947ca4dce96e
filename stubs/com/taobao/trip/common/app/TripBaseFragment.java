/*
 * Stand-in for the host's TripBaseFragment, the base of a page fragment: it opens pages by route through
 * NavHelper (a result comes back to onFragmentResult), closes its page (popToBack), sets its page's result
 * (setFragmentResult; a set OnFragmentResultListener gets the results too), hears a finished sign-in while it
 * shows (onLoginSuccess), and shows toasts, the progress dialog and alert dialogs through UIHelper.
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.login.LoginManager;

public class TripBaseFragment extends Fragment {

    public enum Anim {
        none, city_guide, present, fade
    }

    /** Gets the results of the pages the fragment opens for a result. */
    public interface OnFragmentResultListener {
        void onFragmentResult(int requestCode, int resultCode, Intent data);
    }

    /** Marks a page that another page may finish. */
    public interface onFragmentFinishListener {
    }

    /** The activity the fragment was attached to (kept after it is detached). */
    protected FragmentActivity mAct;
    private UIHelper mUIHelper;
    private OnFragmentResultListener mResultListener;
    private final LoginManager.LoginListener mLoginListener = new LoginManager.LoginListener() {
        @Override
        public void onLoginSuccess(int requestCode) {
            TripBaseFragment.this.onLoginSuccess(requestCode);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mAct = (FragmentActivity) context;
        }
    }

    public Activity getAttachActivity() {
        return getActivity() != null ? getActivity() : mAct;
    }

    private UIHelper ui() {
        if (mUIHelper == null) {
            mUIHelper = new UIHelper(getAttachActivity());
        }
        return mUIHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.getInstance().addLoginListener(mLoginListener);
        onPageResume();
    }

    @Override
    public void onPause() {
        LoginManager.getInstance().removeLoginListener(mLoginListener);
        super.onPause();
    }

    /** The page shows again (each resume). */
    public void onPageResume() {
    }

    private String mPageName;

    protected String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    protected String getPageSpmCnt() {
        return null;
    }

    /** Tracking of the page's load, entry and leave: nothing here. */
    public void trackPageLoad() {
    }

    protected void trackPageEnter() {
    }

    protected void trackPageLeave() {
    }

    // Pages

    public void openPage(String page, Bundle args, Anim anim) {
        NavHelper.openPage(getAttachActivity(), page, args);
    }

    public void openPage(boolean newActivity, String page, Bundle args, Anim anim) {
        openPage(page, args, anim);
    }

    /** Opens the page of a page URL message (FusionProtocolManager.parseURL). */
    public void openPage(FusionMessage message) {
        if (message != null) {
            openPage(message.getService(), FusionPageManager.getBundleFromMsg(message), Anim.city_guide);
        }
    }

    /** Opens a page whose result comes back to onFragmentResult with this request code. */
    public void openPageForResult(String page, Bundle args, Anim anim, int requestCode) {
        Intent intent = NavHelper.getPageIntent(getAttachActivity(), page, args);
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    public void openPageForResult(boolean newActivity, String page, Bundle args, Anim anim, int requestCode) {
        openPageForResult(page, args, anim, requestCode);
    }

    public void gotoPage(String page, Bundle args, Anim anim) {
        NavHelper.gotoPage(getAttachActivity(), page, args);
    }

    /** Closes this page. */
    public void popToBack() {
        NavHelper.popToBack(getAttachActivity());
    }

    /** The navigation bar's back. */
    public void onActionbarHomeBack() {
        popToBack();
    }

    /** Goes back to that page when it runs (handing it the arguments), else closes this page. */
    public void popToBack(String page, Bundle args) {
        NavHelper.popToBack(getAttachActivity(), page, args);
    }

    /** The result the page that opened this one gets in its onFragmentResult. */
    public void setFragmentResult(int resultCode, Intent data) {
        if (getAttachActivity() != null) {
            getAttachActivity().setResult(resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(requestCode, resultCode, data);
    }

    void deliverResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
        if (mResultListener != null) {
            mResultListener.onFragmentResult(requestCode, resultCode, data);
        }
    }

    public void setOnFragmentResultListener(OnFragmentResultListener listener) {
        mResultListener = listener;
    }

    /** The result of a page opened with openPageForResult. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** New arguments, when the page is gone back to (gotoPage, popToBack with a page). */
    public void onFragmentDataReset(Bundle bundle) {
    }

    /** A key pressed on the page; true when the page handled it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onLoginSuccess(int requestCode) {
    }

    protected void onLoginCancel(int requestCode) {
    }

    // Toasts and dialogs

    public void toast(String msg, int time) {
        ui().toast(msg, time);
    }

    /** A toast of a string resource. */
    public void toast(int resId, int time) {
        ui().toast(getAttachActivity().getString(resId), time);
    }

    /** A toast of a title and a message. */
    public void toast(String title, String msg, int time) {
        ui().toast(0, title, msg, time);
    }

    public void showProgressDialog() {
        ui().showProgressDialog("");
    }

    public void showProgressDialog(String message) {
        ui().showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        ui().dismissProgressDialog();
    }

    // Alerts: the callers pass the title first (often empty), then the message.
    public void showAlertDialog(String title, String message, String leftButtonTitle,
                                DialogInterface.OnClickListener leftListener, String rightButtonTitle,
                                DialogInterface.OnClickListener rightListener) {
        showAlertDialog(title, message, leftButtonTitle, leftListener, rightButtonTitle, rightListener, true);
    }

    public void showAlertDialog(String title, String message, String leftButtonTitle,
                                DialogInterface.OnClickListener leftListener, String rightButtonTitle,
                                DialogInterface.OnClickListener rightListener, Boolean cancelable) {
        ui().show(title, message, leftButtonTitle, leftListener, null, null, rightButtonTitle, rightListener, cancelable);
    }

    public void showAlertDialog(String title, String message, String leftButtonTitle,
                                String middleButtonTitle, DialogInterface.OnClickListener middleListener,
                                String rightButtonTitle, DialogInterface.OnClickListener rightListener,
                                Boolean cancelable) {
        ui().show(title, message, leftButtonTitle, null, middleButtonTitle, middleListener, rightButtonTitle,
                rightListener, cancelable);
    }

    public void alertCustomDialog(String title, String message, String leftButtonTitle,
                                  View.OnClickListener leftListener, String rightButtonTitle,
                                  View.OnClickListener rightListener) {
        alertCustomDialog(title, message, leftButtonTitle, leftListener, rightButtonTitle, rightListener, true);
    }

    public void alertCustomDialog(String title, String message, String left, View.OnClickListener listener,
                                  String right, View.OnClickListener rightLister, Boolean cancelable) {
        ui().show(title, message, left, UIHelper.click(listener), null, null, right, UIHelper.click(rightLister),
                cancelable);
    }

    public void alertCustomDialog(String title, String message, String left, String middleTitle,
                                  View.OnClickListener mLister, String right, View.OnClickListener rightLister,
                                  Boolean cancelable) {
        ui().show(title, message, left, null, middleTitle, UIHelper.click(mLister), right,
                UIHelper.click(rightLister), cancelable);
    }
}
