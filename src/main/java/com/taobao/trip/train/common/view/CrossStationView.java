/*
 * Renders a three-station row (start, through, end) from a CrossStationModel. renderWithData first
 * appends 站 to station names in the model itself, then chooses one of three layout variants by
 * crossType and fills in the times, names and day offsets that all variants share. Each variant
 * sets which connector line is solid or dashed, where the crossDesc tag and the clickable
 * timetable tip go, which stations get boarding and alighting marks, and which dates appear.
 * mShowTimeTable is read during rendering to decide on the timetable tip, the marks and line4.
 * Taps on the tip go to the Listener given to setListener.
 */
package com.taobao.trip.train.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.common.model.CrossStationModel;
import com.taobao.trip.train.utils.DateTool;

/**
 * Every constructor runs initViews, so all child views are bound before any render call; callers
 * set mShowTimeTable and setListener, then call renderWithData for each model.
 */
public class CrossStationView extends RelativeLayout {
    private View rootView;
    private TextView startStationTime, startStationDesc, startStation, startStationDate;
    private TextView throughStationTime, throughStationDesc, throughStation, throughStationDate, throughStationDay;
    private TextView endStationTime, endStationDesc, endStation, endStationDate, endStationDay;
    private TextView tipsLeft, tipsRight;
    private Listener listener;
    /**
     * Read only by the layout variants during renderWithData, so it must be set before rendering;
     * a change has no effect until the next render. initViews sets it to true.
     */
    public boolean mShowTimeTable;

    public CrossStationView(Context context) {
        super(context);
        initViews();
    }

    public CrossStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CrossStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from initViews during construction, so an override runs before subclass fields are
     * initialised and must not depend on them. Any layout returned must contain every id looked up
     * in initViews, because those views are cast and used without null checks.
     */
    protected int getLayoutId() {
        return R.layout.train_common_cross_station;
    }

