/*
 * Stand-in for the cross-business module's ITrainListInteraction: what a list tab asks of the page
 * that hosts it.
 */
package com.taobao.trip.crossbusiness.flight.api;

public interface ITrainListInteraction {

    void showProgressDialog();

    void dismissProgressDialog();

    void animateCalendar(boolean show);

    boolean isTabMode();

    void switchTab(int index);

    void setSubTitle(String subTitle, boolean showBottomLine);

    void setNavBarRightTitle(String title);
}
