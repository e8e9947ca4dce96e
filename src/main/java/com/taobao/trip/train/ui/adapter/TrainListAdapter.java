/*
 * Builds the rows of a train search result list. A cloned base array of trains runs through up to
 * five optional filter stages, and the surviving trains are then mixed with banner, cross-sale,
 * coupon, transit and empty-result rows into displayItems. Setting trains leads through
 * refreshTrainTypes and refreshList to applyFilters and then rebuildItems. Most banner and filter
 * setters reach rebuildItems directly or through refreshList. Coupon settings, clearTrains and
 * clearBanners change state only and wait for the next rebuild. The create*View methods bind this
 * shared state into recycled row views, keeping ViewHolder-style objects in each view's tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.businesslayout.specialmarketing.ISmartMarketingClickListener;
import com.taobao.trip.businesslayout.specialmarketing.SmartMarketingSuperView;
import com.taobao.trip.businesslayout.specialmarketing.SmartMarketingView;
import com.taobao.trip.businesslayout.specialmarketing.bean.SmartMarketingGetCouponResponse;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.crossbusiness.train.model.ListBannerBean;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.crossbusiness.train.ui.CrosBizTrainListAdapter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainListMarketingBanner;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.widget.TrainCrossSaleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TrainListAdapter extends CrosBizTrainListAdapter {

    /**
     * Callback that rebuildItems fires when the second, third or fourth filter leaves no trains
     * and no footer row is shown.
     */
    public interface FilterEmptyListener{
        void noData();
    }
    private FilterEmptyListener filterEmptyListener;

    public void setFilterEmptyListener(FilterEmptyListener filterEmptyListener) {
        this.filterEmptyListener = filterEmptyListener;
    }

    private TrainListMarketingBanner marketingBanner;
    private TrainBusFlightData busFlightData;
    private ListBannerBean listBanner;
    private String transitTip;
    private String transitType;
    private boolean footerVisible;
    private String fromCity;
    private String toCity;
    /**
     * Adapter-owned copy of the base train array; all filtering starts from it, and it is null
     * until setTrains or after clearTrains.
     */
    private TrainListItem.TrainsBean[] trains;
    /**
     * Result of the last applyFilters run; null before the first run and after clearTrains.
     */
    private TrainListItem.TrainsBean[] filteredTrains = null;
    private List<String> trainTypeFilters = new ArrayList<>();
    /**
     * Filters run in the order first, second, third, fourth, final, not in the order they are
     * declared.
     */
    private KeyGenerator firstFilter = null;
    private KeyGenerator secondFilter = null;
    private KeyGenerator thirdFilter = null;
    private KeyGenerator finalFilter = null;
    private KeyGenerator fourthFilter = null;

    public void setOnClearFilterListener(OnClearFilerClickListener clearFilterListener)
    {
        this.clearFilterListener = clearFilterListener;
    }
    private OnClearFilerClickListener clearFilterListener;
    private PopupWindow popupWindow;
    private boolean noSecondFilter=true;
    private boolean noThirdFilter=true;
    private boolean marketingEnabled=true;
    private HashMap<String, List<String>>filterOptions;
    private List<String>departStations;
    /**
     * Maps the row index of each inserted coupon to its view. It is recreated on every rebuild
     * that inserts coupons, so the keys always match the current rows.
     */
    private HashMap<Integer,SmartMarketingView> marketingViews;
    /**
     * Position among the train rows where coupons go, counted from 1; zero or less turns coupon
     * insertion off.
     */
    private int marketingPosition;
    private List<JSONObject> marketingCoupons;
    /**
     * Set once the user closes a coupon row; while true, rebuildItems inserts no coupons.
     */
    private boolean marketingClosed;

    public TrainListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Rows are rebuilt at once, so a banner change shows without refiltering the trains.
     */
    public void setMarketingBanner(TrainListMarketingBanner banner) {
        marketingBanner = banner;
        rebuildItems();
    }

    /**
     * Stores the cross-sale data and rebuilds the rows at once; createCrossSaleView later picks a
     * layout from it.
     */
    public void setBusFlightData(TrainBusFlightData data, String fromCityName, String toCityName, String travelDate) {
        busFlightData = data;
        rebuildItems();
    }


    /**
     * Only the first four filters count here. With only finalFilter set, the unfiltered base array
     * is returned even though the displayed rows are filtered.
     */
    public TrainListItem.TrainsBean[] getFilteredTrains()
    {
        if(trains!=null){
            if(firstFilter!=null||secondFilter!=null||thirdFilter!=null||fourthFilter!=null){
                return filteredTrains;
            }else{
                return trains;
            }
        }else {
            return null;
        }

    }

    public void setTransitInfo(String tip, String type) {
        transitTip = tip;
        transitType = type;
    }
    public void setFromToCity(String from,String to){
        fromCity=from;
        toCity=to;
    }
    /**
     * The argument must not be null. The array is cloned, so later changes to the caller's array
     * do not reach the adapter, but the train objects inside are shared.
     */
    public void setTrains(TrainListItem.TrainsBean[] trains) {
        this.trains = trains.clone();
        refreshTrainTypes();
        refreshList();
    }
    /**
     * Copies labels onto the existing train objects, matching on train number by a nested scan, so
     * the filter state and selection flags on those objects are kept. If the incoming array
     * repeats a train number, the last match wins. Before any trains are set, it falls through to
     * setTrains.
     */
    public void updateTrainLabels(TrainListItem.TrainsBean[] trains){
        if (this.trains==null){
            setTrains(trains);
        }else {
            for (TrainListItem.TrainsBean thisTrain : this.trains) {
                for (TrainListItem.TrainsBean train : trains) {
                    if (thisTrain.getTrainNo().equals(train.getTrainNo())){
                        thisTrain.setLabels(train.getLabels());
                    }
                }
            }
            refreshTrainTypes();
            refreshList();
        }
    }

    public void refreshTrainTypes()
    {
        updateTrainTypeFilters();
    }

    /**
     * Sorts the trains into four groups by type code and stops scanning once all four are seen.
     * The filter names are then rebuilt: entry 0 of the string array always comes first, followed
     * by entries 1 to 4 for the groups present, in fixed order. For example, trains of type "7"
     * and "3" give entries 0, 1 and 4. This needs trains to be non-null and the array to have at
     * least five entries.
     */
    public void updateTrainTypeFilters() {
        boolean hasZDZ = false;
        boolean hasDC = false;
        boolean hasGC = false;
        boolean hasTC = false;
        for (TrainListItem.TrainsBean train : trains)
        {
            if (hasZDZ && hasDC && hasGC && hasTC)
            {
                break;
            }

            // A switch on a String throws NullPointerException if the train type is null.
            switch (train.getTrainType())
            {
                case "6":
                case "7":
                case "8":
                    hasZDZ = true;
                    break;
                case "10":
                case "12":
                case "11":
                    hasDC = true;
                    break;
                case "2":
                case "1":
                case "4":
                case "9":
                    hasGC = true;
                    break;
                default:
                    hasTC = true;
                    break;
            }
        }

        // Cleared first so that repeated calls do not pile up duplicate names.
        trainTypeFilters.clear();
        final String[] filters = activity.getResources().getStringArray(R.array.trip_train_list_filter_train);
        trainTypeFilters.add(filters[0]);
        if (hasZDZ)
        {
            trainTypeFilters.add(filters[1]);
        }
        if (hasDC)
        {
            trainTypeFilters.add(filters[2]);
        }
        if (hasGC)
        {
            trainTypeFilters.add(filters[3]);
        }
        if (hasTC)
        {
            trainTypeFilters.add(filters[4]);
        }
    }
    /**
     * Builds station choices from the base trains, not the filtered ones. Each list keeps the
     * first occurrence of every name and is then sorted. Only the departure list gets the "不限"
     * entry, added at index 0 after sorting, so for departures B, A, B the result is 不限, A, B. The
     * same map object is returned and refilled on every call.
     */
    public HashMap<String, List<String>> getFilterOptions() {
        if (filterOptions==null){
            filterOptions=new HashMap<>();
        }
        if (departStations==null){
           departStations=new ArrayList<>();
        }
        List<String>arrStation=new ArrayList<>();
        departStations.clear();
        for(int i=0;i<trains.length;i++){
            TrainListItem.TrainsBean train=trains[i];
            departStations.add(train.getDepartStation());
            arrStation.add(train.getArriveStation());
        }
        // Set.add returns false for a repeat, which drops duplicates while keeping the order of
        // first appearance before sorting.
        Set set = new HashSet();
        List newList = new ArrayList();
        List newArrStations = new ArrayList<>();
        for (Iterator iter = departStations.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        Collections.sort(newList);
        newList.add(0,"不限");
        filterOptions.put("dep_station",newList);
        // Cleared so that an arrival station that is also a departure station is not treated as a
        // duplicate and dropped.
        set.clear();
        for (Iterator iter = arrStation.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newArrStations.add(element);
        }
        Collections.sort(newArrStations);
        filterOptions.put("arrive_station",newArrStations);
        return filterOptions;
    }

    public void refreshList()
    {
        applyFilters();
    }

    /**
     * Each stage filters the previous stage's output, and the first stage reads the base array.
     * Each getFilteredDatas result must really be a TrainsBean array, or the cast throws
     * ClassCastException.
     */
    private void applyFilters()
    {
        // 防止trains没有赋值时带来的空指针异常
        if (trains == null)
        {
            return;
        }
        // Reset first so that the fields never show a half-applied result while the chain runs.
        filteredTrains=null;

        TrainListItem.TrainsBean[] result = trains;
        if (firstFilter != null) {
            result = (TrainListItem.TrainsBean[]) firstFilter.getFilteredDatas(trains);
        }

        if (secondFilter != null)
        {
            result = (TrainListItem.TrainsBean[]) secondFilter.getFilteredDatas(result);
        }

        if (thirdFilter != null)
        {
            result = (TrainListItem.TrainsBean[]) thirdFilter.getFilteredDatas(result);
        }

        if (fourthFilter != null)
        {
            result = (TrainListItem.TrainsBean[]) fourthFilter.getFilteredDatas(result);
        }
        if (finalFilter != null) {
            result = (TrainListItem.TrainsBean[]) finalFilter.getFilteredDatas(result);
        }
        filteredTrains = result;
        rebuildItems();
    }

    private ArrayList displayItems;

    /**
     * Builds the row list in this order: trains, then the list banner, then the leading cross-sale
     * and marketing rows, then coupons. bannerIndex counts the non-train rows that end up ahead of
     * the coupon insertion point, and the coupon indexes are shifted by it.
     */
    private void rebuildItems()
    {
        List<Object> items = new ArrayList<>();

        if (filteredTrains != null && filteredTrains.length != 0 )
        {
            items.addAll(new ArrayList<>(Arrays.asList(filteredTrains)));
        }

        int bannerIndex = 0;
        if (listBanner!=null){
            // Assumes filteredTrains is non-null whenever listBanner is set. With 12 or more
            // trains, the banner is inserted at index 11, after the eleventh train; otherwise it
            // goes last.
            if (filteredTrains.length>=12){
                items.add(11,listBanner);
                // Counted only when the banner lands before the coupon slot. For 20 trains and
                // marketingPosition 15, the banner at 11 comes first, so bannerIndex becomes 1.
                if (marketingPosition>11){
                    bannerIndex++;
                }
            }else {
                items.add(listBanner);
                if(marketingPosition>items.size()){
                    bannerIndex++;
                }
            }
        }

        // The cross-sale row always takes index 0, and the marketing banner follows it at index 1,
        // or takes index 0 when there is no cross-sale data.
        if (busFlightData != null) {
            items.add(0, busFlightData);
            bannerIndex++;
            if (marketingBanner!=null){
                items.add(1,marketingBanner);
                bannerIndex++;
            }
        }else if (marketingBanner!=null){
            items.add(0,marketingBanner);
            bannerIndex++;
        }

        footerVisible = false;
        // The footer counts as visible only when two or more banner rows precede the coupon slot,
        // for example cross-sale data plus a marketing banner.
        if (bannerIndex>1){
            footerVisible = true;
        }
        // Coupons are left out while a second or third filter is active, when marketing has been
        // switched off through setFourthFilter, or after the user has closed a coupon.
        if (marketingCoupons!=null&&marketingCoupons.size()>0&&marketingPosition>0&&noSecondFilter&&noThirdFilter&&marketingEnabled&&!marketingClosed){
            marketingViews=new HashMap<Integer,SmartMarketingView>();
            int couponOffset = 0;
            for ( JSONObject json: marketingCoupons) {
                  // Example: marketingPosition 3 with only the cross-sale row ahead (bannerIndex
                  // 1) puts the first coupon at index 3, after two trains, and the second at index
                  // 4. Because size is checked again on each pass, a short list sends the
                  // remaining coupons to the end.
                  if  (items.size()>marketingPosition+bannerIndex&&marketingPosition>0){
                      items.add(marketingPosition+bannerIndex-1+couponOffset,json);
                      marketingViews.put(marketingPosition+bannerIndex-1+couponOffset,new SmartMarketingView(activity));
                      couponOffset++;
                  }else {
                      items.add(json);
                      // A coupon appended at the end is keyed by its final index, which still
                      // holds because later rows are only appended after it.
                      marketingViews.put(items.size()-1,new SmartMarketingView(activity));
                  }
            }
        }

        // Transit and no-result rows are only appended after this copy, so the coupon indexes
        // recorded above stay valid in displayItems.
        displayItems = new ArrayList<>(items);

        if (TextUtils.equals(transitType, "1") || TextUtils.equals(transitType, "2"))
        {
            // Checks the base trains, not the filtered ones, so the empty transit row appears only
            // when the search itself returned nothing.
            if (trains == null || trains.length == 0)
            {
                displayItems.add(new TransitBannerEmpty());
            }
            footerVisible = true;
            displayItems.add(new TransitBanner(transitTip, transitType));
            // A tracking event is uploaded on every rebuild that shows the transit banner, not
            // only on user clicks.
            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.Train_List_Button_ZzEnter.getName(), null,
                    TrainSpmList.Train_List_Button_ZzEnter.getSpm());

        }

        boolean noResult = filteredTrains == null || filteredTrains.length == 0;
        // The first and final filters are left out on purpose: an empty result from those alone
        // shows neither the no-result row nor the callback.
        boolean hasFilter = secondFilter != null || thirdFilter != null || fourthFilter!=null;
        //有筛选结果为空
        if (noResult){
            if (footerVisible&&hasFilter){
                displayItems.add(new NoResultError());
            }else if(hasFilter){
               // Called without a null check, so the listener must be set before a second, third
               // or fourth filter can empty the list.
               filterEmptyListener.noData();
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return displayItems;
    }

    public void refreshItems() {
        rebuildItems();
    }

    /**
     * refreshList already notifies through rebuildItems, so the list is notified twice here.
     */
    public void setFirstFilter(KeyGenerator firstFilter) {
        this.firstFilter = firstFilter;
        refreshList();
        notifyDataSetChanged();
    }



    public void setSecondFilter(KeyGenerator secondFilter) {
        this.secondFilter = secondFilter;
        // Keeps the coupon condition in rebuildItems in step with the filter; any non-null second
        // filter hides the coupons.
        noSecondFilter=secondFilter==null;
        refreshList();
        notifyDataSetChanged();
    }

    public void setThirdFilter(KeyGenerator thirdFilter) {
        this.thirdFilter = thirdFilter;
        noThirdFilter=thirdFilter==null;
        refreshList();
        notifyDataSetChanged();
    }
    public void setFinalFilter(KeyGenerator fiterFilter) {
        this.finalFilter = fiterFilter;
        refreshList();
        notifyDataSetChanged();
    }
    /**
     * Also switches coupon insertion on or off; replaceFourthFilter swaps the filter and leaves
     * that switch unchanged.
     */
    public void setFourthFilter(KeyGenerator fourthFilter,boolean isOpen) {
        this.fourthFilter = fourthFilter;
        marketingEnabled=isOpen;
        refreshList();
        notifyDataSetChanged();
    }
    public void replaceFourthFilter(KeyGenerator fourthFilter) {
        this.fourthFilter = fourthFilter;
        refreshList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct values that getItemViewType can return, or the
        // list view's recycling fails.
        return 9;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return super.getView(i, view, viewGroup);
    }


    /**
     * Views and texts are bound again on every call, even for recycled views. A new click listener
     * replaces the old one each time and only forwards to clearFilterListener when one is set.
     */
    public View createNoResultView(View view, ViewGroup container, LayoutInflater inflater) {
        final NoResultHolder noDataView;
        if (view == null) {
            view = inflater.inflate(R.layout.train_list_no_result_view, container, false);
            noDataView = new NoResultHolder();
            view.setTag(noDataView);
        } else {
            noDataView = (NoResultHolder) view.getTag();
        }
        noDataView.resultText = view.findViewById(R.id.train_list_no_result_text);
        noDataView.clearFilterButton = view.findViewById(R.id.train_list_no_result_button);
        noDataView.resultText.setText("抱歉亲，没有找到符合条件的车次\n请更改筛选条件");
        noDataView.clearFilterButton.setVisibility(View.VISIBLE);
        noDataView.clearFilterButton.setText("清空筛选");
        noDataView.clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clearFilterListener!=null){
                    clearFilterListener.onClearFilter();
                }
            }
        });
        return view;
    }

    public View createTransitEmptyView(View view, ViewGroup container, LayoutInflater inflater) {
        if (view == null)
        {
            view = inflater.inflate(R.layout.transit_empty_view, container, false);
        }
        return view;
    }

    /**
     * The tip is made visible only when it is non-empty; with an empty tip, a recycled view keeps
     * its earlier tip visibility and text.
     */
    public View createTransitView(View view, ViewGroup container, LayoutInflater inflater) {
        final TransitHolder transitView;
        if (view == null) {
            view = inflater.inflate(R.layout.train_list_transit_layout, container, false);
            transitView = new TransitHolder();
            transitView.transitView = view;
            view.setTag(transitView);
        } else {
            transitView = (TransitHolder) view.getTag();
        }

        transitView.fromCityText = view.findViewById(R.id.train_list_transit_from_city);
        transitView.toCityText = view.findViewById(R.id.train_list_transit_to_city);
        transitView.tipText = view.findViewById(R.id.train_list_transit_tip);
        view.setVisibility(View.VISIBLE);
        transitView.fromCityText.setText(fromCity);
        transitView.toCityText.setText(toCity);
        if (!TextUtils.isEmpty(transitTip)) {
            transitView.tipText.setVisibility(View.VISIBLE);
            transitView.tipText.setText(transitTip);
        }
        return view;
    }


    /**
     * Uses the view that rebuildItems created for this row index. It returns null when no view
     * exists for the position or when setData returns null for the given JSON.
     */
    public View createMarketingView(int position, final JSONObject jsonObject) {
        SmartMarketingSuperView view = null;
        if (marketingViews != null && marketingViews.get(position) != null) {
            JSONObject json =marketingViews.get(position).setData(jsonObject);
            if (json!=null){
                marketingViews.get(position).getView().setTopMargin(UIUtils.dip2px(6), R.color.gray_font_color_F2F3F4).setSmpAB("181.7406757")
                        .setClickListener(new ISmartMarketingClickListener() {


                    // Clears the shared coupon list, which is the caller's own list, and sets
                    // marketingClosed so that the rebuild and all later ones leave coupons out.
                    public void onClosed(String awardId) {
                        if(marketingCoupons!=null){
                            marketingCoupons.clear();
                            marketingClosed=true;
                            rebuildItems();
                        }

                    }

                    public void changeGetCouponStatus(SmartMarketingView.GetCouponStatus getCouponStatus) {
                        // Writes the status into the row's JSON so that later binds of this row
                        // show the updated coupon state.
                        if(null!=jsonObject)jsonObject.put("status", getCouponStatus.getStatusId());
                    }

                    // Only an activity of the base activity type can show the toast. The success
                    // flag picks toast type 0 or 1, and empty titles from the response fall back
                    // to built-in texts. A null response always shows the failure text.
                    public void getCouponResult(boolean success, SmartMarketingGetCouponResponse marketingGetCouponResponse) {
                        if (activity != null && activity instanceof TripBaseActivity) {
                            if (marketingGetCouponResponse != null) {
                                ((TripBaseActivity) activity).toast(success?0:1,
                                        TextUtils.isEmpty(marketingGetCouponResponse.getAwardMainTitle()) ? (success ? "领取成功" : "领取失败") : marketingGetCouponResponse.getAwardMainTitle(),
                                        TextUtils.isEmpty(marketingGetCouponResponse.getAwardSubTitle()) ? (success ? "在“我的-红包优惠券”中查看" : "系统异常，请稍后再试~") : marketingGetCouponResponse.getAwardSubTitle(), 1);
                                // On success the subtitle is stored in the coupon's property map,
                                // when one exists, so that later binds of the row show it.
                                if (success && jsonObject!=null && jsonObject.getJSONObject("propMap")!=null ) {
                                    jsonObject.getJSONObject("propMap").put("recommendation", marketingGetCouponResponse.getAwardSubTitle());
                                }
                            } else {
                                ((TripBaseActivity) activity).toast(1, "领取失败", "系统异常，请稍后再试~", 1);
                            }
                        }
                    }
                });
                   return marketingViews.get(position).getView();
            }
        }
        return view;
    }

    private static class NoResultHolder
    {
        TextView resultText;
        Button clearFilterButton;
    }

    private static class TransitHolder {
        TextView fromCityText;
        TextView toCityText;
        TextView tipText;
        View transitView;
    }


    private static class CrossSaleHolder
    {
        TrainCrossSaleView crossSaleView;
    }

    /**
     * Compares by identity, so only that exact object is marked selected and every other filtered
     * train is cleared. filteredTrains must be non-null.
     */
    public void selectTrain(TrainListItem.TrainsBean train)
    {
        for (TrainListItem.TrainsBean trainItem : filteredTrains)
        {
            trainItem.setSelected(trainItem == train);
        }
        notifyDataSetChanged();
    }

    @Override
    public View createTrainView(View view, ViewGroup container, TrainListItem.TrainsBean train, LayoutInflater inflater) {
        return super.createTrainView(view,container,train,inflater);
    }

    private static class MarketingHolder {
        View rootView;
        View headView;
        TextView nameText;
        View arrowView;
        TextView moneyText;
        View lineView;
        TextView descriptionText;
    }
    private static class BannerHolder {
        ZenvelixImageView bannerImage;
    }

    /**
     * Rebinds from marketingBanner. The arrow is invisible without a link, the amount and divider
     * are hidden when label2 is empty, and the header is hidden when both labels are empty. With
     * no banner, a recycled view keeps its old contents.
     */
    @NonNull
    public View createMarketingItemView(View view, ViewGroup container, LayoutInflater inflater) {
        final MarketingHolder marketingHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.train_list_marketing_item, container, false);
            marketingHolder = new MarketingHolder();
            marketingHolder.rootView = view.findViewById(R.id.train_list_marketing_item_root_view);
            marketingHolder.headView = view.findViewById(R.id.train_list_marketing_item_head);
            marketingHolder.nameText = view.findViewById(R.id.train_list_marketing_item_name);
            marketingHolder.arrowView = view.findViewById(R.id.train_list_marketing_item_arrow);
            marketingHolder.moneyText = view.findViewById(R.id.train_list_marketing_item_money);
            marketingHolder.lineView = view.findViewById(R.id.train_list_marketing_item_line);
            marketingHolder.descriptionText = view.findViewById(R.id.train_list_marketing_item_description);
            view.setTag(marketingHolder);
        } else {
            marketingHolder = (MarketingHolder) view.getTag();
        }
        if (marketingBanner!=null){
            marketingHolder.arrowView.setVisibility(TextUtils.isEmpty(marketingBanner.href) ? View.INVISIBLE : View.VISIBLE);
            marketingHolder.nameText.setText(marketingBanner.label1);
            marketingHolder.moneyText.setText(marketingBanner.label2);
            if (TextUtils.isEmpty(marketingBanner.label2)){
                marketingHolder.lineView.setVisibility(View.GONE);
                marketingHolder.moneyText.setVisibility(View.GONE);
            }else {
                marketingHolder.lineView.setVisibility(View.VISIBLE);
                marketingHolder.moneyText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(marketingBanner.label1)&&TextUtils.isEmpty(marketingBanner.label2)){
                marketingHolder.headView.setVisibility(View.GONE);
            }else {
                marketingHolder.headView.setVisibility(View.VISIBLE);
            }
            marketingHolder.descriptionText.setText(marketingBanner.title);
        }


        return view;
    }

    /**
     * The listBannerBean argument must be non-null; its image URL is bound together with a
     * placeholder drawable.
     */
    @NonNull
    public View createListBannerView(View view, ViewGroup container, ListBannerBean listBannerBean, LayoutInflater inflater) {
        final BannerHolder bannerHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.train_list_listview_banner_item, container, false);
            bannerHolder = new BannerHolder();
            bannerHolder.bannerImage = view.findViewById(R.id.train_list_banner);
            view.setTag(bannerHolder);
        } else {
            bannerHolder = (BannerHolder) view.getTag();
        }

        bannerHolder.bannerImage.setImageUrl(listBannerBean.getImage());
        bannerHolder.bannerImage.setPlaceHoldImageResId(R.drawable.bg_list_banner_holder);

        return view;
    }

    /**
     * The layout is chosen from the field's hrefType, ignoring case, while the values are read
     * from the parameter. A recycled view is reused only when its tag holds the holder type for
     * that layout; otherwise the layout is inflated anew.
     */
    @NonNull
    public View createCrossSaleView(View view, ViewGroup container, TrainBusFlightData busFlightData, LayoutInflater inflater) {
        if (this.busFlightData != null && this.busFlightData.hrefType != null)
        {
            if (this.busFlightData.hrefType.equalsIgnoreCase("flight"))
            {
                final CrossSaleHolder flightsView;
                if (view == null || !(view.getTag() instanceof CrossSaleHolder))
                {
                    view = inflater.inflate(R.layout.train_cross_sale_view, container, false);
                    flightsView = new CrossSaleHolder();
                    flightsView.crossSaleView = (TrainCrossSaleView) view;
                    view.setTag(flightsView);
                }
                else
                {
                    flightsView = (CrossSaleHolder) view.getTag();
                }
                // Discount text: a value of 10 or more shows "全价", a smaller one gets "折" appended
                // (so "8.5" gives "8.5折"), and a value that cannot be parsed is appended as it is.
                if (TextUtils.isEmpty(busFlightData.discount))
                {
                    flightsView.crossSaleView.hideDiscount();
                }
                else
                {
                    try
                    {
                        if (Double.valueOf(busFlightData.discount) >= 10)
                        {
                            flightsView.crossSaleView.setDiscount("全价");
                        }
                        else
                        {
                            flightsView.crossSaleView.setDiscount(busFlightData.discount + "折");
                        }
                    }catch(Exception e){
                        flightsView.crossSaleView.setDiscount(busFlightData.discount + "折");
                    }

                }
                flightsView.crossSaleView.setFlightDur(busFlightData.runTimeDesc);
                flightsView.crossSaleView.setTagsInfo(busFlightData.trainPromotionTags);
                flightsView.crossSaleView.setType(0);
                flightsView.crossSaleView.setPrice(PriceUtils.formatPrice(busFlightData.price));
                flightsView.crossSaleView.setFromCity(busFlightData.fromCityName);
                flightsView.crossSaleView.setToCity(busFlightData.destCityName);
            }
            else if(this.busFlightData.hrefType.equalsIgnoreCase("hotel"))
            {
                final HotelHolder hotelHolder;
                if (view == null || !(view.getTag() instanceof HotelHolder))
                {
                    view = inflater.inflate(R.layout.train_list_listview_hotel_cheapest_item, container, false);
                    hotelHolder = new HotelHolder();

                    hotelHolder.hotelIcon = view.findViewById(R.id.train_hotel_icon);
                    hotelHolder.hotelTitle = view.findViewById(R.id.train_list_hotel_title);
                    hotelHolder.hotelSubtitle = view.findViewById(R.id.train_list_hotel_subtitle);
                    view.setTag(hotelHolder);
                }
                else
                {
                    hotelHolder = (HotelHolder) view.getTag();
                }
                // Turns the label template into HTML: each "${" opens a colored font tag, each "}"
                // closes it, and "hotelCoupon" becomes ￥ plus the formatted price. For example
                // "${hotelCoupon} off" becomes a colored price followed by " off". textLabel must
                // be non-null.
                String str = busFlightData.textLabel;

                str = str.replaceAll("\\u0024\\u007B", "<font color='#ff5b45'>");
                str = str.replaceAll("\\}", "</font>");
                str=str.replaceAll("hotelCoupon","￥" + PriceUtils.formatPrice(busFlightData.price));

                hotelHolder.hotelTitle.setText(Html.fromHtml(str));

            }
            else if(this.busFlightData.hrefType.equalsIgnoreCase("bus"))
            {
                final CrossSaleHolder flightsView;
                if (view == null || !(view.getTag() instanceof CrossSaleHolder))
                {
                    view = inflater.inflate(R.layout.train_cross_sale_view, container, false);
                    flightsView = new CrossSaleHolder();
                    flightsView.crossSaleView = (TrainCrossSaleView) view;
                    view.setTag(flightsView);
                }
                else
                {
                    flightsView = (CrossSaleHolder) view.getTag();

                }
                flightsView.crossSaleView.setType(1);
                flightsView.crossSaleView.setPrice(PriceUtils.formatPrice(busFlightData.price));
                flightsView.crossSaleView.setFromCity(busFlightData.fromCityName);
                flightsView.crossSaleView.setToCity(busFlightData.destCityName);
            }
        }

        // An unknown hrefType or missing data with no recycled view falls back to an empty View,
        // so the caller never gets null.
        if (view == null)
        {
            view = new View(activity);
        }

        return view;
    }

    /**
     * Returns a snapshot array; later rebuilds of the names do not change it.
     */
    public String[] getTrainTypeFilterNames()
    {
        return trainTypeFilters.toArray(new String[0]);
    }


    private static class HotelHolder{
        ImageView hotelIcon;
        TextView hotelTitle;
        TextView hotelSubtitle;
    }

    public interface OnClearFilerClickListener{
        void onClearFilter();
    }

    /**
     * Only positive timestamps are handled; the Calendar is set to midnight of that day in the
     * default time zone.
     */
    public void truncateToDay(long dateTime)
    {
        if (dateTime > 0)
        {
            Date date = new Date(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
    }



    /**
     * Only drops the arrays. The shown rows stay until something calls rebuildItems, and the
     * filter methods return early until setTrains runs again.
     */
    public void clearTrains(){
        if (filteredTrains!=null){
            filteredTrains=null;
        }
        if(trains!=null){
            trains = null;
        }
    }
    /**
     * Like clearTrains, this does not rebuild, so the banner rows remain until the next rebuild.
     */
    public void clearBanners(){
        busFlightData=null;
        listBanner=null;
        marketingBanner=null;
    }

    public boolean isLastItemTransitBanner(){
        boolean isTransitBanner=false;
        try {
            // A null displayItems before the first rebuild, or an empty list (index -1), throws;
            // the catch turns both cases into false.
            isTransitBanner= displayItems.get(displayItems.size() - 1) instanceof TransitBanner;
        }catch(Exception e){

        }
        return isTransitBanner;
    }

    /**
     * Only stores the values, by reference; coupons appear at the next rebuild, such as a filter
     * change or refreshItems.
     */
    public void setMarketingCoupons(int marketingPosition,List<JSONObject> marketingCoupons){
        this.marketingPosition=marketingPosition;
        this.marketingCoupons=marketingCoupons;
    }

    public void dismissPopup() {
        try {
            Activity activity = (Activity) this.activity;
            if (popupWindow != null) {
                // Dismissing is skipped while the activity is finishing, and in that case the
                // popup reference is kept. Any exception, including a failed cast, is logged
                // rather than thrown.
                if (activity != null && !activity.isFinishing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        } catch (Exception e) {
            Log.w("TrainListAdapter", e);
        }
    }

    /**
     * Reflects the last rebuild. It is true when two or more banner rows precede the coupon slot
     * or a transit banner was added.
     */
    public boolean isFooterVisible() {
        return footerVisible;
    }
}
