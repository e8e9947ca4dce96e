/*
 * Feeds a sectioned list with two ways to reach a destination when direct tickets are short.
 * Section 0 offers boarding and paying for extra stops on board; section 1 offers a ticket that
 * runs several stops past the destination. Callers push both result arrays through setData, may
 * set a seat filter, and call setTaskEnd when the ticket query finishes. Once a filter is set, its
 * filtered copies replace the raw arrays in every count, lookup and hasData check. Counts, items
 * and row views all read the same shared arrays and the mTaskEnd flag. An empty section therefore
 * shows nothing while loading and a single no-ticket row once the query has ended.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.commonui.adapter.BaseSectionAdapter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainMiddleQueryData;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PixelUtils;

/**
 * 中途下车拼接adpter
 */
public class TrainMiddleStationAdapter extends BaseSectionAdapter {

    /**
     * Section indexes used by getCount, getItem and both view methods; SECTION_AFTER is only
     * reached when getSectionCount returns 2.
     */
    private static final int SECTION_MIDDLE = 0;
    private static final int SECTION_AFTER = 1;

    private Context mContext;

    /**
     * Raw arrays are shallow clones made in setData, or null when the input was null or empty, so
     * null is their only empty state.
     */
    private TrainMiddleQueryData[] mDataMiddle;//中途数据
    private TrainMiddleQueryData[] mDataAfter;//往后多买数据
    /**
     * Filtered copies built by applyGenerator; these are read instead of the raw arrays whenever
     * mFilterSeatGenerator is non-null.
     */
    private TrainMiddleQueryData[] mSortDataMiddle;//排序后数据
    private TrainMiddleQueryData[] mSortDataAfter;//排序后数据

    /**
     * Station names with the 站 suffix already appended by the constructor.
     */
    private String mDepStation;
    private String mArrStation;

    /**
     * Chooses how many sections the list has: SECTION_MIDDLE gives one section, SECTION_AFTER
     * gives both.
     */
    private volatile int mSetcionType;

    /**
     * Total set by setCostTime; each middle row subtracts its own segment costTime from it, and it
     * stays 0 until set.
     */
    private int mCostTime;
    /**
     * False while the stock query runs; it chooses between the loading state and the final
     * no-ticket or retry state.
     */
    private volatile boolean mTaskEnd = false;

    /**
     * Its presence switches every read to the sorted arrays, and getItemView casts it to
     * MiddleStationFilterSeatGenerator to read the filtered seat type.
     */
    private KeyGenerator mFilterSeatGenerator;

    private adapterCallBack mCallback;
    /**
     * Receives the tip text when a section header is tapped.
     */
    public interface adapterCallBack{
        void onSectionClick(String tips);
    }
    /**
     * A section value of 1 shows only the middle list; any other value shows both sections.
     */
    public TrainMiddleStationAdapter(Context context, TrainMiddleQueryData[] arrayMiddle, TrainMiddleQueryData[] arrayAfter, String dep, String arr, int section){
        super(context);
        mContext = context;
        mDepStation = dep+"站";
        mArrStation = arr+"站";

        if(section == 1){
            mSetcionType = SECTION_MIDDLE;//默认中途列表
        }else{
            mSetcionType = SECTION_AFTER;//默认后面列表
        }

        // No filter exists yet at construction, so only the raw arrays are stored here.
        setData(arrayMiddle, arrayAfter);
    }

