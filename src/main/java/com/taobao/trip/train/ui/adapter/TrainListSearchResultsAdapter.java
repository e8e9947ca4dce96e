/*
 * Turns an array of train results into list rows and mixes in up to three kinds of banner items.
 * setTrainInfos keeps a shallow copy of the array, rebuilds the train-type filter labels, then
 * runs the filter chain: up to four KeyGenerator filters in fixed order, then an optional sort.
 * rebuildItems merges the filtered trains with bannerData, marketingBanner and bannerBean into the
 * items array that getCount, getItemViewType and getView read. A train row's buttons depend on
 * displayMode, showGrab, the sale time compared with selectedDate, and stockType. setTrainInfos
 * must run before setBannerData or any other path to rebuildItems, because that method reads
 * filteredTrainInfos.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.crossbusiness.train.model.ListBannerBean;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.model.TrainInfoSelected;
import com.taobao.trip.train.model.TrainListMarketingBanner;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.widget.TrainCrossSaleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 列车查询结果适配器
 */
public class TrainListSearchResultsAdapter extends BaseAdapter {
    private static final String TAG = TrainListSearchResultsAdapter.class.getSimpleName();

    /**
     * Caches every child view of an inflated train row. It is stored as the row's tag, so
     * findViewById runs only once for each inflated view and not once for each bind.
     */
    private static class TrainItemViewHolder {
        TextView trainCodeText;// 车票代码
        TextView trainDescText;// 车票描述
        TextView consumeTimeText;// 车票消耗时间
        TextView consumeTimeLittleText;// 车票消耗时间[紧凑型]
        TextView departTimeText;// 出发时间
        ImageView startIcon;// 出发开始标识
        TextView departLocationText;// 出发地点
        ImageView rmbSymbolIcon;// 价格标识
        TextView priceText;// 价格
        TextView arriveTimeText;// 到达时间
        TextView arriveDescText;// 到达描述
        ImageView endIcon;// 到达结束标识
        ImageView idTipIcon;// 警告标识
        TextView arriveLocationText;// 到达城市
        TextView seatDescText1;// 座位1
        TextView seatDescText2;// 座位2
        View timelineStartLine;// 时间轴上开头的黑线
        View timelineEndLine;// 时间轴上结尾的黑线
        View startFlagView;// 出发点的大背景
        TextView reasonText;// 不能定原因
        TextView pregrabText;// 预抢说明文字
        TextView noTrainCodeText;// 无票车次停运等车次号
        View priceLayout;//价格布局
        View seatStockLayout;//座位，是否提示有票布局
        View trainCodeContainer;
        View topLine;
        View noBackupView;
        View idTip2View;
        TextView saleStopButton;//停售

        TextView normalButton;//自定义按钮
        TextView countNormalButton;//余票数量   多
        TextView countFewButton;//余票数量     少
        TextView preSaleButton;// 开售时间

        TextView grabButton;//抢票
        TextView supplementButton;// 补票
    }

    /**
     * Holds the image of a list banner row (view type 3).
     */
    private static class BannerViewHolder {
        ZenvelixImageView bannerImage;
    }

    /**
     * Holds the child views of the marketing row (view type 4), which is bound from the
     * marketingBanner field.
     */
    private static class MarketingViewHolder {
        View rootView;
        View headView;
        TextView nameText;
        TextView moneyText;
        TextView descriptionText;
        View lineView;
        View arrowView;
    }

    /**
     * Used for the flight and bus cross-sale banners. The inflated root view is itself the
     * TrainCrossSaleView, so the holder just keeps the root cast to that type.
     */
    private static class CrossSaleViewHolder {
        TrainCrossSaleView crossSaleView;
    }

    /**
     * Holds the views of the hotel banner row. It shares view type 0 with the cross-sale banners,
     * so a recycled view is reused only when its tag is of this class.
     */
    private static class HotelViewHolder {
        ZenvelixImageView hotelImage;
        TextView titleText;
        TextView subtitleText;
    }


    /**
     * Always an Activity, because the constructor accepts only Activity. The popup code and
     * dismissTipPopup depend on this when they cast it back.
     */
    protected Context context;
    /**
     * When non-null, rebuildItems places it at position 0. Its runtime subtype (flight, hotel or
     * bus) decides which layout getBannerDataView inflates.
     */
    protected TrainQueryTMSResourcesNet.BannerData bannerData;
    /**
     * When non-null, it goes right after bannerData, or at position 0 if there is no bannerData.
     * getMarketingView binds it from this field, not from the list item.
     */
    protected TrainListMarketingBanner marketingBanner;
    /**
     * Inserted after the eleventh train when there are at least 12 filtered trains. Otherwise it
     * is appended after the last train.
     */
    protected ListBannerBean bannerBean;
    /**
     * Unfiltered source array. It is a clone of the caller's array, so reordering it does not
     * affect the caller, but the TrainInfo objects are shared.
     */
    private TrainInfo[] trainInfos;
    /**
     * Output of the filter and sort chain. rebuildItems builds the train rows from it.
     */
    TrainInfo[] filteredTrainInfos = null;
    /**
     * The list of all rows in display order, mixing TrainInfo and banner objects. getCount,
     * getItem and getItemViewType read only this array.
     */
    private Object[] items;

    // 选车日期
    private long selectedDate;
    /**
     * Midnight of the selected day, in the default time zone. formatSaleTime measures sale times
     * from this point.
     */
    private long dayStartMillis; // 选车日期当天的起始时间

    /**
     * Defaults to 0, so rows show only the stop-sale button until setDisplayMode is given another
     * value. Every non-zero value runs the full button logic.
     */
    private int displayMode;//0--只显示停售按钮

    /**
     * Labels for the train-type filter. The first resource entry comes first, then one entry for
     * each type group found in trainInfos.
     */
    List<String> filterLabels = new ArrayList<String>();
    /**
     * Each filter takes the previous stage's array and returns a narrowed TrainInfo[]. A null
     * filter is skipped. applyFilters runs them in declaration order.
     */
    private KeyGenerator primaryFilter = null;
    private KeyGenerator secondaryFilter = null;
    private KeyGenerator tertiaryFilter = null;
    private KeyGenerator quaternaryFilter = null;

