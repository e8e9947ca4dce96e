/*
 * Shows the trains for a route and date held in the shared TrainGrabInfoModel singleton and lets
 * the user pick up to ten of them. On confirm it sends the picked train numbers in a seat query
 * and hands the result back to the parent TrainGrabSelectTrainFragment. The parent supplies the
 * list through setData or setDataAndRefresh, and the full list is kept in trainInfos. Picks are
 * tracked twice: as the selected flag on each bean, and as the currentTrains list matched by train
 * number. A slide-up panel of type and departure-time checkboxes narrows only what the adapter
 * displays, and each box's tag holds its last confirmed state so that cancelling can restore it.
 */
package com.taobao.trip.train.grab;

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
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.crossbusiness.train.model.TrainListItem.TrainsBean;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.TrainBaseFragment;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_grab_select_train_list")
public class TrainGrabSelectTrainWithNumberFragment extends TrainBaseFragment {

    public static final String DEP_LOCATION = "dep_location";
    public static final String ARR_LOCATION = "arr_location";
    public static final String CURRENT_TRAINS = "current_trains";
    public static final String MULTI_DEP_DATE = "multi_dep_date";

    public static final String TOTAL_DATA = "data";

    /*
     * Use known types to infer which category a train whose type is not recognized goes to
     */
    public static final List<Integer> KNOWN_TRAIN_TYPES = new ArrayList<>();


    @FragmentArg("data")
    TrainListItem totalData;
    /**
     * Full, unfiltered train list from the last setData or setDataAndRefresh call. It starts
     * empty, so initUI shows the no-result view if no data has arrived yet.
     */
    private ArrayList<TrainListItem.TrainsBean> trainInfos = new ArrayList<TrainListItem.TrainsBean>();

    /**
     * User's picks, matched by train number rather than by object identity. The list is seeded in
     * onCreate, grown and shrunk by item clicks, and pruned to trains still present in trainInfos.
     */
    ArrayList<TrainListItem.TrainsBean> currentTrains;

    String depLocation;
    String arrLocation;
    String multiDepDate;

    /**
     * Banner text for the yellow tip bar. It is only overwritten when a new banner has text, so an
     * older tip remains when a later list has none.
     */
    String searchTips;

    private HashMap<String, ListActionDefinesBean> actionDefines;
    /**
     * True between onDestroyView and the next onCreateView. The network callbacks check it so they
     * don't touch dialogs or the parent after the view is gone.
     */
    private boolean destroyFlag;

    @ViewById(resName = "train_grab_select_train_filter_view")
    View mSortContainerView;
    @ViewById(resName = "train_grab_select_train_filter_alpha_view")
    View mAlphaView;
    @ViewById(resName = "train_grab_select_train_filter_ok")
    TextView mOK;
    @ViewById(resName = "train_grab_select_train_filter_cancel")
    TextView mCancel;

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

    @ViewById(resName = "qiang_common_yellow_view")
    CommonYellowView mYellowView;
    @ViewById(resName = "qiang_list_no_result")
    TrainNoResultView mNoResultView;
    @ViewById(resName = "qiang_net_error")
    View mNetErrorView;
    @ViewById(resName = "trip_btn_refresh")
    Button refreshButton;
    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;
    @ViewById(resName = "trip_no_result_button")
    Button noResultButton;


    private TrainQiangSelectTrainListAdapter mAdapter;

    @ViewById(resName = "qiang_btn_train_finish")
    ZenvelixButton mBtnFinish;

    @ViewById(resName = "qiang_lv_search_results")
    ListView mListView;

    private long mItemClickTime = 0;
    /**
     * True when the last confirmed filter hid at least one train. It decides whether
     * getTrainSelectionAsObj reads currentTrains or the selected flags.
     */
    private boolean hasFiltered = false;