    /**
     * Replaces both data sets, reruns an already set filter so the sorted arrays match the new
     * data, then refreshes the list.
     */
    public void setData(TrainMiddleQueryData[] arrayMiddle, TrainMiddleQueryData[] arrayAfter){
        if(arrayMiddle != null && arrayMiddle.length > 0){
            mDataMiddle = arrayMiddle.clone();
        }else{
            mDataMiddle = null;
        }

        if(arrayAfter != null && arrayAfter.length > 0){
            mDataAfter = arrayAfter.clone();
        }else{
            mDataAfter = null;
        }

        if(mFilterSeatGenerator != null){
            applyGenerator();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount(int section) {
        int count = 0;

        switch (section){
            case SECTION_MIDDLE:
                count = getRetForMiddle();
                break;
            case SECTION_AFTER:
                count = getRetForAfter();
                break;
        }

        return count;
    }

    /**
     * 获取中途列表长度
     * @return
     */
    private int getRetForMiddle(){

        // Counts the active array, which is the sorted one when a filter is set. With no rows it
        // returns 0 while loading, so nothing is drawn, or 1 once the task has ended. In that case
        // getItem returns null at position 0 and getItemView draws the no-ticket message. Example:
        // filter set, mSortDataMiddle empty and mTaskEnd true gives a count of 1.
        boolean isExistMiddle = false;
        if(mFilterSeatGenerator == null){
            if(mDataMiddle != null && mDataMiddle.length > 0){
                isExistMiddle = true;
            }
        }else{
            if(mSortDataMiddle != null && mSortDataMiddle.length > 0){
                isExistMiddle = true;
            }
        }

        if(isExistMiddle){
            if(mFilterSeatGenerator == null){
                return  mDataMiddle.length;
            }else {
                return mSortDataMiddle.length;
            }
        }else{
            if(mTaskEnd){
                return 1;//到头了
            }else {
                return 0;//loading文案
            }

        }
    }

    /**
     * 获取后续加车列表长度
     * @return
     */
    private int getRetForAfter(){
        // Same rule as getRetForMiddle, applied to the arrays of stations past the destination.
        boolean isExistAfter = false;
        if(mFilterSeatGenerator == null) {
            if (mDataAfter != null && mDataAfter.length > 0) {
                isExistAfter = true;
            }
        }else{
            if (mSortDataAfter != null && mSortDataAfter.length > 0) {
                isExistAfter = true;
            }
        }

        if(isExistAfter){
            if(mFilterSeatGenerator == null){
                return mDataAfter.length;
            }else{
                return mSortDataAfter.length;
            }

        }else{
            if(mTaskEnd){
                return 1;//到头了
            }else {
                return 0;//loading文案
            }

        }
    }

    @Override
    protected Object getItem(int section, int position) {

        // Positions past the end of the active array yield null, including the placeholder row
        // that getCount adds after the query ends.
        Object object = null;

        switch (section){
            case SECTION_MIDDLE:
                object = getObjectForMiddle(position);
                if(object != null)  return object;
                break;
            case SECTION_AFTER:
                object = getObjectForAfter(position);
                if(object != null)  return object;
                break;
        }
        return null;
    }

    @Nullable
    private Object getObjectForAfter(int position) {
        if(mFilterSeatGenerator == null){
            if(mDataAfter != null && mDataAfter.length > position){
                return mDataAfter[position];
            }
        }else{
            if( mSortDataAfter != null && mSortDataAfter.length > position){
                return mSortDataAfter[position];
            }
        }
        return null;
    }

    @Nullable
    private Object getObjectForMiddle(int position) {
        if(mFilterSeatGenerator == null){
            if(mDataMiddle != null && mDataMiddle.length > position){
                return mDataMiddle[position];
            }
        }else{
            if( mSortDataMiddle != null && mSortDataMiddle.length > position){
                return mSortDataMiddle[position];
            }
        }
        return null;
    }

    @Override
    public int getSectionCount() {
        // Section order is fixed, so a single section always means the middle list, never
        // SECTION_AFTER.
        int count = 0;
        switch(mSetcionType){
            case SECTION_MIDDLE:
                count = 1;
                break;
            case SECTION_AFTER:
                count = 2;
                break;
        }

        return count;
    }

    @Override
    public View getSectionView(View view, int section) {

        MiddleStationSectionHolder holder;

        // Views are inflated once and reused through the tag holder; depText is set only here
        // because the departure name never changes for this adapter.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.train_middle_station_list_section_item, null);
            holder = new MiddleStationSectionHolder();

            holder.depText = (TextView)view.findViewById(R.id.middle_station_dep_text);
            holder.middleText = (TextView)view.findViewById(R.id.middle_station_middle_text);
            holder.arrText = (TextView)view.findViewById(R.id.middle_station_arr_text);
            holder.typeText = (TextView)view.findViewById(R.id.middle_station_type);

            holder.middleDot = (ImageView)view.findViewById(R.id.middle_station_middle_dot);
            holder.lastDot = (ImageView)view.findViewById(R.id.middle_station_last_dot);

            holder.lastLine = view.findViewById(R.id.middle_station_lastline);
            holder.lastLineDash = view.findViewById(R.id.middle_station_lastline_dash);
            holder.lastLineDash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.sectionArea = view.findViewById(R.id.middle_station_section_lt);

            holder.depText.setText(mDepStation);

            view.setTag(holder);
        }else{
            holder = (MiddleStationSectionHolder) view.getTag();
        }

        // Each section method resets every field it touches, click listener included, so a header
        // recycled from the other section takes the right look and tip.
        switch(section){
            case SECTION_MIDDLE:
                sectionMiddle(holder);
                break;
            case SECTION_AFTER:
                sectionAfter(holder);
                break;
        }

        return view;
    }

    /**
     * section
     */
    private void sectionMiddle(MiddleStationSectionHolder holder){
        holder.typeText.setText("上车补票");
        holder.arrText.setText(mArrStation);
        holder.middleDot.setBackgroundResource(R.drawable.train_middle_black_dot);
        holder.lastDot.setBackgroundResource(R.drawable.train_middle_black_yellow_dot);

        holder.middleText.setText("中途站");


        // The middle route ends on a solid line; sectionAfter swaps to the dashed one.
        holder.lastLineDash.setVisibility(View.GONE);
        holder.lastLine.setVisibility(View.VISIBLE);

        // mCallback is read at click time, so a callback set after binding still receives the tip.
        holder.sectionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onSectionClick("1.买中途票上车，上车后需要找列车员补票。\n2.买中途票上车，不是无票上车，上车后不可逃票。\n3.补票通常只有站票，无座位。请注意从补票站到目的地的时长，可能要站回去啦！");
                }

            }
        });
    }

    private void sectionAfter(MiddleStationSectionHolder holder){
        holder.typeText.setText("往后多买几站(多花钱)");
        holder.middleDot.setBackgroundResource(R.drawable.train_middle_black_yellow_dot);
        holder.lastDot.setBackgroundResource(R.drawable.train_middle_black_dot);

        holder.middleText.setText(mArrStation);
        holder.arrText.setText("后续车站");


        //虚线
        holder.lastLineDash.setVisibility(View.VISIBLE);
        holder.lastLine.setVisibility(View.GONE);

        holder.sectionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onSectionClick("1.往后多买几站，先保证上车，但可能需要多花钱。\n2.请注意到达目的地要提前下车，不然就坐过站啦！");
                }
            }
        });
    }

    /**
     * item
     */
    @Override
    protected View getItemView(View view, int section, int position) {

        // getItem returns null for the placeholder row, which takes the no-ticket branch below.
        TrainMiddleQueryData dataItem = (TrainMiddleQueryData)getItem(section, position);

        MiddleStationItemHolder holder;

        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.train_middle_station_list_item, null);
            holder = new MiddleStationItemHolder();

            holder.depStationText = (TextView)view.findViewById(R.id.middle_station_item_station_dep);
            holder.middleStationText = (TextView)view.findViewById(R.id.middle_station_item_station_middle);
            holder.seatText = (TextView)view.findViewById(R.id.middle_station_item_seat);
            holder.timeText = (TextView)view.findViewById(R.id.middle_station_item_time);
            holder.numberText = (TextView)view.findViewById(R.id.middle_station_item_number);
            holder.linerView = view.findViewById(R.id.middle_station_liner);
            holder.noTicketText = (TextView)view.findViewById(R.id.middle_station_item_no_ticket);
            holder.loadingView = view.findViewById(R.id.loadingView);
            holder.priceText = (TextView) view.findViewById(R.id.middle_station_item_price);
            holder.splitLine = view.findViewById(R.id.middle_station_item_split_second);
            holder.splitLineDash = view.findViewById(R.id.middle_station_item_split_second_dash);
            holder.endStationText = (TextView)view.findViewById(R.id.middle_station_item_station_end);

            holder.retryText = (TextView)view.findViewById(R.id.middle_station_item_retry);

            view.setTag(holder);
        }else{
            holder = (MiddleStationItemHolder)view.getTag();
        }

        // The cast requires the filter given to setFilterSeatGenerator to be a
        // MiddleStationFilterSeatGenerator; -1 stands for no seat filter.
        TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator generator = (TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator)mFilterSeatGenerator;
        int filterSeatType = generator != null ? generator.getSeatType() : -1;

        if(dataItem == null){//余票为空
            holder.linerView.setVisibility(View.GONE);
            // With a filter, the message names the filtered seat type and points the user to other
            // seats.
            if(filterSeatType != -1){
                String seatName = SeatType.getSeatTypeString(filterSeatType);
                holder.noTicketText.setText(seatName +"暂无余票，请查看其他坐席！");
            }else{
                holder.noTicketText.setText("暂无余票，请稍后再试！");
            }

            holder.noTicketText.setVisibility(View.VISIBLE);
        }else{//非空

            holder.linerView.setVisibility(View.VISIBLE);
            holder.noTicketText.setVisibility(View.GONE);

            // Section-specific time text, end station and dividers are set first; the station and
            // ticket fields set afterwards are shared by both sections.
            switch (section){
                case SECTION_MIDDLE:
                    dealSectionMiddle(holder, dataItem);
                    break;

                case SECTION_AFTER:
                    dealSectionAfter(holder, dataItem);
                    break;
            }

            holder.depStationText.setText(dataItem.mDetailData.departStation+"站");
            holder.middleStationText.setText(dataItem.mDetailData.arriveStation+"站");

            //是否有余票
            boolean hasTicket = false;
            // -1 marks that no seat was picked; price stays 0 when no PriceInfo is picked.
            int stockType = -1, stock = -1, price = 0;
            String seatTypeName = "";
            PriceInfo[] infos = dataItem.mDetailData.priceStocks;

            // A null priceStocks array means stock details have not arrived for this row, which
            // the else branch handles.
            if(infos != null){
                holder.retryText.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);

                holder.numberText.setVisibility(View.VISIBLE);
                holder.seatText.setVisibility(View.VISIBLE);

                // Unfiltered, this picks the first seat whose stockType is not 0; filtered, it
                // picks the first seat whose seatType matches. The chosen info is also written to
                // dataItem.mInfo, so rendering decides which seat the item carries.
                for(PriceInfo info: infos){

                    if(filterSeatType == -1){
                        if(info.stockType != 0){
                            hasTicket = true;
                            seatTypeName = info.seatName;
                            stockType = info.stockType;
                            stock = info.stock;
                            price = info.price;
                            dataItem.mInfo = info;
                            break;
                        }
                    }else{
                        if(info.seatType == filterSeatType){
                            hasTicket = true;
                            seatTypeName = info.seatName;
                            stockType = info.stockType;
                            stock = info.stock;
                            price = info.price;
                            dataItem.mInfo = info;
                            break;
                        }
                    }
                }

                // When no seat qualifies, the first listed seat is shown anyway; with an empty
                // array nothing is picked and the -1 values remain.
                if(!hasTicket){//全部被过滤掉
                    if(infos.length > 0){
                        hasTicket = true;
                        PriceInfo info = infos[0];
                        seatTypeName = info.seatName;
                        stockType = info.stockType;
                        stock = info.stock;
                        price = info.price;
                        dataItem.mInfo = info;
                    }
                }


                // Reached only without a filter and with nothing picked, i.e. an empty priceStocks
                // array, which then shows as 无票.
                if(filterSeatType == -1 && stock == -1){//如果为-1，并且没找到余票，默认为无票
                    stockType = 0;
                }

                // stockType 1 always shows a red scarce count, and 0 shows grey 无票. For stockType
                // 2 the count is compared with CommonDefine.ticketThreshold. With a threshold of
                // "20", stock 5 gives red 仅剩5张 and stock 30 gives dark 30张. A null threshold
                // always takes the red scarce style.
                if(stockType == 1){
                    holder.numberText.setText("仅剩"+stock+"张");
                    holder.numberText.setTextColor(Color.parseColor("#ff5b45"));
                }else if(stockType == 0){
                    holder.numberText.setText("无票");
                    holder.numberText.setTextColor(mContext.getResources().getColor(R.color.train_color_CCCCCC));
                }else if(stockType == 2){//存在余票
                    //余票地板控制
                    if(CommonDefine.ticketThreshold == null || stock < Integer.parseInt(CommonDefine.ticketThreshold)){
                        holder.numberText.setTextColor(Color.parseColor("#ff5b45"));
                        holder.numberText.setText("仅剩"+stock+"张");
                    }else{
                        holder.numberText.setText(stock+"张");
                        holder.numberText.setTextColor(mContext.getResources().getColor(R.color.train_color_3D3D3D));
                    }
                }

                holder.seatText.setText(seatTypeName);


                holder.priceText.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder;
                // price is in cents: 1200 gives ¥12 through integer division, and 1250 gives ¥12.5
                // because the float/double division keeps the fraction.
                int cents = price % 100;
                if(cents == 0){
                    String priceStr = "¥"+(price/100);
                    builder = new SpannableStringBuilder(priceStr);
                }else{
                    String priceStr = "¥"+(float)price/100.0;
                    builder = new SpannableStringBuilder(priceStr);
                }
                // Only the leading ¥ (span 0 to 1) is sized to 14dip and set to normal style; the
                // digits keep the TextView's own style.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(PixelUtils.dip2px(mContext, 14.0F));
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                builder.setSpan(styleSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(builder);
            }else{



                // Without stock data, the row shows a spinner while the query runs and the retry
                // text once it has ended.
                if(!mTaskEnd){
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.retryText.setVisibility(View.GONE);
                }else{
                    holder.retryText.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                }

                holder.priceText.setVisibility(View.GONE);
                holder.numberText.setVisibility(View.GONE);
                holder.seatText.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void dealSectionAfter(MiddleStationItemHolder holder, TrainMiddleQueryData dataItem) {
        // The red span covers exactly the digits of mPosition. For mPosition 12 it starts at
        // after.length() and runs 2 characters.
        String after = mArrStation + "往后多买";
        SpannableStringBuilder afterStr = new SpannableStringBuilder(after+dataItem.mPosition+"站");
        afterStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5b45")), after.length(), after.length() + Integer.toString(dataItem.mPosition).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.timeText.setText(afterStr);
        holder.timeText.setVisibility(View.VISIBLE);

        holder.endStationText.setVisibility(View.VISIBLE);
        holder.endStationText.setText(mArrStation);
        holder.endStationText.setTextColor(mContext.getResources().getColor(R.color.train_color_EE9900));
        holder.middleStationText.setTextColor(mContext.getResources().getColor(R.color.train_color_3D3D3D));

        holder.splitLine.setVisibility(View.GONE);
        holder.splitLineDash.setVisibility(View.VISIBLE);
    }

    private void dealSectionMiddle(MiddleStationItemHolder holder, TrainMiddleQueryData dataItem) {
        // The remaining time is mCostTime minus this item's own costTime, passed to DateTool for
        // formatting. The red span covers the mPosition digits right after the one-character
        // prefix 补; for mPosition 3 it spans index 1 to 2.
        SpannableStringBuilder string = new SpannableStringBuilder("补"+dataItem.mPosition+"站，约"+ DateTool.formatMinutesAsHoursMinutes(mCostTime - dataItem.mDetailData.costTime)+"到达");
        String prefix = "补";
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5b45")), prefix.length(), prefix.length() + Integer.toString(dataItem.mPosition).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.timeText.setText(string);
        holder.timeText.setVisibility(View.VISIBLE);

        holder.splitLineDash.setVisibility(View.GONE);
        holder.splitLine.setVisibility(View.VISIBLE);
        holder.splitLine.setBackgroundColor(mContext.getResources().getColor(R.color.train_color_CCCCCC));

        holder.endStationText.setVisibility(View.VISIBLE);
        holder.endStationText.setText(mArrStation);
        holder.endStationText.setTextColor(mContext.getResources().getColor(R.color.train_color_EE9900));
        holder.middleStationText.setTextColor(mContext.getResources().getColor(R.color.train_color_3D3D3D));
    }

    /**
     * Header views cached in the view tag so getSectionView skips findViewById on reuse.
     */
    class MiddleStationSectionHolder{
        TextView depText;//出发站文案
        TextView middleText;//中途站文案
        TextView arrText;//到达站文案
        TextView typeText;//全局辅助文案

        ImageView middleDot;//中途站点
        ImageView lastDot;//到达点

        View lastLine;//最后一段实线
        View lastLineDash;//最后一段虚线
        View sectionArea;//section响应区域
    }

    /**
     * Row views cached in the view tag; every field is reassigned on bind, since rows are reused
     * across both sections and the placeholder.
     */
    class MiddleStationItemHolder{
        TextView depStationText;//出发站
        TextView middleStationText;//到达站
        TextView seatText;//坐席
        TextView timeText;//到达时间
        TextView numberText;//余票数量
        View linerView;
        TextView noTicketText;//无余票文案
        View loadingView;//余票数量loading
        TextView priceText;//余票价格
        View splitLine;//item分割线（上部）
        View splitLineDash;//item分割线（上部）(虚线)
        TextView endStationText;//item分割线下部文案
        TextView retryText;    // 重试
    }

    //标记余票查询结束
    public void setTaskEnd(boolean taskEnd){
        // The refresh lets empty sections switch from 0 rows to the placeholder row, and rows
        // without stock switch from spinner to retry text.
        mTaskEnd = taskEnd;
        notifyDataSetChanged();
    }

    //是否有数据
    public boolean hasData(){
        // Uses the same array choice as getCount, and is true only when a section has at least one
        // real row; placeholder rows don't count.
        boolean hasData = false;
        if(mFilterSeatGenerator != null){
            if((mSortDataMiddle != null && mSortDataMiddle.length > 0) || (mSortDataAfter != null && mSortDataAfter.length > 0)){
                hasData = true;
            }
        }else{
            if((mDataMiddle != null && mDataMiddle.length > 0) || (mDataAfter != null && mDataAfter.length > 0)){
                hasData = true;
            }
        }

        return hasData;
    }

    public void setFilterSeatGenerator(KeyGenerator filterSeatGenerator) {
        // Passing null switches reads back to the raw arrays; the old sorted arrays are left in
        // place but are not read while the filter is null.
        mFilterSeatGenerator = filterSeatGenerator;
        applyGenerator();
        notifyDataSetChanged();
    }

    /**
     * 执行generator
     */
    private void applyGenerator() {
        // Empty raw data clears the matching sorted array; non-empty data is refiltered only when
        // a filter exists, so otherwise the sorted array keeps its previous contents.
        if(mDataMiddle != null && mDataMiddle.length > 0){
            if(mFilterSeatGenerator != null){
                mSortDataMiddle = (TrainMiddleQueryData[]) mFilterSeatGenerator.getFilteredDatas(mDataMiddle);
            }
        }else{
            mSortDataMiddle = null;
        }


        if(mDataAfter != null && mDataAfter.length > 0){
            if(mFilterSeatGenerator != null){
                mSortDataAfter = (TrainMiddleQueryData[]) mFilterSeatGenerator.getFilteredDatas(mDataAfter);
            }
        }else{
            mSortDataAfter = null;
        }
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep their old time until the next
     * refresh.
     */
    public void setCostTime(int costTime){
        mCostTime = costTime;
    }

    public void setAdapterCallBack(adapterCallBack callBack){
        mCallback = callBack;
    }
}