    /**
     * True when the screen width reported by UIUtils is below 540. The row then shows the short
     * duration text view in place of the regular one.
     */
    private boolean compactLayout = false;

    private KeyGenerator sortGenerator = null;
    /**
     * The most recently opened tip popup. Every tap replaces it, so only the last one can be
     * dismissed through this field.
     */
    private PopupWindow tipPopup;

    /**
     * Screen width and the grab privilege are read once here. A later change to either is not
     * picked up until a new adapter is created.
     */
    public TrainListSearchResultsAdapter(Activity context) {
        this.context = context;
        updateCompactLayout();
        boolean haspivilege = Preferences.getInstance(context).hasGrabPrivilege();
        grabAvailable = haspivilege;
    }

    /**
     * Set from the stored grab privilege. Together with CommonDefine.grabSwitch equal to "1", it
     * decides between the grab button and the supplement button for rows with no stock.
     */
    protected boolean grabAvailable;
    /**
     * 设置 Banner 数据
     *
     */
    public void setBannerData(TrainQueryTMSResourcesNet.BannerData bannerData, String startStation, String endStation, String extParam) {
        // Only bannerData is stored. rebuildItems reads filteredTrainInfos, so setTrainInfos must
        // have run first, or Arrays.asList fails on the null array.
        this.bannerData = bannerData;
        rebuildItems();
    }


    /**
     * For example, a width of 480 gives compact mode and 720 does not.
     */
    private void updateCompactLayout() {
        int compactWidth = (int) UIUtils.getScreenWidth(context);
        compactLayout = compactWidth < 540;
    }

    /**
     * Sets the mode without notifying the list. The new mode applies only to rows bound after the
     * next refresh.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }


    /**
     * Returns the unfiltered copy when no filter is set, even if a sort generator is set. In that
     * case the caller gets the original order, not the sorted filteredTrainInfos. Returns null
     * before setTrainInfos has been called.
     */
    public TrainInfo[] getTrainInfos() {
        if (trainInfos != null) {
            if (primaryFilter == null && secondaryFilter == null &&
                    tertiaryFilter == null && quaternaryFilter == null) {
                return trainInfos;
            } else {
                return filteredTrainInfos;
            }
        }
        return null;
    }

    /**
     * A null array throws NullPointerException at clone. The filter chain ends in rebuildItems,
     * which already notifies, so the later notify call repeats it.
     */
    public void setTrainInfos(TrainInfo[] trainInfos) {
        this.trainInfos = trainInfos.clone();

        refreshTrainFilters();
        refreshFilteredList();
        notifyDataSetChanged();
    }

    private void refreshTrainFilters() {
        buildTrainTypeFilters();
    }

    /**
     * Sorts trainType codes into four groups (6–8, 10–12, {1, 2, 4, 9}, and any other code) and
     * stops scanning once all four are found. The resource array must hold at least five entries.
     * For example, types {6, 1, 1} give labels [0], [1] and [3].
     */
    private void buildTrainTypeFilters() {

        boolean hasG = false, hasD = false, hasZ = false, hasO = false;
        TrainInfo[] trainInfos = this.trainInfos;
        for (TrainInfo trainInfo : trainInfos) {
            if (hasG && hasD && hasZ && hasO) {
                break;
            }
            switch (trainInfo.trainType) {
                case 6:
                case 7:
                case 8:
                    hasG = true;
                    break;
                case 10:
                case 11:
                case 12:
                    hasD = true;
                    break;
                case 1:
                case 2:
                case 4:
                case 9:
                    hasZ = true;
                    break;
                default:
                    hasO = true;
                    break;
            }
        }

        filterLabels.clear();

        String[] trainFilters = context.getResources().getStringArray(R.array.trip_train_list_filter_train);
        filterLabels.add(trainFilters[0]);
        if (hasG) {
            filterLabels.add(trainFilters[1]);
        }
        if (hasD) {
            filterLabels.add(trainFilters[2]);
        }
        if (hasZ) {
            filterLabels.add(trainFilters[3]);
        }
        if (hasO) {
            filterLabels.add(trainFilters[4]);
        }
    }

    private HashMap<String, List<String>> stationFilterMap;
    private List<String> departStations;

    /**
     * Rebuilds both station lists on every call and returns the same map instance each time, so
     * callers holding an earlier result see it change. trainInfos must already be set. Each list
     * keeps first occurrences, then sorts them in natural String order.
     */
    public HashMap<String, List<String>> getStationFilterMap(){
        if (stationFilterMap == null){
            stationFilterMap = new HashMap<String, List<String>>();
        }
        if (departStations==null){
            departStations = new ArrayList<String>();
        }
        List<String> aStations = new ArrayList<String>();
        departStations.clear();
        for (int i=0;i<trainInfos.length;i++){
            TrainInfo trainInfo = trainInfos[i];
            String departStation = trainInfo.departStation;
            departStations.add(departStation);
            String aStation =  trainInfo.arriveStation;
            aStations.add(aStation);
        }

        Set<String> keySet = new HashSet<String>();
        final List<String> listStations = new ArrayList<String>();
        final List<String> listStations2 = new ArrayList<String>();
        // The HashSet drops repeated names. For example, departures [B, A, B] become [A, B] after
        // sorting and [不限, A, B] after the insert below.
        for (String key: departStations){
            if (keySet.add(key)){
                listStations.add(key);
            }
        }
        Collections.sort(listStations);
        listStations.add(0,"不限");
        stationFilterMap.put("dep_station",listStations);
        // keySet is cleared after the departure pass, so arrival stations are de-duplicated on
        // their own. The arrival list gets no "不限" entry.
        keySet.clear();
        for (String key : aStations){
            if (keySet.add(key)){
                listStations2.add(key);
            }
        }
        Collections.sort(listStations2);
        stationFilterMap.put("arrive_station",listStations2);

        return stationFilterMap;
    }


    /**
     * Replacing the sort reruns all four filters from trainInfos as well, because the chain has no
     * cached intermediate result.
     */
    public void setSortGenerator(KeyGenerator sortGenerator) {
        this.sortGenerator = sortGenerator;

        refreshFilteredList();
        notifyDataSetChanged();
    }

