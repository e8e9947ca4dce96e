/*
 * Fills the top of a normal train booking page from values given at construction. bindHeaderView
 * writes stations, dates, times, train number, duration and day difference into a TrainHeaderView.
 * bindCrossStationCard renders a cross-station card from the public crossStationItem, which must
 * be set before that call. Both offer a timetable that createTimeTableView builds on demand and
 * that appears in the shared TripMaskInfoControl overlay. promptArrivalCity uses headerView, so
 * bindHeaderView must run first; destroy releases the header view when one was bound.
 */
package com.taobao.trip.train.ui.bizcreateorder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.common.model.CrossStationModel;
import com.taobao.trip.train.common.view.CrossStationView;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.widget.TrainHeaderView;

/**
 * 普通火车头部部分
 */
public class NormalHeaderViewController {

    private Activity activity;
    private String departDate;
    private String arriveDate;
    private String fromCity;
    private String toCity;
    private String trainNo;
    /**
     * Total running time in minutes, as handed to DateTool.formatMinutesAsHoursMinutes.
     */
    private int runTime;
    TrainHeaderView headerView;
    private TrainStationListBean stationListBean;
    /**
     * Read by bindCrossStationCard for the card model and the shown riding time; it stays null
     * unless a caller assigns it.
     */
    public TrainCrossStationData.TrainCrossStationDataItem crossStationItem;

    private TripMaskInfoControl maskInfoControl;

    public NormalHeaderViewController(Activity mainActivity, TripMaskInfoControl maskInfoControl, TrainStationListBean stationListBean,
                                      String departDate, String arriveDate, String fromCity, String toCity, String trainNo, int totalRunTim) {
        this.activity = mainActivity;
        this.departDate = departDate;
        this.arriveDate = arriveDate;
        this.fromCity = fromCity;
        this.toCity = toCity;
        this.trainNo = trainNo;
        this.runTime = totalRunTim;
        this.stationListBean = stationListBean;
        this.maskInfoControl = maskInfoControl;
    }

    public void bindCrossStationCard(View root) {
        final View crossvView = root.findViewById(R.id.train_common_cross_card);
        crossvView.setBackgroundColor(Color.parseColor("#ffffff"));
        CrossStationModel mCrossInfoModel = crossStationItem.getCrossStationModel();
        CrossStationView crossStationView = (CrossStationView) crossvView.findViewById(R.id.train_common_cross_station_card_line2);
        crossStationView.renderWithData(mCrossInfoModel);
        // Opens the timetable in the same way as the header link, but calls showMaskInfo directly,
        // so the station-list check in setMaskVisible does not apply here.
        crossStationView.setListener(new CrossStationView.Listener() {
            @Override
            public void onTimeTableClick() {
                TripUserTrack.getInstance().uploadClickProps(null, "Line", null, "181.7406759.1998410410.16");
                maskInfoControl.setTitle("列车时刻表");
                maskInfoControl.setContent(createTimeTableView());
                maskInfoControl.showMaskInfo(true);
            }
        });

        TextView trainNo = (TextView) crossvView.findViewById(R.id.train_common_cross_station_card_trainno);
        TextView trainDus = (TextView) crossvView.findViewById(R.id.train_common_cross_station_card_dur);
        // this.trainNo is the field, and the local TextView shares its name; an empty or null
        // train number clears the text.
        if (!TextUtils.isEmpty(this.trainNo)) trainNo.setText(this.trainNo);
        else trainNo.setText("");
        // Shows the riding time after a fixed prefix, or clears the text when the item gives none.
        if (!TextUtils.isEmpty(crossStationItem.getTotalRunTime())) trainDus.setText("实际乘车 " + crossStationItem.getTotalRunTime());
        else trainDus.setText("");

        View tipLinkView = crossvView.findViewById(R.id.train_common_cross_station_tipslink);

        tipLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address goes into the "url" extra, and Nav opens the web view page with
                // it.
                Bundle bundle  = new Bundle();
                bundle.putString("url", "https://market.trip.example/markets/h5/train/supplement-tip?wh_ttid=phone");
                TripUserTrack.getInstance().uploadClickProps(crossvView.findViewById(R.id.train_common_cross_station_tipslink), "bookingPag_cross_rule_clikc", null, "181.7406759.tripCard.rule");
                Nav.from(activity).withExtras(bundle).toUri("page://act_webview");
            }
        });
    }

    public void bindHeaderView(View root) {
        headerView = (TrainHeaderView) root.findViewById(R.id.thv_grab_ticket);

        // Each call returns an array whose [0] is used as the date text and [1] as the time text.
        String[] dateStart = DateTool.splitDateAndTimeForDisplay(activity, departDate);
        String[] dateEnd = DateTool.splitDateAndTimeForDisplay(activity, arriveDate);
        // Day difference between departure and arrival, passed on to showDetailToDate.
        int dayNum = DateTool.daysBetween(departDate, arriveDate);

        // A fixed suffix is appended to both city names.
        headerView.setFromCity(fromCity + "站");
        headerView.setToCity(toCity + "站");
        headerView.setFromTime(dateStart[1]);
        headerView.setToTime(dateEnd[1]);
        headerView.setFromDate(dateStart[0]);
        headerView.setToDate(dateEnd[0]);
        headerView.setTrainNo(trainNo);
        headerView.setTotalTime(DateTool.formatMinutesAsHoursMinutes(runTime));
        headerView.showDetailToDate(dayNum);
        // Decides whether the header offers the timetable link.
        boolean hasTransferStation = hasTransferStation(stationListBean);

        headerView.hasTimeTable(hasTransferStation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(null, "Line", null, "181.7406759.1998410410.16");
                maskInfoControl.setTitle("列车时刻表");
                maskInfoControl.setContent(createTimeTableView());
                setMaskVisible(true);
            }
        });
    }


    private boolean hasTransferStation(TrainStationListBean stationListBean) {
        // True only when the bean, its station list and its bindex are all present and bindex
        // holds a comma. Example: "2,5" gives true, "2" gives false.
        return stationListBean!=null && stationListBean.getStation()!= null && stationListBean.getBindex()!=null && stationListBean.getBindex().contains(",");
    }

    private View createTimeTableView() {
        // A new view and adapter are built on every call; inflating with a null parent means the
        // root element's layout params are not applied.
        View mView = LayoutInflater.from(activity).inflate(R.layout.train_time_table_view, null);
        ListView listView = (ListView) mView.findViewById(R.id.train_time_table_listview);
        listView.setAdapter(new TrainTimeTableAdapter(activity, stationListBean));
        // Tapping any row, or the table header below, hides the overlay.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setMaskVisible(false);
            }
        });
        mView.findViewById(R.id.train_time_table_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMaskVisible(false);
            }
        });
        return mView;
    }

    public void setMaskVisible(boolean visible) {
        // Does nothing unless the station list and the mask control both exist, so a call made
        // before the data arrives is ignored.
        if (stationListBean != null && stationListBean.getStation() != null && maskInfoControl!=null) {
            maskInfoControl.showMaskInfo(visible);
        }
    }

    /**
     * Needs bindHeaderView to have run first, because headerView is null until then.
     */
    public void promptArrivalCity(){
        headerView.promptArrivalCity();
    }

    public void destroy(){
        if (headerView != null) {
            headerView.destroy();
        }
    }
}
