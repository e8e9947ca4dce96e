/*
 * Lets a component receive any ViewModel subtype through one generic setter.
 */
package com.taobao.trip.train.ui.grab.traintopay;

import android.arch.lifecycle.ViewModel;

public interface ViewModelSettable {
    <T extends ViewModel > void setViewModel(T viewModel);
}
