/*
 * Shows the train home page's banner carousel from template data. loadBanners parses the
 * "train_home" → "banner" array into HomeBannerBean items and drops disabled ones. It then either
 * hides the banner area or hands the list to a TrainHomeBannerAdapter on the ViewFlow. More than
 * one banner turns on the circle indicator and a five-second auto-scroll; a single banner stops
 * scrolling and hides the indicator. Taps on a picture come back through onPicClick, which opens a
 * web view page with the bundle the adapter supplies.
 */
package com.taobao.trip.train.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.circle_flow.CircleFlowIndicator;
import com.taobao.trip.commonui.circle_flow.ViewFlow;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HomeBannerBean;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.ui.adapter.TrainHomeBannerAdapter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页banner控制器
 */
public class TrainMainBannerController implements TrainHomeBannerAdapter.OnTicketPicClickListener {

    private TrainBaseFragment fragment;

    private View bannerView;
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;

    public TrainMainBannerController(TrainBaseFragment fragment) {
        this.fragment = fragment;
        // Views are looked up only when the fragment already has its view, so the controller has
        // to be built after the layout exists; otherwise all three view fields stay null.
        if (fragment.getView() != null) {
            bannerView = fragment.findViewById(R.id.train_home_banner);
            viewFlow = (ViewFlow) fragment.findViewById(R.id.train_home_banner_viewflow);
            indicator = (CircleFlowIndicator) fragment.findViewById(R.id.train_home_banner_indicator);
        }
    }

    private void showBanners(List<HomeBannerBean> banners) {
        // A fragment detached from its activity cannot build the adapter, so that case hides the
        // area just like an empty list.
        if (banners == null || banners.isEmpty() || fragment == null || fragment.getActivity() == null) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            TrainHomeBannerAdapter homeBannerAdapter = new TrainHomeBannerAdapter(fragment.getActivity(), banners);
            homeBannerAdapter.setClickListener(this);
            viewFlow.setAdapter(homeBannerAdapter);
            if (banners.size() > 1) {
                indicator.setFillColor(Color.parseColor("#ffffff"));
                indicator.setStrokeColor(Color.parseColor("#66ffffff"));
                indicator.setVisibility(View.VISIBLE);
                // The buffer matches the banner count. The start position is count × 10000, e.g.
                // 30000 for three banners, which is a multiple of the count and far from position
                // 0.
                viewFlow.setmSideBuffer(banners.size());
                viewFlow.setFlowIndicator(indicator);
                viewFlow.setTimeSpan(5000L);
                viewFlow.startAutoFlowTimer();
                viewFlow.setSelection(banners.size() * 10000);
            } else {
                // A single banner gets a one-item buffer, no auto-scroll and a hidden, fully
                // transparent indicator, so nothing suggests further pages.
                viewFlow.setmSideBuffer(1);
                viewFlow.stopAutoFlowTimer();
                indicator.setVisibility(View.GONE);
                viewFlow.setSelected(false);
                indicator.setFillColor(Color.parseColor("#00000000"));
                indicator.setStrokeColor(Color.parseColor("#00000000"));
            }
        }
    }

    private void hideBanners() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    private List<HomeBannerBean> parseBanners(JSONObject dataObj) {
        JSONObject homeJsonObj = dataObj.optJSONObject("train_home");
        List<HomeBannerBean> bannerList = null;
        if (null == homeJsonObj || !homeJsonObj.has("banner")) {
            return null;
        }
        // Goes through the org.json array's text so fastjson can bind each item to HomeBannerBean.
        bannerList = JSON.parseArray(homeJsonObj.optJSONArray("banner").toString(), HomeBannerBean.class);
        TLog.d("tms", "request : \"" + bannerList + "\"");
        if (bannerList != null && !bannerList.isEmpty()) {
            Iterator<HomeBannerBean> iterator = bannerList.iterator();
            while (iterator.hasNext()) {
                HomeBannerBean bannerBean = iterator.next();
                // Entries whose enable is 0 are removed in place through the iterator; e.g. three
                // banners with one disabled leave two, which still get the indicator and
                // auto-scroll.
                if (bannerBean.enable == 0) {
                    iterator.remove();
                }
            }
        }
        // An empty list is returned as null, so an all-disabled array hides the banner the same
        // way a missing one does.
        if (bannerList == null || bannerList.isEmpty()) {
            return null;
        } else {
            return bannerList;
        }
    }

    /**
     * 加载横幅广告图
     *
     * @param dataObj 模版下发数据对象
     */
    public void loadBanners(JSONObject dataObj) {
        List<HomeBannerBean> bannerList = parseBanners(dataObj);
        if (bannerList == null || bannerList.isEmpty()) {
            hideBanners();
        } else {
            showBanners(bannerList);
        }
    }

    @Override
    public void onPicClick(Bundle bundle) {
        if (fragment != null) {
            fragment.openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);
        }
    }

}
