/*
 * Shows one cross-station train summary (train code, a ride-duration line and the station route)
 * bound to a CrossCardViewModel. setViewModel binds the model and observes its uData LiveData,
 * refilling the fields on each change. A tap anywhere on the card posts a "SHOW_STATION_TABLE"
 * event through the model's event center.
 */
package com.taobao.trip.train.traindetail.HeaderCard.CrossCard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.common.model.CrossStationModel;
import com.taobao.trip.train.databinding.TrainCrossStationCardBinding;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import java.net.URLDecoder;

public class  CrossCardView extends LinearLayout implements ViewModelSettable {
    private TrainCrossStationCardBinding binding;

    public CrossCardView(Context context) {
        super(context);
        initBinding();
    }

    public CrossCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public CrossCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void  initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_cross_station_card,this, true);
    }


    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Other view model types leave the card unbound and not clickable.
        if (viewModel instanceof CrossCardViewModel) {
            binding.setViewModel((CrossCardViewModel)viewModel);
            ((CrossCardViewModel)viewModel).uData.observe(((CrossCardViewModel)viewModel).getLifecycle(), new Observer<TrainCrossStationData.TrainCrossStationDataItem>() {
                @Override
                public void onChanged(@Nullable TrainCrossStationData.TrainCrossStationDataItem o) {
                    renderItem(o);
                }


                public void renderItem(@Nullable TrainCrossStationData.TrainCrossStationDataItem item) {

                    // A null item leaves whatever was shown before in place.
                    if(item != null) {
                        binding.trainNumber.setText(item.getTrainCode());
                        // The duration text comes from one of three sources, tried in order. A
                        // URL-encoded ready string is decoded and shown as it is, so "a+b" shows
                        // as "a b". Failing that, the raw run time gets the fixed prefix in the
                        // code. Otherwise the text is cleared, so an earlier item's duration does
                        // not remain.
                        if (!TextUtils.isEmpty(item.getTotalRunTimeStr())) {
                            binding.duration.setText(URLDecoder.decode(item.getTotalRunTimeStr()));
                        } else if (!TextUtils.isEmpty(item.getTotalRunTime())) {
                            binding.duration.setText("实际乘车" + item.getTotalRunTime());
                        } else {
                            binding.duration.setText("");
                        }
                        CrossStationModel crossStationModel = item.getCrossStationModel();
                        binding.crossStationView.renderWithData(crossStationModel);
                    }
                }
            });
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners receive a null value; posting the event is the signal itself.
                    binding.getViewModel().getEventCenter().getEvent("SHOW_STATION_TABLE").setValue(null);
                }
            });
        }
    }
}