    private void refreshFilteredList() {
        // 根据当前的筛选条件重新生成筛选结果
        applyFilters();
    }

    /**
     * Filters run in fixed order (primary, secondary, tertiary, quaternary), and sorting runs
     * last. Each result is cast to TrainInfo[], so a generator must return that array type.
     */
    private void applyFilters() {
        // Does nothing before setTrainInfos, and filteredTrainInfos keeps its previous value. When
        // no filters are set, the sort generator still runs on the full array.
        if (trainInfos != null) {
            filteredTrainInfos = null;
            TrainInfo[] temp;
            if (primaryFilter != null) {
                temp = (TrainInfo[]) primaryFilter.getFilteredDatas(trainInfos);
            } else {
                temp = trainInfos;
            }

            if (secondaryFilter != null) {
                temp = (TrainInfo[]) secondaryFilter.getFilteredDatas(temp);
            }
            if (tertiaryFilter != null) {
                temp = (TrainInfo[]) tertiaryFilter.getFilteredDatas(temp);
            }
            if (quaternaryFilter != null) {
                temp = (TrainInfo[]) quaternaryFilter.getFilteredDatas(temp);
            }

            if (sortGenerator != null) {
                filteredTrainInfos = (TrainInfo[]) sortGenerator.getFilteredDatas(temp);
            } else {
                filteredTrainInfos = temp;
            }

            rebuildItems();
        }
    }


    /**
     * Trains are placed first, then bannerBean, and only then bannerData and marketingBanner are
     * inserted at the front, shifting everything. For example, 15 trains with all three banners
     * give [bannerData, marketing, t0..t10, bannerBean, t11..t14], which is 18 items.
     */
    private void rebuildItems() {
        ArrayList<Object> showList = new ArrayList<Object>();
        showList.addAll(new ArrayList<TrainInfo>(Arrays.asList(filteredTrainInfos)));
        if (bannerBean != null){
            if (filteredTrainInfos.length >= 12){
                // Index 11 is counted before the front banners are inserted, so the list banner
                // always sits after exactly eleven trains.
                showList.add(11,bannerBean);
            }else{
                showList.add(bannerBean);
            }
        }

        if (bannerData != null) {
            showList.add(0, bannerData);

            if (marketingBanner != null) {
                showList.add(1, marketingBanner);
            }
        } else if (marketingBanner != null) {
            showList.add(0, marketingBanner);
        }

        items = showList.toArray(new Object[showList.size()]);
        notifyDataSetChanged();
    }

    /**
     * Each filter setter reruns the whole chain from the unfiltered array. Passing null removes
     * that stage.
     */
    public void setPrimaryFilter(KeyGenerator primaryFilter) {
        this.primaryFilter = primaryFilter;

        refreshFilteredList();
        notifyDataSetChanged();
    }

    public void setSecondaryFilter(KeyGenerator secondaryFilter) {
        this.secondaryFilter = secondaryFilter;

        refreshFilteredList();
        notifyDataSetChanged();
    }

    public void setTertiaryFilter(KeyGenerator tertiaryFilter) {
        this.tertiaryFilter = tertiaryFilter;

        refreshFilteredList();
        notifyDataSetChanged();
    }

    public void setQuaternaryFilter(KeyGenerator quaternaryFilter) {
        this.quaternaryFilter = quaternaryFilter;

        refreshFilteredList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of these instanceof checks sets each type. Types 1 and 2 both reach
        // getTrainView, which casts the item to TrainInfo. Keeping them as separate types stops
        // convertViews of the two from being swapped.
        if (items[position] instanceof TrainQueryTMSResourcesNet.BannerData) {
            return 0;
        } else if (items[position] instanceof TrainListMarketingBanner) {
            return 4;
        } else if (items[position] instanceof TrainInfoSelected) {
            return 2;
        } else if (items[position] instanceof ListBannerBean) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        // Reports zero rows until rebuildItems has filled items, so the list can be attached
        // before data arrives.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end, but a negative position still throws.
        return position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item and its type come from the same position, so the cast in each case matches what
        // getItemViewType found.
        Object obj = getItem(position);
        int viewType = getItemViewType(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case 0:
                return getBannerDataView(convertView, parent, (TrainQueryTMSResourcesNet.BannerData) obj, inflater);
            case 3:
                return getListBannerView(convertView, parent, (ListBannerBean) obj, inflater);
            case 4:
                return getMarketingView(convertView, parent, inflater);
            default:
                return getTrainView(convertView, parent, (TrainInfo) obj, inflater);
        }
    }

    /**
     * Hook for subclasses. When it returns false, a row with no stock shows a "暂无余票" label in the
     * pre-sale button slot, with no grab or supplement button.
     */
    protected boolean allowGrabButton(){
        return true;
    }

