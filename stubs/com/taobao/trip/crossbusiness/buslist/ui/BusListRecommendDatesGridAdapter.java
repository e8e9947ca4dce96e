/*
 * Stand-in for the bus module's recommended-dates grid; only its callback is used: a recommended date
 * ("yyyy-MM-dd") was picked.
 */
package com.taobao.trip.crossbusiness.buslist.ui;

public class BusListRecommendDatesGridAdapter {

    public interface OnRecommendDateSelectedCallback {
        void onRecommendDateSelected(String date);
    }
}
