/*
 * Bindable state for a cross-sale tag in the train list: main and secondary text start empty, the
 * icon URL starts null and the color starts at a fixed hex value.
 */
package com.taobao.trip.train.list.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;

public class TrainCrossSaleTagViewModel extends ViewModel{
    public ObservableField<String> text=new ObservableField<>("");
    public ObservableField<String> subText=new ObservableField<>("");
    public ObservableField<String> iconUrl=new ObservableField<>();
    public ObservableField<String> color=new ObservableField<>("#FF5000");//颜色

    public TrainCrossSaleTagViewModel() {
    }

}
