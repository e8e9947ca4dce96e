/*
 * Inflates a train order header layout into this RelativeLayout and fills it from a
 * TicketCardTrainHead. setData picks one of two modes. When the head has no cross-station info,
 * the normal view shows stations, times, dates, train number, duration, ticket and check numbers
 * and a segment icon, and offers optional station-map links; setGrab may then swap it for the grab
 * view. Otherwise the cross-station card is shown and filled from the cross-station model. In both
 * modes a time-table tap is forwarded to the TrainTimeTableControl passed to setData.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.map.busstation.AllBusStationInfo;
import com.zenvelix.map.busstation.BusStationInfo;
import com.taobao.android.nav.Nav;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.common.model.CrossStationModel;
import com.taobao.trip.train.common.view.CrossStationView;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TicketCardTrainHead;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.viewcontrol.TrainTimeTableControl;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailTrainHeader extends RelativeLayout {

    private TextView fromCityView;

    private TextView toCityView;

    private TextView fromTimeView;

    private TextView toTimeView;

    private TextView fromDateView;

    private TextView toDateView;

    private View timeTableLayout;

    private TextView trainNumberView;

    private TextView totalTimeView;

    private TextView ticketNumberView;

    private TextView checkNumberView;

    /**
     * 中转联程标志
     */
    private ImageView changeTipView;

    private View getTicketNumberLayout;

    /**
     * Shown only when there is no ticket number; setTicket always gives it the opposite visibility
     * of ticketNumberView.
     */
    private View gapBeforeYellowCard;


    /**
     * Second copies of the station names, written in the same call as fromCityView and toCityView,
     * so both pairs carry the same text.
     */
    private TextView fromCityView2;

    private TextView toCityView2;

    /**
     * Filled with the grab condition only when setGrab switches to the grab view.
     */
    private TextView conditionView;

    /**
     * setData makes normalView or crossCardView visible and hides the other; setGrab can later
     * hide normalView in favour of grabView.
     */
    private View normalView;

    private View crossCardView;

    private View grabView;

    /**
     * VISIBLE when the station has a name and coordinates, INVISIBLE otherwise, so the icon keeps
     * its space in the layout.
     */
    private IconFontTextView fromStationMapIcon;
    private IconFontTextView toStationMapIcon;

    /**
     * Tap targets that open the station map, enabled and disabled together with the icons above.
     */
    private View fromCityLayout;
    private View toCityLayout;

    /**
     * Used only in cross-station mode.
     */
    TextView mTvCrossStationTrainNo;


    TextView mTvCrossStationDur;

    CrossStationView mCrossStationView;

    public OrderDetailTrainHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public OrderDetailTrainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDetailTrainHeader(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so
     * findViewById below searches this header; every constructor runs this before any setter can
     * touch the fields.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.train_order_detail_train_header, this, true);
        fromCityView = (TextView) findViewById(R.id.train_header_tv_from_city);
        toCityView = (TextView) findViewById(R.id.train_header_tv_to_city);
        fromTimeView = (TextView) findViewById(R.id.train_header_tv_from_time);
        toTimeView = (TextView) findViewById(R.id.train_header_tv_to_time);
        fromDateView = (TextView) findViewById(R.id.train_header_tv_from_date);
        toDateView = (TextView) findViewById(R.id.train_header_tv_to_date);
        trainNumberView = (TextView) findViewById(R.id.train_header_tv_train_number);
        totalTimeView = (TextView) findViewById(R.id.train_header_tv_total_time);
        timeTableLayout = findViewById(R.id.train_header_time_table);
        checkNumberView = (TextView) findViewById(R.id.ticket_check_number);
        ticketNumberView = (TextView) findViewById(R.id.ticket_number);
        changeTipView = (ImageView) findViewById(R.id.train_header_change_tip);
        getTicketNumberLayout = findViewById(R.id.layout_get_ticket_number);

        gapBeforeYellowCard = findViewById(R.id.gap_before_yellow_card);

        fromCityView2 = (TextView) findViewById(R.id.train_header_tv_from_city2);
        toCityView2 = (TextView) findViewById(R.id.train_header_tv_to_city2);
        conditionView = (TextView) findViewById(R.id.train_header_tv_condition);

        normalView = findViewById(R.id.train_header_normal_view);
        grabView = findViewById(R.id.train_header_grab_view);
        crossCardView = findViewById(R.id.train_cross_card);
        mCrossStationView = (CrossStationView) findViewById(R.id.train_common_cross_station_card_line2);
        mTvCrossStationDur = (TextView) findViewById(R.id.train_common_cross_station_card_dur);
        mTvCrossStationTrainNo = (TextView) findViewById(R.id.train_common_cross_station_card_trainno);

        fromStationMapIcon = (IconFontTextView) findViewById(R.id.from_station_to_map);
        toStationMapIcon = (IconFontTextView) findViewById(R.id.to_station_to_map);
        fromCityLayout = findViewById(R.id.train_header_from_city);
        toCityLayout = findViewById(R.id.train_header_to_city);
    }

    /**
     * The "站" suffix is added before the text reaches both views.
     */
    private void setFromCity(@NonNull String text) {
        TextViewUtils.setTextWithDefault(fromCityView, text + "站", "");
        TextViewUtils.setTextWithDefault(fromCityView2, text + "站", "");
    }

    /**
     * The link is enabled only when the station is non-null and its latitude, longitude and name
     * are all non-empty. On tap, the coordinates are parsed with Double.valueOf, a one-item
     * BusStationInfo list is wrapped in AllBusStationInfo with the station name, and it is passed
     * under the "busMapInfo" extra to the bus station map page. The check only tests for empty
     * strings; parsing happens at tap time.
     */
    private void setFromStationMap(final HistoryTrainOrderDetail.TrainStationVO stationVO) {
        if (null != stationVO && !TextUtils.isEmpty(stationVO.latitude) && !TextUtils.isEmpty(stationVO.longitude) && !TextUtils.isEmpty(stationVO.stationName)) {
            fromStationMapIcon.setVisibility(VISIBLE);
            fromCityLayout.setClickable(true);
            fromCityLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    BusStationInfo busMapInfo = new BusStationInfo();
                    busMapInfo.setLatitude(Double.valueOf(stationVO.latitude));
                    busMapInfo.setLongitude(Double.valueOf(stationVO.longitude));
                    busMapInfo.setStationName(stationVO.stationName);
                    busMapInfo.setStationAddress(stationVO.stationAddress);
                    List<BusStationInfo> busMapInfoList = new ArrayList<>();
                    busMapInfoList.add(busMapInfo);
                    bundle.putSerializable("busMapInfo", new AllBusStationInfo(busMapInfoList, false, stationVO.stationName));
                    Nav.from(getContext())
                            .withExtras(bundle)
                            .toUri("page://bus_station_map");
                }
            });
        } else {
            // Clearing the listener and clickability stops a header that was filled earlier from
            // keeping the previous station's map link.
            fromStationMapIcon.setVisibility(INVISIBLE);
            fromCityLayout.setOnClickListener(null);
            fromCityLayout.setClickable(false);
        }
    }

    /**
     * Same rules and navigation as setFromStationMap, applied to the arrival side.
     */
    private void setToStationMap(final HistoryTrainOrderDetail.TrainStationVO stationVO) {
        if (null != stationVO && !TextUtils.isEmpty(stationVO.latitude) && !TextUtils.isEmpty(stationVO.longitude) && !TextUtils.isEmpty(stationVO.stationName)) {
            toStationMapIcon.setVisibility(VISIBLE);
            toCityLayout.setClickable(true);
            toCityLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    BusStationInfo busMapInfo = new BusStationInfo();
                    busMapInfo.setLatitude(Double.valueOf(stationVO.latitude));
                    busMapInfo.setLongitude(Double.valueOf(stationVO.longitude));
                    busMapInfo.setStationName(stationVO.stationName);
                    busMapInfo.setStationAddress(stationVO.stationAddress);
                    List<BusStationInfo> busMapInfoList = new ArrayList<>();
                    busMapInfoList.add(busMapInfo);
                    bundle.putSerializable("busMapInfo", new AllBusStationInfo(busMapInfoList, false, stationVO.stationName));
                    Nav.from(getContext())
                            .withExtras(bundle)
                            .toUri("page://bus_station_map");
                }
            });
        } else {
            toStationMapIcon.setVisibility(INVISIBLE);
            toCityLayout.setOnClickListener(null);
            toCityLayout.setClickable(false);
        }
    }

    private void setToCity(@NonNull String text) {
        TextViewUtils.setTextWithDefault(toCityView, text + "站", "");
        TextViewUtils.setTextWithDefault(toCityView2, text + "站", "");
    }

    private void setFromTime(@NonNull String text) {
        TextViewUtils.setTextWithDefault(fromTimeView, text, "");
    }

    private void setToTime(@NonNull String text) {
        TextViewUtils.setTextWithDefault(toTimeView, text, "");
    }

    private void setFromDate(@NonNull String text) {
        TextViewUtils.setTextWithDefault(fromDateView, text, "");
    }

    private void setToDate(@NonNull String text) {
        TextViewUtils.setTextWithDefault(toDateView, text, "");
    }

    private void setTrainNo(@NonNull String text) {
        TextViewUtils.setTextWithDefault(trainNumberView, text, "");
    }

    private void setTotalTime(@NonNull String text) {
        TextViewUtils.setTextWithDefault(totalTimeView, text, "");
    }

    /**
     * Null or empty hides the ticket number and shows the gap; otherwise the gap is hidden and the
     * text gets a prefix, so "A123" is shown as "取票号: A123".
     */
    private void setTicket(String text) {
        if (TextUtils.isEmpty(text)) {
            ticketNumberView.setVisibility(GONE);

            gapBeforeYellowCard.setVisibility(VISIBLE);
        } else {
            gapBeforeYellowCard.setVisibility(GONE);
            ticketNumberView.setVisibility(VISIBLE);
            ticketNumberView.setText("取票号: " + text);
        }
    }

    /**
     * Null or empty hides the view; any other value is shown as is.
     */
    private void setCheckNum(String text) {
        if (TextUtils.isEmpty(text)) {
            checkNumberView.setVisibility(GONE);
        } else {
            checkNumberView.setVisibility(VISIBLE);
            checkNumberView.setText(text);
        }
    }

    private void setChangeTipVisibility(boolean visible) {
        if (visible) {
            changeTipView.setVisibility(VISIBLE);
        } else {
            changeTipView.setVisibility(GONE);
        }
    }

    /**
     * The icon is chosen in priority order. A non-empty segment index wins: "1" or "2" picks the
     * old-style icons when isIncludeChanged is true and the plain ones otherwise, and any other
     * value hides the icon. For example, index "2" with isIncludeChanged true gives
     * ic_train_segment_old_two. Next, a non-empty change-segment index picks the change icons for
     * "1" or "2", falling back to isChanged. Every path sets the visibility.
     */
    private void setSegmentIcon(TicketCardTrainHead head) {
        if (!TextUtils.isEmpty(head.getSegmentIndex())) {
            if (head.isIncludeChanged()) {
                if ("1".equals(head.getSegmentIndex())) {
                    changeTipView.setVisibility(VISIBLE);
                    changeTipView.setBackgroundResource(R.drawable.ic_train_segment_old_one);
                } else if ("2".equals(head.getSegmentIndex())) {
                    changeTipView.setVisibility(VISIBLE);
                    changeTipView.setBackgroundResource(R.drawable.ic_train_segment_old_two);
                } else {
                    changeTipView.setVisibility(GONE);
                }
            } else {
                if ("1".equals(head.getSegmentIndex())) {
                    changeTipView.setVisibility(VISIBLE);
                    changeTipView.setBackgroundResource(R.drawable.ic_train_segment_one);
                } else if ("2".equals(head.getSegmentIndex())) {
                    changeTipView.setVisibility(VISIBLE);
                    changeTipView.setBackgroundResource(R.drawable.ic_train_segment_two);
                } else {
                    changeTipView.setVisibility(GONE);
                }
            }
        } else if (!TextUtils.isEmpty(head.getChangeSegmentIndex())) {
            if ("1".equals(head.getChangeSegmentIndex())) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_segment_change_one);
            } else if ("2".equals(head.getChangeSegmentIndex())) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_segment_change_two);
            } else if (head.isChanged()) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_change_ticket);
            } else {
                changeTipView.setVisibility(GONE);
            }
        } else {
            if ("1".equals(head.getSegmentIndex())) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_segment_one);
            } else if ("2".equals(head.getSegmentIndex())) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_segment_two);
            } else if (head.isChanged()) {
                changeTipView.setVisibility(VISIBLE);
                changeTipView.setBackgroundResource(R.drawable.ic_train_change_ticket);
            } else {
                changeTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * head must be non-null, since its cross-station info is read first. timeTableControl is
     * captured by the click listeners and used only when they fire.
     */
    public void setData(final TicketCardTrainHead head, final TrainTimeTableControl timeTableControl) {

        if (head.getCrossStationInfo() == null) {
            setFromCity(head.getFromStation());
            setToCity(head.getToStation());
            setFromStationMap(head.getDepStationVOMap());
            setToStationMap(head.getArriveStationVOMap());
            setTrainNo(head.getTrainNo());
            setFromTime(head.getFromTime());
            setToTime(head.getToTime());
            setFromDate(head.getFromDate());
            setToDate(head.getToDate());
            setTotalTime(head.getCostTime());
            // setSegmentIcon on the next line sets the icon's visibility on every path, so the
            // final state comes from there.
            setChangeTipVisibility(head.isChanged());
            setSegmentIcon(head);
            setTicket(head.getTicketNo());
            setCheckNum(head.getCheckNo());
            // Opens the time table for the head's stations, its departure date in year-month-day
            // form and its train number.
            timeTableLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    timeTableControl.showTimeTable(head.getFromStation(), head.getToStation(), head.getFromDateYMD(), head.getTrainNo());
                }
            });
            // normalView is made visible before setGrab because setGrab may hide it again when the
            // order is a grab order.
            normalView.setVisibility(View.VISIBLE);
            setGrab(head);
            crossCardView.setVisibility(View.GONE);
        } else {
            // In cross-station mode the ticket number is the only normal-mode field refreshed; the
            // other setters are not called.
            setTicket(head.getTicketNo());
            normalView.setVisibility(View.GONE);
            crossCardView.setVisibility(View.VISIBLE);
            CrossStationModel crossStationModel = head.getCrossStationInfo().getCrossStationModel();
            mCrossStationView.renderWithData(crossStationModel);

            // An empty code clears the text so a value from an earlier call does not stay on
            // screen.
            if (!TextUtils.isEmpty(head.getCrossStationInfo().getTrainCode())) {
                mTvCrossStationTrainNo.setText(head.getCrossStationInfo().getTrainCode());
            } else {
                mTvCrossStationTrainNo.setText("");
            }


            // The time table uses the head's own stations and train number, not the cross-station
            // train code.
            mCrossStationView.setListener(new CrossStationView.Listener() {
                @Override
                public void onTimeTableClick() {
                    timeTableControl.showTimeTable(head.getFromStation(), head.getToStation(), head.getFromDateYMD(), head.getTrainNo());
                }
            });
            // A non-empty run time gets a fixed prefix; an empty one clears the text.
            if (!TextUtils.isEmpty(head.getCrossStationInfo().getTotalRunTime())) {
                mTvCrossStationDur.setText("实际乘车" + head.getCrossStationInfo().getTotalRunTime());
            } else {
                mTvCrossStationDur.setText("");
            }
            // Looked up on each call rather than cached in initViews; a tap opens the web view
            // page with a fixed URL in the "url" extra.
            findViewById(R.id.train_order_detail_cross_station_tipslink).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://market.example/markets/h5/train/supplement-tip?wh_ttid=phone");
                    Nav.from(getContext()).withExtras(bundle).toUri("page://act_webview");
                }
            });
        }

    }

    /**
     * Shows the grab view only when head is non-null, its train number is empty and isGrab is
     * exactly "1"; otherwise nothing is changed, so grabView keeps its current visibility.
     */
    private void setGrab(TicketCardTrainHead head) {
        if (head != null && TextUtils.isEmpty(head.getTrainNo()) && TextUtils.equals(head.getIsGrab(), "1")) {
            grabView.setVisibility(VISIBLE);
            normalView.setVisibility(GONE);
            conditionView.setText(head.getGrabCondition());
        }
    }


}
