/*
 * Renders a travel section with a header and a horizontal row of TrainTravelItemView cards, driven
 * by a TrainTravelViewModel. setViewModel binds the header and subscribes to the view model's
 * itemList. Each emitted list rebuilds the whole row: it creates one card per entry, sets its
 * margins by position and reports an exposure event for it. Header clicks on the city switch and
 * the more link are tracked first and then handed to the view model.
 */
package com.taobao.trip.train.home.TrainTravel;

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
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainTravelBinding;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrainTravelView extends LinearLayout implements ViewModelSettable {

    private TrainTravelBinding binding;

    public TrainTravelView(Context context) {
        super(context);
        initViews();
    }

    public TrainTravelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TrainTravelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_travel, this, true);
        binding.titleSwitchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header clicks are dropped until a TrainTravelViewModel is bound. After
                // that, each click is tracked first and then delegated to selectCity or showMore.
                if (binding.getViewModel() != null) {
                    TripUserTrack.getInstance(getContext()).uploadClickProps(v,"trainTravelSwitch",null,"181.7406756.trainTravel.switch");
                    binding.getViewModel().selectCity();
                }
            }
        });
        binding.moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.getViewModel() != null) {
                    TripUserTrack.getInstance(getContext()).uploadClickProps(v,"trainTravelMore",null,"181.7406756.trainTravel.more");
                    binding.getViewModel().showMore();
                }
            }
        });
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if (viewModel instanceof TrainTravelViewModel) {
            TrainTravelViewModel tvm = (TrainTravelViewModel) viewModel;
            binding.setViewModel(tvm);
            // The observer is tied to the view model's own lifecycle, so LiveData stops delivering
            // when that lifecycle is destroyed, not when this view is detached.
            tvm.itemList.observe(tvm.getLifecycle(), new Observer<ArrayList<TrainTravelItemViewModel>>() {
                @Override
                public void onChanged(@Nullable ArrayList<TrainTravelItemViewModel> trainTravelItemViewModels) {
                    renderItems(trainTravelItemViewModels);
                }

                public void renderItems(@Nullable ArrayList<TrainTravelItemViewModel> list) {
                    // Every update rebuilds the row from scratch. Old cards are removed first, so
                    // a null or empty list leaves the container empty.
                    binding.containerLayout.removeAllViews();
                    if (CollectionUtils.isNotEmpty(list)) {
                        int length = list.size();
                        int index = 0;
                        for (TrainTravelItemViewModel item : list) {
                            // A new card is built for every entry; cards are not reused from one
                            // update to the next.
                            TrainTravelItemView itemView = new TrainTravelItemView(getContext());
                            itemView.setViewModel(item);
                            binding.containerLayout.addView(itemView);
                            // The params are read after addView because adding the child gives it
                            // the container's default params. The cast expects those to be
                            // LinearLayout params.
                            LinearLayout.LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                            // The first card gets a 12 dp left margin and later cards get 9 dp as
                            // the gap; the last card gets a 12 dp right margin and the others get
                            // 0. With three items the left/right margins are 12/0, 9/0 and 9/12. A
                            // single item gets 12 dp on both sides.
                            if (index == 0) {
                                layoutParams.leftMargin = Utils.dip2px(getContext(), 12);
                            } else {
                                layoutParams.leftMargin = Utils.dip2px(getContext(), 9);
                            }
                            if (index == length-1) {
                                layoutParams.rightMargin = Utils.dip2px(getContext(), 12);
                            } else {
                                layoutParams.rightMargin = 0;
                            }
                            // Setting the params again requests a new layout, which makes the
                            // margin changes take effect.
                            itemView.setLayoutParams(layoutParams);
                            String exposureSpmCnt = "";
                            try {
                                exposureSpmCnt = "trainTravelItem__"+
                                        URLEncoder.encode(item.textPoiDesc.get(), "utf-8")+"_"+index;
                            } catch (Exception e) {
                                    exposureSpmCnt = "trainTravelItem__"+item.textPoiDesc.get()+"_"+index;
                            }
                            // Exposure uses the list index as the spm suffix, while a card click
                            // uses the view model's pos, so the two match only when pos equals the
                            // index.
                            Map args = new HashMap();
                            args.putAll(item.trackArgs);
                            String spmCnt = "181.7406756.trainTravel.item"+index;
                            TripUserTrack.getInstance(getContext()).trackExposure(spmCnt,itemView,args);
                            // The index is advanced last, so the first-item and last-item checks
                            // above see each entry's own position.
                            index++;
                        }
                    }
                }
            });
        }
    }
}
