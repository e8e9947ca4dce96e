/*
 * Feeds an endlessly wrapping banner carousel. With two or more banners it reports
 * Integer.MAX_VALUE items and maps every position back with position % size; a single banner gives
 * one item and none gives zero. Each row shows the banner image with placeholder and error images.
 * A tap records a click event with the banner's track arguments, then hands its href to an
 * OnTicketPicClickListener in a Bundle under the key url.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HomeBannerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainHomeBannerAdapter extends BaseAdapter {
    private static final String TAG = TrainHomeBannerAdapter.class.getSimpleName();
    private List<HomeBannerBean> banners;
    private Context context;
    private TrainHomeBannerAdapter.OnTicketPicClickListener clickListener;

    public TrainHomeBannerAdapter(Context context, List<HomeBannerBean> data) {
        this.banners = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For example, with 3 banners position 7 shows banner 1, since 7 % 3 = 1; a single banner
        // reports only one item, so that carousel doesn't scroll.
        return banners == null || banners.isEmpty() ? 0 : (banners.size() == 1 ? 1 : Integer.MAX_VALUE);
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a missing or empty list; otherwise any position wraps into range.
        return banners == null || banners.isEmpty() ? null : banners.get(position % banners.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (banners == null || banners.isEmpty()) {
            return null;
        }

        BannerViewHolder holder = null;
        if (convertView != null) {
            // A convertView with no tag leaves holder null, which forces a fresh inflate below.
            holder = (BannerViewHolder) convertView.getTag();

        }

        if (convertView == null || holder == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.train_home_banner, null);
            holder = new BannerViewHolder();
            holder.banner = (ZenvelixImageView) convertView.findViewById(R.id.trip_ticket_home_configure_image);
            convertView.setTag(holder);
        }
        holder.banner.setImageUrl(banners.get(position % banners.size()).bgimage);
        holder.banner.setPlaceHoldImageResId(R.drawable.bg_list_banner_holder);
        holder.banner.setErrorImageResId(com.taobao.trip.R.drawable.ic_element_error);
        holder.banner.setTag(TrainHomeBannerAdapter.TAG);
        // The handler reads the banner from the list at tap time, so it uses the list contents as
        // they are then, not as they were at bind time.
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the banner's resource number as the control name, with its trackArgs under
                // the _prism_dk key.
                Map trackMap = new HashMap();
                trackMap.put("_prism_dk", banners.get(position % banners.size()).trackArgs);
                TripUserTrack.getInstance().trackCtrlClickedOnPage("Train_Index", CT.Button, banners.get(position % banners.size()).__resource_no, trackMap);
                String url = banners.get(position % banners.size()).href;
                Bundle extra = new Bundle();
                extra.putString("url", url);
                // Without a listener the click is only tracked.
                if (TrainHomeBannerAdapter.this.clickListener != null) {
                    TrainHomeBannerAdapter.this.clickListener.onPicClick(extra);
                }
            }
        });
        return convertView;
    }

    public void setClickListener(TrainHomeBannerAdapter.OnTicketPicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static interface OnTicketPicClickListener {
        void onPicClick(Bundle bundle);
    }

    private static class BannerViewHolder {
        ZenvelixImageView banner;
    }
}
