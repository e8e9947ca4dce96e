/*
 * Lets the user narrow a train list by train type, departure station, arrival station and an
 * hourly departure-time window, sends a seat query with those filters and returns them to the
 * parent fragment. onCreate turns the train list and saved choices from the arguments into two
 * selection sets, and onViewCreated builds three checkbox grids whose items are checked from those
 * sets. Checkbox clicks update both the item flag and the set, and the clear button resets both.
 * The complete button requires a check in every grid, sends the request, and on finish writes the
 * filters into the arguments bundle for the parent.
 */
package com.taobao.trip.train.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.FixedGridView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.TrainType4Grab;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.crossbusiness.train.model.TrainListItem.TrainsBean;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.adapter.TrainCommonBaseAdapter;
import com.taobao.trip.train.ui.adapter.TrainCommonViewHolder;
import com.taobao.trip.train.utils.StringUtil;
import com.taobao.trip.train.widget.TimeRangeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TrainGrabSelectTrainWithConditionFragment extends TrainBaseFragment{
    private static final String  TAG = TrainGrabSelectTrainWithConditionFragment.class.getSimpleName();
    private FixedGridView mTrainTypeGv;
    private List<TrainType> mTrainTypeList = new ArrayList<>();
    private TrainTypeAdapter typeAdapter;
    private FixedGridView mDepartGv;
    private StationAdapter departStationAdapter;
    private FixedGridView mArriveGv;
    private StationAdapter arriveStationAdapter;
    private List<Station> mDepartStationList = new ArrayList<>();
    private List<Station> mArriveStationList = new ArrayList<>();
    /**
     * Holds the intValue strings of checked train types; it outlives the type list, which
     * setupTrainType rebuilds from it.
     */
    private HashSet<String> mSelectedTrainType = new HashSet<>();
    /**
     * Holds checked station names for both grids in one set, so a name that is both a departure
     * and an arrival station is a single entry here.
     */
    private HashSet<String> mSelectedTrainStation = new HashSet<>();
    private TrainListItem mTrainArgs;
    private boolean isSelectAllStation;
    /**
     * Ends of the departure-time window as "HH:mm" strings, set in setupTimeView and updated by
     * the range listener.
     */
    private String mTimeLeft;
    private String mTimeRight;
    private TextView mTimeDisplayTv;
    private View mClearBtn;
    private TextView mTimeTipTv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments carry the serialized train list under "data" and earlier choices as
        // comma-separated strings, e.g. "A,B" becomes the list [A, B].
        if(null != getArguments()){
            mTrainArgs = (TrainListItem) getArguments().getSerializable("data");
            String departArgs = getArguments().getString("depart_station");
            String arriveArgs = getArguments().getString("arrive_station");

            List<String> departStations = null;
            List<String> arriveStations = null;
            if(!TextUtils.isEmpty(departArgs)){
                departStations = Arrays.asList(departArgs.split(","));
            }
            if(!TextUtils.isEmpty(arriveArgs)){
                arriveStations = Arrays.asList(arriveArgs.split(","));
            }
            // Selections are computed only when there is a train list; the grids are built later
            // from these sets.
            if(null!=mTrainArgs&&null!=mTrainArgs.getTrains()){
                // The type list built here is cleared and rebuilt in setupTrainType; only the set
                // mSelectedTrainType carries over.
                handleTrainType(mTrainArgs, true);
                // Saved station choices are used only when both the departure and arrival strings
                // are present; otherwise every station in the list starts checked.
                if(departStations!=null&&arriveStations!=null){
                    mSelectedTrainStation.addAll(departStations);
                    mSelectedTrainStation.addAll(arriveStations);
                }else{
                    for(Station station:getDepartStations(mTrainArgs)){
                        mSelectedTrainStation.add(station.name);
                    }
                    for(Station station:getArriveStations(mTrainArgs)){
                        mSelectedTrainStation.add(station.name);
                    }
                }
            }

        }
    }

    /**
     * Collects the distinct categories present in the train list, ordered by their order field,
     * and appends one TrainType per category to mTrainTypeList without clearing it. The comparator
     * treats equal order as a duplicate, so each category appears once however many trains share
     * it. With init true, checks come from the comma-separated "train_type" argument, matched
     * against value, or default to all checked, and checked intValues go into mSelectedTrainType;
     * with init false, checks are read back from that set.
     */
    private void handleTrainType(TrainListItem mTrainArgs,boolean init) {
        Set<TrainType4Grab> trainTypes = new TreeSet<TrainType4Grab>(
                new Comparator<TrainType4Grab>() {
                    @Override
                    public int compare(TrainType4Grab lhs, TrainType4Grab rhs) {
                        if (lhs.order < rhs.order) return -1;
                        if (lhs.order > rhs.order)return 1;
                        return 0;
                    }
                });
        // Each train lands in the first category its type matches, tested in this fixed order; a
        // train matching none adds nothing.
        for(TrainsBean trainsBean:mTrainArgs.getTrains()){
            if(TrainType4Grab.isGC(trainsBean.getTrainType())){
                trainTypes.add(TrainType4Grab.GC);
            }else if(TrainType4Grab.isD(trainsBean.getTrainType())){
                trainTypes.add(TrainType4Grab.D);
            }else if(TrainType4Grab.isZ(trainsBean.getTrainType())){
                trainTypes.add(TrainType4Grab.Z);
            }else if(TrainType4Grab.isT(trainsBean.getTrainType())){
                trainTypes.add(TrainType4Grab.T);
            }else if(TrainType4Grab.isK(trainsBean.getTrainType())){
                trainTypes.add(TrainType4Grab.K);
            }else if(TrainType4Grab.isOther(trainsBean.getTrainType())) {
                trainTypes.add(TrainType4Grab.OTHER);
            }

        }

        for(TrainType4Grab type:trainTypes){
            TrainType trainType = new TrainType();
            trainType.type4Grab = type;
            if(init){
                String s = getArguments().getString("train_type");
                if(!TextUtils.isEmpty(s)){
                    ArrayList<String> strs = new ArrayList<String>(Arrays.asList(s.split(",")));
                    trainType.isChecked = strs.contains(trainType.type4Grab.value);
                }else{
                    trainType.isChecked = true;
                }
                if(trainType.isChecked) {
                    mSelectedTrainType.add(trainType.type4Grab.intValue);
                }
            }else{
                trainType.isChecked = mSelectedTrainType.contains(trainType.type4Grab.intValue);
            }
            mTrainTypeList.add(trainType);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_grab_select_train_condition_fragment,container,false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before setData, which attaches adapters to the grid views found here;
        // the button setups come after the adapters exist.
        findViews();
        setData(mTrainArgs);
        setupTimeView();
        setupCompleteBtn();
        setupClearBtn();
    }

    private void findViews() {
        mTimeDisplayTv = (TextView)findViewById(R.id.train_grab_condition_time);
        mTimeTipTv = (TextView) findViewById(R.id.train_grab_condition_time_tip);
        mTrainTypeGv = (FixedGridView) findViewById(R.id.train_grab_condition_gv_type);
        mDepartGv = (FixedGridView) findViewById(R.id.train_grab_condition_gv_depart);
        mArriveGv = (FixedGridView) findViewById(R.id.train_grab_condition_gv_arrive);
    }
    private void setupTimeView() {
        TimeRangeView timeView = (TimeRangeView)findViewById(R.id.train_grab_condition_select_time);
        // The slider is given only whole-hour stops, 25 values from 00:00 through 24:00.
        timeView.setValues(new String[]{"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00",
                "09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00",
                "17:00","18:00","19:00","20:00","21:00","22:00","23:00","24:00"});

        // Values from the arguments win; if either end is missing, both fall back to 06:00-23:00,
        // so a half-saved window is discarded.
        if (null != getArguments()) {
            mTimeLeft = getArguments().getString("depart_time_start");
            mTimeRight = getArguments().getString("depart_time_end");
        }
        if(TextUtils.isEmpty(mTimeLeft)||TextUtils.isEmpty(mTimeRight)) {
            mTimeLeft = "06:00";
            mTimeRight = "23:00";
        }
        timeView.setLeftValue(mTimeLeft);
        timeView.setRightValue(mTimeRight);
        showTimeTip();
        // The listener keeps the two fields current, and requestData and dealWithPassback read
        // them when the user completes.
        timeView.setOnScacleChangeListener(new TimeRangeView.OnScaleChangeListener() {
            @Override
            public void onRangeChanged(String left, String right) {
                TrainGrabSelectTrainWithConditionFragment.this.mTimeLeft = left;
                TrainGrabSelectTrainWithConditionFragment.this.mTimeRight = right;
                showTimeTip();
            }
        });
    }

    /**
     * Compares only the hour parts: 06:00-09:00 gives 9-6=3 and shows the tip, while 06:00-23:00
     * gives 17 and hides it. If parsing throws, the exception is logged and any hour not yet
     * parsed stays 0, so a failure on both ends gives a gap of 0 and the tip shows.
     */
    private void showTimeTip(){
        int left=0;
        int right=0;

        try {
            left = Integer.parseInt(mTimeLeft.split(":")[0]);
            right = Integer.parseInt(mTimeRight.split(":")[0]);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // warn when the selected departure window spans three hours or less
        if((right-left)<=3){
            mTimeTipTv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the screen does
            // not shift as the window changes.
            mTimeTipTv.setVisibility(View.INVISIBLE);
        }
        // Shows the window as, for example, "06:00-23:00".
        mTimeDisplayTv.setText(String.format("%s-%s",mTimeLeft,mTimeRight));
    }

    private void setupClearBtn() {
        mClearBtn = findViewById(R.id.train_grab_condition_clear);
        mClearBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {

                // Each adapter is null-checked because setData builds none of them when there is
                // no train list.
                if (null != departStationAdapter) {
                    departStationAdapter.clearSelection();
                }
                if (null != arriveStationAdapter) {
                    arriveStationAdapter.clearSelection();
                }
                if(null!=typeAdapter){
                    typeAdapter.clearSelection();
                }
                mSelectedTrainType.clear();
                mSelectedTrainStation.clear();
                // The adapters' item flags and the selection sets are reset here. The button turns
                // back on when a checkbox click leaves something checked.
                mClearBtn.setEnabled(false);

            }

        });
    }

    /**
     * One category in the type grid; isChecked is the on-screen state, kept in step with
     * mSelectedTrainType by the adapter's click handler. compareTo orders by the intValue string,
     * so the ordering is lexicographic.
     */
    static class TrainType implements Comparable<TrainType>{
            TrainType4Grab type4Grab;
            boolean isChecked;

        @Override public int compareTo(@NonNull TrainType another) {
            return type4Grab.intValue.compareTo(another.type4Grab.intValue);
        }
    }
    
    /**
     * In the TreeSets built below, compareTo by name decides equality, so two trains from the same
     * station yield one Station.
     */
    static class Station implements Comparable<Station>{
        String name;
        boolean isChecked;

        @Override public int compareTo(@NonNull Station another) {
            return name.compareTo(another.name);
        }
    }

    /**
     * Shows one checkbox per TrainType from the shared mTrainTypeList; since the adapter holds
     * that list, rebuilding it in place and calling notifyDataSetChanged refreshes the grid.
     */
    class TrainTypeAdapter extends TrainCommonBaseAdapter<TrainType> {
        TrainTypeAdapter(Context context, @NonNull List<TrainType> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_grab_select_condition_item);
            TextView tv = (TextView) viewHolder.getView(R.id.grab_select_filter_item_tv);
            final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.grab_select_filter_item_chx);
            tv.setText(getItem(position).type4Grab.name);
            checkBox.setChecked(getItem(position).isChecked);
            // A listener is set on every bind, so a recycled view writes to the item at its
            // current position. By the time the click callback runs, the CheckBox has already
            // toggled, so isChecked() returns the new state.
            checkBox.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    getItem(position).isChecked = checkBox.isChecked();
                    if(checkBox.isChecked()){
                        mSelectedTrainType.add(getItem(position).type4Grab.intValue);
                    }else{
                        mSelectedTrainType.remove(getItem(position).type4Grab.intValue);
                    }
                    // The clear button is enabled whenever any grid still has a checked item.
                    mClearBtn.setEnabled(!isSelectedCondition());
                }
            });
            return viewHolder.getConvertView();
        }

        /**
         * Unchecks every item but leaves mSelectedTrainType alone; the clear handler empties that
         * set itself. With no data nothing is redrawn.
         */
        public void clearSelection() {
            if(null!=mData&&!mData.isEmpty()) {
                for(TrainType bean:mData){
                    bean.isChecked = false;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns true for a null or empty list as well as when no item is checked, so an empty
         * grid blocks the complete button.
         */
        boolean isNoneSelected(){
            if(null==mData||mData.isEmpty()){
                return true;
            }
            for(TrainType bean:mData){
                if(bean.isChecked){
                    return false;
                }
            }
            return true;
        }

        public List<TrainType> getData() {
            return mData;
        }
    }

    /**
     * Same pattern as TrainTypeAdapter, used for both the departure and arrival grids, which write
     * to the one shared mSelectedTrainStation.
     */
    class StationAdapter extends TrainCommonBaseAdapter<Station> {
        StationAdapter(Context context, @NonNull List<Station> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(mContext, position, convertView, parent, R.layout.train_grab_select_condition_item);
            TextView tv = (TextView) viewHolder.getView(R.id.grab_select_filter_item_tv);
            final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.grab_select_filter_item_chx);
            tv.setText(getItem(position).name);
            checkBox.setChecked(getItem(position).isChecked);
            checkBox.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    getItem(position).isChecked = checkBox.isChecked();
                    // Running this before the set update gives the same result, because
                    // isSelectedCondition reads the adapters' item flags, which the line above
                    // already updated.
                    mClearBtn.setEnabled(!isSelectedCondition());
                    if(checkBox.isChecked()){
                        mSelectedTrainStation.add(getItem(position).name);
                    }else{
                        // Unchecking a name in one grid removes it from the shared set even if the
                        // same name is still checked in the other grid.
                        mSelectedTrainStation.remove(getItem(position).name);
                    }
                }
            });
            return viewHolder.getConvertView();
        }

        /**
         * Unlike the type adapter, this redraws even when the list is empty.
         */
        public void clearSelection() {
            if(null!=mData&&!mData.isEmpty()) {
                for(Station bean:mData){
                    bean.isChecked = false;
                }
            }
            notifyDataSetChanged();
        }

        boolean isNoneSelected(){
            if(null==mData||mData.isEmpty()){
                return true;
            }
            for(Station bean:mData){
                if(bean.isChecked){
                    return false;
                }
            }
            return true;
        }

        public List<Station> getData() {
            return mData;
        }
    }

    private void setupCompleteBtn() {
        findViewById(R.id.train_grab_condition_complete).setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                // Checks run in grid order and stop at the first grid with nothing checked,
                // showing a short toast; the request is sent only when all three grids have a
                // checked item.
                if(TrainGrabSelectTrainWithConditionFragment.this.typeAdapter.isNoneSelected()){
                    toast("请选择车型",Toast.LENGTH_SHORT);
                }else if(departStationAdapter.isNoneSelected()){
                    toast("请选择出发车站",Toast.LENGTH_SHORT);
                }else if(arriveStationAdapter.isNoneSelected()){
                    toast("请选择到达车站",Toast.LENGTH_SHORT);

                }else{
                    requestData();
                }
            }
        });
    }
    /**
     * Writes the current filters into the fragment's own arguments bundle, or a new one, and
     * passes it to the parent through setResult. Because the same bundle is reused, a later
     * onViewCreated reads the returned time window back in setupTimeView. Type names stored as
     * value are what onCreate matches on rebuild, while the intValue list matches what the request
     * sent.
     */
    private void dealWithPassback(){
        final TrainGrabSelectTrainFragment parent = (TrainGrabSelectTrainFragment)getParentFragment();
        Bundle instanceState;
        if(getArguments()!=null) {
            instanceState = getArguments();
            // The "current_trains" entry is set to null before the bundle is handed on.
            instanceState.putSerializable("current_trains",null);
        } else {
            instanceState = new Bundle();
        }
        if(null!=parent){
            // String concatenation turns a null time into the text "null" rather than a null
            // entry.
            instanceState.putString("depart_time_start",""+mTimeLeft);
            instanceState.putString("depart_time_end",""+mTimeRight);
            instanceState.putString("train_type",generateTrainTypeArgs());
            instanceState.putString("train_type_int_value",generateTrainTypeIntValueArgs());
            instanceState.putString("depart_station",generateDepartArgs());
            instanceState.putString("arrive_station",generateArriveArgs());
            // A fixed key value of 2 goes to the parent with the rest of the result.
            instanceState.putInt("train_type_key",2);
            parent.setResult(instanceState);
        }

    }

    /**
     * Returns null when the grid has no adapter or no items; otherwise passes the checked names,
     * in the grid's name-sorted order, to StringUtil.joinChars with a comma.
     */
    private String generateArriveArgs() {
        String result = null;
        if(null==arriveStationAdapter||null==arriveStationAdapter.getData()||arriveStationAdapter.getData().isEmpty()){
            return null;
        }
        ArrayList<String> strings = new ArrayList<>();
        for(Station type:arriveStationAdapter.getData()){
            if(type.isChecked){
                strings.add(type.name);
            }
        }
        result = StringUtil.joinChars(strings.toArray(), ',');
        return result;
    }
    /**
     * Same as generateArriveArgs, for the departure grid.
     */
    private String generateDepartArgs() {
        String result = null;
        if(null==departStationAdapter||null==departStationAdapter.getData()||departStationAdapter.getData().isEmpty()){
            return null;
        }
        ArrayList<String> strings = new ArrayList<>();
        for(Station type:departStationAdapter.getData()){
            if(type.isChecked){
                strings.add(type.name);
            }
        }
        result = StringUtil.joinChars(strings.toArray(), ',');
        return result;
    }
    /**
     * Collects the value of each checked type, the form onCreate matches against the "train_type"
     * argument.
     */
    private String generateTrainTypeArgs() {
        String result = null;
        if(null==typeAdapter||null==typeAdapter.getData()||typeAdapter.getData().isEmpty()){
            return null;
        }
        ArrayList<String> strings = new ArrayList<>();
        for(TrainType type:typeAdapter.getData()){
            if(type.isChecked){
                strings.add(type.type4Grab.value);
            }
        }
        result = StringUtil.joinChars(strings.toArray(), ',');
        return result;
    }
    /**
     * Collects the intValue strings of checked types, the form the request filters on and
     * mSelectedTrainType holds.
     */
    private String generateTrainTypeIntValueArgs() {
        String result = null;
        if(null==typeAdapter||null==typeAdapter.getData()||typeAdapter.getData().isEmpty()){
            return null;
        }
        ArrayList<String> strings = new ArrayList<>();
        for(TrainType type:typeAdapter.getData()){
            if(type.isChecked){
                strings.add(type.type4Grab.intValue);
            }
        }
        result = StringUtil.joinChars(strings.toArray(), ',');
        return result;
    }

    /**
     * Rebuilds the type list from mSelectedTrainType rather than from the arguments, so checks
     * made before a redraw survive. The adapter is created once on the shared list; later calls
     * only notify it.
     */
    private void setupTrainType(TrainListItem result){
        mTrainTypeList.clear();
        handleTrainType(result, false);

        if(typeAdapter==null){
            typeAdapter = new TrainTypeAdapter(mAct,mTrainTypeList);
            mTrainTypeGv.setAdapter(typeAdapter);
        }else{
            typeAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Refills mDepartStationList in place so the adapter's list reference stays valid; stations
     * come out of the TreeSet sorted by name.
     */
    private void setupDepartStations(TrainListItem result){
        mDepartStationList.clear();
        TreeSet<Station> stations = getDepartStations(result);
        mDepartStationList.addAll(stations);

        if(null==departStationAdapter){
            departStationAdapter = new StationAdapter(getContext(),mDepartStationList);
            mDepartGv.setAdapter(departStationAdapter);
        }else{
            departStationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one Station per distinct departure name, checked when its train is marked selected,
     * and adds such names to mSelectedTrainStation. The TreeSet keeps the first Station for a
     * name, so if an earlier train there was unselected and a later one selected, the kept entry
     * starts unchecked; the second loop checks it from the set and also restores names saved
     * there. Example: trains at X (unselected) then X (selected) give one X, checked by the second
     * pass.
     */
    @NonNull private TreeSet<Station> getDepartStations(TrainListItem mTrainArgs) {
        TreeSet<Station> stations = new TreeSet<>();
        for(TrainsBean trainsBean:mTrainArgs.getTrains()){
            String departStation = trainsBean.getDepartStation();
            Station station = new Station();
            station.name = departStation;
            station.isChecked = trainsBean.isSelected();
            if(station.isChecked){
                mSelectedTrainStation.add(departStation);
            }
            stations.add(station);
        }

        for(Station station:stations){
            if(!station.isChecked&&mSelectedTrainStation.contains(station.name)){
                station.isChecked = true;
            }
        }
        return stations;
    }
    /**
     * Same in-place refill as setupDepartStations, for the arrival grid.
     */
    private void setupArriveStations(TrainListItem result){
        mArriveStationList.clear();
        TreeSet<Station> stations = getArriveStations(result);
        mArriveStationList.addAll(stations);
        if(null==arriveStationAdapter){
            arriveStationAdapter = new StationAdapter(getContext(),mArriveStationList);
            mArriveGv.setAdapter(arriveStationAdapter);
        }else{
            arriveStationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors getDepartStations using each train's arrival station, sharing the same selection
     * set.
     */
    @NonNull private TreeSet<Station> getArriveStations(TrainListItem mTrainArgs) {
        TreeSet<Station> stations = new TreeSet<>();
        for(TrainsBean trainsBean:mTrainArgs.getTrains()){
            String arriveStation = trainsBean.getArriveStation();
            Station station = new Station();
            station.name = arriveStation;
            station.isChecked = trainsBean.isSelected();
            if(station.isChecked){
                mSelectedTrainStation.add(arriveStation);
            }
            stations.add(station);
        }

        for(Station station:stations){
            if(!station.isChecked&&mSelectedTrainStation.contains(station.name)){
                station.isChecked = true;
            }
        }
        return stations;
    }

    /**
     * Returns true only when none of the three grids has a checked item; callers negate it to
     * enable the clear button.
     */
    private boolean isSelectedCondition(){
        return typeAdapter.isNoneSelected()&&departStationAdapter.isNoneSelected()&&arriveStationAdapter.isNoneSelected();
    }
    /**
     * Rebuilds all three grids from a train list; null input leaves them unchanged.
     */
    public void setData(TrainListItem result) {
        if(null!=result){
            setupTrainType(result);
            setupDepartStations(result);
            setupArriveStations(result);
        }
    }
    /**
     * Sends the seat query only when arguments exist, since the locations come from them; the date
     * comes from the parent and is null without one. The time scope is sent as "left,right", e.g.
     * "06:00,23:00".
     */
    private void requestData(){
        if(null!=getArguments()){
            TrainGrabSelectTrainFragment parent = (TrainGrabSelectTrainFragment)getParentFragment();
            String depDate = null;
            if(parent!=null) {
                depDate = parent.getDate();
            }
            String arr_location = getArguments().getString("arr_location");
            String dep_location = getArguments().getString("dep_location");
            TrainQiangQuerySeatNet.Request request = new TrainQiangQuerySeatNet.Request();
            request.setDepDate(depDate);
            request.setDepLocation(dep_location);
            request.setArrLocation(arr_location);
            request.setFiltDepTimeScope(mTimeLeft+","+mTimeRight);
            request.setFiltTrainTypes(generateTrainTypeIntValueArgs());
            request.setFiltDepLocation(generateDepartArgs());
            request.setFiltArrLocation(generateArriveArgs());
            MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainQiangQuerySeatNet.Response.class);
            // onStart shows the progress dialog and both onFinish and onFailed dismiss it;
            // onFinish then passes the filters back, so the parent receives the selections rather
            // than data read from the response.
            message.setFusionCallBack(new FusionCallBack(){
                @Override public void onStart() {
                    super.onStart();
                    TrainGrabSelectTrainWithConditionFragment.this.showProgressDialog();
                }

                @Override public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    TrainGrabSelectTrainWithConditionFragment.this.dismissProgressDialog();
                    TrainGrabSelectTrainWithConditionFragment.this.dealWithPassback();
                }

                @Override public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    TrainGrabSelectTrainWithConditionFragment.this.dismissProgressDialog();
                    TrainGrabSelectTrainWithConditionFragment.this.toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            });
            getMtopService().sendMessage(message);
        }
    }
}
