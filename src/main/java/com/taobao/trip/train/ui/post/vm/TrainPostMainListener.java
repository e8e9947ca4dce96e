/*
 * Provides ready-made click handlers that a view can bind directly, each forwarding its event to
 * one callback on a MainActions target set through setListener. Every handler reads the listener
 * when the click happens, so handlers can be bound before setListener is called. Clicks are
 * silently dropped while no listener is set, and a later setListener call redirects all handlers
 * to the new target.
 */
package com.taobao.trip.train.ui.post.vm;

import android.view.View;

import com.taobao.trip.train.ui.post.TrainPostHomeSearchHistoryView;

public class TrainPostMainListener {
    private MainActions listener;
    public View.OnClickListener depCityClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.chooseDepCity();
            }
        }
    };
    public View.OnClickListener arrCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.chooseArrCity();
            }
        }
    };
    public View.OnClickListener depDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.chooseDepDate();
            }
        }
    };
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.search();
            }
        }
    };
    /**
     * The clicked row's index is passed on unchanged, and the clear request has its own callback;
     * both are ignored while no listener is set.
     */
    public TrainPostHomeSearchHistoryView.OnSerchHistoryClickListener historyClickListener =
            new TrainPostHomeSearchHistoryView.OnSerchHistoryClickListener() {
        @Override
        public void onHistoryClick(int index) {
            if(listener != null){
                listener.clickHistoryItem(index);
            }
        }

        @Override
        public void onClearHistory() {
            if(listener != null){
                listener.clickClearHistory();
            }
        }
    };

    public void setListener(MainActions listener){
        this.listener = listener;
    }

    /**
     * Implemented by the view model; each handler field above triggers exactly one of these
     * methods.
     */
    public interface MainActions { void chooseDepDate();
        void chooseDepCity();
        void chooseArrCity();
        void clickHistoryItem(int index);
        void clickClearHistory();
        void search(); }
}
