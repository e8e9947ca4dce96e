/*
 * Shows a block of channel rows under a header and fills it from a channel-list view model. On
 * construction it inflates the container layout into itself, empties the row container and logs an
 * exposure event. Once a matching view model is set, each new value of its channel list rebuilds
 * the rows, with one inflated item layout per item view model. A tap on the description button
 * logs a click and asks the view model to open its description page.
 */
package com.taobao.trip.train.grab.GrabChannels;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabChannelsInfoBinding;
import com.taobao.trip.train.databinding.TrainGrabChannelsItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GrabChannelsView extends LinearLayout implements ViewModelSettable {

    private TrainGrabChannelsInfoBinding binding;

    public GrabChannelsView(Context context) {
        super(context);
        initView();
    }

    public GrabChannelsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GrabChannelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.train_grab_channels_info,this,true);
        // Clears any rows that came with the inflated layout, so the container stays empty until
        // the first list arrives.
        binding.channelList.removeAllViews();
        Map<String, String> params = new HashMap<>();
        params.put("grabType","1");
        TripUserTrack.getInstance(getContext()).trackExposure("181.9808958.grabInstruction.show",binding.getRoot(),params);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Other view model types are ignored, which leaves the view unbound and without listeners.
        if(viewModel instanceof GrabChannelsViewModel){
            GrabChannelsViewModel model = (GrabChannelsViewModel) viewModel;
            binding.setViewModel(model);
            // The observer is tied to the view model's lifecycle owner, so LiveData delivers lists
            // only while that owner is active.
            model.channelLists.observe(model.getLifecycle(), new Observer<ArrayList<GrabChannelsItemViewModel>>() {
                @Override
                public void onChanged(@Nullable ArrayList<GrabChannelsItemViewModel> o) {
                    renderChannels(o);
                }

                public void renderChannels(@Nullable ArrayList<GrabChannelsItemViewModel> list){
                    // Rows are removed first, so a new list of three items after one of five
                    // leaves exactly three rows; a null or empty list leaves the container empty.
                    binding.channelList.removeAllViews();
                    if(list != null && list.size() > 0){
                        for (GrabChannelsItemViewModel itemViewModel : list) {
                            // Passing true attaches each inflated row straight to the container,
                            // in list order.
                            TrainGrabChannelsItemBinding itemBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_grab_channels_item, binding.channelList, true);
                            itemBinding.setViewModel(itemViewModel);
                        }
                    }

                }
            });

            binding.descButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("grabType","1");
                    TripUserTrack.getInstance(getContext()).uploadClickProps(v,"grabInstruction_click",params,"181.9808958.grabInstruction.click");
                    model.gotoDesc();
                }
            });

        }
    }
}
