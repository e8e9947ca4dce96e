/*
 * A vertical card that shows one refund business entry from a RefundTrackBusinessInfoData. It
 * inflates its child layout once, at construction, and keeps references to the child views. Each
 * setData call then sets the text and visibility of every section: the passenger row or the
 * separator line, the ticket-type label, the title, the amount, the description, the fast-refund
 * badge, a weighted row of progress steps built from data.tags, and a bottom tip. Because every
 * section is reset on each call, the same control can be bound again with new data; a null data
 * argument leaves it as it was.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainOrderDetailRefundTrackData;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.TrainProgressLine;

public class TrainOrderDetailRefundTrackControl extends LinearLayout {
    private TextView businessNameView;
    private TextView businessPriceView;
    private TextView refundDescView;
    private ImageView quickRefundView;
    private LinearLayout progressLayout;
    private TextView endTipView;
    private LinearLayout failTipLayout;
    private TextView failTipContentView;
    /**
     * Kept so that setData can create TrainProgressLine children with the same Context the control
     * was built with.
     */
    private Context context;
    private RelativeLayout passengerNameLayout;
    private TextView userNameView;
    private ZenvelixImageView userImageView;
    private TextView passengerLabelView;
    private View businessLineView;

    public TrainOrderDetailRefundTrackControl(Context context) {
        this(context, null);
    }

    public TrainOrderDetailRefundTrackControl(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The two shorter constructors both end here, so initView runs exactly once per instance,
     * whether the control is created in code or inflated from XML.
     */
    public TrainOrderDetailRefundTrackControl(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.train_white));
        this.context = context;
        // Inflating with this as the root attaches the layout's views as direct children of the
        // control, which is why the findViewById lookups below can resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.train_order_detail_refund_track_business_view, this);
        userNameView = (TextView) findViewById(R.id.train_refund_track_user_name);
        userImageView = (ZenvelixImageView) findViewById(R.id.train_refund_track_user_image);
        businessNameView = (TextView) findViewById(R.id.train_refund_track_business_name);
        passengerLabelView = (TextView) findViewById(R.id.train_refund_track_passenger_label);
        businessPriceView = (TextView) findViewById(R.id.train_refund_track_business_price);
        refundDescView = (TextView) findViewById(R.id.refund_desc);
        quickRefundView = (ImageView) findViewById(R.id.quick_refund);
        progressLayout = (LinearLayout) findViewById(R.id.train_refund_track_ll_progress);
        businessLineView = findViewById(R.id.train_refund_track_business_line);
        passengerNameLayout = (RelativeLayout)findViewById(R.id.lr_passenger_name);
        endTipView = (TextView) findViewById(R.id.train_refund_track_end_tip);
        failTipLayout = (LinearLayout) findViewById(R.id.train_refund_track_fail_tip);
        failTipContentView = (TextView) findViewById(R.id.train_refund_track_fail_tip_content);
    }

    /**
     * Does nothing when data is null. isLast only decides whether the end tip is shown below this
     * entry.
     */
    public void setData(TrainOrderDetailRefundTrackData.RefundTrackBusinessInfoData data, boolean isLast) {
        if (data != null) {
            // With a passenger name, the passenger row (name plus an optional icon loaded by URL)
            // takes the place of the plain separator line; without one, only the separator is
            // shown.
            if (!TextUtils.isEmpty(data.passengerName)) {
                passengerNameLayout.setVisibility(View.VISIBLE);
                businessLineView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.passengerName)) {
                    userNameView.setText(data.passengerName);
                    userNameView.setVisibility(View.VISIBLE);
                } else {
                    userNameView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(data.icon)) {
                    userImageView.setImageUrl(data.icon);
                    userImageView.setVisibility(View.VISIBLE);
                } else {
                    userImageView.setVisibility(View.GONE);
                }
                
            } else {
                businessLineView.setVisibility(View.VISIBLE);
                passengerNameLayout.setVisibility(View.GONE);
            }
            
            // 1: children ticket, 2: student ticket
            if (1 == data.passengerType) {
                passengerLabelView.setVisibility(View.VISIBLE);
                passengerLabelView.setText(getResources().getString(R.string.train_children_ticket));
            } else if (2 == data.passengerType) {
                passengerLabelView.setVisibility(View.VISIBLE);
                passengerLabelView.setText(getResources().getString(R.string.train_student_ticket));
            } else {
                passengerLabelView.setVisibility(View.GONE);
            }

            if (isLast) {
                endTipView.setVisibility(View.VISIBLE);
            } else {
                endTipView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.title)) {
                businessNameView.setText(data.title);
                businessNameView.setVisibility(View.VISIBLE);
            } else {
                businessNameView.setVisibility(View.GONE);
            }
            
            // refundAmount is a boxed number and may be null. Only a positive value is shown; it
            // is passed as a string of cents to Utils.centsToYuan and formatted into the price
            // string resource. Null, zero or negative amounts hide the price.
            if (data.refundAmount != null && data.refundAmount > 0) {
                businessPriceView.setText(
                        getResources().getString(R.string.train_order_price, Utils.centsToYuan(String.valueOf(data.refundAmount))));
                businessPriceView.setVisibility(View.VISIBLE);
            } else {
                businessPriceView.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(data.titleTip)) {
                refundDescView.setText(data.titleTip);
                refundDescView.setVisibility(View.VISIBLE);
            } else {
                refundDescView.setVisibility(View.GONE);
            }
            
            if (data.fastRefund) {
                quickRefundView.setVisibility(VISIBLE);
                quickRefundView.setBackgroundResource(R.drawable.train_refund_quick_icon);
            } else {
                quickRefundView.setVisibility(View.GONE);
            }

            // Old step views are cleared first, so that repeated setData calls do not stack up
            // steps from earlier data.
            progressLayout.removeAllViews();
            if (data.tags != null && data.tags.size() > 0) {
                progressLayout.setVisibility(VISIBLE);
                // Each tag becomes one step. The first and last flags tell the step widget which
                // ends of the track it sits at.
                for (int index = 0; index < data.tags.size(); index++) {
                    boolean isFirst = false;
                    boolean isLast2 = false;
                    TrainProgressLine trainProgressLine = new TrainProgressLine(context);
                    if (index == 0) {
                        isFirst = true;
                    }
                    if ((data.tags.size() - 1) == index) {
                        isLast2 = true;
                    }
                    // A null tag adds no view, but it still counts toward index and size. For
                    // example, if tags[0] is null, no added step gets isFirst set to true.
                    if(data.tags.get(index) != null) {
                        // The next tag's lineColor is passed so that this step can colour its
                        // connector toward the next step. With 3 tags, index 1 receives
                        // tags[2].lineColor, while index 2, having no next tag, receives null.
                        if(data.tags.size() - 1 > index  && data.tags.get(index + 1) != null) {
                            trainProgressLine.setData(isFirst, isLast2, data.tags.get(index).color, data.tags.get(index).desc,
                                    data.tags.get(index).time,
                                    data.tags.get(index).icon, data.tags.get(index).lineColor, data.tags.get(index + 1).lineColor);
                        } else {
                            trainProgressLine.setData(isFirst, isLast2, data.tags.get(index).color, data.tags.get(index).desc,
                                    data.tags.get(index).time,
                                    data.tags.get(index).icon, data.tags.get(index).lineColor, null);
                        }
                        // A zero width with weight 1 gives each step an equal share of the row's
                        // width.
                        LayoutParams layoutParams3 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        layoutParams3.weight = 1;
                        trainProgressLine.setLayoutParams(layoutParams3);
                        progressLayout.addView(trainProgressLine);
                    }
                }
                // With fewer than 3 tags, one INVISIBLE weighted placeholder is appended; unlike
                // GONE, it still takes up space. With 2 non-null tags the row has 3 equal slots,
                // so each step gets a third of the width instead of half.
                if(data.tags.size() < 3) {
                    TrainProgressLine trainProgressLine = new TrainProgressLine(context);
                    LayoutParams layoutParams3 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    layoutParams3.weight = 1;
                    trainProgressLine.setLayoutParams(layoutParams3);
                    trainProgressLine.setVisibility(INVISIBLE);
                    progressLayout.addView(trainProgressLine);
                }
            } else {
                progressLayout.setVisibility(GONE);
            }

            // A non-empty bottomTip shows the fail-tip box with that text; an empty one hides the
            // box.
            if (!TextUtils.isEmpty(data.bottomTip)) {
                failTipLayout.setVisibility(VISIBLE);
                failTipContentView.setText(data.bottomTip);
            } else {
                failTipLayout.setVisibility(GONE);
            }
        }
    }

}
