/*
 * Renders the header for a two-leg train transfer: both legs' times, stations, train numbers and
 * durations, the wait at the transfer, and an optional pop-up timetable for each leg. init creates
 * a presenter; setTransitBean hands it the data, and it calls back the contract setters here to
 * fill each text view. The showTimeTable flag, from the XML attribute or setShowTimeTable, picks a
 * full layout with timetable links or a compact floating layout, and several setters read it, so
 * it must be settled before data is bound. Clicks go to the presenter for timetables and the map,
 * or to the listener for the cancel icon.
 */
package com.taobao.trip.train.widget.transit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.transit.TrainTransitBean;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;

import java.util.HashMap;

public class TrainTransitHeaderView extends LinearLayout implements View.OnClickListener, TrainTransitHeaderContract.View {

    /**
     * Built in init from this view; it drives every contract setter below.
     */
    private TrainTransitHeaderContract.Presenter presenter;
    /**
     * Only exists after setActivity; until then the progress dialog and toast methods do nothing.
     */
    private UIHelper uiHelper;
    /**
     * Despite its name, this listener only receives the float cancel icon's click.
     */
    private TransitHeaderListener openMapListener;

    public interface TransitHeaderListener {
        void onFloatCancel();
    }

    private View depDstLayout;
    private View floatDepDstLayout;
    private View firstTimeTableLayout;
    private View secondTimeTableLayout;
    private View transitWayLayout;
    private View yellowTipLayout;
    private View dividerLine;
    private View gapView;
    private TripMaskInfoControl maskView;


    private TextView depDstText;
    private TextView costTimeText;
    private TextView floatDepDateText;
    private TextView floatDepDstText;
    private TextView floatCostTimeText;
    private TextView firstIndicateText;
    private TextView firstDepTimeText;
    private TextView firstDepStationText;
    private TextView firstTrainNumberText;
    private TextView firstCostTimeText;
    private TextView firstDstTimeText;
    private TextView firstDstStationText;
    private TextView firstAppendDateText;
    private TextView firstNumberText;
    private TextView transferRouteText;
    private TextView transitWayText;
    private TextView secondIndicateText;
    private TextView secondDepTimeText;
    private TextView secondDepStationText;
    private TextView secondTrainNumberText;
    private TextView secondCostTimeText;
    private TextView secondDstTimeText;
    private TextView secondDstStationText;
    private TextView secondAppendDateText;
    private TextView secondNumberText;
    private TextView firstTimeTableText;
    private TextView secondTimeTableText;
    private TextView floatDiffStationTipText;

    private ImageView floatCancelIcon;

    /**
     * Stays false when the view is built in code without attributes, because only the XML
     * attribute path sets it, with a default of true.
     */
    private boolean showTimeTable;
    private boolean sameTransferStation;

