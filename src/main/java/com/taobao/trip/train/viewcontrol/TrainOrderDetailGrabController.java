/*
 * Fills a section of the order detail page with booking preferences: dates and route, preferred
 * trains, seats, an end time, passengers and legs that cover part of the trip. bind is the only
 * public entry. It inflates a ViewStub once, caches the result in rootView, and hides the section
 * when orderDetailText is missing or when both alternate-booking channels are present. The order
 * status then either shows the passenger list, or hides it and adds an expand/collapse toggle.
 * Every passenger show or hide tells expandView to re-measure.
 */
package com.taobao.trip.train.viewcontrol;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.widget.expand.IExpandableViewListener;
import com.taobao.trip.train.widget.expand.TrainExpandView;

import java.util.ArrayList;
import java.util.List;

public class TrainOrderDetailGrabController {
    private final static String TAG = TrainOrderDetailGrabController.class.getSimpleName();
    private TrainOrderDetailFragment fragment;
    private TrainExpandView expandView;

    private TextView shrinkText, strideStationText;
    private ImageView shrinkImage;
    private View rootView, shrinkView, lastLineView;

    public TrainOrderDetailGrabController(TrainOrderDetailFragment context) {
        this.fragment = context;
        // The exception is thrown and caught only so TLog records a warning with a stack trace
        // when the fragment has no view yet; construction still completes.
        if (context.getView() == null) {
            try {
                throw new Exception("fragment should has a view");
            } catch (Exception e) {
                TLog.w(TAG, e);
            }
        }
    }

    public void bind(HistoryTrainOrderDetail detail) {
        // A ViewStub can be inflated only once, since it leaves the hierarchy after inflate, so
        // the inflated root is cached and reused on later binds.
        if (null == rootView)
            rootView = ((ViewStub) fragment.findViewById(R.id.train_order_detail_grab_view)).inflate();

        if (rootView == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        HistoryTrainOrderDetail.OrderDetailText model = detail.orderDetailText;
        if (model == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // When alternate booking data carries both the alternate and the booking channel, this
        // section is hidden and nothing below runs.
        HistoryTrainOrderDetail.AlternateBookData alternateBookData = detail == null ? null : detail.alternateBookData;
        if(alternateBookData != null && alternateBookData.alternateChannelData != null && alternateBookData.bookChannelData != null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        fragment.findViewById(R.id.train_order_detail_divider).setVisibility(View.VISIBLE);
        TextView seatText, trainText, endTimeText;

        TextView timeText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_time_priority);
        trainText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_train_priority);
        seatText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_seat_container);
        endTimeText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_end_time);

