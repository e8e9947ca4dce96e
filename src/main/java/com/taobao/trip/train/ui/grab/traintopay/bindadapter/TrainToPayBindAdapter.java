/*
 * Handles the bind:vm layout attribute by passing the bound ViewModel to views that implement
 * ViewModelSettable.
 */
package com.taobao.trip.train.ui.grab.traintopay.bindadapter;

import android.arch.lifecycle.ViewModel;
import android.databinding.BindingAdapter;
import android.view.View;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;

public class TrainToPayBindAdapter {

    @BindingAdapter("bind:vm")
    public static void setViewModel(View view, ViewModel viewModel) {
        // A view that does not implement the interface is skipped silently, without any error.
        if (view instanceof ViewModelSettable) {
            ((ViewModelSettable) view).setViewModel(viewModel);
        }
    }
}