    public TrainTransitHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public TrainTransitHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TrainTransitHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Obtains the styled attributes inside try/finally so the TypedArray is recycled even if
     * reading the flag throws.
     */
    private void init(Context context, AttributeSet attrs) {
        presenter = new TrainTransitHeaderPresenter(this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrainTransitHeaderView);
            try {
                showTimeTable = a.getBoolean(R.styleable.TrainTransitHeaderView_showTimeTable, true);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout is inflated and its views bound only here, so every setter assumes the
        // view came from XML and this has already run.
        inflate(getContext(), R.layout.train_transit_header_view, this);

        depDstLayout = findViewById(R.id.train_transit_header_dep_dst_rl);
        depDstText = (TextView) findViewById(R.id.train_transit_header_dep_dst_tv);
        costTimeText = (TextView) findViewById(R.id.train_transit_header_cost_time_tv);
        floatDepDateText = (TextView) findViewById(R.id.train_transit_header_float_dep_date);
        floatDepDstLayout = findViewById(R.id.train_transit_header_float_dep_dst_ll);
        floatDepDstText = (TextView) findViewById(R.id.train_transit_header_float_dep_dst_tv);
        floatCostTimeText = (TextView) findViewById(R.id.train_transit_header_at_float_cost_time_tv);
        floatCancelIcon = (ImageView) findViewById(R.id.train_transit_header_float_cancel_iv);

        firstIndicateText  = (TextView) findViewById(R.id.train_transit_header_first_indicate_tv);
        firstDepTimeText = (TextView) findViewById(R.id.train_transit_header_first_dep_time_tv);
        firstDepStationText = (TextView) findViewById(R.id.train_transit_header_first_dep_station_tv);
        firstTrainNumberText = (TextView) findViewById(R.id.train_transit_header_first_train_number_tv);
        firstCostTimeText= (TextView) findViewById(R.id.train_transit_header_first_cost_time_tv);
        firstDstTimeText = (TextView) findViewById(R.id.train_transit_header_first_dst_time_tv);
        firstDstStationText = (TextView) findViewById(R.id.train_transit_header_first_dst_station_tv);
        firstAppendDateText = (TextView) findViewById(R.id.train_transit_header_first_append_date);
        firstNumberText = (TextView) findViewById(R.id.train_transit_header_first_number);
        transitWayLayout = findViewById(R.id.train_transit_header_transit_way_ll);
        transitWayText = (TextView) findViewById(R.id.train_transit_header_transit_way_tv);

        secondIndicateText = (TextView) findViewById(R.id.train_transit_header_second_indicate_tv);
        secondDepTimeText = (TextView) findViewById(R.id.train_transit_header_second_dep_time_tv);
        secondDepStationText = (TextView) findViewById(R.id.train_transit_header_second_dep_station_tv);
        secondDstStationText = (TextView) findViewById(R.id.train_transit_header_second_dep_station_tv);
        secondTrainNumberText = (TextView) findViewById(R.id.train_transit_header_second_train_number_tv);
        secondCostTimeText = (TextView) findViewById(R.id.train_transit_header_second_cost_time_tv);
        secondDstTimeText = (TextView) findViewById(R.id.train_transit_header_second_dst_time_tv);
        secondDstStationText = (TextView) findViewById(R.id.train_transit_header_second_dst_tv);
        secondAppendDateText = (TextView) findViewById(R.id.train_transit_header_second_append_date);
        secondNumberText = (TextView) findViewById(R.id.train_transit_header_second_number);

        yellowTipLayout = findViewById(R.id.train_transit_header_yellow_tip_rl);
        transferRouteText = (TextView) findViewById(R.id.train_transit_transfer_route_tv);

        dividerLine = findViewById(R.id.train_transit_header_divider_line);
        gapView = findViewById(R.id.train_transit_header_gap);
        floatDiffStationTipText = (TextView) findViewById(R.id.train_transit_header_float_diff_station_tip_tv);

        firstTimeTableLayout = findViewById(R.id.train_transit_first_time_table_ll);
        firstTimeTableText = (TextView) findViewById(R.id.train_transit_header_first_time_table);
        secondTimeTableLayout = findViewById(R.id.train_transit_second_time_table_ll);
        secondTimeTableText = (TextView) findViewById(R.id.train_transit_header_second_time_table);

        // Date tags start hidden; setFirstAppendTag and setSecondAppendTag reveal them only when a
        // tag arrives.
        hideViews(firstAppendDateText, secondAppendDateText);
        transferRouteText.setOnClickListener(this);
        floatCancelIcon.setOnClickListener(this);

        // Applies the flag read in init now that the child views exist to receive the visibility
        // changes.
        setShowTimeTable(showTimeTable);
    }

    /**
     * Resets the leg numbers, timetable labels and containers to visible before the presenter
     * fills the rest through the contract callbacks.
     */
    public void setTransitBean(TrainTransitBean bean) {
        showViews(firstNumberText, secondNumberText, firstTimeTableLayout,
            secondTimeTableLayout, transitWayLayout);
        firstNumberText.setText("1");
        secondNumberText.setText("2");
        firstTimeTableText.setText(R.string.train_transit_time_table);
        secondTimeTableText.setText(R.string.train_transit_time_table);
        presenter.setTransitData(bean);
    }

    public void setActivity(Activity activity) {
        this.uiHelper = new UIHelper(activity);
    }

    public void setOpenMapClickListener(TransitHeaderListener listener) {
        this.openMapListener = listener;
    }

    /**
     * Full mode shows the station header and timetable labels and makes both timetable rows
     * clickable; compact mode shows the floating header, hides the labels as INVISIBLE so they
     * keep their space, and removes the row listeners so onClick never sees those rows. Text
     * already written into the other mode's views is not moved, so set this before binding data.
     */
    public void setShowTimeTable(boolean showTimeTable) {
        if (this.showTimeTable != showTimeTable) {
            this.showTimeTable = showTimeTable;
        }

        if (this.showTimeTable) {
            hideViews(floatDepDstLayout, dividerLine);
            showViews(depDstLayout, gapView, firstTimeTableText, secondTimeTableText);

            firstTimeTableLayout.setOnClickListener(this);
            secondTimeTableLayout.setOnClickListener(this);
        } else {
            showViews(floatDepDstLayout, dividerLine);
            hideViews(depDstLayout, gapView);
            makeViewsInvisible(firstTimeTableText, secondTimeTableText);

            firstTimeTableLayout.setOnClickListener(null);
            secondTimeTableLayout.setOnClickListener(null);
        }
    }

    /// Contract
    @Override
    public void setSameTransferStation(boolean same, String waitTime) {
        sameTransferStation = same;
        if (sameTransferStation) {
            hideViews(yellowTipLayout, floatDiffStationTipText);
        } else {
            if (showTimeTable) {
                hideViews(floatDiffStationTipText);
                showViews(yellowTipLayout);
            } else {
                hideViews(yellowTipLayout);
                showViews(floatDiffStationTipText);
            }
        }

        setTransitWaitTime(waitTime);
    }

    @Override
    public void setFirstDepDate(String date) {
        if (showTimeTable) {
            setTextToViews(date, firstIndicateText);
        } else {
            setTextToViews(date, floatDepDateText, firstIndicateText);
        }
    }

    @Override
    public void setDepArrPlace(String depStation, String arrStation) {
        if (!TextUtils.isEmpty(depStation) && !TextUtils.isEmpty(arrStation)) {
            StringBuilder builder = new StringBuilder();
            builder.append(depStation + "站");
            builder.append(" - ");
            builder.append(arrStation + "站");
            if (showTimeTable) {
                depDstText.setText(builder.toString());
            } else {
                floatDepDstText.setText(builder.toString());
            }
        }
    }

    @Override
    public void setTotalCostTime(String costTime) {
        // Chooses the target view by mode; an empty value leaves the previous text.
        setTextToViews(costTime, showTimeTable ? costTimeText : floatCostTimeText);
    }

    @Override
    public void setFirstDepTime(String time) {
        setTextToViews(time, firstDepTimeText);
    }

    @Override
    public void setFirstDepStation(String station) {
        // Adds the station suffix before writing; the other station setters below do the same.
        setTextToViews(station + "站", firstDepStationText);
    }

    @Override
    public void setFirstTrainNumber(String number) {
        setTextToViews(number, firstTrainNumberText);
    }

    @Override
    public void setFirstCostTime(String costTime) {
        setTextToViews(costTime, firstCostTimeText);
    }

    @Override
    public void setFirstArrTime(String time) {
        setTextToViews(time, firstDstTimeText);
    }

    @Override
    public void setFirstArrStation(String station) {
        setTextToViews(station + "站", firstDstStationText);
    }

    @Override
    public void setFirstAppendTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            showViews(firstAppendDateText);
        }
        setTextToViews(tag, firstAppendDateText);
    }

    /**
     * Must be called before a timetable is requested, since showTimeTableMask uses the mask
     * without a null check.
     */
    public void setmMaskView(TripMaskInfoControl maskView) {
        this.maskView = maskView;
    }

    public void setTransitWaitTime(String waitTime) {
        setTextToViews(waitTime, transitWayText);
    }

    @Override
    public void setSecondDepDate(String date) {
        setTextToViews(date, secondIndicateText);
    }

    @Override
    public void setSecondDepTime(String time) {
        setTextToViews(time, secondDepTimeText);
    }

    @Override
    public void setSecondDepStation(String station) {
        setTextToViews(station + "站", secondDepStationText);
    }

    @Override
    public void setSecondTrainNumber(String number) {
        setTextToViews(number, secondTrainNumberText);
    }

    @Override
    public void setSecondCostTime(String costTime) {
        setTextToViews(costTime, secondCostTimeText);
    }

    @Override
    public void setSecondArrTime(String time) {
        setTextToViews(time, secondDstTimeText);
    }

    @Override
    public void setSecondArrStation(String station) {
        setTextToViews(station + "站", secondDstStationText);
    }

    @Override
    public void setSecondAppendTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            showViews(secondAppendDateText);
        }
        setTextToViews(tag, secondAppendDateText);
    }

    @Override
    public void showTimeTableMask(TrainStationListBean stationListBean, HashMap<String, String> argsToTrack, int firstorSecondLine) {
        if (stationListBean != null) {
            maskView.setTitle(getResources().getString(R.string.train_time_table_title));
            maskView.setContent(buildTimeTableView(stationListBean));
            if (firstorSecondLine == 1) {
                TripUserTrack.getInstance().uploadClickProps(maskView, "scheduleFirst_click", argsToTrack, "181.10678030.0.1");
            } else if (firstorSecondLine == 2) {
                TripUserTrack.getInstance().uploadClickProps(maskView, "scheduleSecond_click", argsToTrack, "181.10678030.0.2");
            }
            dismissProgressDialog();
            setMaskVisible(true, stationListBean);
        }
    }

    @Override
    public void dismissTimeTableMaskView() {
        if (maskView != null) {
            maskView.showMaskInfo(false);
        }
    }

    public void showProgressDialog() {
        if (uiHelper != null) {
            uiHelper.showProgressDialog("");
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (uiHelper != null) {
            uiHelper.dismissProgressDialog();
        }
    }

    @Override
    public void showToast(String message) {
        // Both an empty message and a missing UIHelper mean no toast.
        if (!TextUtils.isEmpty(message) && uiHelper != null) {
            uiHelper.toast(message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    // private method
    private void setTextToViews(String text, TextView... views) {
        if (!TextUtils.isEmpty(text)) {
            for (TextView view : views) {
                view.setText(text);
            }
        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the view's space in the layout.
     */
    private void makeViewsInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(INVISIBLE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == firstTimeTableLayout) {
            presenter.showDepStationList();
        } else if (v == secondTimeTableLayout) {
            presenter.showArrStationList();
        } else if (v == transferRouteText) {
            presenter.openTransMapPage();
        } else if (v == floatCancelIcon){
            if (openMapListener != null) {
                openMapListener.onFloatCancel();
            }
        }
    }

    /**
     * Inflates with no parent because the mask takes the result as its content. Tapping any row or
     * the header closes the mask, so it only works after setmMaskView.
     */
    private View buildTimeTableView(TrainStationListBean stationListBean) {
        View timeTableView = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        timeTableView = inflater.inflate(R.layout.train_time_table_view, null);

        ListView listView = (ListView)timeTableView.findViewById(R.id.train_time_table_listview);
        TrainTimeTableAdapter adapter = new TrainTimeTableAdapter(getContext(), stationListBean);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                maskView.showMaskInfo(false);
            }
        });
        // 点击表头关闭时刻表
        View typeView = timeTableView.findViewById(R.id.train_time_table_header);
        typeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.showMaskInfo(false);
            }
        });
        return timeTableView;
    }

    /**
     * 有站点数据时显示或隐藏时刻表浮层
     */
    private void setMaskVisible(boolean isShow, TrainStationListBean stationListBean) {
        if (stationListBean != null && stationListBean.getStation() != null) {
            if (maskView != null) {
                maskView.showMaskInfo(isShow);
            }
        }
    }

}
