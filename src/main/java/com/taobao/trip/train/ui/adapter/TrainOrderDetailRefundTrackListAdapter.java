/*
 * Backs a list that mixes two kinds of row: a String item becomes a total-price row built from the
 * inner TrainOrderDetailRefundTotalPrice layout, and any other item is cast to a refund-track
 * record and drawn by a TrainOrderDetailRefundTrackControl. setItems swaps in the list and
 * refreshes, getItemViewType picks the row kind by instanceof, and getView sends each position to
 * the builder for that kind. Each builder reuses the recycled view only when that view carries its
 * own kind marker in a view tag; otherwise it makes a new view. The track control is also told
 * whether its row is the last one.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainOrderDetailRefundTrackData;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailRefundTrackControl;

import java.util.ArrayList;

public class TrainOrderDetailRefundTrackListAdapter extends BaseAdapter {

    private ArrayList<Object> items;
    private Context context;

    public TrainOrderDetailRefundTrackListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns 0 while items is null or empty, so the list shows nothing before setItems is
        // called.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // String items (the total price text) are type 0 and every other item is type 1; both
        // values must stay below getViewTypeCount.
        if (items.get(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 produced by getItemViewType.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // This placeholder is returned only if the type is neither 0 nor 1, which getItemViewType
        // never produces.
        View convertView = new View(context);
        switch (type) {
            case 0:
                convertView = createTotalPriceView(position, view);
                break;
            case 1:
                convertView = createTrackView(position, view);
                break;
        }
        return convertView;
    }

    @NonNull
    private View createTotalPriceView(int position, View convertView) {
        // Total-price rows are marked with tag_second holding 1 (type 0 plus 1), so a recycled
        // view is reused only if it carries that mark.
        if (convertView == null || !convertView.getTag(R.id.tag_second).equals(getItemViewType(position) + 1)) {
            convertView = new TrainOrderDetailRefundTotalPrice(context);
            convertView.setTag(R.id.tag_second, getItemViewType(position) + 1);
        }
        String price = (String) items.get(position);
        ((TrainOrderDetailRefundTotalPrice) convertView).setDataPrice(price);
        return convertView;
    }

    @NonNull
    private View createTrackView(int position, View convertView) {
        // Track rows are marked with tag_first holding 2 (type 1 plus 1), a separate tag key from
        // the total-price marker.
        if (convertView == null || !convertView.getTag(R.id.tag_first).equals(getItemViewType(position) + 1)) {
            convertView = new TrainOrderDetailRefundTrackControl(context);
            convertView.setTag(R.id.tag_first, getItemViewType(position) + 1);
        }
        // The cast relies on every non-String item being a RefundTrackBusinessInfoData; the flag
        // passed on is true only for the final position, e.g. position 2 in a three-item list.
        TrainOrderDetailRefundTrackData.RefundTrackBusinessInfoData data =
                (TrainOrderDetailRefundTrackData.RefundTrackBusinessInfoData) items.get(position);
        ((TrainOrderDetailRefundTrackControl) convertView)
                .setData(data, position == items.size() - 1);
        return convertView;
    }

    /**
     * Keeps the given list reference and redraws, so each visible row is rebuilt from the new
     * items.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner view class for the single total-price row.
     */
    public class TrainOrderDetailRefundTotalPrice extends LinearLayout {

        private TextView priceText;
        private LayoutInflater inflater;
        private Context context;

        public TrainOrderDetailRefundTotalPrice(Context context) {
            this(context, null);
        }

        public TrainOrderDetailRefundTotalPrice(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TrainOrderDetailRefundTotalPrice(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            initView(context);
        }

        /**
         * Builds a horizontal white row with 12 dp side and 15 dp top and bottom padding, then
         * inflates the price layout into itself and looks up the price text.
         */
        private void initView(Context context) {
            setOrientation(HORIZONTAL);
            setBackgroundColor(getResources().getColor(R.color.train_white));
            setPadding(
                    PixelUtils.dip2px(this.context, 12.0F),
                    PixelUtils.dip2px(this.context, 15.0F),
                    PixelUtils.dip2px(this.context, 12.0F),
                    PixelUtils.dip2px(this.context, 15.0F));
            this.context = context;
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.train_order_detail_refund_track_total_price, this);
            priceText = (TextView) findViewById(R.id.train_refund_track_total_price);
        }

        /**
         * Sets the first character at 12 dp and the rest at 20 dp, both converted by
         * PixelUtils.dip2px; e.g. "¥120" gives a small "¥" and a large "120". The price needs at
         * least one character, because the first span covers index 0 to 1.
         */
        public void setDataPrice(String price) {
            SpannableString spanStr = new SpannableString(price);
            spanStr.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(context, 12.0F)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(context, 20.0F)), 1, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setText(spanStr);
        }
    }
}