        shrinkView = rootView.findViewById(R.id.train_order_detail_grab_shrink);
        lastLineView = rootView.findViewById(R.id.train_order_detail_grab_last_line);
        shrinkText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_shrink_txt);
        shrinkImage = (ImageView) rootView.findViewById(R.id.train_order_detail_grab_shrink_img);
        strideStationText = (TextView) rootView.findViewById(R.id.train_order_detail_grab_stride_station);

        timeText.setText(buildDateText(detail));
        trainText.setText(buildTrainText(model));
        expandView = (TrainExpandView) rootView.findViewById(R.id.train_order_detail_grab_expand_view);
        // The seat text is replaced only when bseats is non-empty, so otherwise the layout's text
        // stays.
        setTextIfNotEmpty(seatText, model.bseats);
        // With blurGrab "1", the train line shows only btrains. For example, first train "G1" and
        // btrains "G3" normally give "G1, G3" but give "G3" here.
        if (TextUtils.equals(detail.blurGrab, "1") && !TextUtils.isEmpty(model.btrains))
            trainText.setText(model.btrains);
        endTimeText.setText(model.grabEndingTimeText);

        // Status 9, and status 1 with paymentType "2", get a toggle with passengers hidden. Status
        // 1 with any other payment, and 3, 4, 5, 7 and 15, show passengers. Any other status
        // leaves the passenger area as it was.
        switch (Integer.parseInt(detail.newOrderStatusVO.orderStatus)) {
            case 1:
                if (detail.paymentType.equals("2")) {
                    setupExpandToggle();
                    hidePassengers();
                } else
                    showPassengers(detail);
                break;

            case 3:
            case 4:
            case 5:
            case 7:
            case 15:
                showPassengers(detail);
                break;

            case 9:
                setupExpandToggle();
                hidePassengers();
                break;

            default:
                break;
        }

        // The leg rows are hidden first so they appear only when parsing yields entries. A parse
        // failure is swallowed and leaves list null, which keeps them hidden.
        rootView.findViewById(R.id.train_order_detail_grab_stride_station_div).setVisibility(View.GONE);
        rootView.findViewById(R.id.train_order_detail_grab_stride_station_ll).setVisibility(View.GONE);

        List<HistoryTrainOrderDetail.StrideStationInfo> list = null;
        try {
            list = JSON.parseArray(detail.grabStrideStationInfoVO, HistoryTrainOrderDetail.StrideStationInfo.class);
        } catch (Exception e) {
        }
        if (null != list && list.size() > 0) {
            strideStationText.setText(buildStrideStationText(list));

            rootView.findViewById(R.id.train_order_detail_grab_stride_station_div).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.train_order_detail_grab_stride_station_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each entry becomes "from - arrive desc", joined with newlines; two entries give "A - B x\nC
     * - D y", with no trailing newline.
     */
    private String buildStrideStationText(List<HistoryTrainOrderDetail.StrideStationInfo> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                stringBuffer.append("\n");
            }
            //绘制跨站信息
            stringBuffer.append(list.get(i).getFromStation());
            stringBuffer.append(" - " + list.get(i).getArriveStation());
            stringBuffer.append(" " + list.get(i).getStrideDesc());

        }
        return stringBuffer.toString();
    }

    /**
     * The passenger text is rebuilt from the sub-orders, and expandView is told to re-measure
     * because its content height changed.
     */
    private void showPassengers(HistoryTrainOrderDetail detail) {
        View passengerContainer = rootView.findViewById(R.id.train_order_detail_grab_passenger_container);
        View divider = rootView.findViewById(R.id.train_order_detail_passenger_divider);

        passengerContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.train_order_detail_grab_train_passenger)).setText(buildPassengerText(detail.getSubOrders()));
        expandView.needReMeasure();
    }

    /**
     * Needs to re-measure for the same reason as showPassengers, here because the container
     * shrank.
     */
    private void hidePassengers() {
        View passengerContainer = rootView.findViewById(R.id.train_order_detail_grab_passenger_container);
        View divider = rootView.findViewById(R.id.train_order_detail_passenger_divider);

        passengerContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        expandView.needReMeasure();
    }

    /**
     * The toggle starts in its expanded state, with the collapse label, an up arrow and the last
     * line shown. Each click toggles expandView, and only onAnimationEnd syncs the label, arrow
     * and last line with isExpanded; the other callbacks do nothing.
     */
    private void setupExpandToggle() {
        shrinkText.setText(R.string.train_order_detail_collapse);
        shrinkImage.setImageResource(R.drawable.train_arrow_up_grey);
        shrinkView.setVisibility(View.VISIBLE);
        lastLineView.setVisibility(View.VISIBLE);
        shrinkView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                fragment.userTrack(CT.Button, "GrabDetail");
                expandView.toggle();
            }
        });

        expandView.setListener(new IExpandableViewListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                boolean isExpanded = expandView.isExpanded();
                lastLineView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                shrinkText.setText(isExpanded ? R.string.train_order_detail_collapse : R.string.train_order_detail_expand);
                shrinkImage.setImageResource(isExpanded ? R.drawable.train_arrow_up_grey : R.drawable.train_arrow_down_grey);
            }

            @Override
            public void onExpandStart() {
            }

            @Override
            public void onExpandEnd() {
            }

            @Override
            public void onCollapseStart() {
            }

            @Override
            public void onCollapseEnd() {
            }
        });
    }

    /**
     * ", " is added only when both parts are present; first train "G1" and btrains "G3" give "G1,
     * G3", and only btrains gives "G3".
     */
    private String buildTrainText(HistoryTrainOrderDetail.OrderDetailText model) {
        StringBuilder builder = new StringBuilder();
        if (model != null) {
            if (!TextUtils.isEmpty(model.grabFirstTrainText)) {
                builder.append(model.grabFirstTrainText);
            }
            if (!TextUtils.isEmpty(model.btrains)) {
                if (!TextUtils.isEmpty(builder.toString()))
                    builder.append(", ");
                builder.append(model.btrains);
            }
        }
        return builder.toString();
    }

    /**
     * The first date comes first, then "," and the option dates with every space removed, so "A"
     * and "B C" give "A,BC". If a train is present, " from-to" follows. A null orderDetailText
     * yields an empty string, even when a train exists.
     */
    private String buildDateText(HistoryTrainOrderDetail detail) {
        HistoryTrainOrderDetail.OrderDetailText model = detail.getOrderDetailText();
        StringBuilder builder = new StringBuilder();
        if (model != null) {
            if (!TextUtils.isEmpty(model.grabFirstDateText)) {
                builder.append(model.grabFirstDateText);
            }
            if (!TextUtils.isEmpty(model.grabOptionDateText)) {
                builder.append(",");
                for (String str : model.grabOptionDateText.split(" ")) {
                    if (!TextUtils.isEmpty(str))
                        builder.append(str);
                }
            }
            HistoryTrainOrderDetail.Train train = detail.getTrain();
            if (train != null) {
                String from = train.getGrabCreateFromStation();
                String to = train.getGrabCreateToStation();
                builder.append(" ");
                builder.append(from + "-" + to);
            }
        }
        return builder.toString();
    }

    /**
     * Names are joined with "," and no trailing comma. Type "1" adds a child-ticket tag and "2" a
     * student-ticket tag, so two passengers of types "1" and "0" give "Li(儿童票),Wang".
     */
    private String buildPassengerText(ArrayList<SubOrder> list) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SubOrder subOrder = list.get(i);
            builder.append(subOrder.getPassengerName());
            if (subOrder.getPassengerType().equalsIgnoreCase("1")) {
                builder.append("(儿童票)");
            } else if (subOrder.getPassengerType().equalsIgnoreCase("2")) {
                builder.append("(学生票)");
            }
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Empty or null content leaves the view's current text unchanged.
     */
    private void setTextIfNotEmpty(TextView textview, String content) {
        if (!TextUtils.isEmpty(content))
            textview.setText(content);
    }
}
