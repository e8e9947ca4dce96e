/*
 * Shows the marketing activities offered for an order as a list. Each row has the activity name, a
 * mark when the activity is selected, and a detail arrow. Tapping the arrow asks the hosting
 * TrainOrderActivityFragment to open the act_webview page with the activity's url. Rows are bound
 * through TrainCommonViewHolder, using TrainCommonBaseAdapter's mContext and mData.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;

import java.util.List;

/**
 * 营销活动适配器
 */

public class TrainOrderActivityAdapter extends TrainCommonBaseAdapter<TrainOrderActivityFragment.OrderActivity> {

    // 缓存 视图
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Stored as TripBaseFragment, which is enough for the openPage call in the click handler.
     */
    private TripBaseFragment fragment;

    public TrainOrderActivityAdapter(Context context, List<TrainOrderActivityFragment.OrderActivity> data, TrainOrderActivityFragment fragment) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_order_activity_list_item);

        final TrainOrderActivityFragment.OrderActivity activity = mData.get(position);
        TextView activityTextView = (TextView) viewHolder.getView(R.id.trip_train_act_cell_first);
        ImageView packupImage = (ImageView) viewHolder.getView(R.id.train_activity_info_detail);
        // The arrow is hidden for the activity with id "-1" and for any activity without a url,
        // because the click handler opens nothing without a url.
        if ("-1".equals(activity.id) || TextUtils.isEmpty(activity.url)) {
            packupImage.setVisibility(View.GONE);
        } else {
            packupImage.setVisibility(View.VISIBLE);
        }

        // An empty name hides the title view instead of showing blank text.
        if (!TextUtils.isEmpty(activity.name)) {
            activityTextView.setText(activity.name);
            activityTextView.setVisibility(View.VISIBLE);
        } else {
            activityTextView.setVisibility(View.GONE);
        }

        if (activity.selected) {
            viewHolder.getView(R.id.image_train_act_select_listview_item).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.image_train_act_select_listview_item).setVisibility(View.GONE);
        }
        packupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is checked again at click time and passed to the page under the key
                // "url".
                if(!TextUtils.isEmpty(activity.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activity.url);
                    fragment.openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);
                }
            }
        });
        viewCache.put(position, viewHolder.getConvertView());
        // The last row shows the bottom divider and hides the inner one; every other row does the
        // reverse.
        if (position == getCount() - 1) {
            viewHolder.getView(R.id.divider_bottom_order_act_item).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.divider_order_act_item).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.divider_order_act_item).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.divider_bottom_order_act_item).setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}
