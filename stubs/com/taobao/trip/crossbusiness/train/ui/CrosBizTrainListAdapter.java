/*
 * Stand-in for the cross-business module's train list adapter, the base of the train list page's
 * adapter. It shows the rows of getItems(): each row's kind (a train, a list banner, the cross-sale
 * row, a marketing coupon, the transit row, its empty row, the no-result row, or the marketing banner)
 * picks its view type and the create...View method that makes it. A train row is plain text: number,
 * times, stations, duration, seat labels and the name of its first action (setActionDefines).
 */
package com.taobao.trip.crossbusiness.train.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;
import com.taobao.trip.crossbusiness.train.model.ListBannerBean;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainBusFlightData;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CrosBizTrainListAdapter extends BaseAdapter {

    private static final int TYPE_TRAIN = 0;
    private static final int TYPE_LIST_BANNER = 1;
    private static final int TYPE_CROSS_SALE = 2;
    private static final int TYPE_MARKETING = 3;
    private static final int TYPE_TRANSIT = 4;
    private static final int TYPE_TRANSIT_EMPTY = 5;
    private static final int TYPE_NO_RESULT = 6;
    private static final int TYPE_MARKETING_ITEM = 7;

    protected Activity activity;

    private HashMap<String, ListActionDefinesBean> actionDefines;

    public CrosBizTrainListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The action definitions of the result (id -> name, style, target) that the trains' actions name. */
    public void setActionDefines(HashMap<String, ListActionDefinesBean> actionDefines) {
        this.actionDefines = actionDefines;
    }

    public abstract ArrayList getItems();

    public abstract View createListBannerView(View view, ViewGroup container, ListBannerBean listBannerBean, LayoutInflater inflater);

    public abstract View createCrossSaleView(View view, ViewGroup container, TrainBusFlightData busFlightData, LayoutInflater inflater);

    public abstract View createMarketingView(int position, JSONObject jsonObject);

    public abstract View createTransitView(View view, ViewGroup container, LayoutInflater inflater);

    public abstract View createTransitEmptyView(View view, ViewGroup container, LayoutInflater inflater);

    public abstract View createNoResultView(View view, ViewGroup container, LayoutInflater inflater);

    public abstract View createMarketingItemView(View view, ViewGroup container, LayoutInflater inflater);

    @Override
    public int getCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TrainListItem.TrainsBean) {
            return TYPE_TRAIN;
        } else if (item instanceof ListBannerBean) {
            return TYPE_LIST_BANNER;
        } else if (item instanceof TrainBusFlightData) {
            return TYPE_CROSS_SALE;
        } else if (item instanceof JSONObject) {
            return TYPE_MARKETING;
        } else if (item instanceof TransitBanner) {
            return TYPE_TRANSIT;
        } else if (item instanceof TransitBannerEmpty) {
            return TYPE_TRANSIT_EMPTY;
        } else if (item instanceof NoResultError) {
            return TYPE_NO_RESULT;
        }
        return TYPE_MARKETING_ITEM;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        Object item = getItem(position);
        View result;
        switch (getItemViewType(position)) {
            case TYPE_TRAIN:
                result = createTrainView(view, container, (TrainListItem.TrainsBean) item, inflater);
                break;
            case TYPE_LIST_BANNER:
                result = createListBannerView(view, container, (ListBannerBean) item, inflater);
                break;
            case TYPE_CROSS_SALE:
                result = createCrossSaleView(view, container, (TrainBusFlightData) item, inflater);
                break;
            case TYPE_MARKETING:
                result = createMarketingView(position, (JSONObject) item);
                break;
            case TYPE_TRANSIT:
                result = createTransitView(view, container, inflater);
                break;
            case TYPE_TRANSIT_EMPTY:
                result = createTransitEmptyView(view, container, inflater);
                break;
            case TYPE_NO_RESULT:
                result = createNoResultView(view, container, inflater);
                break;
            default:
                result = createMarketingItemView(view, container, inflater);
        }
        return result != null ? result : new View(activity);
    }

    public View createTrainView(View view, ViewGroup container, TrainListItem.TrainsBean train, LayoutInflater inflater) {
        TextView row = view instanceof TextView ? (TextView) view : new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        StringBuilder text = new StringBuilder();
        text.append(train.getTrainNo()).append("  ")
                .append(train.getDepTime()).append(' ').append(train.getDepartStation()).append(" → ")
                .append(train.getArrTime()).append(' ').append(train.getArriveStation());
        if (!TextUtils.isEmpty(train.getArrDayTag())) {
            text.append(' ').append(train.getArrDayTag());
        }
        if (!TextUtils.isEmpty(train.getCostTime())) {
            text.append("  ").append(train.getCostTime());
        }
        if (train.getLabels() != null) {
            String separator = "\n";
            for (TrainListItem.TrainsBean.LabelsBean label : train.getLabels()) {
                text.append(separator).append(label.getText());
                separator = "  ";
            }
        }
        if (actionDefines != null && train.getActions() != null && !train.getActions().isEmpty()) {
            ListActionDefinesBean define = actionDefines.get(train.getActions().get(0).getActionDefineId());
            if (define != null && !TextUtils.isEmpty(define.getName())) {
                text.append("  [").append(define.getName()).append(']');
            }
        }
        row.setText(text);
        row.setBackgroundColor(train.isSelected() ? Color.parseColor("#FFFDF5") : Color.WHITE);
        return row;
    }

    public static class TransitBanner {
        public final String tip;
        public final String type;

        public TransitBanner(String tip, String type) {
            this.tip = tip;
            this.type = type;
        }
    }

    public static class TransitBannerEmpty {
    }

    public static class NoResultError {
    }
}
