/*
 * Static data-binding adapters that let layout attributes attach click handlers. Four attach a
 * View.OnClickListener to any view, and one attaches a search-history listener to
 * TrainPostHomeSearchHistoryView.
 */
package com.taobao.trip.train.ui.post.vm;

import android.databinding.BindingAdapter;
import android.view.View;

import com.taobao.trip.train.ui.post.TrainPostHomeSearchHistoryView;

public class TrainPostMainBindingAdapter {

    /**
     * A view keeps only one click listener, so binding here replaces any listener already set on
     * it.
     */
    @BindingAdapter("train_post_home_dep_click")
    public static void bindDepClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @BindingAdapter("train_post_home_arr_click")
    public static void bindArrClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @BindingAdapter("train_post_home_dep_date_click")
    public static void bindDepDateClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * The first parameter is typed to TrainPostHomeSearchHistoryView, so this attribute binds only
     * on that view class and not on plain views.
     */
    @BindingAdapter("train_post_home_search_history_click")
    public static void bindSearchHistoryClick(TrainPostHomeSearchHistoryView historyView, TrainPostHomeSearchHistoryView.OnSerchHistoryClickListener listener) {
        historyView.setOnSerchHistoryClickListener(listener);
    }

    @BindingAdapter("train_post_search")
    public static void bindSearchClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

}
