/*
 * Shows the trains for one route and date, lets the user pick up to ten of them, narrow the list
 * by train category and departure hour, and submit the picks as a seat query whose result goes to
 * the parent fragment. Train data arrives through setData, first from the totalData argument in
 * initUI. It is kept whole in trainInfos, run through filterTrainType and then filterTime, and
 * bound to a newly built adapter. A choice is held in two places: the selected flag on each bean
 * and the currentTrains list, which item clicks keep in step and which is pruned to trains still
 * present. Each filter checkbox's applied state is saved in its tag so that a cancelled panel can
 * be restored, and the parent must be a TrainGrabSelectTrainFragment because initUI casts it and
 * later calls rely on it.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.StatisticsPerformance;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.adapter.TrainQiangSelectTrainListAdapter;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.TrainNoResultView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 选择车次列表页
 * 
 */
@EFragment(resName = "train_grab_select_train_list")
public class TrainGrabSelectTrainWithNumberFragment extends
        TrainBaseFragment {

    public static final String TOTAL_DATA = "data";
    public static final String DEP_DATE = "dep_date";
    public static final String DEP_LOCATION = "dep_location";
    public static final String ARR_LOCATION = "arr_location";
    public static final String CUTTENT_TRAINS = "current_trains";
    public static final String TRAIN_SELECT_CONDITION = "train_select_condition";

    /**
     * Assigned in initUI by casting getParentFragment(); requestData and showNoResult call into
     * it, so they depend on initUI having run.
     */
    private TrainGrabSelectTrainFragment parentFragment;

    /** 去抢结果列表 */
    @ViewById(resName = "qiang_lv_search_results")
    ListView mListView;

    // 网络连接失败时的布局
    @ViewById(resName = "qiang_net_error")
    View mNetErrorView;

    @FragmentArg(DEP_DATE)
    String depDate;

    @FragmentArg(DEP_LOCATION)
    String depLocation;

    @FragmentArg(ARR_LOCATION)
    String arrLocation;

    /**
     * Trains chosen before this page opened. addSelectedTrains, removeSelectedTrains and
     * filterSelectedTrains change this list in place, and the first two create a new list if it is
     * null.
     */
    @FragmentArg(CUTTENT_TRAINS)
    ArrayList<TrainListItem.TrainsBean> currentTrains;

    @FragmentArg(TOTAL_DATA)
    TrainListItem totalData;

    @ViewById(resName = "trip_btn_refresh")
    Button refreshButton;
    @ViewById(resName = "trip_no_result_button")
    Button noResultButton;

    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;

    /**
     * Taken from the TrainListItem in setData and passed to every new adapter so rows can show
     * their actions.
     */
    private HashMap<String, ListActionDefinesBean> actionDefines;

    /**
     * Full, unfiltered list from the last setData call; filtering builds new lists and never
     * removes entries from this one.
     */
    private ArrayList<TrainListItem.TrainsBean> trainInfos = new ArrayList<>();
    private TrainQiangSelectTrainListAdapter mAdapter;
    /**
     * 无结果布局
     */
    @ViewById(resName = "qiang_list_no_result")
    TrainNoResultView mNoResultView;

    @ViewById(resName = "qiang_common_yellow_view")
    CommonYellowView mYellowView;

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.9097590.0.0";
    }

    @ViewById(resName = "qiang_btn_train_finish")
    ZenvelixButton mBtnFinish;

    @ViewById(resName = "train_grab_select_train_filter_view")
    View mSortContainerView;

    @ViewById(resName = "train_grab_select_train_filter_alpha_view")
    View mAlphaView;

    @ViewById(resName = "train_grab_select_train_filter_cancel")
    TextView mCancel;

    @ViewById(resName = "train_grab_select_train_filter_ok")
    TextView mOK;

    @ViewById(resName = "train_grab_select_train_filter_gc")
    CheckBox mTrainGC;

    @ViewById(resName = "train_grab_select_train_filter_dc")
    CheckBox mTrainDC;

    @ViewById(resName = "train_grab_select_train_filter_ktz")
    CheckBox mTrainKTZ;

    @ViewById(resName = "train_grab_select_train_filter_ly")
    CheckBox mTrainLY;

    @ViewById(resName = "train_grab_select_train_filter_6_12")
    CheckBox mTime_6_12;

    @ViewById(resName = "train_grab_select_train_filter_12_18")
    CheckBox mTime_12_18;

    @ViewById(resName = "train_grab_select_train_filter_18_24")
    CheckBox mTime_18_24;

    @ViewById(resName = "train_grab_select_train_filter_24_6")
    CheckBox mTime_24_6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without all three route arguments no query can be built, so the page shows a toast and
        // pops itself instead of continuing.
        if (TextUtils.isEmpty(arrLocation) || TextUtils.isEmpty(depDate) || TextUtils.isEmpty(depLocation)) {
            toast("好像出了点问题", Toast.LENGTH_SHORT);
            popToBack();
        } else {
            trainInfos.clear();
        }
    }

    /**
     * Clicking the mask or cancel only hides the panel, leaving the boxes as the user left them
     * until showFilterView restores them from their tags. setFilterInitialStatus must run before
     * any restore so that every tag holds a Boolean. The first bind passes true, so the list
     * starts out unfiltered.
     */
    @AfterViews
    void initUI() {
        parentFragment = (TrainGrabSelectTrainFragment) getParentFragment();
        mAlphaView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideFilterAnim();
            }
        });

        mOK.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The refresh reads the boxes' current state, and only after that is the state
                // saved into the tags, making the applied choice the one restored the next time
                // the panel opens.
                refreshListViewData();
                setFilterInitialStatus();
                hideFilterAnim();
            }
        });

        mCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideFilterAnim();
            }
        });

        setFilterInitialStatus();

        setData(totalData, true);
    }

    /**
     * Restoring from the tags first discards any box changes made while the panel was last open
     * and then closed without OK.
     */
    public void showFilterView() {
        setFilterStatus();
        showFilterAnim();
    }

    /**
     * Saves each box's checked state as a Boolean in its tag; this is the state setFilterStatus
     * brings back.
     */
    private void setFilterInitialStatus() {
        mTrainGC.setTag(mTrainGC.isChecked());
        mTrainDC.setTag(mTrainDC.isChecked());
        mTrainKTZ.setTag(mTrainKTZ.isChecked());
        mTrainLY.setTag(mTrainLY.isChecked());
        mTime_6_12.setTag(mTime_6_12.isChecked());
        mTime_12_18.setTag(mTime_12_18.isChecked());
        mTime_18_24.setTag(mTime_18_24.isChecked());
        mTime_24_6.setTag(mTime_24_6.isChecked());
    }

    /**
     * A null tag makes the Boolean unboxing throw; the catch logs it, and the boxes after the
     * failing one keep whatever state they had.
     */
    private void setFilterStatus() {
        try {
            mTrainGC.setChecked((Boolean) mTrainGC.getTag());
            mTrainDC.setChecked((Boolean) mTrainDC.getTag());
            mTrainKTZ.setChecked((Boolean) mTrainKTZ.getTag());
            mTrainLY.setChecked((Boolean) mTrainLY.getTag());
            mTime_6_12.setChecked((Boolean) mTime_6_12.getTag());
            mTime_12_18.setChecked((Boolean) mTime_12_18.getTag());
            mTime_18_24.setChecked((Boolean) mTime_18_24.getTag());
            mTime_24_6.setChecked((Boolean) mTime_24_6.getTag());
        } catch (Exception e) {
            Log.w("StackTrace", e);
        }
    }

    /**
     * Collects the hours of the day covered by each checked slot: 6–11, 12–17, 18–23 and 0–5. For
     * each bean it parses getDepTimeFull with the pattern "yyyy-MM-dd HH:mm:ss" and reads
     * HOUR_OF_DAY. For example, a departure at 13:45:00 gives hour 13 and is kept only when the
     * 12–18 box is checked. A time that fails to parse leaves the hour at -1, which no slot
     * contains, so that bean is dropped whenever any slot is checked.
     */
    private ArrayList<TrainListItem.TrainsBean> filterTime(ArrayList<TrainListItem.TrainsBean> list) {
        List<Integer> hours = new ArrayList<>();
        if (mTime_6_12.isChecked()) {
            hours.add(6);
            hours.add(7);
            hours.add(8);
            hours.add(9);
            hours.add(10);
            hours.add(11);
        }

        if (mTime_12_18.isChecked()) {
            hours.add(12);
            hours.add(13);
            hours.add(14);
            hours.add(15);
            hours.add(16);
            hours.add(17);
        }

        if (mTime_18_24.isChecked()) {
            hours.add(18);
            hours.add(19);
            hours.add(20);
            hours.add(21);
            hours.add(22);
            hours.add(23);
        }

        if (mTime_24_6.isChecked()) {
            hours.add(0);
            hours.add(1);
            hours.add(2);
            hours.add(3);
            hours.add(4);
            hours.add(5);
        }

        // With no slot checked the input list itself is returned, so time imposes no condition.
        if (!hours.isEmpty()) {
            ArrayList<TrainListItem.TrainsBean> filteredList = new ArrayList<>();
            for (TrainListItem.TrainsBean bean : list) {
                int hour = -1;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    Date date = format.parse(bean.getDepTimeFull());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                } catch (Exception e) {
                    Log.w("StackTrace", e);
                }
                if (hours.contains(hour)) {
                    filteredList.add(bean);
                }
            }
            return filteredList;
        }
        return list;
    }

    /**
     * Static and filled on the first filterTrainType call, so every instance shares it. It holds
     * the type codes covered by the first three category boxes and is used to decide which trains
     * fall under the catch-all fourth box.
     */
    public static final List<Integer> KNOWN_TRAIN_TYPES = new ArrayList<>();

    /**
     * Maps each checked box to its type codes, builds a new list of beans whose type is among
     * them, and returns the input unchanged when no box is checked.
     */
    private ArrayList<TrainListItem.TrainsBean> filterTrainType(ArrayList<TrainListItem.TrainsBean> list) {
        //初始化已知车型
        if (KNOWN_TRAIN_TYPES.isEmpty()) {
            KNOWN_TRAIN_TYPES.add(TrainType.CHENG_JI_GAO_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.GAO_SU_DONG_CHE.value);

            KNOWN_TRAIN_TYPES.add(TrainType.DONG_CHE_ZU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.KUAI_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_KUAI_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_ZHI_DA.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_TE_KUAI.value);

            KNOWN_TRAIN_TYPES.add(TrainType.TE_KUAI.value);
        }

        List<Integer> typeList = new ArrayList<>();
        if (mTrainGC.isChecked()) {
            typeList.add(TrainType.CHENG_JI_GAO_SU.value);
            typeList.add(TrainType.GAO_SU_DONG_CHE.value);
        }

        if (mTrainDC.isChecked()) {
            typeList.add(TrainType.DONG_CHE_ZU.value);
        }

        if (mTrainKTZ.isChecked()) {
            typeList.add(TrainType.KUAI_SU.value);
            typeList.add(TrainType.XIN_KONG_KUAI_SU.value);
            typeList.add(TrainType.XIN_KONG_ZHI_DA.value);
            typeList.add(TrainType.XIN_KONG_TE_KUAI.value);

            typeList.add(TrainType.TE_KUAI.value);
        }

        if (mTrainLY.isChecked()) {
            typeList.add(TrainType.PU_KUAI.value);
            typeList.add(TrainType.XIN_KONG_PU_KUAI.value);
            typeList.add(TrainType.PUKE.value);
            typeList.add(TrainType.RUAN_ZUO.value);
        }

        if (!typeList.isEmpty()) {
            ArrayList<TrainListItem.TrainsBean> filterList = new ArrayList<>();
            for (TrainListItem.TrainsBean bean : list) {
                int type = Integer.valueOf(bean.getTrainType());
                if (typeList.contains(type)) {
                    filterList.add(bean);
                } else {
                    // The fourth box also keeps any train whose type is not among the known codes.
                    // For example, with only that box checked, a bean whose code matches neither
                    // its own four codes nor KNOWN_TRAIN_TYPES is still kept.
                    if (mTrainLY.isChecked() && !KNOWN_TRAIN_TYPES.contains(type)) {//当勾选了其他车次的时候做进一步过滤
                        filterList.add(bean);
                    }
                }
            }
            return filterList;
        }
        return list;
    }

    /**
     * Type runs first and time second, so a train must pass both. A dimension with no box checked
     * passes everything through.
     */
    private ArrayList<TrainListItem.TrainsBean> filter(ArrayList<TrainListItem.TrainsBean> list) {
        return filterTime(filterTrainType(list));
    }

    /**
     * 弹出排序列表
     */
    private void showFilterAnim() {
        // The panel and mask are made visible before their animations start so the slide-in and
        // fade-in are drawn; the end listeners set VISIBLE again.
        Animation showAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
        mSortContainerView.setVisibility(View.VISIBLE);
        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSortContainerView.setVisibility(View.VISIBLE);
            }
        });
        mSortContainerView.startAnimation(showAnim);
        Animation showAlphaAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
        showAlphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAlphaView.setVisibility(View.VISIBLE);
            }
        });
        mAlphaView.setVisibility(View.VISIBLE);
        mAlphaView.startAnimation(showAlphaAnim);
    }

    /**
     * 隐藏排序列表
     */
    private void hideFilterAnim() {
        // Without an activity the animations can't be loaded. A panel that is already GONE is left
        // alone, so the hide animation is not replayed on repeated taps or back presses.
        if (mAct == null || (mSortContainerView != null
                && mSortContainerView.getVisibility() == View.GONE)) {
            return;
        }

        // GONE is set only when each animation ends, so both views stay on screen while they slide
        // and fade out.
        Animation hideAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_push_down_out);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSortContainerView.setVisibility(View.GONE);
            }
        });
        mSortContainerView.startAnimation(hideAnim);

        Animation hideAlphaAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
        hideAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAlphaView.setVisibility(View.GONE);
            }
        });
        mAlphaView.startAnimation(hideAlphaAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, back closes it and consumes the event; otherwise the base class
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSortContainerView.getVisibility() == View.VISIBLE) {
            hideFilterAnim();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rebuilds the list from the full data with the current filter. hasFiltered records whether
     * the filter hid anything; for example, 20 trains filtered down to 8 sets it true.
     * getTrainSelectionAsObj reads this flag to choose its source. currentTrains is pruned against
     * the full list, not the filtered one, so picks hidden by the filter are kept.
     */
    private void refreshListViewData() {
        ArrayList<TrainListItem.TrainsBean> filteredTrains = filter(trainInfos);

        hasFiltered = filteredTrains.size() < trainInfos.size();

        mAdapter = new TrainQiangSelectTrainListAdapter(mAct);
        mAdapter.setActionDefines(actionDefines);
        mAdapter.setTrains(filteredTrains);

        filterSelectedTrains(trainInfos);
        mAdapter.selectTrains(currentTrains);

        updateListView(filteredTrains);
    }

    /**
     * On the first bind the full list is shown, currentTrains is pruned against it and marked in
     * the adapter. Later calls apply the filter but do not re-mark currentTrains, and neither path
     * changes hasFiltered.
     */
    private void setListViewData(boolean firstTime) {
        ArrayList<TrainListItem.TrainsBean> filteredTrains =
                firstTime ? trainInfos : filter(trainInfos);

        mAdapter = new TrainQiangSelectTrainListAdapter(mAct);
        mAdapter.setActionDefines(actionDefines);
        mAdapter.setTrains(filteredTrains);

        if (firstTime) {
            filterSelectedTrains(filteredTrains);
            mAdapter.selectTrains(currentTrains);
        }

        updateListView(filteredTrains);
    }

    /**
     * Re-enables the finish button and binds the current adapter. An empty list shows the
     * no-result view and hides the button and banner; a non-empty one does the reverse and sets
     * the banner text.
     */
    private void updateListView(ArrayList<TrainListItem.TrainsBean> filteredTrains) {
        mBtnFinish.setClickable(true);
        mBtnFinish.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed,
                ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);

        mListView.setAdapter(mAdapter);

        // 黄色预定条赋值
        mYellowView.setNewStyle();
        if (filteredTrains.isEmpty()) {
            showNoResult();
            mBtnFinish.setVisibility(View.GONE);
            mYellowView.setVisibility(View.GONE);
        } else {
            mBtnFinish.setVisibility(View.VISIBLE);
            // 隐藏无结果view
            mNoResultView.setVisibility(View.GONE);
            mYellowView.setVisibility(View.VISIBLE);
            mYellowView.setYellowText("多选几个车次，成功率更高哦~", null, null);
            mYellowView.hideBottomDivider();
        }
    }

    /**
     * Keeps only those entries in currentTrains whose train number appears in the given list,
     * checking against a set of numbers. It does nothing when either list is null or currentTrains
     * is empty. Removing through the iterator keeps the loop valid while the list shrinks.
     */
    private void filterSelectedTrains(ArrayList<TrainListItem.TrainsBean> trains) {
        if (trains != null && currentTrains != null && currentTrains.size() > 0) {
            Set<String> trainNos = new HashSet<>();
            for (TrainListItem.TrainsBean bean : trains) {
                trainNos.add(bean.getTrainNo());
            }
            Iterator<TrainListItem.TrainsBean> iterator = currentTrains.iterator();
            while (iterator.hasNext()) {
                TrainListItem.TrainsBean bean = iterator.next();
                if (!trainNos.contains(bean.getTrainNo())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Two cases: if the full data is empty, the view shows a plain message with empty button text.
     * If the data exists but the filter hid all of it, the button reopens the filter panel. Both
     * cases report a blank page, hide the parent's tab view and track the page load.
     */
    private void showNoResult() {
        // 空白页统计
        StatisticsPerformance.getInstance().statisticsBlankPageTrack("train", getPageName(), "empty_result",
                "亲，没有找到符合条件的车次，请重新查询", "-", 10);
        mNoResultView.setVisibility(View.VISIBLE);
        if (trainInfos.isEmpty()) {
            mNoResultView.setNoResultText("亲，没有找到符合条件的车次，请重新查询");
            mNoResultView.setNoResultButtonText("");
        } else {
            mNoResultView.setNoResultText("抱歉，没有找到符合条件的车次");
            mNoResultView.setNoResultButtonText("重新筛选");
            mNoResultView.setNoResultButtonEvent(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    showFilterAnim();
                }
            });
        }

        parentFragment.hideTabView();
        trackPageLoad();
    }

    /**
     * Hides the network-error and no-result views if either is showing.
     */
    private void resetErrorView() {
        if (mNetErrorView.getVisibility() == View.VISIBLE) {
            mNetErrorView.setVisibility(View.GONE);
        }
        if (mNoResultView.getVisibility() == View.VISIBLE) {
            mNoResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without sending when there are no arguments or no trains. The date comes from the
     * parent's getMultiDepDate, the station codes from the arguments, and the train parameter is
     * the comma-joined train numbers. A progress dialog covers the request. On failure, the
     * service's error text is shown in a toast.
     */
    private void requestData(final ArrayList<TrainListItem.TrainsBean> trains) {
        Bundle bundle = getArguments();
        if (bundle == null || trains == null) {
            return;
        }

        /** 发送请求 */
        String str_dep_date = parentFragment.getMultiDepDate();
        String str_arr_locn_code = bundle.getString(ARR_LOCATION);
        String str_dep_locn_code = bundle.getString(DEP_LOCATION);

        TrainQiangQuerySeatNet.Request requestData = new TrainQiangQuerySeatNet.Request();
        requestData.setDepDate(str_dep_date);
        requestData.setDepLocation(str_dep_locn_code);
        requestData.setArrLocation(str_arr_locn_code);
        requestData.setTrains(getTrainSelection(trains));

        MTopNetTaskMessage message =
                new MTopNetTaskMessage(requestData, TrainQiangQuerySeatNet.Response.class);

        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                dismissProgressDialog();

                // The result bundle always carries the submitted trains, a type key of 1 and the
                // parent's getDate value. The seat data is added only when the response and its
                // data are non-null, so the parent must allow for it being absent.
                TrainQiangQuerySeatNet.Response responseData =
                        (TrainQiangQuerySeatNet.Response) fusionMessage.getResponseData();
                Bundle bundle = new Bundle();
                bundle.putSerializable(TrainGrabSelectTrainWithNumberFragment.CUTTENT_TRAINS, trains);
                bundle.putInt("train_type_key", 1);
                bundle.putString(DEP_DATE, parentFragment.getDate());
                if (responseData != null && responseData.getData() != null) {
                    bundle.putSerializable("train_qiang_seatbean", responseData.getData());
                }
                parentFragment.setResult(bundle);
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                dismissProgressDialog();
                toast(fusionMessage.getErrorDesp(), Toast.LENGTH_SHORT);
            }
        });
        getMtopService().sendMessage(message);
    }

    /**
     * Joins train numbers with commas and drops the trailing one; for example, trains G1 and D2
     * build "G1,D2," and return "G1,D2". An empty list returns null.
     */
    public String getTrainSelection(ArrayList<TrainListItem.TrainsBean> checkTrainList) {
        StringBuilder trainSelection = new StringBuilder();

        if (!(checkTrainList.isEmpty())) {
            for (TrainListItem.TrainsBean trainBean : checkTrainList) {
                trainSelection.append(trainBean.getTrainNo()).append(",");
            }
            // A length of 2 or less returns null. One train numbered G1 builds "G1," with length 3
            // and returns "G1".
            if (trainSelection.length() > 2) {
                return trainSelection.substring(0, trainSelection.length() - 1);
            }
        }
        return null;
    }

    /**
     * At least one train must be chosen; otherwise a toast is shown and no request is sent.
     */
    @Click(resName = "qiang_btn_train_finish", tagName = "")
    void clickFinishedButton() {
        /** 未选择车次时提醒用户 **/
        ArrayList<TrainListItem.TrainsBean> selectedTrains = getTrainSelectionAsObj();
        if (selectedTrains == null || selectedTrains.size() <= 0) {
            toast("至少选择1个车次", Toast.LENGTH_SHORT);
        } else {
            requestData(selectedTrains);
        }
    }

    /**
     * hasFiltered is set only by refreshListViewData. mItemClickTime holds the time of the last
     * accepted item click, which isFastClick uses.
     */
    private boolean hasFiltered = false;
    private long mItemClickTime = 0;

    /**
     * A click is ignored when there is no adapter, no train at the position, the row is not
     * orderable, or it comes too soon after the last accepted click. Deselecting clears the flag
     * and removes the train from currentTrains. Selecting counts flags across the whole of
     * trainInfos, including trains hidden by the filter, and with 10 already chosen it shows a
     * toast and changes nothing.
     */
    @ItemClick(resName = "qiang_lv_search_results")
    void seletTrains(int position) {
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getTrain(position) == null) {
            return;
        }
        if (!mAdapter.isPositionOrderable(position)) {
            return;
        }
        if (isFastClick()) {
            return;
        }

        if (mAdapter.getTrain(position).isSelected()) {
            mAdapter.getTrain(position).setSelected(false);
            removeSelectedTrains(mAdapter.getTrain(position));
        } else {
            int selectedNum = 0;
            for (TrainListItem.TrainsBean bean : trainInfos) {
                selectedNum = bean.isSelected() ? selectedNum + 1 : selectedNum;
            }
            if (selectedNum >= 10) {
                toast("最多选择10个车次", Toast.LENGTH_SHORT);
                return;
            }
            // The train is added to currentTrains and also flagged, so both selection records
            // agree before the adapter redraws.
            addSelectedTrains(mAdapter.getTrain(position));
            mAdapter.getTrain(position).setSelected(true);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the train only if no entry with the same train number is already in the list. Once a
     * match is found the flag stays true for the rest of the loop. The 11 is only an initial
     * capacity.
     */
    private void addSelectedTrains(TrainListItem.TrainsBean train) {
        if (currentTrains == null) {
            currentTrains = new ArrayList<>(11);
        }
        if (train != null) {
            boolean sign = false;
            for (TrainListItem.TrainsBean bean : currentTrains) {
                sign = bean.getTrainNo().equals(train.getTrainNo()) && !sign ? true : sign;
            }
            if (!sign) {
                currentTrains.add(train);
            }
        }
    }

    /**
     * Removes every entry whose train number equals the given train's, skipping null beans and
     * beans with empty numbers.
     */
    private void removeSelectedTrains(TrainListItem.TrainsBean train) {
        if (currentTrains == null) {
            currentTrains = new ArrayList<>(11);
        }
        if (train != null) {
            Iterator<TrainListItem.TrainsBean> iterator = currentTrains.iterator();
            while (iterator.hasNext()) {
                TrainListItem.TrainsBean bean = iterator.next();
                if (bean != null && !TextUtils.isEmpty(bean.getTrainNo())) {
                    if (bean.getTrainNo().equals(train.getTrainNo())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    // 快速点击
    private boolean isFastClick() {
        // A rejected click doesn't update the stored time, so the 200 ms window counts from the
        // last accepted click. For example, clicks at 0, 150 and 250 ms: 150 is rejected and 250
        // is accepted.
        long now = System.currentTimeMillis();
        if ((now - mItemClickTime) < 200) {
            return true;
        } else {
            mItemClickTime = now;
            return false;
        }
    }

    /**
     * Once a filter has hidden trains, currentTrains is the source because it also holds picks
     * that are not visible. In that case the returned list is currentTrains itself, so the sort
     * reorders it in place. Otherwise the selected flags in trainInfos are collected into a new
     * list.
     */
    private ArrayList<TrainListItem.TrainsBean> getTrainSelectionAsObj() {

        ArrayList<TrainListItem.TrainsBean> selectedTrains = new ArrayList<>();
        if (hasFiltered) {
            if (currentTrains != null) {
                selectedTrains = currentTrains;
            }
        } else {
            if (!trainInfos.isEmpty()) {
                for (TrainListItem.TrainsBean bean : trainInfos) {
                    if (bean.isSelected()) {
                        selectedTrains.add(bean);
                    }
                }
            }
        }

        Collections.sort(selectedTrains, new Comparator<TrainListItem.TrainsBean>() {
            @Override
            public int compare(TrainListItem.TrainsBean o1, TrainListItem.TrainsBean o2) {
                return compareDepTime(o1, o2);
            }

            public int compareDepTime(TrainListItem.TrainsBean o1,
                                      TrainListItem.TrainsBean o2) {
                // A bean with an empty departure time sorts ahead of the bean it is compared with.
                if (TextUtils.isEmpty(o1.getDepTime())) {
                    return -1;
                } else if (TextUtils.isEmpty(o2.getDepTime())) {
                    return 1;
                } else {
                    // For zero-padded times of the same width, such as "08:30" and "13:05", string
                    // order matches clock order.
                    return o1.getDepTime().compareTo(o2.getDepTime());
                }
            }
        });

        return selectedTrains;
    }

    /**
     * Replaces the data and runs the filtered refresh, which also updates hasFiltered. getTrains()
     * must return an ArrayList for the cast to succeed.
     */
    public void setData(TrainListItem trainListItem) {
        this.trainInfos = (ArrayList<TrainListItem.TrainsBean>) trainListItem.getTrains();
        this.actionDefines = trainListItem.getActionDefines();
        refreshListViewData();
    }

    /**
     * Same replacement as above, but binds through setListViewData; initUI calls this with true so
     * the first display is unfiltered and marks the trains in currentTrains as selected.
     */
    public void setData(TrainListItem trainListItem, boolean firstTime) {
        this.trainInfos = (ArrayList<TrainListItem.TrainsBean>) trainListItem.getTrains();
        this.actionDefines = trainListItem.getActionDefines();
        setListViewData(firstTime);
    }

    /**
     * Opens the filter panel after restoring the boxes to the last applied state.
     */
    public void showFilter() {
        showFilterView();
    }

}