    @NonNull
    protected View getTrainView(View convertView, ViewGroup parent, TrainInfo trainInfo, LayoutInflater inflater) {
        TrainItemViewHolder holder;
        // Inflates and caches views only for a fresh row. A recycled row arrives with all earlier
        // visibility and text still set, which is why the code below sets nearly every view each
        // time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_grab_select_train_item, parent, false);
            holder = new TrainItemViewHolder();
            holder.trainCodeText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_train_code);
            holder.trainDescText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_train_desc);
            holder.consumeTimeText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_consume_time);
            holder.consumeTimeLittleText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_consume_time_little);
            holder.departTimeText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_dep_time);
            holder.startIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_iv_start);
            holder.departLocationText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_dep_location);
            holder.rmbSymbolIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_tv_rmb_symbol);
            holder.priceText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_price);
            holder.arriveTimeText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_arr_time);
            holder.arriveDescText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_arr_desc);
            holder.endIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_iv_end);
            holder.timelineStartLine = convertView.findViewById(R.id.timeline_line_start);
            holder.timelineEndLine = convertView.findViewById(R.id.timeline_line_end);
            holder.arriveLocationText = (TextView) convertView.findViewById(R.id.trip_train_list_tv_arr_location);
            holder.seatDescText1 = (TextView) convertView.findViewById(R.id.trip_train_list_tv_seat_desc1);
            holder.seatDescText2 = (TextView) convertView.findViewById(R.id.trip_train_list_tv_seat_desc2);

            holder.startFlagView = convertView.findViewById(R.id.trip_train_list_iv_start_flag);
            holder.idTipIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_id_tip);

            holder.reasonText = (TextView) convertView.findViewById(R.id.trip_train_list_reason);

            holder.priceLayout = convertView.findViewById(R.id.linearLayout_price);

            holder.seatStockLayout = convertView.findViewById(R.id.rl_seatandstock);

            holder.trainCodeContainer = convertView.findViewById(R.id.trip_train_train_code_container);
            holder.topLine = convertView.findViewById(R.id.train_list_item_top_line);
            holder.noTrainCodeText = (TextView) convertView.findViewById(R.id.trip_train_tv_no);
            holder.noBackupView = convertView.findViewById(R.id.train_list_item_no_backup_view);
            holder.idTip2View = convertView.findViewById(R.id.trip_train_list_id_tip2);
            holder.pregrabText = (TextView) convertView.findViewById(R.id.train_list_item_pregrab);
            holder.supplementButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_bupiao);

            holder.saleStopButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_sale_stop);
            holder.normalButton = (TextView) convertView.findViewById(R.id.train_list_item_btn);
            holder.countNormalButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_count_normal);
            holder.grabButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_grab);
            holder.countFewButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_count_few);
            holder.preSaleButton = (TextView) convertView.findViewById(R.id.train_list_item_btn_pre_sale);
            convertView.setTag(holder);

        } else {
            holder = (TrainItemViewHolder) convertView.getTag();
        }

        String timeString;
        String[] timeParts = null;
        String[] timeParts2 = null;
        if (trainInfo != null) {
            holder.trainCodeText.setText(trainInfo.trainNo + " ");
            holder.noTrainCodeText.setText(trainInfo.trainNo + " ");
            String desc = "<font color='#999999'>" + "|" + "</font> " + trainInfo.trainTypeDesc;
            holder.trainDescText.setText(Html.fromHtml(desc));

            if (!TextUtils.isEmpty(trainInfo.departTime)) {
                // Expects a date part, a space and a time part. For a second token of "08:05:00",
                // cutting at the last colon gives "08:05".
                timeParts = trainInfo.departTime.split(" ");
                if (timeParts.length >= 2) {
                    timeString = timeParts[1].substring(0, timeParts[1].lastIndexOf(':'));
                    holder.departTimeText.setText(timeString);
                }
            } else {
                holder.departTimeText.setText("");
            }
            if (!TextUtils.isEmpty(trainInfo.arriveTime)) {
                // arriveTime must also contain a space followed by a time with a colon, because
                // the second part is used without a length check.
                timeParts2 = trainInfo.arriveTime.split(" ");
                timeString = timeParts2[1].substring(0, timeParts2[1].lastIndexOf(':'));
                holder.arriveTimeText.setText(timeString);
            }

            // costTime is in minutes. For example, 135 gives 2 hours and 15 minutes ("2时15分"), and
            // 45 gives "45分钟" because the hour count is zero.
            int costHour = trainInfo.costTime / 60;
            int costMinute = trainInfo.costTime % 60;
            if (compactLayout) {
                holder.consumeTimeText.setVisibility(View.GONE);
                holder.consumeTimeLittleText.setVisibility(View.VISIBLE);

                if (costHour > 0) {
                    holder.consumeTimeLittleText.setText(costHour + "时" + costMinute + "分");
                } else {
                    holder.consumeTimeLittleText.setText(costMinute + "分钟");
                }
            } else {
                if (costHour > 0) {
                    holder.consumeTimeText.setText(costHour + "时" + costMinute + "分");
                } else {
                    holder.consumeTimeText.setText(costMinute + "分钟");
                }
            }

            // The day label is set only when both times were split. It compares the date parts.
            if (timeParts != null && timeParts2 != null) {
                holder.arriveDescText.setText(getDayOffsetLabel(timeParts[0], timeParts2[0]));
            }

            // When isEnd is 1, the arrival gets the start-style icon and the timeline line after
            // it is hidden.
            if (trainInfo.isEnd != 1) {
                holder.endIcon.setImageResource(R.drawable.ic_station_nonstart);
                holder.timelineEndLine.setVisibility(View.VISIBLE);
            } else {
                holder.endIcon.setImageResource(R.drawable.ic_station_start);
                holder.timelineEndLine.setVisibility(View.INVISIBLE);
            }
            holder.arriveLocationText.setText(trainInfo.arriveStation + "站");
            holder.arriveLocationText.setText(trainInfo.arriveStation + "站");

            // canorder 1 shows the reason text and hides price and seats. If either time is
            // missing, the row switches to the noTrainCodeText variant and hides the time fields.
            if (trainInfo.canorder == 1) {
                holder.reasonText.setText(trainInfo.reason);
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.pregrabText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(trainInfo.departTime) && !TextUtils.isEmpty(trainInfo.arriveTime)) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.noTrainCodeText.setVisibility(View.GONE);
                    holder.noBackupView.setVisibility(View.GONE);

                    holder.priceLayout.setVisibility(View.INVISIBLE);
                    holder.seatStockLayout.setVisibility(View.INVISIBLE);

                    holder.departTimeText.setVisibility(View.VISIBLE);
                    holder.arriveDescText.setVisibility(View.VISIBLE);
                    holder.arriveTimeText.setVisibility(View.VISIBLE);
                } else {
                    holder.topLine.setVisibility(View.GONE);
                    holder.noTrainCodeText.setVisibility(View.VISIBLE);
                    holder.noBackupView.setVisibility(View.VISIBLE);

                    holder.priceLayout.setVisibility(View.INVISIBLE);
                    holder.seatStockLayout.setVisibility(View.INVISIBLE);

                    holder.departTimeText.setVisibility(View.INVISIBLE);
                    holder.arriveDescText.setVisibility(View.INVISIBLE);
                    holder.arriveTimeText.setVisibility(View.INVISIBLE);

                }
            } else {
                // A row that can be ordered shows price, seats and times. Every view the other
                // branch hides is reset here for recycled rows.
                holder.topLine.setVisibility(View.VISIBLE);
                holder.noTrainCodeText.setVisibility(View.GONE);
                holder.noBackupView.setVisibility(View.GONE);

                holder.reasonText.setVisibility(View.INVISIBLE);
                holder.pregrabText.setVisibility(View.INVISIBLE);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.seatStockLayout.setVisibility(View.VISIBLE);
                holder.departTimeText.setVisibility(View.VISIBLE);
                holder.arriveDescText.setVisibility(View.VISIBLE);
                holder.arriveTimeText.setVisibility(View.VISIBLE);
            }

            // Any non-zero isStart marks the departure with the start icon and hides the line
            // before it.
            if (trainInfo.isStart != 0) {
                holder.startIcon.setImageResource(R.drawable.ic_station_start);
                holder.timelineStartLine.setVisibility(View.INVISIBLE);
            } else {
                holder.startIcon.setImageResource(R.drawable.ic_station_nonstart);
                holder.timelineStartLine.setVisibility(View.VISIBLE);
            }
            holder.departLocationText.setText(trainInfo.departStation + "站");

            if ((trainInfo.showIdIcon) == 1) {
                holder.idTipIcon.setVisibility(View.VISIBLE);
                holder.idTip2View.setVisibility(View.VISIBLE);
            } else {
                holder.idTipIcon.setVisibility(View.INVISIBLE);
                holder.idTip2View.setVisibility(View.INVISIBLE);
            }
            if ((trainInfo.canorder == 0)) {
                // A new listener is created on each bind. Tapping the ID icon opens the tip popup.
                holder.idTipIcon.setOnClickListener(new PopupTipClickListener());
            }

            int stockType;
            int stock;
            String seatDesc;
            int price;
            // When the tertiary filter selects a seat type, the row shows that seat's name, stock
            // and price. The train-level fields are used instead if the seat is not in priceStocks
            // or its entry has stock -1, stockType -1 or an empty name. priceStocks must be
            // non-null in this branch.
            if (tertiaryFilter instanceof TrainListSortTools.FilterSeatGenerator) {
                int seatType = ((TrainListSortTools.FilterSeatGenerator) tertiaryFilter).getSeatType2();
                PriceInfo foundPrice = null;
                for (PriceInfo temp : trainInfo.priceStocks) {
                    if (temp.seatType == seatType) {
                        foundPrice = temp;
                        break;
                    }
                }
                if (foundPrice != null) {
                    seatDesc = foundPrice.seatName;
                    stockType = foundPrice.stockType;
                    stock = foundPrice.stock;
                    price = foundPrice.price;
                } else {
                    stockType = -1;
                    stock = -1;
                    seatDesc = "";
                    price = 0;
                }
                if (stock == -1 || stockType == -1 || TextUtils.isEmpty(seatDesc)) {
                    stockType = trainInfo.stockType;
                    stock = trainInfo.stock;

                    seatDesc = trainInfo.seatName;
                    price = trainInfo.price;
                }
            } else {
                stockType = trainInfo.stockType;
                stock = trainInfo.stock;

                seatDesc = trainInfo.seatName;
                price = trainInfo.price;
            }

            // Hides every action button first, so the one chosen below is the only one visible on
            // a recycled row.
            hideAllButtons(holder);
            switch (displayMode) {
                case 0:
                    //只有一个停售按钮
                    holder.rmbSymbolIcon.setVisibility(View.GONE);
                    holder.priceText.setVisibility(View.INVISIBLE);

                    holder.seatDescText1.setVisibility(View.INVISIBLE);
                    holder.seatDescText2.setVisibility(View.INVISIBLE);
                    holder.saleStopButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    // The rounded background is used only by the custom button when showGrab is 0.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(PixelUtils.dip2px(context, 3.0F));
                    // showGrab 0 uses server-supplied button text and colours. Color.parseColor
                    // throws IllegalArgumentException on an unreadable string, which is caught
                    // here and replaced by the default text colour or a transparent background.
                    if (trainInfo.showGrab == 0) {
                        //按钮
                        holder.normalButton.setText(trainInfo.btnText);
                        if (!TextUtils.isEmpty(trainInfo.btnColor)) {
                            try {
                                int color = Color.parseColor(trainInfo.btnColor);
                                holder.normalButton.setTextColor(color);
                            } catch (Exception e) {
                                Log.w("StackTrace", e);
                                holder.normalButton.setTextColor(Color.parseColor("#99202325"));
                            }
                        } else {
                            holder.normalButton.setTextColor(Color.parseColor("#99202325"));
                        }
                        if (!TextUtils.isEmpty(trainInfo.btnBgColor)) {
                            try {
                                int bgColor = Color.parseColor(trainInfo.btnBgColor);
                                drawable.setColor(bgColor);
                            } catch (Exception e) {
                                Log.w("StackTrace", e);
                                drawable.setColor(Color.TRANSPARENT);
                            }
                        } else {
                            drawable.setColor(Color.TRANSPARENT);
                        }
                        holder.normalButton.setBackgroundDrawable(drawable);
                        holder.normalButton.setVisibility(View.VISIBLE);
                        holder.seatDescText1.setText(seatDesc);
                    } else {
                        // A non-null sale-time label marks a train not yet on sale. stockType is
                        // forced to -1, so none of the stock branches below run.
                        String saleTimeInfo = formatSaleTime(trainInfo.openTime);
                        if (saleTimeInfo != null) {
                            stockType = -1;
                            holder.preSaleButton.setText(saleTimeInfo);

                            holder.seatDescText1.setVisibility(View.VISIBLE);
                            holder.seatDescText1.setText(seatDesc);
                            holder.seatDescText2.setVisibility(View.INVISIBLE);

                            holder.reasonText.setText(saleTimeInfo);
                            holder.reasonText.setVisibility(View.VISIBLE);
                            holder.pregrabText.setVisibility(View.VISIBLE);
                        } else {
                            holder.reasonText.setText(null);
                            holder.reasonText.setVisibility(View.GONE);
                            holder.pregrabText.setVisibility(View.GONE);
                            // stockType chooses the label: 0 for no stock, 1 for a few left, 2 for
                            // a normal count. Any other value leaves all buttons hidden.
                            if (stockType == 0) {
                                if (allowGrabButton()) {
                                    // The grab button needs both grabSwitch equal to "1" and the
                                    // grab privilege. Otherwise the supplement button is shown.
                                    if (!TextUtils.equals(CommonDefine.grabSwitch, "1")
                                    || !grabAvailable) { // 补票没有权限
                                        //显示补票
                                        holder.seatDescText1.setVisibility(View.VISIBLE);
                                        holder.seatDescText1.setText(seatDesc);
                                        holder.seatDescText2.setVisibility(View.INVISIBLE);
                                        holder.supplementButton.setVisibility(View.VISIBLE);

                                    } else {
                                        holder.seatDescText1.setVisibility(View.VISIBLE);
                                        holder.seatDescText1.setText(seatDesc);
                                        holder.seatDescText2.setVisibility(View.INVISIBLE);
                                        holder.grabButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    holder.seatDescText1.setVisibility(View.VISIBLE);
                                    holder.seatDescText1.setText(seatDesc);
                                    holder.seatDescText2.setVisibility(View.INVISIBLE);
                                    holder.supplementButton.setVisibility(View.INVISIBLE);
                                    holder.preSaleButton.setVisibility(View.VISIBLE);
                                    holder.preSaleButton.setText("暂无余票");
                                }
                            } else if (stockType == 1) {
                                //显示余票数量
                                holder.seatDescText1.setVisibility(View.VISIBLE);
                                holder.seatDescText1.setText(seatDesc);
                                holder.seatDescText2.setVisibility(View.INVISIBLE);
                                // For example, a stock of 3 gives "仅剩3张".
                                holder.countFewButton.setText("仅剩" + stock + "张");
                                holder.countFewButton.setVisibility(View.VISIBLE);
                            } else if (stockType == 2) {
                                //余票数量阈值开关
                                if (CommonDefine.ticketThreshold != null) {
                                    // The threshold is compared against the stock chosen above,
                                    // which the label also prints. When ticketThreshold is
                                    // non-null it must parse as an
                                    // int, because Integer.parseInt throws NumberFormatException
                                    // otherwise.
                                    if (stock >= Integer.parseInt(CommonDefine.ticketThreshold)) {
                                        //正常显示余票数量
                                        if (stock == 100) {
                                            holder.countNormalButton.setText("有票");
                                        } else {
                                            holder.countNormalButton.setText(stock + "张");
                                        }
                                        holder.countNormalButton.setVisibility(View.VISIBLE);
                                    } else {
                                        //显示仅剩数量
                                        holder.countFewButton.setText("仅剩" + stock + "张");
                                        holder.countFewButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (stock == 100) {
                                        holder.countNormalButton.setText("有票");
                                    } else {
                                        holder.countNormalButton.setText(stock + "张");
                                    }
                                    holder.countNormalButton.setVisibility(View.VISIBLE);
                                }
                                // For stockType 2 the seat name moves to the second text view, and
                                // the first is hidden.
                                holder.seatDescText1.setVisibility(View.INVISIBLE);
                                holder.seatDescText2.setVisibility(View.VISIBLE);
                                holder.seatDescText2.setText(seatDesc);
                            }
                        }
                    }
            }

            // Both seat texts are overwritten here for every row, so the visibility set above
            // alone decides which one shows the name.
            holder.seatDescText1.setText(seatDesc);
            holder.seatDescText2.setText(seatDesc);

            // Every branch leaves priceText visible in red and the symbol icon gone. The price
            // therefore shows in every display mode, including mode 0, which hid it earlier.
            if (stockType == 0) {
                if (!TextUtils.equals(CommonDefine.grabSwitch, "1")
                        || !grabAvailable) { // 补票没有权限
                    holder.rmbSymbolIcon.setVisibility(View.GONE);
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.priceText.setTextColor(0xFFFF5B45);
                    holder.rmbSymbolIcon.setImageResource(R.drawable.ic_train_list_money_red);
                } else {
                    holder.rmbSymbolIcon.setVisibility(View.GONE);
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.priceText.setTextColor(0xFFFF5B45);
                    holder.rmbSymbolIcon.setImageResource(R.drawable.ic_train_list_money_red);
                }
            } else {
                holder.rmbSymbolIcon.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setTextColor(0xFFFF5B45);
                holder.rmbSymbolIcon.setImageResource(R.drawable.ic_train_list_money_red);
            }

            // price is treated as hundredths, and only one decimal digit is kept (truncated).
            // 15350 shows "￥153.5", 15305 shows "￥153", and 15399 shows "￥153.9".
            int priceNumer = price / 100;
            int priceDecimal = price % 100 / 10;

            if (priceDecimal == 0){
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("￥" + priceNumer);
                AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan(PixelUtils.dip2px(context, 12.0F));
                // Only the first character, the "￥" sign, gets the 12dp size. The digits keep the
                // text view's own size.
                stringBuilder.setSpan(firstSize, 0,  1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(stringBuilder);
            }else{
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("￥" + priceNumer + "." + priceDecimal);
                AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan(PixelUtils.dip2px(context, 12.0F));
                stringBuilder.setSpan(firstSize, 0,  1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(stringBuilder);
            }

        }
        return convertView;
    }

    /**
     * Each tap builds a new wrap-content popup with a transparent background, shows it below the
     * tapped view, and stores it in tipPopup. The popup is shown only while the activity is not
     * finishing. Exceptions from showing it are logged, not thrown.
     */
    private class PopupTipClickListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View v) {
            View view = LayoutInflater.from(context).inflate(R.layout.train_list_popup_tip, null, false);

            tipPopup = new PopupWindow(context);
            tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setContentView(view);
            tipPopup.setTouchable(true);
            tipPopup.setOutsideTouchable(true);
            tipPopup.setFocusable(true);
            tipPopup.update();

            ColorDrawable dw = new ColorDrawable(0);
            tipPopup.setBackgroundDrawable(dw);
            final Activity activity = (Activity) context;
            if (activity != null) {
                try{
                    if (!activity.isFinishing()){
                        tipPopup.showAsDropDown(v);
                    }
                }catch (Exception e){
                    Log.w(TAG,e);
                }

            }

            // 2.5 秒后自动关闭提示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipPopup != null && activity != null && !activity.isFinishing()){
                        tipPopup.dismiss();
                    }

                }
            }, 2500);
        }
    }

    @NonNull
    private View getMarketingView(View convertView, ViewGroup parent, LayoutInflater inflater) {
        MarketingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_list_marketing_item, parent, false);
            holder = new MarketingViewHolder();
            holder.rootView = convertView.findViewById(R.id.train_list_marketing_item_root_view);
            holder.headView = convertView.findViewById(R.id.train_list_marketing_item_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.train_list_marketing_item_name);
            holder.arrowView = convertView.findViewById(R.id.train_list_marketing_item_arrow);
            holder.moneyText = (TextView) convertView.findViewById(R.id.train_list_marketing_item_money);
            holder.lineView = convertView.findViewById(R.id.train_list_marketing_item_line);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.train_list_marketing_item_description);
            convertView.setTag(holder);
        } else {
            holder = (MarketingViewHolder) convertView.getTag();
        }

        if (marketingBanner != null) {
            // The arrow shows only when href is non-empty. The head block is hidden only when both
            // labels are empty. The divider line and money text follow label2 alone.
            holder.arrowView.setVisibility(!TextUtils.isEmpty(marketingBanner.href) ? View.VISIBLE : View.INVISIBLE);

            holder.nameText.setText(marketingBanner.label1);
            holder.moneyText.setText(marketingBanner.label2);
            if (TextUtils.isEmpty(marketingBanner.label2)) {
                holder.lineView.setVisibility(View.GONE);
                holder.moneyText.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(marketingBanner.label1) && TextUtils.isEmpty(marketingBanner.label2)) {
                holder.headView.setVisibility(View.GONE);
            } else {
                holder.headView.setVisibility(View.VISIBLE);
            }
            holder.descriptionText.setText(marketingBanner.title);
        }
        return convertView;
    }

    @NonNull
    private View getListBannerView(View convertView, ViewGroup parent, ListBannerBean bannerDatas, LayoutInflater inflater) {

        BannerViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_list_listview_banner_item, parent, false);
            holder = new BannerViewHolder();
            holder.bannerImage = (ZenvelixImageView) convertView.findViewById(R.id.train_list_banner);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }

        holder.bannerImage.setImageUrl(bannerDatas.getImage());
        holder.bannerImage.setPlaceHoldImageResId(R.drawable.bg_list_banner_holder);
        return convertView;
    }

    @NonNull
    private View getBannerDataView(View convertView, ViewGroup parent,
                                                           TrainQueryTMSResourcesNet.BannerData bannerData,
                                                           LayoutInflater inflater) {
        if (this.bannerData instanceof TrainQueryTMSResourcesNet.BannerDataFlight) {
            CrossSaleViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof CrossSaleViewHolder) {
                holder = (CrossSaleViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.train_cross_sale_view, parent, false);
                holder = new CrossSaleViewHolder();
                holder.crossSaleView = (TrainCrossSaleView) convertView;
                convertView.setTag(holder);
            }

            TrainQueryTMSResourcesNet.BannerDataFlight bannerFlight = (TrainQueryTMSResourcesNet.BannerDataFlight) bannerData;
            holder.crossSaleView.setType(0);
            holder.crossSaleView.setPrice(bannerFlight.getPrice());

            // A discount of 10 or more prints "全价". Any other value gets "折" appended, and an
            // unparsable one does too. For example, "8.5" gives "8.5折" and "10" gives "全价".
            try {
                Double number = Double.valueOf(bannerFlight.getDiscount());
                if (number >= 10){
                    holder.crossSaleView.setDiscount("全价");
                }else{
                    holder.crossSaleView.setDiscount(bannerFlight.getDiscount() + "折");
                }

            }catch (Exception e){
                holder.crossSaleView.setDiscount(bannerFlight.getDiscount() + "折");
            }
            // Flight banners clear the duration and tags, so a recycled cross-sale view shows
            // none.
            holder.crossSaleView.setFlightDur(null);

            holder.crossSaleView.setTagsInfo(null);

            // Splits at the first "-". "A-B" gives from A and to B, while "A-B-C" gives from A and
            // to "B-C". A label with no "-" leaves the previous cities on a recycled view.
            if (bannerFlight.getLabel().contains("-")) {
                try {
                    String city = bannerFlight.getLabel();
                    int index = city.indexOf("-");
                    String departCity = city.substring(0, index);
                    String arriveCity = city.substring(index + 1);
                    holder.crossSaleView.setFromCity(departCity);
                    holder.crossSaleView.setToCity(arriveCity);
                }catch (Exception e){
                    Log.w("StackTrace",e);
                }
            }

        } else if (this.bannerData instanceof TrainQueryTMSResourcesNet.BannerDataHotel) {
            HotelViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof HotelViewHolder) {
                holder = (HotelViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.train_list_listview_hotel_cheapest_item, parent, false);
                holder = new HotelViewHolder();
                holder.hotelImage = (ZenvelixImageView) convertView.findViewById(R.id.train_hotel_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.train_list_hotel_title);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.train_list_hotel_subtitle);
                convertView.setTag(holder);
            }

            TrainQueryTMSResourcesNet.BannerDataHotel bannerHotel = (TrainQueryTMSResourcesNet.BannerDataHotel) bannerData;
            if (!TextUtils.isEmpty(bannerHotel.getImage()) && holder.hotelImage != null) {
              
                    holder.hotelImage.setImageUrl(bannerHotel.getImage());
                
            }

            String desc = bannerHotel.getLabel();
            // Turns each ${ marker into an opening font tag and each } into a closing tag, then
            // replaces the word hotelCoupon with the coupon. For example, "立减${hotelCoupon}" with
            // coupon 20 becomes "立减<font color='#ff5b45'>￥20</font>".
            desc = desc.replaceAll("\\u0024\\u007B", "<font color='#ff5b45'>")
                    .replaceAll("\\}", "</font>");
            desc = desc.replaceAll("hotelCoupon", "￥" + bannerHotel.getHotelCoupon());
            holder.titleText.setText(Html.fromHtml(desc));
            holder.subtitleText.setText(bannerHotel.getSublabel());

        } else if (this.bannerData instanceof TrainQueryTMSResourcesNet.BannerDataBus) {
            CrossSaleViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof CrossSaleViewHolder) {
                holder = (CrossSaleViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.train_cross_sale_view, parent, false);
                holder = new CrossSaleViewHolder();
                holder.crossSaleView = (TrainCrossSaleView) convertView;
                convertView.setTag(holder);
            }

            TrainQueryTMSResourcesNet.BannerDataBus busBanner = (TrainQueryTMSResourcesNet.BannerDataBus) bannerData;
            holder.crossSaleView.setType(1);
            holder.crossSaleView.setPrice(busBanner.getPrice());
            if (busBanner.getLabel().contains("-")) {
                try {
                    String city = busBanner.getLabel();
                    int index = city.indexOf("-");
                    String departCity = city.substring(0, index);
                    String arriveCity = city.substring(index + 1);
                    holder.crossSaleView.setFromCity(departCity);
                    holder.crossSaleView.setToCity(arriveCity);
                }catch (Exception e){
                    Log.w("StackTrace",e);
                }
            }

        } else {
            // Any other banner subtype renders as an empty plain View.
            if (convertView == null) {
                convertView = new View(context);
            }
        }

        return convertView;
    }

    public String[] getFilterLabels() {
        // Returns a new array, so callers cannot change filterLabels through it.
        return filterLabels.toArray(new String[0]);
    }

    public void setSelectedDate(long selectedDate) {
        // Values of zero or below are ignored, and both fields keep their previous values. Nothing
        // is refreshed here, so the sale-time labels change only on the next bind.
        if (selectedDate > 0) {
            this.selectedDate = selectedDate;
            Date date = new Date(selectedDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Hour, minute, second and millisecond are zeroed.
            dayStartMillis = calendar.getTimeInMillis();
        }
    }

    /**
     * Returns null when no date is selected, when openTime fails to parse (the exception is
     * swallowed), or when the sale time falls before the selected day. It buckets the sale time by
     * whole 24-hour spans after midnight of the selected day.
     */
    private String formatSaleTime(String openTime) {
        String formatedOpenTime = null;

        if (selectedDate > 0) {
            try {
                Date openTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(openTime);
                Calendar openTimeCalendar = Calendar.getInstance();
                openTimeCalendar.setTime(openTimeDate);

                long occurTime = openTimeCalendar.getTimeInMillis();
                long diff = occurTime - dayStartMillis;
                if (0 <= diff && diff < 86400000L) {
                    // Same as selectedDate <= occurTime. A same-day sale time earlier than the
                    // selected instant gives null.
                    if ((selectedDate - dayStartMillis) <= (occurTime - dayStartMillis)) {
                        // The hour is not padded, but minutes below 10 are. 9:05 gives "9:05开售",
                        // 14:30 gives "14:30开售", and 14:00 gives "14:00开售".
                        if (openTimeCalendar.get(Calendar.MINUTE) > 0 &&
                                openTimeCalendar.get(Calendar.MINUTE) < 10) {
                            formatedOpenTime = openTimeCalendar.get(Calendar.HOUR_OF_DAY) +
                                    ":0" + openTimeCalendar.get(Calendar.MINUTE) + "开售";
                        } else if (openTimeCalendar.get(Calendar.MINUTE) >= 10) {
                            formatedOpenTime = openTimeCalendar.get(Calendar.HOUR_OF_DAY) +
                                    ":" + openTimeCalendar.get(Calendar.MINUTE) + "开售";
                        } else {
                            formatedOpenTime = openTimeCalendar.get(Calendar.HOUR_OF_DAY) +
                                    ":00开售";
                        }
                    }
                } else if (86400000L <= diff && diff < 172800000L) {
                    formatedOpenTime = "明天开售";
                } else if (diff >= 172800000L && diff < 259200000L) {
                    formatedOpenTime = "后天开售";
                } else if (diff >= 259200000L) {
                    formatedOpenTime = (openTimeCalendar.get(Calendar.MONTH) + 1) +
                            "月" + openTimeCalendar.get(Calendar.DATE) + "日开售";
                }
            } catch (Exception e) {
            }
        }
        return formatedOpenTime;
    }

    /**
     * Clears the fields only. items keeps the old banner rows until the next rebuildItems and
     * notify.
     */
    public void clearBannerData() {
        bannerData = null;
        bannerBean = null;
        marketingBanner = null;
    }

    private String getDayOffsetLabel(@NonNull String startDate, @NonNull String endDate) {
        // Turns the day count between the two date parts into an arrival label. A count of 1 to 5
        // gets a label, and 0 or any other value gives an empty string.
        int dayOffset = Utils.getDaysBetween(startDate, endDate, "yyyy-MM-dd");
        switch (dayOffset) {
            case 1:
                return "次日";
            case 2:
                return "第三日";
            case 3:
                return "第四日";
            case 4:
                return "第五日";
            case 5:
                return "第六日";
            default: {
                return "";
            }
        }
    }


    /**
     * Sets all seven action buttons to GONE, so exactly the one chosen by the display logic
     * becomes visible.
     */
    private void hideAllButtons(TrainItemViewHolder holder) {

        holder.supplementButton.setVisibility(View.GONE);
        holder.countFewButton.setVisibility(View.GONE);
        holder.grabButton.setVisibility(View.GONE);
        holder.countNormalButton.setVisibility(View.GONE);
        holder.normalButton.setVisibility(View.GONE);
        holder.saleStopButton.setVisibility(View.GONE);
        holder.preSaleButton.setVisibility(View.GONE);

    }

    public void dismissTipPopup() {
        // The field is cleared only after a successful dismiss. While the activity is finishing,
        // the popup reference is kept. A failure from dismiss is logged.
        try{
            Activity activity = (Activity) context;
            if (tipPopup != null && activity != null){
                if (!activity.isFinishing()){
                    tipPopup.dismiss();
                    tipPopup = null;
                }
            }
        }catch(Exception e){
            Log.w(TAG,e);
        }
    }

}
