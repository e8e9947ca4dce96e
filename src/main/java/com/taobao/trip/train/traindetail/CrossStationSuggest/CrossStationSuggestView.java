/*
 * Shows a list of suggested cross-station trains bound to a CrossStationSuggestViewModel,
 * rebuilding its rows each time the model's crossLists LiveData changes. setViewModel binds the
 * model, registers an observer on the model's lifecycle and sets the tips icon's click handler.
 * Each render posts exposure configs through the event center's "UT_EXP" event, rebuilds one row
 * per item, and clears showModule when the list is null or empty. Clicks post a "UT_CLICK" config
 * first and then ask the event center to open an H5 page or load more.
 */
package com.taobao.trip.train.traindetail.CrossStationSuggest;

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
import android.widget.TextView;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.common.view.CrossStationView;
import com.taobao.trip.train.databinding.TrainDetailCrossStationSuggestBinding;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.utils.UtConfig;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

import java.util.ArrayList;

public  class CrossStationSuggestView extends LinearLayout implements ViewModelSettable {

    private TrainDetailCrossStationSuggestBinding binding;

    public CrossStationSuggestView(Context context) {
        super(context);
        initBinding();
    }

    public CrossStationSuggestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public CrossStationSuggestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * Inflates the layout attached to this view and keeps the generated binding. Every constructor
     * calls it, so binding is non-null before setViewModel runs.
     */
    private void  initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_cross_station_suggest,this, true);
    }


    @Override
    public <T extends ViewModel> void setViewModel(final T viewModel) {
        // Any other ViewModel type is ignored, which leaves the layout unbound and without click
        // handlers.
        if (viewModel instanceof CrossStationSuggestViewModel) {
            // The observer registered next is bound to the owner returned by the model's
            // getLifecycle, not to this view's attach state.
            binding.setViewModel((CrossStationSuggestViewModel)viewModel);
            ((CrossStationSuggestViewModel)viewModel).crossLists.observe(((CrossStationSuggestViewModel)viewModel).getLifecycle(), new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // The raw Observer hands over an Object, which is cast to the item list.
                    // crossLists must carry an ArrayList of items or this cast fails.
                    renderList((ArrayList<TrainCrossStationData.TrainCrossStationDataItem>) o);
                }

                public void renderList(@Nullable ArrayList<TrainCrossStationData.TrainCrossStationDataItem> list) {

                        // Two exposure events fire on every list change, one for the whole card
                        // and one for the title "more" area. They fire even when the list turns
                        // out to be empty.
                        UtConfig config = new UtConfig();
                        config.ctlName = "crossCard";
                        config.spmC = "crossCard";
                        config.spmD = "0";
                        config.view = binding.getRoot();
                        ((CrossStationSuggestViewModel) viewModel).getEventCenter().getEvent("UT_EXP").setValue(config);

                        final UtConfig config1 = new UtConfig();
                        config1.ctlName = "crossCard_more";
                        config1.spmC = "crossCard";
                        config1.spmD = "more";
                        config1.view = binding.crossStationTitleContainer;
                        ((CrossStationSuggestViewModel)viewModel).getEventCenter().getEvent("UT_EXP").setValue(config1);
                        // The title listener is set again on each update. It reuses config1, so
                        // the click reports the same control as the exposure, and then calls
                        // getMore on the bound view model.
                        binding.crossStationTitleContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((CrossStationSuggestViewModel)viewModel).getEventCenter().getEvent("UT_CLICK").setValue(config1);
                                binding.getViewModel().getMore();
                            }
                        });
                    // Old rows are removed first, so each update replaces the rows instead of
                    // appending to them.
                    binding.itemsContainer.removeAllViews();
                    // With a null or empty list no rows are added, and the model's showModule flag
                    // is set false instead.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The row is inflated without a parent. The addView call at the end of
                            // the loop attaches it to the items container.
                            View crossStationItem =  LayoutInflater.from(getContext()).inflate(R.layout.train_detail_cross_station_item, null);
                            // Timetable display is switched off on the row's station view before
                            // the view renders the item's model.
                            CrossStationView crossStationView = (CrossStationView) crossStationItem.findViewById(R.id.train_detail_cross_station_info);
                            ((CrossStationView) crossStationItem.findViewById(R.id.train_detail_cross_station_info)).mShowTimeTable = false;
                            crossStationView.renderWithData(list.get(i).getCrossStationModel());
                            TextView priceTV = (TextView) crossStationItem.findViewById(R.id.train_detail_cross_station_price);
                            // Every yen sign is stripped, so "¥123" is shown as "123". An empty
                            // description leaves the layout's default text in place.
                            if (!TextUtils.isEmpty(list.get(i).getPriceDesc())) {
                                priceTV.setText(list.get(i).getPriceDesc().replace("¥",""));
                            }
                            // The seats area is always hidden in this list.
                            crossStationItem.findViewById(R.id.train_cross_station_seats).setVisibility(View.GONE);
                            // The URL is copied into a final local so that each row's listener
                            // opens its own item's page.
                            final String detailUrl = list.get(i).getDetailUrl();
                            crossStationItem.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A booking click is reported with the tapped row as its view,
                                    // then the row's detail URL is opened as an H5 page.
                                    UtConfig config = new UtConfig();
                                    config.ctlName = "crossCard_book";
                                    config.spmC = "crossCard";
                                    config.spmD = "book";
                                    config.view = v;
                                    ((CrossStationSuggestViewModel) viewModel).getEventCenter().getEvent("UT_CLICK").setValue(config);
                                    ((CrossStationSuggestViewModel)viewModel).getEventCenter().openPage(com.taobao.trip.train.ui.login.utils.OpenPageManager.newOpenH5Data(detailUrl));

                                }
                            });
                            binding.itemsContainer.addView(crossStationItem);
                        }
                    } else {
                        ((CrossStationSuggestViewModel)viewModel).showModule.set(false);
                    }
                }
            });
            // The tips icon reports a notice click and then opens a fixed H5 notice page. It is
            // set once per setViewModel call, not on each list update.
            binding.tipsLinkIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtConfig config = new UtConfig();
                    config.ctlName="crossCard_notice";
                    config.spmC = "crossCard";
                    config.spmD = "notice";
                    config.view = v;
                    ((CrossStationSuggestViewModel) viewModel).getEventCenter().getEvent("UT_CLICK").setValue(config);
                    ((CrossStationSuggestViewModel)viewModel).getEventCenter().openPage(com.taobao.trip.train.ui.login.utils.OpenPageManager.newOpenH5Data("https://market.example/markets/h5/train/supplement-tip?wh_ttid=phone"));
                }
            });
        }
    }
}