    private void initViews() {
        mShowTimeTable = true;
        // Inflating with this view as the root attaches the layout and returns this view, so
        // rootView is the component itself and hiding rootView hides the whole widget.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        startStationTime = (TextView) rootView.findViewById(R.id.train_cross_station_time1);
        throughStationTime = (TextView) rootView.findViewById(R.id.train_cross_station_time2);
        endStationTime = (TextView) rootView.findViewById(R.id.train_cross_station_time3);

        throughStationDay = (TextView) rootView.findViewById(R.id.train_cross_station_date2);
        endStationDay = (TextView) rootView.findViewById(R.id.train_cross_station_date3);
        tipsLeft = (TextView) rootView.findViewById(R.id.train_cross_station_tips_left);
        tipsRight = (TextView) rootView.findViewById(R.id.train_cross_station_tips_right);
        startStation = (TextView) rootView.findViewById(R.id.train_cross_station_station1);
        throughStation = (TextView) rootView.findViewById(R.id.train_cross_station_station2);
        endStation = (TextView) rootView.findViewById(R.id.train_cross_station_station3);

        startStationDesc = (TextView) rootView.findViewById(R.id.train_cross_station_station1_desc);
        throughStationDesc = (TextView) rootView.findViewById(R.id.train_cross_station_station2_desc);
        endStationDesc = (TextView) rootView.findViewById(R.id.train_cross_station_station3_desc);

        startStationDate = (TextView) rootView.findViewById(R.id.train_cross_station_station1_date);
        throughStationDate = (TextView) rootView.findViewById(R.id.train_cross_station_station2_date);
        endStationDate = (TextView) rootView.findViewById(R.id.train_cross_station_station3_date);

        // The two dash connectors get a software layer once, here; the variants later only toggle
        // their visibility, so this setting lasts across re-renders.
        rootView.findViewById(R.id.train_cross_station_dash_left).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rootView.findViewById(R.id.train_cross_station_dash_right).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Hides the widget for a null model or an unknown crossType. Otherwise the matching variant
     * sets lines, tips, marks and dates, and then the shared fields below are filled. Station
     * names in the passed model are rewritten in place.
     */
    public void renderWithData(CrossStationModel model) {
        if (model == null) {
            rootView.setVisibility(GONE);
            return;
        }

        // Appends 站 to a name that lacks that character anywhere. For example, 上海 becomes 上海站,
        // while 上海虹桥站 is unchanged. Because of this check, rendering the same model twice never
        // appends it twice. Empty or null names are skipped and later shown as empty text.
        if (!TextUtils.isEmpty(model.getStartStation())) {
            if (model.getStartStation().indexOf("站") == -1) {
                model.setStartStation(model.getStartStation() + "站");
            }
        }
        if (!TextUtils.isEmpty(model.getThroughStation())) {
            if (model.getThroughStation().indexOf("站") == -1) {
                model.setThroughStation(model.getThroughStation() + "站");
            }
        }
        if (!TextUtils.isEmpty(model.getEndStation())) {
            if (model.getEndStation().indexOf("站") == -1) {
                model.setEndStation(model.getEndStation() + "站");
            }
        }
        // crossType is compared as a string, so only exactly "1", "2" or "3" picks a variant. The
        // variant runs before the shared fields below and never sets them itself.
        if ("1".equals(model.getCrossType())) {
            applyType1Layout(model);
        } else if ("2".equals(model.getCrossType())) {
            applyType2Layout(model);
        } else if ("3".equals(model.getCrossType())) {
            applyType3Layout(model);
        } else {
            // unknown cross type: hide the whole view
            rootView.setVisibility(GONE);
            return;
        }

        // Restores visibility in case an earlier render with a null model or an unknown type hid
        // the widget.
        rootView.setVisibility(VISIBLE);
        // Null or empty values become empty text, which clears anything left over from a previous
        // model.
        startStationTime.setText(TextUtils.isEmpty(model.getStartStationTime()) ? "" : model.getStartStationTime());
        throughStationTime.setText(TextUtils.isEmpty(model.getThroughStationTime()) ? "" : model.getThroughStationTime());
        endStationTime.setText(TextUtils.isEmpty(model.getEndStationTime()) ? "" : model.getEndStationTime());

        startStation.setText(TextUtils.isEmpty(model.getStartStation()) ? "" : model.getStartStation());
        throughStation.setText(TextUtils.isEmpty(model.getThroughStation()) ? "" : model.getThroughStation());
        endStation.setText(TextUtils.isEmpty(model.getEndStation()) ? "" : model.getEndStation());

        // A missing end day leaves its slot INVISIBLE, so it still takes up layout space and holds
        // placeholder text. A missing through day is set GONE and gives up its space. Both labels
        // are reset on every render.
        if (TextUtils.isEmpty(model.getEndStationDay())) {
            endStationDay.setText("+1天");
            endStationDay.setVisibility(INVISIBLE);
        } else {
            endStationDay.setText(model.getEndStationDay());
            endStationDay.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(model.getThroughStationDay())) {
            throughStationDay.setText("");
            throughStationDay.setVisibility(GONE);
        } else {
            throughStationDay.setText(model.getThroughStationDay());
            throughStationDay.setVisibility(VISIBLE);
        }

    }

    /**
     * Solid connector on the left, dashed on the right. The crossDesc tag sits in the right tip
     * and the timetable link in the left. Boarding is marked at the start station and alighting at
     * the end, and only the start and end dates can appear.
     */
    private void applyType3Layout(CrossStationModel model) {
        rootView.findViewById(R.id.train_cross_station_line_left).setVisibility(VISIBLE);
        rootView.findViewById(R.id.train_cross_station_dash_left).setVisibility(GONE);
        rootView.findViewById(R.id.train_cross_station_line_right).setVisibility(GONE);
        rootView.findViewById(R.id.train_cross_station_dash_right).setVisibility(VISIBLE);
        if (TextUtils.isEmpty(model.getCrossDesc())) {
            tipsRight.setVisibility(GONE);
        } else {
            tipsRight.setVisibility(VISIBLE);
            tipsRight.setText(model.getCrossDesc());
            tipsRight.setBackgroundResource(R.drawable.cross_buy_ticket_tag);
        }
        // The click handler reads listener when tapped, so a listener set after rendering still
        // gets taps, and a null listener makes a tap do nothing. Each render installs a new
        // handler in place of the old one.
        if (mShowTimeTable) {
            tipsLeft.setVisibility(VISIBLE);
            tipsLeft.setText("时刻表");
            tipsLeft.setClickable(true);
            tipsLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeTableClick();
                    }
                }
            });
            // Mark texts are set again on each render because the variants put the boarding and
            // alighting marks on different stations.
            startStationDesc.setText("(上车)");
            startStationDesc.setVisibility(VISIBLE);

            endStationDesc.setText("(下车)");
            endStationDesc.setVisibility(VISIBLE);

            throughStationDesc.setVisibility(GONE);
        } else {
            tipsLeft.setVisibility(GONE);
            startStationDesc.setVisibility(GONE);
            throughStationDesc.setVisibility(GONE);
            endStationDesc.setVisibility(GONE);
        }

        //日期
        if (TextUtils.isEmpty(model.getStartStationDate())) {
            startStationDate.setVisibility(GONE);
        } else {
            startStationDate.setVisibility(VISIBLE);
            startStationDate.setText(DateTool.formatChineseMonthDay(model.getStartStationDate()));
        }
        // This variant never shows a through date, even when the model has one.
        throughStationDate.setVisibility(GONE);
        if (TextUtils.isEmpty(model.getEndStationDate())) {
            endStationDate.setVisibility(GONE);
        } else {
            endStationDate.setVisibility(VISIBLE);
            endStationDate.setText(DateTool.formatChineseMonthDay(model.getEndStationDate()));
        }
        // line4 appears only when at least one shown date exists and the timetable is enabled. For
        // example, a start date with an empty end date and mShowTimeTable true gives VISIBLE,
        // while the same dates with mShowTimeTable false give GONE.
        if (TextUtils.isEmpty(model.getStartStationDate()) && TextUtils.isEmpty(model.getEndStationDate())) {
            rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
        } else {
            if (mShowTimeTable) {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(VISIBLE);
            } else {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
            }
        }
    }

    /**
     * Same connectors and tip placement as type 3, but alighting is marked at the through station
     * instead of the end. The start and through dates can show, and the end date stays hidden.
     */
    private void applyType2Layout(CrossStationModel model) {
        rootView.findViewById(R.id.train_cross_station_line_left).setVisibility(VISIBLE);
        rootView.findViewById(R.id.train_cross_station_dash_left).setVisibility(GONE);
        rootView.findViewById(R.id.train_cross_station_line_right).setVisibility(GONE);
        rootView.findViewById(R.id.train_cross_station_dash_right).setVisibility(VISIBLE);
        if (TextUtils.isEmpty(model.getCrossDesc())) {
            tipsRight.setVisibility(GONE);
        } else {
            tipsRight.setVisibility(VISIBLE);
            tipsRight.setText(model.getCrossDesc());
            tipsRight.setBackgroundResource(R.drawable.cross_buy_ticket_tag);
        }
        if (mShowTimeTable) {
            tipsLeft.setVisibility(VISIBLE);
            tipsLeft.setText("时刻表");
            tipsLeft.setClickable(true);
            tipsLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeTableClick();
                    }
                }
            });
            startStationDesc.setText("(上车)");
            startStationDesc.setVisibility(VISIBLE);

            throughStationDesc.setText("(下车)");
            throughStationDesc.setVisibility(VISIBLE);

            endStationDesc.setVisibility(GONE);
        } else {
            tipsLeft.setVisibility(GONE);
            startStationDesc.setVisibility(GONE);
            throughStationDesc.setVisibility(GONE);
            endStationDesc.setVisibility(GONE);
        }

        //日期
        if (TextUtils.isEmpty(model.getStartStationDate())) {
            startStationDate.setVisibility(GONE);
        } else {
            startStationDate.setVisibility(VISIBLE);
            startStationDate.setText(DateTool.formatChineseMonthDay(model.getStartStationDate()));
        }
        if (TextUtils.isEmpty(model.getThroughStationDate())) {
            throughStationDate.setVisibility(GONE);
        } else {
            throughStationDate.setVisibility(VISIBLE);
            throughStationDate.setText(DateTool.formatChineseMonthDay(model.getThroughStationDate()));
        }
        // The end date stays hidden in this variant, in line with the alighting mark on the
        // through station.
        endStationDate.setVisibility(GONE);

        // Visibility follows the start and through dates shown in this layout.
        if (TextUtils.isEmpty(model.getStartStationDate()) && TextUtils.isEmpty(model.getThroughStationDate())) {
            rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
        } else {
            if (mShowTimeTable) {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(VISIBLE);
            } else {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
            }
        }
    }

    /**
     * Mirror of the other two variants: dashed connector on the left, solid on the right,
     * crossDesc in the left tip and the timetable link in the right. Boarding is marked at the
     * through station and alighting at the end, and the start date is always hidden.
     */
    private void applyType1Layout(CrossStationModel model) {
        rootView.findViewById(R.id.train_cross_station_line_left).setVisibility(GONE);
        rootView.findViewById(R.id.train_cross_station_dash_left).setVisibility(VISIBLE);
        rootView.findViewById(R.id.train_cross_station_line_right).setVisibility(VISIBLE);
        rootView.findViewById(R.id.train_cross_station_dash_right).setVisibility(GONE);
        if (TextUtils.isEmpty(model.getCrossDesc())) {
            tipsLeft.setVisibility(GONE);
        } else {
            tipsLeft.setVisibility(VISIBLE);
            tipsLeft.setText(model.getCrossDesc());
            tipsLeft.setBackgroundResource(R.drawable.cross_buy_ticket_tag);
        }

        startStationDate.setVisibility(GONE);
        if (TextUtils.isEmpty(model.getThroughStationDate())) {
            throughStationDate.setVisibility(GONE);
        } else {
            throughStationDate.setVisibility(VISIBLE);
            throughStationDate.setText(DateTool.formatChineseMonthDay(model.getThroughStationDate()));
        }
        if (TextUtils.isEmpty(model.getEndStationDate())) {
            endStationDate.setVisibility(GONE);
        } else {
            endStationDate.setVisibility(VISIBLE);
            endStationDate.setText(DateTool.formatChineseMonthDay(model.getEndStationDate()));
        }

        // Here line4 depends on the through and end dates, the two dates this variant can show,
        // and it is still hidden when mShowTimeTable is false.
        if (TextUtils.isEmpty(model.getThroughStationDate()) && TextUtils.isEmpty(model.getEndStationDate())) {
            rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
        } else {
            if (mShowTimeTable) {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(VISIBLE);
            } else {
                rootView.findViewById(R.id.train_cross_station_line4).setVisibility(GONE);
            }
        }

        // When mShowTimeTable is false the right tip is hidden entirely, so the crossDesc tag on
        // the left is the only tip left.
        if (mShowTimeTable) {
            tipsRight.setVisibility(VISIBLE);
            tipsRight.setText("时刻表");
            tipsRight.setClickable(true);
            tipsRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeTableClick();
                    }
                }
            });

            startStationDesc.setVisibility(GONE);
            throughStationDesc.setText("(上车)");
            throughStationDesc.setVisibility(VISIBLE);

            endStationDesc.setText("(下车)");
            endStationDesc.setVisibility(VISIBLE);
        } else {
            tipsRight.setVisibility(GONE);
            startStationDesc.setVisibility(GONE);
            throughStationDesc.setVisibility(GONE);
            endStationDesc.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes timetable taps do nothing, since the click
     * handlers check for null.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Notified when the timetable tip is tapped, on whichever side the current variant placed it;
     * it gets no data from the model.
     */
    public interface Listener {
        void onTimeTableClick();
    }

}
