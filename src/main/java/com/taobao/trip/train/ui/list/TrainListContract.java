/*
 * The calls TrainListPresenter makes on its screen, implemented by TrainListActivity. They cover
 * the progress dialog, the date bar texts and arrows, the tab, no-tab and error content states,
 * fragment switching and the title.
 */
package com.taobao.trip.train.ui.list;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.taobao.trip.train.model.TrainFlightTabBean;
import com.taobao.trip.train.ui.TrainListFragment;

public interface TrainListContract {
    interface View {
        void showProgressDialog();

        void dismissProgressDialog();

        Context getViewContext();

        /**
         * When firstPos is true the activity sets the first middle text, and otherwise the second.
         */
        void setDateNavBarMiddleText(boolean firstPos, String datePick);

        /**
         * When left is true the activity enables or disables the previous-day arrow, and otherwise
         * the next-day arrow.
         */
        void setDateNavBarAvail(boolean left, boolean enable);

        void addTabs(TrainFlightTabBean.TabVOBean[] beanTabs);

        void setViewPagerAdapter(FragmentPagerAdapter fragmentPagerAdapter);

        void showNoTabContent(TrainListFragment fragment);

        void showOrHideViewPager(boolean needSetup);

        void replaceFragment(Fragment fragment);

        void showErrorView();

        void updateTitle();
    }


}
