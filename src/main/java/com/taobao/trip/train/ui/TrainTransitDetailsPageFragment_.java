/*
 * Sets up the transit detail screen on top of TrainTransitDetailsPageFragment in three stages.
 * First, onCreate copies the route arguments (stations, dates and the two train codes) into fields
 * while a notifier owned by this instance is current, so the instance registers with it. Second,
 * the view comes from the superclass or from the train_transit_detail_page layout. Third,
 * onViewCreated fires the notifier, and onViewChanged binds the view fields, attaches up to six
 * click handlers and calls initController.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.trip.train.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the transit detail's views, clicks and arguments (each argument under its field's name).
 */
public final class TrainTransitDetailsPageFragment_ extends TrainTransitDetailsPageFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Each key equals the name of the field it fills; for example "depStation" fills depStation
     * when a caller puts that key into the builder.
     */
    public static final String DEP_STATION_ARG = "depStation";
    public static final String ARR_STATION_ARG = "arrStation";
    public static final String MIDDLE_STATION_ARG = "middleStation";
    public static final String DEP_DATE_ARG = "depDate";
    public static final String MIDDLE_DATE_ARG = "middleDate";
    public static final String FIRST_TRAIN_CODE_ARG = "firstTrainCode";
    public static final String SECOND_TRAIN_CODE_ARG = "secondTrainCode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate. Views or fragments created
        // inside onCreate register elsewhere, and only this fragment ends up on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass already finds them in
        // its fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. onViewChanged would then leave
        // every field null and attach no listeners.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is used as is. Otherwise the layout is inflated
        // without attaching, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_transit_detail_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets a fragment that stays on the back stack release the destroyed view
        // tree. The three click targets held only in locals need no clearing.
        contentView_ = null;
        navgationbarView = null;
        transitHeaderView = null;
        transitMaskView = null;
        trainTransitLineSeat = null;
        transitOneGrid = null;
        transitTwoGrid = null;
        transitResultErrorView = null;
        transitTotalResultErrorView = null;
        trainTransitBottomLayout = null;
        trainTransitTriangleView = null;
        trainTransitBottonPriceView = null;
        transitBottomPriceDetailTxt = null;
        transitPriceLayout = null;
        blurView = null;
        transitPriceDetailContentView = null;
        transitFirstLinePriceView = null;
        transitSecondLinePriceView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the superclass has run its own onViewCreated, this calls onViewChanged on the
        // registered listeners, here just this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        navgationbarView = hasViews.internalFindViewById(R.id.train_transit_navi_bar);
        transitHeaderView = hasViews.internalFindViewById(R.id.train_transit_header);
        transitMaskView = hasViews.internalFindViewById(R.id.train_transit_mask_view);
        trainTransitLineSeat = hasViews.internalFindViewById(R.id.train_transit_line_seat);
        transitOneGrid = hasViews.internalFindViewById(R.id.train_transit_one_grid);
        transitTwoGrid = hasViews.internalFindViewById(R.id.train_transit_two_grid);
        transitResultErrorView = hasViews.internalFindViewById(R.id.train_transit_result_error);
        transitTotalResultErrorView = hasViews.internalFindViewById(R.id.train_transit_total_result_error);
        trainTransitBottomLayout = hasViews.internalFindViewById(R.id.train_transit_bottom_layout);
        trainTransitTriangleView = hasViews.internalFindViewById(R.id.train_transit_trigle_view);
        trainTransitBottonPriceView = hasViews.internalFindViewById(R.id.train_transit_detail_total_price);
        transitBottomPriceDetailTxt = hasViews.internalFindViewById(R.id.train_transit_price_detail_txt);
        transitPriceLayout = hasViews.internalFindViewById(R.id.transit_detail_price_view);
        blurView = hasViews.internalFindViewById(R.id.train_transit_detail_blur_view);
        transitPriceDetailContentView = hasViews.internalFindViewById(R.id.train_transit_price_detail_content);
        transitFirstLinePriceView = hasViews.internalFindViewById(R.id.train_transit_first_line_price);
        transitSecondLinePriceView = hasViews.internalFindViewById(R.id.train_transit_second_line_price);
        // The next-step, refresh and bottom-price views are looked up only to attach a click
        // handler and are not kept in fields. If an id is missing, that handler is simply not set.
        View nextStep = hasViews.internalFindViewById(R.id.train_transit_next_step);
        if (nextStep != null) {
            nextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainTransitDetailsPageFragment_.this.clickNextStepButton();
                }
            });
        }
        View refresh = hasViews.internalFindViewById(R.id.trip_btn_refresh);
        if (refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainTransitDetailsPageFragment_.this.clickRefreshButton();
                }
            });
        }
        View bottomPrice = hasViews.internalFindViewById(R.id.train_transit_bottom_price_view);
        if (bottomPrice != null) {
            bottomPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainTransitDetailsPageFragment_.this.clickBottomTriangleView();
                }
            });
        }
        // blurView and the two grids are both fields and click targets, so they were bound above
        // before their listeners are added here.
        if (blurView != null) {
            blurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainTransitDetailsPageFragment_.this.clickBlurView();
                }
            });
        }
        if (transitOneGrid != null) {
            // The tapped item's grid position is passed on unchanged; for example, the third seat
            // cell calls clickFirstLineSeatView(2). The second grid does the same with
            // clickSecondLineSeatView.
            transitOneGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrainTransitDetailsPageFragment_.this.clickFirstLineSeatView(position);
                }
            });
        }
        if (transitTwoGrid != null) {
            transitTwoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrainTransitDetailsPageFragment_.this.clickSecondLineSeatView(position);
                }
            });
        }
        // Runs only after all fields and listeners are in place.
        initController();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without an arguments Bundle, every field keeps its initial value. An absent key leaves
        // its own field alone, while a key stored with a null value sets the field to null.
        if (args_ != null) {
            if (args_.containsKey(DEP_STATION_ARG)) {
                depStation = args_.getString(DEP_STATION_ARG);
            }
            if (args_.containsKey(ARR_STATION_ARG)) {
                arrStation = args_.getString(ARR_STATION_ARG);
            }
            if (args_.containsKey(MIDDLE_STATION_ARG)) {
                middleStation = args_.getString(MIDDLE_STATION_ARG);
            }
            if (args_.containsKey(DEP_DATE_ARG)) {
                depDate = args_.getString(DEP_DATE_ARG);
            }
            if (args_.containsKey(MIDDLE_DATE_ARG)) {
                middleDate = args_.getString(MIDDLE_DATE_ARG);
            }
            if (args_.containsKey(FIRST_TRAIN_CODE_ARG)) {
                firstTrainCode = args_.getString(FIRST_TRAIN_CODE_ARG);
            }
            if (args_.containsKey(SECOND_TRAIN_CODE_ARG)) {
                secondTrainCode = args_.getString(SECOND_TRAIN_CODE_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainTransitDetailsPageFragment> {

        @Override
        public TrainTransitDetailsPageFragment build() {
            // A new TrainTransitDetailsPageFragment_ receives the builder's args Bundle before it
            // is added. It is returned as the base type, so callers need not name this class.
            TrainTransitDetailsPageFragment_ fragment_ = new TrainTransitDetailsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