    /**
     * Assigned in initUI. The seat-query callback reads the date from it and delivers the result
     * to it.
     */
    private TrainGrabSelectTrainFragment parentFragment;


    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.9097590.0.0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Route and date come from the shared model, not from fragment arguments. onViewCreated
        // closes the page if any of them is empty.
        depLocation = TrainGrabInfoModel.getInstance().getDepLocation();
        arrLocation = TrainGrabInfoModel.getInstance().getArrLocation();
        ArrayList<TrainListItem.TrainsBean> trainList = TrainGrabInfoModel.getInstance().getTrainList();
        if (CollectionUtils.isNotEmpty(trainList)) {
            // ArrayList.clone is a shallow copy: adding or removing picks leaves the model's list
            // alone, but the bean objects are shared with it.
            currentTrains = (ArrayList<TrainListItem.TrainsBean>)trainList.clone();
        } else {
            currentTrains = new ArrayList<TrainListItem.TrainsBean>();
        }
        multiDepDate = TrainGrabInfoModel.getInstance().getMultiDepDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        destroyFlag=false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        destroyFlag=true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing departure, arrival or date ends the page with a short toast.
        if (TextUtils.isEmpty(arrLocation) || TextUtils.isEmpty(multiDepDate) || TextUtils.isEmpty(depLocation)) {
            toast("好像出了点问题", Toast.LENGTH_SHORT);
            popToBack();
        }

    }

    @AfterViews
    void initUI() {
        // The cast requires this fragment to be nested in TrainGrabSelectTrainFragment; any other
        // parent throws ClassCastException.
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
                // Order matters here: refreshListViewData reads the live checkbox states first,
                // setFilterInitialStatus then saves them as the new confirmed state, and only then
                // does the panel close.
                refreshListViewData();
                setFilterInitialStatus();
                hideFilterAnim();
            }
        });
        mCancel.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Cancel and a tap on the dim backdrop only close the panel. Unconfirmed checkbox
                // edits stay in the boxes until showFilterView restores the saved tags.
                hideFilterAnim();
            }
        });
        // Saves the layout's default checked states before any list is drawn, so the first
        // setFilterStatus has Boolean tags to read.
        setFilterInitialStatus();
        // The first display shows the whole list unfiltered and passes the preselected trains to
        // the adapter.
        setListViewData(true);


    }


    public void showFilterView() {
        // Restoring the saved tags first means the panel always opens from showFilterView with the
        // last confirmed choices, dropping edits left over from a cancel.
        setFilterStatus();
        showFilterAnim();
    }

    private void setFilterInitialStatus() {
        // Each box's tag holds its confirmed Boolean state, and these tags are the only record of
        // the last OK.
        mTrainGC.setTag(mTrainGC.isChecked());
        mTrainDC.setTag(mTrainDC.isChecked());
        mTrainKTZ.setTag(mTrainKTZ.isChecked());
        mTrainLY.setTag(mTrainLY.isChecked());

        mTime_6_12.setTag(mTime_6_12.isChecked());
        mTime_12_18.setTag(mTime_12_18.isChecked());
        mTime_18_24.setTag(mTime_18_24.isChecked());
        mTime_24_6.setTag(mTime_24_6.isChecked());

    }

    private void setFilterStatus() {
        // A missing tag makes its cast throw. The exception is logged, and that box and every box
        // after it keep their current state.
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

    private ArrayList<TrainsBean> filterTime(ArrayList<TrainsBean> trains) {
        // Each checked band adds its six hours to the allowed set. The four bands cover hours 0 to
        // 23 with no overlap.
        List<Integer> selectedHours = new ArrayList<>();
        if (mTime_6_12.isChecked()) {
            selectedHours.add(6);
            selectedHours.add(7);
            selectedHours.add(8);
            selectedHours.add(9);
            selectedHours.add(10);
            selectedHours.add(11);
        }
        if (mTime_12_18.isChecked()) {
            selectedHours.add(12);
            selectedHours.add(13);
            selectedHours.add(14);
            selectedHours.add(15);
            selectedHours.add(16);
            selectedHours.add(17);
        }
        if (mTime_18_24.isChecked()) {
            selectedHours.add(18);
            selectedHours.add(19);
            selectedHours.add(20);
            selectedHours.add(21);
            selectedHours.add(22);
            selectedHours.add(23);
        }
        if (mTime_24_6.isChecked()) {
            selectedHours.add(0);
            selectedHours.add(1);
            selectedHours.add(2);
            selectedHours.add(3);
            selectedHours.add(4);
            selectedHours.add(5);
        }

        // With no band checked, the input list is returned unchanged, so checking nothing means no
        // time filter.
        if (!selectedHours.isEmpty()) {
            ArrayList<TrainsBean> result = new ArrayList<>();
            for (TrainsBean train : trains) {
                // -1 lies in no band, so a train whose full departure time fails to parse is
                // dropped whenever any time band is checked.
                int hour = -1;
                try {
                    // For a full time ending in 13:05:00, HOUR_OF_DAY is 13, and only the 12_18
                    // band contains that hour.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(train.getDepTimeFull());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                } catch (Exception e) {
                    Log.w("StackTrace", e);
                }
                if (selectedHours.contains(hour)) {
                    result.add(train);
                }
            }
            trains = result;
        }
        return trains;
    }


    private ArrayList<TrainsBean> filterTrainType(ArrayList<TrainsBean> trains) {
        // Initiate the known type set
        if (KNOWN_TRAIN_TYPES.isEmpty()) {
            // The static list is filled on the first call and then shared by every instance. It
            // holds exactly the types of the GC, DC and KTZ groups, so any type outside those
            // three groups counts as unknown.
            KNOWN_TRAIN_TYPES.add(TrainType.CHENG_JI_GAO_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.GAO_SU_DONG_CHE.value);
            KNOWN_TRAIN_TYPES.add(TrainType.DONG_CHE_ZU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.KUAI_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_KUAI_SU.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_ZHI_DA.value);
            KNOWN_TRAIN_TYPES.add(TrainType.XIN_KONG_TE_KUAI.value);
            KNOWN_TRAIN_TYPES.add(TrainType.TE_KUAI.value);
        }
        // Checked groups are combined as a union. With no box checked, the input list is returned
        // as is.
        List<Integer> selectedTypes = new ArrayList<>();
        if (mTrainGC.isChecked()) {
            selectedTypes.add(TrainType.CHENG_JI_GAO_SU.value);
            selectedTypes.add(TrainType.GAO_SU_DONG_CHE.value);
        }
        if (mTrainDC.isChecked()) {
            selectedTypes.add(TrainType.DONG_CHE_ZU.value);
        }
        if (mTrainKTZ.isChecked()) {
            selectedTypes.add(TrainType.KUAI_SU.value);
            selectedTypes.add(TrainType.XIN_KONG_KUAI_SU.value);
            selectedTypes.add(TrainType.XIN_KONG_ZHI_DA.value);
            selectedTypes.add(TrainType.XIN_KONG_TE_KUAI.value);
            selectedTypes.add(TrainType.TE_KUAI.value);
        }
        if (mTrainLY.isChecked()) {
            selectedTypes.add(TrainType.PU_KUAI.value);
            selectedTypes.add(TrainType.XIN_KONG_PU_KUAI.value);
            selectedTypes.add(TrainType.PUKE.value);
            selectedTypes.add(TrainType.RUAN_ZUO.value);
        }
        if (!selectedTypes.isEmpty()) {
            ArrayList<TrainsBean> result = new ArrayList<>();
            for (TrainsBean train : trains) {
                int trainType = Integer.valueOf(train.getTrainType());
                if (selectedTypes.contains(trainType)) {
                    result.add(train);
                } else if (mTrainLY.isChecked()) { // Unknown types fall into this category
                    // Example: with only mTrainLY checked, a train whose type is none of the eight
                    // known values is kept, while a TE_KUAI train is dropped.
                    if (!KNOWN_TRAIN_TYPES.contains(trainType)) {
                        result.add(train);
                    }
                }
            }
            trains = result;
        }
        return trains;
    }

    private ArrayList<TrainsBean> filter(ArrayList<TrainsBean> trains) {
        // The type filter runs first, then the time filter, so a train must pass both to be shown.
        return filterTime(filterTrainType(trains));
    }

    // 显示筛选器视图的动画
    private void showFilterAnim() {
        Animation mAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
        // Both views are made visible before their animations start so the animations play on
        // shown views. The end listeners only reassert the visibility.
        mSortContainerView.setVisibility(View.VISIBLE);
        mAnim.setAnimationListener(new Animation.AnimationListener() {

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
        mSortContainerView.startAnimation(mAnim);
        mAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
        mAnim.setAnimationListener(new Animation.AnimationListener() {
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
        mAlphaView.startAnimation(mAnim);
    }

    private void hideFilterAnim() {
        // Returns early when there is no activity to load animations from, or when the panel is
        // already gone, so repeated closes don't replay the exit animation.
        if (mAct == null) {
            return;
        }
        if (mSortContainerView != null && mSortContainerView.getVisibility() == View.GONE) {
            return;
        }

        Animation mAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_push_down_out);
        mAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel stays visible for the whole exit animation and is hidden only when it
                // ends. During that time onKeyDown still sees the panel as open.
                mSortContainerView.setVisibility(View.GONE);
            }
        });

        mSortContainerView.startAnimation(mAnim);

        mAnim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
        mAnim.setAnimationListener(new Animation.AnimationListener() {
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
        mAlphaView.startAnimation(mAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel and consumes the key. Otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSortContainerView.getVisibility() == View.VISIBLE) {
            hideFilterAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshListViewData() {
        ArrayList<TrainsBean> refreshTrainsBeanList = filter(trainInfos);
        // Example: if 20 trains are reduced to 8, hasFiltered becomes true. If all 20 remain, it
        // becomes false even though boxes are checked.
        hasFiltered = refreshTrainsBeanList.size() < trainInfos.size();
        // A new adapter is built on every refresh and set on the list view.
        mAdapter = new TrainQiangSelectTrainListAdapter(mAct);
        mAdapter.setActionDefines(actionDefines);
        mAdapter.setTrains(refreshTrainsBeanList);
        // Pruning uses the unfiltered trainInfos, so a pick hidden by the filter stays in
        // currentTrains before the list is handed to the adapter.
        filterSelectedTrains(trainInfos);
        mAdapter.selectTrains(currentTrains);
        updateListView(refreshTrainsBeanList);
    }

    private void setListViewData(boolean showSelected) {
        // With showSelected false, the filtered list is shown, and currentTrains is neither pruned
        // nor passed to the adapter.
        ArrayList<TrainsBean> trainsBeanList = showSelected ? trainInfos : filter(trainInfos);
        mAdapter = new TrainQiangSelectTrainListAdapter(mAct);
        mAdapter.setActionDefines(actionDefines);
        mAdapter.setTrains(trainsBeanList);
        if (showSelected) {
            filterSelectedTrains(trainsBeanList);
            mAdapter.selectTrains(currentTrains);
        }

        updateListView(trainsBeanList);
    }

    private void updateListView(ArrayList<TrainsBean> trainsBeanList) {
        mBtnFinish.setClickable(true);
        mBtnFinish.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
        mListView.setAdapter(mAdapter);
        mYellowView.setNewStyle();

        // An empty list shows the no-result view and hides Finish, since there is nothing to pick.
        if (trainsBeanList.isEmpty()) {
            showNoResult();
            mBtnFinish.setVisibility(View.GONE);
        } else {
            mBtnFinish.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
        }
        // The tip bar appears only when setData has stored banner text.
        if (TextUtils.isEmpty(searchTips)) {
            mYellowView.setVisibility(View.GONE);
        } else {
            mYellowView.setVisibility(View.VISIBLE);
            mYellowView.setYellowText(searchTips, null, null);
            mYellowView.hideBottomDivider();
        }
    }

    private void filterSelectedTrains(ArrayList<TrainsBean> trainsBeanList) {
        // Does nothing when there is no list or no picks.
        if (trainsBeanList == null || currentTrains == null || currentTrains.size() <= 0) return;

        // Picks whose train number is not in the given list are removed from currentTrains in
        // place, and the remaining picks keep their order.
        HashSet<String> codeSet = new HashSet<String>();
        for (TrainsBean trainsBean : trainsBeanList) {
            codeSet.add(trainsBean.getTrainNo());
        }
        Iterator<TrainsBean> iter = currentTrains.iterator();
        while (iter.hasNext()) {
            TrainsBean trainsBean = iter.next();
            if (!codeSet.contains(trainsBean.getTrainNo())) {
                iter.remove();
            }
        }
    }

    private void showNoResult() {
        // Reports the blank page to performance statistics before showing it.
        StatisticsPerformance.getInstance().statisticsBlankPageTrack("train", getPageName(),
                "empty_result", "亲，没有找到符合条件的车次，请重新查询", "-", 10);
        mNoResultView.setVisibility(View.VISIBLE);
        // An empty trainInfos means no trains came back at all, so no button is offered. Otherwise
        // the filter removed every train, and the button reopens the panel.
        if (trainInfos.isEmpty()) {
            mNoResultView.setNoResultText("亲，没有找到符合条件的车次，请重新查询");
            mNoResultView.setNoResultButtonText("");
        } else {
            mNoResultView.setNoResultText("抱歉，没有找到符合条件的车次");
            mNoResultView.setNoResultButtonText("重新筛选");
            mNoResultView.setNoResultButtonEvent(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // This calls showFilterAnim directly, without setFilterStatus, so the boxes
                    // keep their current, possibly unconfirmed, state.
                    showFilterAnim();
                }
            });
        }
        trackPageLoad();
    }

    private void resetErrorView() {
        if (mNetErrorView.getVisibility() == View.VISIBLE)
            mNetErrorView.setVisibility(View.GONE);
        if (mNoResultView.getVisibility() == View.VISIBLE)
            mNoResultView.setVisibility(View.GONE);
    }


    private void requestData(final ArrayList<TrainsBean> trains) {
        if (trains != null) {
            // Route and date are read again from the shared model. These locals shadow the fields
            // of the same names.
            String depDate = TrainGrabInfoModel.getInstance().getMultiDepDate();
            String arrLocation = TrainGrabInfoModel.getInstance().getArrLocation();
            String depLocation = TrainGrabInfoModel.getInstance().getDepLocation();


            TrainQiangQuerySeatNet.Request mRequest = new TrainQiangQuerySeatNet.Request();
            mRequest.setDepDate(depDate);
            mRequest.setDepLocation(depLocation);
            mRequest.setArrLocation(arrLocation);
            mRequest.setTrains(getTrainSelection(trains));
            // The houbu channel is sent as "1" only when the model reports grab channels.
            if (TrainGrabInfoModel.getInstance().hasGrabChannels()) {
                mRequest.setHoubuChannel("1");
            }

            MTopNetTaskMessage<TrainQiangQuerySeatNet.Request> mMessage = new MTopNetTaskMessage<TrainQiangQuerySeatNet.Request>(mRequest, TrainQiangQuerySeatNet.Response.class);
            mMessage.setFusionCallBack(new FusionCallBack() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Each callback checks destroyFlag first so a response arriving after the view
                    // is destroyed shows no dialog or toast.
                    if(!destroyFlag) {
                        showProgressDialog();
                    }
                }

                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    if(!destroyFlag) {
                        dismissProgressDialog();
                        toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    if(!destroyFlag) {
                        dismissProgressDialog();
                        TrainQiangQuerySeatNet.Response mResponse = (TrainQiangQuerySeatNet.Response) message.getResponseData();
                        Bundle bundle = new Bundle();
                        // The shown train number is read before setTrainList and compared after
                        // it. The seat bean is replaced only when that number changed, by the
                        // response data or by null when the response has none.
                        String preTrainType = TrainGrabInfoModel.getInstance().getShowTrainNo();
                        TrainGrabInfoModel.getInstance().setTrainList(trains);
                        // The bundle carries "train_type_key" 1 and the parent's current date as
                        // "dep_date". setResult hands it to the parent.
                        bundle.putInt("train_type_key", 1);


                        String currentDate = parentFragment.getDate();
                        bundle.putString("dep_date", currentDate);

                        if (!TextUtils.equals(preTrainType, TrainGrabInfoModel.getInstance().getShowTrainNo())) {
                            if (mResponse != null && mResponse.getData() != null) {
                                TrainGrabInfoModel.getInstance().setTrainQiangGetSeatBean(mResponse.getData());
                            } else {
                                TrainGrabInfoModel.getInstance().setTrainQiangGetSeatBean(null);
                            }
                        }
                        parentFragment.setResult(bundle);
                    }
                }
            });
            getMtopService().sendMessage(mMessage);
        }
    }

    /**
     * Example: numbers A1 and B2 build "A1,B2,", which is trimmed to "A1,B2". The trimmed text is
     * returned only when the built text is longer than two characters; an empty list returns null.
     */
    public String getTrainSelection(ArrayList<TrainsBean> trainList2) {
        StringBuilder result = new StringBuilder();
        if (!trainList2.isEmpty()) {
            for (TrainsBean item : trainList2) {
                result.append(item.getTrainNo());
                result.append(",");
            }
            if (result.length() > 2) {
                return result.substring(0, result.length() - 1);
            }
        }
        return null;
    }

    @Click(resName = "qiang_btn_train_finish")
    void clickFinishedButton() {
        // At least one pick is needed before the query is sent.
        ArrayList<TrainsBean> chooseList = getTrainSelectionAsObj();
        if (chooseList != null && chooseList.size() > 0) {
            requestData(chooseList);
        } else {
            toast("至少选择1个车次", Toast.LENGTH_SHORT);
        }
    }


    @ItemClick(resName = "qiang_lv_search_results")
    void seletTrains(int position) {
        // Only rows with a train that the adapter marks orderable respond to a tap.
        if (mAdapter != null && mAdapter.getTrain(position) != null && mAdapter.isPositionOrderable(position)) {
            if (isFastClick()) {
                return;
            }

            if (mAdapter.getTrain(position).isSelected()) {
                mAdapter.getTrain(position).setSelected(false);
                removeSelectedTrains(mAdapter.getTrain(position));
            } else {
                // The count covers the whole trainInfos, including trains hidden by the filter, so
                // the cap of ten holds across filters. With ten picked, tapping an unpicked row
                // only shows a toast; deselecting is always allowed.
                int checkedCount = 0;
                for (TrainsBean trainsBean : trainInfos) {
                    if (trainsBean.isSelected()) {
                        checkedCount++;
                    }
                }
                if (checkedCount >= 10) {
                    toast("最多选择10个车次", Toast.LENGTH_SHORT);
                    return;
                }
                addSelectedTrains(mAdapter.getTrain(position));
                mAdapter.getTrain(position).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    private void addSelectedTrains(TrainsBean tb) {
        if (currentTrains == null) {
            currentTrains = new ArrayList<TrainsBean>(11);
        }
        if (tb == null) return;

        // A train number already in currentTrains is not added again, so repeated taps can't
        // create duplicates.
        boolean toAdd = true;
        for (TrainListItem.TrainsBean trainsBean : currentTrains) {
            if (trainsBean.getTrainNo().equals(tb.getTrainNo())) {
                toAdd = false;
            }
        }
        if (toAdd) {
            currentTrains.add(tb);
        }
    }

    private void removeSelectedTrains(TrainsBean tb) {
        if (currentTrains == null) {
            currentTrains = new ArrayList<TrainsBean>(11);
        }

        if (tb == null) return;

        // Removes every entry with the same train number, skipping null beans and beans without a
        // number.
        Iterator<TrainsBean> iterator = currentTrains.iterator();
        while (iterator.hasNext()) {
            TrainsBean trainsBean = iterator.next();
            if (trainsBean != null && !TextUtils.isEmpty(trainsBean.getTrainNo()) && trainsBean.getTrainNo().equals(tb.getTrainNo())) {
                iterator.remove();
            }
        }
    }

    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks move mItemClickTime. Example: a click accepted at 1000 ms means a
        // tap at 1150 is ignored and a tap at 1250 is accepted.
        if (currentTime - mItemClickTime < 200) {
            return true;
        }
        mItemClickTime = currentTime;
        return false;
    }

    private ArrayList<TrainsBean> getTrainSelectionAsObj() {
        ArrayList<TrainsBean> result = new ArrayList<TrainsBean>();
        // After a filter that hid trains, the picks come from currentTrains; otherwise from the
        // selected flags on trainInfos. In the first case the same list object is returned, so the
        // sort below reorders currentTrains itself.
        if (hasFiltered) {
            if (currentTrains != null) {
                result = currentTrains;
            }
        } else {
            if (!trainInfos.isEmpty()) {
                for (TrainsBean trainsBean : trainInfos) {
                    if (trainsBean.isSelected()) {
                        result.add(trainsBean);
                    }
                }
            }
        }
        // Sorted by the string order of getDepTime. When the first train's departure time is
        // empty, that train is placed first.
        Collections.sort(result, new Comparator() {

            @Override
            public int compare(Object object1, Object object2) {
                TrainsBean trainsBean1 = (TrainsBean)object1;
                TrainsBean trainsBean2 = (TrainsBean)object2;
                return compareDepTime(trainsBean1, trainsBean2);
            }

            public int compareDepTime(TrainsBean trainsBean1, TrainsBean trainsBean2) {
                return TextUtils.isEmpty(trainsBean1.getDepTime()) ? -1: TextUtils.isEmpty(trainsBean2.getDepTime()) ? 1 : trainsBean1.getDepTime().compareTo(trainsBean2.getDepTime());
            }
        });
        return result;
    }

    public void setDataAndRefresh(TrainListItem trainListItem){
        // Replaces the list and action definitions and redraws with the current live checkbox
        // states. searchTips is left unchanged.
        trainInfos = (ArrayList<TrainsBean>) trainListItem.getTrains();
        actionDefines = trainListItem.getActionDefines();
        refreshListViewData();
    }


    public void setData(TrainListItem trainListItem) {
        // Stores the data without redrawing; the list shows it on the next initUI or refresh.
        trainInfos = (ArrayList<TrainsBean>) trainListItem.getTrains();
        actionDefines = trainListItem.getActionDefines();
        if (trainListItem != null && trainListItem.getBanner() != null && !TextUtils.isEmpty(trainListItem.getBanner().getText())) {
            searchTips = trainListItem.getBanner().getText();
        }
    }

    public void showFilter() {
        showFilterView();
    }

}
