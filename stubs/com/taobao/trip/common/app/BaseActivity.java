/*
 * Stand-in for the host's BaseActivity, the base of its pages: a FragmentActivity on the running page
 * stack, whose arguments are its intent's extras; NavHelper hands it new arguments when it goes back to it;
 * goBack closes it.
 */
package com.taobao.trip.common.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.app.router.RunningPageStack;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunningPageStack.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RunningPageStack.push(this);
    }

    @Override
    public void finish() {
        RunningPageStack.remove(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        RunningPageStack.remove(this);
        super.onDestroy();
    }

    /** The page's arguments: the extras it was opened with (null when none). */
    public Bundle getArguments() {
        return getIntent().getExtras();
    }

    /** Closes this page (the one below it shows again). */
    public void goBack() {
        NavHelper.popToBack(this);
    }

    /** A page gone back to (NavHelper.gotoPage, popToBack) gets the new arguments, and so do its page fragments. */
    public void onGotoDataReset(Bundle extra) {
        if (extra != null) {
            getIntent().putExtras(extra);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TripBaseFragment) {
                ((TripBaseFragment) fragment).onFragmentDataReset(extra);
            }
        }
    }

    public String getPageName() {
        return null;
    }

    public String getPageSpmCnt() {
        return null;
    }
}
