/*
 * Stand-in for the guess-you-like module's view: a scrolling page that holds a page's fragment on top
 * and the module's recommendations below. The recommendations come from that module's server, which
 * isn't here, so none show and their tab has no position ({-1, -1}); a refresh of them succeeds with
 * nothing. There is no pull gesture, so the pull listener is never called.
 */
package com.taobao.trip.commonbusiness.guesslike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.commonbusiness.guesslike.data.ExtraParams;
import com.taobao.trip.commonbusiness.guesslike.view.NestedRefreshScrollView;

public class ZenvelixGuessLikeView extends NestedRefreshScrollView {

    public interface OnPullRefreshListener {
        void onPullRefresh();

        void onPullDownDistance(int distance);
    }

    public interface OnRefreshCallBack {
        void onStart();

        void onSuccess();

        void onFailed();
    }

    private final FrameLayout fragmentContainer;

    public ZenvelixGuessLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(View.generateViewId());
        addView(fragmentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSpmCnt(String spmCnt) {
    }

    public void setExtraParams(ExtraParams extraParams) {
    }

    public void setFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragment).commitAllowingStateLoss();
    }

    public void setPullDownRefreshListener(OnPullRefreshListener listener) {
    }

    public void refreshAllData(final OnRefreshCallBack callBack) {
        callBack.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void onPullDownRefreshComplete() {
    }

    public void onPullDownRefreshFailed() {
    }

    public int[] getTabLocationOnScreen() {
        return new int[]{-1, -1};
    }
}
